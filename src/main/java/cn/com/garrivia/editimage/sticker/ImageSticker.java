/*
 * Wraps a sticker bitmap and turns touch gestures into the translate, scale and rotate calls
 * inherited from BaseImageSticker. onTouch runs a small state machine in mMode (0 idle, 1 one
 * finger, 2 two fingers) and reuses the PointF fields as scratch points across the events of one
 * gesture, which reset() clears on ACTION_UP. With scaleEnable set, a one-finger drag scales and
 * rotates around the sticker's on-screen center instead of moving it. setCanCancelFocus walks
 * ImageStickerManager's list so that pinning one sticker unpins all the others.
 */
package cn.com.garrivia.editimage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

public class ImageSticker extends BaseImageSticker {
    /**
     * When false, the layout neither moves focus to another sticker nor clears focus on an
     * empty-space touch.
     */
    public boolean canCancelFocus = true;
    /**
     * Distance measured at the previous event. Each move scales by new/last, so scaling
     * accumulates step by step: going from 100 px to 150 px applies a factor of 1.5 for that step.
     */
    public float lastDistance;
    /**
     * Last single-finger position, used as nowTouch in onTouch. Translation is the delta from this
     * point.
     */
    public final PointF lastTouch = new PointF();
    /**
     * Previous vector between the two tracked points. The angle between this vector and
     * currentVector is the rotation applied on each move.
     */
    public final PointF lastVector = new PointF();
    public final PointF currentVector = new PointF();
    /**
     * Scratch points that onTouch names lastToVector and currentToVector. Their contents only
     * matter within a single event.
     */
    public final PointF firstPoint = new PointF();
    public final PointF secondPoint = new PointF();
    public OnClickStickerListener clickListener = null;


    public ImageSticker(Context context, Bitmap bitmap, String type) {
        // Delegates with empty text and -1 for both rotate and scale.
        this(context, bitmap, type, "", -1, -1);
    }

    public ImageSticker(Context context, Bitmap bitmap, String type, String text, float rotate, float scale) {
        this(context, bitmap, type, text, rotate, scale, false);
    }

    /**
     * 构造函数
     */
    public ImageSticker(Context context, Bitmap bitmap, String type, String text, float rotate,
                        float scale, boolean isMirror) {
        super(context, bitmap, type, rotate, scale, isMirror);
        mText = text;
    }

    // 获取中心点位置
    public float[] getCenterScreenXY() {
        //获取当前图对象的边界
        RectF rect = getStickerBitmapBound();
        //最后将图片中心点X,Y放入point f数组中
        float[] pointF = new float[2];
        pointF[0] = rect.centerX();
        pointF[1] = rect.centerY();

        float[] coords = new float[2];

        // Maps the bound's center through the sticker matrix into view coordinates. The one-finger
        // scale/rotate mode pivots around this point.
        getMatrix().mapPoints(coords, pointF);

        return coords;
    }


    // 获取屏幕坐标
    public float[] getScreenXY() {
        // Returns the first x,y pair of mDstPoints.
        return new float[]{mDstPoints[0], mDstPoints[1]};
    }


    /**
     * Euclidean distance between the points; for example, (0,0) to (3,4) gives 5.
     */
    public float calculateDistance(PointF prev, PointF curr) {
        float delx = prev.x - curr.x;
        float dely = prev.y - curr.y;
        return (float)Math.sqrt(delx * delx + dely * dely);
    }

    /**
     * 计算两个向量的夹角
     */
    public float  calculateDegrees(PointF prev, PointF curr) {
        // Takes the atan2 angle of each vector and returns the signed difference in degrees,
        // without wrapping. (1,0) to (0,1) gives 90, but crossing the negative x axis, as from
        // 170° to -170°, gives -340.
        float degree = (float)Math.atan2(prev.y, prev.x);
        float curDegree = (float)Math.atan2(curr.y, curr.x);
        return (float)Math.toDegrees(curDegree - degree);
    }


    public void onClick() {
        if (clickListener != null) {
            clickListener.onClickSticker(this);
        }
    }

    // 获取是否可以取消焦点
    public boolean isCanCancelFocus () {
        return canCancelFocus;
    }


    public interface OnClickStickerListener {
        void onClickSticker(ImageSticker imageSticker);
    }
    public interface OnFocusStickerListener {
        void onFocusSticker(ImageSticker imageSticker);
    }

    //设置当前画面是否可以取消焦点
    public void setCanCancelFocus (boolean cancel) {
        // Before pinning this sticker, restores true on every other listed sticker that was
        // pinned, so only this one stays pinned. The nested call passes true, so it skips this
        // branch and cannot recurse further.
        if (!cancel) {
            // 将其他不可取消焦点的贴图恢复为可取消焦点
            List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
            for (int i = 0; i < imageStickers.size(); i++) {
                ImageSticker imageSticker = imageStickers.get(i);
                if (imageSticker != null && !imageSticker.isCanCancelFocus()) {
                    imageSticker.setCanCancelFocus(true);
                }
            }
        }

        canCancelFocus = cancel;
    }

    public void setTextClickListener(OnClickStickerListener listener) {
        clickListener = listener;
    }

    @Override
    public void onTouch(MotionEvent event, boolean scaleEnable) {
        // 主贴纸（背景）不响应触摸
        if (getStickerType().equals("0")) {
            return;
        }

        // Masks out the pointer-index bits so that ACTION_POINTER_DOWN matches its case.
        int touchCount = event.getAction() & MotionEvent.ACTION_MASK;
        // Aliases of the fields, so writes through these locals change the fields themselves.
        PointF nowTouch = lastTouch;
        PointF currentToVector = secondPoint;
        PointF lastToVector = firstPoint;
        float newDistance;

        switch (touchCount) {
            case MotionEvent.ACTION_DOWN:
                mMode = 1;
                nowTouch.set(event.getX(), event.getY());
                // 如果支持对角度和大小也进行转换, 则需要记录上一次的角度信息
                if (scaleEnable) {
                    lastToVector.set(getCenterScreenXY()[0], getCenterScreenXY()[1]);
                    currentToVector.set(event.getX(0), event.getY(0));
                    // Stores the vector from the finger to the center. Its angle and length are
                    // the baseline that later moves compare against.
                    lastVector.set(lastToVector.x - currentToVector.x,
                            lastToVector.y - currentToVector.y);

                    lastDistance = calculateDistance(lastToVector, currentToVector);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mMode == 1) {
                    if (scaleEnable) {
                        lastToVector.set(getCenterScreenXY()[0], getCenterScreenXY()[1]);
                        currentToVector.set(event.getX(0), event.getY(0));
                        // Scales by the ratio of the finger-to-center distance, then rotates by
                        // the change in that vector's angle. For example, a distance going from
                        // 100 to 120 px scales by 1.2.
                        float distance = calculateDistance(lastToVector, currentToVector);
                        mScale = distance / lastDistance;
                        scale(mScale, mScale);
                        lastDistance = distance;

                        currentVector.set(lastToVector.x - currentToVector.x,
                                lastToVector.y - currentToVector.y);
                        mRotate = calculateDegrees(lastVector, currentVector);
                        rotate(mRotate);

                        lastVector.set(currentVector.x, currentVector.y);
                    } else {
                        // Moves by the delta since the last event, then advances the reference
                        // point so deltas are not counted twice.
                        translate(event.getX() - nowTouch.x, event.getY() - nowTouch.y);
                        nowTouch.set(event.getX(), event.getY());
                    }
                }
                // Two-finger mode only acts while exactly two pointers are down. After one finger
                // lifts, mMode stays 2 and further moves are ignored until ACTION_UP resets.
                if (mMode == 2 && event.getPointerCount() == 2) {
                    lastToVector.set(event.getX(0), event.getY(0));
                    currentToVector.set(event.getX(1), event.getY(1));
                    newDistance = calculateDistance(lastToVector, currentToVector);
                    mScale = newDistance / lastDistance;
                    scale(mScale, mScale);
                    lastDistance = newDistance;

                    currentVector.set(lastToVector.x - currentToVector.x,
                            lastToVector.y - currentToVector.y);
                    mRotate = calculateDegrees(lastVector, currentVector);
                    rotate(mRotate);

                    lastVector.set(currentVector.x, currentVector.y);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second pointer starts two-finger mode, replacing a
                // one-finger mode 1. A third pointer leaves the baseline unchanged.
                if (event.getPointerCount() == 2) {
                    mMode = 2;
                    lastToVector.set(event.getX(0), event.getY(0));
                    currentToVector.set(event.getX(1), event.getY(1));
                    lastVector.set(lastToVector.x - currentToVector.x,
                            lastToVector.y - currentToVector.y);
                    lastDistance = calculateDistance(lastToVector, currentToVector);
                }
                break;

            case MotionEvent.ACTION_UP:
                reset();
                break;
        }
    }

    // 重置触摸参数
    public void reset() {
        lastTouch.set(0, 0);
        lastVector.set(0, 0);
        currentVector.set(0, 0);
        lastDistance = 0;

        // With mode 0, move events do nothing until the next ACTION_DOWN.
        mMode = 0;
    }
}
