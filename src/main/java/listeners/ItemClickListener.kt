/*
 * Toggles a texture page between the group's history list and its normal category list. Each click
 * flips a Boolean kept in the arrow's tag and restyles the arrow and the selected tag text. It
 * then either fills the fragment's adapter from HistoryTexturesUtil or resets the page info and
 * reloads the category.
 */
package listeners

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.com.garrivia.R
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.ui.textures.TexturesFragment
import cn.com.garrivia.utils.HistoryTexturesUtil
import com.chad.library.adapter4.loadState.LoadState

/**
 * The history arrow of a texture page (kind 7): switches the list between the group's used
 * textures and the selected category. The arrow's tag holds whether history is shown.
 */
class ItemClickListener(private val kind: Int, private val arrow: ImageView, private val fragment: TexturesFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Without a group id the click changes nothing, not even the tag.
        val groupId = fragment.mTexturesGroupId ?: return
        // A tag that is null or false counts as history off, so the first click on a fresh arrow
        // turns history on.
        val history = arrow.tag != true
        arrow.tag = history
        arrow.setImageResource(if (history) R.drawable.ic_sticker_history else R.drawable.ic_arrow_right_24)
        fragment.selectedTagView.setTextColor(
            ContextCompat.getColor(fragment.requireActivity(), if (history) R.color.dark_gray else R.color.black)
        )
        if (history) {
            val list = ArrayList<TexturesData>()
            // Groups that import keep their add tile first, as on a category's first page.
            if (TexturesGroupEnum.getEnumById(groupId).import) list.add(TexturesData(fullUrl = ""))
            HistoryTexturesUtil.getHistoryList(groupId).forEach { list.add(TexturesData(fullUrl = it, type = groupId, isHistory = true)) }
            fragment.adapter.submitList(list)
            // The history list arrives whole, so the trailing loader is marked as having reached
            // the end and asks for no further pages.
            fragment.helper.trailingLoadState = LoadState.NotLoading(true)
        } else {
            // The page info is reset before loading, so the category list is fetched afresh rather
            // than continuing from the history view.
            fragment.pageInfo.reset()
            fragment.loadTexturesPage()
        }
    }
}
