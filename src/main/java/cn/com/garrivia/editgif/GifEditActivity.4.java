package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.converter.GifDecoder;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import runnables.DownloadFailureRunnable;

/**
 * GIF 编辑主页面：继承 EditImageActivity，
 * 在复用底层编辑框架（贴纸、裁剪等）的同时，专注于 GIF 帧处理与合成。
 */
public class GifEditActivity extends EditImageActivity implements FrameEditHost,
        GifFrameManager.OnFrameChangedListener,
        GifPlaybackController.OnPlaybackStateChangedListener {

    protected GifFrameManager frameManager;

    private Uri gifUri;

    private boolean isExporting;

    /** 导出范围，默认整段 */
    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1;

    /** 导出尺寸，<= 0 时使用 GIF 原始尺寸 */
    protected int exportW = 320;
    protected int exportH = 320;

    /** 时间轴 */
    private FrameTimelineEditorView frameTimelineView;

    /** 当前显示的帧索引 */
    protected int currentDisplayFrameIndex = 0;
    private GifLoadingDialog loadingDialog;

    /** 加载令牌：变化后旧的后台加载结果作废 */
    private final AtomicInteger loadToken = new AtomicInteger(0);
    /** 缩略图重建令牌：变化后旧的重建任务作废 */
    private final AtomicInteger gifCropThumbToken = new AtomicInteger(0);

    private void resizeToOriginalRatioAndThen(final Runnable afterCachedBitmapApplied) {
        try {
            // A failed resize is only logged. The follow-up task still runs, so loading is never
            // left waiting.
            float aspect = computeGifCropCanvasAspectOrZero();
            resizeMainImage(aspect);
        } catch (Throwable t) {
            Log.w("GifEditActivity", "ensureDefaultCanvasOriginalRatio: resizeMainImage failed", t);
        }

        if (afterCachedBitmapApplied == null) return;

        // Without the layout, the task runs on the UI queue. With it, the task is queued after the
        // resize's layout pass.
        if (mainImageLayout == null) {
            postToUi(afterCachedBitmapApplied);
            return;
        }
        mainImageLayout.post(afterCachedBitmapApplied);
    }

    /**
     * 主线程：导出成功后关闭加载框，并打开合成确认页。
     */
    private void onExportConfirmed(File gifFile, File beforeFile, File afterFile) {
        hideLoading();
        // isExporting is cleared on both the success and failure paths. Without this, no new
        // export could start.
        isExporting = false;
        updateCurrentFrameDisplay();
        logBitmapReaperStats("exportGif:confirmDone");
        resetOpTimes();

        String beforePath = beforeFile != null ? beforeFile.getAbsolutePath() : null;
        String afterPath = afterFile != null ? afterFile.getAbsolutePath() : null;
        // gifFile must not be null here. The before and after files may be null and are passed on
        // as null paths.
        GifComposeConfirmActivity.start(this, gifFile.getAbsolutePath(), beforePath, afterPath, shouldReturnToExistingTemplateEditor());
    }

    /**
     * 主线程：导出失败时关闭加载框并 Toast 提示。
     */
    private void onExportConfirmFailed() {
        hideLoading();
        isExporting = false;
        logBitmapReaperStats("exportGif:confirmFail");
        Toast.makeText(GifEditActivity.this, AppResourceIds.string.export_failed, Toast.LENGTH_SHORT).show();
    }

    private void runExportGifAndOpenConfirm() {
        // The timestamped name gives each confirm export its own file, so an earlier one is not
        // overwritten. The compose path reuses one fixed name instead.
        File gifFile = new File(getCacheDir(), "gif_compose_confirm_" + System.currentTimeMillis() + ".gif");
        File beforeFile = null;
        try {
            int exportWidth = exportW > 0 ? exportW : frameManager.getGifWidth();
            int exportHeight = exportH > 0 ? exportH : frameManager.getGifHeight();

            List<GifFrameBean> selected = frameManager.getSelectedFrames();
            int n = selected.size();
            ensureExportRangeInit(n);

            // Both range bounds are clamped to [0, n] and swapped if reversed, so the export
            // always gets 0 <= s <= eExclusive <= n. Example: start 5, end 2 with n=4 gives s=2,
            // e=4.
            int s = Math.max(0, Math.min(exportStartFrame, n));
            int eExclusive = Math.max(0, Math.min(exportEndFrameExclusive, n));
            if (eExclusive < s) {
                int tmp = s;
                s = eExclusive;
                eExclusive = tmp;
            }

            beforeFile = exportGifByFfmpeg(gifFile, selected, s, eExclusive, exportWidth, exportHeight, true);

            final File gfinal = gifFile;
            final File bfinal = beforeFile;
            final File afinal = convertGifToJsonFile();
            setLoadingProgressPercent(100);
            // Progress reaches 100 only after both the GIF and the JSON file exist. All UI work
            // then goes through postToUi.
            postToUi(new MultiActionTask(0, this, gfinal, bfinal, afinal));


        } catch (Exception e) {
            Log.e("GifEditActivity", "exportGifAndOpenConfirm(ffmpeg)", e);
            // Any exception, including from the JSON step, ends in one failure handler that clears
            // isExporting.
            postToUi(new GifEditActionRunnable(this, 2));
        }
    }

    private void dismissLoadingDialog() {
        // Dismiss errors are ignored, since the window may already be detached while the page
        // closes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 主线程：GIF 解码成功时更新 UI；令牌已过期时回收解码出的帧。
     */
    private void onGifDecoded(int token, List frameBitmaps, List frameDurations) {
        // A load started later, or a closing page, makes this result stale. The frames were never
        // passed to frameManager, so they are recycled here to avoid a leak.
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            recycleBitmapList(frameBitmaps);
            return;
        }
        hideLoading();
        frameManager.initFrames(frameBitmaps, frameDurations);
        updateFrameSelectButtonsState();
        logBitmapReaperStats("loadGif:initFrames");
        try {
            // The first frame sets the original canvas aspect. A missing or recycled frame, or
            // zero height, keeps the old ratio and avoids dividing by zero.
            Bitmap b0 = (Bitmap) frameBitmaps.get(0);
            if (b0 != null && !b0.isRecycled() && b0.getHeight() > 0) {
                float aspect = (float) b0.getWidth() / (float) b0.getHeight();
                oriCanvasAspectRatio = aspect;
                if (mCropFragment != null) {
                    mCropFragment.updateOriRatio(aspect);
                }
            }
        } catch (Throwable ignored) {
        }

        frameManager.selectAllFrames();
        updateFrameTimelineView();

        updateResolutionLabel();
        updateGifInfo();

        // The canvas is resized to the GIF ratio before the follow-up task runs, so that task sees
        // the resized layout.
        ensureDefaultCanvasOriginalRatioAndThen(new GifEditActionRunnable(this, 6));
    }

    /**
     * 主线程：GIF 解码失败时提示并关闭页面。
     */
    private void onGifLoadFailed(int token) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        Toast.makeText(GifEditActivity.this, AppResourceIds.string.load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void decodeGifInBackground(final int token) {
        final ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
        final ArrayList<Long> frameDurations = new ArrayList<>();
        GifDecoder dec = null;
        try {
            byte[] bytes;
            try (InputStream in = getContentResolver().openInputStream(gifUri);
                 ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                if (in == null) {
                    throw new IOException("Cannot open GIF input stream");
                }
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The token is checked for each 16 KB chunk, so a newer load can stop a large
                    // read early. Returning inside try-with-resources still closes both streams.
                    if (token != loadToken.get()) return;
                    bos.write(buffer, 0, read);
                }
                bytes = bos.toByteArray();
            }

            if (token != loadToken.get()) return;

            dec = new GifDecoder();
            int status = dec.read(bytes);
            if (status != 0) {
                throw new IllegalStateException("gif decode status=" + status);
            }

            int frameCount = dec.getFrameCount();
            for (int i = 0; i < frameCount; i++) {
                if (token != loadToken.get()) {
                    recycleBitmapList(frameBitmaps);
                    return;
                }
                dec.advance();
                Bitmap frame = dec.getNextFrame();
                if (frame != null) {
                    // Each frame is copied to a mutable ARGB_8888 bitmap and capped at 1280.
                    // Keeping the decoder's own frame could let later advance calls change it.
                    frame = GifBitmapUtils.compressBitmapToMaxSize(frame.copy(android.graphics.Bitmap.Config.ARGB_8888, true), 1280, true);
                }
                // Frames that fail to decode are skipped together with their delay, so bitmaps and
                // durations stay the same length and index-aligned.
                if (frame == null || frame.isRecycled()) continue;
                frameBitmaps.add(frame);

                int delay = dec.getDelay(i);
                // A missing or zero delay becomes 100 ms so that no frame gets zero duration.
                if (delay <= 0) delay = 100;
                frameDurations.add((long) delay);
            }

            // A GIF that yields no usable frame goes to the failure path, so the UI never sees an
            // empty frame list.
            if (frameBitmaps.isEmpty()) {
                throw new IllegalStateException("gif has no frames");
            }

            postToUi(new GifEditListRunnable(this, token, frameBitmaps, frameDurations, 2));

        } catch (Exception e) {
            // On any failure, bitmaps already decoded are recycled before the error is posted. The
            // decoder is cleared in finally on every path.
            recycleBitmapList(frameBitmaps);
            Log.e("GifEditActivity", "loadGif", e);
            postToUi(new GifEditIndexRunnable(this, token, 2));
        } finally {
            if (dec != null) {
                dec.clear();
            }
        }
    }

    /**
     * 主线程：多图加载成功时更新 UI；令牌已过期时回收加载出的图片。
     */
    private void onImagesLoaded(int token, List frameBitmaps, List frameDurations) {
        // A stale token or a closing page means this list is owned by no one. Recycle it and clear
        // it so nothing holds the dead bitmaps.
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            for (Bitmap b : (List<Bitmap>) frameBitmaps) {
                if (b != null && !b.isRecycled()) {
                    try {
                        b.recycle();
                    } catch (Throwable ignored) {
                    }
                }
            }
            frameBitmaps.clear();
            return;
        }
        frameManager.initFrames(frameBitmaps, frameDurations);
        updateFrameSelectButtonsState();
        try {
            Bitmap b0 = (Bitmap) frameBitmaps.get(0);
            if (b0 != null && !b0.isRecycled() && b0.getHeight() > 0) {
                float aspect = (float) b0.getWidth() / (float) b0.getHeight();
                oriCanvasAspectRatio = aspect;
                if (mCropFragment != null) {
                    mCropFragment.updateOriRatio(aspect);
                }
            }
        } catch (Throwable ignored) {
        }

        frameManager.selectAllFrames();
        updateFrameTimelineView();

        updateResolutionLabel();
        updateGifInfo();

        ensureDefaultCanvasOriginalRatioAndThen(new GifEditRunnable(this, 0));
    }

    /**
     * 主线程：多图加载失败时提示原因并关闭页面。
     */
    private void onImagesLoadFailed(int token, Exception e) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        // The reason shown is the exception message. For an empty result this is the localized
        // no_valid_images text.
        Toast.makeText(GifEditActivity.this, getString(AppResourceIds.string.load_images_failed_with_reason, e.getMessage()), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loadImagesInBackground(final List uris, final int token) {
        // Imported still images all get the same fixed frame duration of 500 ms.
        final int durationMs = 500;
        try {
            final ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                if (token != loadToken.get()) {
                    for (Bitmap b : bitmaps) {
                        if (b != null && !b.isRecycled()) {
                            try {
                                b.recycle();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    bitmaps.clear();
                    return;
                }
                Bitmap b = loadBitmapFromUri((Uri) uris.get(i));
                // URIs that fail to load are skipped silently. Only a result with no images at all
                // is an error.
                if (b != null) {
                    bitmaps.add(b);
                }
            }

            if (bitmaps.isEmpty()) {
                throw new IllegalStateException(getString(AppResourceIds.string.no_valid_images));
            }

            final ArrayList<Long> durations = new ArrayList<>();
            for (int k = 0; k < bitmaps.size(); k++) {
                if (token != loadToken.get()) {
                    for (Bitmap b : bitmaps) {
                        if (b != null && !b.isRecycled()) {
                            try {
                                b.recycle();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    bitmaps.clear();
                    return;
                }
                durations.add((long) durationMs);
            }

            postToUi(new GifEditListRunnable(this, token, bitmaps, durations, 0));


        } catch (Exception e) {
            Log.e("GifEditActivity", "loadImagesAsFrames", e);
            postToUi(new GifEditErrorRunnable(this, token, e, 0));
        }
    }

    /**
     * 主线程：merge 出错时更新 UI。
     */
    private void onMergeFailed() {
        isExporting = false;
        Toast.makeText(GifEditActivity.this, AppResourceIds.string.export_failed, Toast.LENGTH_SHORT).show();
    }

    private void composeGifInBackground(final MergeImageCallback listener) {
        // Every compose writes to the same cache file, which replaces the previous output.
        File outUri = new File(getCacheDir(), "gif_edit_output.gif");
        try {
            int exportWidth = exportW > 0 ? exportW : frameManager.getGifWidth();
            int exportHeight = exportH > 0 ? exportH : frameManager.getGifHeight();

            List<GifFrameBean> selected = frameManager.getSelectedFrames();
            int n = selected.size();
            ensureExportRangeInit(n);

            int s = Math.max(0, Math.min(exportStartFrame, n));
            int eExclusive = Math.max(0, Math.min(exportEndFrameExclusive, n));
            if (eExclusive < s) {
                int tmp = s;
                s = eExclusive;
                eExclusive = tmp;
            }

            exportGifByFfmpeg(outUri, selected, s, eExclusive, exportWidth, exportHeight, false);

            postToUi(new DownloadFailureRunnable(this, listener, 3, outUri));

        } catch (Exception e) {
            Log.e("GifEditActivity", "mergeImage(composeGif ffmpeg)", e);
            postToUi(new GifEditActionRunnable(this, 3));
        }
    }

    /**
     * 主线程：merge 成功时更新 UI。
     *
     * @param listener    merge 回调，接收 GIF 文件
     * @param outgiffile  生成的 GIF 文件
     */
    private void onMergeSucceeded(MergeImageCallback listener, File outgiffile) {
        isExporting = false;
        updateCurrentFrameDisplay();
        List<Sticker> stickerItems = null;
        try {
            if (mainImageLayout != null) {
                stickerItems = mainImageLayout.getStickers();
            }
        } catch (Throwable ignored) {
        }
        // The callback always gets a non-null sticker list, even if reading the stickers fails.
        if (stickerItems == null) {
            stickerItems = new ArrayList<>();
        }
        listener.onMergeCompleted(null, outgiffile.getName(), outgiffile, stickerItems, 2);
        resetOpTimes();
    }

    private static Thread createFrameEffectThread(Runnable target) {
        return new Thread(target, "gif-frame-effect");
    }

    private static Thread createBackgroundThread(Runnable target) {
        return new Thread(target, "gif-editor-background");
    }

    private void runIfAlive(Runnable runnable) {
        // Skips UI work once the page is finishing or destroyed, when its views may already be
        // torn down.
        if (isFinishing() || isDestroyed()) return;
        runnable.run();
    }

    /**
     * 主线程：缩略图重建完成后刷新时间轴。
     */
    private void onThumbnailRebuildUiDone(int token) {
        // A rebuild started later makes this completion stale, so it must not refresh the
        // timeline.
        if (token != gifCropThumbToken.get()) return;
        try {
            updateFrameTimelineView();
            if (frameTimelineView != null) frameTimelineView.invalidate();
        } catch (Throwable ignored) {
        }
    }

    private void rebuildThumbnailsInBackground(final List beans, final int token,
                                              final int thumbMaxW, final int thumbMaxH) {
        try {
            for (int i = 0; i < beans.size(); i++) {
                // The token is checked before each frame, so a newer rebuild stops this one
                // between frames. Thumbnails already set stay in place.
                if (token != gifCropThumbToken.get()) return;
                GifFrameBean bean = (GifFrameBean) beans.get(i);
                if (bean == null) continue;

                Bitmap origin = bean.getFrameBitmap();
                if (origin == null || origin.isRecycled()) continue;
                if (origin.getWidth() <= 0 || origin.getHeight() <= 0) continue;

                Rect crop = computeGifCropSrcRect(origin, true);
                int cropW = crop != null ? crop.width() : origin.getWidth();
                int cropH = crop != null ? crop.height() : origin.getHeight();
                if (cropW <= 0 || cropH <= 0) continue;

                // The crop is fitted inside the thumbnail box while keeping its ratio. Example: a
                // 400x200 crop in a 100x100 box gives scale 0.25, a 100x50 thumbnail. Each side is
                // at least 1 pixel.
                float scale = Math.min(thumbMaxW * 1.0f / cropW, thumbMaxH * 1.0f / cropH);
                int dstW = Math.max(1, Math.round(cropW * scale));
                int dstH = Math.max(1, Math.round(cropH * scale));

                Bitmap thumb;
                try {
                    thumb = Bitmap.createBitmap(dstW, dstH, android.graphics.Bitmap.Config.ARGB_8888);
                    thumb.setHasAlpha(true);
                    try {
                        thumb.setDensity(origin.getDensity());
                    } catch (Throwable ignored) {
                    }
                    android.graphics.Canvas c = new android.graphics.Canvas(thumb);
                    c.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
                    android.graphics.Rect src = crop != null ? crop : new android.graphics.Rect(0, 0, origin.getWidth(), origin.getHeight());
                    android.graphics.Rect dst = new android.graphics.Rect(0, 0, dstW, dstH);
                    android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.DITHER_FLAG);
                    c.drawBitmap(origin, src, dst, p);
                } catch (Throwable t) {
                    // A frame whose thumbnail cannot be built keeps its old thumbnail, and the
                    // loop goes on.
                    continue;
                }

                bean.setThumbnailBitmap(thumb);
            }
        } finally {
            // Completion is posted from finally, so the UI step runs even after an early stop or
            // an error. There it is dropped if the token is stale.
            postToUi(new GifEditIndexRunnable(this, token, 3));
        }
    }



    /**
     * 导出前单帧渲染：切换到指定显示帧，应用贴纸显隐，并导出为指定尺寸的 Bitmap。
     * 背景为空或完全透明时用白色打底。
     */
    private void renderFrameForExportInBackground(int displayIndex, int exportWidth, Bitmap[] holder, int exportHeight, CountDownLatch latch) {
        try {
            int originalIndex = frameManager.getOriginalIndexFromSelectedDisplayIndex(displayIndex);
            if (originalIndex >= 0) {
                frameManager.setCurrentFrameIndex(originalIndex);
            }
            // The export loop changes the shown frame itself, so the page is left on the last
            // exported frame. Callers refresh it with updateCurrentFrameDisplay when the export
            // ends.
            currentDisplayFrameIndex = displayIndex;
            updateCurrentFrameDisplay();
            applyStickerVisibilityForFrame(displayIndex);

            // A null background, or a ColorDrawable with alpha 0, counts as transparent and gets a
            // white base. A non-color drawable counts as opaque.
            boolean isTransparent = false;
            try {
                if (mainImageLayout.getBackground() != null) {
                    if (mainImageLayout.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                        isTransparent = android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) mainImageLayout.getBackground()).getColor()) == 0;
                    }
                } else {
                    isTransparent = true;
                }
            } catch (Throwable ignored) {
            }

            Bitmap snap = mainImageLayout.exportWholeBitmap(exportWidth);
            if (snap == null) {
                holder[0] = null;
                return;
            }

            // Letterbox to the exact export size: scale by the smaller ratio and center. Example:
            // a 640x480 snap into 320x320 gives scale 0.5, a 320x240 image, dstTop 40.
            if (snap.getWidth() != exportWidth || snap.getHeight() != exportHeight) {
                Bitmap out = Bitmap.createBitmap(exportWidth, exportHeight, Bitmap.Config.ARGB_8888);
                out.setHasAlpha(true);
                Canvas c = new Canvas(out);
                // The white base applies only to a transparent page. Otherwise the letterbox
                // margins stay transparent.
                if (isTransparent) {
                    c.drawColor(android.graphics.Color.WHITE);
                } else {
                    c.drawColor(android.graphics.Color.TRANSPARENT);
                }
                float sx = (exportWidth * 1.0f) / snap.getWidth();
                float sy = (exportHeight * 1.0f) / snap.getHeight();
                float scale = Math.min(sx, sy);
                float dstW = snap.getWidth() * scale;
                float dstH = snap.getHeight() * scale;
                float dstLeft = (exportWidth - dstW) / 2f;
                float dstTop = (exportHeight - dstH) / 2f;
                android.graphics.RectF dstRect = new android.graphics.RectF(dstLeft, dstTop, dstLeft + dstW, dstTop + dstH);
                c.drawBitmap(snap, null, dstRect, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.DITHER_FLAG));
                holder[0] = out;
                // Recycle the snap only after it has been drawn into out, since holder now holds
                // out.
                if (!snap.isRecycled()) snap.recycle();
            } else {
                if (isTransparent) {
                    try {
                        Canvas c = new Canvas(snap);
                        // DST_OVER paints white under the existing pixels, so only see-through
                        // areas turn white and the drawn content stays the same.
                        c.drawColor(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.DST_OVER);
                    } catch (Throwable ignored) {
                    }
                }
                holder[0] = snap;
            }
        } catch (Throwable t) {
            Log.e("GifEditActivity", "renderFrameForExport", t);
            holder[0] = null;
        } finally {
            latch.countDown();
        }
    }
}
