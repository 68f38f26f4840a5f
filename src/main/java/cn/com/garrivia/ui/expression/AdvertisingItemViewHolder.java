/*
 * Keeps a feed-ad row's binding on its holder, so that ad rows can be bound without looking up
 * views again.
 */
package cn.com.garrivia.ui.expression;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.AdvertisingItemBinding;

/**
 * Holds one feed-ad row of an expression list.
 */
public final class AdvertisingItemViewHolder extends RecyclerView.ViewHolder {
    public final AdvertisingItemBinding binding;

    public AdvertisingItemViewHolder(AdvertisingItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
