/*
 * Connects the adapter's trailing footer to loadTexturesPage, both when scrolling reaches the end
 * and when retrying after an error. An exception thrown while starting a request is shown as a
 * tip.
 */
package cn.com.garrivia.ui.textures

import android.view.View
import cn.com.garrivia.utils.Tips
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

class TexturesTrailingListener(private val fragment: TexturesFragment) : TrailingLoadStateAdapter.OnTrailingListener {

    override fun isAllowLoading(): Boolean = true

    override fun onFailRetry() {
        try {
            fragment.loadTexturesPage()
        } catch (e: Exception) {
            Tips.show("重试加载失败: " + e.message)
        }
    }

    override fun onLoad() {
        // 选中历史时不加载更多
        val ivArrow: View? = fragment.binding.llTagGroup.getChildAt(0)
        if (ivArrow?.tag == true) return

        try {
            fragment.loadTexturesPage()
        } catch (e: Exception) {
            Tips.show("加载数据失败: " + e.message)
        }
    }
}
