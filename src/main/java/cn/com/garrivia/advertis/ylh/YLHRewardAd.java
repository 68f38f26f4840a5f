/*
 * Shows a reward video for a full-screen request, and can skip it until a per-id use count passes
 * startRow. When the video loads, onADLoad shows it at once and onReward sets rewarded. Close and
 * error both run the Runnable, so the caller continues either way. onDestroy only drops the
 * reference to the SDK object.
 */
package cn.com.garrivia.advertis.ylh;

import android.app.Activity;
import android.util.Log;

import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;
import cn.com.garrivia.utils.SpHelper;

import strings.StringBuilds;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class YLHRewardAd {
    public RewardVideoAD rewardVideoAd;
    public boolean rewarded;
    public boolean loaded;

    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHRewardAd onDestroy");
        rewardVideoAd = null;
    }

    public void showYLHRewardAd(AdvertisingData rs, Activity activity, Runnable adCallback) {
        // A startRow of 0 turns the skip check off. Otherwise the stored count is read,
        // incremented and written back, and the value read before the increment is compared. With
        // startRow 2, a read of 2 skips the ad and runs the Runnable, while a read of 3 goes on to
        // load.
        if (rs.getStartRow() != 0) {
            int id = rs.getId();
            int count = SpHelper.decodeInt("SP_KEY_USE_REWARD_COUNT_" + id);
            SpHelper.encode(StringBuilds.concatIntWithString(rs.getId(), "SP_KEY_USE_REWARD_COUNT_"), count + 1);
            Log.d("Sticker_Tag", "YLHRewardAd useCount: " + count + ", data.id: " + rs.getId() + ", code: " + YLHUtil.getAdCode(rs));
            if (count <= rs.getStartRow()) {
                if (adCallback != null) {
                    adCallback.run();
                }
                return;
            }
        }
        // Without an activity the video cannot be shown, so the Runnable runs at once.
        if (activity == null) {
            if (adCallback != null) {
                adCallback.run();
            }
            return;
        }
        String adCode = YLHUtil.getAdCode(rs);
        YLHSdk.ensureInit(activity);
        // Both flags are reset for each new request, so they describe only the latest ad.
        loaded = false;
        rewarded = false;
        rewardVideoAd = new RewardVideoAD(activity, adCode, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                loaded = true;
                // rewardVideoAd is null after onDestroy, so a load that finishes later is not
                // shown.
                if (rewardVideoAd != null) {
                    rewardVideoAd.showAD(activity);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward is only recorded on this field; the Runnable carries no result, so a
                // caller that needs it must read rewarded.
                rewarded = true;
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                // Close and error both end in the same Runnable, whether or not a reward was
                // earned.
                if (adCallback != null) {
                    adCallback.run();
                }
            }

            @Override
            public void onError(AdError adError) {
                if (adCallback != null) {
                    adCallback.run();
                }
            }
        });
        rewardVideoAd.setLoadAdParams(YLHUtil.getLoadAdParams("reward"));
        rewardVideoAd.loadAD();
    }
}
