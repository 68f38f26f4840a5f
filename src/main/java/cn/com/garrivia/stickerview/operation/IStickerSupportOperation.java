package cn.com.garrivia.stickerview.operation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 根据不同框内类型，其操作也不同，分开来管理
 */
public interface IStickerSupportOperation {
    /**
     * @param ax onTouch 时的移动值
     * @param ay onTouch 时的移动值
     */
    void translate(float ax, float ay);

    /**
     * @param arotate onTouch 时的旋转值
     */
    void rotate(float arotate);

    /**
     * @param scaleX onTouch 时的缩放值
     * @param scaleY onTouch 时的缩放值
     */
    void scale(float scaleX, float scaleY);

    /**
     * isTextChanged tells the operation whether the text content changed along with this event.
     */
    void onTouch(MotionEvent event, boolean isTextChanged);

    void onDraw(Canvas canvas, Paint paint);
}
