/*
 * Converts between dp, sp and pixels using the density of the application resources from
 * CtUtils.app, and reads screen size and system bar heights. Screen sizes come from ActivityUtil's
 * current activity. Bar heights come from the platform's android dimen resources and from the
 * theme's actionBarSize.
 */
package cn.com.garrivia.utils

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

import cn.com.garrivia.utils.CtUtils.app

object DisplayUtil {
    /**
     * px转dp
     */
    fun px2dp(px: Int): Float {
        val scale = app.resources.displayMetrics.density
        return px / scale
    }

    /**
     * dp转px
     */
    fun dp2px(dp: Float): Int {
        val scale = app.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 28 px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 获取屏幕宽度
     */
    val screenWidth: Int
        get() {
            val metrics = DisplayMetrics()
            // Needs a tracked current activity; with an empty stack the !! throws.
            ActivityUtil.currentActivity!!.windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

    /**
     * 获取屏幕高度
     */
    val screenHeight: Int
        get() {
            val metrics = DisplayMetrics()
            ActivityUtil.currentActivity!!.windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

    /**
     * 获取导航栏高度
     */
    val navBarHeight: Int
        get() {
            val resources: Resources = app.resources
            val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource does not exist, which gives a height of 0.
            return if (resourceId != 0) {
                //根据资源ID获取响应的尺寸值
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }


    /**
     * 获取 statusBar 高度：
     */
    val statusBarHeight: Int
        get() {
            var result = 0
            val resourceId: Int = app.getResources()
                .getIdentifier("status_bar_height", "dimen", "android")
            result = app.getResources().getDimensionPixelSize(resourceId)
            return result
        }


    /**
     * sp转px
     */
    fun sp2px(sp: Float): Int {
        // scaledDensity includes the user's font size setting, so sp values grow with it, unlike
        // dp values.
        val fontScale = app.resources.displayMetrics.scaledDensity
        return (sp * fontScale + 0.5f).toInt()
    }

    /**
     * px转sp
     */
    fun px2sp(px: Int): Int {
        val fontScale = app.resources.displayMetrics.scaledDensity
        return (px / fontScale + 0.5f).toInt()
    }

    fun getActionBarHeight(): Int {
        val tv = TypedValue()
        if (app.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(
                tv.data,
                app.getResources().getDisplayMetrics()
            )
        }
        // Returns zero when the theme does not resolve actionBarSize.
        return 0
    }
}
