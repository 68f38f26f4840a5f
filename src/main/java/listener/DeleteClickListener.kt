/*
 * Deletes one history texture from storage and from the adapter's list on a tap.
 */
package listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.adapter.TexturesListAdapter
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.utils.HistoryTexturesUtil
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * Delete icon of a history texture: forgets it for its group (kept in the item's type) and takes
 * it off the list.
 */
class DeleteClickListener(
    private val adapter: TexturesListAdapter,
    private val data: TexturesData,
    private val type: Int,
    private val holder: QuickViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        HistoryTexturesUtil.removeHistory(data.fullUrl, data.type)
        // The position is read at click time, because earlier removals shift rows. With
        // NO_POSITION the history entry is still removed but the list is left alone.
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            adapter.removeAt(position)
        }
    }
}
