/*
 * Forwards a tap to the adapter's clickListener with the position captured when the listener was
 * made.
 */
package frameselect;

import android.view.View;

import cn.com.garrivia.gif.adapter.FrameSelectAdapter;

/** Kind 0: a tap on a frame of the older frame-select screen, reported with its display position. */
public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final FrameSelectAdapter adapter;

    public ItemClickListener(int position, int kind, FrameSelectAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The field is read at click time, so a listener set after binding still gets the tap;
        // with none set the tap is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener.onFrameClick(position);
        }
    }
}
