/*
 * Builds an effected bitmap for one BaseSticker from settings captured at construction, so later
 * property changes do not alter a queued task. The token must still equal the sticker's version
 * when run starts, otherwise the task does nothing. After that check, success posts a
 * DispatchRunnable with the result to BaseSticker.mainHandler, while a missing bitmap or a caught
 * failure posts a StickerInvalidateTask with the same token. Intermediate bitmaps that do not
 * become the result are handed to BitmapReaper.
 */
package cn.com.garrivia.stickerview;

import android.graphics.Bitmap;
import android.util.Log;

import app.share.DispatchRunnable;
import cn.com.garrivia.stickerview.filter.ImageEffectProcessor;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * 贴纸渲染任务，依次执行美颜、滤镜与透明度/缩放处理，并将结果投递到贴纸的 Handler。
 */
public final class StickerRenderTask implements Runnable {
    public final BaseSticker sticker;
    public final int token;
    public final boolean applyBeauty;
    public final int beautySmooth;
    public final int beautyWhiteSkin;
    public final int filterType;
    public final float scale;

    public StickerRenderTask(BaseSticker sticker, int token, boolean applyBeauty,
                      int beautySmooth, int beautyWhiteSkin, int filterType,
                      float scale) {
        this.sticker = sticker;
        this.token = token;
        this.applyBeauty = applyBeauty;
        this.beautySmooth = beautySmooth;
        this.beautyWhiteSkin = beautyWhiteSkin;
        this.filterType = filterType;
        this.scale = scale;
    }

    @Override
    public void run() {
        final float s = scale;
        final BaseSticker sk = sticker;
        final int tok = token;
        // A version change since scheduling makes this token stale, and the task returns before
        // copying or posting anything.
        if (tok != sk.version.get()) return;
        Bitmap current = null;
        Bitmap next = null;
        try {
            current = sk.copyBitmap();
            if (current == null) {
                BaseSticker.mainHandler.post(new StickerInvalidateTask(sk, tok, 1));
                return;
            }
            // ---- 1. 美颜（原地处理） ----
            if (applyBeauty && (beautySmooth != 0 || beautyWhiteSkin != 0)) {
                ImageEffectProcessor.applyBeauty(current, beautySmooth, beautyWhiteSkin);
            }
            // ---- 2. 滤镜 ----
            if (filterType != 0) {
                next = ImageEffectProcessor.applyFilter(current, filterType);
                if (next == null) {
                    // 滤镜未产生结果时沿用上一阶段位图
                    next = current;
                }
            } else {
                next = current;
            }
            // ---- 3. 透明度/缩放 ----
            Bitmap result = BaseSticker.applyAlpha(next, s);
            // 回收不再使用的中间位图
            if (next != result) {
                BitmapReaper.enqueue(next);
            }
            // Example: a filter returns F and applyAlpha returns R, so F and current are both
            // enqueued; if applyAlpha returns F itself, only current is; with no filter and no
            // change, all three are one object and nothing is enqueued.
            if (current != next && current != result) {
                BitmapReaper.enqueue(current);
            }
            BaseSticker.mainHandler.post(new DispatchRunnable(sk, tok, result, 8));
        } catch (RuntimeException | OutOfMemoryError error) {
            // Here next may be the same object as current; the current != next check below keeps
            // that bitmap from being enqueued twice.
            if (next != null) {
                BitmapReaper.enqueue(next);
            }
            if (current != null && current != next) {
                BitmapReaper.enqueue(current);
            }
            Log.e("BaseSticker", "Unable to render sticker effects", error);
            BaseSticker.mainHandler.post(new StickerInvalidateTask(sk, tok, 1));
        }
    }
}
