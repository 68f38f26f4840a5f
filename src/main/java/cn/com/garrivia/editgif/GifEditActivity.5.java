package cn.com.garrivia.editgif;

import app.share.DispatchRunnable;
import app.tasks.MergeRunnable;
import app.tasks.NamedThreadFactory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.converter.GifFrameEffectRenderer;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.fragment.BaseEditFragment;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GifEditActivity
 *
 * 基于 EditImageActivity 的 GIF 编辑页。
 */
public class GifEditActivity extends EditImageActivity implements FrameEditHost,GifFrameManager.OnFrameChangedListener, GifPlaybackController.OnPlaybackStateChangedListener {

    // 供帧选择页共享的帧数据
    private static GifFrameManager staticFrameManager;

    // GIF 数据
    private Uri gifUri;
    protected GifFrameManager frameManager;
    private GifPlaybackController playbackController;
    private FrameTimelineEditorView frameTimelineView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 保存时使用的模板来源类型
    protected int gifTemplateSourceTypeForSave = 10;

    // 导出帧区间（默认全帧）
    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1;
    // 导出区间（毫秒）
    private long exportStartMsRaw = 0L;
    private long exportEndMsRaw = -1L;

    // 贴纸与时间轴轨道的双向映射
    private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    private final Map<StickerTrack, Sticker> trackToSticker = new IdentityHashMap<>();

    // 系统回收恢复：需要重新加回到 StickerManager 的“非主贴纸”
    @Nullable
    private ArrayList<Sticker> pendingNonMainStickersForRecreate = null;

    // 当前显示在编辑界面的逻辑帧索引
    protected int currentDisplayFrameIndex = 0;

    // 上次渲染到画布的帧信息
    private int lastRenderedOriginalFrameIndex = -1;
    private int lastRenderedDisplayIdentity = -1;

    // 后台执行帧特效渲染（滤镜/美颜/透明度）与加载任务，避免阻塞 UI
    private final ExecutorService frameEffectExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    private final AtomicInteger frameEffectToken = new AtomicInteger(0);
    private final AtomicInteger loadToken = new AtomicInteger(0);
    private String lastRenderedFrameKey = "";

    // 工具预览防抖任务的 token
    private final Object toolPreviewDebounceToken = new Object();

    // =========================
    // GIF 裁剪（UV）
    // =========================
    private boolean gifCropEnabled = false;
    private final android.graphics.RectF gifCropUv = new android.graphics.RectF(0f, 0f, 1f, 1f);
    private float gifCropBaseCanvasAspect = -1f; // 裁剪基准画布宽高比
    private boolean gifCropSuspendForTool = false; // 进入其它工具时暂停裁剪展示，但保留 gifCropUv/gifCropEnabled
    private final AtomicInteger gifCropThumbToken = new AtomicInteger(0); // 防止异步缩略图覆盖最新 UV

    // =========================
    // 进入/退出裁剪工具时待执行的贴纸矩阵任务
    // =========================
    private CropState pendingStickerMatrixOpType = CropState.NONE;

    // 待同步的贴纸矩阵快照
    private ArrayList<StickerMatrixSnapshot> pendingStickerMatrixSnapshots = null;

    // 裁剪框（屏幕空间）
    private android.graphics.RectF pendingStickerMatrixCropRectView = null;

    // 记录任务开始时的画布基准尺寸
    private int pendingStickerMatrixFromW = 0;
    private int pendingStickerMatrixFromH = 0;

    // 进入裁剪工具时记录的贴纸快照与画布尺寸
    private ArrayList<StickerMatrixSnapshot> gifCropToolEnterSnapshots = null;
    private int gifCropToolEnterW = 0;
    private int gifCropToolEnterH = 0;

    // =========================
    // 加载中弹框
    // =========================
    private GifLoadingDialog loadingDialog;

    // 后台特效渲染完成后回到主线程：仅当 token 与帧索引仍有效时写回主贴纸位图
    private void applyRenderedFrameEffects(Bitmap rendered, int token, int frameIndex, int width, int height) {
        if (rendered == null) {
            return;
        }
        // A token that no longer matches means a newer render was requested or the session was
        // reset, so this result is stale and only its bitmap is freed.
        if (token != frameEffectToken.get()) {
            if (!rendered.isRecycled()) {
                rendered.recycle();
            }
            return;
        }
        // The result is drawn only if the user is still on the frame it was rendered for.
        // Otherwise it is dropped so a slow render cannot overwrite a newer frame.
        if (frameManager != null && frameManager.getCurrentFrameIndex() == frameIndex) {
            Sticker mainSticker = mainImageLayout != null ? mainImageLayout.getMainSticker() : null;
            // The result is copied into the existing main-sticker bitmap rather than swapped in.
            // This needs a mutable bitmap of exactly the rendered size; if not, the result is
            // discarded and the canvas keeps its old content.
            if (mainSticker != null && mainSticker.getProperties().getCurrentBitmap() != null
                    && mainSticker.getProperties().getCurrentBitmap().isMutable()
                    && mainSticker.getProperties().getCurrentBitmap().getWidth() == width
                    && mainSticker.getProperties().getCurrentBitmap().getHeight() == height) {
                Bitmap currentBitmap = mainSticker.getProperties().getCurrentBitmap();
                // The bitmap is cleared first so transparent pixels in the rendered frame (for
                // example from alphaRatio below 1) do not show the previous frame underneath.
                currentBitmap.eraseColor(0);
                new Canvas(currentBitmap).drawBitmap(rendered, 0f, 0f, null);
                mainImageLayout.invalidate();
            }
            // The rendered bitmap has been copied or is unusable, so it is always recycled on
            // every exit path. Only the copy inside the main sticker survives.
            if (!rendered.isRecycled()) {
                rendered.recycle();
            }
            return;
        }
        if (!rendered.isRecycled()) {
            rendered.recycle();
        }
    }

    private void renderFrameEffectsInBackground(Bitmap source, int width, int height, int filterType, int beautySmooth,
            int beautyWhiteSkin, float alphaRatio, int token, int frameIndex) {
        Bitmap rendered;
        try {
            // This runs on frameEffectExecutor, which is single-threaded, so renders run one at a
            // time in request order. The crop source rect is computed here from the current
            // gifCropUv.
            rendered = GifFrameEffectRenderer.render(source, width, height, filterType, beautySmooth, beautyWhiteSkin,
                    alphaRatio, computeGifCropSrcRect(source));
        } catch (Throwable e) {
            Log.w("GifEditActivity", "renderFrameBitmapWithEffects failed", e);
            rendered = null;
        }
        final Bitmap result = rendered;
        postToUi(() -> applyRenderedFrameEffects(result, token, frameIndex, width, height));
    }

    private void restoreStickerTrackFrameRangeLambda(Sticker sticker, long desiredStartMs, long desiredEndMs) {
        applyRestoredStickerTrackRange(sticker, desiredStartMs, desiredEndMs);
    }

    // 切帧后刷新当前工具（滤镜页=2 / 美颜页=7）的预览帧
    private void refreshActiveToolPreviewForFrame() {
        if (isFinishing() || isDestroyed()) return;
        if (bottomGallery == null) return;
        int currentItem = bottomGallery.getCurrentItem();
        // Only pages 2 and 7 show a per-frame preview. Other pages need no refresh when the frame
        // changes.
        if (currentItem != 2 && currentItem != 7) return;
        int frameIndex = frameManager != null ? frameManager.getCurrentFrameIndex() : -1;
        if (frameIndex < 0) return;
        BaseEditFragment fragment = currentItem == 2 ? filterFragment : mBeautyFragment;
        if (fragment != null) {
            fragment.setCurrentFrame(frameIndex);
        }
    }

    private void applyLoadingProgressPercent(int percent) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try { loadingDialog.setProgressPercent(percent); } catch (Throwable ignored) {}
        }
    }

    private void showLoadingOnUi(String msg) {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) loadingDialog = new GifLoadingDialog(this);
        loadingDialog.setMessage(msg);
        try { loadingDialog.clearProgressPercent(); } catch (Throwable ignore) {}
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private Bitmap loadBitmapFromUri(Uri uri) {
        return GifBitmapUtils.decodeBitmapFromUri(this, uri, 1280);
    }

    private void loadGif() {
        if (gifUri == null) {
            Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading(getString(AppResourceIds.string.loading_gif));
        // The load token lets the background task find out if another load or resetForNewSession
        // started after it. A stale task's results can then be ignored by whatever checks the
        // token.
        int token = loadToken.incrementAndGet();
        backgroundExecutor.execute(new GifLoadTask(this, token, 1));
    }

    private void loadImagesAsFrames(List<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            showLoading(getString(AppResourceIds.string.loading_images));
            int token = loadToken.incrementAndGet();
            backgroundExecutor.execute(new DispatchRunnable(this, uris, token, 3));
            return;
        }
        Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loadVideoAndConvert(Uri videoUri) {
        if (videoUri == null) {
            Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        checkStoragePermissionAndLoadVideo(videoUri);
    }

    public static void invokeLoadVideoFrameLambda(GifEditActivity thiz, Uri uri, int loadTokenValue) {
        thiz.loadVideoFrames(uri, loadTokenValue);
    }

    public static void invokePersistStickerTrackRange(GifEditActivity thiz, StickerTrack track, long start, long end, boolean useRaw) {
        thiz.persistStickerTrackRangeToSession(track, start, end, useRaw);
    }

    public static void invokeShowLoadingLambda(GifEditActivity thiz, String msg) {
        thiz.showLoadingOnUi(msg);
    }

    public static void invokeRefreshTextTrackLabel(GifEditActivity thiz, Sticker sticker) {
        thiz.refreshTextTrackLabel(sticker);
    }

    // 取最接近的导出尺寸档位
    private int nearestGifExportSize(int size) {
        int[] sizes = {320, 960, 1024, 1280};
        int nearest = sizes[0];
        int minDiff = Math.abs(size - nearest);
        for (int i = 1; i < 4; i++) {
            int diff = Math.abs(size - sizes[i]);
            if (diff < minDiff) {
                nearest = sizes[i];
                minDiff = diff;
            }
        }
        return nearest;
    }

    public static void invokeDoLoadVideoAndConvertLambda(GifEditActivity thiz) {
        thiz.doLoadVideoAndConvertLambda();
    }

    public static void invokeRestoreNonMainStickers(GifEditActivity thiz) {
        thiz.restoreNonMainStickersAfterSystemRecreateIfNeeded();
    }

    // =========================
    // GIF 入口相关
    // =========================

    private void openFrameSelectIfReady() {
        if (!isFrameDataReadyForFrameSelect()) {
            Toast.makeText(this,AppResourceIds.string.frame_data_not_initialized_retry, Toast.LENGTH_SHORT).show();
            updateFrameSelectButtonsState();
            return;
        }
        // The frame select page reads this static field, so it must point at the current manager
        // before that page starts.
        staticFrameManager = frameManager;
        GifFrameSelectActivity.start(this);
    }

    public static Sticker invokeSafeGetMainSticker(GifEditActivity thiz) {
        return thiz.safeGetMainSticker();
    }

    // =========================
    // 贴纸时间区间持久化到会话
    // =========================
    private void persistAllStickerTrackRangesToSession() {
        if (frameManager == null) return;
        try {
            for (Map.Entry<Sticker, StickerTrack> en : stickerToTrack.entrySet()) {
                Sticker s = en.getKey();
                StickerTrack t = en.getValue();
                if (s == null || t == null) continue;
                String stickerId = s.getProperties().getId();
                if (stickerId == null || stickerId.isEmpty()) continue;

                // A sticker with no id cannot be keyed in the session and is skipped. Every range
                // stored here is flagged as raw (true).
                frameManager.putStickerTrackState(stickerId, t.getDesiredStartMs(), t.getDesiredEndMs(), true);
            }
        } catch (Throwable ignored) {}
    }

    // =========================
    // GIF 裁剪（UV）状态与 frameManager 同步
    // =========================
    private void persistGifCropStateToFrameManager() {
        if (frameManager == null) return;
        try {
            if (gifCropEnabled) {
                // A copy is stored so later edits to gifCropUv do not change the persisted state
                // behind the manager's back.
                frameManager.setCropState(true, new android.graphics.RectF(gifCropUv), gifCropBaseCanvasAspect);
            } else {
                frameManager.setCropState(false, null, -1f);
            }
        } catch (Throwable ignored) {}
    }

    private void persistStickerTrackRangeToSession(@Nullable StickerTrack track, long desiredStartMs, long desiredEndMs, boolean useRaw) {
        if (frameManager == null || track == null) return;
        try {
            Sticker sticker = trackToSticker.get(track);
            if (sticker == null) {
                // 映射缺失时重建一次
                syncTimelineTracksFromStickerManager();
                sticker = trackToSticker.get(track);
            }
            if (sticker == null) return;
            String stickerId = null;
            try {
                stickerId = sticker.getProperties().getId();
            } catch (Throwable ignored) {
                stickerId = null;
            }
            if (stickerId == null || stickerId.isEmpty()) return;

            frameManager.putStickerTrackState(stickerId, desiredStartMs, desiredEndMs, useRaw);
        } catch (Throwable ignored) {}
    }

    private void postToUi(@Nullable Runnable r) {
        if (r == null) return;
        if (isFinishing() || isDestroyed()) return;
        // When called on the main thread, the runnable runs at once and synchronously. From any
        // other thread it is posted, and it is dropped if the activity is finishing or destroyed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(new UiPostTask(this, r, 0));
        }
    }

    // 进入裁剪工具：记录贴纸快照；若裁剪处于展示状态，则登记“取消裁剪”任务
    private void prepareStickerMatrixOpsForEnterCropTool() {
        // Any operation left over from a previous enter or exit is discarded before a new snapshot
        // is taken.
        clearPendingStickerMatrixOp();
        if (mainImageLayout == null) return;
        gifCropToolEnterW = mainImageLayout.getWidth();
        gifCropToolEnterH = mainImageLayout.getHeight();
        gifCropToolEnterSnapshots = captureNonMainStickerMatrixSnapshots();
        boolean cropEnabled = isGifCropEnabled();
        boolean cropSuspended = isGifCropSuspendForTool();
        // An uncrop is queued only when the crop is visible right now and there are non-main
        // stickers with a measured canvas. Otherwise the sticker matrices need no conversion.
        if (cropEnabled && !cropSuspended && gifCropToolEnterW > 0 && gifCropToolEnterH > 0
                && gifCropToolEnterSnapshots != null && !gifCropToolEnterSnapshots.isEmpty()) {
            pendingStickerMatrixOpType = CropState.UNCROP_FOR_TOOL;
            pendingStickerMatrixSnapshots = gifCropToolEnterSnapshots;
            pendingStickerMatrixCropRectView = null;
            pendingStickerMatrixFromW = gifCropToolEnterW;
            pendingStickerMatrixFromH = gifCropToolEnterH;
        }
    }

    public static void invokeHideLoadingLambda(GifEditActivity thiz) {
        thiz.hideLoadingOnUi();
    }

    public static void invokeSetLoadingProgressPercent(GifEditActivity thiz, int percent) {
        thiz.setLoadingProgressPercent(percent);
    }

    public static void invokeLoadGifLambda(GifEditActivity thiz, int loadTokenValue) {
        thiz.loadGifOnBackground(loadTokenValue);
    }

    public static void invokeSyncStickerOrderToTracks(GifEditActivity thiz, List tracks) {
        thiz.syncStickerOrderToTracks(tracks);
    }

    private void rebuildThumbnailsForGifCropAsync() {
        final GifFrameManager mgr = frameManager;
        if (mgr == null) return;

        // The token is bumped before the empty check, so even an empty list makes any older
        // thumbnail job stale.
        final int token = gifCropThumbToken.incrementAndGet();
        final List<GifFrameBean> list = mgr.getSelectedFrames();
        if (list == null || list.isEmpty()) return;

        // Thumbnails are fixed at 60x80 dp.
        final int wPx = DisplayUtil.dp2px(60);
        final int hPx = DisplayUtil.dp2px(80);

        frameEffectExecutor.execute(() -> rebuildCropThumbnails(list, token, wPx, hPx));
    }

    private static void recycleBitmapList(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        // The list is cleared after recycling so no recycled bitmap stays reachable through it.
        bitmaps.clear();
    }

    private void refreshTextTrackLabel(@Nullable Sticker sticker) {
        if (sticker == null) return;
        if (frameTimelineView == null) return;
        if (sticker.getProperties().getType() != 2) return; // 2=文字

        StickerTrack track = stickerToTrack.get(sticker);
        if (track == null) {
            // 映射缺失时重建一次
            syncTimelineTracksFromStickerManager();
            // After rebuilding, it returns without setting a label. The rebuilt track is expected
            // to get its label from that sync.
            return;
        }

        String raw = sticker.getProperties().getText();
        String label = safeText(raw);
        String old = track.getLabel();
        // The check avoids redrawing the timeline when the text has not changed.
        if (label.equals(old)) return;
        track.setLabel(label);
        frameTimelineView.invalidateStickerTracks();
    }

    // 在主线程渲染导出帧，最多等待 3 秒，超时返回 null
    private Bitmap renderFrameForExport(int frameIndex, int outWidth, int outHeight) throws InterruptedException {
        if (frameManager == null || mainImageLayout == null) return null;
        // The render must happen on the main thread because it touches mainImageLayout. The
        // calling thread waits on the latch for up to 3 seconds.
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap[] result = new Bitmap[1];
        postToUi(new MergeRunnable(this, frameIndex, outWidth, result, outHeight, latch));
        // A timeout returns null, but the posted task can still finish later and write into
        // result. If the activity is finishing, postToUi drops the task and the wait always times
        // out.
        if (!latch.await(3L, TimeUnit.SECONDS)) {
            return null;
        }
        return result[0];
    }

    private void requestApplyFrameEffectsAsync(GifFrameBean bean, Bitmap source, int width, int height, int frameIndex) {
        // Incrementing the token makes every earlier pending render stale. Only the last request
        // per frame change can write to the canvas.
        final int token = frameEffectToken.incrementAndGet();
        // Effect parameters are read here on the caller's thread, so later edits to bean do not
        // change a render that is already queued.
        final int filterType = bean.getFilterType();
        final int beautySmooth = bean.getBeautySmooth();
        final int beautyWhiteSkin = bean.getBeautyWhiteSkin();
        final float alphaRatio = bean.getAlphaRatio();
        frameEffectExecutor.execute(() -> renderFrameEffectsInBackground(source, width, height, filterType,
                beautySmooth, beautyWhiteSkin, alphaRatio, token, frameIndex));
    }

    private void resetForNewSession() {
        try { isBeenSaved = false; } catch (Throwable ignored) {}
        // 使所有未完成的异步加载/滤镜任务失效
        try { loadToken.incrementAndGet(); } catch (Throwable ignored) {}
        try { frameEffectToken.incrementAndGet(); } catch (Throwable ignored) {}
        try { gifCropThumbToken.incrementAndGet(); } catch (Throwable ignored) {}
        // 移除尚未执行的预览防抖任务
        try { mainHandler.removeCallbacksAndMessages(toolPreviewDebounceToken); } catch (Throwable ignored) {}

        // 释放旧的播放控制器
        try {
            if (playbackController != null) {
                playbackController.release();
            }
        } catch (Throwable ignored) {}

        // 清空旧帧
        try {
            if (frameManager != null) {
                frameManager.clear();
            }
        } catch (Throwable ignored) {}

        // 重新创建 controller
        try {
            // A new controller is built on the same frameManager instance, which was cleared just
            // above, rather than on a new manager.
            playbackController = new GifPlaybackController(frameManager);
            playbackController.addPlaybackStateChangedListener(this);
        } catch (Throwable ignored) {}

        // 清空贴纸轨道映射与画布
        try {
            // Both maps are cleared together so the two-way sticker and track mapping stays
            // consistent.
            stickerToTrack.clear();
            trackToSticker.clear();
        } catch (Throwable ignored) {}
        try {
            if (mainImageLayout != null) {
                mainImageLayout.removeAllStickers();
                mainImageLayout.invalidate();
            }
        } catch (Throwable ignored) {}
        try {
            StickerManager.getInstance().clearSelection();
        } catch (Throwable ignored) {}

        // 重置裁剪状态
        try {
            gifCropEnabled = false;
            gifCropSuspendForTool = false;
            gifCropUv.set(0f, 0f, 1f, 1f);
            gifCropBaseCanvasAspect = -1f;
            if (frameManager != null) {
                frameManager.clearCropState();
            }
        } catch (Throwable ignored) {}

        // 重置导出区间/会话态
        exportStartFrame = 0;
        // A value of -1 here means "through the last frame / to the end".
        exportEndFrameExclusive = -1;
        exportStartMsRaw = 0L;
        exportEndMsRaw = -1L;
        gifTemplateSourceTypeForSave = 10;
        currentDisplayFrameIndex = 0;
        lastRenderedOriginalFrameIndex = -1;
        lastRenderedDisplayIdentity = -1;
        lastRenderedFrameKey = "";

        // 关闭加载弹框
        try { hideLoading(); } catch (Throwable ignored) {}

        // 刷新帧数据相关的 UI 状态
        staticFrameManager = frameManager;
        updateFrameSelectButtonsState();
        try { updateFrameTimelineView(); } catch (Throwable ignored) {}
    }

    private void restoreGifCropStateFromFrameManager() {
        if (frameManager == null) return;
        try {
            boolean enabled = frameManager.isCropEnabled();
            android.graphics.RectF uv = frameManager.getCropUvCopy();
            float baseAspect = frameManager.getCropBaseCanvasAspect();
            gifCropEnabled = enabled;
            if (enabled && uv != null) {
                gifCropUv.set(uv);
                // A base aspect that is not positive is treated as unknown, which is -1.
                gifCropBaseCanvasAspect = baseAspect > 0f ? baseAspect : -1f;
            } else {
                // When the crop is disabled, or enabled without a stored UV, the full UV
                // (0,0)-(1,1) is used, meaning no crop.
                gifCropUv.set(0f, 0f, 1f, 1f);
                gifCropBaseCanvasAspect = -1f;
            }
        } catch (Throwable ignored) {}
    }

    private void restoreNonMainStickersAfterSystemRecreateIfNeeded() {
        ArrayList<Sticker> pending = pendingNonMainStickersForRecreate;
        if (pending == null || pending.isEmpty()) return;
        // The pending list is cleared before re-adding, so the restore runs at most once even if
        // it is called again.
        pendingNonMainStickersForRecreate = null;
        try {
            List<Sticker> all = StickerManager.getInstance().getStickerList();
            for (Sticker s : pending) {
                // Stickers already present are skipped so nothing is added twice.
                if (s == null || all.contains(s)) continue;
                StickerManager.getInstance().addSticker(s);
            }
            if (mainImageLayout != null) {
                mainImageLayout.invalidate();
            }
        } catch (Throwable ignored) {}
    }

    // 优先取画布主贴纸，否则在贴纸列表中查找类型为 0 的主贴纸
    private Sticker safeGetMainSticker() {
        Sticker s = mainImageLayout != null ? mainImageLayout.getMainSticker() : null;
        if (s != null) return s;
        List<Sticker> all = StickerManager.getInstance().getStickerList();
        if (all != null) {
            for (Sticker x : all) {
                // Type 0 is treated as the main sticker. The first match in list order wins.
                if (x != null && x.getProperties().getType() == 0) return x;
            }
        }
        return null;
    }

    private static String safeText(String s) {
        return s == null ? "" : s;
    }
}
