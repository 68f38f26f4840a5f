/*
 * Tap handler for a texture category tag that updates the fragment's selection state and reloads
 * from the first page.
 */
package listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.garrivia.R
import cn.com.garrivia.bean.TexturesCategoryData
import cn.com.garrivia.ui.textures.TexturesFragment

/**
 * A category tag of a texture page (kind 3): selects the category, leaves the history view and
 * loads the category's first page.
 */
class CategoryTagClickListener(
    private val fragment: TexturesFragment,
    private val tag: TextView,
    private val kind: Int,
    private val category: TexturesCategoryData
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = fragment.requireActivity()
        // The old tag is recoloured before selectedTagView is replaced by the new one.
        fragment.selectedTagView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        tag.setTextColor(ContextCompat.getColor(context, R.color.black))
        fragment.selectedTagView = tag
        (fragment.binding.llTagGroup.getChildAt(0) as? ImageView)?.let {
            it.tag = false
            it.setImageResource(R.drawable.ic_arrow_right_24)
        }
        // Tapping the selected tag again still resets paging and reloads. requireActivity throws
        // if the fragment is not attached.
        fragment.categoryId = category.id
        fragment.pageInfo.reset()
        fragment.loadTexturesPage()
    }
}
