/*
 * Places each rendered feed ad into the list screen's items at a position worked out from the ad's
 * settings. The ad view is destroyed when it cannot be placed. Results from an outdated generation
 * are dropped and their views destroyed.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

public final class FeedAdRenderCallback implements FeedAdListLoader.FeedAdCallback {

    public final ExpressionListActivity activity;

    public final int requestId;

    public FeedAdRenderCallback(ExpressionListActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onAdRenderSuccess(
            int adIndex, NativeExpressADView view, AdvertisingBean bean, int adPosition) {
        ArrayList<ExpressionListItem> items = activity.items;
        int requestId = this.requestId;
        if (!activity.isActiveRequest(requestId)) {
            view.destroy();
            return;
        }
        // With no interval, only ads from the batch starting at position 0 are kept.
        if (bean.getIntervalRow() == 0 && adPosition != 0) {
            view.destroy();
            return;
        }
        if (bean.getIntervalRow() != 0) {
            // The page size becomes the number of items one batch of ads spans, at three items per
            // row; an interval of 2 rows with 4 ads gives 2*3*4 = 24.
            int perIntervalRowItemCount = bean.getIntervalRow() * 3;
            activity.pageSize = perIntervalRowItemCount * bean.getLoadAdCount();
        }
        // 广告偏移数量
        int moreOffset = adIndex * bean.getIntervalRow() * 3;

        // 按起始行、间隔行和已插入的广告数计算插入位置
        int insertPosition = adPosition + moreOffset + bean.getStartRow() * 3 + adIndex;
        // For adPosition 20, startRow 1, intervalRow 2 and adIndex 1 the slot is 20 + 6 + 3 + 1 =
        // 30; the added adIndex skips the ads of this batch that were inserted earlier.
        if (insertPosition >= 0 && insertPosition < items.size()) {
            items.add(insertPosition, new ExpressionListItem(null, view, "AdType"));
            activity.adapter.notifyItemInserted(insertPosition);
        } else {
            // 刷新时插第一个
            if (adPosition == 0) {
                items.add(new ExpressionListItem(null, view, "AdType"));
                activity.adapter.notifyItemInserted(items.size() - 1);
            } else {
                view.destroy();
            }
        }
    }
}
