/*
 * Lists a fixed set of six text animations, each row showing its label with a live preview. The
 * selected type gets a grey background and a yellow 4-pixel stroke. Previews run only while a row
 * is attached: attaching adds the holder to boundHolders and starts it, and detaching or recycling
 * removes the holder and resets it. startPreviewAnimations and stopPreviewAnimations act on a copy
 * of that set. setSelectedType turns unsupported values into 0 and refreshes only the old and new
 * rows. Row clicks go to a TextAnimationClickListener built from this adapter and the row's item.
 */
package cn.com.garrivia.editimage.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.ItemEditImageTextAnimationBinding;
import cn.com.garrivia.stickerview.text.TextAnimationType;

import com.google.android.material.card.MaterialCardView;

import app.editimage.font.TextAnimationClickListener;
import app.editimage.font.TextAnimationOption;
import app.editimage.font.TextAnimationViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TextAnimationAdapter extends RecyclerView.Adapter<TextAnimationViewHolder> {

    /**
     * Receives the chosen type; no code in this class calls it directly.
     */
    public final OnAnimationSelectedListener listener;
    /**
     * A fixed-size list in which type i sits at index i, so indexOfType(3) returns 3 for these
     * entries.
     */
    public final List<TextAnimationOption> animationItems = Arrays.asList(
            new TextAnimationOption(0, AppResourceIds.string.text_animation_none),
            new TextAnimationOption(1, AppResourceIds.string.text_animation_scale),
            new TextAnimationOption(2, AppResourceIds.string.text_animation_slide_up),
            new TextAnimationOption(3, AppResourceIds.string.text_animation_bounce),
            new TextAnimationOption(4, AppResourceIds.string.text_animation_enter_right),
            new TextAnimationOption(5, AppResourceIds.string.text_animation_enter_left)
    );
    /**
     * Holders whose views are attached to the window; as a set, a repeated attach does not add a
     * holder twice.
     */
    public final HashSet<TextAnimationViewHolder> boundHolders = new HashSet<>();
    /**
     * Starts on type 0, the first entry in the list.
     */
    public int selectedType = 0;

    public TextAnimationAdapter(@NonNull final OnAnimationSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextAnimationViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final ItemEditImageTextAnimationBinding binding = ItemEditImageTextAnimationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TextAnimationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final TextAnimationViewHolder holder, final int position) {
        final TextAnimationOption item = animationItems.get(position);
        holder.previewText.setText(item.labelRes);
        // A reused holder may still be animating from its old position, so it is reset before it
        // takes the new type.
        holder.resetPreview();
        holder.animationType = item.type;
        // Only an already attached row is restarted here; otherwise onViewAttachedToWindow starts
        // it once the view is attached.
        if (holder.itemView.isAttachedToWindow()) {
            holder.startAnimation();
        }

        boolean selected = item.type == selectedType;
        int backgroundColor = ContextCompat.getColor(holder.itemView.getContext(), selected ? AppResourceIds.color.gray_D9D9D9 : AppResourceIds.color.white);
        holder.cardView.setCardBackgroundColor(backgroundColor);
        int strokeColor = ContextCompat.getColor(holder.itemView.getContext(), AppResourceIds.color.yellow_FFDF25);
        holder.cardView.setStrokeColor(strokeColor);
        // MaterialCardView stroke widths are in pixels, so the selected row gets a 4 px border and
        // the others get none.
        holder.cardView.setStrokeWidth(selected ? 4 : 0);

        // A new listener is set on each bind, so a click always carries the item now shown in that
        // row.
        holder.itemView.setOnClickListener(new TextAnimationClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return animationItems.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TextAnimationViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        boundHolders.add(holder);
        holder.startAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TextAnimationViewHolder holder) {
        boundHolders.remove(holder);
        // The holder leaves the set first, so a later startPreviewAnimations will not restart an
        // off-screen row.
        holder.resetPreview();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull TextAnimationViewHolder holder) {
        // Also removed on recycle in case the holder was recycled without a detach callback
        // reaching this set.
        boundHolders.remove(holder);
        holder.resetPreview();
        super.onViewRecycled(holder);
    }

    public void setSelectedType(int selectedType) {
        // For example, setSelectedType(9) with 9 unsupported becomes 0, and if 0 is already
        // selected the call does nothing.
        if (!TextAnimationType.isSupported(selectedType)) {
            selectedType = 0;
        }
        if (this.selectedType == selectedType) return;

        // The old row is looked up before the field is overwritten; going from 2 to 4 refreshes
        // rows 2 and 4 only.
        final int oldPosition = indexOfType(this.selectedType);
        this.selectedType = selectedType;
        final int newPosition = indexOfType(selectedType);
        if (oldPosition >= 0) notifyItemChanged(oldPosition);
        if (newPosition >= 0) notifyItemChanged(newPosition);
    }

    public void startPreviewAnimations() {
        // Iterates over a copy so that attach or detach callbacks fired by an animation cannot
        // change the set mid-loop.
        final ArrayList<TextAnimationViewHolder> holders = new ArrayList<>(boundHolders);
        for (final TextAnimationViewHolder holder : holders) {
            holder.startAnimation();
        }
    }

    public void stopPreviewAnimations() {
        final ArrayList<TextAnimationViewHolder> holders = new ArrayList<>(boundHolders);
        for (final TextAnimationViewHolder holder : holders) {
            holder.resetPreview();
        }
    }

    /**
     * A linear scan that returns the first matching index, or -1 when no option has that type.
     */
    public final int indexOfType(final int type) {
        for (int index = 0; index < animationItems.size(); index++) {
            if (animationItems.get(index).type == type) return index;
        }
        return -1;
    }

    public interface OnAnimationSelectedListener {
        void onAnimationSelected(final int animationType);
    }
}
