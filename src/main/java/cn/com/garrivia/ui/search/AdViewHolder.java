/*
 * Holds an inflated advertising item binding so the adapter can reach its content container when
 * an ad view is bound.
 */
package cn.com.garrivia.ui.search;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.AdvertisingItemBinding;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    public final AdvertisingItemBinding binding;

    public AdViewHolder(AdvertisingItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
