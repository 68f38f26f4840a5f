/*
 * Consumer used in a chain of overlay restores. It appends each frame copy and delay of a decoded
 * image to lists shared across the chain, recycles the image and asks the controller to restore
 * the overlay at index + 1. The overlays are thus handled one at a time, in order.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.bean.TemplateElementBean;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Copies the frames of a decoded overlay, then restores the next one in order. */
public final class DiyFrameCollector implements Consumer<DiyAnimatedImage> {
    public final DiyTemplateController controller;
    /**
     * frames and delays grow together, so the delay at position i belongs to the frame at position
     * i.
     */
    public final ArrayList<Bitmap> frames;
    public final ArrayList<Integer> delays;
    public final ArrayList<TemplateElementBean> elements;
    public final ArrayList<TemplateElementBean> overlays;
    public final int index;

    public DiyFrameCollector(DiyTemplateController controller, ArrayList<Bitmap> frames,
                             ArrayList<Integer> delays, ArrayList<TemplateElementBean> elements,
                             ArrayList<TemplateElementBean> overlays, int index) {
        this.controller = controller;
        this.frames = frames;
        this.delays = delays;
        this.elements = elements;
        this.overlays = overlays;
        this.index = index;
    }

    @Override
    public final void accept(DiyAnimatedImage image) {
        try {
            // An image with three frames adds three frame copies and three delays.
            for (int i = 0; i < image.frames.size(); i++) {
                frames.add(image.copyFrame(i));
                delays.add(Integer.valueOf(image.getFrameDelayMs(i)));
            }
        } catch (Throwable failure) {
            image.recycle();
            throw failure;
        }
        // Only the copies in frames are passed on, so the decoded image is freed before the next
        // step starts.
        image.recycle();
        // The next overlay is restored only after this one's frames were all collected.
        controller.restoreAnimation(index + 1, elements, overlays, frames, delays);
    }
}
