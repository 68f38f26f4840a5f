/*
 * Single-item header adapter that shows one feed ad, with the ad slot id taken from the AdBarBean.
 */
package cn.com.garrivia.ui.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.com.garrivia.advertising.ylh.YLHFeedAd;
import cn.com.garrivia.bean.component.AdBarBean;
import cn.com.garrivia.databinding.ViewAdBinding;
import cn.com.garrivia.utils.StringUtil;

import com.chad.library.adapter4.BaseSingleItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;

public class HomeTopAdAdapter extends BaseSingleItemAdapter<AdBarBean, QuickViewHolder> {

    /**
     * One ad loader per adapter, reused for every bind; the owner releases it through onDestroy.
     */
    public final YLHFeedAd feedAd = new YLHFeedAd();

    public HomeTopAdAdapter(@Nullable AdBarBean item) {
        super(item);
    }

    public void onDestroy() {
        feedAd.onDestroy();
    }

    @Override
    public void onBindViewHolder(QuickViewHolder holder, AdBarBean item) {
        // With no bean, nothing is loaded and the inflated container stays empty.
        if (item == null) return;

        ViewAdBinding binding = ViewAdBinding.bind(holder.itemView);
        // Each bind starts a new load into the flAd container, with the string ad id converted by
        // StringUtil.parseInt.
        feedAd.loadFeedAd(StringUtil.parseInt(item.getAdId()), getContext(), binding.flAd);
    }

    @Override
    public QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        ViewAdBinding binding = ViewAdBinding.inflate(LayoutInflater.from(context), parent, false);
        return new QuickViewHolder(binding.getRoot());
    }
}
