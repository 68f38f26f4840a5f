/*
 * Contract for a drawable item that handles touch events and can be moved, scaled by separate x
 * and y factors, and rotated by degrees.
 */
package com.lcw.library.stickerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface ISupportOperation {

    void onDraw(Canvas canvas, Paint mPaint);

    void onTouch(MotionEvent event,boolean remain);
    /** 控制图片平移*/
    void translate( float dx, float dy);
    /** 控制图片缩放*/
    void scale( float deltaX,  float deltaY);

    void rotate(float degrees);
}
