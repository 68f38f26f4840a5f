/*
 * Receives fetched ad settings and, when they are present, asks the banner to load with their code
 * into the given container at the given width and height.
 */
package cn.com.garrivia.advertis;

import android.app.Activity;
import android.view.ViewGroup;

import cn.com.garrivia.bean.AdvertisingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the banner with the code of the fetched ad settings; without settings nothing is loaded.
 */
public final class BannerFetchCallback implements Function1<AdvertisingData, Unit> {
    public final GroMoreBanner banner;
    public final Activity activity;
    public final ViewGroup container;
    public final float width;
    public final float height;

    public BannerFetchCallback(GroMoreBanner banner, Activity activity, ViewGroup container, float width, float height) {
        this.banner = banner;
        this.activity = activity;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    @Override
    public Unit invoke(AdvertisingData data) {
        if (data != null) {
            // The code is concatenated into a String because the load call takes the ad code as
            // text.
            banner.loadBannerAd("" + data.getCode(), activity, container, width, height);
        }
        // Unit is returned in both cases to satisfy the Kotlin function type.
        return Unit.INSTANCE;
    }
}
