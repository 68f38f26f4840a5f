/*
 * Binds the ad rows of the expression grid. It inflates a holder with a frame container, and on
 * each bind it empties that container and moves the item's native ad view into it. Every ad row
 * spans the full width of the grid.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.databinding.AdvertisingItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdvertisingItemDelegate implements BaseMultiItemAdapter.OnMultiItemAdapterListener {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreate(@NonNull final Context context, @NonNull final ViewGroup parent, final int viewType) {
        return new AdvertisingItemViewHolder(AdvertisingItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public final boolean isFullSpanItem(final int itemViewType) {
        return true;
    }

    @Override
    public final void onBind(@NonNull final RecyclerView.ViewHolder holder, final int position, @Nullable final Object data) {
        // The casts expect the adapter to send only ad-type holders and ExpressionListItem data
        // here. A null item leaves the container empty.
        final AdvertisingItemViewHolder typeHolder = (AdvertisingItemViewHolder) holder;
        final ExpressionListItem item = (ExpressionListItem) data;
        final NativeExpressADView adView = item == null ? null : item.getAdvertisingItem();
        // The container is cleared on every bind because a recycled holder may still show the ad
        // from an earlier position.
        typeHolder.binding.flContent.removeAllViews();
        if (adView != null) {
            // The ad view may still be attached to a recycled holder
            DisplayUtil.removeFromParent(adView);
            typeHolder.binding.flContent.addView(adView);
        }
    }
}
