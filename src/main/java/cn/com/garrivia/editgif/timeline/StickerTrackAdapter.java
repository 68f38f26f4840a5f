/*
 * Drives a RecyclerView of blank rows, one per StickerTrack, where each row is a plain View of
 * rowHeightPx height that carries its track as the view tag. setTracks replaces the contents of
 * the held list and sends change, insert or remove notifications matching the old and new sizes.
 * setRowHeightPx resizes every row by rebinding it. Long presses on a row go to a
 * StickerTrackLongClickListener built with this adapter and the row's holder.
 */
package cn.com.garrivia.editgif.timeline;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.timeline.EmptyViewHolder;

import java.util.List;

public final class StickerTrackAdapter extends RecyclerView.Adapter<EmptyViewHolder> {

    public final List<StickerTrack> tracks;
    public int rowHeightPx;
    @Nullable
    public OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public StickerTrackAdapter(@NonNull List<StickerTrack> tracks, int rowHeightPx) {
        this.tracks = tracks;
        this.rowHeightPx = rowHeightPx;
    }

    public void setTracks(@NonNull List<StickerTrack> newTracks) {
        int previousCount = tracks.size();
        // When the adapter's own list is passed in, the clear and addAll are skipped, since
        // clearing would also empty the source; only the notifications run.
        if (tracks != newTracks) {
            tracks.clear();
            tracks.addAll(newTracks);
        }
        int currentCount = tracks.size();
        // Example: going from 3 tracks to 5 marks positions 0 to 2 changed and inserts 2 rows at
        // position 3; going from 5 to 3 marks 0 to 2 changed and removes 2 rows at position 3.
        int commonCount = Math.min(previousCount, currentCount);
        if (commonCount > 0) {
            notifyItemRangeChanged(0, commonCount);
        }
        if (currentCount > previousCount) {
            notifyItemRangeInserted(previousCount, currentCount - previousCount);
        } else if (currentCount < previousCount) {
            notifyItemRangeRemoved(currentCount, previousCount - currentCount);
        }
    }

    public void setRowHeightPx(int rowHeightPx) {
        if (rowHeightPx == this.rowHeightPx) {
            return;
        }
        this.rowHeightPx = rowHeightPx;
        if (!tracks.isEmpty()) {
            notifyItemRangeChanged(0, tracks.size());
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The params are only reassigned when the height differs, so binding a row that is already
        // the right size does not request a new layout.
        if (lp.height != rowHeightPx) {
            lp.height = rowHeightPx;
            holder.itemView.setLayoutParams(lp);
        }
        // An out-of-range position gives the row a null tag instead of throwing.
        StickerTrack track = position >= 0 && position < tracks.size() ? tracks.get(position) : null;
        holder.itemView.setTag(track);
        holder.itemView.setHapticFeedbackEnabled(false);
        // A new listener is attached on every bind, replacing whatever the recycled holder had
        // before.
        holder.itemView.setOnLongClickListener(new StickerTrackLongClickListener(this, holder));
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = new View(parent.getContext());
        view.setHapticFeedbackEnabled(false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx));
        return new EmptyViewHolder(view);
    }


}
