/*
 * Removes an expression's row from ExpressionListAdapter when the delete result arrives. Once the
 * list is empty, it takes the activity out of edit mode and hides its clear and cancel-edit
 * controls.
 */
package cn.com.garrivia.adapter

import android.view.View
import cn.com.garrivia.ui.expression.DeleateExpressionCallback

class ExpressionDeleteCallback(private val adapter: ExpressionListAdapter, private val itemHolder: ExpressionListAdapter.ItemVH) : DeleateExpressionCallback{
    override fun callback(isSuccess: Boolean) {
        // The position is read when the callback fires, because earlier deletions may have shifted
        // rows; RecyclerView returns -1 once the holder no longer has a position in the adapter.
        val position = absoluteAdapterPosition
        if (position < 0) return
        adapter.removeAt(position)
        if (adapter.items.size == 0) {
            adapter.activity?.setEditState(false)
            adapter.activity?.binding?.llClearExpression?.visibility = View.GONE
            adapter.activity?.binding?.tvCancleEdit?.visibility = View.GONE
        }
    }

    private val absoluteAdapterPosition: Int
        get() = itemHolder.absoluteAdapterPosition
}
