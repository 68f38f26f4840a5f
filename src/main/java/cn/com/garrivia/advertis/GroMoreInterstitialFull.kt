/*
 * Fetches ad configuration by id, loads a vertical full-screen video ad for it and shows the ad
 * once loaded, initializing the SDK first when it is not ready. The caller's method is the
 * continuation. It runs directly when the configuration is null, when loading throws or when no ad
 * arrives. It runs through onAdShowedCallback on a load error, when the ad closes or when its
 * video completes. The nested interaction listener reaches that callback through the outer
 * instance, and onDestroy releases the stored ad.
 */
package cn.com.garrivia.advertis

import android.app.Activity
import android.util.Log
import cn.com.garrivia.bean.AdvertisingData
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class GroMoreInterstitialFull {
    /**
     * Holds the caller's continuation once buildFullScreenAd has issued its load, and stays null
     * before that.
     */
    private var onAdShowedCallback: (() -> Unit)? = null
    private var onAdLoadedCallback: (() -> Unit)? = null
    private var fullScreenAd: TTFullScreenVideoAd? = null

    fun loadGroMoreInterstitialFullAd(
        id: Int,
        activity: Activity,
        method: () -> Unit
    ) {
        AdvertisUtil.fetchAdvertisingData(id) { data ->
            if (data != null) showGroMoreInterstitialFullAd(data, activity, method) else method()
        }
    }

    fun showGroMoreInterstitialFullAd(
        data: AdvertisingData,
        activity: Activity, method: () -> Unit
    ) {
        val codeId = "" + data.code
        if (TTAdSdk.isSdkReady()) {
            buildFullScreenAd(codeId, activity, method)
        } else {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull TTAdSdk is not  ready， now start init")
            // Both branches build the ad; this one only adds SDK initialization first.
            TTAdManagerHolder.init(activity)
            buildFullScreenAd(codeId, activity, method)
        }
    }

    private fun buildFullScreenAd(
        codeId: String, activity: Activity,
        failCall: () -> Unit
    ) {
        Log.d("Sticker_Tag", "GroMoreInterstitialFull buildInterstitialFullAd code = $codeId ")
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
            val adNativeLoader = TTAdManagerHolder.get().createAdNative(activity)
            adNativeLoader.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.i(
                        "Sticker_Tag",
                        "GroMoreInterstitialFull onError code = $code msg = $message"
                    )
                    // A load error continues the caller through the shared callback instead of
                    // calling failCall directly.
                    onAdShowedCallback?.invoke()
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    Log.d("Sticker_Tag", "GroMoreInterstitialFull onFullScreenVideoAdLoad")
                    fullScreenAd = ad
                    onAdLoadedCallback?.invoke()
                }

                override fun onFullScreenVideoCached() {
                    Log.d("Sticker_Tag", "GroMoreInterstitialFull onFullScreenVideoCached")
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    Log.d("Sticker_Tag", "GroMoreInterstitialFull onFullScreenVideoCached")
                    // The cached overload also stores its ad, replacing the one kept from
                    // onFullScreenVideoAdLoad.
                    fullScreenAd = ad
                }
            })
        } catch (e: Exception) {
            Log.e("Sticker_Tag", "GroMoreInterstitialFull loadAd error = ${e.message}")
            // A throw while building or requesting the ad calls failCall at once and returns
            // before the callbacks below are assigned.
            failCall()
            return
        }

        onAdShowedCallback = { failCall() }
        // Show the loaded ad; without an ad the caller continues directly
        onAdLoadedCallback = {
            val ad = fullScreenAd
            if (ad != null) {
                // The listener gets this instance so that close and completion can reach
                // onAdShowedCallback.
                ad.setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener(this))
                ad.showFullScreenVideoAd(activity)
            } else {
                failCall()
            }
        }
    }

    fun onDestroy() {
        Log.d("Sticker_Tag", "GroMoreInterstitialFull onDestroy")
        // Nothing is destroyed when no ad was stored or when it has no mediation manager.
        if (fullScreenAd == null || fullScreenAd?.mediationManager == null) return
        Log.d("Sticker_Tag", "GroMoreInterstitialFull onDestroy mTTFullScreenVideoAd destroy")
        fullScreenAd!!.mediationManager.destroy()
    }

    class FullScreenVideoInteractionListener(private var interstitial: GroMoreInterstitialFull) :
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull onAdShow")
        }

        override fun onAdVideoBarClick() {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull onAdVideoBarClick")
        }

        override fun onAdClose() {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull onAdClose")
            // Close invokes the continuation without clearing it.
            interstitial.onAdShowedCallback?.invoke()
        }

        override fun onVideoComplete() {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull onVideoComplete")
            // also yields the current callback before the field is set to null, so it runs once
            // here and a following onAdClose finds null: complete then close calls failCall once.
            interstitial.onAdShowedCallback.also { interstitial.onAdShowedCallback = null }?.invoke()
        }

        override fun onSkippedVideo() {
            Log.d("Sticker_Tag", "GroMoreInterstitialFull onSkippedVideo")
        }
    }
}
