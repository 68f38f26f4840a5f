/*
 * Runs a crop step on the CropFragment: action 0 refreshes the crop and then overrides it with the
 * frame host's crop rect when the host returns one, and any other action finishes cropping.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.RectF;

import cn.com.garrivia.editimage.host.FrameEditHost;

public final class CropTask implements Runnable {

    /**
     * 0 = UPDATE: refresh the crop and apply the frame host's crop rect, if any.
     * Any other value = finish cropping.
     */
    public final int action;
    public final CropFragment cropFragment;

    public CropTask(CropFragment fragment, int action) {
        this.action = action;
        this.cropFragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Skips the refresh when the view binding or crop view is gone.
                if (cropFragment.binding == null || cropFragment.cropView == null) {
                    return;
                }
                // updateCrop runs first so the frame crop rect set below wins over whatever it
                // set.
                cropFragment.updateCrop();
                FrameEditHost host = cropFragment.getFrameHost();
                if (host != null) {
                    android.graphics.RectF frameCrop = host.getFrameCropRectInViewIfEnabled();
                    if (frameCrop != null) {
                        cropFragment.cropView.setCropRectDirect(frameCrop);
                    }
                }
                return;
            }
            // Action 1 is used by FragmentResultTask after the main bitmap has been replaced.
            default: {
                cropFragment.finishCropping();
                return;
            }
        }
    }
}
