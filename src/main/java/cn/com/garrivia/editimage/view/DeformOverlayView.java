/*
 * A touch overlay for editing one sticker's bitmap pixel by pixel while leaving its transform
 * alone. setTarget makes an editable ARGB_8888 copy of the sticker's bitmap and keeps a second
 * copy as the original; it also keeps an int array that mirrors the editable copy. Each drag runs
 * applyBrush once per small step along the path; applyBrush maps the point into bitmap space
 * through the inverted sticker matrix, rewrites the int array and writes back only the brush
 * rectangle. A snapshot is pushed on touch down, which feeds bounded undo/redo stacks of bitmap
 * copies. clearSession ends the session, and cancelChanges first restores the backed-up original.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;

import java.util.ArrayDeque;

/**
 * DeformOverlayView - 变形编辑器专用触摸层
 *
 * 该视图本身绘制一个画笔圆圈（指示作用范围），并接管单指触摸：
 *
 *  1. 按下时若点中另一张贴纸，则切换目标贴纸
 *  2. 拖动时把触点映射到贴纸局部坐标，按当前模式做径向衰减的涂抹 / 凸起 / 凹陷 / 恢复，
 *     用 Sticker.updateBitmap(Bitmap) 直接刷新位图，不改 Matrix —— 贴纸姿态保持不变
 *
 * 变形是像素级操作，本类维护一个内部 undo/redo 位图栈，支持多次回退。
 *
 * 同一时刻只服务一个贴纸（targetSticker）。通过 setTarget(layout, sticker) 注入，
 * 完成后通过 clearSession() 释放。
 */
public class DeformOverlayView extends View {

    /**
     * Called with whether undo and redo are possible: once when registered, then from setTarget,
     * undo, redo, touch down and touch up.
     */
    public interface OnHistoryChangedListener {
        void onHistoryChanged(boolean canUndo, boolean canRedo);
    }

    /**
     * Brush modes. setMode accepts any int; applyBrush checks only for RESTORE, DEFORM and BULGE,
     * so any other value behaves like PINCH.
     */
    public static final int MODE_DEFORM = 0;
    public static final int MODE_BULGE = 1;
    public static final int MODE_PINCH = 2;
    public static final int MODE_RESTORE = 3;

    // 承载目标贴纸的 StickerLayout
    public StickerLayout hostLayout;
    public Sticker targetSticker;

    // 原图备份（用于恢复模式与取消），当前正在被像素级编辑的位图
    public Bitmap originalBitmap;
    /**
     * The editable bitmap handed to the sticker. pixels must always hold its exact contents,
     * row-major with stride equal to its width, because applyBrush reads and writes the array
     * rather than the bitmap.
     */
    public Bitmap currentBitmap;
    public int[] pixels;

    // 触摸状态
    public float touchX, touchY;
    /**
     * Screen point where the last brush step ended; it only advances once the finger has moved a
     * full step, so small moves add up.
     */
    public float lastX, lastY;
    public boolean active;
    /**
     * True once any dab in the current stroke has changed a pixel; touch up uses it to decide
     * whether to keep the snapshot.
     */
    public boolean changed;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();

    // undo/redo 栈 —— 内部像素栈
    private static final int MAX_HISTORY = 5;
    /**
     * Snapshots oldest at the head and newest at the tail; pushHistory keeps each stack at no more
     * than MAX_HISTORY entries and recycles what it evicts.
     */
    public final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    public final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();
    public OnHistoryChangedListener historyListener;

    // 当前笔模式，取值 MODE_*
    public int mode = MODE_DEFORM;
    /**
     * Radius in screen pixels; applyBrush converts it to bitmap pixels with the inverted sticker
     * matrix. strength is the factor used by every mode.
     */
    public float radiusPx = 60f;
    public float strength = 0.30f;

    public DeformOverlayView(Context context) {
        this(context, null);
    }

    public DeformOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeformOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(context, 2));
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(dpToPx(context, 1.5f), 0, dpToPx(context, 1), 0x99000000);
    }

    public void setOnHistoryChangedListener(OnHistoryChangedListener listener) {
        this.historyListener = listener;
        // Reports the current state right away, so a newly registered listener is in sync without
        // waiting for the next stroke.
        notifyHistoryChanged();
    }

    /**
     * Attaches the overlay to the sticker layout; the active sticker, or else the main image, is
     * the first target. Touching another sticker switches to it.
     */
    public void setHostLayout(StickerLayout layout) {
        Sticker active = StickerManager.getInstance().getActiveSticker();
        setTarget(layout, active != null ? active : layout.getMainSticker());
    }

    /**
     * 注入目标贴纸 —— 本类只服务一个贴纸，切换时先 clearSession() 再来一次。
     * 备份原始位图，并以其可编辑副本替换贴纸位图。
     */
    public void setTarget(StickerLayout hostLayout, Sticker sticker) {
        // Drops the previous sticker's backup and history, so undo never reaches across a target
        // switch.
        clearSession();
        this.hostLayout = hostLayout;
        this.targetSticker = sticker;
        // With no sticker or no bitmap, the session keeps the host and target but no bitmaps;
        // touch down then returns before pushing any snapshot.
        if (sticker == null || sticker.getProperties().getCurrentBitmap() == null) {
            return;
        }
        originalBitmap = sticker.getProperties().getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
        currentBitmap = sticker.getProperties().getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
        pixels = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
        currentBitmap.getPixels(pixels, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
        targetSticker.updateBitmap(currentBitmap);
        if (hostLayout != null) hostLayout.invalidate();
        notifyHistoryChanged();
    }

    /**
     * 结束当前会话 —— 不改变贴纸位图（保留最后一次变形成果），只丢弃原图副本、清空栈。
     */
    public void clearSession() {
        recycleAll(undoStack);
        recycleAll(redoStack);
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = null;
        // currentBitmap is dropped but not recycled, because updateBitmap gave it to the sticker,
        // which keeps showing the last result.
        currentBitmap = null;
        pixels = null;
        targetSticker = null;
        hostLayout = null;
        active = false;
        invalidate();
    }

    /**
     * 放弃本次会话中所有变形 —— 把位图恢复为 setTarget 时备份的原图，清空栈。
     */
    public void cancelChanges() {
        if (targetSticker == null || originalBitmap == null) return;
        // The sticker gets a fresh copy because clearSession below recycles originalBitmap.
        targetSticker.updateBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        if (hostLayout != null) hostLayout.invalidate();
        clearSession();
    }

    // ---------- undo / redo ----------

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * 返回当前编辑位图的副本；没有位图时返回 null。
     */
    public Bitmap getCurrentBitmapCopy() {
        // A copy, so the caller still holds a usable bitmap after the session recycles or replaces
        // its own.
        return currentBitmap == null ? null : currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void undo() {
        if (!canUndo() || currentBitmap == null) {
            return;
        }
        // The current state goes onto the redo stack before the newest undo snapshot is loaded;
        // loadBitmap then recycles that popped snapshot.
        pushHistory(redoStack, currentBitmap.copy(Bitmap.Config.ARGB_8888, true));
        Bitmap previous = undoStack.removeLast();
        loadBitmap(previous);
        notifyHistoryChanged();
    }

    public void redo() {
        if (!canRedo() || currentBitmap == null) {
            return;
        }
        pushHistory(undoStack, currentBitmap.copy(Bitmap.Config.ARGB_8888, true));
        Bitmap next = redoStack.removeLast();
        loadBitmap(next);
        notifyHistoryChanged();
    }

    /**
     * Takes ownership of the given bitmap: it copies it into a new currentBitmap, recycles the
     * argument, and rebuilds pixels so the array matches again.
     */
    public final void loadBitmap(Bitmap bitmap) {
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        pixels = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
        currentBitmap.getPixels(pixels, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
        targetSticker.updateBitmap(currentBitmap);
        if (hostLayout != null) hostLayout.invalidate();
    }

    /**
     * With five entries already present, the oldest is removed and recycled before the new one is
     * added, so the size stays at five.
     */
    public static void pushHistory(ArrayDeque<Bitmap> stack, Bitmap bitmap) {
        while (stack.size() >= MAX_HISTORY) {
            Bitmap oldest = stack.removeFirst();
            if (!oldest.isRecycled()) oldest.recycle();
        }
        stack.addLast(bitmap);
    }

    public final void notifyHistoryChanged() {
        if (historyListener != null) {
            historyListener.onHistoryChanged(canUndo(), canRedo());
        }
    }

    // ---------- 笔参数 ----------

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setRadiusPx(float r) {
        // The radius never goes below 12 dp; at density 3, a request for 20 px becomes 36 px.
        this.radiusPx = Math.max(dpToPx(getContext(), 12), r);
        invalidate();
    }

    public void setStrength(float s) {
        // Clamped to 0.05..1; for example, 2 becomes 1 and 0 becomes 0.05.
        this.strength = Math.max(0.05f, Math.min(1f, s));
    }

    public Sticker getTargetSticker() {
        return targetSticker;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Software layer, so the shadow set on the paint in the constructor is drawn with the
        // circle.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (active) {
            canvas.drawCircle(touchX, touchY, radiusPx, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger events are consumed but change nothing, not even the touch point.
        if (event.getPointerCount() > 1) return true;  // 多指触摸直接忽略
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (hostLayout != null) {
                    // If the touch lands on a different sticker, setTarget switches to it and
                    // discards the old history before this stroke starts.
                    Sticker hit = StickerManager.getInstance().findSticker(touchX, touchY);
                    if (hit != null && hit != targetSticker) {
                        setTarget(hostLayout, hit);
                    }
                }
                if (currentBitmap == null || targetSticker == null) return true;
                active = true;
                changed = false;
                lastX = touchX;
                lastY = touchY;
                // A snapshot is pushed on every touch down before anything is painted; ACTION_UP
                // drops it again if the stroke changed nothing. A stroke that changes something
                // discards the redo branch when it ends.
                pushHistory(undoStack, currentBitmap.copy(Bitmap.Config.ARGB_8888, true));
                // Non-deform modes apply one dab at once with zero drag; deform needs movement,
                // because its offset comes from the drag vector.
                if (mode != MODE_DEFORM) changed = applyBrush(touchX, touchY, 0, 0);
                notifyHistoryChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!active) return false;
                float dx = touchX - lastX;
                float dy = touchY - lastY;
                float movedPx = (float) Math.hypot(dx, dy);
                // Dabs are spaced at most 16% of the radius apart, but at least 2 dp. With a 60 px
                // radius, 9.6 px; a 30 px move gives ceil(3.125) = 4 dabs at t = 0.25, 0.5, 0.75
                // and 1, each with a 7.5 px drag.
                float step = Math.max(dpToPx(getContext(), 2), radiusPx * 0.16f);
                if (movedPx >= step) {
                    int brushCount = Math.max(1, (int) Math.ceil(movedPx / step));
                    float sx = lastX, sy = lastY;
                    for (int i = 1; i <= brushCount; i++) {
                        float t = i / (float) brushCount;
                        changed |= applyBrush(sx + dx * t, sy + dy * t, dx / brushCount, dy / brushCount);
                    }
                    lastX = touchX;
                    lastY = touchY;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real lift counts as a click; a cancelled gesture skips it.
                    performClick();
                }
                active = false;
                if (!changed && !undoStack.isEmpty()) {
                    // 空点击不应该污染撤销栈。
                    Bitmap empty = undoStack.removeLast();
                    if (!empty.isRecycled()) empty.recycle();
                }
                // A stroke that changed pixels makes the redo branch meaningless, so it is freed.
                if (changed) recycleAll(redoStack);
                notifyHistoryChanged();
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public final boolean applyBrush(float sx, float sy, float lastSx, float lastSy) {
        // 把屏幕坐标映射到贴纸位图坐标
        if (!targetSticker.getMatrix().invert(matrix)) return false;
        float[] local = {sx, sy};
        // Both the dab centre and the previous point are mapped as points, so the translation
        // cancels when dragX and dragY take their difference, leaving the drag in bitmap space.
        float[] last = {sx - lastSx, sy - lastSy};
        matrix.mapPoints(local);
        matrix.mapPoints(last);
        float localRadius = Math.max(2f, matrix.mapRadius(radiusPx));

        int w = currentBitmap.getWidth(), h = currentBitmap.getHeight();
        float cx = local[0], cy = local[1];
        float dragX = cx - last[0];
        float dragY = cy - last[1];
        // Extra source margin beyond the radius. In deform mode it is the larger drag component
        // times strength: a 10 px drag at 0.3 gives 3. In other modes it is radius × strength / 2:
        // 60 × 0.3 / 2 = 9.
        int margin = mode == MODE_DEFORM
                ? Math.round(Math.max(Math.abs(dragX), Math.abs(dragY)) * strength)
                : Math.round(localRadius * strength * 0.5f);
        int minX = Math.max(0, (int) Math.floor(cx - localRadius - margin - 2));
        int minY = Math.max(0, (int) Math.floor(cy - localRadius - margin - 2));
        int maxX = Math.min(w, (int) Math.ceil(cx + localRadius + margin + 2));
        int maxY = Math.min(h, (int) Math.ceil(cy + localRadius + margin + 2));
        if (maxX <= minX || maxY <= minY) return false;
        int ww = maxX - minX;
        int hh = maxY - minY;
        // Snapshot of the region before writing, so each output pixel samples unmodified
        // neighbours rather than pixels this same dab has already moved.
        int[] src = new int[ww * hh];
        for (int y = 0; y < hh; y++) {
            System.arraycopy(pixels, (minY + y) * w + minX, src, y * ww, ww);
        }
        float r2 = localRadius * localRadius;
        boolean modified = false;
        int minBrushX = Math.max(0, (int) Math.floor(cx - localRadius));
        int minBrushY = Math.max(0, (int) Math.floor(cy - localRadius));
        int maxBrushX = Math.min(w - 1, (int) Math.ceil(cx + localRadius));
        int maxBrushY = Math.min(h - 1, (int) Math.ceil(cy + localRadius));
        for (int y = minBrushY; y <= maxBrushY; y++) {
            for (int x = minBrushX; x <= maxBrushX; x++) {
                float ddx = x - cx, ddy = y - cy;
                float d2 = ddx * ddx + ddy * ddy;
                if (d2 >= r2) continue;
                // t: 中心 1 -> 边缘 0 的衰减系数
                float t = 1f - (float) Math.sqrt(d2) / localRadius;
                // Quadratic falloff: at half the radius, t = 0.5 and falloff = 0.25; at the
                // centre, falloff = 1.
                float falloff = t * t;
                float sourceX, sourceY;
                int index = y * w + x;
                if (mode == MODE_RESTORE) {
                    int originalColor = originalBitmap.getPixel(
                            Math.max(0, Math.min(originalBitmap.getWidth() - 1, x)),
                            Math.max(0, Math.min(originalBitmap.getHeight() - 1, y)));
                    // Blend toward the original; at the centre with strength 0.3, opacity = 1 ×
                    // 0.3 × 1.35 = 0.405, and 1 is reached only at strength ≥ 0.75.
                    float opacity = Math.min(1f, falloff * strength * 1.35f);
                    int current = pixels[index];
                    float inverse = 1f - opacity;
                    int a = Math.round(Color.alpha(current) * inverse + Color.alpha(originalColor) * opacity);
                    int r = Math.round(Color.red(current) * inverse + Color.red(originalColor) * opacity);
                    int g = Math.round(Color.green(current) * inverse + Color.green(originalColor) * opacity);
                    int b = Math.round(Color.blue(current) * inverse + Color.blue(originalColor) * opacity);
                    pixels[index] = Color.argb(a, r, g, b);
                    modified = true;
                    continue;
                }
                if (mode == MODE_DEFORM) {
                    // Backward mapping: each pixel takes the colour that lay behind it along the
                    // drag. With a drag of (10, 0), strength 0.3 and falloff 0.25, the source is
                    // 0.75 px to the left.
                    sourceX = x - dragX * strength * falloff;
                    sourceY = y - dragY * strength * falloff;
                } else {
                    float push = strength * 0.48f * falloff;
                    // With strength 0.3 and falloff 0.25, push = 0.036, so bulge samples at 0.964
                    // of the distance and pinch at 1.036.
                    float scale = mode == MODE_BULGE
                            ? 1f - push   // 凸起：向内采样 → 像素向外推
                            : 1f + push;  // 凹陷：向外采样 → 像素向内吸
                    sourceX = cx + ddx * scale;
                    sourceY = cy + ddy * scale;
                }
                // Nearest-neighbour sampling, clamped to the snapshot region so large offsets at
                // edges repeat the border pixel instead of reading outside src.
                int srcX = Math.max(0, Math.min(ww - 1, Math.round(sourceX - minX)));
                int srcY = Math.max(0, Math.min(hh - 1, Math.round(sourceY - minY)));
                pixels[index] = src[srcY * ww + srcX];
                modified = true;
            }
        }
        if (modified) {
            // 只刷新受影响的矩形区域
            currentBitmap.setPixels(pixels, minBrushY * w + minBrushX, w,
                    minBrushX, minBrushY, maxBrushX - minBrushX + 1, maxBrushY - minBrushY + 1);
            if (hostLayout != null) hostLayout.invalidate();
        }
        return modified;
    }

    /**
     * Empties the stack from the oldest end and recycles each bitmap not already recycled.
     */
    public static void recycleAll(ArrayDeque<Bitmap> stack) {
        while (!stack.isEmpty()) {
            Bitmap bm = stack.removeFirst();
            if (!bm.isRecycled()) bm.recycle();
        }
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 2 dp at density 3 gives 6 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
