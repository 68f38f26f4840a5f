/*
 * Routes taps on the texture list by the item's view type, not by its data. The add tile opens the
 * gallery and imports the picked URI as a string. A text item goes to the fragment's contract.
 * Anything else is fetched by Glide as a bitmap into PicTextureTarget. Long presses act only on
 * picture items while the first tag in llTagGroup is marked true.
 */
package cn.com.garrivia.ui.textures

import android.view.View
import cn.com.garrivia.adapter.TexturesItemType
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.processor.ImagePickerProcessor
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Taps on the texture list: the add tile imports a picture from the gallery, a picture goes to
 * the canvas as a poster and a word as text; a long press on a history picture shows the delete
 * buttons.
 */
class TexturesItemListener(private val fragment: TexturesFragment) :
    BaseQuickAdapter.OnItemClickListener<TexturesData>, BaseQuickAdapter.OnItemLongClickListener<TexturesData> {

    override fun onClick(adapter: BaseQuickAdapter<TexturesData, *>, view: View, position: Int) {
        // A position with no item is ignored.
        val data = adapter.getItem(position) ?: return
        when (adapter.getItemViewType(position)) {
            TexturesItemType.TYPE_ADD -> ImagePickerProcessor.openGallery(fragment.requireActivity(), true, false,
                { uri -> fragment.importTextures(uri.toString()) }, { })
            // With no contract set, the tap does nothing.
            TexturesItemType.TYPE_TEXT -> fragment.contract?.addText(data.name)
            else -> Glide.with(fragment).asBitmap().load(data.fullUrl).into(PicTextureTarget(data.fullUrl, fragment, data))
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<TexturesData, *>, view: View, position: Int): Boolean {
        // Only pictures listed while history is selected can be deleted.
        if (fragment.binding.llTagGroup.getChildAt(0)?.tag != true || adapter.getItemViewType(position) != TexturesItemType.TYPE_PIC) {
            // Returning false leaves the long press unconsumed.
            return false
        }
        // Every delete icon the adapter holds is shown at once, together with tvCancleEdit.
        fragment.adapter.imageViewList.forEach { it.visibility = View.VISIBLE }
        fragment.binding.tvCancleEdit.visibility = View.VISIBLE
        return true
    }
}
