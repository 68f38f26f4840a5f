/*
 * Keeps one process-wide list of stickers whose index order is layer order, with the last element
 * topmost, and answers edits and touches against it. Reordering methods swap, move or reinsert
 * elements in that list, and hit tests walk it from the top down so the uppermost match wins.
 * setFocusSticker makes the focus flag exclusive and reports changes through a weakly held
 * listener. Removal hands each sticker's original and mirror bitmaps to BitmapReaper before
 * dropping it.
 */
package cn.com.garrivia.editimage.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.com.garrivia.utils.BitmapReaper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageStickerManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    public volatile static ImageStickerManager instance;

    public static ImageStickerManager getInstance() {
        if (instance == null) {
            synchronized (ImageStickerManager.class) {
                if (instance == null) {
                    instance = new ImageStickerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returned as-is by getStickerList, so edits made through that list change the layer order
     * seen here.
     */
    public final ArrayList<ImageSticker> stickers = new ArrayList<ImageSticker>();

    /**
     * Held weakly, so once the listener is collected, notifications are silently skipped.
     */
    public WeakReference<ImageSticker.OnFocusStickerListener> listenerRef;

    public List<ImageSticker> getStickerList() {
        return stickers;
    }

    // 添加贴图到集合
    public void addSticker(ImageSticker sticker) {
        stickers.add(sticker);
    }

    // 上移一层贴图
    public boolean moveUpOne(ImageSticker sticker){
        int index = indexOf(sticker);
        // The last index is already topmost and -1 means the sticker is absent; both return false
        // without changes.
        if (index >= 0 && index < stickers.size() - 1) {
            Collections.swap(stickers, index, index + 1);
            return true;
        }
        return false;
    }

    // 下移一层贴图
    public boolean moveDownOne(ImageSticker sticker){
        int index = indexOf(sticker);
        // Returns false for index 0, already at the bottom, and for -1 when the sticker is not in
        // the list.
        if (index <= 0) {
            return false;
        }
        Collections.swap(stickers, index, index - 1);
        return true;
    }

    // 移动贴图位置，下标0不参与移动
    public void moveSticker(int from, int to) {
        final List<ImageSticker> stickers = this.stickers;
        final int size = stickers.size();
        if (from == to) {
            return;
        }
        if (from < 0 || from >= size || to < 0 || to >= size) {
            return;
        }
        // Slot 0 stays fixed: nothing moves into or out of it.
        if (from == 0 || to == 0) {
            return;
        }
        // Removing first shifts later elements down, so the sticker lands exactly at to: in [A, B,
        // C, D], moving 1 to 3 gives [A, C, D] then [A, C, D, B].
        stickers.add(to, stickers.remove(from));
    }

    // 将贴图移到指定层
    public void moveToLayer(ImageSticker imageSticker, int layerIndex ){
        if (!stickers.contains(imageSticker)) {
            return;
        }
        stickers.remove(imageSticker);
        // After removal the list is one shorter, so the index is clamped to 0..size: with four
        // stickers and layerIndex 10 the sticker goes to index 3, the top.
        stickers.add(Math.max(0, Math.min(layerIndex, stickers.size())), imageSticker);
    }

    public int indexOf(ImageSticker c) {
        return stickers.indexOf(c);
    }
    public boolean isBottom(ImageSticker c) {
        // True for index 0 or 1, and also for -1 when the sticker is not in the list.
        return indexOf(c) <= 1;
    }

    public boolean isTop(ImageSticker c) {
        return indexOf(c) == stickers.size() - 1;
    }

    // 清除贴图
    public void removeSticker(ImageSticker sticker) {
        // Both the original and the mirror bitmap are queued, skipping ones already recycled; this
        // runs even if the sticker is not in the list.
        Bitmap bitmap = sticker.getBitmap();
        Bitmap bitmapmirror = sticker.getMirrorBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapReaper.enqueue(bitmap);
        }
        if (bitmapmirror != null && !bitmapmirror.isRecycled()) {
            BitmapReaper.enqueue(bitmapmirror);
        }
        stickers.remove(sticker);
    }

    public void removeAllSticker(){
        for (int i = 0; i < stickers.size(); i++) {
            Bitmap bitmap = stickers.get(i).getBitmap();
            Bitmap bitmapmirror = stickers.get(i).getMirrorBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapReaper.enqueue(bitmap);
            }
            if (bitmapmirror != null && !bitmapmirror.isRecycled()) {
                BitmapReaper.enqueue(bitmapmirror);
            }
        }
        stickers.clear();
    }


    public void clearAllFocus() {
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).setFocus(false);
        }
    }

    public ImageSticker getScaleButton(float x, float y) {
        // Walks from the last index down so that, where buttons overlap, the topmost sticker is
        // returned.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            ImageSticker sticker = stickers.get(i);
            // Only type "1" and "2" stickers are tested, so a main sticker never yields a button
            // hit; the bound is checked against the raw touch point.
            if (sticker.getStickerType().equals("1") || sticker.getStickerType().equals("2")) {
                if (sticker.getZoomBitmapBound().contains(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    public ImageSticker getDelButton(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            ImageSticker sticker = stickers.get(i);
            if (sticker.getStickerType().equals("1") || sticker.getStickerType().equals("2")) {
                if (sticker.getDelBitmapBound().contains(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    public ImageSticker getCopyButton(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            ImageSticker sticker = stickers.get(i);
            if (sticker.getStickerType().equals("1") || sticker.getStickerType().equals("2")) {
                if (sticker.hitCopyButton(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    public ImageSticker getMoreButton(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            ImageSticker sticker = stickers.get(i);
            if (sticker.getStickerType().equals("1") || sticker.getStickerType().equals("2")) {
                if (sticker.getMoreBitmapBound().contains(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    public ImageSticker getSticker(float x, float y) {
        float[] f = new float[2];
        float[] f1 = new float[]{x, y};

        for (int i = stickers.size() - 1; i >= 0; i--) {
            ImageSticker sticker = stickers.get(i);
            Matrix matrix = new Matrix();
            // Inverting the sticker's matrix maps the touch into its untransformed coordinates, so
            // a rotated or scaled sticker is tested against its plain bound.
            sticker.getMatrix().invert(matrix);
            matrix.mapPoints(f, f1);
            if (sticker.getStickerBitmapBound().contains(f[0], f[1])) {
                return sticker;
            }
        }
        return null;
    }

    // 获取焦点贴图，没有则返回主图
    public ImageSticker getFocusStick() {
        ImageSticker mainSticker = null;
        // Returns at the first focused sticker; if none is focused, the last type "0" sticker seen
        // is returned, or null. For [main, A, B] with B focused, B is returned.
        for (int i = 0; i < stickers.size(); i++) {
            ImageSticker tticker = stickers.get(i);
            if (tticker.getStickerType().equals("0")){
                mainSticker = tticker;
            }
            if (tticker.isFocus()) {
                return tticker;
            }
        }
        return mainSticker;
    }


    // 获取焦点文字贴图
    public ImageSticker getFocusTextStick() {
        for (int i = 0; i < stickers.size(); i++) {
            final ImageSticker sticker = stickers.get(i);
            // Only the lowest-index focused word sticker counts; a focused sticker of any other
            // type gives null.
            if (sticker.isFocus() && sticker.getStickerType().equals("2")) {
                return sticker;
            }
        }
        return  null;
    }

    public void notifyFocusSticker(ImageSticker sticker) {
        ImageSticker.OnFocusStickerListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onFocusSticker(sticker);
        }
    }

    public void setFocusSticker(ImageSticker sticker) {
        for (int i = 0; i < stickers.size(); i++) {
            final ImageSticker iticker = stickers.get(i);
            // The listener fires only on a focus change, before this flag is set and later
            // stickers are cleared; a sticker not in the list unfocuses all and fires nothing.
            if (iticker == sticker) {
                if (!iticker.isFocus()) {
                    notifyFocusSticker(iticker);
                }
                iticker.setFocus(true);
            } else {
                iticker.setFocus(false);
            }
        }
    }

    public void setOnFocusStickerListener(ImageSticker.OnFocusStickerListener l) {
        // Replaces any earlier listener; passing null stores a reference that yields null, which
        // turns notifications off.
        listenerRef = new WeakReference<>(l);
    }
}
