package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GifEditActivity extends EditImageActivity implements FrameEditHost,
        GifFrameManager.OnFrameChangedListener,
        GifPlaybackController.OnPlaybackStateChangedListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected GifFrameManager frameManager;

    // 上传模板时使用的 sourceType
    protected int gifTemplateSourceTypeForSave = 10;

    private FrameTimelineEditorView frameTimelineView;

    // 当前编辑的导出帧区间（half-open: [exportStartFrame, exportEndFrameExclusive)）
    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1;

    // 导出区间的原始起止时间（ms）
    private long exportStartMsRaw = 0L;
    private long exportEndMsRaw = -1L;

    // 时间轨道 -> 贴纸 映射
    private final Map<StickerTrack, Sticker> trackToSticker = new IdentityHashMap<>();

    // ===== 系统恢复：回收重建期间临时移除的贴纸 =====
    private @Nullable ArrayList<Sticker> pendingNonMainStickersForRecreate = null;

    // ===== 选中联动防重入 / 工具预览防抖 =====
    private boolean isSyncingSelection = false;
    private final Object toolPreviewDebounceToken = new Object();

    // GIF 导出尺寸（用于帧合成/导出）
    protected int exportW = 320;
    protected int exportH = 320;

    // ===== GIF 逐帧裁剪（FrameCrop）状态 =====
    private boolean gifCropEnabled = false;

    // 裁剪区域（0~1 的 UV 口径）
    private final RectF gifCropUv = new RectF(0f, 0f, 1f, 1f);

    private float gifCropBaseCanvasAspect = -1f;

    // 临时挂起：工具编辑期间不在渲染中应用裁剪
    private boolean gifCropSuspendForTool = false;

    // ===== 逐帧裁剪：裁剪 apply 后的贴纸同步快照 =====
    private CropState pendingStickerMatrixOpType = CropState.NONE;
    private ArrayList<StickerMatrixSnapshot> pendingStickerMatrixSnapshots = null;
    private RectF pendingStickerMatrixCropRectView = null;
    private int pendingStickerMatrixFromW = 0;
    private int pendingStickerMatrixFromH = 0;

    /**
     * Refreshes the active tool's preview after a frame change, debounced so only the last request
     * within 200 ms runs. Only the tool pages with index 2 or 7 get a refresh.
     */
    private void scheduleActiveToolPreviewRefreshOnFrameChanged() {
        try {
            if (bottomGallery == null) return;
            int cur = bottomGallery.getCurrentItem();
            if (cur != 2 && cur != 7) {
                return; // 只在特定工具页可见时刷新预览
            }
            // Drop any refresh still pending under the same token before posting a new one.
            // Without this, fast frame stepping would queue one preview rebuild per frame.
            mainHandler.removeCallbacksAndMessages(toolPreviewDebounceToken);
            mainHandler.postAtTime(new GifEditActivityAction(this, 0),
                    toolPreviewDebounceToken, SystemClock.uptimeMillis() + 200L);
        } catch (Throwable e) {
            Log.w("GifEditActivity", "scheduleActiveToolPreviewRefreshOnFrameChanged failed", e);
        }
    }

    /**
     * 播放进度变化时的“时间轴滚动”策略：
     * - 当处于导出区间首帧且该帧中心时间早于区间起点：把播放头对齐到区间起点 ms
     * - 当处于导出区间末帧且该帧中心时间不早于区间终点：把播放头对齐到区间终点 ms
     * - 其余情况：按帧中心对齐
     */
    private void scrollTimelineForPlaybackFrame(int frameIndex, boolean animate) {
        // Frame i covers the time range [i*1000, i*1000+1000) ms. For example, frame 3 spans
        // 3000–4000 ms with its center at 3500.
        FrameTimelineEditorView tl = frameTimelineView;
        if (tl == null) return;

        int start = exportStartFrame;
        // While exportEndFrameExclusive is still -1, this gives -2, which no valid frame index can
        // equal, so the end-alignment branch is skipped.
        int endIncl = exportEndFrameExclusive - 1;

        // 每帧占 1000ms，取帧中心时间
        long frameCenterMs = frameIndex * 1000L + 500L;

        // If the raw export start lies past the first frame's center (say a start of 3700 ms for
        // frame 3), center on that start time rather than the frame center at 3500.
        if (frameIndex == start && exportStartMsRaw > frameCenterMs) {
            tl.scrollToTimeCentered(exportStartMsRaw, animate);
            return;
        }

        // If the raw export end lies at or before the last frame's center, center on that end time
        // instead.
        if (frameIndex == endIncl && exportEndMsRaw <= frameCenterMs) {
            tl.scrollToTimeCentered(exportEndMsRaw, animate);
            return;
        }

        tl.scrollToFrameCentered(frameIndex, animate);
    }

    // 导出进行中标记（防止重复导出）
    private boolean isExporting = false;

    private void setEnabledWithAlpha(android.view.View v, boolean enabled) {
        if (v == null) return;
        try {
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1f : 0.35f);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clamps to 0..100 before the value is posted to the UI thread, so callers may pass any int.
     */
    private void setLoadingProgressPercent(int percent) {
        int p = Math.max(0, Math.min(100, percent));
        postToUi(new GifEditActivityIntAction(this, p, 0));
    }

    /**
     * Crop is drawn only when a crop result exists and the crop tool is not currently editing.
     * While the tool is open, the full frame is shown.
     */
    private boolean shouldApplyGifCropInRender() {
        // gifCropEnabled 表示“已有裁剪结果”；gifCropSuspendForTool 表示“当前在 FrameCrop 工具里编辑”
        return gifCropEnabled && !gifCropSuspendForTool;
    }

    /**
     * 系统恢复重建时：暂存非主图贴纸（type != 0），并从 StickerManager 中移除，供之后重新 attach。
     */
    private void stashNonMainStickersForSystemRecreateIfNeeded() {
        // A non-null list means stickers are already stashed. Stashing again would find nothing
        // left to move and would overwrite the list.
        if (pendingNonMainStickersForRecreate != null) return;
        try {
            // Copy the list first, because detachSticker changes the manager's list while the loop
            // below walks it.
            ArrayList<Sticker> all = new ArrayList<>(StickerManager.getInstance().getStickerList());
            if (all.isEmpty()) return;

            ArrayList<Sticker> nonMain = new ArrayList<>();
            for (Sticker s : all) {
                if (s == null) continue;
                if (s.getProperties().getType() != 0) {
                    nonMain.add(s);
                }
            }
            // Leave the field null when nothing qualifies, so a later call can still stash.
            if (nonMain.isEmpty()) return;

            // Detaching happens only after all non-main stickers are collected, so the stash and
            // the detached set match.
            for (Sticker s : all) {
                if (s == null) continue;
                if (s.getProperties().getType() != 0) {
                    StickerManager.getInstance().detachSticker(s);
                }
            }

            pendingNonMainStickersForRecreate = nonMain;
        } catch (Throwable ignored) {
            // On any failure the stash is discarded, even if some stickers were already detached.
            pendingNonMainStickersForRecreate = null;
        }
    }

    /**
     * GIF 导出尺寸：使用所选宽度 + 当前画布比例推导的高度。
     */
    private void syncExportGifSizeFromCanvas() {
        if (frameManager == null) return;

        int width = 320;
        try {
            if (tvSelectedSize != null) {
                width = Integer.parseInt(String.valueOf(tvSelectedSize.getText()).trim());
            }
        } catch (Throwable ignored) {
        }
        // An unparsable or non-positive selected size falls back to 320.
        if (width <= 0) width = 320;

        float ratio = (currentCanvasAspectRatio <= 0f) ? 1f : currentCanvasAspectRatio;
        // The height follows the canvas aspect and is at least 1. For example, width 320 with
        // aspect 4/3 gives a height of 240, and a missing aspect is treated as 1.
        int height = Math.max(1, Math.round(width / ratio));

        exportW = width;
        exportH = height;
        frameManager.setGifSize(exportW, exportH);
    }

    /**
     * 把时间轨道顺序回传为贴纸图层顺序（从 1 开始依次递增）。
     */
    private void syncStickerOrderToTracks(java.util.List<StickerTrack> tracks) {
        if (tracks == null || tracks.isEmpty()) return;

        // Layers are assigned from 1 in track order. Tracks without a mapped sticker do not use up
        // a layer number.
        int layer = 1;
        for (StickerTrack t : tracks) {
            Sticker s = trackToSticker.get(t);
            if (s == null) continue;
            StickerManager.getInstance().moveStickerToLayer(s, layer);
            layer++;
        }

        if (mainImageLayout != null) {
            mainImageLayout.invalidate();
        }
    }

    // ===== 供 lambda 类调用的静态入口 =====

    public static void callLoadGifLambda(GifEditActivity activity, int value) {
        activity.lambdaLoadGif(value);
    }

    public static void callSetLoadingProgressPercentLambda(GifEditActivity activity, int percent) {
        activity.lambdaSetLoadingProgressPercent(percent);
    }

    public static void callExportGifAndOpenConfirmLambda(GifEditActivity activity) {
        activity.lambdaExportGifAndOpenConfirm();
    }

    public static void callCaptureExportSnapshotBlockingLambda(GifEditActivity activity, int index,
                                                               ExportSnapshot[] snapshots, CountDownLatch latch) {
        activity.lambdaCaptureExportSnapshotBlocking(index, snapshots, latch);
    }

    public static void callLoadImagesAsFramesLambda(GifEditActivity activity, int index, Exception e) {
        activity.lambdaLoadImagesAsFrames(index, e);
    }

    public static void callCheckStoragePermissionAndLoadVideoLambda(GifEditActivity activity, String[] permissions,
                                                                    List list) {
        activity.lambdaCheckStoragePermissionAndLoadVideo(permissions, list);
    }

    public static Thread callNewThreadLambda(Runnable runnable) {
        return lambdaNewThread(runnable);
    }

    // ===== FrameEditHost 接口实现 =====

    @Override
    public void applyFrameCropFromRect(@androidx.annotation.Nullable android.graphics.RectF cropRectInView) {
        // 复用现有实现
        applyGifCropFromCropRect(cropRectInView);
    }

    /**
     * 实际应用裁剪：
     * - 把 View 坐标系的裁剪框换算为 UV（0~1）并记录状态
     * - 裁剪近似全图时视为关闭裁剪
     * - 按裁剪后的比例调整画布
     */
    public void applyGifCropFromCropRect(RectF cropRectInView) {
        try {
            // Any sticker snapshot left from an earlier crop is cleared first, so a stale one
            // cannot be replayed against this crop.
            clearPendingStickerMatrixOp();
            clearGifCropToolEnterSnapshots();
        } catch (Throwable ignored) {
        }
        // Every early exit still ends the tool suspension, so rendering goes back to applying
        // whatever crop state already exists.
        if (frameManager == null || mainImageLayout == null || cropRectInView == null) {
            setGifCropSuspendForTool(false);
            return;
        }
        GifFrameBean frame = frameManager.getCurrentFrame();
        Bitmap frameBitmap = frame != null ? frame.getFrameBitmap() : null;
        if (frameBitmap == null || frameBitmap.isRecycled()
                || frameBitmap.getWidth() <= 0 || frameBitmap.getHeight() <= 0) {
            setGifCropSuspendForTool(false);
            return;
        }
        int viewW = mainImageLayout.getWidth();
        int viewH = mainImageLayout.getHeight();
        if (viewW <= 0 || viewH <= 0) {
            setGifCropSuspendForTool(false);
            return;
        }

        float leftRatio = cropRectInView.left / viewW;
        float topRatio = cropRectInView.top / viewH;
        float rightRatio = cropRectInView.right / viewW;
        float bottomRatio = cropRectInView.bottom / viewH;
        // min/max makes a rect dragged in reverse still give ordered bounds, and clamping keeps
        // the UV values within 0..1.
        float left = clamp01(Math.min(leftRatio, rightRatio));
        float right = clamp01(Math.max(leftRatio, rightRatio));
        float top = clamp01(Math.min(topRatio, bottomRatio));
        float bottom = clamp01(Math.max(topRatio, bottomRatio));

        // 裁剪框几乎覆盖整图时视为未裁剪
        boolean enabled = !(left <= 0.001f && top <= 0.001f && right >= 0.999f && bottom >= 0.999f);

        if (enabled) {
            try {
                // Sticker matrices are captured while the view still has its pre-crop size. The
                // view size and crop rect are stored with them so the matrices can be remapped
                // once the canvas is resized.
                ArrayList<StickerMatrixSnapshot> snapshots = captureNonMainStickerMatrixSnapshots();
                if (snapshots != null && !snapshots.isEmpty()) {
                    pendingStickerMatrixOpType = CropState.APPLY_CROP;
                    pendingStickerMatrixSnapshots = snapshots;
                    pendingStickerMatrixCropRectView = new RectF(cropRectInView);
                    pendingStickerMatrixFromW = viewW;
                    pendingStickerMatrixFromH = viewH;
                }
            } catch (Throwable ignored) {
            }
        }

        gifCropEnabled = enabled;
        if (enabled) {
            gifCropUv.set(left, top, right, bottom);
            // This records the view aspect at the moment of cropping. The UV width and height are
            // fractions of this aspect, not of the bitmap.
            gifCropBaseCanvasAspect = (viewW > 0 && viewH > 0) ? viewW * 1.0f / viewH : currentCanvasAspectRatio;
        } else {
            gifCropUv.set(0f, 0f, 1f, 1f);
            gifCropBaseCanvasAspect = -1f;
        }
        // The crop state is persisted before refreshing, because the getters below prefer the
        // frame manager's copy.
        persistGifCropStateToFrameManager();
        setGifCropSuspendForTool(false);

        if (enabled) {
            float baseAspect = 1f;
            if (gifCropBaseCanvasAspect > 0f) {
                baseAspect = gifCropBaseCanvasAspect;
            } else if (currentCanvasAspectRatio > 0f) {
                baseAspect = currentCanvasAspectRatio;
            }
            // The crop rect's aspect equals its UV ratio times the base aspect. For example, UV
            // width 0.5, height 1 and base 1 give 0.5. The 1e-6 floor avoids dividing by zero when
            // a rect collapses.
            float targetAspect = Math.max(1e-6f, right - left) / Math.max(1e-6f, bottom - top) * baseAspect;
            try {
                resizeMainImage(targetAspect);
            } catch (Throwable ignored) {
            }
        }
        refreshAfterCropApplied();
        rebuildThumbnailsForGifCropAsync();
        logBitmapReaperStats("crop:apply");
    }

    /**
     * 按帧索引更新贴纸可见性：贴纸仅在其轨道时间段对应的帧内可见；
     * 不可见的贴纸若处于选中状态，则取消选中并退出轨道编辑。
     */
    public void applyStickerVisibilityForFrame(int frameIndex) {
        if (frameTimelineView == null || mainImageLayout == null) return;

        boolean changed = false;
        for (StickerTrack track : frameTimelineView.getStickerTracks()) {
            Sticker sticker = trackToSticker.get(track);
            if (sticker == null) continue;

            // 轨道时间区间换算为帧区间 [startFrame, endFrame)
            int startFrame = (int) Math.max(0L, track.getDesiredStartMs() / 1000L);
            // The start is rounded down and the end rounded up to whole frames. For example, a
            // track from 1500 to 2500 ms gives the frame range [1, 3), so frames 1 and 2 show it.
            int endFrame = (int) Math.max(0L, (track.getDesiredEndMs() + 999L) / 1000L);
            boolean visible = frameIndex >= startFrame && frameIndex < endFrame;

            if (sticker.getProperties().isVisible() != visible) {
                sticker.getProperties().setVisible(visible);
                changed = true;
            }
            // A sticker that becomes hidden must not stay selected. Selection moves back to the
            // main sticker for the active tool.
            if (!visible && sticker.getProperties().isFocused()) {
                StickerManager.getInstance().clearSelection();
                dispatchFocusStickerChangedToActiveTool(safeGetMainSticker());
                // The flag stops the timeline's deactivation callback from re-entering selection
                // syncing.
                if (!isSyncingSelection && frameTimelineView.getActiveStickerTrackIndex() >= 0) {
                    isSyncingSelection = true;
                    try {
                        frameTimelineView.deactivateStickerEditingByHost(true);
                    } finally {
                        isSyncingSelection = false;
                    }
                }
            }
        }
        if (changed) {
            mainImageLayout.invalidate();
        }
    }

    @Override
    public void commitCurrentFrameMainBitmap() {
        if (frameManager == null || mainImageLayout == null) return;
        GifFrameBean frame = frameManager.getCurrentFrame();
        if (frame == null) return;
        BaseSticker mainSticker = mainImageLayout.getMainSticker();
        if (mainSticker == null) return;
        Bitmap opaque = mainSticker.getOriginalOpaqueBitmap();
        if (opaque == null || opaque.isRecycled()) return;

        // With crop active, the main sticker holds only the cropped area. Its content is written
        // back into that region of the full frame, and the rest of the frame is kept.
        if (gifCropEnabled) {
            // 裁剪生效时：把主图内容写回原帧的裁剪区域，其余区域保持不变；出错时退回整图拷贝
            Bitmap cropped;
            try {
                Bitmap frameBitmap = frame.getFrameBitmap();
                if (frameBitmap == null || frameBitmap.isRecycled()) return;
                int frameW = frameBitmap.getWidth();
                int frameH = frameBitmap.getHeight();
                if (frameW <= 0 || frameH <= 0) return;

                Rect src = computeGifCropSrcRect(frameBitmap, true);
                // If no crop source rect is available, the whole frame is used as the target
                // region.
                if (src == null) {
                    src = new Rect(0, 0, frameW, frameH);
                }
                int cropW = src.width();
                int cropH = src.height();
                if (cropW <= 0 || cropH <= 0) return;

                int opaqueW = opaque.getWidth();
                int opaqueH = opaque.getHeight();
                if (opaqueW <= 0 || opaqueH <= 0) return;

                // The opaque bitmap holds the crop fitted with letterboxing. For example, opaque
                // 640x480 with crop 320x320 gives scale = min(2, 1.5) = 1.5, offsetX = 80 and
                // offsetY = 0.
                float scale = Math.min(opaqueW * 1.0f / cropW, opaqueH * 1.0f / cropH);
                if (scale <= 0f) return;
                float offsetX = (opaqueW - cropW * scale) / 2f;
                float offsetY = (opaqueH - cropH * scale) / 2f;

                cropped = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
                cropped.setHasAlpha(true);
                try {
                    cropped.setDensity(frameBitmap.getDensity());
                } catch (Throwable ignored) {
                }
                Canvas canvas = new Canvas(cropped);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Matrix matrix = new Matrix();
                // This inverts the fit. It scales down by 1/scale and shifts by -offset/scale
                // (-53.3 in the example above), so the letterbox falls outside the crop-sized
                // bitmap.
                float inverse = 1f / scale;
                matrix.postScale(inverse, inverse);
                matrix.postTranslate(-offsetX / scale, -offsetY / scale);
                canvas.drawBitmap(opaque, matrix,
                        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

                Bitmap merged = frameBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (merged == null) {
                    if (!cropped.isRecycled()) {
                        cropped.recycle();
                    }
                    return;
                }
                try {
                    merged.setDensity(frameBitmap.getDensity());
                } catch (Throwable ignored) {
                }
                Canvas mergedCanvas = new Canvas(merged);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                // SRC replaces the region's pixels, alpha included, instead of blending over the
                // old frame content.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                mergedCanvas.drawBitmap(cropped, src.left, src.top, paint);
                paint.setXfermode(null);

                // The edited bitmap and thumbnail are cleared because they were derived from the
                // replaced frame bitmap.
                frame.setFrameBitmap(merged);
                try {
                    frame.setEditedBitmap(null);
                } catch (Throwable ignored) {
                }
                try {
                    frame.setThumbnailBitmap(null);
                } catch (Throwable ignored) {
                }
                try {
                    // The old frame bitmap goes to the reaper rather than being recycled here,
                    // because other holders may still draw it.
                    if (frameBitmap != merged && !frameBitmap.isRecycled()) {
                        BitmapReaper.enqueue(frameBitmap);
                    }
                } catch (Throwable ignored) {
                }
                if (cropped.isRecycled()) return;
            } catch (Throwable e) {
                // On an exception, this falls through to the whole-bitmap copy below. The early
                // returns inside the try leave the frame unchanged instead.
                cropped = null;
            }
            if (cropped != null) {
                try {
                    cropped.recycle();
                } catch (Throwable ignored) {
                }
                return;
            }
        }
        // The frame stores its own copy, so later edits to the main sticker's bitmap do not change
        // it.
        frame.setFrameBitmap(opaque.copy(opaque.getConfig(), true));
    }

    @Override
    public void doSaveImage() {
        // The fast-click check and the export flag together keep one tap from starting two
        // exports.
        if (ClickUtil.isFastClick()) return;
        if (isExporting) return;

        // GIF：保存即导出
        exportGifAndOpenConfirm();
    }

    public void ensureDefaultCanvasOriginalRatioAndThen(Runnable next) {
        if (rlMainImageContainer == null) {
            // Without a container, next is still posted, so it always runs asynchronously when it
            // is non-null.
            if (next != null) postToUi(next);
            return;
        }
        rlMainImageContainer.post(new GifEditActivityRunnableAction(this, next, 1));
    }

    @Override
    public int getActiveFrameBeautySmooth() {
        GifFrameBean f = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return f != null ? f.getBeautySmooth() : 0;
    }

    @Override
    public int getActiveFrameBeautyWhiteSkin() {
        GifFrameBean f = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return f != null ? f.getBeautyWhiteSkin() : 0;
    }

    @Override
    public int getActiveFrameFilter() {
        GifFrameBean f = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return f != null ? f.getFilterType() : 0;
    }

    @Override
    public Bitmap getFrameBitmap(int frameIndex) {
        GifFrameBean f = (frameManager != null) ? frameManager.getFrame(frameIndex) : null;
        return f != null ? f.getFrameBitmap() : null;
    }

    @Override
    public float getActiveFrameOpacity() {
        GifFrameBean f = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return f != null ? f.getAlphaRatio() : 1f;
    }

    @Override
    public int getActiveFrameIndex() {
        return (frameManager != null) ? frameManager.getCurrentFrameIndex() : -1;
    }

    @Override
    public RectF getFrameCropRectInViewIfEnabled() {
        return getGifCropRectInViewIfEnabled();
    }

    /**
     * 获取当前生效的 GIF 裁剪矩形（View 坐标系），未启用裁剪或尺寸不可用时返回 null。
     */
    public RectF getGifCropRectInViewIfEnabled() {
        if (!gifCropEnabled) return null;
        if (mainImageLayout == null) return null;
        int w = mainImageLayout.getWidth();
        int h = mainImageLayout.getHeight();
        if (w <= 0 || h <= 0) return null;

        // The UV is normalized again here, so an inverted stored rect still maps to a valid view
        // rect.
        float left = clamp01(Math.min(gifCropUv.left, gifCropUv.right));
        float right = clamp01(Math.max(gifCropUv.left, gifCropUv.right));
        float top = clamp01(Math.min(gifCropUv.top, gifCropUv.bottom));
        float bottom = clamp01(Math.max(gifCropUv.top, gifCropUv.bottom));
        return new RectF(left * w, top * h, right * w, bottom * h);
    }

    /**
     * Returns a copy in every case. The frame manager's state wins over the local field.
     */
    public RectF getGifCropUv() {
        try {
            if (frameManager != null) {
                RectF uv = frameManager.getCropUvCopy();
                if (uv != null) return uv;
            }
        } catch (Throwable ignored) {
        }
        return new RectF(gifCropUv);
    }

    @Override
    public Integer getUploadTemplateSourceType() {
        return gifTemplateSourceTypeForSave;
    }

    @Override
    public int getWorkSpaceBottomAnchorIdForTool(int toolIndex) {
        return AppResourceIds.id.gif_controls_container;
    }

    public boolean hasLoadedGifFrames() {
        boolean loaded = false;
        try {
            if (frameManager != null && frameManager.getFrameCount() > 0) {
                loaded = true;
            }
        } catch (Throwable ignored) {
        }
        return loaded;
    }

    public void hideLoading() {
        postToUi(new GifEditActivityAction(this, 7));
    }

    /**
     * The frame manager's flag wins. The local field is used only when the manager is absent or
     * throws.
     */
    public boolean isGifCropEnabled() {
        try {
            if (frameManager != null) {
                return frameManager.isCropEnabled();
            }
        } catch (Throwable ignored) {
        }
        return gifCropEnabled;
    }
}
