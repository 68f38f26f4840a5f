/*
 * Hands an item index from the delete button on to the fragment's listener as a delete request,
 * and does nothing when the fragment has no listener.
 */
package cn.com.garrivia.ui.diy;

public final class GifThumbnailDeleteForwarder implements GifThumbnailAdapter.OnThumbnailDeleteClickListener {
    public final GifEditorFragment fragment;

    public GifThumbnailDeleteForwarder(GifEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThumbnailDeleteClick(int position) {
        GifEditorFragment.GifEditorListener listener = fragment.listener;
        if (listener != null) {
            listener.onDeleteFrameRequested(position);
        }
    }
}
