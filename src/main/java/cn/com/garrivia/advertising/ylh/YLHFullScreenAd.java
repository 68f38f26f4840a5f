/*
 * Chooses between an interstitial and a rewarded video for one slot, based on the fetched
 * configuration's type. It owns one instance of each ad class for its whole lifetime and records
 * which kind it has shown, so onDestroy releases only those. Any other type skips the ad and runs
 * the finish action at once.
 */
package cn.com.garrivia.advertising.ylh;

import android.app.Activity;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.FullScreenAdController;
import cn.com.garrivia.bean.AdvertisingBean;

/**
 * 重激励、插屏广告
 */
public class YLHFullScreenAd implements FullScreenAdController {
    public final YLHInterstitialAd interstitialAd = new YLHInterstitialAd();  //插屏广告
    public final YLHRewardAd rewardAd = new YLHRewardAd();  //重激励广告
    /**
     * Both flags are set before showing and never cleared here, so every later onDestroy releases
     * that ad again.
     */
    public boolean interstitialShown;  //有展示插屏广告
    public boolean rewardShown;  //有展示激励广告

    @Override
    public void loadAdvertising(int loadPid, Activity activity, Runnable finishRun) {
        AdvertisingRepository.fetchAdvertisingData(loadPid, item -> showAdvertising(item, activity, finishRun));
    }

    public void showAdvertising(AdvertisingBean data, Activity activity, Runnable finishRun) {
        // Type 2 selects the interstitial and type 3 the rewarded video; type 1, for example,
        // falls through to finishRun.
        if (data.getType() == AdType.INTERSTITIAL.typeId) {
            interstitialShown = true;
            interstitialAd.showYLHInterstitialAd(data, activity, finishRun);
        } else if (data.getType() == AdType.REWARD.typeId) {
            rewardShown = true;
            rewardAd.showYLHRewardAd(data, activity, finishRun);
        } else {
            if (null != finishRun) {
                finishRun.run();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialShown) {
            interstitialAd.onDestroy();
        }
        if (rewardShown) {
            rewardAd.onDestroy();
        }
    }

    /**
     * Maps configuration type values to the two ad kinds handled here; typeId is compared with
     * getType.
     */
    public enum AdType {
        INTERSTITIAL(2),
        REWARD(3);

        public final int typeId;

        AdType(int typeId) {
            this.typeId = typeId;
        }
    }
}
