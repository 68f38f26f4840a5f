/*
 * Handles a click on a category row by moving the adapter's selection to that row, redrawing the
 * old and new rows, and reporting the row's category id to the adapter's listener.
 */
package cn.com.garrivia.ui.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.TemplateCategoryBean;

public final class TemplateCategoryClickListener implements View.OnClickListener {
    public final TemplateCategoryAdapter adapter;
    public final TemplateCategoryViewHolder holder;
    public final TemplateCategoryBean bean;

    public TemplateCategoryClickListener(TemplateCategoryAdapter adapter,
            TemplateCategoryViewHolder viewHolder,
            TemplateCategoryBean category) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.bean = category;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not captured at bind. NO_POSITION means the holder
        // is no longer bound to a row, so the click is dropped.
        int clickedPosition = holder.getBindingAdapterPosition();
        int categoryId = bean.getId();
        if (clickedPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Clicking the row that is already selected does nothing, so the listener is not told
        // about the same category twice.
        if (clickedPosition == adapter.selectedPosition) {
            return;
        }
        int previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = clickedPosition;
        // Both rows are redrawn. For example, moving from 0 to 3 rebinds row 0 with the unselected
        // look and row 3 with the selected look.
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
        TemplateCategoryAdapter.OnCategorySelectedListener listener =
                adapter.categorySelectedListener;
        if (listener != null) {
            listener.onCategorySelected(categoryId);
        }
    }
}
