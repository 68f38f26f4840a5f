/*
 * Edits frames decoded from a GIF, extracted from a video or loaded from images, adding stickers,
 * per-frame effects and a crop, and exports a GIF through FFmpeg. Loaders run on a single-thread
 * executor and return through postToUi, guarded by loadToken; effect rendering uses a second
 * executor and frameEffectToken. updateCurrentFrameDisplay paints the current frame into the
 * canvas main sticker; the timeline gives each selected frame one second, and sticker tracks
 * follow StickerManager through two identity maps. Export snapshots stickers on the UI thread,
 * writes each frame sample as a BMP listed in an ffconcat file and encodes with a two-pass
 * palette.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.editgif.GifEditActionRunnable;
import app.tasks.NamedThreadFactory;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import cn.com.garrivia.R;
import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.service.GifTemplateSerializer;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.fragment.BaseEditFragment;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;
import cn.com.garrivia.editgif.converter.GifFfmpegPaletteEncoder;
import cn.com.garrivia.editgif.converter.GifFrameEffectRenderer;
import cn.com.garrivia.editgif.converter.GifFrameFileWriter;
import cn.com.garrivia.stickerview.text.TextAnimationEvaluator;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.com.garrivia.editgif.databinding.LayoutGifEditControlsBinding;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.editgif.video.toolbox.GifVideoFrameExtractor;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import com.yanzhenjie.permission.AndPermission;
import java.util.concurrent.CountDownLatch;
import cn.com.garrivia.editgif.converter.GifDecoder;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import callbacks.MainThreadResultRunnable;
import app.share.DispatchRunnable;
import app.tasks.MergeRunnable;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.TimeUnit;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import app.task.ActivityTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import cn.com.garrivia.editgif.timeline.StickerTrackType;
import cn.com.garrivia.editgif.ExportSnapshot.ExportRenderSample;
import cn.com.garrivia.editgif.ExportSnapshot.StickerSnapshot;

/**
 * Hosts the frame tools through FrameEditHost. The getActiveFrame members read the effect fields
 * of the frame manager's current frame, and the setActiveFrame members write them and repaint
 * through updateCurrentFrameDisplay. Frame changes from GifFrameManager and play or pause changes
 * from GifPlaybackController arrive through the two listener interfaces. The loaders hand their
 * results to the main thread through postToUi rather than touching views themselves.
 */
public class GifEditActivity extends EditImageActivity
        implements FrameEditHost, GifFrameManager.OnFrameChangedListener,
        GifPlaybackController.OnPlaybackStateChangedListener {
    /**
     * Runs loading, decoding and export jobs one at a time, so a new job queues behind any job
     * still running. loadToken lets a queued or running load see that it has been superseded.
     * onDestroy calls shutdownNow on it.
     */
    private final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(3));

    /**
     * Generation counter for frame loading. Each loader start increments it and captures the
     * value. Background loops and main-thread result handlers compare their captured value with
     * the current one; on a mismatch they recycle their bitmaps and stop. resetForNewSession and
     * onDestroy increment it to cancel whatever is in flight.
     */
    private final AtomicInteger loadToken = new AtomicInteger(0);
    /**
     * True from the moment an export or merge is queued until its success or failure handler runs.
     * While it is set, doSaveImage ignores taps and updateCurrentFrameDisplay renders at the
     * export size instead of the view size.
     */
    private boolean isExporting = false;
    /**
     * Playback direction flag. Helper classes read it through isReverseMode and write it through
     * setReverseMode, and initGifViews uses it to pick the direction button text.
     */
    private boolean isReverseMode = false;

    private FrameTimelineEditorView frameTimelineView;

    /**
     * Source type recorded for template saving. handleStartIntent sets it from the intent's
     * source_type when EditGifConstants accepts the value. Type 12 takes the image-list path, 11
     * takes the video path, and any other accepted value takes the GIF path.
     */
    protected int gifTemplateSourceTypeForSave = 10;

    /**
     * Inclusive start of the export range, as an index into the selected (display) frames; the end
     * below it is exclusive. Both are clamped to the current frame count wherever they are read.
     */
    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1; // -1: export range not initialized yet
    /**
     * Raw timeline position of the export range start, in timeline milliseconds. It can fall
     * inside a frame, and scrollTimelineForPlaybackFrame uses it to park the playhead on that
     * exact edge.
     */
    private long exportStartMsRaw = 0;
    private long exportEndMsRaw = -1; // -1: export range not initialized yet

    /**
     * Holds the frames, their selection and durations, the crop state, and per-sticker track
     * states keyed by sticker id. A recreated instance may share it through staticFrameManager.
     */
    protected GifFrameManager frameManager;
    /**
     * Maps each sticker to its timeline track, compared by identity rather than equals.
     * syncTimelineTracksFromStickerManager rebuilds it and keeps trackToSticker as its exact
     * inverse.
     */
    private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    private final GifTemplateSerializer gifTemplateSerializer = new GifTemplateSerializer();

    /**
     * Output GIF size. syncExportGifSizeFromCanvas derives it from the chosen width and the canvas
     * aspect ratio. While exporting, updateCurrentFrameDisplay also uses it as the main-sticker
     * bitmap size.
     */
    protected int exportW = 320;
    protected int exportH = 320;
    /**
     * Index of the current frame among the selected frames. The frame manager's current index is
     * an original index, so the two are converted with getSelectedDisplayIndexFromOriginalIndex
     * and its inverse.
     */
    protected int currentDisplayFrameIndex = 0;
    /**
     * Set around scrolls the activity issues itself, so listeners reading
     * isProgrammaticTimelineScroll can tell these apart from user drags.
     */
    private boolean isProgrammaticTimelineScroll = false;

	/**
	 * Frame manager shared across instances. A system-recreated activity reuses it in onCreate,
	 * and openFrameSelectIfReady stores it before starting the frame-select screen;
	 * getFrameManager returns it. onDestroy clears it only when this instance is finishing and
	 * still owns it.
	 */
	private static GifFrameManager staticFrameManager;
	/**
	 * Weak reference to the latest plain GifEditActivity, not a subclass.
	 * finishActivePlainGifEditActivity uses it to close that instance without keeping it alive.
	 */
	private static WeakReference<GifEditActivity> activePlainGifEditActivityRef = new WeakReference<>(
			null);
	private GifPlaybackController playbackController;
	/**
	 * Re-entry guard between canvas focus changes and timeline track activation. While it is set,
	 * onFocusChanged returns early and applyStickerVisibilityForFrame does not ask the timeline to
	 * deactivate, so neither side echoes the other.
	 */
	private boolean isSyncingSelection = false;
    private Uri gifUri;
    private View gifControlsContainer;
    private LayoutGifEditControlsBinding gifControlsBinding;

    private TextView btnPlayDirection;
    private ImageButton btnPlayPause;
    private ImageView ivAddImage;
    private ImageView ivFrameSelect;
    private GifLoadingDialog loadingDialog;
    private SeekBar seekBarSpeed;
    private TextView tvSpeedLabel;

    private TextView tvGifInfo;
    /** 缩略图重建令牌：变化后旧的重建任务作废 */
    private final AtomicInteger gifCropThumbToken = new AtomicInteger(0);
    /**
     * Main-thread handler. postToUi uses it when called from worker threads, and it also runs the
     * 200 ms tool preview debounce. onDestroy removes all its callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Inverse of stickerToTrack, also identity-based. Timeline track events use it to find the
     * sticker that belongs to a track.
     */
    private final Map<StickerTrack, Sticker> trackToSticker = new IdentityHashMap<>();

    // 系统回收恢复：需要重新加回到 StickerManager 的“非主贴纸”
    @Nullable
    private ArrayList<Sticker> pendingNonMainStickersForRecreate = null;

    // 上次渲染到画布的帧信息
    private int lastRenderedOriginalFrameIndex = -1;
    /**
     * These fields and lastRenderedFrameKey are reset to -1 and empty whenever the next
     * updateCurrentFrameDisplay must redraw, even if the key would otherwise match.
     */
    private int lastRenderedDisplayIdentity = -1;

    // 后台执行帧特效渲染（滤镜/美颜/透明度）与加载任务，避免阻塞 UI
    private final ExecutorService frameEffectExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    /**
     * Generation counter for asynchronous effect rendering. requestApplyFrameEffectsAsync
     * increments it for each request, and applyRenderedFrameEffects discards any result whose
     * captured value is no longer current, so only the latest request reaches the canvas. Crop and
     * suspend changes also increment it.
     */
    private final AtomicInteger frameEffectToken = new AtomicInteger(0);
    /**
     * Cache key of the last frame painted into the main sticker. updateCurrentFrameDisplay skips
     * repainting while the key matches, and setting it to empty forces the next call to repaint.
     */
    private String lastRenderedFrameKey = "";

    // 工具预览防抖任务的 token
    private final Object toolPreviewDebounceToken = new Object();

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
    /**
     * Filtering and dithering paint for drawing the scaled frame into the main sticker. It is
     * shared because updateCurrentFrameDisplay runs on every frame change.
     */
    private final Paint previewPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private void commitCurrentFrameEdits() {
        if (mainImageLayout == null || frameManager.getFrameCount() == 0) {
            return;
        }
        int w = mainImageLayout.getWidth();
        int exportSize = frameManager.getGifWidth();
        if (w > exportSize) exportSize = w;
        if (exportSize <= 0) {
            exportSize = frameManager.getGifWidth() > 0 ? frameManager.getGifWidth() : 320;
        }
        Bitmap original = mainImageLayout.exportWholeBitmap(exportSize);
        if (original == null) return;
        frameManager.updateCurrentFrameBitmap(original);
        frameTimelineView.invalidate();
    }

    /**
     * Moves the current frame into the export range when it lies outside it: to the last frame of
     * the range when preferEnd is true, otherwise to the first. It then scrolls the timeline
     * there. The range is clamped to the selected frame count and swapped if reversed, and nothing
     * happens when it is empty. Example: range [2, 6), current display index 8 and preferEnd false
     * land on frame 2.
     */
    private void ensureCurrentFrameInOverlayRange(boolean preferEnd) {
        if (frameManager == null || frameTimelineView == null) {
            return;
        }
        int totalFrames = frameManager.getSelectedFrames().size(); // 使用selectedFrames
        ensureExportRangeInit(totalFrames);
        int startFrame = Math.max(0, Math.min(exportStartFrame, totalFrames));
        int endFrameExclusive = Math.max(0, Math.min(exportEndFrameExclusive, totalFrames));
        if (endFrameExclusive < startFrame) {
            int tmp = startFrame;
            startFrame = endFrameExclusive;
            endFrameExclusive = tmp;
        }
        if (totalFrames == 0 || startFrame >= endFrameExclusive) {
            return;
        }
        int targetDisplayIndex = currentDisplayFrameIndex;
        if (targetDisplayIndex < startFrame || targetDisplayIndex >= endFrameExclusive) {
            targetDisplayIndex = preferEnd ? (endFrameExclusive - 1) : startFrame;
            // The current frame changes only when the target display index maps back to an
            // original frame. If it does not, the current frame stays, but the timeline still
            // scrolls to the computed target.
            int originalIndex = frameManager.getOriginalIndexFromSelectedDisplayIndex(targetDisplayIndex);
            if (originalIndex >= 0) {
                currentDisplayFrameIndex = targetDisplayIndex;
                frameManager.setCurrentFrameIndex(originalIndex);
            }
        }
        // The flag brackets the scroll so listeners reading isProgrammaticTimelineScroll see it as
        // issued by the activity.
        isProgrammaticTimelineScroll = true;
        scrollTimelineForPlaybackFrame(targetDisplayIndex, true);
        isProgrammaticTimelineScroll = false;
    }
    /**
     * Jumps to a track's first frame when the current frame lies outside the track. At one second
     * per frame, the start is floored and the end rounded up; the range is then clamped to hold at
     * least one frame inside the selection. Example: a track from 1500 to 4200 ms covers frames
     * [1, 5); with only 3 frames it becomes [1, 3).
     */
    private void ensureCurrentFrameInStickerTrackRange(StickerTrack track) {
        if (track == null || frameManager == null || frameTimelineView == null) {
            return;
        }
        java.util.List<GifFrameBean> frames = frameManager.getSelectedFrames(); // 使用selectedFrames
        int totalFrames = frames != null ? frames.size() : 0;
        if (totalFrames <= 0) {
            return;
        }
        int startFrame = (int) Math.max(0L, track.getDesiredStartMs() / 1000L);
        int endFrameExclusive = (int) Math.max(0L, (track.getDesiredEndMs() + 999L) / 1000L);
        startFrame = Math.max(0, Math.min(startFrame, totalFrames - 1));
        endFrameExclusive = Math.max(startFrame + 1, Math.min(endFrameExclusive, totalFrames));
        if (currentDisplayFrameIndex >= startFrame && currentDisplayFrameIndex < endFrameExclusive) {
            return;
        }
        int displayIndex = startFrame;
        int originalIndex = frameManager.getOriginalIndexFromSelectedDisplayIndex(displayIndex);
        if (originalIndex < 0) {
            return;
        }
        currentDisplayFrameIndex = displayIndex;
        frameManager.setCurrentFrameIndex(originalIndex);
        // Scroll failures are swallowed so the flag is cleared in every case.
        isProgrammaticTimelineScroll = true;
        try {
            frameTimelineView.scrollToFrameCentered(displayIndex, true);
        } catch (Throwable ignore) {
        }
        isProgrammaticTimelineScroll = false;
    }
    /**
     * Sets the export range to all frames once, while the end still holds the -1 sentinel. After
     * that it leaves a user-chosen range alone even if the frame count changes. The millisecond
     * end uses the timeline scale, so 12 frames give 12000 ms.
     */
    private void ensureExportRangeInit(int totalFrames) {
        if (exportEndFrameExclusive < 0) {
            exportStartFrame = 0;
            exportEndFrameExclusive = Math.max(0, totalFrames);
            exportStartMsRaw = 0;
            exportEndMsRaw = frameToTrackTickMs(exportEndFrameExclusive);
        }
    }
    /**
     * Starts a video load once storage permission is available. A fresh token makes any earlier
     * load stale, and then the URI and token go to the background executor.
     */
    private void doLoadVideoAndConvert(Uri videoUri) {
        final int token = loadToken.incrementAndGet();
        showLoading(getString(R.string.importing_video));
        backgroundExecutor.execute(new GifEditActionRunnable(this, videoUri, token, 4));
    }
    public static void setReverseMode(GifEditActivity activity, boolean isReverseMode) {
        activity.isReverseMode = isReverseMode;
    }
    /**
     * Throws IllegalStateException with a localized plural message when the video runs longer than
     * 15 seconds. extractVideoFrames calls it before any frame is extracted, so an over-long video
     * fails early. Example: 15000 ms passes and 15001 ms throws.
     */
    private void ensureVideoDurationWithinLimit(long durationMs) {
        int maxSeconds = 15;
        if (maxSeconds <= 0) {
            maxSeconds = 1;
        }
        long maxDurationMs = maxSeconds * 1000L;
        if (durationMs > maxDurationMs) {
            // 这里使用 plurals 生成正确数量词
            String msg = getResources().getQuantityString(
                    R.plurals.video_duration_limit,
                    maxSeconds,
                    maxSeconds
            );
            throw new IllegalStateException(msg);
        }
    }
    /**
     * Starts the save flow. It fixes the export size from the canvas, refreshes the sticker tracks
     * and writes their ranges into the frame manager so the template bundle reads current data. It
     * then shows the progress dialog at 0 and queues the export job. A failure in the track sync
     * is ignored, so the export still starts.
     */
    private void exportGifAndOpenConfirm() {
        syncExportGifSizeFromCanvas();
        try {
            syncTimelineTracksFromStickerManager();
            persistAllStickerTrackRangesToSession();
        } catch (Throwable ignore) {
        }
        showLoading(getString(R.string.gif_exporting_compose));
        setLoadingProgressPercent(0);
        // Set before queuing, so doSaveImage ignores a second tap until a success or failure
        // handler clears it.
        isExporting = true;
        backgroundExecutor.execute(new GifEditActionRunnable(this, 1));
    }

    /**
     * Builds the template bundle for the current edit and returns its file. It throws when the
     * file is missing or empty, so the export path reports a failure. The size falls back to the
     * frame manager's GIF size when the export size is unset, and the on-screen canvas size is
     * passed along with it.
     */
    private File convertGifToJsonFile() {
        int width = exportW > 0 ? exportW : frameManager.getGifWidth();
        int height = exportH > 0 ? exportH : frameManager.getGifHeight();
        long totalMsDuration = frameManager.getSelectedFramesTotalDuration();
        long settingsTimeMillSec = 1000;

        List<Sticker> stickerEntries = StickerManager.getInstance().getStickerList();
        String cacheRoot = getCacheDir().getAbsolutePath();
        // The project name is the first non-empty text sticker, or the untitled string.
        String projectName = buildGifTemplateName(stickerEntries);

        File zipFile = gifTemplateSerializer.createGifTemplateSaveBundle(
                projectName,
                getGifTemplateIdForSave(),
                cacheRoot,
                gifTemplateSourceTypeForSave,
                width,
                height,
                mainImageLayout != null ? mainImageLayout.getWidth() : 0,
                mainImageLayout != null ? mainImageLayout.getHeight() : 0,
                totalMsDuration,
                settingsTimeMillSec,
                frameManager.getDisplayFrames(),
                stickerEntries,
                stickerToTrack,
                frameManager.getStickerTrackStatesSnapshot()
        );

        if (zipFile == null || !zipFile.exists() || zipFile.length() <= 0L) {
            Log.e("GifEditActivity", "GIF_TEMPLATE_EXPORT_DATA_EMPTY stage=create_bundle");
            throw new IllegalStateException("GIF template data empty");
        }
        return zipFile;
    }

    private static RectF computeExportContentUnionRectInOutput(ExportSnapshot snapshot, List<GifFrameBean> frames, int anchorStartFrame, int anchorEndFrameExclusive, int boxW, int boxH, int outW, int outH, float photoTx, float photoTy, float photoScale, Matrix photoMatrix) {
        if (snapshot == null || frames == null || boxW <= 0 || boxH <= 0 || outW <= 0 || outH <= 0 || photoMatrix == null) {
            return null;
        }
        RectF frameRectInOutput = new RectF();
        final RectF outputContentRect = new RectF(0, 0, outW, outH);
        Matrix previewPhotoMatrix = new Matrix();
        previewPhotoMatrix.postTranslate(photoTx, photoTy);
        previewPhotoMatrix.postScale(photoScale, photoScale);
        RectF unionRect = null;
        for (int i = Math.max(0, anchorStartFrame); i < Math.min(anchorEndFrameExclusive, frames.size()); i++) {
            GifFrameBean frame = frames.get(i);
            if (frame == null) continue;
            Bitmap frameBmp = frame.getFrameBitmap();
            if (frameBmp == null || frameBmp.isRecycled()) continue;
            float fw = frameBmp.getWidth();
            float fh = frameBmp.getHeight();
            if (fw <= 0 || fh <= 0) continue;
            float scale = Math.min(boxW * 1.0f / fw, boxH * 1.0f / fh);
            float sw = fw * scale;
            float sh = fh * scale;
            float tx = (boxW - sw) / 2f;
            float ty = (boxH - sh) / 2f;
            frameRectInOutput.set(tx, ty, tx + sw, ty + sh);
            try {
                photoMatrix.mapRect(frameRectInOutput);
            } catch (Throwable ignore) {
            }
            if (!frameRectInOutput.intersect(outputContentRect)) {
                continue;
            }
            try {
                previewPhotoMatrix.mapRect(frameRectInOutput);
            } catch (Throwable ignore) {
            }
            if (frameRectInOutput.width() <= 0 || frameRectInOutput.height() <= 0) {
                continue;
            }
            if (unionRect == null) {
                unionRect = new RectF(frameRectInOutput);
            } else {
                unionRect.union(frameRectInOutput);
            }
        }
        List<StickerSnapshot> sps = snapshot.stickers;
        if (!sps.isEmpty()) {
            for (int i = 0; i < sps.size(); i++) {
                StickerSnapshot sps1 = sps.get(i);
                if (sps1 == null) continue;
                Bitmap bm = sps1.bitmap;
                if (bm.isRecycled()) continue;
                int anchorStartFrame1 = Math.max(anchorStartFrame, sps1.startFrame);
                int endFrame = Math.min(anchorEndFrameExclusive, sps1.endFrame);
                if (endFrame <= anchorStartFrame1) continue;
                RectF contentRect = new RectF(0, 0, bm.getWidth(), bm.getHeight());
                try {
                    sps1.baseMatrix.mapRect(contentRect);
                } catch (Throwable ignore) {
                }
                if (!contentRect.intersect(outputContentRect)) {
                    continue;
                }
                previewPhotoMatrix.mapRect(contentRect);
                if (contentRect.width() <= 0 || contentRect.height() <= 0) {
                    continue;
                }
                if (unionRect == null) {
                    unionRect = new RectF(contentRect);
                } else {
                    unionRect.union(contentRect);
                }
            }
        }
        if (unionRect != null) {
            unionRect.left = Math.max(0, Math.min(unionRect.left, outW));
            unionRect.top = Math.max(0, Math.min(unionRect.top, outH));
            unionRect.right = Math.max(0, Math.min(unionRect.right, outW));
            unionRect.bottom = Math.max(0, Math.min(unionRect.bottom, outH));
            if (unionRect.width() <= 0 || unionRect.height() <= 0) {
                return null;
            }
        }
        return unionRect;
    }

    private final RectF gifCropUv = new RectF(0f, 0f, 1f, 1f);   // normalized 0~1 in base canvas
    private float gifCropBaseCanvasAspect = -1f;           // <= 0: fall back to the canvas aspect ratio
    /**
     * True when a crop result exists. applyGifCropFromCropRect sets it, and clears it again when
     * the crop box covers nearly the whole canvas.
     */
    private boolean gifCropEnabled = false;
    /**
     * True while the crop tool is open. Render-time crop lookups then return no crop, so the tool
     * edits the full frame. The thumbnail and commit paths pass force and apply the crop anyway.
     */
    private boolean gifCropSuspendForTool = false;
    /**
     * Returns the aspect ratio the canvas should take for the current crop: the base canvas aspect
     * times the crop's width-to-height ratio in UV units. Returns 0 when cropping is off or the
     * result is not finite. The base falls back from the recorded crop aspect to the current
     * canvas aspect, then the original aspect, then 1. Example: base 1.0 with a UV crop 0.5 wide
     * and 1 high gives 0.5.
     */
    private float computeGifCropCanvasAspectOrZero() {
        if (!gifCropEnabled) return 0f;
        float minX = clamp01(Math.min(gifCropUv.left, gifCropUv.right));
        float maxX = clamp01(Math.max(gifCropUv.left, gifCropUv.right));
        float minY = clamp01(Math.min(gifCropUv.top, gifCropUv.bottom));
        float maxY = clamp01(Math.max(gifCropUv.top, gifCropUv.bottom));
        // A floor of 1e-6 keeps a degenerate crop from dividing by zero.
        float uvW = Math.max(1e-6f, maxX - minX);
        float uvH = Math.max(1e-6f, maxY - minY);
        float base = gifCropBaseCanvasAspect > 0 ? gifCropBaseCanvasAspect : (currentCanvasAspectRatio > 0 ? currentCanvasAspectRatio : (oriCanvasAspectRatio > 0 ? oriCanvasAspectRatio : 1f));
        float out = base * (uvW / uvH);
        return (out > 0 && !Float.isNaN(out) && !Float.isInfinite(out)) ? out : 0f;
    }
    /**
     * Converts the crop, stored as UV within the base canvas, into a pixel rectangle of the source
     * frame. The frame is taken as fitted into the base canvas with letterbox or pillarbox bars,
     * so the UV is first mapped into the frame's content box. Returns null when cropping is off,
     * when the tool suspends it (unless force is set), or when the result is empty or covers the
     * whole bitmap. Callers treat null as drawing the full frame.
     */
    private Rect computeGifCropSrcRect(Bitmap srcBmp, boolean force) {
        if (srcBmp == null) return null;
        if (!gifCropEnabled) return null;
        if (!force && gifCropSuspendForTool) return null;
        int bw = srcBmp.getWidth();
        int bh = srcBmp.getHeight();
        if (bw <= 0 || bh <= 0) return null;
        float minX = clamp01(Math.min(gifCropUv.left, gifCropUv.right));
        float maxX = clamp01(Math.max(gifCropUv.left, gifCropUv.right));
        float minY = clamp01(Math.min(gifCropUv.top, gifCropUv.bottom));
        float maxY = clamp01(Math.max(gifCropUv.top, gifCropUv.bottom));
        // 根据crop uv、base canvas 和 srcBmp.aspect 推算srcBmp的实际区域
        float baseAspect = gifCropBaseCanvasAspect > 0 ? gifCropBaseCanvasAspect : (oriCanvasAspectRatio > 0 ? oriCanvasAspectRatio : 1f);
        float srcAspect = (bw * 1.0f) / bh;
        float cw, ch;
        float ox, oy;
        // Example: base aspect 1.0 and a 200x100 frame (aspect 2) letterbox to cw 1, ch 0.5 and oy
        // 0.25. A UV crop of x 0 to 0.5 and y 0.25 to 0.75 maps to content x 0 to 0.5 and y 0 to
        // 1, which gives Rect(0, 0, 100, 100).
        if (srcAspect >= baseAspect) {
            // letterbox
            cw = 1f;
            ch = baseAspect / srcAspect;
            ox = 0f;
            oy = (1f - ch) / 2f;
        } else {
            // pillarbox
            cw = srcAspect / baseAspect;
            ch = 1f;
            ox = (1f - cw) / 2f;
            oy = 0f;
        }
        if (cw <= 0 || ch <= 0) return null;

        // uv -> base content -> bitmap source rect
        float aMinX = (minX - ox) / cw;
        float aMaxX = (maxX - ox) / cw;
        float aMinY = (minY - oy) / ch;
        float aMaxY = (maxY - oy) / ch;
        float cropMinX = clamp01(Math.min(aMinX, aMaxX));
        float cropMaxX = clamp01(Math.max(aMinX, aMaxX));
        float cropMinY = clamp01(Math.min(aMinY, aMaxY));
        float cropMaxY = clamp01(Math.max(aMinY, aMaxY));
        // Edges round outward, floor for left and top and ceil for right and bottom, so a
        // fractional crop keeps every partly covered pixel.
        int left = (int) Math.floor(cropMinX * bw);
        int right = (int) Math.ceil(cropMaxX * bw);
        int top = (int) Math.floor(cropMinY * bh);
        int bottom = (int) Math.ceil(cropMaxY * bh);
        left = Math.max(0, Math.min(left, bw));
        right = Math.max(0, Math.min(right, bw));
        top = Math.max(0, Math.min(top, bh));
        bottom = Math.max(0, Math.min(bottom, bh));
        if (right <= left || bottom <= top) return null;
        // A rectangle covering the whole bitmap is returned as null, so callers take the uncropped
        // drawing path.
        if (left == 0 && top == 0 && right == bw && bottom == bh) return null;
        return new Rect(left, top, right, bottom);
    }
    /**
     * Draws the sticker bitmap contain-fitted and centred into a transparent square one track row
     * high, for use as the track icon. Returns null for a missing, recycled or empty source.
     * Example: with a 48 px row, a 200x100 sticker draws at 48x24, 12 px from the top.
     */
    private Bitmap createStickerTrackThumbnail(Bitmap source) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        int size = Math.max(1, getResources().getDimensionPixelSize(R.dimen.track_row_height));
        Bitmap thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float scale = Math.min(size * 1.0f / source.getWidth(), size * 1.0f / source.getHeight());
        float drawW = source.getWidth() * scale;
        float drawH = source.getHeight() * scale;
        float ox = (size - drawW) / 2f;
        float oy = (size - drawH) / 2f;
        canvas.drawBitmap(source, null, new RectF(ox, oy, ox + drawW, oy + drawH), paint);
        return thumbnail;
    }

    public static void setExportStartMsRaw(GifEditActivity activity, long exportStartMsRaw) {
        activity.exportStartMsRaw = exportStartMsRaw;
    }

    // Bounds of non-transparent pixels, sampling every step-th row and column on large bitmaps
    private static Rect debugNonTransparentBoundsSample(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int maxSide = Math.max(width, height);
        int step;
        if (maxSide <= 256) {
            step = 1;
        } else {
            step = maxSide <= 1024 ? 2 : 4;
        }
        int[] row = new int[width];
        int minX = width;
        int maxX = -1;
        int maxY = -1;
        int minY = height;
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                if ((row[x] >>> 24 & 0xff) != 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    minY = y < minY ? y : minY;
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX >= 0 && maxY >= 0) {
            return new Rect(minX, minY, maxX + 1, maxY + 1);
        }
        return null;
    }

    /**
     * Deletes a directory tree depth-first, because File.delete removes only empty directories.
     * Individual delete failures are ignored, and a path that is missing or not a directory is
     * left alone.
     */
    private void deleteDirectory(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteDirectory(child);
                    } else {
                        child.delete();
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * Tells the open tool page about a sticker focus change. Bottom gallery page 2 maps to the
     * filter fragment, 7 to beauty and 9 to opacity; other pages get nothing. Exceptions are
     * logged rather than thrown, because callers run inside focus and visibility updates.
     */
    private void dispatchFocusStickerChangedToActiveTool(Sticker sticker) {
        try {
            if (bottomGallery == null) {
                return;
            }
            int currentItem = bottomGallery.getCurrentItem();
            BaseEditFragment activeFragment;
            if (currentItem == 2) {
                activeFragment = filterFragment;
            } else if (currentItem == 7) {
                activeFragment = mBeautyFragment;
            } else if (currentItem == 9) {
                activeFragment = mOpacityFragment;
            } else {
                activeFragment = null;
            }
            if (activeFragment != null) {
                activeFragment.onFocusStickerChanged(sticker);
            }
        } catch (Throwable t) {
            Log.w("GifEditActivity", "dispatchFocusStickerChangedToActiveTool failed", t);
        }
    }


	/**
	 * Renders the selected frames in [start, end), with stickers, into BMP files. It lists them
	 * with per-sample durations in an ffconcat file and encodes the GIF with FFmpeg's two-pass
	 * palette. It runs on a background thread and blocks on the UI thread for the sticker
	 * snapshot. Progress runs 0 to 60 while rasterizing, rises to at least 60 before encoding and
	 * 80 after, and ends at 99 or 100. In compatibility mode the temporary directory is kept and
	 * returned; otherwise it is deleted and null is returned.
	 */
	private File exportGifByFfmpeg(File outFile,
	                               List<GifFrameBean> frames,
	                               int startFrameIndexInclusive,
	                               int endFrameIndexExclusive,
	                               int outWidth,
	                               int outHeight,
	                               boolean compatibilityMode)
			throws IOException, InterruptedException {
		if (frames == null) {
			throw new IllegalArgumentException("displayFrames==null");
		}

		final int total = frames.size();
		// Bounds are clamped to the list and swapped when reversed, so (8, 3) on ten frames
		// exports [3, 8). Equal bounds stay empty and throw below.
		int start = Math.max(0, Math.min(startFrameIndexInclusive, total));
		int end = Math.max(0, Math.min(endFrameIndexExclusive, total));
		if (start >= end) {
			int tmp = start;
			start = end;
			end = tmp;
		}
		final int exportCount = end - start;
		if (exportCount <= 0) {
			throw new IllegalStateException(getString(R.string.no_frames_to_export));
		}

		// Stickers are read on the UI thread, where the canvas lives. The wait lasts up to 5
		// seconds and throws when nothing arrives. A canvas size of 0 falls back to the output
		// size.
		final ExportSnapshot snapshot = captureExportSnapshotBlocking(total);
		final int baseWidth = snapshot.width > 0 ? snapshot.width : outWidth;
		final int baseHeight = snapshot.height > 0 ? snapshot.height : outHeight;
		final List<StickerSnapshot> stickers = snapshot.stickers;

		// A missing controller, an exception or a non-positive multiplier all mean normal speed.
		float speedFactor;
		try {
			GifPlaybackController c = playbackController;
			speedFactor = (c != null) ? c.getSpeedMultiplier() : 1.0f;
		} catch (Throwable ignored) {
			speedFactor = 1.0f;
		}
		final float exportSpeedMultiplier = (speedFactor <= 0.0f) ? 1.0f : speedFactor;

		// - Scale the canvas (base export size -> requested output size)
		// - Apply GIF crop(src/dst) to each frame bitmap
		final float scaleX = (float) outWidth / (float) baseWidth;
		final float scaleY = (float) outHeight / (float) baseHeight;
		final float scale = Math.min(scaleX, scaleY);
		final float translateX = (outWidth - (baseWidth * scale)) / 2f;
		final float translateY = (outHeight - (baseHeight * scale)) / 2f;
		final float fillSx = scale;
		final float fillSy = scale;
		final float fillTx = translateX;
		final float fillTy = translateY;

		// Main-sticker (background frame bitmap) placement map:
		// Export stream resolution is (outWidth, outHeight); we scale & center-fit the authoring space.
		final Matrix mainStickerFillMatrix = buildMainStickerFillMatrix(baseWidth, baseHeight, outWidth, outHeight);

		final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		final Paint stickerPaint = new Paint(framePaint);

		// A timestamped cache directory holds the BMP frames, the concat list and the palette.
		// Every failure path below deletes it.
		final File tmpRoot = new File(getCacheDir(), "gif_export_tmp_" + System.currentTimeMillis());
		if (!tmpRoot.exists() && !tmpRoot.mkdirs()) {
			throw new IllegalStateException(getString(R.string.unable_to_create_export_temp_dir, tmpRoot.getAbsolutePath()));
		}

		final File concatFile = new File(tmpRoot, "input.ffconcat");
		final File paletteFile = new File(tmpRoot, "palette.png");

		// Highest progress percent reported so far. It is shared with both FFmpeg callbacks, and
		// this method only ever raises it.
		final AtomicInteger exportProgressRef = new AtomicInteger(-1);
		final long exportStartUptimeMs = android.os.SystemClock.uptimeMillis();

		int validFrameCount = 0;
		// pixels and bgraRow are allocated once and reused by GifFrameFileWriter for every frame.
		// canvasBitmap is the single composition target and is recycled in the finally block.
		final int pixelCount = Math.max(1, outWidth * outHeight);
		final int[] pixels = new int[pixelCount];
		final byte[] bgraRow = new byte[Math.max(4, outWidth * 4)];
		final Bitmap canvasBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		canvasBitmap.setHasAlpha(true);
		final Canvas canvas = new Canvas(canvasBitmap);
		final Paint frame0FillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		frame0FillPaint.setStyle(Paint.Style.FILL);
		frame0FillPaint.setColor(Color.WHITE);
		// Canvas-space bounds used to clip the white fill below.
		final RectF drawRect = new RectF(0f, 0f, baseWidth, baseHeight);
		final RectF dstClip = new RectF();
		// The list starts with the ffconcat version header; each written sample then adds a file
		// line and a duration line.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(concatFile)))) {
			writer.write("ffconcat version 1.0");
			writer.newLine();

			// Samples are built with sub-frame timing only when some sticker is animated.
			boolean hasAnimatedStickers = false;
			for (StickerSnapshot snap : stickers) {
				if (snap != null && snap.animationType != 0) {
					hasAnimatedStickers = true;
					break;
				}
			}

			// Each sample names a frame index, a time offset within that frame and a duration.
			// Without animated stickers there is exactly one sample per frame.
			final List<ExportRenderSample> samples = buildExportRenderSamples(frames, start, end, hasAnimatedStickers);
			final int sampleCount = Math.max(1, samples.size());
			String lastFrameAbsPath = null;
			// Null or recycled frames are skipped without writing a file. The file counter
			// advances only for written frames, so file names stay consecutive.
			for (int sampleIndex = 0; sampleIndex < samples.size(); sampleIndex++) {
				final ExportRenderSample sample = samples.get(sampleIndex);
				final int index = sample.frameIndex;
				final GifFrameBean frame = frames.get(index);
				if (frame == null) {
					continue;
				}

				final Bitmap bitmap = frame.getFrameBitmap();
				if (bitmap == null || bitmap.isRecycled()) {
					continue;
				}

				final long rasterStartMs = android.os.SystemClock.uptimeMillis();
				final int filterType = frame.getFilterType();
				final int blurRadius = frame.getBeautySmooth();
				final int beautySkinType = frame.getBeautyWhiteSkin();
				final float alphaRatio = frame.getAlphaRatio();
				// Uses the render-time crop, which returns no crop while the crop tool is open.
				final Rect srcRect = computeGifCropSrcRect(bitmap);
				final Bitmap rasterBitmap = GifFrameEffectRenderer.render(
						bitmap,
						outWidth,
						outHeight,
						filterType,
						blurRadius,
						beautySkinType,
						alphaRatio,
						srcRect
				);
				final long rasterDoneMs = android.os.SystemClock.uptimeMillis();
				// A missing or recycled render stops the whole export, with the frame index in the
				// message.
				if (rasterBitmap == null) {
					throw new IllegalStateException(getString(R.string.render_background_failed, index));
				}
				if (rasterBitmap.isRecycled()) {
					throw new IllegalStateException(getString(R.string.render_background_failed, index));
				}


				final long composeStartMs = android.os.SystemClock.uptimeMillis();
				// SRC mode overwrites every pixel, alpha included, so the previous sample never
				// shows through a transparent background.
				canvas.drawColor(snapshot.backgroundColor, PorterDuff.Mode.SRC);
				// The save and restore pair scopes the fit transform and the clip to this sample.
				// The frame and the stickers are both drawn in canvas coordinates under it.
				canvas.save();
				canvas.translate(fillTx, fillTy);
				canvas.scale(fillSx, fillSy);
				canvas.clipRect(0, 0, baseWidth, baseHeight);
				// On a transparent background, a semi-transparent frame gets a white fill under its visible area.
				if (Color.alpha(snapshot.backgroundColor) == 0 && frame.getAlphaRatio() < 0.999f) {
					try {
						final float bw = bitmap.getWidth();
						final float bh = bitmap.getHeight();
						if (bw > 0f && bh > 0f) {
							final float fit = Math.min((float) outWidth / bw, (float) outHeight / bh);
							final float drawW = bw * fit;
							final float drawH = bh * fit;
							final float left = (outWidth - drawW) / 2f;
							final float top = (outHeight - drawH) / 2f;
							dstClip.set(left, top, left + drawW, top + drawH);
							mainStickerFillMatrix.mapRect(dstClip);
							if (dstClip.intersect(drawRect)) {
								canvas.drawRect(dstClip, frame0FillPaint);
							}
						}
					} catch (Throwable ignored) {
					}
				}
				canvas.drawBitmap(rasterBitmap, mainStickerFillMatrix, framePaint);
				// The rendered frame is recycled as soon as it is drawn, so intermediate frames do
				// not accumulate across samples.
				rasterBitmap.recycle();
				for (int si = 0; si < stickers.size(); si++) {
					final StickerSnapshot snap = stickers.get(si);
					if (snap == null) continue;
					// A sticker draws only inside its snapshot frame range [startFrame, endFrame).
					if (index < snap.startFrame || index >= snap.endFrame) {
						continue;
					}
					final Bitmap stickerBitmap = snap.bitmap;

					if (stickerBitmap.isRecycled()) continue;

					// Animation time runs from the start of the sticker's first frame to this
					// frame, plus the sample's offset within the frame, so sub-frame samples move
					// the animation forward. Example: with 100 ms frames, a sticker starting at
					// frame 2 drawn on frame 5 at offset 40 gets 340 ms.
					final long elapsedMs = animationElapsedForFrame(frames, snap.startFrame, index) + sample.timeOffsetMs;

					final float progress = TextAnimationEvaluator.progressForElapsed(elapsedMs);

					// Sample transforms and draw with current canvas map (includes resolution scaling).
					final Matrix stickerM = TextAnimationEvaluator.evaluateMatrix(
							snap.baseMatrix, snap.animationType, progress, stickerBitmap.getWidth(), stickerBitmap.getHeight()
					);
					// The evaluator's alpha is a 0-1 fraction, scaled to the paint's 0-255 range.
					stickerPaint.setAlpha(Math.round(TextAnimationEvaluator.evaluateAlpha(snap.animationType, progress) * 255f));
					canvas.drawBitmap(stickerBitmap, stickerM, stickerPaint);
				}
				canvas.restore();
				final long frameRenderEndMs = android.os.SystemClock.uptimeMillis();

				// The counter is pre-incremented, so the first file is frame_000001.bmp.
				final File frameFile = new File(tmpRoot, String.format(Locale.US, "frame_%06d.bmp", ++validFrameCount));
				final long writeStartMs = android.os.SystemClock.uptimeMillis();
				GifFrameFileWriter.writeBgraBitmap(canvasBitmap, frameFile, pixels, bgraRow);
				final long writeEndMs = android.os.SystemClock.uptimeMillis();

				// Rasterizing fills the first 60 percent. With 30 samples, the 15th reports 15 *
				// 60 / 30 = 30.
				final int exportProgress = (int) (((sampleIndex + 1) * 60L) / sampleCount);
				final int safeProgress = Math.min(60, exportProgress);
				if (safeProgress > exportProgressRef.get()) {
					exportProgressRef.set(safeProgress);
					final int p = safeProgress;
					setLoadingProgressPercent(p);
				}

				// A zero or negative sample duration becomes 100 ms before speed scaling, and the
				// written duration never drops below 0.01 s.
				final long durationMs = sample.durationMs > 0 ? sample.durationMs : 100L;
				final long scaledDurationMs = GifPlaybackSpeed.scaleDurationMs(durationMs, exportSpeedMultiplier);
				final float durationSeconds = Math.max(0.01f, scaledDurationMs / 1000f);
				lastFrameAbsPath = frameFile.getAbsolutePath();
				writer.write("file '" + lastFrameAbsPath + "'");
				writer.newLine();
				writer.write(String.format(Locale.US, "duration %.3f", durationSeconds));
				writer.newLine();

			}

			if (validFrameCount <= 0) {
				throw new IllegalStateException(getString(R.string.no_frames_written));
			}

			// Concat demuxer needs the last frame repeated without duration.
			if (lastFrameAbsPath != null) {
				writer.write("file '" + lastFrameAbsPath + "'");
				writer.newLine();
			}
			writer.flush();
		} catch (Throwable t) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable ignored) {
			}
			throw t;
		} finally {
			try {
				if (!canvasBitmap.isRecycled()) canvasBitmap.recycle();
			} catch (Throwable ignored) {
			}
		}

		// Expected output length for the FFmpeg progress callbacks. Each frame counts its duration
		// (100 ms when unset), divided by the speed and floored at 10 ms. Example: three 100 ms
		// frames at speed 2 give 150 ms.
		long totalDurationMs = 0L;
		for (int i = start; i < end; i++) {
			final GifFrameBean frame = frames.get(i);
			if (frame != null) {
				long frameDurationMs = frame.getDuration();
				if (frameDurationMs <= 0L) {
					frameDurationMs = 100L;
				}
				totalDurationMs += Math.max(10L, Math.round((double) frameDurationMs / exportSpeedMultiplier));
			}
		}
		if (totalDurationMs <= 0L) {
			totalDurationMs = Math.max(1L, exportCount * 100L);
		}

		if (exportProgressRef.get() < 60) {
			exportProgressRef.set(60);
			final int p = 60;
			setLoadingProgressPercent(p);
		}

		// The concat demuxer with -safe 0 accepts the absolute frame paths written into the list.
		final String inputPattern = "-f concat -safe 0 -i \"" + concatFile.getAbsolutePath() + "\"";
		// A transparent palette entry is reserved only when the canvas background is fully
		// transparent.
		final boolean reserveTransparentPalette = Color.alpha(snapshot.backgroundColor) == 0;

		final String paletteFilter = "palettegen=stats_mode=full" + (reserveTransparentPalette ? ":reserve_transparent=1" : "");

		// The second pass maps frames through the generated palette with Bayer dithering. Pixels
		// with alpha below 128 become transparent.
		final String paletteUseComplexFilter = "[0:v][1:v]paletteuse=dither=bayer:bayer_scale=5:alpha_threshold=128";

		// Both callbacks share the progress counter; the last argument tells them apart.
		final ExportProgressCallback paletteProgressCallback = new ExportProgressCallback(this, totalDurationMs, exportProgressRef, 0);
		final ExportProgressCallback gifProgressCallback = new ExportProgressCallback(this, totalDurationMs, exportProgressRef, 1);
		try {
			final long paletteMs = GifFfmpegPaletteEncoder.encodeTwoPassPalette(
					inputPattern,
					paletteFile,
					outFile,
					paletteFilter,
					paletteUseComplexFilter,
					0,
					paletteProgressCallback,
					gifProgressCallback
			).paletteMs;
		} catch (Throwable t) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable ignored) {
			}
			// Runtime exceptions pass through unchanged. Checked ones are wrapped with a localized
			// message that carries the cause.
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			throw new IllegalStateException(getString(R.string.ffmpeg_compose_gif_failed, t.getMessage()), t);
		}

		if (exportProgressRef.get() < 80) {
			exportProgressRef.set(80);
			final int p = 80;
			setLoadingProgressPercent(p);
		}

		// With a reserved transparent palette entry, frames restore to the transparent background.
		if (reserveTransparentPalette) {
			try {
				GifFfmpegPaletteEncoder.patchDisposalRestoreToBackgroundWithTransparentBg(outFile);
			} catch (Throwable t) {
				Log.w("GifEditActivity", "patchGifDisposalRestoreToBackgroundWithTransparentBg failed", t);
			}
		}

		// In compatibility mode this stops at 99, and runExportGifAndOpenConfirm reports 100 after
		// it builds the template bundle.
		if (exportProgressRef.get() < (compatibilityMode ? 99 : 100)) {
			final int donePercent = compatibilityMode ? 99 : 100;
			exportProgressRef.set(donePercent);
			final int p = donePercent;
			setLoadingProgressPercent(p);
		}

		// The temporary directory is kept in compatibility mode because it is the return value.
		if (!compatibilityMode) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable t) {
			}
		}

		// A missing or empty output file counts as an encoding failure even when FFmpeg returned
		// normally.
		if (!outFile.exists() || outFile.length() <= 0) {
			throw new IllegalStateException(getString(R.string.ffmpeg_output_file_invalid, outFile.getAbsolutePath()));
		}

		return compatibilityMode ? tmpRoot : null;
	}

    public static void setSyncingSelection(GifEditActivity activity, boolean syncing){ activity.isSyncingSelection = syncing; }

	/**
	 * Returns the position of the sticker's track in the timeline list, or -1. A missing mapping
	 * triggers one rebuild of the tracks from the sticker manager before it gives up.
	 */
	private int findTrackIndexForSticker(Sticker sticker) {
		if (sticker != null && frameTimelineView != null) {
			StickerTrack track = stickerToTrack.get(sticker);
			if (track == null) {
				syncTimelineTracksFromStickerManager();
				track = stickerToTrack.get(sticker);
			}
			if (track == null) {
				return -1;
			}
			final List<StickerTrack> tracks = frameTimelineView.getStickerTracks();
			for (int i = 0; i < tracks.size(); i++) {
				if (tracks.get(i) == track) {
					return i;
				}
			}
		}
		return -1;
	}

	public static void finishActivePlainGifEditActivity() {
		try {
			// Closes the registered plain instance unless it is already finishing. Any exception
			// is swallowed.
			GifEditActivity activity = activePlainGifEditActivityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Timeline time for a frame index at one second per frame. Negative indices clamp to 0, so
	 * frame 3 is 3000 ms and frame -2 is 0.
	 */
	public static long frameToTrackTickMs(int frameIndex) {
		return Math.max(0, frameIndex) * 1000L;
	}

	public static void restoreStickerTrackRange(GifEditActivity activity, Sticker sticker, long startMs, long endMs) {
		activity.applyRestoredStickerTrackRange(sticker, startMs, endMs);
	}

	public static GifFrameManager getFrameManager() {
		return staticFrameManager;
	}

	@Nullable
	private static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key, Class<T> clazz) {
		// API 33 and later use the type-safe overload; older releases fall back to the untyped
		// call.
		if (Build.VERSION.SDK_INT >= 33) {
			return intent.getParcelableArrayListExtra(key, clazz);
		}
		return getParcelableArrayListExtraLegacy(intent, key);
	}

	@Nullable
	private static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtraLegacy(Intent intent, String key) {
		return intent.getParcelableArrayListExtra(key);
	}

	@Nullable
	private static <T extends Parcelable> T getParcelableExtra(Intent intent, String key, Class<T> clazz) {
		if (Build.VERSION.SDK_INT >= 33) {
			return intent.getParcelableExtra(key, clazz);
		}
		return getParcelableExtraLegacy(intent, key);
	}

    @Nullable
    @SuppressWarnings("deprecation")
    private static <T extends Parcelable> T getParcelableExtraLegacy(Intent intent, String key) {
        return intent.getParcelableExtra(key);
    }

    public static void callMergeImageTask(GifEditActivity activity) {
        // Runs onMergeFailed, which clears the exporting flag and shows the export-failed toast.
        activity.onMergeFailed();
    }

    public static void callDispatchFocusStickerChanged(GifEditActivity activity, Sticker sticker) {
        activity.dispatchFocusStickerChangedToActiveTool(sticker);
    }

    /**
     * Routes a launching intent to one of three loaders by source type. A new intent first resets
     * the session, so no frames, stickers, crop or tokens survive from the previous one. An
     * unsupported or unreadable type falls back to 10, which takes the GIF path.
     */
    private void handleStartIntent(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }

        if (isNewIntent) {
            resetForNewSession();
        }

        int sourceType = 10;
        int requestedType = 0;
        try {
            requestedType = intent.getIntExtra("source_type", 10);
        } catch (Throwable ignored) {
        }
        if (EditGifConstants.isSupportedSource(requestedType)) {
            sourceType = requestedType;
        }
        gifTemplateSourceTypeForSave = sourceType;

        if (sourceType == 12) {
            ArrayList<Uri> uris = null;
            try {
                uris = getParcelableArrayListExtra(intent, "image_uris", Uri.class);
            } catch (Throwable ignored) {
            }
            loadImagesAsFrames(uris);
            return;
        }

        if (sourceType == 11) {
            Uri videoUri = null;
            try {
                videoUri = getParcelableExtra(intent, "video_uri", Uri.class);
            } catch (Throwable ignored) {
            }
            loadVideoAndConvert(videoUri);
            return;
        }

        // Any other source reads gif_uri. loadGif closes the screen with a toast when the URI is
        // missing.
        try {
            gifUri = getParcelableExtra(intent, "gif_uri", Uri.class);
        } catch (Throwable ignored) {
            gifUri = null;
        }
        loadGif();
    }

    /**
     * True when any effect differs from neutral: a filter, smoothing or whitening other than 0, or
     * an opacity more than 0.001 away from 1. Only then is the asynchronous effect pass requested.
     */
    private boolean hasFrameEffects(GifFrameBean bean) {
        if (bean == null) {
            return false;
        }
        if (bean.getFilterType() != 0) {
            return true;
        }
        if (bean.getBeautySmooth() != 0) {
            return true;
        }
        if (bean.getBeautyWhiteSkin() != 0) {
            return true;
        }
        return Math.abs(bean.getAlphaRatio() - 1.0f) > 0.001f;
    }

    public static void callGifCropThumbnailsRebuilt(GifEditActivity activity, int token) {
        activity.onThumbnailRebuildUiDone(token);
    }

    public static void callEnsureCurrentFrameInOverlayRange(GifEditActivity activity, boolean alignToStartFrame) {
        activity.ensureCurrentFrameInOverlayRange(alignToStartFrame);
    }

    /**
     * Inflates the GIF control strip into the ConstraintLayout that holds the workspace, then
     * wires the timeline, play, direction, speed and frame buttons. If the workspace does not sit
     * directly in a ConstraintLayout, it logs and returns before any control field is set.
     */
    private void initGifViews() {
        ConstraintLayout parent = null;
        if (rlWorkSpace != null && rlWorkSpace.getParent() instanceof ConstraintLayout) {
            parent = (ConstraintLayout) rlWorkSpace.getParent();
        }
        if (parent == null) {
            Log.w("GifEditActivity", "initGifViews: root layout is null");
            return;
        }
        if (llLayerList != null) {
            llLayerList.setVisibility(View.GONE);
        }

        gifControlsBinding = LayoutGifEditControlsBinding.inflate(getLayoutInflater(), parent, false);
        View controlsRoot = gifControlsBinding.getRoot();
        // The controls sit between the workspace and the bottom line
        ConstraintLayout.LayoutParams controlsParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The strip is anchored between the workspace bottom and the bottom line, and the
        // workspace is re-anchored to end above the strip so the two do not overlap.
        controlsParams.topToBottom = rlWorkSpace.getId();
        controlsParams.bottomToTop = R.id.imageBottomLine;
        controlsParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        controlsParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        controlsRoot.setLayoutParams(controlsParams);
        parent.addView(controlsRoot);

        if (bottomGallery != null) {
            // The bottom gallery is raised with a 10 dp elevation so it draws above the added
            // strip.
            bottomGallery.bringToFront();
            bottomGallery.setElevation(DisplayUtil.dp2px(10.0f));
        }
        if (rlWorkSpace != null) {
            ConstraintLayout.LayoutParams workSpaceParams = (ConstraintLayout.LayoutParams) rlWorkSpace.getLayoutParams();
            workSpaceParams.bottomToTop = R.id.gif_controls_container;
            rlWorkSpace.setLayoutParams(workSpaceParams);
        }

        gifControlsContainer = controlsRoot;
        frameTimelineView = gifControlsBinding.frameTimelineView;
        btnPlayDirection = gifControlsBinding.btnPlayDirection;
        seekBarSpeed = gifControlsBinding.seekBarSpeed;
        tvSpeedLabel = gifControlsBinding.tvSpeedLabel;
        ivFrameSelect = gifControlsBinding.ivFrameSelect;
        ivAddImage = gifControlsBinding.ivAddImage;
        btnPlayPause = gifControlsBinding.btnPlayPause;
        tvGifInfo = gifControlsBinding.tvGifInfo;

        if (frameTimelineView != null) {
            frameTimelineView.setOnUserTouchDownListener(new GifEditRunnable(this, 2));
        }
        if (mainImageLayout != null) {
            mainImageLayout.setOnStickerCountChangedListener(new StickerCountListener(this));
            mainImageLayout.setOnStickerChangedListener(new StickerChangedListener(this));
            mainImageLayout.setOnFocusClearedListener(new GifEditFocusClearedListener(this));
        }

        GifEditClickListener frameSelectClickListener = new GifEditClickListener(this);
        if (ivFrameSelect != null) {
            ivFrameSelect.setImageResource(R.drawable.ic_gif_select_frames);
            ivFrameSelect.setOnClickListener(frameSelectClickListener);
        }
        if (ivAddImage != null) {
            ivAddImage.setOnClickListener(frameSelectClickListener);
        }
        updateFrameSelectButtonsState();

        if (btnPlayPause != null) {
            btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            btnPlayPause.setOnClickListener(new GifPlayPauseClickListener(this));
        }
        if (frameTimelineView != null) {
            frameTimelineView.setListener(new GifEditTimelineListener(this));
        }
        if (btnPlayDirection != null) {
            btnPlayDirection.setText(isReverseMode ? R.string.play_reverse : R.string.play_forward);
            btnPlayDirection.setOnClickListener(new PlayDirectionClickListener(this));
        }

        // The speed bar runs from 0 to 100 and starts at the midpoint; SpeedSeekBarListener
        // handles its changes.
        seekBarSpeed.setMax(100);
        seekBarSpeed.setProgress(50);
        seekBarSpeed.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    /**
     * Creates a fresh frame manager and a playback controller over it, registering this activity
     * with both. Used when no frame manager is reused from an earlier instance.
     */
    private void initManagers() {
        frameManager = new GifFrameManager();
        frameManager.addFrameChangedListener(this);
        playbackController = new GifPlaybackController(frameManager);
        playbackController.addPlaybackStateChangedListener(this);
    }

    private boolean isFrameDataReadyForFrameSelect() {
        try {
            return frameManager != null && frameManager.getFrameCount() > 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Type 0 marks the main frame sticker. A null sticker, or a failure while reading its
     * properties, counts as non-main.
     */
    private static boolean isMainSticker(Sticker sticker) {
        if (sticker == null) {
            return false;
        }
        try {
            // Type 0 is the main image sticker
            return sticker.getProperties().getType() == 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static Thread createWorkerThread(Runnable runnable) {
        // Returns a new unstarted thread named gif-frame-effect.
        return newWorkerThread(runnable);
    }

    public static void callEnsureCurrentFrameInStickerTrackRange(GifEditActivity activity, StickerTrack track) {
        activity.ensureCurrentFrameInStickerTrackRange(track);
    }

    public static void callGifFramesLoaded(GifEditActivity activity, int token, ArrayList frames, ArrayList durations) {
        activity.onGifDecoded(token, frames, durations);
    }

    public static void callEnsureExportRangeInit(GifEditActivity activity, int frameCount) {
        activity.ensureExportRangeInit(frameCount);
    }

    public static void callImageFramesLoaded(GifEditActivity activity, List frames, int token) {
        // Passes no durations, so the frame manager receives null for them.
        activity.onImagesLoaded(token, frames, null);
    }

    public static void callOpenFrameSelectIfReady(GifEditActivity activity) {
        activity.openFrameSelectIfReady();
    }

    /**
     * Runs on the UI thread for captureExportSnapshotBlocking. It refreshes the tracks, then
     * copies the canvas size, the background colour, and the bitmap, matrix, frame range and text
     * animation type of each non-main sticker that is not in eraser mode and has a live bitmap.
     * The finally block always counts the latch down, so the waiting export thread wakes even when
     * capture fails; it then finds a null snapshot.
     */
    private void captureExportSnapshotOnUiThread(int frameCount, ExportSnapshot[] snapshotHolder, CountDownLatch latch) {
        try {
            try {
                syncTimelineTracksFromStickerManager();
            } catch (Throwable ignored) {
            }

            int width = 0;
            int height = 0;
            if (mainImageLayout != null) {
                width = mainImageLayout.getWidth();
                height = mainImageLayout.getHeight();
            }

            // Only a ColorDrawable background is read. Any other drawable, a fully transparent
            // colour or a read failure gives 0, which export treats as a transparent background.
            int backgroundColor = 0;
            try {
                if (mainImageLayout != null && mainImageLayout.getBackground() instanceof ColorDrawable) {
                    backgroundColor = ((ColorDrawable) mainImageLayout.getBackground()).getColor();
                    if (Color.alpha(backgroundColor) == 0) {
                        backgroundColor = 0;
                    }
                }
            } catch (Throwable ignored) {
                backgroundColor = 0;
            }

            ArrayList<StickerSnapshot> layers = new ArrayList<>();
            // A failure while collecting stickers keeps the layers gathered so far
            try {
                List<Sticker> stickerList = StickerManager.getInstance().getStickerList();
                if (stickerList != null) {
                    for (Sticker sticker : stickerList) {
                        if (sticker == null || sticker.getProperties().getType() == 0
                                || sticker.getProperties().isEraserMode()) {
                            continue;
                        }
                        Bitmap bitmap = null;
                        try {
                            bitmap = sticker.getProperties().getCurrentBitmap();
                        } catch (Throwable ignored) {
                        }
                        if (bitmap == null || bitmap.isRecycled()) {
                            continue;
                        }
                        // Matrix.set copies the values, so later canvas edits do not move the
                        // snapshot.
                        Matrix matrix = new Matrix();
                        try {
                            matrix.set(sticker.getMatrix());
                        } catch (Throwable ignored) {
                        }

                        // Without a track the sticker spans every frame. With a track,
                        // milliseconds map to frames at one per second, with the start floored and
                        // the end rounded up. An empty result is widened to one frame where the
                        // count allows. Example: 2000 to 3500 ms gives frames [2, 4).
                        int startFrame = 0;
                        int endFrame = frameCount;
                        try {
                            StickerTrack track = stickerToTrack.get(sticker);
                            if (track != null) {
                                long startMs = Math.max(0L, track.getDesiredStartMs());
                                long endMs = Math.max(0L, track.getDesiredEndMs());
                                // One frame per second on the timeline; the end rounds up
                                int startSec = (int) Math.max(0L, startMs / 1000L);
                                int endSec = (int) Math.max(0L, (endMs + 999L) / 1000L);
                                startFrame = Math.max(0, Math.min(startSec, frameCount));
                                endFrame = Math.max(0, Math.min(endSec, frameCount));
                                if (endFrame <= startFrame) {
                                    endFrame = Math.min(frameCount, startFrame + 1);
                                }
                            }
                        } catch (Throwable ignored) {
                            startFrame = 0;
                            endFrame = frameCount;
                        }

                        layers.add(new StickerSnapshot(bitmap, matrix, startFrame, endFrame,
                                sticker.getProperties().getTextProperties().getTextAnimationType()));
                    }
                }
            } catch (Throwable ignored) {
            }

            snapshotHolder[0] = new ExportSnapshot(width, height, backgroundColor, layers);
        } finally {
            latch.countDown();
        }
    }

    private void onVideoStoragePermissionGranted(Uri videoUri, List<String> grantedPermissions) {
        doLoadVideoAndConvert(videoUri);
    }

    /**
     * Shows a toast. If the user chose never to be asked again, it opens the app's permission
     * settings screen.
     */
    private void onVideoStoragePermissionDenied(String[] permissions, List<String> deniedPermissions) {
        Toast.makeText(this, R.string.storage_permission_required_for_video, Toast.LENGTH_SHORT).show();
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.with(this).runtime().setting().start(1);
        }
    }

    private void showExtractingVideoFramesMessage() {
        if (loadingDialog != null) {
            loadingDialog.setMessage(getString(R.string.extracting_video_frames));
        }
    }

    private void showLoadingVideoFramesMessage() {
        if (loadingDialog != null) {
            loadingDialog.setMessage(getString(R.string.loading_video_frames));
        }
    }

    /**
     * Main-thread handler for extracted video frames. On a stale token or a closing screen it
     * recycles every bitmap and empties the list, since nothing else will own them. Otherwise the
     * frames go to the frame manager, the original canvas aspect comes from the first frame, and
     * the frames are selected by interval instead of all at once as the GIF and image paths do.
     */
    private void onVideoFramesLoaded(int token, List<Bitmap> frames, List<Long> durations) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            for (Bitmap b : frames) {
                if (b != null) {
                    try {
                        if (!b.isRecycled()) b.recycle();
                    } catch (Throwable ignored) {}
                }
            }
            frames.clear();
            return;
        }

        hideLoading();
        frameManager.initFrames(frames, durations);
        updateFrameSelectButtonsState();

        try {
            Bitmap baseBitmap = frames.get(0);
            if (baseBitmap != null && !baseBitmap.isRecycled() && baseBitmap.getHeight() > 0) {
                float ratio = (float) baseBitmap.getWidth() / baseBitmap.getHeight();
                oriCanvasAspectRatio = ratio;
                if (mCropFragment != null) {
                    mCropFragment.updateOriRatio(ratio);
                }
            }
        } catch (Throwable ignored) {
        }

        frameManager.selectFramesByInterval(3);
        updateFrameTimelineView();
        updateResolutionLabel();
        updateGifInfo();
        // The canvas is first resized to the original ratio, and the follow-up runs after that.
        ensureDefaultCanvasOriginalRatioAndThen(new GifEditActionRunnable(this, 6));
    }

    /**
     * Ignores stale tokens. Otherwise it shows the reason and closes the screen, because there is
     * nothing to edit.
     */
    private void onVideoConversionFailed(int token, Exception e) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        Toast.makeText(this, getString(R.string.video_conversion_failed_with_reason, e.getMessage()), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Background worker for video import. It reads the duration from metadata, rejects videos over
     * the limit, extracts frames to BMP files with FFmpeg at a rate chosen from the duration,
     * decodes each file with a 1280 limit, and posts the bitmaps and per-frame durations to the UI
     * thread. The load token is checked between steps; a stale token stops the work and deletes
     * the extracted files. Any exception deletes the files and posts the failure handler.
     */
    private void extractVideoFrames(Uri videoUri, int token) {
        File framesDir = null;
        try {
            String videoPath = GifVideoFrameExtractor.getReadableVideoPath(this, videoUri);
            if (videoPath == null || videoPath.isEmpty()) {
                throw new IllegalStateException(getString(R.string.unable_to_get_video_path));
            }

            int videoDuration = 0;

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Content URIs use the context-aware setDataSource; other schemes use the resolved
                // file path.
                if ("content".equals(videoUri.getScheme())) {
                    retriever.setDataSource(this, videoUri);
                } else {
                    retriever.setDataSource(videoPath);
                }

                String durStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String hStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                if (durStr != null) {
                    videoDuration = Integer.parseInt(durStr);
                }
                // Width and height are only checked to be numbers
                if (wStr != null) {
                    Integer.parseInt(wStr);
                }
                if (hStr != null) {
                    Integer.parseInt(hStr);
                }

                if (videoDuration <= 0) {
                    throw new IllegalStateException(getString(R.string.unable_to_get_video_duration));
                }
            } finally {
                // The retriever is released even when metadata parsing throws.
                retriever.release();
            }

            ensureVideoDurationWithinLimit(videoDuration);
            // Checked again after the metadata read, so a superseded load stops before extraction
            // begins.
            if (token != loadToken.get()) return;

            GifVideoFrameExtractor.AutoExtractParams params = GifVideoFrameExtractor.computeAutoExtractParamsByMaxFrames(videoDuration);
            double fps = params.fps;
            long expectedIntervalMs = params.expectedIntervalMs;

            postToUi(new GifEditActionRunnable(this, 4));

            GifVideoFrameExtractor.ExtractResult result = GifVideoFrameExtractor.extractVideoToBmpFiles(
                    videoPath,
                    "-hwaccel auto -hide_banner -benchmark -an",
                    fps,
                    1280
            );
            framesDir = result.framesDir;
            File[] bmpFiles = result.bmpFiles;

            // Spread the real duration evenly over the frames actually extracted
            if (bmpFiles != null && bmpFiles.length > 0 && videoDuration > 0) {
                // Example: a 9000 ms video that yields 45 files gives 200 ms per frame, whatever
                // interval the extractor planned.
                expectedIntervalMs = Math.max(1L, Math.round(videoDuration * 1.0 / bmpFiles.length));
            }

            if (token != loadToken.get()) {
                if (framesDir != null && framesDir.exists()) {
                    deleteDirectory(framesDir);
                }
                return;
            }

            postToUi(new GifEditActionRunnable(this, 5));

            // Files that fail to decode are skipped without adding a duration, so frames and
            // durations stay the same length.
            ArrayList<Bitmap> frames = new ArrayList<>(bmpFiles.length);
            ArrayList<Long> durations = new ArrayList<>(bmpFiles.length);

            for (int i = 0; i < bmpFiles.length; i++) {
                if (token != loadToken.get()) {
                    for (Bitmap b : frames) {
                        if (b != null) {
                            try {
                                if (!b.isRecycled()) b.recycle();
                            } catch (Throwable ignored) {}
                        }
                    }
                    frames.clear();
                    if (framesDir != null && framesDir.exists()) {
                        try {
                            deleteDirectory(framesDir);
                        } catch (Throwable ignored) {}
                    }
                    return;
                }
                Bitmap bmp = GifBitmapUtils.decodeBitmapFromFile(bmpFiles[i], 1280);
                if (bmp != null) {
                    frames.add(bmp);
                    durations.add(expectedIntervalMs);
                }
            }

            // The BMP files are deleted once decoded; only the in-memory bitmaps are kept.
            if (framesDir != null && framesDir.exists()) {
                deleteDirectory(framesDir);
            }

            if (frames.isEmpty()) {
                throw new IllegalStateException(getString(R.string.no_video_frames_extracted));
            }

            postToUi(new GifEditListRunnable(this, token, frames, durations, 1));
        } catch (Exception e) {
            Log.e("GifEditActivity", "loadVideoAndConvert", e);
            if (framesDir != null && framesDir.exists()) {
                try {
                    deleteDirectory(framesDir);
                } catch (Throwable ignored) {}
            }
            postToUi(new GifEditErrorRunnable(this, token, e, 1));
        }
    }

    /**
     * Resizes the canvas to the crop aspect, which is 0 when nothing is cropped, then queues the
     * follow-up on the canvas view so it runs in a later main-loop pass than the resize call.
     * Without a canvas the follow-up goes through postToUi. A resize failure is logged, and the
     * follow-up still runs.
     */
    private void resizeToOriginalRatioAndThen(final Runnable afterCachedBitmapApplied) {
        try {
            float aspect = computeGifCropCanvasAspectOrZero();
            resizeMainImage(aspect);
        } catch (Throwable t) {
            Log.w("GifEditActivity", "ensureDefaultCanvasOriginalRatio: resizeMainImage failed", t);
        }

        if (afterCachedBitmapApplied == null) return;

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
        // Clears the dialog and the exporting flag, then repaints, since isExporting no longer
        // selects the export size. Finally it opens the confirm screen with the GIF, the kept
        // temporary directory as the before path, and the template bundle as the after path.
        hideLoading();
        isExporting = false;
        updateCurrentFrameDisplay();
        logBitmapReaperStats("exportGif:confirmDone");
        resetOpTimes();

        String beforePath = beforeFile != null ? beforeFile.getAbsolutePath() : null;
        String afterPath = afterFile != null ? afterFile.getAbsolutePath() : null;
        GifComposeConfirmActivity.start(this, gifFile.getAbsolutePath(), beforePath, afterPath, shouldReturnToExistingTemplateEditor());
    }

    /**
     * 主线程：导出失败时关闭加载框并 Toast 提示。
     */
    private void onExportConfirmFailed() {
        hideLoading();
        // Clearing the flag lets doSaveImage accept the next save tap.
        isExporting = false;
        logBitmapReaperStats("exportGif:confirmFail");
        Toast.makeText(GifEditActivity.this, AppResourceIds.string.export_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Background body of the save flow. It exports the selected range in compatibility mode,
     * builds the template bundle, reports 100 percent, and posts the confirm step with the GIF,
     * the kept temporary directory and the bundle. Any exception is logged and the failure step is
     * posted instead.
     */
    private void runExportGifAndOpenConfirm() {
        // A timestamped name gives each export its own output file in the cache.
        File gifFile = new File(getCacheDir(), "gif_compose_confirm_" + System.currentTimeMillis() + ".gif");
        File beforeFile = null;
        try {
            int exportWidth = exportW > 0 ? exportW : frameManager.getGifWidth();
            int exportHeight = exportH > 0 ? exportH : frameManager.getGifHeight();

            List<GifFrameBean> selected = frameManager.getSelectedFrames();
            int n = selected.size();
            ensureExportRangeInit(n);

            // The range is clamped and reordered. Equal bounds are left as they are here;
            // exportGifByFfmpeg rejects an empty range.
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
            postToUi(new MultiActionTask(0, this, gfinal, bfinal, afinal));


        } catch (Exception e) {
            Log.e("GifEditActivity", "exportGifAndOpenConfirm(ffmpeg)", e);
            postToUi(new GifEditActionRunnable(this, 2));
        }
    }

    private void dismissLoadingDialog() {
        // Dismisses only when the dialog is showing, and swallows any error from dismiss.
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
        // Main-thread handler for decoded GIF frames. On a stale token or a closing screen it
        // recycles every bitmap. Otherwise it installs the frames, selects all of them, takes the
        // original canvas aspect from the first frame, and rebuilds the timeline and info text
        // before resizing the canvas to the original ratio.
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            recycleBitmapList(frameBitmaps);
            return;
        }
        hideLoading();
        frameManager.initFrames(frameBitmaps, frameDurations);
        updateFrameSelectButtonsState();
        logBitmapReaperStats("loadGif:initFrames");
        try {
            // Reading the first frame is wrapped, so an empty list or an unusable bitmap leaves
            // the previous aspect in place.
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

        ensureDefaultCanvasOriginalRatioAndThen(new GifEditActionRunnable(this, 6));
    }

    /**
     * 主线程：GIF 解码失败时提示并关闭页面。
     */
    private void onGifLoadFailed(int token) {
        // Ignores stale tokens. Otherwise it shows a load-failed toast and closes the screen.
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        Toast.makeText(GifEditActivity.this, AppResourceIds.string.load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reads the whole GIF into memory in 16 KB chunks, decodes it, and turns each frame into a
     * mutable ARGB_8888 copy compressed with a 1280 limit, paired with its delay. The token is
     * checked per chunk and per frame; on a stale token the collected frames are recycled. On any
     * failure the frames are recycled and the failure handler posted. The decoder is cleared in
     * every case.
     */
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
                    if (token != loadToken.get()) return;
                    bos.write(buffer, 0, read);
                }
                bytes = bos.toByteArray();
            }

            if (token != loadToken.get()) return;

            dec = new GifDecoder();
            // A non-zero status from read counts as a failed decode.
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
                    // copy returns a new bitmap, so the kept frame does not share pixels with the
                    // decoder's frame.
                    frame = GifBitmapUtils.compressBitmapToMaxSize(frame.copy(android.graphics.Bitmap.Config.ARGB_8888, true), 1280, true);
                }
                if (frame == null || frame.isRecycled()) continue;
                frameBitmaps.add(frame);

                int delay = dec.getDelay(i);
                // Zero or negative delays become 100 ms, so no frame gets a zero duration.
                if (delay <= 0) delay = 100;
                frameDurations.add((long) delay);
            }

            if (frameBitmaps.isEmpty()) {
                throw new IllegalStateException("gif has no frames");
            }

            postToUi(new GifEditListRunnable(this, token, frameBitmaps, frameDurations, 2));

        } catch (Exception e) {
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
        // Works like the GIF handler, except that it does not call hideLoading itself. Stale or
        // closing cases recycle every loaded image.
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
        Toast.makeText(GifEditActivity.this, getString(AppResourceIds.string.load_images_failed_with_reason, e.getMessage()), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Decodes each URI with a 1280 limit, skipping any that fail, and gives every image 500 ms. An
     * empty result throws to the failure path. A stale token recycles what was loaded and stops.
     */
    private void loadImagesInBackground(final List uris, final int token) {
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

    /**
     * Background body of mergeImage. It exports the selected range to a fixed cache file without
     * compatibility mode, so the temporary frames are deleted, then posts the success runnable
     * with the file. Failures are logged and a failure runnable is posted.
     */
    private void composeGifInBackground(final MergeImageCallback listener) {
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

            postToUi(new MainThreadResultRunnable(this, listener, 3, outUri));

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
        // Repaints, since the export size no longer applies, then passes the GIF and the canvas
        // stickers to the merge callback. The sticker list is empty when it cannot be read.
        isExporting = false;
        updateCurrentFrameDisplay();
        List<Sticker> stickerItems = null;
        try {
            if (mainImageLayout != null) {
                stickerItems = mainImageLayout.getStickers();
            }
        } catch (Throwable ignored) {
        }
        if (stickerItems == null) {
            stickerItems = new ArrayList<>();
        }
        listener.onMergeCompleted(null, outgiffile.getName(), outgiffile, stickerItems, 2);
        resetOpTimes();
    }

    private static Thread createFrameEffectThread(Runnable target) {
        // The two factories differ only in thread name, which tells effect work from editor
        // background work.
        return new Thread(target, "gif-frame-effect");
    }

    private static Thread createBackgroundThread(Runnable target) {
        return new Thread(target, "gif-editor-background");
    }

    private void runIfAlive(Runnable runnable) {
        // Drops the work once the activity is finishing or destroyed; otherwise runs it on the
        // caller's thread.
        if (isFinishing() || isDestroyed()) return;
        runnable.run();
    }

    /**
     * 主线程：缩略图重建完成后刷新时间轴。
     */
    private void onThumbnailRebuildUiDone(int token) {
        // A token older than the latest rebuild is ignored, so only the newest thumbnail set
        // refreshes the timeline.
        if (token != gifCropThumbToken.get()) return;
        try {
            updateFrameTimelineView();
            if (frameTimelineView != null) frameTimelineView.invalidate();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rebuilds each frame's timeline thumbnail from its cropped region, fitted into the given
     * bounds. The crop is forced even while the crop tool suspends it. Frames that are missing,
     * empty or fail to draw keep their old thumbnail. Completion is posted in every case, even
     * after a token change, and the UI side drops stale ones.
     */
    private void rebuildThumbnailsInBackground(final List beans, final int token,
                                              final int thumbMaxW, final int thumbMaxH) {
        try {
            for (int i = 0; i < beans.size(); i++) {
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

                // Example: a 400x300 crop into 180x240 px bounds scales by min(0.45, 0.8) = 0.45,
                // giving 180x135.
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
                    continue;
                }

                bean.setThumbnailBitmap(thumb);
            }
        } finally {
            postToUi(new GifEditIndexRunnable(this, token, 3));
        }
    }



    /**
     * 导出前单帧渲染：切换到指定显示帧，应用贴纸显隐，并导出为指定尺寸的 Bitmap。
     * 背景为空或完全透明时用白色打底。
     */
    private void renderFrameForExportInBackground(int displayIndex, int exportWidth, Bitmap[] holder, int exportHeight, CountDownLatch latch) {
        // Switches the canvas to a display frame, applies sticker visibility, and snapshots the
        // canvas at exportWidth. A null background or a transparent ColorDrawable counts as
        // transparent and gets white behind the content. If the snapshot size differs from the
        // requested size, it is contain-fitted into a new bitmap; otherwise white goes under the
        // existing pixels with DST_OVER. The latch is always counted down, and holder[0] is null
        // on failure.
        try {
            int originalIndex = frameManager.getOriginalIndexFromSelectedDisplayIndex(displayIndex);
            if (originalIndex >= 0) {
                frameManager.setCurrentFrameIndex(originalIndex);
            }
            currentDisplayFrameIndex = displayIndex;
            updateCurrentFrameDisplay();
            applyStickerVisibilityForFrame(displayIndex);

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

            if (snap.getWidth() != exportWidth || snap.getHeight() != exportHeight) {
                Bitmap out = Bitmap.createBitmap(exportWidth, exportHeight, Bitmap.Config.ARGB_8888);
                out.setHasAlpha(true);
                Canvas c = new Canvas(out);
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
                if (!snap.isRecycled()) snap.recycle();
            } else {
                if (isTransparent) {
                    try {
                        Canvas c = new Canvas(snap);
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

    // 后台特效渲染完成后回到主线程：仅当 token 与帧索引仍有效时写回主贴纸位图
    private void applyRenderedFrameEffects(Bitmap rendered, int token, int frameIndex, int width, int height) {
        // Main-thread end of the effect pass. A result from an outdated request, or for a frame
        // that is no longer current, is recycled unused. A current result is copied into the main
        // sticker's bitmap in place, but only when that bitmap is mutable and of the rendered
        // size. In every case the rendered bitmap is recycled afterwards.
        if (rendered == null) {
            return;
        }
        if (token != frameEffectToken.get()) {
            if (!rendered.isRecycled()) {
                rendered.recycle();
            }
            return;
        }
        if (frameManager != null && frameManager.getCurrentFrameIndex() == frameIndex) {
            Sticker mainSticker = mainImageLayout != null ? mainImageLayout.getMainSticker() : null;
            if (mainSticker != null && mainSticker.getProperties().getCurrentBitmap() != null
                    && mainSticker.getProperties().getCurrentBitmap().isMutable()
                    && mainSticker.getProperties().getCurrentBitmap().getWidth() == width
                    && mainSticker.getProperties().getCurrentBitmap().getHeight() == height) {
                Bitmap currentBitmap = mainSticker.getProperties().getCurrentBitmap();
                currentBitmap.eraseColor(0);
                new Canvas(currentBitmap).drawBitmap(rendered, 0f, 0f, null);
                mainImageLayout.invalidate();
            }
            if (!rendered.isRecycled()) {
                rendered.recycle();
            }
            return;
        }
        if (!rendered.isRecycled()) {
            rendered.recycle();
        }
    }

    /**
     * Runs on the effect executor. A render failure is logged and a null result posted, which the
     * handler ignores.
     */
    private void renderFrameEffectsInBackground(Bitmap source, int width, int height, int filterType, int beautySmooth,
            int beautyWhiteSkin, float alphaRatio, int token, int frameIndex) {
        Bitmap rendered;
        try {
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
        // Tells the filter or beauty page which frame is current, so its preview follows frame
        // changes. Other pages and an unknown frame index are ignored.
        if (isFinishing() || isDestroyed()) return;
        if (bottomGallery == null) return;
        int currentItem = bottomGallery.getCurrentItem();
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

    /**
     * Creates the dialog on first use, replaces its message and clears any old progress value. It
     * shows the dialog only if it is not already up.
     */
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

    /**
     * Closes the screen when no GIF URI was supplied. Otherwise it shows the dialog and queues
     * decoding with a fresh token.
     */
    private void loadGif() {
        if (gifUri == null) {
            Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading(getString(AppResourceIds.string.loading_gif));
        int token = loadToken.incrementAndGet();
        backgroundExecutor.execute(new GifEditIndexRunnable(this, token, 1));
    }

    private void loadImagesAsFrames(List<Uri> uris) {
        // A null or empty list closes the screen with a toast. Otherwise decoding is queued with a
        // fresh token.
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
        // Runs the video extraction on the calling thread.
        thiz.extractVideoFrames(uri, loadTokenValue);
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
        // Picks the closest of 320, 960, 1024 and 1280. Ties keep the earlier, smaller size,
        // because only a strictly smaller difference replaces it. Examples: 1000 gives 1024, and
        // 640, equally far from 320 and 960, gives 320.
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
        thiz.showExtractingVideoFramesMessage();
    }

    public static void invokeRestoreNonMainStickers(GifEditActivity thiz) {
        thiz.restoreNonMainStickersAfterSystemRecreateIfNeeded();
    }

    // =========================
    // GIF 入口相关
    // =========================

    private void openFrameSelectIfReady() {
        // Refuses with a toast until frames exist. The frame manager is published statically
        // first, so getFrameManager returns this session's frames.
        if (!isFrameDataReadyForFrameSelect()) {
            Toast.makeText(this,AppResourceIds.string.frame_data_not_initialized_retry, Toast.LENGTH_SHORT).show();
            updateFrameSelectButtonsState();
            return;
        }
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
        // Writes each mapped sticker's current track range under its id, with the user-edited flag
        // set. Stickers without an id are skipped, and any failure ends the loop silently.
        if (frameManager == null) return;
        try {
            for (Map.Entry<Sticker, StickerTrack> en : stickerToTrack.entrySet()) {
                Sticker s = en.getKey();
                StickerTrack t = en.getValue();
                if (s == null || t == null) continue;
                String stickerId = s.getProperties().getId();
                if (stickerId == null || stickerId.isEmpty()) continue;

                frameManager.putStickerTrackState(stickerId, t.getDesiredStartMs(), t.getDesiredEndMs(), true);
            }
        } catch (Throwable ignored) {}
    }

    // =========================
    // GIF 裁剪（UV）状态与 frameManager 同步
    // =========================
    private void persistGifCropStateToFrameManager() {
        // Copies the crop into the frame manager, which a recreated instance reuses. A disabled
        // crop is stored as null UV and a base aspect of -1.
        if (frameManager == null) return;
        try {
            if (gifCropEnabled) {
                frameManager.setCropState(true, new android.graphics.RectF(gifCropUv), gifCropBaseCanvasAspect);
            } else {
                frameManager.setCropState(false, null, -1f);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Stores a track's range under its sticker's id. The mapping is rebuilt once if it is missing,
     * and a track whose sticker has no id is not stored.
     */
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

    /**
     * Runs a task on the main thread: directly when already on it, otherwise through the main
     * handler wrapped in GifEditFollowUpRunnable. Tasks are dropped once the activity is finishing
     * or destroyed. A latch that only such a task would count down is then never released, and its
     * waiter times out.
     */
    private void postToUi(@Nullable Runnable r) {
        if (r == null) return;
        if (isFinishing() || isDestroyed()) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(new GifEditFollowUpRunnable(this, r, 0));
        }
    }

    // 进入裁剪工具：记录贴纸快照；若裁剪处于展示状态，则登记“取消裁剪”任务
    private void prepareStickerMatrixOpsForEnterCropTool() {
        // Records the canvas size and the non-main sticker matrices when the crop tool opens. When
        // a crop is currently shown and stickers exist, it also schedules UNCROP_FOR_TOOL, so that
        // once the canvas returns to the full frame, stickers move to where the crop sits within
        // it. It reads the suspend flag, so it must run before setGifCropSuspendForTool(true).
        clearPendingStickerMatrixOp();
        if (mainImageLayout == null) return;
        gifCropToolEnterW = mainImageLayout.getWidth();
        gifCropToolEnterH = mainImageLayout.getHeight();
        gifCropToolEnterSnapshots = captureNonMainStickerMatrixSnapshots();
        boolean cropEnabled = isGifCropEnabled();
        boolean cropSuspended = isGifCropSuspendForTool();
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
        thiz.dismissLoadingDialog();
    }

    public static void invokeSetLoadingProgressPercent(GifEditActivity thiz, int percent) {
        thiz.setLoadingProgressPercent(percent);
    }

    public static void invokeLoadGifLambda(GifEditActivity thiz, int loadTokenValue) {
        thiz.decodeGifInBackground(loadTokenValue);
    }

    public static void invokeSyncStickerOrderToTracks(GifEditActivity thiz, List tracks) {
        thiz.syncStickerOrderToTracks(tracks);
    }

    /**
     * Starts a thumbnail rebuild for the selected frames on the effect executor, within bounds of
     * 60x80 dp. The fresh token supersedes any earlier rebuild.
     */
    private void rebuildThumbnailsForGifCropAsync() {
        final GifFrameManager mgr = frameManager;
        if (mgr == null) return;

        final int token = gifCropThumbToken.incrementAndGet();
        final List<GifFrameBean> list = mgr.getSelectedFrames();
        if (list == null || list.isEmpty()) return;

        final int wPx = DisplayUtil.dp2px(60);
        final int hPx = DisplayUtil.dp2px(80);

        frameEffectExecutor.execute(() -> rebuildCropThumbnails(list, token, wPx, hPx));
    }

    /**
     * Recycles every live bitmap and empties the list so no stale references remain.
     */
    private static void recycleBitmapList(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }

    /**
     * Updates a text sticker's track label when its text has changed. When no track exists yet,
     * rebuilding the tracks already sets the label, so the method returns after the rebuild.
     */
    private void refreshTextTrackLabel(@Nullable Sticker sticker) {
        if (sticker == null) return;
        if (frameTimelineView == null) return;
        if (sticker.getProperties().getType() != 2) return; // 2=文字

        StickerTrack track = stickerToTrack.get(sticker);
        if (track == null) {
            // 映射缺失时重建一次
            syncTimelineTracksFromStickerManager();
            return;
        }

        String raw = sticker.getProperties().getText();
        String label = safeText(raw);
        String old = track.getLabel();
        if (label.equals(old)) return;
        track.setLabel(label);
        frameTimelineView.invalidateStickerTracks();
    }

    // 在主线程渲染导出帧，最多等待 3 秒，超时返回 null
    private Bitmap renderFrameForExport(int frameIndex, int outWidth, int outHeight) throws InterruptedException {
        if (frameManager == null || mainImageLayout == null) return null;
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap[] result = new Bitmap[1];
        postToUi(new MergeRunnable(this, frameIndex, outWidth, result, outHeight, latch));
        if (!latch.await(3L, TimeUnit.SECONDS)) {
            return null;
        }
        return result[0];
    }

    /**
     * Captures the frame's effect values now, so later edits cannot change this request, and tags
     * it with a new token so only the latest request is applied.
     */
    private void requestApplyFrameEffectsAsync(GifFrameBean bean, Bitmap source, int width, int height, int frameIndex) {
        final int token = frameEffectToken.incrementAndGet();
        final int filterType = bean.getFilterType();
        final int beautySmooth = bean.getBeautySmooth();
        final int beautyWhiteSkin = bean.getBeautyWhiteSkin();
        final float alphaRatio = bean.getAlphaRatio();
        frameEffectExecutor.execute(() -> renderFrameEffectsInBackground(source, width, height, filterType,
                beautySmooth, beautyWhiteSkin, alphaRatio, token, frameIndex));
    }

    /**
     * Returns the activity to an empty session for a new intent. It invalidates every async token,
     * drops pending previews, releases playback, clears frames, stickers, track maps and crop, and
     * resets the export range and render caches. Each step is guarded separately so one failure
     * does not stop the rest. The frame manager is cleared rather than replaced, and the new
     * controller is built over it.
     */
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
            playbackController = new GifPlaybackController(frameManager);
            playbackController.addPlaybackStateChangedListener(this);
        } catch (Throwable ignored) {}

        // 清空贴纸轨道映射与画布
        try {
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
        // The refresh above sized the range for an empty session; mark it uninitialized again so
        // the next loaded frames define it.
        exportEndFrameExclusive = -1;
        exportEndMsRaw = -1L;
    }

    /**
     * Loads the crop from the frame manager so a recreated activity keeps it. A disabled crop or
     * missing UV resets to the full frame, and a non-positive base aspect becomes -1.
     */
    private void restoreGifCropStateFromFrameManager() {
        if (frameManager == null) return;
        try {
            boolean enabled = frameManager.isCropEnabled();
            android.graphics.RectF uv = frameManager.getCropUvCopy();
            float baseAspect = frameManager.getCropBaseCanvasAspect();
            gifCropEnabled = enabled;
            if (enabled && uv != null) {
                gifCropUv.set(uv);
                gifCropBaseCanvasAspect = baseAspect > 0f ? baseAspect : -1f;
            } else {
                gifCropUv.set(0f, 0f, 1f, 1f);
                gifCropBaseCanvasAspect = -1f;
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Re-adds the stickers stashed during recreation that the manager no longer holds. The field
     * is cleared first, so a second call does nothing.
     */
    private void restoreNonMainStickersAfterSystemRecreateIfNeeded() {
        ArrayList<Sticker> pending = pendingNonMainStickersForRecreate;
        if (pending == null || pending.isEmpty()) return;
        pendingNonMainStickersForRecreate = null;
        try {
            List<Sticker> all = StickerManager.getInstance().getStickerList();
            for (Sticker s : pending) {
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
                if (x != null && x.getProperties().getType() == 0) return x;
            }
        }
        return null;
    }

    private static String safeText(String s) {
        return s == null ? "" : s;
    }

    /**
     * Debounces the tool preview refresh on frame changes. Any pending refresh tagged with the
     * token object is removed before a new one is scheduled 200 ms ahead, so fast scrubbing ends
     * in a single refresh. Only the filter and beauty pages take part.
     */
    private void scheduleActiveToolPreviewRefreshOnFrameChanged() {
        try {
            if (bottomGallery == null) return;
            int cur = bottomGallery.getCurrentItem();
            if (cur != 2 && cur != 7) {
                return; // 只在特定工具页可见时刷新预览
            }
            mainHandler.removeCallbacksAndMessages(toolPreviewDebounceToken);
            mainHandler.postAtTime(new GifEditActionRunnable(this, 0),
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
        // Uses the stored range fields without clamping. Example: if the range starts at frame 2
        // with a raw start of 2700 ms, frame 2's centre is 2500 ms, so the playhead parks at 2700
        // instead of the centre.
        FrameTimelineEditorView tl = frameTimelineView;
        if (tl == null) return;

        int start = exportStartFrame;
        int endIncl = exportEndFrameExclusive - 1;

        // 每帧占 1000ms，取帧中心时间
        long frameCenterMs = frameIndex * 1000L + 500L;

        if (frameIndex == start && exportStartMsRaw > frameCenterMs) {
            tl.scrollToTimeCentered(exportStartMsRaw, animate);
            return;
        }

        if (frameIndex == endIncl && exportEndMsRaw <= frameCenterMs) {
            tl.scrollToTimeCentered(exportEndMsRaw, animate);
            return;
        }

        tl.scrollToFrameCentered(frameIndex, animate);
    }

    private void setEnabledWithAlpha(android.view.View v, boolean enabled) {
        if (v == null) return;
        try {
            v.setEnabled(enabled);
            // Disabled controls are dimmed to 35 percent opacity.
            v.setAlpha(enabled ? 1f : 0.35f);
        } catch (Throwable ignored) {
        }
    }

    private void setLoadingProgressPercent(int percent) {
        // Clamps the value to 0-100 and hands it to the main thread through postToUi, so the
        // export worker can call it.
        int p = Math.max(0, Math.min(100, percent));
        postToUi(new GifEditIndexRunnable(this, p, 0));
    }

    private boolean shouldApplyGifCropInRender() {
        // gifCropEnabled 表示“已有裁剪结果”；gifCropSuspendForTool 表示“当前在 FrameCrop 工具里编辑”
        return gifCropEnabled && !gifCropSuspendForTool;
    }

    /**
     * 系统恢复重建时：暂存非主图贴纸（type != 0），并从 StickerManager 中移除，供之后重新 attach。
     */
    private void stashNonMainStickersForSystemRecreateIfNeeded() {
        // On recreation, detaches every non-main sticker and keeps them in a pending list; it does
        // nothing while that list is already set. syncTimelineTracksFromStickerManager merges the
        // pending list so their tracks remain, and the restore method re-adds them later.
        if (pendingNonMainStickersForRecreate != null) return;
        try {
            ArrayList<Sticker> all = new ArrayList<>(StickerManager.getInstance().getStickerList());
            if (all.isEmpty()) return;

            ArrayList<Sticker> nonMain = new ArrayList<>();
            for (Sticker s : all) {
                if (s == null) continue;
                if (s.getProperties().getType() != 0) {
                    nonMain.add(s);
                }
            }
            if (nonMain.isEmpty()) return;

            for (Sticker s : all) {
                if (s == null) continue;
                if (s.getProperties().getType() != 0) {
                    StickerManager.getInstance().detachSticker(s);
                }
            }

            pendingNonMainStickersForRecreate = nonMain;
        } catch (Throwable ignored) {
            pendingNonMainStickersForRecreate = null;
        }
    }

    /**
     * GIF 导出尺寸：使用所选宽度 + 当前画布比例推导的高度。
     */
    private void syncExportGifSizeFromCanvas() {
        // The export width comes from the size selector text, or 320 when that is unreadable or
        // not positive. The height comes from the canvas aspect, rounded and at least 1. Example:
        // width 320 on a 0.75 canvas gives a height of 427.
        if (frameManager == null) return;

        int width = 320;
        try {
            if (tvSelectedSize != null) {
                width = Integer.parseInt(String.valueOf(tvSelectedSize.getText()).trim());
            }
        } catch (Throwable ignored) {
        }
        if (width <= 0) width = 320;

        float ratio = (currentCanvasAspectRatio <= 0f) ? 1f : currentCanvasAspectRatio;
        int height = Math.max(1, Math.round(width / ratio));

        exportW = width;
        exportH = height;
        frameManager.setGifSize(exportW, exportH);
    }

    /**
     * 把时间轨道顺序回传为贴纸图层顺序（从 1 开始依次递增）。
     */
    private void syncStickerOrderToTracks(java.util.List<StickerTrack> tracks) {
        // Assigns layers 1, 2, 3 and so on in track order. Tracks without a sticker are skipped
        // and do not use up a layer number.
        if (tracks == null || tracks.isEmpty()) return;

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
        // Reports a GIF load failure for the given token.
        activity.onGifLoadFailed(value);
    }

    public static void callSetLoadingProgressPercentLambda(GifEditActivity activity, int percent) {
        activity.applyLoadingProgressPercent(percent);
    }

    public static void callExportGifAndOpenConfirmLambda(GifEditActivity activity) {
        // Runs the save-flow export body on the calling thread.
        activity.runExportGifAndOpenConfirm();
    }

    public static void callCaptureExportSnapshotBlockingLambda(GifEditActivity activity, int index,
                                                               ExportSnapshot[] snapshots, CountDownLatch latch) {
        activity.captureExportSnapshotOnUiThread(index, snapshots, latch);
    }

    public static void callLoadImagesAsFramesLambda(GifEditActivity activity, int index, Exception e) {
        activity.onImagesLoadFailed(index, e);
    }

    public static void callCheckStoragePermissionAndLoadVideoLambda(GifEditActivity activity, String[] permissions,
                                                                    List list) {
        // Handles a denied storage permission for video import.
        activity.onVideoStoragePermissionDenied(permissions, list);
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
        // Clears any pending sticker work first. It then lifts the tool suspension and returns
        // when the frame, the canvas size or the rectangle is unusable.
        try {
            clearPendingStickerMatrixOp();
            clearGifCropToolEnterSnapshots();
        } catch (Throwable ignored) {
        }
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

        // Example: a 1080x1080 canvas with the box (540, 0, 1080, 1080) gives UV 0.5 to 1 across
        // and 0 to 1 down.
        float leftRatio = cropRectInView.left / viewW;
        float topRatio = cropRectInView.top / viewH;
        float rightRatio = cropRectInView.right / viewW;
        float bottomRatio = cropRectInView.bottom / viewH;
        float left = clamp01(Math.min(leftRatio, rightRatio));
        float right = clamp01(Math.max(leftRatio, rightRatio));
        float top = clamp01(Math.min(topRatio, bottomRatio));
        float bottom = clamp01(Math.max(topRatio, bottomRatio));

        // 裁剪框几乎覆盖整图时视为未裁剪
        boolean enabled = !(left <= 0.001f && top <= 0.001f && right >= 0.999f && bottom >= 0.999f);

        // When the crop is real and stickers exist, APPLY_CROP is scheduled with the box and the
        // canvas size, so that after the resize each sticker moves from the box onto the new
        // canvas.
        if (enabled) {
            try {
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
            // The base aspect records the canvas shape the UV refers to; computeGifCropSrcRect
            // needs it to place the crop inside the frame.
            gifCropBaseCanvasAspect = (viewW > 0 && viewH > 0) ? viewW * 1.0f / viewH : currentCanvasAspectRatio;
        } else {
            gifCropUv.set(0f, 0f, 1f, 1f);
            gifCropBaseCanvasAspect = -1f;
        }
        persistGifCropStateToFrameManager();
        setGifCropSuspendForTool(false);

        if (enabled) {
            float baseAspect = 1f;
            if (gifCropBaseCanvasAspect > 0f) {
                baseAspect = gifCropBaseCanvasAspect;
            } else if (currentCanvasAspectRatio > 0f) {
                baseAspect = currentCanvasAspectRatio;
            }
            // Continuing the example: a UV width of 0.5 over a height of 1, times base 1.0, gives
            // a target aspect of 0.5.
            float targetAspect = Math.max(1e-6f, right - left) / Math.max(1e-6f, bottom - top) * baseAspect;
            try {
                resizeMainImage(targetAspect);
            } catch (Throwable ignored) {
            }
        }
        // The refresh invalidates the render caches and repaints, and the thumbnails are rebuilt
        // to show the crop.
        refreshAfterCropApplied();
        rebuildThumbnailsForGifCropAsync();
        logBitmapReaperStats("crop:apply");
    }

    /**
     * 按帧索引更新贴纸可见性：贴纸仅在其轨道时间段对应的帧内可见；
     * 不可见的贴纸若处于选中状态，则取消选中并退出轨道编辑。
     */
    public void applyStickerVisibilityForFrame(int frameIndex) {
        // Shows each sticker only on frames inside its track. The start is floored and the end
        // rounded up at one second per frame, so 1000 to 2500 ms shows the sticker on frames 1 and
        // 2. The canvas is repainted only when some visibility changed.
        if (frameTimelineView == null || mainImageLayout == null) return;

        boolean changed = false;
        for (StickerTrack track : frameTimelineView.getStickerTracks()) {
            Sticker sticker = trackToSticker.get(track);
            if (sticker == null) continue;

            // 轨道时间区间换算为帧区间 [startFrame, endFrame)
            int startFrame = (int) Math.max(0L, track.getDesiredStartMs() / 1000L);
            int endFrame = (int) Math.max(0L, (track.getDesiredEndMs() + 999L) / 1000L);
            boolean visible = frameIndex >= startFrame && frameIndex < endFrame;

            if (sticker.getProperties().isVisible() != visible) {
                sticker.getProperties().setVisible(visible);
                changed = true;
            }
            // A hidden sticker cannot stay selected. The selection is cleared, the active tool is
            // pointed at the main sticker, and the timeline leaves track editing inside
            // isSyncingSelection, so any focus callback arriving meanwhile returns early.
            if (!visible && sticker.getProperties().isFocused()) {
                StickerManager.getInstance().clearSelection();
                dispatchFocusStickerChangedToActiveTool(safeGetMainSticker());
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

    /**
     * Writes the canvas main sticker's opaque bitmap back into the current frame. With a crop,
     * that bitmap holds the crop region contain-fitted to the canvas, so it is scaled back to crop
     * size and pasted at the crop origin of a copy of the frame; the rest of the frame is
     * unchanged and the old bitmap goes to BitmapReaper. Any exception falls back to storing a
     * full copy of the opaque bitmap.
     */
    @Override
    public void commitCurrentFrameMainBitmap() {
        if (frameManager == null || mainImageLayout == null) return;
        GifFrameBean frame = frameManager.getCurrentFrame();
        if (frame == null) return;
        BaseSticker mainSticker = mainImageLayout.getMainSticker();
        if (mainSticker == null) return;
        Bitmap opaque = mainSticker.getOriginalOpaqueBitmap();
        if (opaque == null || opaque.isRecycled()) return;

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
                if (src == null) {
                    src = new Rect(0, 0, frameW, frameH);
                }
                int cropW = src.width();
                int cropH = src.height();
                if (cropW <= 0 || cropH <= 0) return;

                int opaqueW = opaque.getWidth();
                int opaqueH = opaque.getHeight();
                if (opaqueW <= 0 || opaqueH <= 0) return;

                // Example: a 400x300 crop shown on a 1080x810 bitmap has scale 2.7 and no offset,
                // so the matrix shrinks it by 1/2.7 back to 400x300.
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
                // SRC replaces the pasted pixels, alpha included, instead of blending them over
                // the old frame.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                mergedCanvas.drawBitmap(cropped, src.left, src.top, paint);
                paint.setXfermode(null);

                frame.setFrameBitmap(merged);
                // The cached edited and thumbnail bitmaps are cleared, so previews fall back to
                // the new frame bitmap.
                try {
                    frame.setEditedBitmap(null);
                } catch (Throwable ignored) {
                }
                try {
                    frame.setThumbnailBitmap(null);
                } catch (Throwable ignored) {
                }
                try {
                    if (frameBitmap != merged && !frameBitmap.isRecycled()) {
                        BitmapReaper.enqueue(frameBitmap);
                    }
                } catch (Throwable ignored) {
                }
                // On success the temporary crop bitmap is recycled below, and the method returns
                // before the full-copy fallback.
                if (cropped.isRecycled()) return;
            } catch (Throwable e) {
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
        frame.setFrameBitmap(opaque.copy(opaque.getConfig(), true));
    }

    @Override
    public void doSaveImage() {
        // Ignores rapid taps and taps during an export. For a GIF, saving means exporting.
        if (ClickUtil.isFastClick()) return;
        if (isExporting) return;

        // GIF：保存即导出
        exportGifAndOpenConfirm();
    }

    public void ensureDefaultCanvasOriginalRatioAndThen(Runnable next) {
        // Without the image container the follow-up runs through postToUi; otherwise it waits in
        // the container's message queue.
        if (rlMainImageContainer == null) {
            if (next != null) postToUi(next);
            return;
        }
        rlMainImageContainer.post(new GifEditFollowUpRunnable(this, next, 1));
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
        // frameIndex goes straight to the frame manager's getFrame.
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
        // Reads the local crop fields, not the frame manager's copy. Example: UV 0.5 to 1 across
        // on a 1080 px wide canvas gives left 540 and right 1080.
        if (!gifCropEnabled) return null;
        if (mainImageLayout == null) return null;
        int w = mainImageLayout.getWidth();
        int h = mainImageLayout.getHeight();
        if (w <= 0 || h <= 0) return null;

        float left = clamp01(Math.min(gifCropUv.left, gifCropUv.right));
        float right = clamp01(Math.max(gifCropUv.left, gifCropUv.right));
        float top = clamp01(Math.min(gifCropUv.top, gifCropUv.bottom));
        float bottom = clamp01(Math.max(gifCropUv.top, gifCropUv.bottom));
        return new RectF(left * w, top * h, right * w, bottom * h);
    }

    public RectF getGifCropUv() {
        try {
            // Prefers the frame manager's copy, which persists across recreation, over the local
            // field. Either way the caller receives a copy.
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
        // Every tool anchors the workspace to the GIF control strip, whatever the tool index.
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
        // Goes through postToUi, so background threads can call it. The task is dropped once the
        // activity is finishing.
        postToUi(new GifEditActionRunnable(this, 7));
    }

    public boolean isGifCropEnabled() {
        try {
            // Prefers the frame manager's flag, which survives recreation, and uses the local
            // field only when there is no manager or reading it fails.
            if (frameManager != null) {
                return frameManager.isCropEnabled();
            }
        } catch (Throwable ignored) {
        }
        return gifCropEnabled;
    }


    public boolean isGifCropSuspendForTool() {
        return gifCropSuspendForTool;
    }

    // ===== 生命周期 =====

    @Override
    public void onDestroy() {
        // 在窗口仍 attached 时还原系统重建前暂存的非主贴纸
        try {
            restoreNonMainStickersAfterSystemRecreateIfNeeded();
        } catch (Throwable ignored) {
        }
        // Incrementing the tokens makes in-flight loads and effect renders discard their results.
        try {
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
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Throwable ignored) {
        }

        try {
            // shutdownNow interrupts running jobs and drops queued ones on both executors.
            frameEffectExecutor.shutdownNow();
        } catch (Throwable ignored) {
        }
        try {
            backgroundExecutor.shutdownNow();
        } catch (Throwable ignored) {
        }

        // 关键：移除 frameManager 监听器，finish 时清空帧数据；系统重建会保留实例
        try {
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
                // Each static reference is cleared only if it still refers to this instance, so a
                // newer instance's registration survives.
                if (activePlainGifEditActivityRef.get() == GifEditActivity.this) {
                    activePlainGifEditActivityRef.clear();
                }
            } catch (Throwable ignored) {
            }
            try {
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
        // The direct dismiss covers the finishing case, where postToUi drops the hideLoading task.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable ignored) {
            }
            loadingDialog = null;
        }
        super.onDestroy();

        gifControlsBinding = null;
    }

    /**
     * A new launch intent replaces the current session. setIntent makes getIntent return it, and
     * handleStartIntent resets the state before loading.
     */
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

    /**
     * On recreation the static frame manager is reused with a new playback controller, and the
     * launching intent is not reloaded. Otherwise fresh managers are created and the intent is
     * handled. Both paths publish the frame manager statically so a later recreation can find it,
     * and the crop state is restored before the views are built.
     */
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
            restoreGifCropStateFromFrameManager();
        } catch (Throwable ignored) {
        }

        initGifViews();
        // GIF 默认选中 320 的导出尺寸
        try {
            // selectImageSize also re-derives the export size through the override below.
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
                // The original aspect is recomputed from the first frame so a value from before
                // recreation does not linger.
                if (frameManager != null && frameManager.getFrameCount() > 0) {
                    GifFrameBean f0 = frameManager.getFrame(0);
                    Bitmap bmp = f0 != null ? f0.getFrameBitmap() : null;
                    if (bmp != null && !bmp.isRecycled() && bmp.getHeight() > 0) {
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

            // Returning here skips the intent, so the reused frames are not replaced by a reload.
            return;
        }

        // 非复用时处理外部启动 Intent
        if (shouldHandleStartIntentOnCreate()) {
            // Also reached on a recreation whose static frame manager is missing or empty, which
            // reloads from the intent.
            handleStartIntent(getIntent(), false);
        }
    }

    /**
     * Fixes the export size, syncs the track ranges, marks the activity as exporting and queues
     * the merge job on the background executor.
     */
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

        isExporting = true;

        // 放到后台线程执行，避免阻塞 UI
        backgroundExecutor.execute(
                new ActivityTask(5,
                        GifEditActivity.this, callback));
    }

    /**
     * Request code 1001 with RESULT_OK resets the export range to all selected frames and clears
     * the playback window. If the current frame is no longer selected, it moves to the first
     * selected frame. The repaint is posted when the canvas has no size yet, and runs at once
     * otherwise.
     */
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
                if (curDisplay < 0 && total > 0) {
                    int startOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(0);
                    if (startOriginal >= 0) frameManager.setCurrentFrameIndex(startOriginal);
                }
            }

            // 兜底：布局尚未完成时，延后刷新
            try {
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

    /**
     * During playback it repaints and scrolls the timeline without animation. Any other change
     * counts as manual: playback pauses, the frame repaints and a tool preview refresh is
     * scheduled. The scroll uses currentDisplayFrameIndex, which the repaint has just updated.
     */
    @Override
    public void onFrameChanged(int frameIndex) {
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
        // Every canvas resize re-derives the export height from the new aspect.
        super.resizeMainImage(scale);
        syncExportGifSizeFromCanvas();
    }

    @Override
    public void selectImageSize(int size) {
        super.selectImageSize(size);
        syncExportGifSizeFromCanvas();
    }

    /**
     * Applies a template's export size directly, bypassing the canvas ratio, and shows the nearest
     * size option in the selector. Non-positive sizes are ignored.
     */
    public void restoreExportGifSizeFromTemplate(int exportW, int exportH) {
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

    /**
     * Clamps a frame range into the selection with at least one frame, converts it to timeline
     * milliseconds, and applies it now and again once the canvas has a layout. Example: [4, 9)
     * with 6 frames becomes [4, 6), which is 4000 to 6000 ms.
     */
    public final void restoreStickerTrackFrameRange(@NonNull Sticker sticker, int startFrame, int endFrameExclusive) {
        if (frameManager == null) return;
        int total = frameManager.getSelectedFrames().size();
        if (total <= 0) return;

        // 夹紧到选区范围内，且至少占一帧
        int start = Math.max(0, Math.min(startFrame, total - 1));
        int end = Math.max(start + 1, Math.min(endFrameExclusive, total));
        long startMs = start * 1000L;
        long endMs = end * 1000L;
        applyRestoredStickerTrackRange(sticker, startMs, endMs);

        if (mainImageLayout == null) return;
        if (mainImageLayout.getWidth() > 0 && mainImageLayout.getHeight() > 0) {
            GifEditActivity activity = this;
            mainImageLayout.post(() -> activity.applyRestoredRangeOnLayout(sticker, startMs, endMs));
            return;
        }
        // 尚未布局：等布局完成后再应用
        mainImageLayout.addOnLayoutChangeListener(new StickerRangeLayoutListener(this, sticker, startMs, endMs));
    }

    /**
     * Invalidates pending effect results and the render cache so the next paint uses the new crop,
     * rebuilds the timeline, and queues a repaint on the canvas view.
     */
    @Override
    public void refreshAfterCropApplied() {
        try {
            frameEffectToken.incrementAndGet();
        } catch (Throwable ignored) {
        }
        try {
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

    /**
     * Entering the crop tool: sticker positions are recorded while the crop is still shown, then
     * the crop is suspended so the full frame renders, playback pauses and the frame repaints.
     */
    @Override
    public void removeExtraBackgroundForCrop() {
        // 进入裁切工具前准备贴纸矩阵快照
        try {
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

    /**
     * The active-frame setters repaint at once; the per-index setters below only store their
     * values.
     */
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
        // Stores the values without repainting, even when frameIndex is the current frame.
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

    /**
     * A repeated value is ignored. A real change invalidates pending effect results and the render
     * cache, because rendering switches between the cropped and the full frame.
     */
    public void setGifCropSuspendForTool(boolean gifCropSuspendForTool) {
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
        // Goes through postToUi, so background loaders can call it.
        postToUi(new ActivityTask(4, this, message));
    }

    /**
     * Recomputes the original canvas aspect from the current frame and pushes it to the crop
     * fragment. It does nothing when the frame is missing or empty.
     */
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

    /**
     * On cancel, schedules RESTORE_ON_CANCEL with the snapshots taken on entry and clears the
     * render cache, so the next paint redraws the frame and moves the stickers back once the
     * canvas reaches its size.
     */
    public void onGifCropToolCancelled() {
        try {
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

    /**
     * Focus on the main sticker ends track editing. Another sticker activates its track, or ends
     * editing without selecting a track when it has none.
     */
    @Override
    public void onFocusChanged(Sticker newSticker) {
        super.onFocusChanged(newSticker);

        dispatchFocusStickerChangedToActiveTool(newSticker);

        if (frameTimelineView == null) return;
        if (newSticker == null) return;
        if (isSyncingSelection) return;

        isSyncingSelection = true;
        try {
            if (newSticker.getProperties().getType() == 0) {
                frameTimelineView.deactivateStickerEditingByHost(true);
            } else {
                int idx = findTrackIndexForSticker(newSticker);
                if (idx >= 0) {
                    frameTimelineView.activateStickerTrackByHost(idx);
                } else {
                    frameTimelineView.deactivateStickerEditingByHost(false);
                }
            }
        } finally {
            isSyncingSelection = false;
        }
    }

    /**
     * 同步：StickerManager 当前贴纸列表 -> 时间轨道贴纸 Track 列表。
     * <p>
     * - 用 IdentityHashMap 保证 Sticker->Track 稳定映射
     * - 过滤 mainSticker
     * - 新增贴纸：默认从当前帧所在时间起 3s
     * - 删除贴纸：移除对应 track
     */
    public void syncTimelineTracksFromStickerManager() {
        if (frameTimelineView == null || frameManager == null) {
            return;
        }
        final int frameCount = frameManager.getSelectedFrames().size();
        ensureExportRangeInit(frameCount);

        final java.util.List<Sticker> stickers = StickerManager.getInstance().getStickerList();
        // Stickers detached for recreation are merged in, so their tracks and stored ranges
        // survive until they are re-added.
        final java.util.ArrayList<Sticker> pendingNonMain = pendingNonMainStickersForRecreate;

        // 把暂存的非主贴纸合并进来用于构建轨道
        java.util.List<Sticker> merged = stickers;
        if (pendingNonMain != null && !pendingNonMain.isEmpty()) {
            final int size = (stickers == null ? 0 : stickers.size()) + pendingNonMain.size();
            java.util.ArrayList<Sticker> tmp = new java.util.ArrayList<>(size);
            if (stickers != null) {
                tmp.addAll(stickers);
            }
            tmp.addAll(pendingNonMain);
            merged = tmp;
        }

        final java.util.ArrayList<StickerTrack> newTracks = new java.util.ArrayList<>();
        final java.util.IdentityHashMap<Sticker, Boolean> alive = new java.util.IdentityHashMap<>();
        final java.util.HashSet<String> aliveIds = new java.util.HashSet<>();

        if (merged == null) {
            merged = new java.util.ArrayList<>();
        }
        for (Sticker sticker : merged) {
            if (sticker == null) {
                continue;
            }
            // 排除主贴纸（GIF 底图主层）
            if (sticker.getProperties().getType() == 0) {
                continue;
            }
            // 去重：同一个 Sticker 只生成一个轨道
            if (alive.put(sticker, Boolean.TRUE) != null) {
                continue;
            }

            String sid = null;
            try {
                sid = sticker.getProperties().getId();
            } catch (Throwable ignore) {
            }
            // Without an id, the identity hash becomes the key for stored ranges. That key differs
            // for every sticker instance.
            if (sid == null || sid.isEmpty()) {
                sid = String.valueOf(System.identityHashCode(sticker));
            }
            aliveIds.add(sid);

            // 读取持久化的轨道状态（新建 Track 时优先使用其时间区间）
            GifFrameManager.StickerTrackState persisted = null;
            try {
                persisted = frameManager.getStickerTrackState(sid);
            } catch (Throwable ignore) {
            }

            StickerTrack track = stickerToTrack.get(sticker);
            if (track == null) {
                StickerTrackType type = (2 == sticker.getProperties().getType())
                        ? StickerTrackType.TEXT
                        : StickerTrackType.STICKER;
                final String label = (type == StickerTrackType.TEXT)
                        ? safeText(sticker.getProperties().getText())
                        : getString(AppResourceIds.string.sticker);
                final Bitmap thumb = (type == StickerTrackType.TEXT)
                        ? null
                        : createStickerTrackThumbnail(sticker.getProperties().getCurrentBitmap());

                long start;
                long end;
                // A stored range is used when either end is non-zero. Both ends are clamped to 0,
                // and an inverted or empty range is widened to one second, so a stored 5000 to
                // 5000 becomes 5000 to 6000.
                if (persisted != null && (persisted.desiredStartMs != 0L || persisted.desiredEndMs != 0L)) {
                    start = persisted.desiredStartMs;
                    end = persisted.desiredEndMs;
                    if (start < 0L) {
                        start = 0L;
                    }
                    if (end < 0L) {
                        end = 0L;
                    }
                    // end <= start 时做最小防护（避免轨道宽度为 0）
                    if (end <= start) {
                        end = start + 1000L;
                    }
                } else {
                    // 默认：从当前帧所在时间（每帧 1s）起 3s
                    int currentFrame = currentDisplayFrameIndex;
                    if (currentFrame < 0) {
                        currentFrame = 0;
                    }
                    if (currentFrame >= frameCount) {
                        currentFrame = Math.max(0, frameCount - 1);
                    }
                    start = currentFrame * 1000L;
                    end = start + 3000L;
                    // 区间无效时至少 1s
                    if (end <= start) {
                        end = start + 1000L;
                    }
                }
                track = new StickerTrack(type, label, thumb, start, end);
                stickerToTrack.put(sticker, track);

                // 首次创建轨道时：把轨道区间与用户编辑标记写回 FrameManager
                try {
                    // The user-edited flag is carried over from the stored state instead of being
                    // set here.
                    frameManager.putStickerTrackState(sid, track.getDesiredStartMs(), track.getDesiredEndMs(),
                            persisted != null && persisted.userEdited);
                } catch (Throwable ignore) {
                }
            } else {
                // 文本贴纸内容变更后，同步更新轨道标签
                if (track.getTrackType() == StickerTrackType.TEXT) {
                    track.setLabel(safeText(sticker.getProperties().getText()));
                }

                // 已存在 track：校正区间（避免出现 0 宽度）
                long s = track.getDesiredStartMs();
                long e = track.getDesiredEndMs();
                if (s < 0L) {
                    s = 0L;
                    track.setDesiredStartMs(s);
                }
                if (e < 0L) {
                    e = 0L;
                    track.setDesiredEndMs(e);
                }
                if (e <= s) {
                    track.setDesiredEndMs(s + 1000L);
                }

                // 持久化同步当前轨道区间
                try {
                    frameManager.putStickerTrackState(sid, track.getDesiredStartMs(), track.getDesiredEndMs(),
                            persisted != null && persisted.userEdited);
                } catch (Throwable ignore) {
                }
            }
            trackToSticker.put(track, sticker);
            newTracks.add(track);
        }

        // 清理已删除贴纸映射，随后清理其持久化状态
        java.util.Iterator<java.util.Map.Entry<Sticker, StickerTrack>> it = stickerToTrack.entrySet().iterator();
        while (it.hasNext()) {
            final java.util.Map.Entry<Sticker, StickerTrack> e = it.next();
            if (alive.containsKey(e.getKey())) {
                continue;
            }
            final StickerTrack removed = e.getValue();
            trackToSticker.remove(removed);
            it.remove();
        }

        try {
            frameManager.pruneStickerTrackStates(aliveIds);
        } catch (Throwable ignore) {
        }

        // 更新时间轨道视图
        frameTimelineView.setStickerTracks(newTracks);
        // 按当前帧刷新一遍贴纸显隐
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }


    /**
     * Replaces the current frame with a horizontally flipped copy, scaled by -1 about the centre
     * with filtering, and clears its cached thumbnail and edited bitmap. A failure is logged and
     * leaves the frame as it was.
     */
    @Override
    public void toggleActiveFrameMirror() {
        if (frameManager == null) {
            return;
        }
        final GifFrameBean bean = frameManager.getCurrentFrame();
        if (bean == null) {
            return;
        }
        final Bitmap source = bean.getFrameBitmap();
        if (source == null || source.isRecycled()) {
            return;
        }
        final int w = source.getWidth();
        final int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        try {
            final Matrix flip = new Matrix();
            flip.preScale(-1f, 1f, w / 2f, h / 2f);
            final Bitmap dst = Bitmap.createBitmap(source, 0, 0, w, h, flip, true);
            if (dst == null) {
                return;
            }
            dst.setHasAlpha(true);
            try {
                dst.setDensity(source.getDensity());
            } catch (Throwable ignore) {
            }

            // 清除缓存的缩略图与编辑结果，再替换帧图
            try {
                bean.setThumbnailBitmap(null);
            } catch (Throwable ignore) {
            }
            try {
                bean.setEditedBitmap(null);
            } catch (Throwable ignore) {
            }

            bean.setFrameBitmap(dst);
            updateCurrentFrameDisplay();
        } catch (Throwable t) {
            Log.w("GifEditActivity", "toggleActiveFrameMirror failed", t);
            return;
        }

        // 刷新底部时间轴
        try {
            if (frameTimelineView != null) {
                frameTimelineView.invalidate();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Paints the current frame into the canvas main sticker at the target size, contain-fitted and
     * cropped. It then queues effects, syncs the display index, and applies pending sticker moves
     * and visibility. frameManager must already be set.
     */
    public void updateCurrentFrameDisplay() {
        final GifFrameBean currentBean = frameManager.getCurrentFrame();
        if (currentBean == null || mainImageLayout == null) {
            return;
        }

        final int index = frameManager.getCurrentFrameIndex();
        final Bitmap srcBitmap = currentBean.getFrameBitmap();
        if (srcBitmap == null) {
            return;
        }

        // 导出中使用导出尺寸；否则按“主画布分辨率”构建帧图层。
        final int targetW;
        final int targetH;
        // Target size: the export size while exporting, else the canvas size, else the export or
        // GIF size when the canvas has no layout yet.
        if (isExporting && exportW > 0 && exportH > 0) {
            targetW = exportW;
            targetH = exportH;
        } else {
            final int viewW = mainImageLayout.getWidth();
            final int viewH = mainImageLayout.getHeight();
            if (viewW > 0 && viewH > 0) {
                targetW = viewW;
                targetH = viewH;
            } else {
                // 兜底：view 尚未 layout 时退回 export 尺寸
                targetW = (exportW > 0) ? exportW : frameManager.getGifWidth();
                targetH = (exportH > 0) ? exportH : frameManager.getGifHeight();
            }
        }

        // 防抖：同一帧 Bitmap + 同一目标分辨率 + 同一特效参数下，不重复生成/替换主贴纸。
        final String key = index
                + "|" + System.identityHashCode(srcBitmap)
                + "|" + targetW + "x" + targetH
                + ((!gifCropEnabled)
                ? "|crop=off"
                : (gifCropSuspendForTool)
                ? "|crop=suspend"
                : ("|crop=" + gifCropUv.left + "," + gifCropUv.top + "," + gifCropUv.right + "," + gifCropUv.bottom + "|base=" + gifCropBaseCanvasAspect))
                + "|f=" + currentBean.getFilterType()
                + "|bs=" + currentBean.getBeautySmooth()
                + "|bw=" + currentBean.getBeautyWhiteSkin()
                + "|a=" + currentBean.getAlphaRatio();
        // The key covers frame index, bitmap identity, target size, crop state and effect values,
        // so a change in any of them forces a repaint. Even on a cache hit, the display index,
        // visibility and pending sticker moves are refreshed, because they depend on state outside
        // the key.
        if (key.equals(lastRenderedFrameKey)) {
            // 缓存命中跳过渲染时，也同步一次显示索引与贴纸显隐
            int dIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(index);
            if (dIndex >= 0) {
                currentDisplayFrameIndex = dIndex;
            }
            applyStickerVisibilityForFrame(currentDisplayFrameIndex);
            applyPendingStickerMatrixOpIfNeeded(targetW, targetH);
            return;
        }
        lastRenderedFrameKey = key;
        lastRenderedOriginalFrameIndex = index;
        lastRenderedDisplayIdentity = System.identityHashCode(srcBitmap);

        // 复用主贴纸底图，避免反复创建大 Bitmap（480x480 约 0.9MB）。
        BaseSticker current = mainImageLayout.getMainSticker();
        // The existing main bitmap is reused in place when it is mutable and already the target
        // size. Otherwise a new bitmap and a new main sticker replace it.
        if (current != null
                && current.getProperties().getCurrentBitmap() != null
                && !current.getProperties().getCurrentBitmap().isRecycled()
                && current.getProperties().getCurrentBitmap().getWidth() == targetW
                && current.getProperties().getCurrentBitmap().getHeight() == targetH
                && current.getProperties().getCurrentBitmap().isMutable()) {
            Bitmap dst = current.getProperties().getCurrentBitmap();
            dst.eraseColor(0);
            Canvas canvas = new Canvas(dst);
            final Rect srcRect = computeGifCropSrcRect(srcBitmap);
            // 以 contain 方式居中绘制到整个主画布
            int sw = srcRect != null ? srcRect.width() : srcBitmap.getWidth();
            int sh = srcRect != null ? srcRect.height() : srcBitmap.getHeight();
            // Example: a 400x300 crop drawn into a 1080x1080 target scales by 2.7 to 1080x810,
            // centred with dy 135.
            float scale = Math.min(targetW * 1f / sw, targetH * 1f / sh);
            float drawW = sw * scale;
            float drawH = sh * scale;
            float dx = (targetW - drawW) / 2f;
            float dy = (targetH - drawH) / 2f;
            canvas.drawBitmap(srcBitmap, srcRect, new RectF(dx, dy, dx + drawW, dy + drawH), previewPaint);
            // 刷新 mainSticker 绘制
            mainImageLayout.invalidate();
        } else {
            // 创建 Bitmap，初始化为全透明
            Bitmap newBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
            // 确保新 Bitmap 有 alpha 通道
            newBitmap.setHasAlpha(true);
            Canvas canvas = new Canvas(newBitmap);
            // 初始化为全透明
            canvas.drawColor(0);

            final Rect srcRect = computeGifCropSrcRect(srcBitmap);
            int sw = srcRect != null ? srcRect.width() : srcBitmap.getWidth();
            int sh = srcRect != null ? srcRect.height() : srcBitmap.getHeight();
            float scale = Math.min(targetW * 1f / sw, targetH * 1f / sh);
            float drawW = sw * scale;
            float drawH = sh * scale;
            float dx = (targetW - drawW) / 2f;
            float dy = (targetH - drawH) / 2f;
            canvas.drawBitmap(srcBitmap, srcRect, new RectF(dx, dy, dx + drawW, dy + drawH), previewPaint);

            Sticker main = new Sticker(this, newBitmap, 0);
            mainImageLayout.setMainSticker(main);
        }

        // 有帧特效时异步应用
        if (hasFrameEffects(currentBean)) {
            // Effects are drawn later on the effect executor; until then the plain frame shows.
            requestApplyFrameEffectsAsync(currentBean, srcBitmap, targetW, targetH, index);
        }

        // 同步当前显示帧索引（从原始帧索引转换到筛选后的显示索引）
        int dIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(index);
        if (dIndex >= 0) {
            currentDisplayFrameIndex = dIndex;
        }

        // 按需应用待处理的贴纸矩阵操作
        applyPendingStickerMatrixOpIfNeeded(targetW, targetH);

        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    public void updateFrameSelectButtonsState() {
        boolean hasFrames = isFrameDataReadyForFrameSelect();
        // ivFrameSelect 和 ivAddImage 始终显示，只控制可点击状态
        setEnabledWithAlpha(ivFrameSelect, hasFrames);
        setEnabledWithAlpha(ivAddImage, hasFrames);
    }

    /**
     * Rebuilds the timeline previews from the selected frames, preferring the thumbnail, then the
     * edited bitmap, then the original, with each frame one second long. It then sets the export
     * range if needed, refreshes the info text and resyncs the sticker tracks. frameManager must
     * already be set.
     */
    public void updateFrameTimelineView() {
        if (frameTimelineView == null) {
            return;
        }
        final java.util.List<GifFrameBean> selectedFrames = frameManager.getSelectedFrames();
        final java.util.ArrayList<android.graphics.Bitmap> previews = new java.util.ArrayList<>();
        for (int i = 0; i < selectedFrames.size(); i++) {
            final GifFrameBean bean = selectedFrames.get(i);
            Bitmap preview = null;
            if (bean != null) {
                preview = bean.getThumbnailBitmap();
                if (preview == null) {
                    preview = bean.getEditedBitmap();
                }
                if (preview == null) {
                    preview = bean.getFrameBitmap();
                }
            }
            previews.add(preview);
        }
        // 时间轴上每帧固定 1 秒
        frameTimelineView.setFrames(previews, 1000L);
        // 帧数变化后，按新帧数整理导出范围
        ensureExportRangeInit(previews.size());
        updateGifInfo();

        // 帧列表发生变化后，重新同步贴纸轨道
        syncTimelineTracksFromStickerManager();
    }

    /**
     * 更新GIF信息显示：导出范围内的帧数与按播放速度换算后的时长
     */
    public void updateGifInfo() {
        // Frame count and duration cover only the export range, and the duration is divided by the
        // playback speed. Example: three 100 ms frames at 2x show 150ms, and 2400 ms shows 2.4s.
        if (tvGifInfo == null || frameManager == null) {
            return;
        }

        final java.util.List<GifFrameBean> frames = frameManager.getSelectedFrames();
        final int total = frames.size();
        ensureExportRangeInit(total);

        int start = exportStartFrame;
        int end = exportEndFrameExclusive;
        start = Math.max(0, Math.min(start, total));
        end = Math.max(0, Math.min(end, total));
        if (end < start) {
            int t = start;
            start = end;
            end = t;
        }

        // 只统计范围内的总帧数
        int rangeCount = Math.max(0, end - start);

        // 计算范围内的总时长（毫秒）
        long totalDurationMs = 0;
        for (int i = start; i < end; i++) {
            totalDurationMs += frames.get(i).getDuration();
        }

        float playbackSpeed = playbackController != null
                ? playbackController.getSpeedMultiplier()
                : 1.0f;
        if (playbackSpeed <= 0f) {
            playbackSpeed = 1.0f;
        }
        double adjustedDurationMs = totalDurationMs / (double) playbackSpeed;
        if (adjustedDurationMs < 0) {
            adjustedDurationMs = 0;
        }
        final String durationStr;
        // Under one second, the milliseconds are rounded up to a whole number.
        if (adjustedDurationMs < 1000.0) {
            durationStr = ((long) Math.ceil(adjustedDurationMs)) + "ms";
        } else {
            final double seconds = adjustedDurationMs / 1000.0;
            durationStr = String.format(java.util.Locale.getDefault(), "%.1fs", seconds);
        }

        String text = getResources().getQuantityString(
                AppResourceIds.plurals.gif_frame_duration_format,
                rangeCount,
                rangeCount,
                durationStr
        );

        tvGifInfo.setText(text);
    }

    private Rect computeGifCropSrcRect(Bitmap bitmap) {
        // Render-time lookup: returns no crop while the crop tool is open.
        return computeGifCropSrcRect(bitmap, false);
    }

    private static float clamp01(float f) {
        // A NaN input is returned unchanged, because both comparisons are false for it.
        if (f < 0.0F) {
            return 0.0F;
        }
        if (f > 1.0F) {
            return 1.0F;
        }
        return f;
    }

    private void logBitmapReaperStats(String s) {
    }

    public long getGifTemplateIdForSave() {
        return 0L;
    }

    public boolean shouldHandleStartIntentOnCreate() {
        // Returning true lets onCreate handle the launching intent when no frames are reused.
        return true;
    }

    @Override
    public boolean shouldLoadBannerAd() {
        return true;
    }

    public boolean shouldReturnToExistingTemplateEditor() {
        return false;
    }

    @Override
    public boolean shouldShowFullScreenAd() {
        return true;
    }

    @Override
    public boolean shouldTextBottomGalleryFollowKeyboardHeight() {
        return true;
    }

    public void updateResolutionLabel() {
    }

    // ===== Members the helper classes call (static bridges and accessors) =====

    public static GifPlaybackController getPlaybackController(GifEditActivity activity) {
        return activity.playbackController;
    }

    public static ImageButton getBtnPlayPause(GifEditActivity activity) {
        return activity.btnPlayPause;
    }

    public static TextView getBtnPlayDirection(GifEditActivity activity) {
        return activity.btnPlayDirection;
    }

    public static TextView getTvSpeedLabel(GifEditActivity activity) {
        return activity.tvSpeedLabel;
    }

    public static FrameTimelineEditorView getFrameTimelineView(GifEditActivity activity) {
        return activity.frameTimelineView;
    }

    public static Map<StickerTrack, Sticker> getTrackToSticker(GifEditActivity activity) {
        return activity.trackToSticker;
    }

    public static boolean isReverseMode(GifEditActivity activity) {
        return activity.isReverseMode;
    }

    public static boolean isSyncingSelection(GifEditActivity activity) {
        return activity.isSyncingSelection;
    }

    public static boolean isProgrammaticTimelineScroll(GifEditActivity activity) {
        return activity.isProgrammaticTimelineScroll;
    }

    public static int getExportStartFrame(GifEditActivity activity) {
        return activity.exportStartFrame;
    }

    public static int getExportEndFrameExclusive(GifEditActivity activity) {
        return activity.exportEndFrameExclusive;
    }

    public static void setExportStartFrame(GifEditActivity activity, int frame) {
        activity.exportStartFrame = frame;
    }

    public static void setExportEndFrameExclusive(GifEditActivity activity, int frame) {
        activity.exportEndFrameExclusive = frame;
    }

    public static void setExportEndMsRaw(GifEditActivity activity, long endMs) {
        activity.exportEndMsRaw = endMs;
    }

    public static Thread newWorkerThread(Runnable runnable) {
        // Returns an unstarted thread named gif-frame-effect.
        return createFrameEffectThread(runnable);
    }

    public static Thread newPooledThread(Runnable runnable) {
        // Returns an unstarted thread named gif-editor-background.
        return createBackgroundThread(runnable);
    }

    private static Thread lambdaNewThread(Runnable runnable) {
        return createBackgroundThread(runnable);
    }

    public static void loadGifFrames(GifEditActivity activity, String message) {
        // Shows the loading dialog with the message; it does not load frames.
        activity.showLoadingOnUi(message);
    }

    public static void mergeFrames(GifEditActivity activity, MergeImageCallback callback) {
        // Runs the merge export body on the calling thread.
        activity.composeGifInBackground(callback);
    }

    public static void handleExportSnapshots(GifEditActivity activity, int frameCount, ExportSnapshot[] holder, CountDownLatch latch) {
        activity.captureExportSnapshotOnUiThread(frameCount, holder, latch);
    }

    public static void runRenderFrameForExport(GifEditActivity activity, int displayIndex, int exportWidth, Bitmap[] holder, int exportHeight, CountDownLatch latch) {
        activity.renderFrameForExportInBackground(displayIndex, exportWidth, holder, exportHeight, latch);
    }

    public static void startExport(GifEditActivity activity, File gifFile, File beforeFile, File afterFile) {
        // Runs the export success step that opens the confirm screen.
        activity.onExportConfirmed(gifFile, beforeFile, afterFile);
    }

    public static void runLoadImagesInBackground(GifEditActivity activity, List uris, int token) {
        activity.loadImagesInBackground(uris, token);
    }

    public static void runLoadImagesAsFrames(GifEditActivity activity, int token, ArrayList frames, ArrayList durations) {
        activity.onImagesLoaded(token, frames, durations);
    }

    public static void runMergeSucceeded(GifEditActivity activity, MergeImageCallback callback, File gifFile) {
        activity.onMergeSucceeded(callback, gifFile);
    }

    public static void runDoLoadVideoConvert(GifEditActivity activity, int token, ArrayList frames, ArrayList durations) {
        activity.onVideoFramesLoaded(token, frames, durations);
    }

    public static void runDoLoadVideoError(GifEditActivity activity, int token, Exception e) {
        activity.onVideoConversionFailed(token, e);
    }

    public static void runDoLoadVideoFinish(GifEditActivity activity) {
        // Changes the dialog message to the loading-video-frames text.
        activity.showLoadingVideoFramesMessage();
    }

    public static void runCheckStoragePermissionLoadVideo(GifEditActivity activity, Uri videoUri, List<String> granted) {
        activity.onVideoStoragePermissionGranted(videoUri, granted);
    }

    public static void runEnsureCanvasRatioThen(GifEditActivity activity, Runnable next) {
        activity.resizeToOriginalRatioAndThen(next);
    }

    public static void runPostToUi(GifEditActivity activity, Runnable runnable) {
        // Runs the task on the calling thread unless the activity is finishing or destroyed.
        activity.runIfAlive(runnable);
    }

    public static void runExportGifLambda(GifEditActivity activity) {
        // Runs the export failure step: closes the dialog, clears the exporting flag and shows a
        // toast.
        activity.onExportConfirmFailed();
    }

    public static void runToolPreviewRefresh(GifEditActivity activity) {
        activity.refreshActiveToolPreviewForFrame();
    }

    // ===== Export and crop helpers =====

    /**
     * Runs the snapshot capture on the UI thread and waits for it; throws when it does not finish
     * within 5 s or yields nothing.
     */
    private ExportSnapshot captureExportSnapshotBlocking(int frameCount) throws InterruptedException {
        // The capture task goes through postToUi. If the activity is finishing, the task is
        // dropped, the 5 s wait runs out, and export fails with export_failed.
        ExportSnapshot[] holder = new ExportSnapshot[1];
        CountDownLatch latch = new CountDownLatch(1);
        postToUi(new app.tasks.TaskRunnable(this, frameCount, holder, latch, 2));
        if (!latch.await(5L, TimeUnit.SECONDS) || holder[0] == null) {
            throw new IllegalStateException(getString(R.string.export_failed));
        }
        return holder[0];
    }

    /**
     * One sample per frame; with animated stickers each frame is cut into slices of at most
     * 100 ms so the animation moves between source frames.
     */
    private List<ExportRenderSample> buildExportRenderSamples(List<GifFrameBean> frames, int start, int end, boolean hasAnimatedStickers) {
        // Example: a 250 ms frame with animated stickers is cut into ceil(250 / 100) = 3 slices of
        // 83, 83 and 84 ms. Each slice divides what remains, so the slices always sum to the
        // frame's duration. A missing or zero duration counts as 100 ms.
        List<ExportRenderSample> samples = new ArrayList<>();
        for (int i = start; i < end; i++) {
            GifFrameBean frame = frames.get(i);
            long durationMs = frame != null && frame.getDuration() > 0 ? frame.getDuration() : 100L;
            int slices = hasAnimatedStickers ? (int) Math.max(1L, (durationMs + 99L) / 100L) : 1;
            long offset = 0L;
            for (int k = 0; k < slices; k++) {
                long slice = (durationMs - offset) / (slices - k);
                samples.add(new ExportRenderSample(i, offset, slice));
                offset += slice;
            }
        }
        return samples;
    }

    /** Milliseconds from the start of frame startFrame to the start of frame index. */
    private static long animationElapsedForFrame(List<GifFrameBean> frames, int startFrame, int index) {
        // Example: durations 100, 0 and 150 from frame 0 to index 3 give 100 + 100 + 150 = 350 ms,
        // because a zero counts as 100.
        long elapsed = 0L;
        for (int i = Math.max(0, startFrame); i < index && i < frames.size(); i++) {
            GifFrameBean frame = frames.get(i);
            elapsed += frame != null && frame.getDuration() > 0 ? frame.getDuration() : 100L;
        }
        return elapsed;
    }

    /**
     * Maps the rendered frame (outWidth x outHeight, frame fitted inside) back into the canvas
     * space (baseWidth x baseHeight) the stickers were placed in, fitted and centred.
     */
    private static Matrix buildMainStickerFillMatrix(int baseWidth, int baseHeight, int outWidth, int outHeight) {
        // Example: canvas 1080x1920 and output 320x568 give scale min(3.375, 3.380) = 3.375 and a
        // vertical offset of (1920 - 1917) / 2 = 1.5.
        float scale = Math.min(baseWidth / (float) outWidth, baseHeight / (float) outHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((baseWidth - outWidth * scale) / 2f, (baseHeight - outHeight * scale) / 2f);
        return matrix;
    }

    /** The first non-empty text of a text sticker, or the untitled name. */
    private String buildGifTemplateName(List<Sticker> stickers) {
        // Takes the first text sticker, in list order, whose trimmed text is not empty.
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker != null && sticker.getProperties().getType() == 2) {
                    String text = safeText(sticker.getProperties().getText()).trim();
                    if (!text.isEmpty()) return text;
                }
            }
        }
        return getString(R.string.untitled);
    }

    private void checkStoragePermissionAndLoadVideo(Uri videoUri) {
        // API 33 and later ask for READ_MEDIA_VIDEO, older releases for READ_EXTERNAL_STORAGE.
        // When the permission is already granted the load starts at once; otherwise AndPermission
        // asks, and the callbacks start the load or run the denial path.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_VIDEO"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (AndPermission.hasPermissions(this, permissions)) {
            doLoadVideoAndConvert(videoUri);
            return;
        }
        AndPermission.with(this).runtime().permission(permissions)
                .onGranted(new MultiTaskCallback(0, this, videoUri))
                .onDenied(new MultiTaskCallback(1, this, permissions))
                .start();
    }

    /**
     * Copies each non-main sticker's matrix, so later edits do not change the snapshot.
     */
    private ArrayList<StickerMatrixSnapshot> captureNonMainStickerMatrixSnapshots() {
        ArrayList<StickerMatrixSnapshot> snapshots = new ArrayList<>();
        for (Sticker sticker : StickerManager.getInstance().getStickerList()) {
            if (sticker != null && !isMainSticker(sticker)) {
                snapshots.add(new StickerMatrixSnapshot(sticker, new Matrix(sticker.getMatrix())));
            }
        }
        return snapshots;
    }

    private void clearPendingStickerMatrixOp() {
        pendingStickerMatrixOpType = CropState.NONE;
        pendingStickerMatrixSnapshots = null;
        pendingStickerMatrixCropRectView = null;
        pendingStickerMatrixFromW = 0;
        pendingStickerMatrixFromH = 0;
    }

    private void clearGifCropToolEnterSnapshots() {
        gifCropToolEnterSnapshots = null;
        gifCropToolEnterW = 0;
        gifCropToolEnterH = 0;
    }

    /**
     * Once the canvas has its new size, re-places the non-main stickers recorded before a crop
     * change so they keep their place on the frame: APPLY_CROP maps the crop rect onto the
     * canvas, UNCROP_FOR_TOOL maps the canvas onto the crop's place in the whole frame, and
     * RESTORE_ON_CANCEL fits the recorded canvas into the current one.
     */
    private void applyPendingStickerMatrixOpIfNeeded(int targetW, int targetH) {
        if (pendingStickerMatrixOpType == CropState.NONE || pendingStickerMatrixSnapshots == null || mainImageLayout == null) {
            return;
        }
        // Waits for the layout pass that gives the canvas its new size.
        if (mainImageLayout.isLayoutRequested() || mainImageLayout.getWidth() != targetW || mainImageLayout.getHeight() != targetH) {
            return;
        }
        float fromW = pendingStickerMatrixFromW;
        float fromH = pendingStickerMatrixFromH;
        RectF src = new RectF(0f, 0f, fromW, fromH);
        RectF dst = new RectF(0f, 0f, targetW, targetH);
        // Example: a 1000x1000 canvas cropped to (0, 250, 1000, 750) and resized to 1000x500 maps
        // the box onto the canvas with scale 1 and a 250 px upward shift.
        if (pendingStickerMatrixOpType == CropState.APPLY_CROP && pendingStickerMatrixCropRectView != null) {
            src.set(pendingStickerMatrixCropRectView);
        } else if (pendingStickerMatrixOpType == CropState.UNCROP_FOR_TOOL) {
            RectF uv = getGifCropUv();
            dst.set(uv.left * targetW, uv.top * targetH, uv.right * targetW, uv.bottom * targetH);
        }
        ArrayList<StickerMatrixSnapshot> snapshots = pendingStickerMatrixSnapshots;
        // Cleared before mapping, so the operation runs once even if a later paint hits the same
        // size.
        clearPendingStickerMatrixOp();
        if (src.width() <= 0f || src.height() <= 0f || dst.width() <= 0f || dst.height() <= 0f) {
            return;
        }
        Matrix map = new Matrix();
        // CENTER keeps the scale uniform and centred, matching the contain-fit used for the frame.
        map.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        List<Sticker> alive = StickerManager.getInstance().getStickerList();
        for (StickerMatrixSnapshot snapshot : snapshots) {
            // Stickers removed since the snapshot are skipped.
            if (snapshot.sticker == null || !alive.contains(snapshot.sticker)) continue;
            Matrix matrix = new Matrix(snapshot.matrix);
            matrix.postConcat(map);
            snapshot.sticker.setMatrix(matrix);
        }
        mainImageLayout.invalidate();
    }

    private void rebuildCropThumbnails(List<GifFrameBean> beans, int token, int thumbMaxW, int thumbMaxH) {
        rebuildThumbnailsInBackground(beans, token, thumbMaxW, thumbMaxH);
    }

    // ===== Sticker track ranges restored from a template =====

    /**
     * Stores the range for the sticker's id, so a track built later starts with it, and sets it
     * on the track when one exists.
     */
    private void applyRestoredStickerTrackRange(Sticker sticker, long startMs, long endMs) {
        if (sticker == null || frameManager == null) return;
        // With a null or empty id, nothing is stored and only an existing track receives the
        // range.
        String stickerId = sticker.getProperties().getId();
        if (stickerId != null && !stickerId.isEmpty()) {
            frameManager.putStickerTrackState(stickerId, startMs, endMs, true);
        }
        StickerTrack track = stickerToTrack.get(sticker);
        if (track == null) {
            syncTimelineTracksFromStickerManager();
            track = stickerToTrack.get(sticker);
        }
        if (track == null) return;
        track.setDesiredStartMs(startMs);
        track.setDesiredEndMs(endMs);
        if (frameTimelineView != null) {
            frameTimelineView.invalidateStickerTracks();
        }
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    private void applyRestoredRangeOnLayout(Sticker sticker, long startMs, long endMs) {
        applyRestoredStickerTrackRange(sticker, startMs, endMs);
    }
}
