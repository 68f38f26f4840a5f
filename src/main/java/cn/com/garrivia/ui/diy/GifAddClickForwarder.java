/*
 * Bridges the thumbnail list's add-tile callback to the fragment's listener, and drops the click
 * when no listener is set.
 */
package cn.com.garrivia.ui.diy;

public final class GifAddClickForwarder implements GifThumbnailAdapter.OnAddClickListener {
    public final GifEditorFragment fragment;

    public GifAddClickForwarder(GifEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick() {
        GifEditorFragment.GifEditorListener listener = fragment.listener;
        if (listener != null) {
            listener.onAddFrameRequested();
        }
    }
}
