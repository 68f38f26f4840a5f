/*
 * Records the activity and container a banner request targets, so the load listener can show the
 * ad there once it arrives; kind is stored but not read here.
 */
package cn.com.garrivia.advertis;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Where a requested banner is shown once it has loaded.
 */
public final class BannerViewHolder {
    public final GroMoreBanner banner;
    public final Activity activity;
    public final ViewGroup container;
    public final int kind;

    public BannerViewHolder(GroMoreBanner banner, Activity activity, ViewGroup container, int kind) {
        this.banner = banner;
        this.activity = activity;
        this.container = container;
        this.kind = kind;
    }
}
