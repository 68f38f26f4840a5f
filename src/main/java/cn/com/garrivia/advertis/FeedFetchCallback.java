/*
 * Receives fetched ad settings and hands them, with the context and container, to the feed to show
 * an ad; a null result is ignored.
 */
package cn.com.garrivia.advertis;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.garrivia.bean.AdvertisingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a feed ad with the fetched ad settings (kind 1, the only one built); without settings
 * nothing is loaded.
 */
public final class FeedFetchCallback implements Function1<AdvertisingData, Unit> {
    /**
     * kind is stored but never read in this class.
     */
    public final int kind;
    public final GroMoreFeed feed;
    public final Context context;
    public final ViewGroup container;

    public FeedFetchCallback(int kind, GroMoreFeed feed, Context context, ViewGroup container) {
        this.kind = kind;
        this.feed = feed;
        this.context = context;
        this.container = container;
    }

    @Override
    public Unit invoke(AdvertisingData data) {
        if (data != null) {
            feed.showGroMoreFeedAd(data, context, container);
        }
        // Unit is returned either way to fit the Kotlin function type.
        return Unit.INSTANCE;
    }
}
