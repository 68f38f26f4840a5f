/*
 * Holds the generated binding for one category row, so bind code reaches its text view and
 * selection indicator directly; the row view is the binding's root.
 */
package cn.com.garrivia.ui.template;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.TemplateCategoryRvItemBinding;

public final class TemplateCategoryViewHolder extends RecyclerView.ViewHolder {

    public final TemplateCategoryRvItemBinding binding;

    public TemplateCategoryViewHolder(TemplateCategoryRvItemBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }
}
