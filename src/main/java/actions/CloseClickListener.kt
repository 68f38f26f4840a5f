/*
 * Resolves target to TexturesFragment only when clicked, and takes the same steps whatever kind
 * holds.
 */
package actions

import android.view.View
import cn.com.garrivia.ui.textures.TexturesFragment

/**
 * Kind 7: leaves the texture list's delete mode, hiding the delete buttons and this button.
 */
class CloseClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = target as TexturesFragment
        // Only the icons currently held in the adapter's imageViewList are hidden.
        fragment.adapter.imageViewList.forEach { it.visibility = View.GONE }
        fragment.binding.tvCancleEdit.visibility = View.GONE
    }
}
