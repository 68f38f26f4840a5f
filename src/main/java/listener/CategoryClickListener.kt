/*
 * Click handler for a category row that moves the adapter's selection and reports the chosen id.
 */
package listener

import android.view.View
import cn.com.garrivia.adapter.TemplateCategoryAdapter
import cn.com.garrivia.bean.TemplateCategoryData

/**
 * A template category row: moves the selection to it and hands its id to the adapter's listener.
 */
class CategoryClickListener(
    private val position: Int,
    private val adapter: TemplateCategoryAdapter,
    private val holder: TemplateCategoryAdapter.VH,
    private val data: TemplateCategoryData
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Tapping the row already selected does nothing, so the listener is not told again.
        if (position == adapter.mSelectedCategoryIndex) return
        val previous = adapter.mSelectedCategoryIndex
        adapter.mSelectedCategoryIndex = position
        // Both rows are redrawn: the old one to drop its selected look, the new one to show it.
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        adapter.idUpdateListener?.onIdUpdate(data.id)
    }
}
