/*
 * Routes a full-screen ad request by the type of the fetched AdvertisingData. Type code 2 goes to
 * the owned YLHInterstitialAd, code 3 goes to the owned YLHRewardAd, and any other type runs the
 * callback at once. The shown flags record which of the two was used, so onDestroy tears down only
 * those. Once set, a flag stays true for the life of the instance.
 */
package cn.com.garrivia.advertis.ylh;

import android.app.Activity;

import cn.com.garrivia.advertis.AdvertisUtil;
import cn.com.garrivia.advertis.FullSreenAd;
import cn.com.garrivia.bean.AdvertisingData;

public class YLHFullScreenAd implements FullSreenAd {
    public final YLHRewardAd rewardAd = new YLHRewardAd();
    public final YLHInterstitialAd interstitialAd = new YLHInterstitialAd();
    public boolean interstitialShown;
    public boolean rewardShown;

    @Override
    public void loadAdvertising(int ylhType, Activity activity, Runnable adCallback) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(ylhType, rs -> {
            showAdvertising(rs, activity, adCallback);
            return null;
        });
    }

    /**
     * 根据配置的广告形式（插屏/激励）分发到具体实现。
     */
    public void showAdvertising(AdvertisingData rs, Activity activity, Runnable adCallback) {
        // The chosen ad is then responsible for running adCallback, either on close or failure or,
        // for the reward path, when it skips.
        if (rs.getType() == AdType.INTERSTITIAL.code) {
            interstitialShown = true;
            interstitialAd.showYLHInterstitialAd(rs, activity, adCallback);
        }else if (rs.getType() == AdType.REWARD.code){
            rewardShown = true;
            rewardAd.showYLHRewardAd(rs, activity, adCallback);
        } else {
            if (adCallback != null) adCallback.run();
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

    public enum AdType {
        INTERSTITIAL(2),
        REWARD(3);

        AdType(int code) {
            this.code = code;
        }

        public final int code;
    }
}
