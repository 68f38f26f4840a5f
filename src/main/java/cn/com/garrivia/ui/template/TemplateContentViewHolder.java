/*
 * Holds the generated binding for one template grid cell, so bind code reaches its image view
 * directly; the cell view is the binding's root.
 */
package cn.com.garrivia.ui.template;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.TemplateCategoryContentRvItemBinding;

public final class TemplateContentViewHolder extends RecyclerView.ViewHolder {

    public final TemplateCategoryContentRvItemBinding binding;

    public TemplateContentViewHolder(TemplateCategoryContentRvItemBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }
}
