/*
 * Fetches ad configuration by id, requests that many feed ads sized to the screen width, and
 * renders each express ad. Every ad that renders successfully goes to the caller's callback with
 * its index, the configuration and the caller's start value. Loading and rendering are chained
 * through two callback fields: the load listener triggers rendering, and each render listener
 * triggers the caller's callback. Loaded ads are kept so that onDestroy can release them.
 */
package cn.com.garrivia.advertis

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import cn.com.garrivia.bean.AdvertisingData
import cn.com.garrivia.utils.UIUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

class GroMoreFeedList {
    private var onAdLoadedCallback: (() -> Unit)? = null
    private var onAdShowedCallback: ((Int, TTFeedAd) -> Unit)? = null
    private var feedAds: List<TTFeedAd?> = emptyList()

    fun loadGroMoreFeedAd(
        id: Int,
        context: Context,
        method: (Int, TTFeedAd, AdvertisingData, Int) -> Unit,
        start: Int
    ) {
        // A null configuration ends the call with no load and no callback.
        AdvertisUtil.fetchAdvertisingData(id) { data ->
            if (data != null) buildFeedAd("" + data.code, data, context, method, start)
        }
    }

    private fun buildFeedAd(
        codeId: String, data: AdvertisingData, context: Context,
        clickBack: (Int, TTFeedAd, AdvertisingData, Int) -> Unit,
        start: Int
    ) {
        try {
            val adCount = data.loadAdCount
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(context), 0)
                .setAdCount(adCount)
                .build()
            val adNativeLoader = TTAdManagerHolder.get().createAdNative(context)
            adNativeLoader.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                    // An empty result keeps the previous feedAds and renders nothing.
                    if (ads.isEmpty()) {
                        Toast.makeText(context, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT)
                            .show()
                        Log.d("Sticker_Tag", "GroMoreFeedList feed load success, but list is null")
                        return
                    }
                    // The listener reads onAdLoadedCallback when the result arrives, and that
                    // field is only assigned after loadFeedAd has been issued.
                    feedAds = ads
                    onAdLoadedCallback?.invoke()
                }

                override fun onError(code: Int, message: String) {
                    Log.d("Sticker_Tag", "GroMoreFeedList feed load fail, errCode: $code, errMsg: $message")
                }
            })
        } catch (e: Exception) {
            // A throw here returns before the callback fields below are assigned.
            Log.e("Sticker_Tag", "GroMoreFeedList loadFeedAd error = ${e.message}")
            return
        }

        // Render the loaded feeds, then hand each rendered ad to the caller
        onAdLoadedCallback = { renderExpressFeeds(feedAds) }
        // The caller's callback receives the configuration and start captured from this call,
        // along with the ad's index.
        onAdShowedCallback = { index, ad -> clickBack(index, ad, data, start) }
    }

    private fun renderExpressFeeds(list: List<TTFeedAd?>) {
        list.forEachIndexed { index, tt ->
            if (tt == null) {
                Log.i("Sticker_Tag", "GroMoreFeedList 请先加载广告或等待广告加载完毕后再调用show方法")
                // This return leaves renderExpressFeeds itself, not just the current item: for [a,
                // null, b] only a is rendered and b is never reached.
                return
            }
            val ttRm = tt.mediationManager
            // Non-express or unmanaged ads are skipped one at a time, and rendering continues with
            // the next ad.
            if (ttRm == null || !ttRm.isExpress) return@forEachIndexed

            tt.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onRenderSuccess(view: View?, width: Float, height: Float, b: Boolean) {
                    // The index is the ad's position in the loaded list, so skipped or failed ads
                    // leave gaps in the indices the caller sees.
                    onAdShowedCallback?.invoke(index, tt)
                }

                override fun onRenderFail(view: View?, msg: String, code: Int) {
                    Log.d("Sticker_Tag", "GroMoreFeedList feed express render fail, errCode: $code, errMsg: $msg")
                }

                override fun onAdClick() {
                    Log.d("Sticker_Tag", "GroMoreFeedList feed express click")
                }

                override fun onAdShow() {
                    Log.d("Sticker_Tag", "GroMoreFeedList feed express show")
                }
            })
            tt.render()
        }
    }

    fun onDestroy() {
        Log.d("Sticker_Tag", "GroMoreFeedList onDestroy")
        // Releases every non-null ad from the last loaded batch.
        feedAds.forEach { it?.destroy() }
    }
}
