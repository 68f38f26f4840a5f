/*
 * Fetches ad data, loads a splash ad for its code sized to the screen, and places the rendered
 * splash view into a container the caller passes in. Control runs from loadGroMoreSplashAd,
 * through the fetched data, into buildSplashAd, whose listener waits for render success before
 * attaching the view. Every ending (load failure, render failure or the ad closing) finishes the
 * activity and then runs the caller's callback. The rendered ad is kept in splashAd so that
 * onDestroy can release its mediation manager.
 */
package cn.com.garrivia.advertis

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import cn.com.garrivia.utils.ActivityUtil
import cn.com.garrivia.utils.UIUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

class GroMoreSplash {

    private var splashAd: CSJSplashAd? = null

    fun buildSplashAd(
        codeId: String,
        activity: Activity,
        targetFrameLayout: ViewGroup,
        callback: () -> Unit,
    ) {
        // The requested image size is the full screen width and height in pixels.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity.applicationContext),
                UIUtils.getScreenHeightInPx(activity.applicationContext))
            .build()
        // The native loader is created from the application context, while the activity itself is
        // only used to be finished. The trailing 3500 is the timeout argument of loadSplashAd.
        TTAdManagerHolder.get().createAdNative(activity.applicationContext)
            .loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(csjAdError: CSJAdError) {
                    Log.d("Sticker_Tag", "GroMoreSplash load fail, errCode: ${csjAdError.code}, errMsg: ${csjAdError.msg}")
                    ActivityUtil.finish(activity)
                    callback.invoke()
                }

                // Nothing happens on load, because the view is attached only after render success.
                override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {}

                fun onSplashLoadSuccess() {
                    Log.d("Sticker_Tag", "GroMoreSplash load success")
                }

                override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                    // Kept so that onDestroy can release this ad.
                    splashAd = csjSplashAd
                    csjSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                        }

                        override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                            Log.d("Sticker_Tag", "GroMoreSplash click")
                        }

                        override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                            // The close type only changes the log message. Every close finishes
                            // the activity and then runs the callback.
                            when (closeType) {
                                1 -> Log.d("Sticker_Tag", "开屏广告点击跳过")
                                2 -> Log.d("Sticker_Tag", "开屏广告点击倒计时结束")
                                3 -> Log.d("Sticker_Tag", "点击跳转")
                            }
                            ActivityUtil.finish(activity)
                            callback.invoke()
                        }
                    })
                    val splashView: View = csjSplashAd.splashView
                    // A view can have only one parent, so it is detached first, and the container
                    // is cleared so the splash becomes its only child.
                    UIUtils.removeFromParent(splashView)
                    targetFrameLayout.removeAllViews()
                    targetFrameLayout.addView(splashView)
                }

                override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {
                    Log.d("Sticker_Tag", "GroMoreSplash render fail, errCode: ${csjAdError.code}, errMsg: ${csjAdError.msg}")
                    ActivityUtil.finish(activity)
                    callback.invoke()
                }
            }, 3500)
    }

    fun loadGroMoreSplashAd(
        activity: Activity,
        viewGroup: ViewGroup,
        method: () -> Unit,
    ) {
        // Splash loading starts only after the data arrives in this callback.
        AdvertisUtil.fetchAdvertisingData(10,
            {
                buildSplashAd(
                    codeId = "${it?.code}",
                    activity = activity,
                    targetFrameLayout = viewGroup,
                    callback = method
                )
            }
        )
    }

    fun onDestroy() {
        Log.d("Sticker_Tag", "GroMoreSplash onDestroy")
        try {
            splashAd?.apply {
                // mediationManager is checked for null before destroy is called, and any exception
                // is only logged.
                mediationManager?.apply {
                    Log.d("Sticker_Tag", "GroMoreSplash onDestroy mCsjSplashAd destroy")
                    destroy()
                }
            }
        } catch (e: Exception) {
            Log.e("Sticker_Tag", "GroMoreReward destroy error = ${e.message}")
        }
    }

}
