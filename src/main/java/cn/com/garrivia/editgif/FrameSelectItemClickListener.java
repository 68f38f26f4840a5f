/*
 * Frame-tap listener that toggles the tapped position's selection in the activity's frame manager,
 * then refreshes the adapter's selection display and the selected-count text.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.editgif.adapter.GifFrameSelectAdapter;

public final class FrameSelectItemClickListener implements GifFrameSelectAdapter.OnFrameClickListener {

    public final GifFrameSelectActivity activity;

    public FrameSelectItemClickListener(GifFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameClick(int position) {
        // The toggle runs first so that both refreshes read the new selection state.
        GifFrameSelectActivity.getFrameManager(activity).toggleFrameSelection(position);
        GifFrameSelectActivity.getAdapter(activity).refreshSelection();
        GifFrameSelectActivity.refreshSelectedCount(activity);
    }
}
