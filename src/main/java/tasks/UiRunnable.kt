/*
 * Inserts an imported texture into the fragment's adapter on the main thread.
 */
package tasks

import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.ui.textures.TexturesFragment

/**
 * Kind 13: shows a freshly imported texture right after the add tile, on the main thread.
 */
class UiRunnable(private val kind: Int, private val target: Any, private val payload: Any) : Runnable {
    override fun run() {
        val fragment = target as TexturesFragment
        // When the fragment has no view, nothing is added.
        if (fragment.view == null) return
        // Position 1 keeps the add tile at 0 in front, while an empty adapter takes the item at 0.
        // With five items, for example, the texture becomes the second.
        fragment.adapter.add(if (fragment.adapter.itemCount > 0) 1 else 0, payload as TexturesData)
    }
}
