/*
 * Builds the ad-configuration request for one ad slot and loads it through ApiCacheManager as a
 * GET, delivering the parsed AdvertisingBean to the caller's consumer.
 */
package cn.com.garrivia.advertising;

import strings.StringBuilds;

import listeners.ResultForwardListener;

import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.opensdk.UmengSdk;
import cn.com.garrivia.ui.update.InstalledAppVersion;
import cn.com.garrivia.utils.AppUtils;

import java.util.function.Consumer;

/** 广告配置仓库 */
public final class AdvertisingRepository {

    public static void fetchAdvertisingData(int adId, Consumer<AdvertisingBean> onSuccess) {
        // The query carries the slot id, the installed version name and the distribution channel.
        String url = StringBuilds.newBuilderWithInt(adId, ApiEndpoints.ADVERTISING_URL + "?id=", "&versionName=")
                .append(InstalledAppVersion.getVersionName()).append("&channel=")
                .append(UmengSdk.getChannel()).toString();

        // Both listener arguments are built around the same consumer and differ only in their
        // first constructor argument.
        ApiCacheManager.loadCommonResult(
                AppUtils.getApp(), url, "GET", "advertising", 3600000L,
                AdvertisingBean.class, new ResultForwardListener(0, onSuccess),
                new ResultForwardListener(1, onSuccess)
        );
    }
}
