/*
 * Shows a YLH rewarded video, with an option to skip it for the first uses of a slot. When the
 * configuration has a nonzero start row, a per-slot counter stored through SpHelper is incremented
 * on every request. The ad is skipped while the count read before incrementing is at most the
 * start row. A shown ad's events go to a FullScreenAdListener together with the finish action.
 */
package cn.com.garrivia.advertising.ylh;

import android.app.Activity;
import android.util.Log;

import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.utils.SpHelper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import render.FullScreenAdListener;

public class YLHRewardAd {
    public RewardVideoAD rewardVideoAD;
    public boolean loading;
    public boolean rewarded;

    //激励视频
    public void showYLHRewardAd(AdvertisingBean data, Activity activity, Runnable onAdFinished) {
        if (data.getStartRow() != 0) {
            // The key includes the configuration id, so each slot counts separately, and the
            // counter grows even when the ad is skipped.
            int useRewardCount = SpHelper.decodeInt("SP_KEY_USE_REWARD_COUNT_" + data.getId());
            SpHelper.encode("SP_KEY_USE_REWARD_COUNT_" + data.getId(), useRewardCount + 1);
            String adCode = YLHUtil.getAdCode(data);
            Log.d("Sticker_Tag", "YLHRewardAd useCount: " + useRewardCount + ", data.id: " + data.getId() + ", code: " + adCode);
            // With start row 2, the calls that read 0, 1 and 2 skip the ad, and the fourth call,
            // which reads 3, loads it.
            if (useRewardCount <= data.getStartRow()) {
                if (null != onAdFinished) {
                    onAdFinished.run();
                }
                return;
            }
        }
        // Without an activity the finish action runs at once.
        if (activity == null) {
            if (onAdFinished != null) {
                onAdFinished.run();
            }
            return;
        }
        YLHSdk.ensureInit(activity);
        String adCode = YLHUtil.getAdCode(data);
        // Both flags are reset before the new ad object replaces the old one.
        loading = false;
        rewarded = false;
        rewardVideoAD = new RewardVideoAD(activity, adCode, new FullScreenAdListener(this, activity, onAdFinished, 6, false));
        rewardVideoAD.setLoadAdParams(YLHUtil.getLoadAdParams("reward"));
        rewardVideoAD.loadAD();
    }

    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHRewardAd onDestroy");
        rewardVideoAD = null;
    }
}
