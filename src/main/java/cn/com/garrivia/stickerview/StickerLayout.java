/*
 * Holds a stack of stickers kept by the shared StickerManager, draws them in list order, and turns
 * touch events into selection, dragging, pinch scaling and the delete, menu, copy and zoom-handle
 * buttons. Index 0 of the manager list is drawn first and so lies underneath, while every hit test
 * walks the list from the last index down so the topmost sticker wins. The main sticker is kept at
 * index 0 and refitted whenever the view size changes, and the other stickers are moved with it.
 * Export runs the same onDraw path into an offscreen bitmap with the exporting flag raised, and
 * listeners report count changes, deletions, clicks and cleared focus.
 */
package cn.com.garrivia.stickerview;

import cn.com.garrivia.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.task.ActivityTask;
import cn.com.garrivia.stickerview.databinding.PopupStickerMenuBinding;
import cn.com.garrivia.stickerview.text.TextAnimationEvaluator;
import cn.com.garrivia.stickerview.text.TextProperties;
import strings.StringBuilds;
import tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

/** View that draws the stickers and lets the user move, scale, copy, delete and reorder them by touch. */
public final class StickerLayout extends View implements View.OnTouchListener {
    public static final int MAIN_TYPE = StickerType.MAIN;
    /**
     * Comes from StickerManager.getInstance, so every StickerLayout instance reads and edits the
     * same sticker list.
     */
    public final StickerManager stickerManager = StickerManager.getInstance();
    public Paint paint;
    public Sticker touchedSticker;
    public OnFocusClearedListener focusClearedListener;
    public OnStickerCountChangedListener stickerCountChangedListener;
    public OnStickerDeletedListener stickerDeletedListener;
    public OnStickerClickListener stickerClickListener;
    public OnStickerChangedListener stickerChangedListener;
    /**
     * Raised only while exportWholeBitmap calls draw. During that time onDraw passes false to
     * drawSticker and stops scheduling animation frames.
     */
    public boolean exporting;
    public boolean gifMode;
    public boolean textAnimationsEnabled = true;
    public boolean textSingleTapEnabled;
    /**
     * A negative value means live playback, where onDraw derives each animated sticker's progress
     * from its elapsed time. A value in 0..1 freezes every animation at that point.
     */
    public float animationProgress = -1f;

    /**
     * Time and position of the last down event, compared on ACTION_UP to decide whether the
     * gesture was a tap.
     */
    public long downTime;
    public float downX, downY;
    /**
     * True only when the down landed on the zoom handle of a sticker that was already focused. It
     * switches one-finger moves from dragging to center-anchored pinching.
     */
    public boolean downOnFocused;
    /**
     * Set on down only when the touched sticker was already focused before this gesture, so a
     * second tap on a selected sticker counts as a click.
     */
    public boolean clickPending;
    public PopupWindow menuPopup;

    public StickerLayout(Context context) { super(context); setOnTouchListener(this); }
    public StickerLayout(Context context, AttributeSet attrs) { super(context, attrs); setOnTouchListener(this); }
    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); setOnTouchListener(this); }

    /**
     * Created on first use and reused for every sticker drawn in onDraw.
     */
    private Paint getPaint() {
        if (paint == null) { paint = new Paint(Paint.ANTI_ALIAS_FLAG); paint.setColor(Color.parseColor("#Ffdf00")); paint.setStrokeWidth(2f); }
        return paint;
    }
    /**
     * Every sticker that enters the layout passes through here. Only type 2 stickers get a
     * touchState holder, and the click path in onTouch goes through that holder, so other types
     * never fire the click listener.
     */
    public final void bindSticker(Sticker sticker) {
        sticker.layoutBinding = new StickerBinding(this, sticker);
        if (sticker.getProperties().getType() == 2) sticker.touchState = new StickerLayoutHolder(this);
    }

    public void addSticker(Sticker sticker, boolean replaceSameType, float inSamplingSize) {
        if (sticker == null) return;
        // Before the first layout the view has no size to position against, so the add is retried
        // from a layout change listener with the same arguments.
        if (getWidth() <= 0 || getHeight() <= 0) { addOnLayoutChangeListener(new AddImageClickListener(this, sticker, replaceSameType, inSamplingSize)); return; }
        StickerManager m = stickerManager; List<Sticker> layer = m.getStickerList();
        // The loop keeps overwriting prev, so only the last sticker of the same type is replaced,
        // and it is released only if the manager list really held it. Replacement runs before the
        // limit check, so swapping a sticker while at the limit still succeeds.
        if (replaceSameType) { BaseSticker prev = null; for (Sticker it : layer) if (sticker.getProperties().getType() == it.getProperties().getType()) prev = it; if (prev != null && m.stickers.remove(prev)) prev.release(); }
        if (!canAddSticker(sticker)) { Toast.makeText(getContext(), R.string.sticker_limit_message, Toast.LENGTH_SHORT).show(); return; }
        // The binding must exist before initPosition and before the sticker becomes reachable from
        // onTouch and onDraw.
        bindSticker(sticker); sticker.initPosition(getWidth(), inSamplingSize, getHeight());
        m.addSticker(sticker); m.selectSticker(sticker); invalidate(); notifyStickerCountChanged();
    }

    /**
     * Non-editable types are never limited. Editable ones are counted across the whole list: with
     * 8 present a new one is accepted, and with 9 it is refused, so this check allows at most
     * nine.
     */
    public final boolean canAddSticker(Sticker sticker) {
        if (!StickerType.isEditable(sticker.getProperties().getType())) return true;
        int count = 0; for (Sticker it : stickerManager.getStickerList()) if (StickerType.isEditable(it.getProperties().getType())) count++;
        return count < 9;
    }

    /**
     * Zero or negative sizes are ignored. This is why setMainSticker posts a retry when the view
     * is not yet laid out.
     */
    public final void fitStickerToSize(Sticker sticker, int width, int height) { if (width > 0 && height > 0) { sticker.initPosition(width, 1f, height); invalidate(); } }
    public final void notifyStickerCountChanged() { if (stickerCountChangedListener != null) stickerCountChangedListener.onStickerCountChanged(); }

    public void applyBitmapToActiveSticker(Bitmap bitmap) { applyBitmapToActiveSticker(bitmap, false); }
    public void applyBitmapToActiveSticker(Bitmap bitmap, boolean stretchToMainRegion) {
        BaseSticker s = stickerManager.getActiveSticker(); if (s != null) { s.updateBitmap(bitmap, stretchToMainRegion); invalidate(); }
    }

    public void attachStickers(List<Sticker> list) { stickerManager.attachStickers(list); invalidate(); notifyStickerCountChanged(); }
    public void clearStickerSelection() { stickerManager.clearSelection(); invalidate(); }

    /**
     * Duplicates a non-main sticker. The bitmap is copied into a new mutable bitmap, using
     * ARGB_8888 when the source reports no config. Properties are copied field by field, with text
     * properties cloned or freshly created. The copy's matrix is the source's shifted 30 pixels
     * right and down, so both stay visible, and the copy becomes the selected sticker.
     */
    public void copySticker(Sticker src) {
        if (src == null) return; if (src.getProperties().getType() == StickerType.MAIN) return;
        if (!canAddSticker(src)) { Toast.makeText(getContext(), R.string.sticker_limit_message, Toast.LENGTH_SHORT).show(); return; }
        Bitmap srcB = src.getOriginalOpaqueBitmapWithoutMirror();
        Bitmap copyB = srcB.copy(srcB.getConfig() == null ? Bitmap.Config.ARGB_8888 : srcB.getConfig(), true);
        StickerProperties sp = src.getProperties();
        StickerProperties np = new StickerProperties(sp.type);
        np.pasterId = sp.pasterId; np.sourceUrl = sp.sourceUrl; np.text = sp.text; np.originX = sp.originX; np.originY = sp.originY;
        np.mirrored = sp.mirrored; np.scale = sp.scale; np.rotation = sp.rotation; np.alpha = sp.alpha;
        np.textProperties = sp.textProperties == null ? new TextProperties() : sp.textProperties.copy();
        np.filterType = sp.filterType; np.beautySmooth = sp.beautySmooth; np.beautyWhiteSkin = sp.beautyWhiteSkin;
        np.beautySupported = sp.beautySupported; np.stretchMainToFit = sp.stretchMainToFit; np.visible = sp.visible;
        Sticker copy = new Sticker(getContext(), copyB, np);
        Matrix mtx = new Matrix(src.getMatrix()); mtx.postTranslate(30f, 30f); copy.setMatrix(mtx);
        bindSticker(copy); StickerManager m = stickerManager; m.addSticker(copy); m.selectSticker(copy); invalidate(); notifyStickerCountChanged();
    }

    public List<Sticker> detachAllStickers() { List<Sticker> all = stickerManager.detachAllStickers(); invalidate(); notifyStickerCountChanged(); return all; }

    /**
     * Scales the view's drawing to the requested width and keeps the aspect ratio: a 540x960 view
     * with outputWidth 1080 gives scale 2 and a 1080x1920 bitmap. Returns null before layout or
     * for a non-positive width. The finally block resets exporting even if draw throws.
     */
    public Bitmap exportWholeBitmap(int outputWidth) {
        int w = getWidth(), h = getHeight(); if (w == 0 || h == 0 || outputWidth <= 0) return null;
        float scale = 1f * outputWidth / w; Bitmap bmp = Bitmap.createBitmap(outputWidth, Math.round(h * scale), Bitmap.Config.ARGB_8888); bmp.setHasAlpha(true);
        Canvas canvas = new Canvas(bmp); canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); canvas.scale(scale, scale); exporting = true;
        try { draw(canvas); } finally { exporting = false; } return bmp;
    }

    /**
     * Clamps progress into 0..1, so 1.4 becomes 1, renders once, and then restores the previous
     * value, which may be the -1 live-playback marker.
     */
    public Bitmap exportWholeBitmapAtAnimationProgress(int outputWidth, float progress) {
        float old = animationProgress; animationProgress = Math.max(0f, Math.min(1f, progress));
        try { return exportWholeBitmap(outputWidth); } finally { animationProgress = old; }
    }

    /**
     * Falls back to the main sticker's bitmap when nothing is active, and returns null when
     * neither exists.
     */
    public Bitmap getActiveStickerBitmap() { BaseSticker s = stickerManager.getActiveSticker(); return s != null ? s.getProperties().getCurrentBitmap() : getMainStickerBitmap(); }
    public Sticker getMainSticker() { for (Sticker s : stickerManager.getStickerList()) if (s.getProperties().getType() == StickerType.MAIN) return s; return null; }
    public Bitmap getMainStickerBitmap() { BaseSticker s = getMainSticker(); return s == null ? null : s.getProperties().getCurrentBitmap(); }

    /**
     * Maps the main sticker's local bounds through its matrix, which gives its axis-aligned box in
     * view coordinates. Returns null when there is no main sticker.
     */
    public RectF getMainStickerRect() {
        BaseSticker s = getMainSticker(); if (s == null) return null;
        RectF rect = new RectF(s.bounds); s.getMatrix().mapRect(rect); return rect;
    }

    /**
     * Collects the current bitmap of every non-main sticker, in layer order.
     */
    public ArrayList<Bitmap> getStickerBitmapList() {
        List<Sticker> stickers = stickerManager.getStickerList(); ArrayList<Bitmap> result = new ArrayList<Bitmap>();
        for (Sticker s : stickers) if (s.getProperties().getType() != StickerType.MAIN) result.add(s.getProperties().getCurrentBitmap()); return result;
    }

    public List<Sticker> getStickers() { return stickerManager.getStickerList(); }
    /**
     * Dismisses an open sticker menu so the popup does not outlive the view.
     */
    @Override public void onDetachedFromWindow() { if (menuPopup != null) { menuPopup.dismiss(); menuPopup = null; } super.onDetachedFromWindow(); }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas); List<Sticker> all = stickerManager.getStickerList(); boolean invalidate = false;
        for (int idx = 0; idx < all.size(); idx++) {
            BaseSticker s = all.get(idx);
            // Only visible type 2 stickers with a nonzero text animation type are animated, and
            // only while text animations are enabled. All other stickers get progress -1.
            if (textAnimationsEnabled && s.getProperties().getType() == 2
                    && s.getProperties().getTextProperties().getTextAnimationType() != 0
                    && s.getProperties().isVisible()) {
                // A fixed animationProgress, as set during an export, overrides the per-sticker
                // clock.
                float p = animationProgress >= 0f ? animationProgress : TextAnimationEvaluator.progressForElapsed(s.getProperties().getTextProperties().getTextAnimationElapsedMs());
                // The last argument is false while exporting and true on screen.
                if (exporting) s.drawSticker(canvas, getPaint(), p, false);
                else s.drawSticker(canvas, getPaint(), p, true);
                invalidate = true;
            } else {
                if (exporting) s.drawSticker(canvas, getPaint(), -1f, false);
                else s.drawSticker(canvas, getPaint(), -1f, true);
            }
        }
        // Keeps requesting frames while any animated sticker was drawn, so playback continues
        // without other triggers. Exports never schedule frames.
        if (invalidate && !exporting) postInvalidateOnAnimation();
    }

    /**
     * Refits the main sticker to the new size and carries the other stickers along. An empty or
     * unchanged size, or a missing main sticker, leaves everything as it is.
     */
    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh); if (w <= 0 || h <= 0 || (w == oldw && h == oldh)) return;
        StickerManager model = stickerManager; BaseSticker main = null;
        for (Sticker s : model.getStickerList()) { if (s.getProperties().getType() == StickerType.MAIN) { main = s; break; } }
        if (main == null) return;
        // Only the X scale and the translation of the old main matrix are read. They are needed to
        // move the other stickers consistently after the reset.
        float[] values = new float[9]; main.getMatrix().getValues(values); float oldScale = values[Matrix.MSCALE_X], oldTx = values[Matrix.MTRANS_X], oldTy = values[Matrix.MTRANS_Y];
        float bitmapW = main.getProperties().getCurrentBitmap().getWidth(), bitmapH = main.getProperties().getCurrentBitmap().getHeight();
        // The fit scale is the smaller of the two axis ratios, so the whole bitmap fits: a
        // 1000x500 bitmap in a 500x500 view gives min(0.5, 1) = 0.5. The offsets come from
        // StringBuilds.computeQuotient applied to bitmap size, scale, view size and 2.
        float scale = Math.min(w / bitmapW, h / bitmapH); float nextTx = StringBuilds.computeQuotient(bitmapW, scale, w, 2f), nextTy = StringBuilds.computeQuotient(bitmapH, scale, h, 2f);
        // The matrix is reset and synced before the new scale and offset are applied, then synced
        // again so the properties match the final matrix.
        main.matrix.reset(); main.syncProperties(); main.getMatrix().postScale(scale, scale); main.getMatrix().postTranslate(nextTx, nextTy); main.syncProperties();
        // Move the other stickers along with the refitted main sticker
        float factor = Math.abs(oldScale) < 0.0001f ? 1f : scale / oldScale, deltaX = nextTx - oldTx * factor, deltaY = nextTy - oldTy * factor;
        for (Sticker s : model.getStickerList()) { if (s == main) continue; Matrix m = s.getMatrix(); m.postScale(factor, factor); m.postTranslate(deltaX, deltaY); s.syncProperties(); }
        // Redraws, then posts a TaskRunnable bound to this view to run later on the UI thread.
        invalidate(); post(new TaskRunnable(19, this));
    }

    /**
     * On each down, hit tests run in a fixed priority: delete, menu, copy, zoom handle, then the
     * sticker body. A break only leaves the switch, and the gesture block below still runs with
     * whatever touchedSticker then holds. Every event is consumed and triggers a redraw.
     */
    @Override public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK; StickerManager model = stickerManager;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                downTime = System.currentTimeMillis(); downX = event.getX(); downY = event.getY();
                ArrayList layers = model.stickers; float touchX = event.getX(), touchY = event.getY();
                // Delete button, checked from the topmost sticker down
                Sticker deleteHit = null;
                for (int idx = layers.size() - 1; idx >= 0; idx--) { Sticker it = (Sticker) layers.get(idx); if (StickerManager.isControlVisible(it) && it.deleteBounds.contains(touchX, touchY)) { deleteHit = it; break; } }
                // Deletion goes through removeSticker, which refuses unfocused and main stickers,
                // and the listener hears only about a removal that went through. touchedSticker is
                // cleared so the code after the switch treats the down as landing on nothing.
                touchedSticker = deleteHit; if (deleteHit != null) { boolean removed = removeSticker(deleteHit); touchedSticker = null; if (removed && stickerDeletedListener != null) stickerDeletedListener.onDeleted(deleteHit); break; }
                // Menu button
                Sticker moreHit = null;
                for (int idx = layers.size() - 1; idx >= 0; idx--) { Sticker it = (Sticker) layers.get(idx); if (StickerManager.isControlVisible(it) && it.moreBounds.contains(touchX, touchY)) { moreHit = it; break; } }
                touchedSticker = moreHit; if (touchedSticker != null) {
                    // Any earlier menu is dismissed first so only one popup is open. The popup is
                    // placed at the menu button's center converted to screen coordinates, then
                    // offset 40 right and 50 up.
                    if (menuPopup != null) menuPopup.dismiss(); int[] location = new int[2]; getLocationOnScreen(location); RectF moreBounds = touchedSticker.moreBounds;
                    int x = location[0] + StrictMath.round(moreBounds.centerX()), y = location[1] + StrictMath.round(moreBounds.centerY());
                    FrameLayout host = new FrameLayout(getContext()); PopupStickerMenuBinding popupBinding = PopupStickerMenuBinding.inflate(LayoutInflater.from(getContext()), host, false);
                    LinearLayout container = popupBinding.getRoot(); menuPopup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); menuPopup.setOutsideTouchable(true);
                    popupBinding.stickerActionMirror.setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 0));
                    // At the bottom or top of the stack the layer button is deselected and left
                    // without a listener, so moving past either end cannot be requested. Each
                    // button gets its own action code for StickerMenuClickListener.
                    if (model.isBottom(touchedSticker)) popupBinding.stickerActionMoveDown.setSelected(false);
                    else { popupBinding.stickerActionMoveDown.setSelected(true); popupBinding.stickerActionMoveDown.setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 1)); }
                    if (model.isTop(touchedSticker)) popupBinding.stickerActionMoveUp.setSelected(false);
                    else { popupBinding.stickerActionMoveUp.setSelected(true); popupBinding.stickerActionMoveUp.setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 2)); }
                    menuPopup.showAtLocation(this, Gravity.NO_GRAVITY, x + 40, y - 50); break;
                }
                // Copy button
                Sticker copyHit = null;
                // copyBounds is checked for null here, unlike the other button rectangles, which
                // are used directly.
                for (int idx = layers.size() - 1; idx >= 0; idx--) { Sticker it = (Sticker) layers.get(idx); if (StickerManager.isControlVisible(it)) { RectF copyBounds = it.copyBounds; if (copyBounds != null && copyBounds.contains(touchX, touchY)) { copyHit = it; break; } } }
                // copySticker selects the copy, but touchedSticker still points at the source for
                // the gesture handling below.
                touchedSticker = copyHit; if (touchedSticker != null) { copySticker(touchedSticker); break; }
                // Zoom/rotate handle
                Sticker zoomHit = null;
                for (int idx = layers.size() - 1; idx >= 0; idx--) { Sticker it = (Sticker) layers.get(idx); if (StickerManager.isControlVisible(it) && it.zoomBounds.contains(touchX, touchY)) { zoomHit = it; break; } }
                touchedSticker = zoomHit; downOnFocused = touchedSticker != null && touchedSticker.getProperties().isFocused();
                // Outside the zoom handle of a focused sticker, the body under the first pointer
                // is hit-tested. When that misses and exactly two pointers are down, the second
                // pointer gets a chance.
                if (!downOnFocused && (touchedSticker = model.findSticker(event.getX(), event.getY())) == null && event.getPointerCount() == 2) touchedSticker = model.findSticker(event.getX(1), event.getY(1));
                // Selection changes only when nothing is focused or the focused sticker allows
                // losing focus. clickPending records the focus state before selection, so it is
                // true only if the sticker was already selected.
                BaseSticker focused = model.getFocusedSticker(); if (touchedSticker != null && (focused == null || focused.getProperties().isFocusCancelable())) { clickPending = touchedSticker.getProperties().isFocused(); model.selectSticker(touchedSticker); } break;
            }
            case MotionEvent.ACTION_UP:
                long duration = System.currentTimeMillis() - downTime; float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
                // A tap lasts under 200 ms and moves less than 10 px on each axis. It clicks only
                // the sticker under the finger that is also the focused one, and only if that
                // sticker was selected before the tap or is type 2 with single tap enabled. The
                // listener is reached through the sticker's touchState holder, so stickers without
                // one send nothing.
                if (duration < 200L && dx < 10f && dy < 10f) { boolean focusedTarget = (touchedSticker = model.findSticker(event.getX(), event.getY())) != null && model.getFocusedSticker() == touchedSticker, textClick = focusedTarget && textSingleTapEnabled && touchedSticker.getProperties().getType() == 2; if (focusedTarget && (clickPending || textClick)) { Sticker s = touchedSticker; StickerLayoutHolder holder = s.touchState; if (holder != null) { OnStickerClickListener listener = holder.layout.stickerClickListener; if (listener != null) listener.onStickerClick(s); } } }
                clickPending = false; break;
        }
        if (touchedSticker != null) {
            // Gestures act only on a touched sticker that is focused, and never on the main
            // sticker.
            if (touchedSticker.getProperties().isFocused()) {
                Sticker s = touchedSticker; boolean wasFocused = downOnFocused; if (s.properties.type != StickerType.MAIN) {
                    int actionMasked = event.getAction() & MotionEvent.ACTION_MASK; PointF p2 = s.pointerTwo, p1 = s.pointerOne, mid = s.downPoint, diff = s.previousVector;
                    switch (actionMasked) {
                        // On down a drag anchor is stored. If the handle was grabbed, the
                        // sticker's mapped center becomes pointer one and the finger becomes
                        // pointer two, and their offset and distance form the baseline for
                        // applyPinch.
                        case MotionEvent.ACTION_DOWN: s.mMode = 1; mid.set(event.getX(), event.getY()); if (wasFocused) { RectF b = s.bounds; float[] srcPts = {b.centerX(), b.centerY()}; float[] dstPts = new float[2]; s.getMatrix().mapPoints(dstPts, srcPts); p1.set(dstPts[0], dstPts[1]); p2.set(event.getX(0), event.getY(0)); diff.set(p1.x - p2.x, p1.y - p2.y); s.lastDistance = (float)Math.sqrt((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y)); } break;
                        // A second finger switches to two-finger mode and records both pointers,
                        // their offset and their distance as the pinch baseline.
                        case MotionEvent.ACTION_POINTER_DOWN: if (event.getPointerCount() == 2) { s.mMode = 2; p1.set(event.getX(0), event.getY(0)); p2.set(event.getX(1), event.getY(1)); diff.set(p1.x - p2.x, p1.y - p2.y); s.lastDistance = (float)Math.sqrt((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y)); } break;
                        case MotionEvent.ACTION_MOVE:
                            // A one-finger handle drag feeds the fixed center and the moving
                            // finger into applyPinch. A plain drag translates by the step since
                            // the last event, so a move from x 100 to 112 shifts the sticker 12
                            // px, and then moves the anchor so no step is applied twice.
                            if (s.mMode == 1) { if (wasFocused) { RectF b = s.bounds; float[] srcPts = {b.centerX(), b.centerY()}; float[] dstPts = new float[2]; s.getMatrix().mapPoints(dstPts, srcPts); p1.set(dstPts[0], dstPts[1]); p2.set(event.getX(0), event.getY(0)); s.applyPinch(); } else { float xDiff = event.getX() - mid.x, yDiff = event.getY() - mid.y; s.translate(xDiff, yDiff); mid.set(event.getX(), event.getY()); } }
                            if (s.mMode == 2 && event.getPointerCount() == 2) { p1.set(event.getX(0), event.getY(0)); p2.set(event.getX(1), event.getY(1)); s.applyPinch(); } break;
                        // Any finger lifting, or a cancel, ends the gesture and clears every
                        // baseline so the next down starts fresh. With mode 0, lifting one of two
                        // fingers does not fall back to dragging.
                        case MotionEvent.ACTION_POINTER_UP: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL: mid.set(0f, 0f); diff.set(0f, 0f); s.currentVector.set(0f, 0f); s.lastDistance = 0f; s.mMode = 0; break;
                    }
                }
            }
        } else { BaseSticker focused = model.getFocusedSticker(); if (focused != null && focused.getProperties().isFocusCancelable()) { model.clearSelection(); if (focusClearedListener != null) focusClearedListener.onFocusCleared(); } }
        invalidate(); return true;
    }

    /**
     * Leaves release of the whole list, main sticker included, to the manager.
     */
    public void removeAllStickers() { stickerManager.releaseAllStickers(); invalidate(); notifyStickerCountChanged(); }
    /**
     * Returns false for null, unfocused and main stickers. Otherwise the sticker is released only
     * if the manager list held it, and the method reports true after redrawing and notifying.
     */
    public boolean removeSticker(Sticker sticker) {
        if (sticker == null) return false; if (!sticker.getProperties().isFocused()) return false; if (sticker.getProperties().getType() == StickerType.MAIN) return false;
        StickerManager m = stickerManager; if (m.stickers.remove(sticker)) sticker.release(); invalidate(); notifyStickerCountChanged(); return true;
    }

    /**
     * The work has to start on the main thread, so calls from other threads are reposted through
     * post. The sticker list is snapshotted so later changes do not affect the wait, and an empty
     * list runs the action at once. A one-element counter starting at the sticker count is shared
     * with the done callback. Every sticker receives done through runAfterUpdate, while null
     * entries invoke it directly so they still count.
     */
    public void runAfterPendingRenders(final Runnable action) {
        if (action == null) return; if (Looper.myLooper() != Looper.getMainLooper()) { post(new ActivityTask(22, this, action)); return; }
        final ArrayList<Sticker> copy = new ArrayList<Sticker>(stickerManager.getStickerList()); if (copy.isEmpty()) { action.run(); return; }
        final int[] remaining = new int[] { copy.size() }; final Runnable done = new ActivityTask(23, remaining, action);
        for (Sticker sticker : copy) { if (sticker == null) { done.run(); continue; } sticker.runAfterUpdate(done); }
    }

    public void setGifMode(boolean enabled) { gifMode = enabled; }
    /**
     * Accepts only MAIN stickers. Setting the current main again just refits it. A different
     * previous main is detached in gif mode and removed and released otherwise. The new one goes
     * to layer 0, so it is drawn beneath the others and hit-tested last.
     */
    public void setMainSticker(Sticker background) {
        if (background == null) throw new IllegalArgumentException("background == null"); if (background.getProperties().getType() != StickerType.MAIN) throw new IllegalArgumentException("background must use StickerType.MAIN");
        StickerManager m = stickerManager; Sticker previous = null; for (Sticker it : m.getStickerList()) if (it.getProperties().getType() == StickerType.MAIN) { previous = it; break; }
        if (previous == background) { fitStickerToSize(background, getWidth(), getHeight()); return; }
        if (previous != null) { if (gifMode) m.detachSticker(previous); else if (m.stickers.remove(previous)) previous.release(); }
        m.addSticker(background); m.moveStickerToLayer(background, 0); bindSticker(background);
        int width = getWidth(), height = getHeight();
        // Before layout there is no size to fit to, so fitting is deferred to a posted refresh
        // task.
        if (width > 0 && height > 0) fitStickerToSize(background, width, height);
        else post(new StickerLayoutRefreshTask(this, background, 0));
        // A second refresh task always runs on the next animation frame, whether or not the view
        // was laid out.
        postOnAnimation(new StickerLayoutRefreshTask(this, background, 1)); invalidate();
    }
    public void setOnFocusClearedListener(OnFocusClearedListener listener) { focusClearedListener = listener; }
    public void setOnStickerChangedListener(OnStickerChangedListener listener) { stickerChangedListener = listener; }
    public void setOnStickerClickListener(OnStickerClickListener listener) { stickerClickListener = listener; }
    public void setOnStickerCountChangedListener(OnStickerCountChangedListener listener) { stickerCountChangedListener = listener; }
    public void setOnStickerDeletedListener(OnStickerDeletedListener listener) { stickerDeletedListener = listener; }
    /**
     * The redraw makes running animations stop or resume at once, because onDraw only reschedules
     * frames while animations are enabled.
     */
    public void setTextAnimationsEnabled(boolean enabled) { textAnimationsEnabled = enabled; invalidate(); }
    /**
     * Lets the first tap on a type 2 sticker, which selects it on down, also fire the click
     * listener on up.
     */
    public void setTextStickerSingleTapEnabled(boolean enabled) { textSingleTapEnabled = enabled; }

    public interface OnFocusClearedListener { void onFocusCleared(); }
    public interface OnStickerChangedListener { void onStickerChanged(Sticker sticker); }
    public interface OnStickerClickListener { void onStickerClick(Sticker sticker); }
    public interface OnStickerCountChangedListener { void onStickerCountChanged(); }
    public interface OnStickerDeletedListener { void onDeleted(Sticker sticker); }
}
