/*
 * Inserts each rendered feed ad into the search activity's expression list at a slot computed from
 * the ad's row settings, with three items per row. The ad view is destroyed instead of inserted
 * when its callback belongs to an old generation, when it is a surplus ad with an interval row of
 * 0, or when its slot falls outside the list.
 */
package cn.com.garrivia.ui.search;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class FeedAdLoadCallback implements FeedAdListLoader.FeedAdCallback {

    /** 所在的 Activity */
    public final SearchActivity activity;
    /** 发起加载时的标识，用于判断回调是否已过期 */
    public final int generation;

    public FeedAdLoadCallback(SearchActivity activity, int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    @Override
    public void onAdRenderSuccess(int adIndex, NativeExpressADView advertisingView, AdvertisingBean advertisingInfo,
                                  int startIndex) {
        // The generation was captured when loading began; once the activity moves on, this ad is
        // destroyed.
        if (!activity.isActiveGeneration(generation)) {
            advertisingView.destroy();
            return;
        }

        // 间隔行为 0 时，只添加一个广告
        if (advertisingInfo.getIntervalRow() == 0 && startIndex != 0) {
            advertisingView.destroy();
            return;
        }

        if (advertisingInfo.getIntervalRow() != 0) {
            // For example, intervalRow 2 and loadAdCount 4 give adBatchSpan 6 * 4 = 24.
            int intervalCount = advertisingInfo.getIntervalRow() * 3;
            activity.adBatchSpan = intervalCount * advertisingInfo.getLoadAdCount();
        }

        // Example: adIndex 1, intervalRow 2, startRow 1, startIndex 0 gives 6 + 3 + 0 + 1 =
        // 10.
        int position = adIndex * 3 * advertisingInfo.getIntervalRow() + advertisingInfo.getStartRow() * 3 +
                startIndex + adIndex;
        // Adding adIndex makes room for the earlier ads already inserted, each taking one slot.
        if (position < 0 || position >= activity.expressionItems.size()) {
            advertisingView.destroy();
            return;
        }

        activity.expressionItems.add(position, new ExpressionListItem(null, advertisingView, "AdType"));
        activity.adapter.notifyItemInserted(position);
    }
}
