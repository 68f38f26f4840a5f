/*
 * A custom View that draws every sticker held by the ImageStickerManager singleton and routes
 * touch input to them. On each down event it hit-tests, in order, the delete, more, copy and scale
 * buttons, then the sticker bodies. The chosen sticker is kept in touchedSticker, gets focus, and
 * receives the rest of the gesture through ImageSticker.onTouch. A touch on empty space clears
 * focus unless the focused sticker forbids it. Type "0" stickers are the background: removeSticker
 * refuses to remove them, setMainSticker replaces the background, and onSizeChanged refits it and
 * shifts all other stickers by the same transform.
 */
package cn.com.garrivia.editimage.sticker;

import cn.com.garrivia.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ImageStickerLayout extends View implements View.OnTouchListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created lazily by getPaint and passed to every sticker's onDraw.
     */
    public Paint paint;
    // 按在已获得焦点贴纸的缩放按钮上时为 true
    public boolean scaleMode = false;
    // touch 按下的时候, 被触摸的贴纸是否已经获得焦点
    public boolean focusedOnTouchDown = false;
    /**
     * Popup for the more button. A new one is built on every tap of that button.
     */
    public PopupWindow mStickerMenu;
    // 回调
    public OnStickerSelectedListener stickerSelectedListener;
    public OnStickerCountChangedListener stickerCountChangedListener;
    public OnStickerDeletedListener stickerDeletedListener;
    public OnCancelFocusStickerListener cancelFocusListener = null;
    public ImageSticker.OnClickStickerListener textClickListener;

    public final Context stickerContext;
    /**
     * Sticker picked on the last down event. It stays set across move events so the whole gesture
     * goes to it; null means the touch hit nothing.
     */
    public ImageSticker touchedSticker;
    /**
     * Down position and time, compared on ACTION_UP to tell a tap from a drag.
     */
    public float touchDownX;
    public float touchDownY;
    public long touchDownTime;


    public ImageStickerLayout(Context context) {
        super(context);
        stickerContext = context;
        setOnTouchListener(this);
    }

    public ImageStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickerContext = context;
        setOnTouchListener(this);
    }

    public ImageStickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stickerContext = context;
        setOnTouchListener(this);
    }

    /**
     * 添加贴图到BaseView中央
     */
    public void addSticker(ImageSticker sticker, boolean replace, float rotate) {
        //判断贴图是否已经实例化
        ImageStickerManager textStickerMrg = ImageStickerManager.getInstance();
        if (textStickerMrg == null) {
            return;
        }
        List<ImageSticker> textStickerList = textStickerMrg.getStickerList();

        // Cap on the number of listed stickers; the background counts toward it.
        final int MAX_STICKER_NUM = 9;
        if (replace && textStickerList != null) {
            ImageSticker imageSticker = null;
            // Keeps the last sticker whose type matches, so at most one same-type sticker is
            // removed.
            for (ImageSticker iterator : textStickerList) {
                if (sticker.getStickerType().equals(iterator.getStickerType())) {
                    imageSticker = iterator;
                }
            }

            if (imageSticker != null) {
                ImageStickerManager.getInstance().removeSticker(imageSticker);
            }
        }

        if (textStickerList.size() < MAX_STICKER_NUM) {
            // 设置文字点击事件
            if (sticker.getStickerType().equals("2")) {
                // Type "2" stickers get a text click handler. This path passes 1, while
                // copySticker passes 0.
                sticker.setTextClickListener(new TextStickerClickListener(this, 1));
            }

            // Sizes the sticker against this view's current size. Before layout, this passes 0 by
            // 0.
            sticker.setSLSize(getWidth(), getHeight(), rotate);

            textStickerMrg.addSticker(sticker);

            //设置新添加的贴图为焦点
            textStickerMrg.setFocusSticker(sticker);
            invalidate();
        } else {
            Toast.makeText(stickerContext, "最多添加" +
                    MAX_STICKER_NUM + "张贴纸",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void removeAllSticker() {
        ImageStickerManager.getInstance().removeAllSticker();
        invalidate();
    }

    public void removeSticker(ImageSticker imageSticker) {
        // Only a focused, non-background sticker is removed. Any other call is ignored and
        // triggers no redraw.
        if (imageSticker.isFocus() && !imageSticker.getStickerType().equals("0")) {
            ImageStickerManager.getInstance().removeSticker(imageSticker);
            invalidate();
        }
    }

    public void copySticker(ImageSticker imageSticker) {
        // 复制当前图片
        Bitmap bitmap = imageSticker.getCurrentBitmap()
                .copy(imageSticker.getCurrentBitmap().getConfig(), true);
        // 新建一个复制贴纸
        ImageSticker copySticker = new ImageSticker(stickerContext, bitmap, imageSticker.getStickerType(),
                imageSticker.getText(), imageSticker.mDstPoints[0], imageSticker.mDstPoints[1], imageSticker.isMirror);
        // Starts from the source's matrix shifted 30 px right and 30 px down, so the copy appears
        // offset from the original.
        Matrix copyMatrix = new Matrix(imageSticker.getMatrix());
        copyMatrix.postTranslate(30, 30);
        copySticker.setMatrix(copyMatrix);
        copySticker.notifyMatrixChanged();
        // Reference comparison: the source counts as mirrored when its current bitmap is the same
        // object as its mirror bitmap.
        if (imageSticker.getMirrorBitmap() == imageSticker.getCurrentBitmap()) {
            copySticker.setmirror();
        }

        imageSticker.copyStyle(copySticker);

        // 设置文字点击事件
        if (copySticker.getStickerType().equals("2")) {
            copySticker.setTextClickListener(new TextStickerClickListener(this, 0));
        }

        ImageStickerManager.getInstance().addSticker(copySticker);
        ImageStickerManager.getInstance().setFocusSticker(copySticker);

        invalidate();
    }

    // ============= Touch ==============

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchCount = event.getAction() & MotionEvent.ACTION_MASK;

        switch (touchCount) {
            case MotionEvent.ACTION_DOWN:
            // First and later fingers run the same hit test. event.getX() reads pointer 0, so a
            // second finger re-selects based on where the first finger is.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();

                // Hit-test order matters: delete, more, copy, scale, then body. The first match
                // wins, so a button overlapping another sticker's body takes priority.
                touchedSticker = ImageStickerManager.getInstance()
                        .getDelButton(event.getX(), event.getY());

                if (touchedSticker != null) {
                    // 删除贴纸
                    removeSticker(touchedSticker);
                    touchedSticker = null;
                    if (stickerDeletedListener != null) {
                        stickerDeletedListener.onDeleted();
                    }
                } else {
                    // 选择菜单
                    touchedSticker = ImageStickerManager.getInstance().getMoreButton(event.getX(), event.getY());
                    if (touchedSticker != null) {
                        // Converts the more button's center from view coordinates to screen
                        // coordinates for the popup.
                        int[] location = new int[2];
                        this.getLocationOnScreen(location); // 控件在屏幕上的坐标
                        RectF rectF = touchedSticker.getMoreBitmapBound();
                        int x = location[0] + Math.round(rectF.centerX());
                        int y = location[1] + Math.round(rectF.centerY());

                        View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_menu, null, false);
                        mStickerMenu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        mStickerMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mStickerMenu.setOutsideTouchable(true);

                        inflate.findViewById(R.id.sticker_menu_del_id)
                                .setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 0));

                        // Move-down and move-to-top are enabled and clickable only when the
                        // sticker is not already at that end of the stack. Delete always works.
                        // The codes 0, 1 and 2 select the action in StickerMenuClickListener.
                        if (ImageStickerManager.getInstance().isBottom(touchedSticker)) {
                            inflate.findViewById(R.id.sticker_menu_down_id).setSelected(false);
                        } else {
                            inflate.findViewById(R.id.sticker_menu_down_id).setSelected(true);
                            inflate.findViewById(R.id.sticker_menu_down_id)
                                    .setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 1));
                        }
                        if (ImageStickerManager.getInstance().isTop(touchedSticker)) {
                            inflate.findViewById(R.id.sticker_menu_top_id).setSelected(false);
                        } else {
                            inflate.findViewById(R.id.sticker_menu_top_id).setSelected(true);
                            inflate.findViewById(R.id.sticker_menu_top_id)
                                    .setOnClickListener(new StickerMenuClickListener(this, touchedSticker, 2));
                        }

                        // Shown 40 px to the right of and 50 px above the button's center, in
                        // screen coordinates.
                        mStickerMenu.showAtLocation(this, Gravity.NO_GRAVITY, x + 40, y - 50);
                    } else {
                        touchedSticker = ImageStickerManager.getInstance().getCopyButton(event.getX(), event.getY());

                        if (touchedSticker != null) {
                            copySticker(touchedSticker);
                        } else {
                            touchedSticker = ImageStickerManager.getInstance()
                                    .getScaleButton(event.getX(), event.getY());
                            //如果点击在缩放箭头上则只有先前已经focus才能激活缩放模式
                            scaleMode = touchedSticker != null && touchedSticker.isFocus();
                            if (!scaleMode) {
                                // 判断点击点的贴纸
                                touchedSticker = ImageStickerManager.getInstance()
                                        .getSticker(event.getX(), event.getY());
                                // 有些放大的贴纸难以通过点击选中，使用双指点击的方式选中
                                if (touchedSticker == null && event.getPointerCount() == 2) {
                                    touchedSticker = ImageStickerManager.getInstance()
                                            .getSticker(event.getX(1), event.getY(1));
                                }
                            }

                            //当前没有焦点贴纸或焦点贴纸允许取消焦点时, 才切换焦点
                            if (touchedSticker != null && (ImageStickerManager.getInstance().getFocusStick() == null || (ImageStickerManager.getInstance().getFocusStick() != null && ImageStickerManager.getInstance().getFocusStick().isCanCancelFocus()))) {
                                // Records whether the sticker already had focus before this touch.
                                // The first tap on a sticker only selects it, and only a later tap
                                // can fire onClick.
                                focusedOnTouchDown = touchedSticker.isFocus();
                                ImageStickerManager.getInstance().setFocusSticker(touchedSticker);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                /*
                 * 判断是不是单击事件 Down 和 Up 时间小于 200 ms & 移动距离 < 10
                 */
                long time = System.currentTimeMillis() - touchDownTime;
                float dx = Math.abs(event.getX() - touchDownX);
                float dy = Math.abs(event.getY() - touchDownY);
                // For example, lifting after 150 ms at 4 px by 6 px from the down point is a tap;
                // 250 ms, or 12 px on either axis, is not.
                if (time < 200L
                        && dx < 10.0F
                        && dy < 10.0F) {
                    // Hit-tests again at the up position, so the click goes to the sticker under
                    // the finger.
                    touchedSticker = ImageStickerManager.getInstance().getSticker(event.getX(), event.getY());
                    // 点击事件
                    if (touchedSticker != null && focusedOnTouchDown) {
                        touchedSticker.onClick();
                    }
                }
                // Cleared on every up so the next gesture starts without a stale selection flag.
                focusedOnTouchDown = false;
                break;
        }

        // Runs for every event. A focused touched sticker receives the raw event, including DOWN,
        // which sets up its gesture state. If the focus switch was refused, the sticker is
        // unfocused and gets nothing.
        if (touchedSticker != null) {
            if (touchedSticker.isFocus()) {
                touchedSticker.onTouch(event, scaleMode);
            }
        } else {
            // A touch on empty space clears focus on all stickers and notifies the listener,
            // unless the focused sticker refuses to give up focus.
            if (ImageStickerManager.getInstance().getFocusStick() != null
                    && ImageStickerManager.getInstance().getFocusStick().isCanCancelFocus()) {
                ImageStickerManager.getInstance().clearAllFocus();
                if (cancelFocusListener != null) {
                    cancelFocusListener.onCancelFocus();
                }
            }
        }

        invalidate();
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    // ========= 绘制 =========
    //在BaseView上绘制各个贴图及贴图的辅助线
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        List<ImageSticker> textStickers = ImageStickerManager.getInstance().getStickerList();
        // List order is drawing order: earlier stickers are painted first and end up underneath
        // later ones.
        for (int i = 0; i < textStickers.size(); i++) {
            ImageSticker sticker = textStickers.get(i);
            sticker.onDraw(canvas, getPaint());
        }

    }

    /**
     * 绘制TextSticker的辅助线
     *
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Yellow, 2 px, anti-aliased. Built once and reused until setPaint replaces it.
            paint.setColor(Color.parseColor("#Ffdf00"));
            paint.setStrokeWidth(2f);
        }
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }


    @Override
    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        super.onSizeChanged(newW, newH, oldW, oldH);
        // Skips the first layout (old size 0) and size changes that change nothing. Initial
        // placement comes from setSLSize.
        if (oldW == 0 || oldH == 0) {return;}
        if (newW == oldW && newH == oldH) {return;}



        ImageSticker mainSticker = null;
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            if ("0".equals(imageSticker.getStickerType())) {
                mainSticker = imageSticker;break;
            }
        }

        if (mainSticker == null) {return;}

        float[] matrixValues = new float[9];
        mainSticker.getMatrix().getValues(matrixValues);
        // Reads only the x scale and the translation, so the background's matrix is treated as a
        // uniform scale plus a translation.
        float originalScale = matrixValues[Matrix.MSCALE_X];
        float originalOffsetX = matrixValues[Matrix.MTRANS_X];
        float originalOffsetY = matrixValues[Matrix.MTRANS_Y];

        int baseWidth = mainSticker.getCurrentBitmap().getWidth();
        int baseHeight = mainSticker.getCurrentBitmap().getHeight();

        // Fit-center: a 1000x500 bitmap in an 800x800 view gets scale min(0.8, 1.6) = 0.8. The
        // offsets are 0 and (800 - 400) / 2 = 200.
        float firstScale = Math.min(
                (float) newW / (float) baseWidth,
                (float) newH / (float) baseHeight);
        float firstOffsetX = (newW - baseWidth * firstScale) / 2f;
        float firstOffsetY = (newH - baseHeight * firstScale) / 2f;

        mainSticker.resetMatrix();
        mainSticker.getMatrix().postScale(firstScale, firstScale);
        mainSticker.getMatrix().postTranslate(firstOffsetX, firstOffsetY);
        mainSticker.notifyMatrixChanged();

        // Transform that maps an old screen point to its new position: new = old * s + offset.
        // Continuing the example with an old scale of 0.5 and offset (0, 150): s = 1.6 and offset
        // y = 200 - 150 * 1.6 = -40. The background's old top edge at y 150 lands at 200.
        float secondScale = firstScale / originalScale;
        float secondOffsetX = firstOffsetX - originalOffsetX * secondScale;
        float secondOffsetY = firstOffsetY - originalOffsetY * secondScale;

        for (ImageSticker imageSticker: ImageStickerManager.getInstance().getStickerList()) {
            if (imageSticker == mainSticker) {
                continue;
            }

            // 使用变换矩阵
            Matrix matrix = imageSticker.getMatrix();
            // Post-multiplied so the scale and shift act in view space, after each sticker's own
            // rotation and scale.
            matrix.postScale(secondScale, secondScale);
            matrix.postTranslate(secondOffsetX, secondOffsetY);
            imageSticker.notifyMatrixChanged();
        }

        invalidate();
        // Queues a LayoutRefreshTask to run later on the UI thread, after this callback returns.
        post(new LayoutRefreshTask(this, 0));
    }


    public List<ImageSticker> getAllSticker () {
        return ImageStickerManager.getInstance().getStickerList();
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        stickerSelectedListener = listener;
    }

    public void setOnStickerCountChangedListener (OnStickerCountChangedListener listener) {
        stickerCountChangedListener = listener;
    }

    /**
     * 删除侦听器
     */
    public void setOnDeledteListener(OnStickerDeletedListener listener) {
        this.stickerDeletedListener = listener;
    }

    public void setCancelFocusListener(OnCancelFocusStickerListener listener) {
        cancelFocusListener = listener;
    }

    public void setTextClickListener(ImageSticker.OnClickStickerListener listener) {
        this.textClickListener = listener;
    }
    // ================

    /**
     * 获取主贴纸（背景贴纸）的图片
     */
    public Bitmap getMainStickerBitmap () {
        Bitmap bitmap = null;
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            if ("0".equals(imageSticker.getStickerType())) {
                bitmap = imageSticker.getCurrentBitmap();
                break;
            }
        }
        return bitmap;
    }

    /**
     * 获取主贴纸在屏幕上的区域
     */
    public RectF getMainStickerRect () {
        RectF rect = null;
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            if ("0".equals(imageSticker.getStickerType())) {
                rect = imageSticker.getBitmapRectOnScreen();
                break;
            }
        }
        return rect;
    }

    /**
     * 获取主贴纸（背景贴纸）
     */
    public ImageSticker getMainSticker () {
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            if ("0".equals(imageSticker.getStickerType())) {
                return imageSticker;
            }
        }
        return null;
    }

    // 获取除主贴纸外所有贴纸的图片
    public ArrayList<Bitmap> getStickerBitmapList() {
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        for (ImageSticker imageSticker: imageStickers) {
            // Excludes the background; the order follows the manager's list.
            if (!imageSticker.getStickerType().equals("0")) {
                bitmapArrayList.add(imageSticker.getCurrentBitmap());
            }
        }
        return bitmapArrayList;
    }

    public void removeExpressionSticker() {
    }

    // 取消焦点回调
    public interface OnCancelFocusStickerListener {
        void onCancelFocus();
    }


    /**
     * 导出整个画布的图片
     *
     */
    public Bitmap exportWholeBitmap(int rectW) {
        int width = getWidth();
        int height = getHeight();

        // Returns null before layout or for a non-positive target width.
        if (width == 0 || height == 0 || rectW <= 0) {
            return null;
        }

        // 计算缩放比例(高度同比例缩放)
        float scale = (float) rectW * 1.0f / (float) width;

        int adjustHeight = Math.round((float) height * scale);
        Bitmap bitmap = Bitmap.createBitmap(rectW, adjustHeight, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        // Clears to fully transparent, so areas that no sticker covers stay transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.scale(scale, scale);
        // Draws this view, and so every sticker, through the scaled canvas.
        draw(canvas);
        return bitmap;
    }

    /**
     * 更新主贴纸（背景贴纸）
     */
    public void updateMainStickerBitmap (Bitmap bitmap) {
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            // Only the first type "0" sticker is updated; nothing happens if there is none.
            if ("0".equals(imageSticker.getStickerType())) {
                imageSticker.updateBitmap(bitmap);
                invalidate();
                break;
            }
        }
    }

    /**
     * 更新当前被选中的贴纸的图片内容
     */
    public void applyBitmapToFocusSticker (Bitmap bitmap) {
        applyBitmapToFocusSticker(bitmap, false);
    }


    /**
     * 更新当前被选中的贴纸的图片内容
     */
    public void applyBitmapToFocusSticker(Bitmap bitmap, boolean protectBound) {
        ImageStickerOptions imageStickerOptions = ImageStickerManager.getInstance().getFocusStick();
        // Does nothing when no sticker has focus.
        if (imageStickerOptions != null) {
            ((BaseImageSticker)imageStickerOptions).updateBitmap(bitmap, protectBound);
            invalidate();
        }
    }

    /**
     * 获取当前焦点贴纸的图片内容
     */
    public Bitmap getFocusStickerBitmap () {
        ImageStickerOptions imageStickerOptions = ImageStickerManager.getInstance().getFocusStick();
        if (imageStickerOptions != null) {
            return imageStickerOptions.getCurrentBitmap();
        }
        // With no focus, falls back to the background bitmap, which is null when there is no
        // background.
        return getMainStickerBitmap();
    }

    /**
     * 获取当前焦点的变形矩阵
     */
    public Matrix getFocusStickerMatrix () {
        BaseImageSticker imageStickerOptions = ImageStickerManager.getInstance().getFocusStick();
        if (imageStickerOptions != null) {
            return imageStickerOptions.getMatrix();
        }
        return null;
    }

    /**
     * 设置主贴图
     */
    public void setMainSticker (ImageSticker mainSticker) {
        // Rejects any sticker that is not background type "0" by throwing
        // IllegalArgumentException.
        if (!"0".equals(mainSticker.getStickerType())) {
            throw new IllegalArgumentException("必须使用 BACKGROUND_STICKER 类型");
        }

        ImageSticker originMainSticker = null;
        List<ImageSticker> imageStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: imageStickers) {
            if ("0".equals(imageSticker.getStickerType())) {
                originMainSticker = imageSticker;
                break;
            }
        }

        // Removes the first existing background before the new one is added.
        if (originMainSticker != null) {
            ImageStickerManager.getInstance().removeSticker(originMainSticker);
        }

        // Sizes the new background against the current view size, passing 1 as the rotate
        // argument.
        mainSticker.setSLSize(getWidth(), getHeight(), 1);

        ImageStickerManager.getInstance().addSticker(mainSticker);
        ImageStickerManager.getInstance().moveToLayer(mainSticker, 0);

        invalidate();
    }

    /**
     * 清空所有的贴纸的焦点
     */
    public void clearTexturesFocus () {
        List<ImageSticker> textStickers = ImageStickerManager.getInstance().getStickerList();
        for (ImageSticker imageSticker: textStickers) {
            // Unfocuses every sticker directly, ignoring canCancelFocus, and fires no cancel
            // callback.
            imageSticker.setFocus(false);
        }
        invalidate();
    }

    /**
     * 贴纸选中回调
     */
    public interface OnStickerSelectedListener {
        void onSelected(ImageSticker imageSticker, boolean crossChooes);
    }

    public interface OnStickerCountChangedListener {
        void onStickerCountChanged(List<Bitmap> bitmapList);
    }

    public interface OnStickerDeletedListener {
        void onDeleted();
    }
}
