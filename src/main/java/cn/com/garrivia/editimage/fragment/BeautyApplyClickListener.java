/*
 * Commits the beauty panel's settings when its apply button is clicked, then returns to the main
 * panel. When the activity is a FrameEditHost, each frame's values cached in frameBeautyCache are
 * pushed to the host, the active frame's values are reapplied through setActiveFrameBeauty, and
 * the cache is emptied. Otherwise the applied values go to the active sticker, or to the main
 * sticker if none is active. Any pending delayed apply is cancelled first so it cannot run after
 * the commit.
 */
package cn.com.garrivia.editimage.fragment;

import android.util.SparseIntArray;
import android.view.View;

import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.StickerManager;

/** Apply button click. */
public final class BeautyApplyClickListener implements android.view.View.OnClickListener {
    public final BeautyFragment fragment;

    public BeautyApplyClickListener(BeautyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        // Cancel any pending apply and commit immediately.
        fragment.uiHandler.removeCallbacks(fragment.applyTask);
        if (fragment.activity instanceof FrameEditHost) {
            FrameEditHost host = (FrameEditHost) fragment.activity;
            // Keys are frame indices, and each value packs smooth in the high 16 bits and white
            // skin in the low 16 bits.
            android.util.SparseIntArray cache = fragment.frameBeautyCache;
            if (cache.size() > 0) {
                int currentFrame;
                try {
                    currentFrame = host.getActiveFrameIndex();
                } catch (RuntimeException ignored) {
                    // -1 stands for an unknown active frame, so the active-frame update below is
                    // skipped unless a cached key is also -1.
                    currentFrame = -1;
                }
                Integer currentSmooth = null;
                Integer currentWhiteSkin = null;
                for (int i = 0; i < cache.size(); i++) {
                    int frame = cache.keyAt(i);
                    int packed = cache.valueAt(i);
                    // Example: a packed value of 0x00C80005 gives smooth 200 and whiteSkin 5.
                    int smooth = packed >>> 16;
                    int whiteSkin = packed & 0xFFFF;
                    try {
                        // A failure on one frame is swallowed so the remaining frames are still
                        // written.
                        host.setFrameBeauty(frame, smooth, whiteSkin);
                    } catch (RuntimeException ignored) {
                    }
                    if (frame == currentFrame) {
                        currentSmooth = smooth;
                        currentWhiteSkin = whiteSkin;
                    }
                }
                if (currentSmooth != null && currentWhiteSkin != null) {
                    try {
                        host.setActiveFrameBeauty(currentSmooth, currentWhiteSkin);
                    } catch (RuntimeException ignored) {
                    }
                }
                // Emptying the cache after the loop keeps a later apply from resending these
                // frames.
                cache.clear();
            }
            // Even with a frame host, the target sticker gets the applied values when frame beauty
            // is not in use.
            if (!fragment.useFrameBeauty && fragment.targetSticker != null) {
                fragment.targetSticker.setBeauty(fragment.appliedSmooth, fragment.appliedWhiteSkin);
            }
        } else {
            BaseSticker active = StickerManager.getInstance().getActiveSticker();
            if (active == null && fragment.activity != null && fragment.activity.mainImageLayout != null) {
                active = fragment.activity.mainImageLayout.getMainSticker();
            }
            if (active != null) {
                active.setBeauty(fragment.appliedSmooth, fragment.appliedWhiteSkin);
            }
        }
        fragment.backToMain();
    }
}
