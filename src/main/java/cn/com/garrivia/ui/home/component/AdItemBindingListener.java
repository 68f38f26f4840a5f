/*
 * Creates and binds the ad rows of the showcase list. onCreate inflates an AdvertisingItemBinding
 * into an AdViewHolder, and onBind moves the row's NativeExpressADView into that holder's
 * flContent frame.
 */
package cn.com.garrivia.ui.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.adComponent.ShowcaseListItem;
import cn.com.garrivia.databinding.AdvertisingItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Binds the feed-ad rows of the home showcase list.
 */
public final class AdItemBindingListener implements BaseMultiItemAdapter.OnMultiItemAdapterListener {

    @Override
    public RecyclerView.ViewHolder onCreate(Context context, ViewGroup parent, int viewType) {
        return new AutomaticShowcaseAdapter.AdViewHolder(AdvertisingItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object data) {
        // The holder came from onCreate above, hence the cast.
        AutomaticShowcaseAdapter.AdViewHolder adHolder = (AutomaticShowcaseAdapter.AdViewHolder) holder;
        NativeExpressADView adView = data == null ? null : ((ShowcaseListItem) data).getAdvertisingItem();
        // Emptied on every bind, so a recycled holder never shows the previous row's ad, including
        // when this row has none.
        adHolder.viewBinding.flContent.removeAllViews();
        if (adView != null) {
            // A recycled holder may still hold the view.
            DisplayUtil.removeFromParent(adView);
            adHolder.viewBinding.flContent.addView(adView);
        }
    }
}
