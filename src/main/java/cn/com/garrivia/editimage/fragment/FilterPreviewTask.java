/*
 * Produces filter preview thumbnails off the UI thread and places each one into its slot on the
 * fragment. Both stages compare their generation with the fragment's requestId, so work started
 * for an older request stops or is discarded. Bitmap ownership passes along the chain. The render
 * pass owns the source and recycles it when done, and each preview belongs to the fragment once
 * posted. A delivery task either shows its bitmap and adds it to pooledBitmaps, or recycles it.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.garrivia.stickerview.filter.ImageEffectProcessor;

// Mode 0 renders the filter previews in the background; other modes deliver one preview to its slot.
public final class FilterPreviewTask implements Runnable {

    public final Bitmap bitmap;
    /**
     * In mode 0 this is the exclusive upper bound of the filter indexes to render. In other modes
     * it is the slot index in filterImages.
     */
    public final int count;
    public final FilterFragment fragment;
    /**
     * A snapshot of the fragment's requestId. When the two differ, the work is stale.
     */
    public final int generation;

    public FilterPreviewTask(FilterFragment fragment, int generation, int count, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.generation = generation;
        this.count = count;
        this.bitmap = bitmap;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Bitmap sourceBitmap = bitmap;
                try {
                    int filterIndex;

                    // Index 0 is not rendered here. For example, a count of 5 renders filters 1
                    // through 4.
                    for (filterIndex = 1; filterIndex < count; filterIndex++) {
                        // Rendering stops as soon as the thread is interrupted or a newer request
                        // has changed requestId.
                        if (Thread.currentThread().isInterrupted() || generation != fragment.requestId) {
                            return;
                        }
                        Bitmap filteredBitmap = null;
                        Bitmap sourceCopy = null;
                        try {
                            // A mutable ARGB_8888 copy gives each filter its own bitmap, so the
                            // shared source is never altered.
                            sourceCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            if (sourceCopy != null) {
                                filteredBitmap = ImageEffectProcessor.applyFilter(sourceCopy, filterIndex);
                                // When the filter returns null, the unfiltered copy is shown
                                // instead.
                                if (filteredBitmap == null) filteredBitmap = sourceCopy;

                                // When the filter produced a separate bitmap, the copy is no
                                // longer needed and is recycled at once.
                                if (filteredBitmap != sourceCopy) {
                                    FilterFragment.recycleBitmap(sourceCopy);
                                    sourceCopy = null;
                                }

                                // Nulling both references after posting stops the finally block
                                // from recycling a bitmap the fragment now owns.
                                fragment.postPreview(filteredBitmap, generation, filterIndex);
                                // the fragment now owns the preview bitmap
                                filteredBitmap = null;
                                sourceCopy = null;
                            }
                        } catch (RuntimeException | LinkageError | OutOfMemoryError exception) {
                            Log.e(
                                    "FilterFragment",
                                    "Failed to create filter preview: " + filterIndex,
                                    exception);
                        } finally {
                            FilterFragment.recycleBitmap(filteredBitmap);
                            // The two references can point to the same bitmap, for example when
                            // posting fails after the fallback, and this check keeps it from being
                            // recycled twice.
                            if (sourceCopy != filteredBitmap) {
                                FilterFragment.recycleBitmap(sourceCopy);
                            }
                        }
                    }
                    return;
                } finally {
                    // The source belongs to this task in mode 0, so it is recycled on every exit
                    // path, including early returns.
                    FilterFragment.recycleBitmap(sourceBitmap);
                }
            default:
        }
        FilterFragment fragment2 = this.fragment;
        int currentRequestId = fragment2.requestId;
        Bitmap previewBitmap = this.bitmap;
        // The bitmap is dropped and recycled when the request is stale, the view binding is gone,
        // the fragment is detached, or the slot index is out of range.
        if (this.generation != currentRequestId
                || fragment2.binding == null
                || !fragment2.isAdded()
                || fragment2.filterImages == null
                || this.count >= fragment2.filterImages.length) {
            FilterFragment.recycleBitmap(previewBitmap);
            return;
        }
        fragment2.filterImages[this.count].setImageBitmap(previewBitmap);
        // Tracking the bitmap in pooledBitmaps keeps a reference to it on the fragment after it is
        // shown.
        fragment2.pooledBitmaps.add(previewBitmap);
    }
}
