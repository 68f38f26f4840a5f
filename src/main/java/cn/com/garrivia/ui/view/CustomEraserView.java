/*
 * Lets the user erase or paint onto a copy of the focused sticker's bitmap with a round brush,
 * drawing that copy through the sticker's matrix and constraining the finger to a quadrilateral
 * hit area. setValidArea must come before setStickerBitmap, because both read areaPoints and the
 * latter also inverts the matrix used to map touches back into bitmap pixels. onTouchEvent moves a
 * cursor circle in view coordinates and strokes editCanvas in bitmap coordinates. When a stroke
 * ends it passes the listener the snapshot taken at ACTION_DOWN and a fresh copy of the edited
 * bitmap.
 */
package cn.com.garrivia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.Sticker;

/**
 * 贴纸抠图控件
 *
 */
public class CustomEraserView extends View {
    /**
     * With DST_IN the destination keeps only as much alpha as the source has, so a stroke whose
     * alpha is 0 clears every pixel it covers.
     */
    public static final PorterDuffXfermode ERASER_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    //笔
    public final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //光标填充色
    public final Paint cursorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 光标画笔
    public final Paint cursorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Mirrors the last setEraserMode call; the cursor outline colour is chosen from it.
     */
    public boolean eraserMode = true;
    public final Paint outlinePaint = new Paint();//绘制抠图区域边框
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Inverse of stickerMatrix, mapping view coordinates to editBitmap pixels so strokes land
     * under the finger.
     */
    public final Matrix inverseMatrix = new Matrix();
    public final Path borderPath = new Path();
    /**
     * Pixel-level copy of borderPath used for touch hit tests; contains() takes ints, so touches
     * are truncated before testing.
     */
    public final Region borderRegion = new Region();
    public final RectF borderBounds = new RectF();
    public final PointF cursorPoint = new PointF();
    /**
     * Fixed inner point (areaPoints[8], areaPoints[9]); a touch outside the area is projected
     * along the line from here towards the finger.
     */
    public final PointF anchorPoint = new PointF();
    //贴纸原图片
    public Bitmap originalBitmap;
    //贴纸编辑图片（会变化）
    public Bitmap editBitmap;
    public Canvas editCanvas;
    public Matrix stickerMatrix;
    //抠图区域绘制状态
    public boolean drawOutline;
    //是否画和游标相等大小的圆
    public Float cursorX, cursorY;
    /**
     * Ten values: four corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, then the anchor x,y.
     */
    public float[] areaPoints;
    public int borderOffset;
    // 屏幕触摸状态
    public boolean isDrawing = false;
    // 上一次点
    public float lastX, lastY;
    //本次抠图完成
    public boolean strokeDrawn;
    //抠图完成监听
    public OnDrawALineToCompleteListener drawListener;

    /**
     * Every constructor ends in initPaints so the paints are configured before any drawing.
     */
    public CustomEraserView(Context context) {
        super(context);
        initPaints();
    }

    public CustomEraserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomEraserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomEraserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public final void initPaints() {
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        // 40dp brush; onDraw uses half of it as the cursor radius, e.g. 20px on a density-1
        // screen.
        eraserPaint.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
        // Starts in eraser mode, so the colour argument 0 is not used here.
        setEraserMode(true, 0);

        cursorFillPaint.setColor(0x4D000000);
        cursorFillPaint.setStyle(Paint.Style.FILL);

        cursorStrokePaint.setStyle(Paint.Style.STROKE);
        cursorStrokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        outlinePaint.setColor(0xFFFFFF00);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setStyle(Paint.Style.STROKE);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

    }

    /**
     * 替换当前的贴纸图片
     *
     * @param bitmap
     */
    public void changePaintBitmap(@NonNull final Bitmap bitmap) {
        if (editBitmap == null)
            return;

        // editCanvas and the stroke coordinates are tied to the current size, so a bitmap of a
        // different size is ignored.
        if (bitmap.getWidth() != editBitmap.getWidth() || bitmap.getHeight() != editBitmap.getHeight())
            return; // 图片大小既然不同，画布无法同步

        if (!editBitmap.isRecycled())
            editBitmap.recycle();

        // A mutable ARGB_8888 copy is required because a Canvas can only draw into a mutable
        // bitmap.
        editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(editBitmap);
        invalidate();
    }

    public Bitmap getCurrentBitmap() {
        return editBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (editBitmap != null && !editBitmap.isRecycled())
            editBitmap.recycle();

        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (editBitmap != null) // 将编辑后的图像绘制到当前视图上
        {
            // stickerMatrix maps bitmap pixels to view coordinates, so the edit appears exactly
            // over the sticker.
            canvas.drawBitmap(editBitmap, stickerMatrix, bitmapPaint);
        }

        if (drawOutline) {
            // Joins the four corners in order to outline the quadrilateral; the anchor pair is not
            // used.
            canvas.drawLine(areaPoints[0], areaPoints[1], areaPoints[2], areaPoints[3], outlinePaint);
            canvas.drawLine(areaPoints[2], areaPoints[3], areaPoints[4], areaPoints[5], outlinePaint);
            canvas.drawLine(areaPoints[4], areaPoints[5], areaPoints[6], areaPoints[7], outlinePaint);
            canvas.drawLine(areaPoints[6], areaPoints[7], areaPoints[0], areaPoints[1], outlinePaint);
        }

        if (cursorX != null) // 绘制手指位置
        {
            float radius = eraserPaint.getStrokeWidth() / 2;
            canvas.drawCircle(cursorX, cursorY, radius, cursorFillPaint);
            canvas.drawCircle(cursorX, cursorY, radius, cursorStrokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the hit region is rebuilt after the size change has been applied.
        post(() -> updateBorderHitArea());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editBitmap == null)
            return false;//没有需要抠图的贴纸


        float rawX = event.getX();//event对象保存的是整个控件的坐标
        float rawY = event.getY();

        int touchX = (int) rawX;
        int touchY = (int) rawY;

        boolean valid = borderRegion.contains(touchX, touchY);//手指刚按在这个区域上(否则无效)
        // 实时计算约束逻辑
        if (valid) {
            // Inside the area the cursor follows the finger exactly.
            cursorPoint.set(rawX, rawY);
        } else {
            // 如果手指不在路径内，计算手指向锚点方向的线段与path边缘的交点
            float dirX = rawX - anchorPoint.x, dirY = rawY - anchorPoint.y;

            float[] intersect = new float[2];
            float penRadius = eraserPaint.getStrokeWidth() / 2;
            float minDistanceSq = Float.MAX_VALUE; // 找出离手指最近的交点

            // 遍历Path边缘的线段
            PathMeasure pathMeasure = new PathMeasure(borderPath, true);
            float len, distance = 0, step;
            float[] p1 = new float[2], p2 = new float[2];
            // Walks each contour as chords about 4px long, testing each chord against the
            // anchor-to-finger segment.
            do {
                len = pathMeasure.getLength();

                // Inside a do-while, continue jumps to nextContour(), so a zero-length contour is
                // skipped, not retried.
                if (len <= 0)
                    continue;

                step = 4;
                pathMeasure.getPosTan(0, p1, null);

                // The 0.1 margin lets a step that lands just past len still run, with its end
                // clamped to len.
                for (float d = step; d <= len + 0.1f; d += step) {
                    distance = Math.min(d, len);
                    pathMeasure.getPosTan(distance, p2, null);
                    float sx = p1[0], sy = p1[1], ex = p2[0], ey = p2[1];

                    // Cross product of the ray and the chord; near zero means they are parallel
                    // and cannot meet at one point.
                    float denominator = dirX * (ey - sy) - dirY * (ex - sx);
                    if (Math.abs(denominator) < 0.000001f) {
                        p1[0] = p2[0];
                        p1[1] = p2[1];
                        continue;
                    }

                    float t = ((sx - anchorPoint.x) * (ey - sy) - (sy - anchorPoint.y) * (ex - sx)) / denominator;
                    float s = ((sx - anchorPoint.x) * dirY - (sy - anchorPoint.y) * dirX) / denominator;

                    // An intersection counts only if it lies on both the ray (t) and the chord
                    // (s).
                    if (t < 0 || t > 1 || s < 0 || s > 1) {
                        p1[0] = p2[0];
                        p1[1] = p2[1];
                        continue; // 限制在线段范围内
                    }

                    // 计算交点坐标
                    intersect[0] = anchorPoint.x + t * dirX;
                    intersect[1] = anchorPoint.y + t * dirY;

                    // 计算交点到手指的距离平方。
                    float distSq = (intersect[0] - rawX) * (intersect[0] - rawX) + (intersect[1] - rawY) * (intersect[1] - rawY);
                    // minDistanceSq only records that an intersection was found; intersect keeps
                    // the coordinates of the latest one.
                    if (distSq < minDistanceSq)
                        minDistanceSq = distSq;

                    p1[0] = p2[0];
                    p1[1] = p2[1];
                }
            } while (pathMeasure.nextContour()); // 注意必须遍历所有轮廓


            // 如果找到了交点，则将光标设置在交点向锚点内收笔触半径处，否则使用锚点
            if (minDistanceSq != Float.MAX_VALUE) {
                float interX = intersect[0], interY = intersect[1];

                // 进一步约束在交点连线上
                float offsetX = interX - anchorPoint.x, offsetY = interY - anchorPoint.y;

                float mod = (float) Math.hypot(offsetX, offsetY);
                if (mod < 0.001f)
                    cursorPoint.set(anchorPoint.x, anchorPoint.y);
                else {
                    // Pulls the cursor back from the border towards the anchor by the brush
                    // radius: anchor (100,100), intersection (200,100) and radius 20 give cursor
                    // (180,100).
                    cursorPoint.set(interX - (offsetX / mod) * penRadius, interY - (offsetY / mod) * penRadius);
                }
            } else // 未找到交点时退回锚点，防止光标消失
                cursorPoint.set(anchorPoint.x, anchorPoint.y);
        }

        // 更新绘图
        float pointX = cursorPoint.x;
        float pointY = cursorPoint.y;

        cursorX = pointX;
        cursorY = pointY;

        float[] drawPoints = {cursorX, cursorY};
        // Converts the cursor from view coordinates into editBitmap pixel coordinates for
        // editCanvas.
        inverseMatrix.mapPoints(drawPoints);
        float drawPointX = drawPoints[0];
        float drawPointY = drawPoints[1];

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 仅在有效区域内按下时开始绘制
                isDrawing = valid;
                strokeDrawn = false;
                if (!isDrawing)
                    return true;

                cursorX = pointX;
                cursorY = pointY;
                invalidate();
                lastX = drawPointX;
                lastY = drawPointY; // 记录笔触起点

                // Snapshot of the bitmap before the stroke, handed to the listener as the "before"
                // image when the stroke ends.
                originalBitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
                strokeDrawn = false;
                return true; // 重要：返回true以接收ACTION_MOVE事件

            case MotionEvent.ACTION_MOVE:
                cursorX = pointX;
                cursorY = pointY;
                // Rechecks the raw finger position, so outside the area the cursor still moves but
                // nothing is drawn and lastX/lastY keep the last point inside.
                valid = borderRegion.contains(touchX, touchY);
                if (isDrawing && valid) {
                    // 只在有效区域绘制
                    editCanvas.drawLine(lastX, lastY, drawPointX, drawPointY, eraserPaint);
                    lastX = drawPointX;
                    lastY = drawPointY;
                    strokeDrawn = true;
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                // The listener runs only if at least one segment was drawn, and it receives its
                // own copy so later strokes don't change it.
                if (strokeDrawn && drawListener != null)
                    drawListener.onDrawALineToComplete(originalBitmap, editBitmap.copy(Bitmap.Config.ARGB_8888, true));
                return true;

            default:
                // Any other action, including a second finger going down, is not consumed.
                return false;
        }
    }


    /**
     * 设置抠图/擦除模式
     */
    public void setEraserMode(boolean isEraser, int paintColor) {
        this.eraserMode = isEraser;
        if (isEraser) {
            // The colour is irrelevant in eraser mode; alpha 0 with DST_IN is what clears the
            // pixels.
            eraserPaint.setColor(0xFFFFFFFF);
            eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(ERASER_XFERMODE);
        } else {
            eraserPaint.setColor(paintColor);
            eraserPaint.setAlpha(255);
            // A null xfermode restores normal source-over drawing, so the colour is painted on.
            eraserPaint.setXfermode(null);
        }
        // 更新光标样式以匹配模式
        int cursorColor = eraserMode ? Color.YELLOW : paintColor;
        cursorStrokePaint.setColor(cursorColor);
        invalidate();
    }

    public void setOnDrawALineToCompleteListener(OnDrawALineToCompleteListener listener) {
        this.drawListener = listener;
    }

    /**
     * 设置贴纸图片及其变换矩阵
     */
    public void setStickerBitmap(@NonNull Bitmap bitmap, Matrix matrix) {
        // Must run after setValidArea, since areaPoints[8] and [9] are read below; the focused
        // sticker must also be set.
        originalBitmap = bitmap;
        editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Sticker type 0 uses the plain quad as its border with a drawn outline; other types use
        // the quad grown by borderOffset and no outline.
        drawOutline = StickerManager.getInstance().getFocusedSticker().getProperties().getType() == 0;
        stickerMatrix = matrix;
        editCanvas = new Canvas(editBitmap);

        // Recomputed here because each new matrix changes how touches map into the bitmap.
        stickerMatrix.invert(inverseMatrix);
        float xL = areaPoints[8];
        float yR = areaPoints[9];
        anchorPoint.set(xL, yR);
        invalidate();
    }

    /**
     * 设置可抠图区域及边框外扩的像素
     */
    public void setValidArea(float[] points, int offset) {
        areaPoints = points;
        this.borderOffset = offset;
        // The region is rebuilt at once so touches are checked against the new area.
        updateBorderHitArea();
        float xL = areaPoints[8];
        float yR = areaPoints[9];
        anchorPoint.set(xL, yR);
    }

    public void setStrokeWidth(float width) {
        eraserPaint.setStrokeWidth(width);
        // Cursor outline is a quarter of the brush width but never under 2px: 40 gives 10, 4 gives
        // 2.
        float cursorStrokeWidth = Math.max(2f, width / 4f);
        cursorStrokePaint.setStrokeWidth(cursorStrokeWidth);
        invalidate();
    }

    public void updateBorderHitArea() {
        Sticker focused = StickerManager.getInstance().getFocusedSticker();

        borderPath.reset();
        if (focused.getProperties().getType() == 0) {

            borderPath.moveTo(areaPoints[0], areaPoints[1]);
            borderPath.lineTo(areaPoints[2], areaPoints[3]);
            borderPath.lineTo(areaPoints[4], areaPoints[5]);
            borderPath.lineTo(areaPoints[6], areaPoints[7]);
        } else {
            // Grows the quad along the screen axes; with offset 10 a top-left corner at (50,50)
            // becomes (40,40).
            borderPath.moveTo(areaPoints[0] - borderOffset, areaPoints[1] - borderOffset);//左上
            borderPath.lineTo(areaPoints[2] + borderOffset, areaPoints[3] - borderOffset);//右上
            borderPath.lineTo(areaPoints[4] + borderOffset, areaPoints[5] + borderOffset);//右下
            borderPath.lineTo(areaPoints[6] - borderOffset, areaPoints[7] + borderOffset);//左下
        }
        borderPath.close();
        borderPath.computeBounds(borderBounds, true);
        // The clip rectangle is the path bounds truncated to ints, so the region covers the path
        // and nothing outside its bounds.
        Region clip = new Region((int) borderBounds.left, (int) borderBounds.top, (int) borderBounds.right, (int) borderBounds.bottom);
        borderRegion.setPath(borderPath, clip);
    }

    /**
     * 贴纸image绘制完成后，对贴纸image的BitMap进行监听
     */
    public interface OnDrawALineToCompleteListener {

        /**
         * 本次抠图的原始贴纸 & 原始贴纸生成editBitmap
         *
         * @param originalBitmap 原始贴纸BitMap
         * @param newBitmap      editBitmap
         */
        void onDrawALineToComplete(@NonNull Bitmap originalBitmap, @NonNull Bitmap newBitmap);
    }
}
