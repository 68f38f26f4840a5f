/*
 * A one-shot layout listener. Once the layout reports a positive width and height, it unregisters
 * itself and adds the held sticker with the stored replace flag and sampling size.
 */
package cn.com.garrivia.stickerview;

import android.view.View;

/**
 * Adds a sticker once the sticker layout has been laid out and has a size to fit it against.
 */
public final class AddImageClickListener implements View.OnLayoutChangeListener {
    public final StickerLayout layout;
    public final Sticker sticker;
    public final boolean replaceSameType;
    public final float inSamplingSize;

    public AddImageClickListener(StickerLayout layout, Sticker sticker, boolean replaceSameType, float inSamplingSize) {
        this.layout = layout;
        this.sticker = sticker;
        this.replaceSameType = replaceSameType;
        this.inSamplingSize = inSamplingSize;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero or negative size means the layout is not measured yet; staying registered lets a
        // later layout pass try again.
        if (right - left <= 0 || bottom - top <= 0) {
            return;
        }
        // Removing first keeps the sticker from being added again on the next layout change.
        layout.removeOnLayoutChangeListener(this);
        layout.addSticker(sticker, replaceSameType, inSamplingSize);
    }
}
