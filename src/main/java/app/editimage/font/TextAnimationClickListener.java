/*
 * Click handler for a text animation row that moves the adapter's selectedType to the row's type
 * and refreshes only the two rows whose selected state changed, then reports the new type to the
 * adapter's listener if one is set.
 */
package app.editimage.font;

import android.view.View;

import cn.com.garrivia.editimage.adapter.TextAnimationAdapter;

/**
 * Moves the selection to the clicked animation and refreshes the old and new rows.
 */
public final class TextAnimationClickListener implements View.OnClickListener {

    public final TextAnimationAdapter adapter;
    public final TextAnimationOption holder;

    public TextAnimationClickListener(TextAnimationAdapter adapter, TextAnimationOption holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Clicking the type that is already selected does nothing, so it causes neither a refresh
        // nor a listener callback.
        if (holder.type != adapter.selectedType) {
            // The old index has to be looked up before selectedType is overwritten. A negative
            // index, as for a type that is not in the list, skips that refresh.
            int previousSelectedIndex = adapter.indexOfType(adapter.selectedType);
            adapter.selectedType = holder.type;
            int selectedIndex = adapter.indexOfType(holder.type);
            if (previousSelectedIndex >= 0) {
                adapter.notifyItemChanged(previousSelectedIndex);
            }
            if (selectedIndex >= 0) {
                adapter.notifyItemChanged(selectedIndex);
            }
            if (adapter.listener != null) {
                adapter.listener.onAnimationSelected(holder.type);
            }
        }
    }
}
