/*
 * Loads a rewarded video ad for a code id through the ad SDK, shows it on the given activity, and
 * then runs a caller callback. The callback also runs at once when a per-ad usage counter skips
 * the ad or when the ad cannot be loaded. showGroMoreRewardAd decides whether to show, starts the
 * SDK if it is not ready, and hands off to buildRewardAd. buildRewardAd starts the load and stores
 * two lambdas in fields, which the SDK listeners read when they fire. A loaded ad is therefore
 * shown, and a reward or load error ends in the callback. rewardVideoAd is kept so that onDestroy
 * can release it.
 */
package cn.com.garrivia.advertis

import android.app.Activity
import android.os.Bundle
import android.util.Log
import cn.com.garrivia.bean.AdvertisingData
import cn.com.garrivia.utils.SpHelper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class GroMoreReward {

    /**
     * Written by both the load callback and the cache callback, and read when showing the ad and
     * in onDestroy.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    //广告加载完成、奖励到达（或加载失败）时的回调
    private var onAdLoadedCallback: (() -> Unit)? = null
    /**
     * Runs the caller's callback. Fired by a load error and by reward arrival.
     */
    private var onAdShowedCallback: (() -> Unit)? = null


    /**
     * The callback runs in four cases: an exception while setting up the load, a load error, a
     * load with no stored ad, or reward arrival.
     */
    fun buildRewardAd(
        codeId: String,
        activity: Activity,
        callback: () -> Unit,
    ) {
        Log.d("Sticker_Tag", "GroMoreReward buildRewardAd code = $codeId ")
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
            // The load is asynchronous, and the listener reads the callback fields when it fires,
            // not when it is created.
            TTAdManagerHolder.get().createAdNative(activity)
                .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.i("Sticker_Tag", "GroMoreReward load fail: errCode: $code, errMsg: $message")
                        onAdShowedCallback?.invoke()
                    }

                    // Both this and the second cache callback invoke onAdLoadedCallback. The
                    // lambda sets the field to null first, so the ad is shown only once.
                    override fun onRewardVideoAdLoad(ttAd: TTRewardVideoAd) {
                        rewardVideoAd = ttAd
                        //广告数据加载成功回调
                        onAdLoadedCallback?.invoke()
                    }

                    /**
                     * 视频缓存到本地的回调
                     */
                    override fun onRewardVideoCached() {
                        Log.i("Sticker_Tag", "GroMoreReward cached success")
                    }

                    override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
                        Log.i("Sticker_Tag", "GroMoreReward cached success 2")
                        rewardVideoAd = ttRewardVideoAd
                        //广告数据加载成功回调
                        onAdLoadedCallback?.invoke()
                    }
                })
        } catch (e: Exception) {
            // On a setup exception the callback runs and the method returns before the field
            // lambdas are assigned.
            Log.e("Sticker_Tag", "GroMoreReward loadAd error = ${e.message}")
            callback.invoke()
            return
        }
        //加载成功后展示广告，没有广告时直接回调
        onAdLoadedCallback = {
            onAdLoadedCallback = null
            val ad = rewardVideoAd
            if (ad != null) {
                // The listener is attached before showing so that onRewardArrived can reach
                // onAdShowedCallback.
                ad.setRewardAdInteractionListener(buildRewardAdInteractionListener())
                ad.showRewardVideoAd(activity)
            } else {
                // With no stored ad, the caller is not left waiting and its callback runs right
                // away.
                callback.invoke()
            }
        }
        onAdShowedCallback = { callback.invoke() }

    }

    fun onDestroy() {
        Log.d("Sticker_Tag", "GroMoreReward onDestroy")
        try {
            rewardVideoAd?.apply {
                Log.d("Sticker_Tag", "GroMoreReward onDestroy mTTRewardVideoAd destroy")
                // Releases the SDK's mediation resources. Any exception here is only logged.
                mediationManager.destroy()
            }
        } catch (e: Exception) {
            Log.e("Sticker_Tag", "GroMoreReward destroy error = ${e.message}")
        }
    }

    fun showGroMoreRewardAd(
        data: AdvertisingData,
        activity: Activity,
        method: () -> Unit,
    ) {
        // A startRow of 0 turns off the usage counter, and the ad path is always taken.
        if (data.startRow != 0) {
            //start:指定开始的奖励次数
            val useCount = SpHelper.decodeInt("SP_KEY_USE_REWARD_COUNT_${data.id}")
            // The counter is kept per data.id and stored as the old value plus one before the
            // comparison below.
            SpHelper.encode("SP_KEY_USE_REWARD_COUNT_${data.id}",
                useCount + 1)
            Log.d("Sticker_Tag", "useCount:  $useCount,  data.id: ${data.id}, code: ${data.code}")
            // Example with startRow 2: calls that read stored counts 0, 1 and 2 skip the ad and
            // run the method, while the call that reads 3 goes on to load an ad.
            if (useCount <= data.startRow) {
                method.invoke()
                return
            }
        }

        if (TTAdSdk.isSdkReady()) {
            buildRewardAd(codeId = "${data.code}", activity, callback = method)
        } else {
            Log.d("Sticker_Tag", "GroMoreReward TTAdSdk is not  ready， now start init")
            // Initialises and then loads in the same call, with no wait between the two steps.
            TTAdManagerHolder.init(activity)
            buildRewardAd(codeId = "${data.code}", activity, callback = method)
        }
    }

    private fun buildRewardAdInteractionListener() =
        object : TTRewardVideoAd.RewardAdInteractionListener {

            override fun onAdShow() {
                Log.i("Sticker_Tag", "GroMoreReward show")
            }

            override fun onAdVideoBarClick() {
                Log.i("Sticker_Tag", "GroMoreReward click")
            }

            // Closing only logs, so the callback comes from onRewardArrived or from a load error.
            override fun onAdClose() {
                Log.i("Sticker_Tag", "GroMoreReward close")
            }

            /**
             * 视频播放完成回调
             */
            override fun onVideoComplete() {
                Log.i("Sticker_Tag", "GroMoreReward onVideoComplete")
            }

            /**
             * 视频播放错误回调
             */
            override fun onVideoError() {
                Log.i("Sticker_Tag", "GroMoreReward onVideoError")
            }

            /**
             * 视频跳过回调
             */
            override fun onSkippedVideo() {
                Log.i("Sticker_Tag", "GroMoreReward onSkippedVideo")
            }


            //奖励在onRewardArrived()中处理
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?,
            ) {
            }

            //奖励到达后触发回调
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // Runs the caller's callback whatever isRewardValid reports.
                onAdShowedCallback?.invoke()
            }

        }

}
