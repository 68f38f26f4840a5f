/*
 * Binds the vertical list of template categories and marks one row as selected with its text color
 * and background. The selected row is tracked only by adapter position in selectedPosition.
 * TemplateCategoryClickListener reads and rewrites that field on a click, asks for the old and new
 * rows to rebind, and then passes the category id to the listener set here. A row whose item is
 * null is left unbound.
 */
package cn.com.garrivia.ui.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateCategoryBean;
import cn.com.garrivia.databinding.TemplateCategoryRvItemBinding;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class TemplateCategoryAdapter extends BaseQuickAdapter<TemplateCategoryBean,
        TemplateCategoryViewHolder> {

    public static final int SELECTED_TEXT_COLOR = Color.rgb(245, 108, 30);
    public static final int UNSELECTED_TEXT_COLOR = Color.rgb(91, 93, 94);
    /**
     * Starts at 0, so the first row looks selected before any click. TemplateFragment puts its
     * "all" entry, with id -1, at index 0.
     */
    public int selectedPosition;
    public OnCategorySelectedListener categorySelectedListener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(int categoryId);
    }

    public void setOnCategorySelectedListener(@Nullable OnCategorySelectedListener listener) {
        this.categorySelectedListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateCategoryViewHolder holder, int position,
            @Nullable TemplateCategoryBean item) {
        TemplateCategoryBean category = item;
        if (category == null) {
            return;
        }
        // Selection is compared by position, not by category id, so rebinding after
        // notifyItemChanged picks up the new color and background.
        boolean isSelected = position == selectedPosition;
        holder.binding.tvTemplate.setText(category.getName());
        holder.binding.tvTemplate.setTextColor(isSelected
                ? SELECTED_TEXT_COLOR
                : UNSELECTED_TEXT_COLOR);
        holder.binding.vSelectedState.setBackgroundResource(isSelected
                ? AppResources.drawable.template_category_selected_background
                : AppResources.drawable.template_category_unselected_background);
        // A new listener is attached on every bind so it holds this holder and item. It reads the
        // holder's live position only when clicked.
        holder.itemView.setOnClickListener(new TemplateCategoryClickListener(
                this,
                holder,
                category
        ));
    }

    @NonNull
    @Override
    public TemplateCategoryViewHolder onCreateViewHolder(@NonNull 
            Context context,
                                                            @NonNull 
            ViewGroup parent,
                                                            int viewType) {
        // The parent is passed so the root gets RecyclerView layout params, but not attached,
        // because RecyclerView adds item views itself.
        return new TemplateCategoryViewHolder(TemplateCategoryRvItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
        ));
    }
}
