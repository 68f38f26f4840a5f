/*
 * Receives an advertising bean through accept and hands it, with the activity, container, size and
 * callback captured at construction, to the banner's show method; a null bean instead reports an
 * error with a null argument.
 */
package app.advertising.callback;

import android.app.Activity;
import android.view.ViewGroup;

import cn.com.garrivia.advertising.ylh.YLHAdCallback;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.bean.AdvertisingBean;

import java.util.function.Consumer;

public final class BannerAdConsumer implements Consumer {
    public final YLHBannerAd banner;
    public final YLHAdCallback callback;
    public final Activity activity;
    public final ViewGroup container;
    public final float width;
    public final float height;

    public BannerAdConsumer(YLHBannerAd banner, YLHAdCallback callback, Activity activity,
                            ViewGroup container, float width, float height) {
        this.banner = banner;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Object o) {
        // A value that is not an AdvertisingBean throws ClassCastException here, while null passes
        // the cast and takes the error branch.
        AdvertisingBean advertising = (AdvertisingBean) o;
        if (advertising == null) {
            // The callback is optional, so with no callback a missing bean does nothing at all.
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            banner.showYLHBannerAd(advertising, activity, container, width, height, callback);
        }
    }
}
