package cn.com.garrivia.editgif;

import app.task.ActivityTask;
import app.tasks.NamedThreadFactory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.databinding.LayoutGifEditControlsBinding;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GIF动图编辑；帧管理=GifFrameManager；回放=GifPlaybackController；时间轴=FrameTimelineEditorView。
 * 本类：持有 Manager/组件；实现帧变化与播放监听及 FrameEditHost。
 */
public class GifEditActivity extends EditImageActivity
        implements FrameEditHost,
        GifFrameManager.OnFrameChangedListener,
        GifPlaybackController.OnPlaybackStateChangedListener {

    // 供系统重建时复用的帧数据
    private static GifFrameManager staticFrameManager;
    private static WeakReference<GifEditActivity> activePlainGifEditActivityRef = new WeakReference<>(null);

    // === 核心组件 ===
    protected GifFrameManager frameManager;
    private GifPlaybackController playbackController;
    private LayoutGifEditControlsBinding gifControlsBinding;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // GIF 专用 UI
    private FrameTimelineEditorView frameTimelineView;
    private ImageButton btnPlayPause;
    private GifLoadingDialog loadingDialog;

    private boolean isExporting;

    // === 选区状态（activity 维护，委托 Controller） ===
    private int exportStartFrame = 0;        // 导出起始帧（含）
    private int exportEndFrameExclusive = -1; // 导出结束帧（不含）
    // 毫秒域截取参数
    private long exportStartMsRaw = 0;
    private long exportEndMsRaw = -1;

    // === 时间轴 ↔ StickerTrack 双向映射（供时间轴联动贴纸用） ===
    private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    private final Map<StickerTrack, Sticker> trackToSticker = new IdentityHashMap<>();


    // === 时间轴-展示 ===
    protected int currentDisplayFrameIndex = 0; // 转换后的索引
    private boolean isProgrammaticTimelineScroll = false;
    private boolean isSyncingSelection = false;// 记录上一次渲染的帧和索引，避免重复计算
    private int lastRenderedOriginalFrameIndex = -1;
    private int lastRenderedDisplayIdentity = -1;

    // 繁重的贴图/滤镜
    private final ExecutorService frameEffectExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    // 只允许“最后一次选择”生效，避免快速点帧导致滤镜排队卡顿
    private final AtomicInteger frameEffectToken = new AtomicInteger(0);
    private final AtomicInteger loadToken = new AtomicInteger(0);

    // 最近一次已渲染到画布上的那一帧
    private String lastRenderedFrameKey = "";

    // 输出尺寸
    protected int exportW = 320;
    protected int exportH = 320;


    public boolean isGifCropSuspendForTool() {
        return gifCropSuspendForTool;
    }

    /** 工具会话期间暂停 GIF 帧的裁切渲染。 */
    private boolean gifCropSuspendForTool = false;

    /** GIF 专属：贴纸矩阵暂存/恢复的「语义类型」。 */
    private CropState pendingStickerMatrixOpType = CropState.NONE;
    /** 本次贴纸矩阵编辑的目标快照（仅 GIF 子类使用）。 */
    private ArrayList<StickerMatrixSnapshot> pendingStickerMatrixSnapshots = null;
    /** 本次裁切对应的覆盖区域（仅裁切流程用，其它流程为 null）。 */
    private RectF pendingStickerMatrixCropRectView = null;
    /** 本次操作前的画布宽度（仅 APPLY/RESTORE_ON_CANCEL 时使用）。 */
    private int pendingStickerMatrixFromW = 0;
    private int pendingStickerMatrixFromH = 0;

    // 进入裁切工具时的“最后一次手动保存”矩阵集合（用于取消裁切时恢复）
    private ArrayList<StickerMatrixSnapshot> gifCropToolEnterSnapshots = null;
    private int gifCropToolEnterW = 0;
    private int gifCropToolEnterH = 0;

    // ===== 生命周期 =====

    @Override
    public void onDestroy() {
        // 在窗口仍 attached 时还原系统重建前暂存的非主贴纸
        try {
            restoreNonMainStickersAfterSystemRecreateIfNeeded();
        } catch (Throwable ignored) {
        }
        try {
            // Bumping both tokens makes any queued or running load and frame-effect task see a
            // stale token and drop its result instead of touching a destroyed activity.
            loadToken.incrementAndGet();
        } catch (Throwable ignored) {
        }
        try {
            frameEffectToken.incrementAndGet();
        } catch (Throwable ignored) {
        }
        try {
            if (playbackController != null) playbackController.release();
        } catch (Throwable ignored) {
        }

        try {
            // Removes every pending main-thread callback, including delayed GifEditActionRunnable
            // refreshes, before views are torn down.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Throwable ignored) {
        }

        try {
            frameEffectExecutor.shutdownNow();
        } catch (Throwable ignored) {
        }
        try {
            backgroundExecutor.shutdownNow();
        } catch (Throwable ignored) {
        }

        // 关键：移除 frameManager 监听器，finish 时清空帧数据；系统重建会保留实例
        try {
            // On a configuration-change recreate the manager stays alive in staticFrameManager, so
            // only the listener is detached; frames are cleared only when the user is finishing,
            // otherwise the next instance would restore an empty manager.
            if (frameManager != null) {
                frameManager.removeFrameChangedListener(this);
                if (isFinishing()) {
                    frameManager.clear();
                }
            }
        } catch (Throwable ignored) {
        }

        // ✅ 用户主动 finish：清掉所有静态持有，避免下次进入复用旧状态
        if (isFinishing()) {
            try {
                // Compared by identity, so a later GifEditActivity that registered itself is not
                // unregistered by an older one being destroyed.
                if (activePlainGifEditActivityRef.get() == GifEditActivity.this) {
                    activePlainGifEditActivityRef.clear();
                }
            } catch (Throwable ignored) {
            }
            try {
                // The static slot is cleared only if it still points at this instance's manager,
                // so a newer activity that has already replaced it keeps its frames.
                if (staticFrameManager == frameManager) {
                    staticFrameManager = null;
                }
            } catch (Throwable ignored) {
                staticFrameManager = null;
            }
        }

        // 清理双向映射表和父类绑定
        try {
            stickerToTrack.clear();
            trackToSticker.clear();
        } catch (Throwable ignored) {
        }
        try {
            if (mainImageLayout != null) {
                mainImageLayout.setOnStickerCountChangedListener(null);
                mainImageLayout.setOnStickerChangedListener(null);
            }
        } catch (Throwable ignored) {
        }

        // 关闭弹窗
        hideLoading();
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable ignored) {
            }
            loadingDialog = null;
        }
        // The binding is nulled only after super.onDestroy so parent teardown can still reach the
        // GIF controls.
        super.onDestroy();

        gifControlsBinding = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        try {
            // 先更新 intent，再处理
            setIntent(intent);
        } catch (Throwable ignored) {
        }
        handleStartIntent(intent, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // === 父类功能开关 ===
        if (mainImageLayout != null) {
            mainImageLayout.setTextAnimationsEnabled(true);
        }

        // 记录当前活动的 GIF 编辑 Activity（仅本类，不含子类）
        if (getClass() == GifEditActivity.class) {
            activePlainGifEditActivityRef = new WeakReference<>(GifEditActivity.this);
        }

        // 系统重建时，优先复用静态帧数据
        boolean isRecreate = (savedInstanceState != null);
        GifFrameManager restored = null;
        if (isRecreate) {
            try {
                restored = staticFrameManager;
            } catch (Throwable ignored) {
            }
        }

        // Reuse happens only when savedInstanceState is non-null and the static manager survived;
        // a fresh launch always builds new managers even if a stale static one exists.
        if (restored != null) {
            // 复用已有帧数据（重建后也能编辑）
            frameManager = restored;
            try {
                frameManager.addFrameChangedListener(this);
            } catch (Throwable ignored) {
            }
            try {
                playbackController = new GifPlaybackController(frameManager);
                playbackController.addPlaybackStateChangedListener(this);
            } catch (Throwable ignored) {
            }

            // 同步静态方便二次进入
            staticFrameManager = frameManager;
        } else {
            // 非重建或无旧实例：按旧逻辑初始化
            initManagers();

            // 首次创建后同步一次静态引用，供系统重建复用
            staticFrameManager = frameManager;
        }

        // 尽早复位 cropState
        try {
            // Must run before initGifViews so the views read a crop state that matches the reused
            // frames.
            restoreGifCropStateFromFrameManager();
        } catch (Throwable ignored) {
        }

        initGifViews();
        // GIF 默认选中 320 的导出尺寸
        try {
            selectImageSize(320);
        } catch (Throwable e) {
            Log.w("GifEditActivity", "selectImageSize(320) failed", e);
        }

        boolean hasFrames = false;
        try {
            hasFrames = (frameManager != null && frameManager.getFrameCount() > 0);
        } catch (Throwable ignored) {
        }

        // 复用静态帧（重建）：不会触发 Intent 加载，必须在这里初始化 UI。
        if (restored != null && hasFrames) {
            // 强制 oriCanvasAspectRatio 由第一帧 bitmap 计算，避免旧值残留
            try {
                if (frameManager != null && frameManager.getFrameCount() > 0) {
                    GifFrameBean f0 = frameManager.getFrame(0);
                    Bitmap bmp = f0 != null ? f0.getFrameBitmap() : null;
                    if (bmp != null && !bmp.isRecycled() && bmp.getHeight() > 0) {
                        // The ratio is taken from frame 0 rather than kept from before, e.g. a
                        // 480x270 frame gives 1.777…; height > 0 guards the division.
                        oriCanvasAspectRatio = (float) bmp.getWidth() / (float) bmp.getHeight();
                        if (mCropFragment != null) mCropFragment.updateOriRatio(oriCanvasAspectRatio);
                    }
                }
            } catch (Throwable ignored) {
            }

            try {
                updateFrameSelectButtonsState();
            } catch (Throwable ignored) {
            }
            try {
                updateFrameTimelineView();
            } catch (Throwable ignored) {
            }
            try {
                updateGifInfo();
            } catch (Throwable ignored) {
            }

            // 系统重建场景：先快照「全部非主贴纸」
            stashNonMainStickersForSystemRecreateIfNeeded();

            // 先补齐原图比例，再驱动画布尺寸。
            ensureDefaultCanvasOriginalRatioAndThen(new GifEditRunnable(this, 1));

            // Returning here skips handleStartIntent, which would otherwise reload and overwrite
            // the reused frames.
            return;
        }

        // 非复用时处理外部启动 Intent
        if (shouldHandleStartIntentOnCreate()) {
            handleStartIntent(getIntent(), false);
        }
    }

    @Override
    public void mergeImage(MergeImageCallback callback) {
        // 确保导出回调触发时，画布尺寸已是“最终结果”。
        syncExportGifSizeFromCanvas();
        try {
            // 在后台合成前同步贴纸与时间轴的映射表。
            syncTimelineTracksFromStickerManager();
            persistAllStickerTrackRangesToSession();
        } catch (Throwable ignored) {
        }

        // Set before the task is queued so the flag is already true when the background merge
        // starts.
        isExporting = true;

        // 放到后台线程执行，避免阻塞 UI
        backgroundExecutor.execute(
                new ActivityTask(5,
                        GifEditActivity.this, callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode 1001 返回成功：刷新时间轴并重置选区
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            updateFrameTimelineView();
            // 默认：全选最大时长
            int originalIndex = 0;
            int total = frameManager != null ? frameManager.getSelectedFrames().size() : 0;
            exportStartFrame = originalIndex;
            exportEndFrameExclusive = total;
            exportStartMsRaw = originalIndex * 1000L;
            exportEndMsRaw = total * 1000L;

            if (frameTimelineView != null) {
                frameTimelineView.setSelection(0, (long) total * 1000L);
            }
            // 清除导出选择后，回放控制也不再限制在一段区间
            if (playbackController != null) {
                playbackController.clearSelectedWindow();
            }
            // 兜底：当前帧不在选区内时，跳到选区起点
            if (frameManager != null) {
                int curOriginal = frameManager.getCurrentFrameIndex();
                int curDisplay = frameManager.getSelectedDisplayIndexFromOriginalIndex(curOriginal);
                // A negative display index means the current original frame is not among the
                // selected frames, so it jumps to the first selected one.
                if (curDisplay < 0 && total > 0) {
                    int startOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(0);
                    if (startOriginal >= 0) frameManager.setCurrentFrameIndex(startOriginal);
                }
            }

            // 兜底：布局尚未完成时，延后刷新
            try {
                // With zero width or height the frame cannot be laid out yet, so the refresh is
                // posted to run after layout.
                if (mainImageLayout != null && (mainImageLayout.getWidth() <= 0 || mainImageLayout.getHeight() <= 0)) {
                    mainImageLayout.post(new GifEditActionRunnable(this, 6));
                } else {
                    updateCurrentFrameDisplay();
                }
            } catch (Throwable ignored) {
                updateCurrentFrameDisplay();
            }

            updateGifInfo();
        }
    }

    @Override
    public void onFrameChanged(int frameIndex) {
        // During playback the flag marks the timeline scroll as program-driven and is reset
        // straight after, so scroll listeners can tell it from a user drag.
        if (playbackController != null && playbackController.isPlaying()) {
            // 播放中：刷新画面并滚动时间轴
            updateCurrentFrameDisplay();
            if (frameTimelineView != null) {
                isProgrammaticTimelineScroll = true;
                scrollTimelineForPlaybackFrame(currentDisplayFrameIndex, false);
                isProgrammaticTimelineScroll = false;
            }
        } else {
            // 手动切帧：暂停播放并更新画面
            if (playbackController != null)
                playbackController.pause();
            updateCurrentFrameDisplay();
            scheduleActiveToolPreviewRefreshOnFrameChanged();

            // 确保暂停状态下按钮正确
            if (btnPlayPause != null)
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onPlaybackStateChanged(boolean isPlaying, boolean fromLoop) {
        if (btnPlayPause != null) {
            if (isPlaying) {
                btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            }
        }
    }


    @Override
    public void resizeMainImage(float scale) {
        super.resizeMainImage(scale);
        syncExportGifSizeFromCanvas();
    }

    @Override
    public void selectImageSize(int size) {
        super.selectImageSize(size);
        syncExportGifSizeFromCanvas();
    }

    public void restoreExportGifSizeFromTemplate(int exportW, int exportH) {
        // Non-positive sizes are ignored and leave the previous export size untouched.
        if (exportW <= 0 || exportH <= 0) return;
        this.exportW = exportW;
        this.exportH = exportH;
        if (frameManager != null) {
            frameManager.setGifSize(exportW, exportH);
        }
        // 尺寸选择器回显最接近的导出档位
        imageSize = nearestGifExportSize(exportW);
        if (tvSelectedSize != null) {
            tvSelectedSize.setText(String.valueOf(imageSize));
        }
    }

    public final void restoreStickerTrackFrameRange(@NonNull Sticker sticker, int startFrame, int endFrameExclusive) {
        if (frameManager == null) return;
        int total = frameManager.getSelectedFrames().size();
        if (total <= 0) return;

        // 夹紧到选区范围内，且至少占一帧
        int start = Math.max(0, Math.min(startFrame, total - 1));
        int end = Math.max(start + 1, Math.min(endFrameExclusive, total));
        long startMs = start * 1000L;
        long endMs = end * 1000L;
        // Applied immediately to the track data; the on-screen part is repeated once layout sizes
        // are known.
        applyRestoredStickerTrackRange(sticker, startMs, endMs);

        if (mainImageLayout == null) return;
        // If the layout is already measured, the view update is posted; otherwise a layout
        // listener waits for non-zero size.
        if (mainImageLayout.getWidth() > 0 && mainImageLayout.getHeight() > 0) {
            GifEditActivity activity = this;
            mainImageLayout.post(() -> activity.applyRestoredRangeOnLayout(sticker, startMs, endMs));
            return;
        }
        // 尚未布局：等布局完成后再应用
        mainImageLayout.addOnLayoutChangeListener(new StickerRangeLayoutListener(this, sticker, startMs, endMs));
    }

    @Override
    public void refreshAfterCropApplied() {
        try {
            // Cancels in-flight effect renders computed against the old crop before the render
            // cache is cleared.
            frameEffectToken.incrementAndGet();
        } catch (Throwable ignored) {
        }
        try {
            // Resetting the last-rendered key and indexes defeats the skip-if-unchanged check so
            // the next display redraws the frame.
            lastRenderedFrameKey = "";
            lastRenderedOriginalFrameIndex = -1;
            lastRenderedDisplayIdentity = -1;
        } catch (Throwable ignored) {
        }

        try {
            updateFrameTimelineView();
        } catch (Throwable ignored) {
        }

        try {
            // 强制刷新当前帧预览
            if (mainImageLayout != null) {
                mainImageLayout.post(new GifEditActionRunnable(this, 6));
            } else {
                postToUi(new GifEditActionRunnable(this, 6));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void removeExtraBackgroundForCrop() {
        // 进入裁切工具前准备贴纸矩阵快照
        try {
            // Sticker matrices are snapshotted before crop suspension and the parent tool change,
            // so a later cancel can restore them.
            prepareStickerMatrixOpsForEnterCropTool();
        } catch (Throwable ignored) {
        }

        setGifCropSuspendForTool(true);

        super.removeExtraBackgroundForCrop();

        try {
            // 进入抠图前停止播放：避免边播边抠导致重渲染与抠图结果互相抢 UI
            if (playbackController != null) {
                playbackController.pause();
            }
        } catch (Throwable ignored) {
        }
        try {
            if (btnPlayPause != null) {
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Throwable ignored) {
        }

        try {
            // 抠图期间强制刷新预览
            if (mainImageLayout != null) {
                mainImageLayout.post(new GifEditActionRunnable(this, 6));
            } else {
                postToUi(new GifEditActionRunnable(this, 6));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setActiveFrameBeauty(int smooth, int whiteSkin) {
        GifFrameBean currentFrame = frameManager != null ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) return;
        currentFrame.setBeautySmooth(smooth);
        currentFrame.setBeautyWhiteSkin(whiteSkin);
        updateCurrentFrameDisplay();
    }

    @Override
    public void setActiveFrameFilter(int filterType) {
        GifFrameBean currentFrame = frameManager != null ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) return;
        currentFrame.setFilterType(filterType);
        updateCurrentFrameDisplay();
    }

    @Override
    public void setActiveFrameOpacity(float alphaRatio) {
        GifFrameBean currentFrame = frameManager != null ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) return;
        currentFrame.setAlphaRatio(alphaRatio);
        updateCurrentFrameDisplay();
    }

    @Override
    public void setFrameBeauty(int frameIndex, int smooth, int whiteSkin) {
        // Unlike the setActiveFrame* methods this only changes frame data and does not redraw;
        // callers refresh the display themselves.
        GifFrameBean frame = frameManager != null ? frameManager.getFrame(frameIndex) : null;
        if (frame != null) {
            frame.setBeautySmooth(smooth);
            frame.setBeautyWhiteSkin(whiteSkin);
        }
    }

    @Override
    public void setFrameFilter(int frameIndex, int filterType) {
        GifFrameBean frame = frameManager != null ? frameManager.getFrame(frameIndex) : null;
        if (frame != null) {
            frame.setFilterType(filterType);
        }
    }

    @Override
    public void setFrameCropSuspendForTool(boolean active) {
        setGifCropSuspendForTool(active);
    }

    public void setGifCropSuspendForTool(boolean gifCropSuspendForTool) {
        // Repeated calls with the same value return early, so they neither cancel pending renders
        // nor force a redraw.
        if (this.gifCropSuspendForTool == gifCropSuspendForTool) return;
        this.gifCropSuspendForTool = gifCropSuspendForTool;
        try {
            frameEffectToken.incrementAndGet();
        } catch (Throwable ignored) {
        }
        // 状态切换后强制重渲染当前帧
        lastRenderedFrameKey = "";
        lastRenderedOriginalFrameIndex = -1;
        lastRenderedDisplayIdentity = -1;
    }

    @Override
    public void setTimelineUserInteractionEnabled(boolean enabled) {
        try {
            if (frameTimelineView != null) {
                frameTimelineView.setUserInteractionEnabled(enabled);
            }
        } catch (Throwable e) {
            Log.w("GifEditActivity", "setTimelineUserInteractionEnabled failed", e);
        }
    }

    public void showLoading(String message) {
        postToUi(new ActivityTask(4, this, message));
    }

    public void syncOriCanvasAspectRatioFromCurrentFrameIfPossible() {
        try {
            if (frameManager == null) return;
            GifFrameBean currentFrame = frameManager.getCurrentFrame();
            Bitmap bmp = currentFrame != null ? currentFrame.getFrameBitmap() : null;
            if (bmp == null || bmp.isRecycled()) return;
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            if (width <= 0 || height <= 0) return;
            float ratio = (float) width / height;
            if (ratio <= 0f) return;
            oriCanvasAspectRatio = ratio;
            if (mCropFragment != null) mCropFragment.updateOriRatio(ratio);
        } catch (Throwable ignored) {
        }
    }

    public void onGifCropToolCancelled() {
        try {
            // Restoring only happens when entry snapshots exist; the restore itself is deferred to
            // the next frame render through the pending fields, whose crop rect is null because
            // this is not a crop.
            if (gifCropToolEnterSnapshots != null && !gifCropToolEnterSnapshots.isEmpty()) {
                pendingStickerMatrixOpType = CropState.RESTORE_ON_CANCEL;
                pendingStickerMatrixSnapshots = gifCropToolEnterSnapshots;
                pendingStickerMatrixCropRectView = null;
                pendingStickerMatrixFromW = gifCropToolEnterW;
                pendingStickerMatrixFromH = gifCropToolEnterH;
                lastRenderedFrameKey = "";
                lastRenderedOriginalFrameIndex = -1;
                lastRenderedDisplayIdentity = -1;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onFrameCropToolCancelled() {
        onGifCropToolCancelled();
    }

    @Override
    public void onFocusChanged(Sticker newSticker) {
        super.onFocusChanged(newSticker);

        dispatchFocusStickerChangedToActiveTool(newSticker);

        if (frameTimelineView == null) return;
        if (newSticker == null) return;
        // isSyncingSelection blocks re-entry while the timeline is updated from here, so timeline
        // callbacks that change focus do not loop back.
        if (isSyncingSelection) return;

        isSyncingSelection = true;
        try {
            // A sticker of type 0 has no timeline track, so sticker editing on the timeline is
            // turned off instead of picking a track.
            if (newSticker.getProperties().getType() == 0) {
                frameTimelineView.deactivateStickerEditingByHost(true);
            } else {
                int idx = findTrackIndexForSticker(newSticker);
                if (idx >= 0) {
                    frameTimelineView.activateStickerTrackByHost(idx);
                } else {
                    // A sticker without a matching track also turns timeline editing off, but
                    // passes false rather than true.
                    frameTimelineView.deactivateStickerEditingByHost(false);
                }
            }
        } finally {
            isSyncingSelection = false;
        }
    }
}
