/*
 * Concrete sticker that adds per-sticker touch state and two-finger scale and rotate on top of
 * BaseSticker. Callers fill pointerOne and pointerTwo for each event, and applyPinch turns the
 * change since the previous event into scale and rotate calls; setFocusCancelable coordinates one
 * flag across every sticker in StickerManager's list.
 */
package cn.com.garrivia.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

/**
 * 贴纸封装对象
 */

public final class Sticker extends BaseSticker {

    public final PointF downPoint = new PointF();
    public final PointF previousVector = new PointF();    // 记录上一次触摸事件两指所表示的向量
    public final PointF currentVector = new PointF();     // 记录当前触摸事件两指所表示的向量
    /**
     * Pointer distance from the previous event; at or below 0.001 scaling is skipped, so it needs
     * seeding when a gesture starts.
     */
    public float lastDistance;
    public final PointF pointerOne = new PointF();
    public final PointF pointerTwo = new PointF();
    public StickerLayoutHolder touchState;

    public Sticker(Context context, Bitmap bitmap, int type) {
        this(context, bitmap, new StickerProperties(type));
    }

    public Sticker(Context context, Bitmap bitmap, StickerProperties stickerProperties) {
        super(context, bitmap, stickerProperties);
    }

    public void setFocusCancelable(boolean focusCancelable) {
        // Clearing the flag first sets it back to true on every listed sticker, so afterwards this
        // one is the only non-cancelable sticker among them.
        if (!focusCancelable) {
            List<Sticker> lists = StickerManager.getInstance().getStickerList();
            for (int i = 0; i < lists.size(); i++) {
                Sticker sticker = lists.get(i);
                if (sticker != null && !sticker.properties.focusCancelable) {
                    sticker.properties.focusCancelable = true;
                }
            }
        }
        properties.focusCancelable = focusCancelable;
    }


    /**
     * Scales and rotates by the change of the vector between the two pointers.
     */
    public final void applyPinch() {
        float dx = pointerOne.x - pointerTwo.x;
        float dy = pointerOne.y - pointerTwo.y;
        float currentDistance = (float) Math.sqrt(dx * dx + dy * dy);
        if (lastDistance > 0.001f) {
            // Ratio of distances: fingers going from 200 to 300 apart scale by 1.5 around the
            // center.
            float scaleDelta = currentDistance / lastDistance;
            scale(scaleDelta, scaleDelta);
        }
        lastDistance = currentDistance;

        currentVector.set(pointerOne.x - pointerTwo.x, pointerOne.y - pointerTwo.y);
        // Angle change in radians between the two vectors; from (100, 0) to (0, 100) gives pi/2,
        // so 90 degrees. A jump near 360 when the vector crosses the negative x axis yields the
        // same matrix as the small turn.
        float degrees = (float) Math.atan2(currentVector.y, currentVector.x)
                - (float) Math.atan2(previousVector.y, previousVector.x);
        rotate((float) Math.toDegrees(degrees));
        previousVector.set(currentVector.x, currentVector.y);
    }


}
