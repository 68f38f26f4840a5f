/*
 * Keeps an expression cell's binding on its holder, so the adapter can bind the image and
 * listeners without looking up views again.
 */
package cn.com.garrivia.ui.expression;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.ExpressionListRvItemBinding;

/**
 * Holds one expression cell of an expression list.
 */
public final class ExpressionItemViewHolder extends RecyclerView.ViewHolder {
    public final ExpressionListRvItemBinding binding;

    public ExpressionItemViewHolder(ExpressionListRvItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
