/*
 * Passes a thumbnail click, already converted to an item index, on to the fragment's listener.
 * With no listener set, the click is ignored.
 */
package cn.com.garrivia.ui.diy;

public final class GifThumbnailClickForwarder implements GifThumbnailAdapter.OnThumbnailClickListener {
    public final GifEditorFragment fragment;

    public GifThumbnailClickForwarder(GifEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThumbnailClick(int position) {
        GifEditorFragment.GifEditorListener listener = fragment.listener;
        if (listener != null) {
            listener.onSelectFrameRequested(position);
        }
    }
}
