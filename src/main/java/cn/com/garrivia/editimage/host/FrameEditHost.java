/*
 * Declares what the frame editing tools need from the screen that owns the frames. This covers
 * reading and changing filter, beauty, opacity and mirror settings for the active frame or a frame
 * by index, fetching frame bitmaps, and running a crop tool.
 */
package cn.com.garrivia.editimage.host;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface FrameEditHost {
    int getActiveFrameIndex();

    int getActiveFrameFilter();

    int getActiveFrameBeautySmooth();

    int getActiveFrameBeautyWhiteSkin();

    float getActiveFrameOpacity();

    void setActiveFrameOpacity(float opacity);

    void toggleActiveFrameMirror();

    Bitmap getFrameBitmap(int frameIndex);

    void setFrameFilter(int frameIndex, int filterIndex);

    void setActiveFrameFilter(int filterIndex);

    void setFrameBeauty(int frameIndex, int smooth, int whiteSkin);

    void setActiveFrameBeauty(int smooth, int whiteSkin);

    void setFrameCropSuspendForTool(boolean suspend);

    RectF getFrameCropRectInViewIfEnabled();

    void applyFrameCropFromRect(RectF localRect);

    void refreshAfterCropApplied();

    void setTimelineUserInteractionEnabled(boolean enabled);

    void onFrameCropToolCancelled();
}
