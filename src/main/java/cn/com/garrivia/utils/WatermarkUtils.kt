/*
 * Lays a full-screen ScreenWatermarkView over the activity's content container. The view sits
 * inside a FrameLayout tagged "WATERMARK" and padded down by the status bar height. Because the
 * layer is added last, it draws above existing content. removeWatermark finds the first view with
 * that tag and removes it, so each added layer needs its own removal call.
 */
package cn.com.garrivia.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object WatermarkUtils {

    fun addWatermark(activity: Activity, text: String) {
        // Access the root view of the activity
        val decorView =
            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Create a FrameLayout to place the watermark on
        val frameLayout = FrameLayout(activity)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // 顶部留出状态栏高度
        val resources = activity.resources
        // A missing system dimension gives 0, so the watermark then starts at the top edge.
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) {
            resources.getDimensionPixelSize(statusBarId)
        } else {
            0
        }

        frameLayout.setPadding(0, statusBarHeight, 0, 0)
        frameLayout.setLayoutParams(params)
        // The tag is the only link between add and remove; removal relies on it.
        frameLayout.setTag("WATERMARK")
        frameLayout.isClickable = false // 不消费点击事件，让点击传到下方内容

        // Create the watermark view
        val watermarkView = ScreenWatermarkView(activity, text)

        // Add the watermark view to the FrameLayout
        frameLayout.addView(watermarkView)

        // Add the FrameLayout to the root view
        decorView.addView(frameLayout)
    }

    fun removeWatermark(activity: Activity) {
        val decorView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // findViewWithTag returns only the first match, so each call removes one layer; with no
        // layer present, nothing happens.
        val watermarkView = decorView.findViewWithTag<View>("WATERMARK")
        if (watermarkView != null) {
            decorView.removeView(watermarkView)
        }
    }
}
