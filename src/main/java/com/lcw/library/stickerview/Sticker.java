/*
 * A sticker that turns raw touch events into translate, scale and rotate calls, and reports clicks
 * together with its text. The inherited mMode field tracks the gesture: 0 after reset, 1 once the
 * first finger is down, and 2 once exactly two fingers are down. In mode 1 the finger either drags
 * the sticker or, when remain is true, scales and rotates it around its mapped center. In mode 2
 * the two fingers scale and rotate it relative to each other. The PointF fields carry state
 * between events, so each down event must reach onTouch before its matching moves.
 */
package com.lcw.library.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

public class Sticker extends BaseSticker {
    /** 上次触摸点的位置*/
    public final PointF lastTouch = new PointF();
    /** 上次在两指触控的初始状态下的向量*/
    public final PointF lastVector = new PointF();
    /** 当前移动过程中的向量*/
    public final PointF currentVector = new PointF();
    /** 记录第一根手指的坐标*/
    public final PointF firstPoint = new PointF();
    /** 记录第二根手指的坐标*/
    public final PointF secondPoint = new PointF();
    public float lastDistance;
    /** 存储文本内容*/
    public final String text;
    /** 定义贴纸被点击的监听器*/
    public OnClickTextStickerListener textClickListener = null;


    /**
     * Takes the center of the sticker bitmap bounds and maps it through the sticker matrix,
     * returning the transformed center as a new two-element array.
     */
    public float[] getCenterScreenXY(){
        RectF rectF = getStickerBitmapBound();
        float[] src = new float[]{rectF.centerX(), rectF.centerY()};
        float[] dst = new float[2];
        getMatrix().mapPoints( dst, src);
        return dst;
    }

    public Sticker(Context context, Bitmap paint,
                   String path) {
        // Defaults the text to an empty string and both offsets to -1, which are passed unchanged
        // to the superclass.
        this(context, paint, path, "", -1, -1);
    }

    public Sticker(Context context, Bitmap paint,
                   String path,String text, float xOff, float yOff ) {
         super(context, paint, path, xOff, yOff);
        this.text = text;
    }

    /**
     * 计算两个向量之间的夹角
     */
    public float calculateDegrees(PointF tmpPoint, PointF cpyPoint) {
        // Returns the signed angle from tmpPoint to cpyPoint. From (1,0) to (0,1), atan2 gives 0
        // and π/2, so the result is 90 degrees. Each atan2 value lies in [-π, π], so the result
        // can approach ±360 when a vector crosses the negative x axis; that value is the same
        // rotation modulo 360.
        float radian0 = (float) Math.atan2(tmpPoint.y, tmpPoint.x);
        float radian1 = (float) Math.atan2(cpyPoint.y, cpyPoint.x);
        return (float) Math.toDegrees(radian1 - radian0);
    }
    /**
     * 测量两点之间的距离：f=sqrt((x1-x2)² + (y1-y2)²)
     */
    public float calculateDistance(PointF tmpPoint, PointF cpyPoint) {
        float x = tmpPoint.x - cpyPoint.x;
        float y = tmpPoint.y - cpyPoint.y;
        return (float)Math.sqrt(x * x + y * y);
    }

    public float[] getScreenXY() {
        // Returns a new array holding the first two entries of mDstPoints, not the array itself.
        return new float[]{mDstPoints[0], mDstPoints[1]};

    }
    public String getText(){
        return text;
    }




    @Override
    public void onTouch(MotionEvent event,boolean remain) {

        // Masking with ACTION_MASK strips the pointer index from the action, so the pointer cases
        // below match whichever finger caused the event.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
                // 初始化坐标，进入单指拖动模式
                mMode = 1;
                lastTouch.set(event.getX(), event.getY());
                // With remain set, the gesture starts from the vector between the sticker center
                // and the touch point, so later moves scale and rotate around that center.
                if( remain ){
                    firstPoint.set( getCenterScreenXY()[0], getCenterScreenXY()[1]);
                    secondPoint.set(event.getX(0), event.getY(0));
                    // 以贴纸中心为基准点计算上次的向量和触摸点之间的距离
                    lastVector.set( firstPoint.x - secondPoint.x, firstPoint.y - secondPoint.y);
                    lastDistance = calculateDistance(firstPoint, secondPoint);
                }
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger going down does not restart the two-finger state.
                if (event.getPointerCount() == 2) {
                    // 进入双指缩放模式
                    mMode = 2;
                    // 记录一下用户的触摸点
                    firstPoint.set(event.getX(0), event.getY(0));
                    secondPoint.set(event.getX(1), event.getY(1));
                    // 记录此时两个触摸点所形成的向量
                    lastVector.set( firstPoint.x - secondPoint.x, firstPoint.y - secondPoint.y);
                    // 记录两个触摸点之间的距离长度
                    lastDistance = calculateDistance(firstPoint, secondPoint);
                }
                break;
            // 副点离开
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers leaves mMode at 2, so moves with a single pointer do
                // nothing until ACTION_UP resets the state.
                break;
            // 主点离开
            case MotionEvent.ACTION_UP:
                reset();
                break;
            // 手指移动
            case MotionEvent.ACTION_MOVE:
                // 根据当前模式处理移动
                if (mMode == 1) {
                    if( remain ) {
                        // 以贴纸中心作为第一个点
                        firstPoint.set( getCenterScreenXY()[0], getCenterScreenXY()[1]);
                        // 获取触摸点坐标
                        secondPoint.set(event.getX(0), event.getY(0));
                        // 计算本次两点距离
                        float disCur = calculateDistance(firstPoint, secondPoint);
                        // 计算手指缩放的比例
                        float cons = disCur / lastDistance;
                        // Scale factors are incremental: if the distance grows from 100 to 120,
                        // the sticker scales by 1.2, and the next move divides by 120 rather than
                        // the starting 100.
                        scale(cons, cons);
                        lastDistance = disCur;
                        currentVector.set(firstPoint.x - secondPoint.x, firstPoint.y - secondPoint.y);
                        // Rotates by the angle turned since the previous move, then stores the
                        // current vector as the new baseline.
                        float degrees = calculateDegrees(lastVector, currentVector);
                        rotate( degrees);
                        lastVector.set(currentVector.x,currentVector.y);
                    } else{
                        // Without remain, the sticker moves by the finger's offset since the last
                        // event.
                        translate( event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                        lastTouch.set( event.getX(), event.getY());
                    }
                }
                // This is a separate if rather than an else, but the mode 1 branch never changes
                // mMode, so at most one branch acts on each move.
                if( mMode == 2) {
                    if (event.getPointerCount() == 2) {
                        // 重新获取第一个触摸点坐标
                        firstPoint.set(event.getX(0), event.getY(0));
                        // 获取第二个触摸点坐标
                        secondPoint.set(event.getX(1), event.getY(1));
                        // 计算本次两点距离
                        float disCur = calculateDistance(firstPoint, secondPoint);
                        // 计算手指缩放的比例
                        float cons = disCur / lastDistance;

                        // Follows the same incremental rule as the single-finger case, using the
                        // ratio of the current finger distance to the previous one.
                        scale(cons, cons);
                        lastDistance = disCur;
                        currentVector.set(firstPoint.x - secondPoint.x, firstPoint.y - secondPoint.y);
                        float degrees = calculateDegrees(lastVector, currentVector);
                        rotate(degrees);
                        lastVector.set(currentVector.x, currentVector.y);
                    }
                }

                break;
            default:
                break;
        }

    }
    /**
     * 重置
     */
    public void reset() {
        // firstPoint and secondPoint are not cleared, because every path sets them before reading
        // them.
        lastTouch.set(0, 0);
        lastVector.set(0, 0);
        currentVector.set(0, 0);
        lastDistance = 0;
        mMode = 0;
    }

    /* 定义被点击*/
     public interface OnClickTextStickerListener {
        /**
         * content receives the sticker text, and x and y receive the first mapped destination
         * point.
         */
        void onClick(String content, float x, float y);
     }

    /** 设置被点击*/
    public void setTextClickListener(OnClickTextStickerListener listener) {
        textClickListener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void onClick() {
        // 回调点击监听
        if( textClickListener != null ){
            textClickListener.onClick(text, mDstPoints[0], mDstPoints[1]);
        }
    }
}
