/*
 * Inserts feed ads into the detail screen's shared items list as each one renders. It works out
 * each ad's index from the ad config's start row, interval row and ad count, and notifies the
 * adapter of the insertion. A callback from an older generation, or one whose position falls
 * outside the list, destroys its ad view instead, so no ad view is left unused.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.constant.Const;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Places rendered feed ads in the detail screen's related list (4 per row) by the ad config's
 * start and interval rows; an ad that is stale or can't be placed is destroyed.
 */
public final class ExpressionAdCallback implements FeedAdListLoader.FeedAdCallback {
    public final ExpressionDetailActivity activity;
    public final int generation;

    public ExpressionAdCallback(ExpressionDetailActivity activity, int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    @Override
    public void onAdRenderSuccess(int adIndex, NativeExpressADView view, AdvertisingBean bean, int adPosition) {
        // With an interval of 0, only the ad at position 0 is placed. Other positions, and ads
        // arriving for an old generation, are destroyed.
        if (!activity.isActiveGeneration(generation) || (bean.getIntervalRow() == 0 && adPosition != 0)) {
            view.destroy();
            return;
        }
        int columns = Const.EXPRESSION_DETAIL_LIST_COUNT_PER_ROW;
        if (bean.getIntervalRow() != 0) {
            // Resizes the page so that each page holds whole ad intervals. For example, 3 interval
            // rows × 4 columns × 2 ads gives pages of 24 items.
            activity.pageSize = bean.getIntervalRow() * columns * bean.getLoadAdCount();
        }
        // Counts whole rows before this ad, then adds adIndex for the ads already inserted ahead
        // of it. For example, start row 2, interval 3, 4 columns, adIndex 1 and adPosition 0 gives
        // 0 + (3 + 2) × 4 + 1 = 21.
        int position = adPosition + (adIndex * bean.getIntervalRow() + bean.getStartRow()) * columns + adIndex;
        // An index equal to the list size is also refused, so an ad is never appended after the
        // last item.
        if (position < 0 || position >= activity.items.size()) {
            view.destroy();
            return;
        }
        activity.items.add(position, new ExpressionListItem(null, view, "AdType"));
        activity.adapter.notifyItemInserted(position);
    }
}
