/*
 * Creates and binds full-width rows for advertising entries in a multi-type adapter. onCreate
 * inflates the advertising layout into an AdViewHolder. onBind moves the entry's express ad view
 * into that holder's content container, and clears the container when the entry or its ad view is
 * null.
 */
package cn.com.garrivia.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.databinding.AdvertisingItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdvertisingItemBinder implements BaseMultiItemAdapter.OnMultiItemAdapterListener {
    @Override
    public RecyclerView.ViewHolder onCreate(Context context, ViewGroup parent, int viewType) {
        return new AdViewHolder(AdvertisingItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public boolean isFullSpanItem(int itemViewType) {
        // Returning true makes every advertising row span the whole row, whatever its view type.
        return true;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        AdViewHolder holder = (AdViewHolder) viewHolder;
        ExpressionListItem item = (ExpressionListItem) data;
        NativeExpressADView advertisingView = item == null ? null : item.getAdvertisingItem();
        if (advertisingView == null) {
            // 没有广告视图时清空容器
            holder.binding.flContent.removeAllViews();
            return;
        }

        // An ad view can have only one parent, so it is detached from any earlier row first. The
        // container is emptied before adding, so a recycled holder never shows two ads.
        DisplayUtil.removeFromParent(advertisingView);
        holder.binding.flContent.removeAllViews();
        holder.binding.flContent.addView(advertisingView);
    }
}
