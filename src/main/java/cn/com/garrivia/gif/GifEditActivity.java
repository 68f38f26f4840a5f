/*
 * Runs a GIF editor on top of the generic image editor. Frames are imported from a GIF, an image
 * list or a video on background threads into a GifFrameManager, which is kept in a static field so
 * a recreated activity can reuse it. The current frame is drawn into the main sticker of the
 * sticker canvas. A timeline view shows frame thumbnails, a selection window and one track per
 * non-main sticker, and each track's range decides which frames its sticker is visible on. Crop is
 * stored as a unit rectangle over the view and applied when frames are drawn. Export renders
 * frames to BMP files and encodes them with two FFmpeg palette passes.
 */
package cn.com.garrivia.gif;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.TemplateSourceTypeEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.fragment.BaseEditFragment;
import cn.com.garrivia.editimage.fragment.WorkerThreadFactory;
import cn.com.garrivia.gif.controller.PlaybackController;
import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.gif.service.GifToJsonConvert;
import cn.com.garrivia.gif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.gif.timeline.StickerTrack;
import cn.com.garrivia.gif.timeline.StickerTrackType;
import cn.com.garrivia.gif.view.GifLoadingDialog;
import cn.com.garrivia.selector.MeOnPermissionDescriptionListener;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.stickerview.utils.PhotoProcessingSafe;
import cn.com.garrivia.ui.marge.MargeImageCallback;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.utils.DisplayUtil;

import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import loading.ImportTask;
import permissions.PermissionCallback;

/**
 * GIF 编辑器界面
 */
public class GifEditActivity extends EditImageActivity implements
        GifFrameManager.OnFrameChangedListener, PlaybackController.OnPlaybackStateChangedListener {

    /**
     * Intent extra keys. EXTRA_SOURCE_TYPE holds a TemplateSourceTypeEnum id, and
     * handleStartIntent uses it to choose which one of the other three extras to read.
     */
    public static final String EXTRA_GIF_URI = "gif_uri";
    public static final String EXTRA_IMAGE_URIS = "image_uris";
    public static final String EXTRA_SOURCE_TYPE = "source_type";
    public static final String EXTRA_VIDEO_URI = "video_uri";

    private static final String TAG = "GifEditActivity";

    /**
     * Set in onCreate only when the runtime class is exactly GifEditActivity, so a subclass never
     * replaces it. Cleared in onDestroy only when the activity is finishing and the reference
     * still points at this instance.
     */
    public static WeakReference<GifEditActivity> activityRef = new WeakReference<>(null);

    /**
     * frameManager belongs to this instance, while sharedFrameManager outlives it. onCreate reuses
     * the shared one when savedInstanceState is present, and onDestroy nulls it only when
     * finishing and only if it is still this instance's manager.
     */
    protected GifFrameManager frameManager;
    public static GifFrameManager sharedFrameManager;
    public PlaybackController playbackController;
    public FrameTimelineEditorView timelineView;

    public SeekBar speedSeekBar;
    public TextView speedText;
    public TextView playModeText;

    public ImageView frameSelectEndButton;
    public ImageView frameSelectStartButton;

    public ImageButton playPauseButton;

    public TextView gifInfoText;

    public Uri gifUri;
    /**
     * Raised right before an export thread starts. While it is raised, doSaveImage returns early
     * and updateCurrentFrameDisplay draws at exportW by exportH instead of the view size.
     */
    public boolean exporting;
    public GifLoadingDialog loadingDialog;
    /**
     * TemplateSourceTypeEnum id saved with the project. A new intent resets it to GIF, and
     * handleStartIntent then overwrites it with the type it resolved.
     */
    protected int gifProjectSourceTypeForSave = TemplateSourceTypeEnum.GIF.getId();

    /**
     * The selection is a half-open window [start, end) of display indexes, mirrored in track
     * milliseconds. selectionEndIndex of -1 means not yet set; ensureSelectionRange then widens it
     * to every selected frame.
     */
    public int selectionStartIndex = 0;
    public int selectionEndIndex = -1;
    public long selectionStartMs = 0L;
    public long selectionEndMs = -1L;

    /**
     * One frame always spans one 1000 ms tick on the timeline, whatever its real duration.
     * Negative indexes clamp to 0, so frame 3 gives 3000 and frame -2 gives 0. The multiply is
     * done in long.
     */
    private static final long TRACK_UNIT_MS = 1000L;
    public static long frameToTrackTickMs(int frameIndex) {
        int safe = Math.max(0, frameIndex);
        return safe * TRACK_UNIT_MS;
    }
    /**
     * Two maps kept in step, keyed by object identity rather than equals, so two stickers with
     * equal content still get separate tracks. syncTimelineTracksFromStickerManager fills both and
     * prunes entries for stickers that are gone.
     */
    public final IdentityHashMap<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    public final IdentityHashMap<StickerTrack, Sticker> trackToSticker = new IdentityHashMap<>();

    /**
     * Non-main stickers taken out of StickerManager when onCreate reuses a shared frame manager.
     * Track sync still counts them, and restorePendingStickers puts them back; onDestroy also
     * calls it.
     */
    public ArrayList<Sticker> pendingStickers = null;

    /**
     * Index into the selected (display) frame list. frameManager tracks an original index instead,
     * and the two are converted through getSelectedDisplayIndexFromOriginalIndex and
     * getOriginalIndexFromSelectedDisplayIndex.
     */
    protected int currentDisplayFrameIndex = 0;
    /**
     * Raised only around programmatic timeline scrolls and lowered right after them, so scroll
     * callbacks from the timeline can be told apart from user scrolls.
     */
    public boolean ignoreTimelineCallback = false;
    /**
     * Re-entry guard between onFocusSticker, applyStickerVisibilityForFrame and the timeline's
     * host-driven activate and deactivate calls.
     */
    public boolean syncingStickerFocus = false;

    public boolean reversed = false;

    public final GifToJsonConvert gifToJsonConvert = new GifToJsonConvert();

    /**
     * Single worker, so thumbnail builds and frame filter tasks run one at a time in submission
     * order. onDestroy shuts it down with shutdownNow.
     */
    public final ExecutorService exportExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(2));

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Version counters bumped whenever their input changes. A background result carrying an older
     * number can be dropped, as refreshTimelineIfCurrent does for thumbnails.
     */
    public final AtomicInteger frameCacheVersion = new AtomicInteger(0);
    public final AtomicInteger intentVersion = new AtomicInteger(0);
    /**
     * Key of the frame last drawn by updateCurrentFrameDisplay. Setting it to an empty string
     * makes the next call redraw instead of taking the cached branch.
     */
    public String lastRenderKey = "";
    /**
     * Token for delayed tool-refresh posts, so removeCallbacksAndMessages(frameHandlerToken)
     * cancels them without touching other main-thread messages.
     */
    public final Object frameHandlerToken = new Object();

    /**
     * Export size in pixels. updateExportSize derives it from the size label and the canvas
     * aspect, and restoreExportGifSizeFromProject sets it from a saved project.
     */
    protected int exportW = 320;
    protected int exportH = 320;

    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * cropRect is in unit coordinates of the view as it was when the crop was applied.
     * cropBaseAspect is that view's width over height, or -1 when no crop is active.
     */
    public boolean cropEnabled = false;
    public final RectF cropRect = new RectF(0f, 0f, 1f, 1f);
    public float cropBaseAspect = -1f;

    /**
     * While raised, frames are drawn uncropped for on-screen display; only
     * commitCurrentFrameMainBitmap still asks cropSourceRectForCrop for the crop.
     */
    public boolean cropSuspendedForTool = false;

    public final AtomicInteger thumbnailVersion = new AtomicInteger(0);

    // 1 = idle, 2 = apply crop rect, 3 = re-project after crop tool, 4 = restore snapshot
    public int gifCropMode = 1;
    /**
     * Matrices of the non-main stickers captured before a crop change, plus the crop rect and
     * canvas size they belong to. applyGifCropMatrices consumes them once according to
     * gifCropMode.
     */
    public ArrayList<StickerMatrixPair> gifCropStickerMatrices = null;
    public RectF gifCropRectSnapshot = null;
    public int gifCropCanvasWidth = 0;
    public int gifCropCanvasHeight = 0;

    /**
     * Snapshot taken when the crop tool opens, kept so a cancel can restore sticker positions. It
     * is dropped after a restore or when a new crop is applied.
     */
    public ArrayList<StickerMatrixPair> savedStickerMatrices = null;
    public int canvasWidthSnapshot = 0;
    public int canvasHeightSnapshot = 0;

    /**
     * Static access to the frame manager that outlives a single activity instance.
     */
    public static GifFrameManager getFrameManager() {
        return sharedFrameManager;
    }

    /**
     * Drops the refresh when a newer thumbnail build has started since this one was queued. Any
     * error while refreshing is swallowed.
     */
    public static void refreshTimelineIfCurrent(GifEditActivity activity, int version) {
        if (version != activity.thumbnailVersion.get()) { return; }
        try {
            activity.updateFrameTimelineView();
            View view = activity.timelineView;
            if (view != null) { view.invalidate(); }
        } catch (Throwable ignored) { }
    }

    /**
     * Moves playback into the track's frame range when the current frame lies outside it. The
     * start is floored and the end is rounded up to whole frames, and last is forced to at least
     * first + 1, so a zero-length track still covers one frame.
     */
    public static void ensureCurrentFrameInsideTrack(GifEditActivity activity, StickerTrack track) {
        if (track == null) { return; }
        if (activity.frameManager == null || activity.timelineView == null) { return; }
        List<GifFrame> frames = activity.frameManager.getSelectedFrames();
        int size = (frames != null) ? frames.size() : 0;
        if (size <= 0) { return; }
        int s = (int) Math.max(0L, track.getDesiredStartMs() / 1000L);
        int e = (int) Math.max(0L, (track.getDesiredEndMs() + 999L) / 1000L);
        int first = Math.max(0, Math.min(s, size - 1));
        // Example: a track from 1500 to 3200 ms with 10 frames gives s = 1 and e = 4, so first is
        // 1 and last is 4; a current frame of 5 jumps back to 1.
        int last = Math.max(first + 1, Math.min(e, size));
        int current = activity.currentDisplayFrameIndex;
        if (current < first || current >= last) {
            int orig = activity.frameManager.getOriginalIndexFromSelectedDisplayIndex(first);
            if (orig >= 0) {
                activity.currentDisplayFrameIndex = first;
                activity.frameManager.setCurrentFrameIndex(orig);
                // Flag raised around the scroll so the timeline does not treat it as a user
                // scroll.
                activity.ignoreTimelineCallback = true;
                try { activity.timelineView.scrollToFrameCentered(first, true); } catch (Throwable ignored) { }
                activity.ignoreTimelineCallback = false;
            }
        }
    }

    /**
     * Stores a track's range in the frame manager under its sticker's id. When the track has no
     * sticker mapped yet, it resyncs once and retries. Stickers without an id are not stored, and
     * errors are swallowed.
     */
    public static void saveTrackState2(GifEditActivity activity, StickerTrack track, long desiredStartMs, long desiredEndMs, boolean userEdited) {
        if (activity.frameManager == null || track == null) { return; }
        try {
            Sticker sticker = activity.trackToSticker.get(track);
            if (sticker == null) { activity.syncTimelineTracksFromStickerManager(); sticker = activity.trackToSticker.get(track); }
            if (sticker == null) { return; }
            String sPID; try { sPID = sticker.getStickerId(); } catch (Throwable t) { sPID = null; }
            if (sPID != null && !sPID.isEmpty()) {
                activity.frameManager.putStickerTrackState(sPID, desiredStartMs, desiredEndMs, userEdited);
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Writes every mapped track's current range back with userEdited set to true. Both export
     * paths call this right after syncing tracks, so the stored states match the timeline.
     */
    public final void markStickerTracksUserEdited() {
        if (frameManager == null) { return; }
        try {
            for (Map.Entry<Sticker, StickerTrack> entry : stickerToTrack.entrySet()) {
                Sticker sticker = entry.getKey();
                StickerTrack track = entry.getValue();
                if (sticker != null && track != null) {
                    String sPID = sticker.getStickerId();
                    if (sPID != null && !sPID.isEmpty()) {
                        frameManager.putStickerTrackState(sPID, track.getDesiredStartMs(), track.getDesiredEndMs(), true);
                    }
                }
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Called when the crop tool opens, before crop drawing is suspended. It always records the
     * canvas size and sticker matrices for a later cancel. When a crop is active and not yet
     * suspended, it also arms mode 3, so the next draw reprojects stickers from the cropped canvas
     * onto the uncropped frame the tool shows.
     */
    public final void snapshotForCropTool() {
        resetGifCropState();
        StickerLayout sl = this.mainImage;
        if (sl == null) { return; }
        canvasWidthSnapshot = sl.getWidth();
        canvasHeightSnapshot = this.mainImage.getHeight();
        savedStickerMatrices = collectStickerMatrices();
        boolean enabled = isGifCropEnabled();
        boolean suspended = isGifCropSuspendForTool();
        if (enabled && !suspended && canvasWidthSnapshot > 0 && canvasHeightSnapshot > 0) {
            ArrayList<StickerMatrixPair> snap = savedStickerMatrices;
            if (snap != null && !snap.isEmpty()) {
                gifCropMode = 3;
                gifCropStickerMatrices = savedStickerMatrices;
                gifCropRectSnapshot = null;
                gifCropCanvasWidth = canvasWidthSnapshot;
                gifCropCanvasHeight = canvasHeightSnapshot;
            }
        }
    }

    /**
     * Clears the field before re-adding, so a second call does nothing. Stickers already in the
     * manager's list are skipped, which avoids duplicates.
     */
    public final void restorePendingStickers() {
        ArrayList<Sticker> pending = pendingStickers;
        if (pending == null || pending.isEmpty()) { return; }
        pendingStickers = null;
        try {
            List<Sticker> all = StickerManager.getInstance().getStickerList();
            if (all == null) { return; }
            for (Sticker sticker : pending) {
                if (sticker == null || all.contains(sticker)) { continue; }
                all.add(sticker);
            }
            if (mainImage != null) { mainImage.invalidate(); }
        } catch (Throwable ignored) { }
    }

    /**
     * Takes the crop in view pixels and turns it into a unit rectangle. Example: a 1000x800 view
     * with crop (0,0)-(500,800) gives u 0..0.5 and v 0..1, base aspect 1.25, and a new canvas
     * aspect of 0.5 × 1.25 = 0.625, which equals 500/800. A crop that covers the whole view
     * disables cropping.
     */
    public void applyGifCropFromCropRect(RectF cropArea) {
        // A new crop replaces both any armed remap and the cancel snapshot taken when the tool
        // opened.
        try { resetGifCropState(); savedStickerMatrices = null; canvasWidthSnapshot = 0; canvasHeightSnapshot = 0; } catch (Throwable ignored) { }

        if (this.frameManager == null || this.mainImage == null || cropArea == null) {
            setGifCropSuspendForTool(false); return;
        }

        GifFrame currentFrame = this.frameManager.getCurrentFrame();
        Bitmap frameBitmap = (currentFrame != null) ? currentFrame.getFrameBitmap() : null;
        if (frameBitmap == null || frameBitmap.isRecycled() || frameBitmap.getWidth() <= 0 || frameBitmap.getHeight() <= 0) {
            setGifCropSuspendForTool(false); return;
        }

        int vw = this.mainImage.getWidth(); int vh = this.mainImage.getHeight();
        if (vw <= 0 || vh <= 0) { setGifCropSuspendForTool(false); return; }

        float x0 = cropArea.left; float y0 = cropArea.top; float x1 = cropArea.right; float y1 = cropArea.bottom;
        // Min and max make the rectangle valid even when the crop is given with corners swapped;
        // clampUnit keeps it inside the view.
        float u0 = clampUnit(Math.min(x0 / vw, x1 / vw));
        float u1 = clampUnit(Math.max(x0 / vw, x1 / vw));
        float v0 = clampUnit(Math.min(y0 / vh, y1 / vh));
        float v1 = clampUnit(Math.max(y0 / vh, y1 / vh));

        // A rectangle within 0.001 of the full view on every side counts as no crop.
        final float EPS = 0.001f; boolean enable = !(u0 <= EPS && v0 <= EPS && u1 >= 1f - EPS && v1 >= 1f - EPS);
        // Arms mode 2, so on the next draw each non-main sticker is moved by the fit matrix that
        // maps the crop rectangle onto the resized canvas. Nothing is armed when there are no such
        // stickers.
        if (enable) { try { ArrayList<StickerMatrixPair> snap = collectStickerMatrices(); if (!snap.isEmpty()) { gifCropMode = 2; gifCropStickerMatrices = snap; gifCropRectSnapshot = new RectF(cropArea); gifCropCanvasWidth = vw; gifCropCanvasHeight = vh; } } catch (Throwable ignored) { } }

        this.cropEnabled = enable;
        if (enable) {
            cropRect.set(u0, v0, u1, v1);
            // The base aspect is the view shape at crop time; cropSourceRectForCrop later uses it
            // to undo the letterboxing of the frame inside that view.
            this.cropBaseAspect = (vw > 0 && vh > 0) ? ((vw * 1f) / (float) vh) : this.currentCanvasAspectRatio;
        } else {
            cropRect.set(0f, 0f, 1f, 1f); this.cropBaseAspect = -1f;
        }

        // Mirrors the crop into the frame manager, which onCreate reads back when it reuses a
        // shared manager.
        if (this.frameManager != null) { try { if (this.cropEnabled) { this.frameManager.setCropState(true, new RectF(cropRect), this.cropBaseAspect); } else { this.frameManager.setCropState(false, null, -1f); } } catch (Throwable ignored) { } }

        // The suspend setter bumps frameCacheVersion only when the value actually changes.
        setGifCropSuspendForTool(false);

        if (enable) {
            float baseAspect = (this.cropBaseAspect > 0f) ? this.cropBaseAspect : ((this.currentCanvasAspectRatio > 0f) ? this.currentCanvasAspectRatio : 1f);
            // Widths are floored at 1e-6 so the ratio never divides by zero.
            float uvOnView = Math.max(1e-6f, u1 - u0); float vvOnView = Math.max(1e-6f, v1 - v0);
            float uvOnSource = uvOnView / vvOnView;
            float newAspect = uvOnSource * baseAspect;
            try { resizeMainImage(newAspect); } catch (Throwable ignored) { }
        }

        refreshAfterCropApplied();
        // Starts a background thumbnail rebuild at 60x80 dp under a fresh thumbnailVersion. Any
        // build still running for the old crop then fails the refreshTimelineIfCurrent check.
        if (this.frameManager != null) { int v = thumbnailVersion.incrementAndGet(); List<GifFrame> frames = this.frameManager.getSelectedFrames(); if (frames != null && !frames.isEmpty()) { DisplayUtil displayUtil = DisplayUtil.INSTANCE; int thumbWidth = displayUtil.dp2px(60f); int thumbHeight = displayUtil.dp2px(80f); exportExecutor.execute(new ThumbnailBuildTask(this, frames, v, thumbWidth, thumbHeight)); } }
    }

    /**
     * Arms mode 4, which puts every snapshotted sticker back at its matrix from when the tool
     * opened. Nothing happens when no snapshot exists. Clearing lastRenderKey forces the next draw
     * to render fully.
     */
    public void onGifCropToolCancelled() {
        try {
            ArrayList<StickerMatrixPair> snap = savedStickerMatrices;
            if (snap == null || snap.isEmpty()) {
                return;
            }
            gifCropMode = 4;
            gifCropStickerMatrices = savedStickerMatrices;
            gifCropRectSnapshot = null;
            gifCropCanvasWidth = canvasWidthSnapshot;
            gifCropCanvasHeight = canvasHeightSnapshot;
            lastRenderKey = "";
        } catch (Throwable ignored) {
        }
    }

    public boolean isGifCropSuspendForTool() { return cropSuspendedForTool; }

    /**
     * Prefers the frame manager's copy and falls back to the local cropRect. Either way the result
     * is a new RectF that the caller may change.
     */
    public RectF getGifCropUv() {
        try { if (frameManager != null) { RectF uv = frameManager.getCropUvCopy(); if (uv != null) { return uv; } } } catch (Throwable ignored) { }
        return new RectF(cropRect);
    }

    /**
     * Prefers the frame manager's state and uses the local flag only when there is no manager or
     * the call throws.
     */
    public boolean isGifCropEnabled() {
        try { if (frameManager != null) { return frameManager.isCropEnabled(); } } catch (Throwable ignored) { }
        return cropEnabled;
    }

    /**
     * Converts the unit crop back to current view pixels. Example: u 0.1..0.6 and v 0.25..0.75 on
     * a 1000x800 view gives (100,200)-(600,600). Returns null when the crop is off or the view is
     * not laid out.
     */
    public RectF getGifCropRectInViewIfEnabled() {
        if (!cropEnabled || this.mainImage == null) return null;
        int w = this.mainImage.getWidth(); int h = this.mainImage.getHeight();
        if (w <= 0 || h <= 0) return null;
        RectF rr = cropRect;
        float u0 = clampUnit(Math.min(rr.left, rr.right)); float u1 = clampUnit(Math.max(rr.left, rr.right));
        float v0 = clampUnit(Math.min(rr.top, rr.bottom)); float v1 = clampUnit(Math.max(rr.top, rr.bottom));
        return new RectF(u0 * w, v0 * h, u1 * w, v1 * h);
    }

    /**
     * Back to mode 1, where applyGifCropMatrices does nothing.
     */
    public final void resetGifCropState() { gifCropMode = 1; gifCropStickerMatrices = null; gifCropRectSnapshot = null; gifCropCanvasWidth = 0; gifCropCanvasHeight = 0; }

    /**
     * One-shot sticker remap; the state is reset at the end whatever happens. Each sticker starts
     * from a copy of its snapshot matrix, so repeated draws do not compound, and the main sticker
     * is never moved. Mode 2 maps the crop rectangle onto the target canvas. Mode 3 maps the full
     * canvas back into the crop's area. Mode 4 restores the snapshot matrices exactly.
     */
    public final void applyGifCropMatrices(int targetW, int targetH) {
        int mode = gifCropMode; if (mode == 1) return;
        ArrayList<StickerMatrixPair> stickers = gifCropStickerMatrices;
        if (mainImage != null && stickers != null && !stickers.isEmpty()) {
            try {
                if (mode == 2) {
                    RectF cropRectSnap = gifCropRectSnapshot;
                    // postConcat applies the fit after the sticker's own transform, so positions
                    // in old view coordinates land in new canvas coordinates.
                    Matrix fitting = (cropRectSnap != null) ? computeFitMatrix(cropRectSnap, targetW, targetH) : null;
                    if (fitting != null) {
                        for (StickerMatrixPair item : stickers) { if (item == null) continue; Sticker sticker = item.sticker; if (isMainSticker(sticker)) continue; Matrix newMatrix = new Matrix(item.matrix); newMatrix.postConcat(fitting); sticker.setMatrix(newMatrix); sticker.notifyMatrixChanged(); }
                        mainImage.invalidate();
                    }
                } else if (mode == 3) {
                    int canvasW = gifCropCanvasWidth; int canvasH = gifCropCanvasHeight;
                    // Mode 3 needs an active crop and a recorded canvas size; without them nothing
                    // moves, but the state is still reset below.
                    RectF uvRect = (canvasW > 0 && canvasH > 0 && isGifCropEnabled()) ? getGifCropUv() : null;
                    if (uvRect != null) {
                        float u0 = clampUnit(Math.min(uvRect.left, uvRect.right)); float u1 = clampUnit(Math.max(uvRect.left, uvRect.right));
                        float v0 = clampUnit(Math.min(uvRect.top, uvRect.bottom)); float v1 = clampUnit(Math.max(uvRect.top, uvRect.bottom));
                        // Projects the unit crop into target pixels. Example: u 0.25..0.75 and v
                        // 0..1 on a 400x300 target gives (100,0)-(300,300).
                        RectF projectedRect = new RectF(u0 * targetW, v0 * targetH, u1 * targetW, v1 * targetH);
                        if (!(projectedRect.width() <= 1e-6f) && !(projectedRect.height() <= 1e-6f)) {
                            // fitting maps the crop area of the target onto the whole old canvas,
                            // so its inverse sends stickers laid out on the cropped canvas into
                            // that area.
                            Matrix fitting = computeFitMatrix(projectedRect, canvasW, canvasH);
                            if (fitting != null) {
                                Matrix inverse = new Matrix();
                                boolean usable = true;
                                if (!fitting.invert(inverse)) {
                                    float rw = projectedRect.width(); float rh = projectedRect.height();
                                    if (!(rw > 1e-6f) || !(rh > 1e-6f)) { usable = false; } else {
                                        // When the matrix cannot be inverted, an equivalent
                                        // inverse is built by hand: scale canvas size down to the
                                        // rectangle size, then move it to the rectangle's corner.
                                        inverse.reset(); inverse.postScale(rw / canvasW, rh / canvasH); inverse.postTranslate(projectedRect.left, projectedRect.top);
                                    }
                                }
                                if (usable) {
                                    for (StickerMatrixPair item : stickers) { if (item == null) continue; Sticker sticker = item.sticker; if (isMainSticker(sticker)) continue; Matrix newMatrix = new Matrix(item.matrix); newMatrix.postConcat(inverse); sticker.setMatrix(newMatrix); sticker.notifyMatrixChanged(); }
                                    mainImage.invalidate();
                                }
                            }
                        }
                    }
                } else if (mode == 4) {
                    // Restores copies of the snapshot matrices so later sticker edits cannot
                    // change the snapshot, then drops the cancel snapshot because it has been
                    // used.
                    for (StickerMatrixPair item : stickers) { if (item == null) continue; Sticker sticker = item.sticker; if (isMainSticker(sticker)) continue; sticker.setMatrix(new Matrix(item.matrix)); sticker.notifyMatrixChanged(); }
                    mainImage.invalidate();
                    savedStickerMatrices = null; canvasWidthSnapshot = 0; canvasHeightSnapshot = 0;
                }
            } catch (Throwable ignored) {
            }
        }
        // the snapshot is applied only once
        resetGifCropState();
    }

    /**
     * Clamps to the range 0 to 1.
     */
    public static float clampUnit(float value) { if (value < 0f) return 0f; if (value > 1f) return 1f; return value; }
    /**
     * Type "0" marks the frame's photo sticker, which updateCurrentFrameDisplay creates. Any error
     * reading the type counts as not main.
     */
    public static boolean isMainSticker(Sticker sticker) { try { String type = sticker.getStickerType(); return "0".equals(type); } catch (Throwable t) { return false; } }
    /**
     * Copies each non-main sticker's matrix so later edits do not change the snapshot. Returns an
     * empty list rather than null when there are no stickers or reading fails.
     */
    public static ArrayList<StickerMatrixPair> collectStickerMatrices() {
        ArrayList<StickerMatrixPair> list = new ArrayList<>();
        try {
            StickerManager manager = StickerManager.getInstance();
            List<Sticker> stickers = manager.getStickerList();
            if (stickers == null || stickers.isEmpty()) return list;
            for (Sticker sticker : stickers) { if (sticker == null) continue; if (isMainSticker(sticker)) continue; Matrix matrix = sticker.getMatrix(); if (matrix == null) continue; list.add(new StickerMatrixPair(sticker, new Matrix(matrix))); }
        } catch (Throwable ignored) { }
        return list;
    }

    /**
     * Scales the rectangle uniformly to fit inside the target and centres it. Example:
     * (100,200)-(600,600), which is 500x400, into 1000x1000 gives scale min(2, 2.5) = 2 and a size
     * of 1000x800 offset by (0,100), so (100,200) maps to (0,100). Returns null for empty inputs
     * or a non-finite scale.
     */
    public static Matrix computeFitMatrix(RectF cropRectSnap, int targetW, int targetH) {
        if (cropRectSnap == null) return null; if (targetW <= 0 || targetH <= 0) return null;
        float rw = cropRectSnap.width(); float rh = cropRectSnap.height();
        if (!(rw > 1e-6f && rh > 1e-6f)) return null;
        float scaleX = (targetW * 1f) / rw; float scaleY = (targetH * 1f) / rh; float scale = Math.min(scaleX, scaleY);
        if (!(scale > 0f) || Float.isNaN(scale) || Float.isInfinite(scale)) return null;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-cropRectSnap.left, -cropRectSnap.top);
        matrix.postScale(scale, scale);
        float scaledW = rw * scale; float scaledH = rh * scale;
        float offsetX = (targetW - scaledW) / 2f; float offsetY = (targetH - scaledH) / 2f;
        matrix.postTranslate(offsetX, offsetY);
        return matrix;
    }

    /**
     * cropRect is measured on a view where the frame was letterboxed at displayAspect; this undoes
     * that fit to get bitmap pixels. Example: displayAspect 1 and a 200x100 bitmap give vFitScale
     * 0.5 and vOffset 0.25, so crop u 0..0.5 and v 0.25..0.75 becomes Rect(0,0,100,100). Returns
     * null when the crop covers the whole bitmap, so callers draw all of it.
     */
    public final Rect cropSourceRectForCrop(Bitmap bitmap, boolean includeWhenSuspended) {
        if (!cropEnabled) return null; if (!includeWhenSuspended && cropSuspendedForTool) return null;
        int width = bitmap.getWidth(); int height = bitmap.getHeight(); if (width <= 0 || height <= 0) return null;
        RectF r = cropRect; float u0 = clampUnit(Math.min(r.left, r.right)); float u1 = clampUnit(Math.max(r.left, r.right));
        float v0 = clampUnit(Math.min(r.top, r.bottom)); float v1 = clampUnit(Math.max(r.top, r.bottom));
        float displayAspect = (cropBaseAspect > 0f) ? cropBaseAspect : ((oriCanvasAspectRatio > 0f) ? oriCanvasAspectRatio : 1f);
        float imageAspect = (width * 1f) / (height * 1f);
        float uFitScale; float vFitScale; float uOffset; float vOffset;
        if (imageAspect >= displayAspect) { uFitScale = 1f; vFitScale = displayAspect / imageAspect; uOffset = 0f; vOffset = (1f - vFitScale) / 2f; } else { vFitScale = 1f; uFitScale = imageAspect / displayAspect; vOffset = 0f; uOffset = (1f - uFitScale) / 2f; }
        if (uFitScale <= 0f || vFitScale <= 0f) return null;
        float mu0 = (u0 - uOffset) / uFitScale; float mu1 = (u1 - uOffset) / uFitScale; float mv0 = (v0 - vOffset) / vFitScale; float mv1 = (v1 - vOffset) / vFitScale;
        float cu0 = clampUnit(Math.min(mu0, mu1)); float cu1 = clampUnit(Math.max(mu0, mu1)); float cv0 = clampUnit(Math.min(mv0, mv1)); float cv1 = clampUnit(Math.max(mv0, mv1));
        // Floor and ceil widen to whole pixels so no edge pixel of the crop is lost.
        int left = (int) Math.floor(cu0 * width); int right = (int) Math.ceil(cu1 * width); int top = (int) Math.floor(cv0 * height); int bottom = (int) Math.ceil(cv1 * height);
        left = Math.max(0, Math.min(left, width)); right = Math.max(0, Math.min(right, width)); top = Math.max(0, Math.min(top, height)); bottom = Math.max(0, Math.min(bottom, height));
        if (right <= left || bottom <= top) return null; if (left == 0 && top == 0 && right == width && bottom == height) return null; return new Rect(left, top, right, bottom);
    }

    /**
     * Returns 0 when there is no crop; otherwise the crop's shape on screen. Example: du 0.5, dv 1
     * and base 1.25 give 0.625. The aspect fallbacks run current canvas, then original canvas,
     * then 1.
     */
    public final float cropAspectRatioForCrop() {
        if (!cropEnabled) return 0f;
        RectF r = cropRect; float u0 = clampUnit(Math.min(r.left, r.right)); float u1 = clampUnit(Math.max(r.left, r.right));
        float v0 = clampUnit(Math.min(r.top, r.bottom)); float v1 = clampUnit(Math.max(r.top, r.bottom));
        float du = Math.max(1e-6f, u1 - u0); float dv = Math.max(1e-6f, v1 - v0);
        float displayAspect = (cropBaseAspect > 0f) ? cropBaseAspect : ((currentCanvasAspectRatio > 0f) ? currentCanvasAspectRatio : ((oriCanvasAspectRatio > 0f) ? oriCanvasAspectRatio : 1f));
        float aspect = (du / dv) * displayAspect;
        if (aspect <= 0f || Float.isNaN(aspect) || Float.isInfinite(aspect)) return 0f;
        return aspect;
    }

    /**
     * Clamps to 0 to 100 and posts to the main thread, so worker threads may call it.
     */
    public final void postExportProgress(int progress) {
        int safeProgress = Math.max(0, Math.min(100, progress));
        mainHandler.post(new ActivityIntTask(this, safeProgress, 0));
    }

    /**
     * Steps in order: crop and letterbox the source into an outW by outH transparent bitmap, apply
     * beauty in place, apply the filter (which may return a new bitmap), then fade. Intermediates
     * are recycled and the caller owns the result.
     */
    public final Bitmap renderFrameToBitmap(Bitmap sourceBitmap, int outW, int outH, int filterType, int beautySmooth, int beautyWhiteSkin, float alphaRatio) {
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.TRANSPARENT);
        Rect src = cropSourceRectForCrop(sourceBitmap, false);
        int srcW = (src != null) ? src.width() : sourceBitmap.getWidth(); int srcH = (src != null) ? src.height() : sourceBitmap.getHeight();
        float scale = Math.min((outW * 1f) / srcW, (outH * 1f) / srcH); float scaledW = srcW * scale; float scaledH = srcH * scale;
        float offsetX = (outW - scaledW) / 2f; float offsetY = (outH - scaledH) / 2f;
        RectF dst = new RectF(offsetX, offsetY, offsetX + scaledW, offsetY + scaledH);
        canvas.drawBitmap(sourceBitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        boolean hasBeauty = (beautySmooth != 0 || beautyWhiteSkin != 0);
        // Beauty is applied to out in place, so out stays the same object.
        if (hasBeauty) { PhotoProcessingSafe.handleSmoothAndWhiteSkin(out, beautySmooth, beautyWhiteSkin); }
        if (filterType != 0) {
            Bitmap filtered = PhotoProcessingSafe.filterPhoto(out, filterType);
            // The old bitmap is recycled only when the filter returned a different object.
            if (filtered != null && filtered != out) {
                out.recycle();
                out = filtered;
            }
        }
        if (Math.abs(alphaRatio - 1f) > 0.001f) {
            Bitmap faded = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            faded.setHasAlpha(true);
            Canvas fadedCanvas = new Canvas(faded);
            fadedCanvas.drawColor(Color.TRANSPARENT);
            Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Rounds to the nearest alpha; a ratio of 0.5 gives 128.
            int alpha = (int) (alphaRatio * 255f + 0.5f);
            alphaPaint.setAlpha(alpha);
            alphaPaint.setFilterBitmap(true);
            fadedCanvas.drawBitmap(out, 0f, 0f, alphaPaint);
            out.recycle();
            out = faded;
        }
        return out;
    }

    /**
     * The width comes from the size label and the height from the canvas aspect. Example: label
     * 960 and aspect 1.5 give 960x640. An unreadable or non-positive label falls back to 320, and
     * a non-positive aspect counts as 1.
     */
    public final void updateExportSize() {
        if (frameManager == null) { return; }
        int selected = 320;
        try { if (tvSelectedSize != null) { selected = Integer.parseInt(String.valueOf(tvSelectedSize.getText()).trim()); } } catch (Throwable ignored) { selected = 320; }
        if (selected <= 0) { selected = 320; }
        float ar = currentCanvasAspectRatio; if (ar <= 0f) { ar = 1f; }
        int w = selected; int h = Math.max(1, Math.round(w / ar));
        exportW = w; exportH = h; frameManager.setGifSize(w, h);
    }

    @Override public boolean shouldLoadBannerAd() { return true; }
    @Override public boolean shouldTextBottomGalleryFollowKeyboardHeight() { return true; }
    @Override public boolean shouldShowFullScreenAd() { return true; }

    /**
     * Wraps after in an ActivityArgTask posted to the image container, so it runs on the main
     * thread from that view's queue. Without the container, after is posted on its own and the
     * wrapping task is skipped.
     */
    public void ensureDefaultCanvasOriginalRatioAndThen(Runnable after) {
        if (rlMainImageContainer != null) { rlMainImageContainer.post(new ActivityArgTask(this, after, 3)); } else if (after != null) { mainHandler.post(after); }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP lets an instance already on top receive onNewIntent instead of a
     * new one being started. A null source only shows a toast.
     */
    public static void startFromGif(Context context, Uri gifUri) {
        if (gifUri == null) { Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show(); return; }
        Intent intent = new Intent(context, GifEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SOURCE_TYPE, TemplateSourceTypeEnum.GIF.getId());
        intent.putExtra(EXTRA_GIF_URI, gifUri);
        context.startActivity(intent);
    }
    public static void startFromImages(Context context, List<Uri> imageUris) {
        if (imageUris == null || imageUris.isEmpty()) { Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show(); return; }
        Intent intent = new Intent(context, GifEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SOURCE_TYPE, TemplateSourceTypeEnum.IMAGES.getId());
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_URIS, new ArrayList<>(imageUris));
        context.startActivity(intent);
    }
    public static void startFromVideo(Context context, Uri videoUri) {
        if (videoUri == null) { Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show(); return; }
        Intent intent = new Intent(context, GifEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SOURCE_TYPE, TemplateSourceTypeEnum.VIDEO.getId());
        intent.putExtra(EXTRA_VIDEO_URI, videoUri);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any early return so static lookups see this instance during the rest of
        // setup.
        if (getClass() == GifEditActivity.class) { activityRef = new WeakReference<>(this); }

        final boolean isRecreatingNow = (savedInstanceState != null);
        GifFrameManager reuseFm = null;
        // A shared manager is reused only on recreation; a fresh launch always builds a new one.
        try { if (isRecreatingNow && sharedFrameManager != null) { reuseFm = sharedFrameManager; } } catch (Throwable ignored) { }

        if (reuseFm != null) {
            frameManager = reuseFm;
            try { frameManager.addFrameChangedListener(this); } catch (Throwable ignored) { }
            // A new PlaybackController is made even on reuse, because the old one was tied to the
            // destroyed instance.
            try { playbackController = new PlaybackController(frameManager); playbackController.addPlaybackStateChangedListener(this); } catch (Throwable ignored) { }
            sharedFrameManager = frameManager;
        } else {
            frameManager = new GifFrameManager();
            frameManager.addFrameChangedListener(this);
            playbackController = new PlaybackController(frameManager);
            playbackController.addPlaybackStateChangedListener(this);
            sharedFrameManager = frameManager;
        }

        try {
            if (frameManager != null) {
                // Copies the crop from the manager so a reused manager keeps its crop across
                // recreation.
                boolean enabled = frameManager.isCropEnabled(); RectF uv = frameManager.getCropUvCopy(); float base = frameManager.getCropBaseCanvasAspect();
                cropEnabled = enabled;
                if (enabled && uv != null) { cropRect.set(uv); cropBaseAspect = (base > 0f) ? base : -1f; } else { cropRect.set(0f, 0f, 1f, 1f); cropBaseAspect = -1f; }
            }
        } catch (Throwable ignored) { }

        ViewGroup contentGroup = findViewById(android.R.id.content);
        ConstraintLayout rootLayout = null;
        if (contentGroup != null && contentGroup.getChildCount() > 0) {
            View firstChild = contentGroup.getChildAt(0);
            if (firstChild instanceof ConstraintLayout) { rootLayout = (ConstraintLayout) firstChild; }
        }
        if (rootLayout == null) { Log.w(TAG, "initGifViews: root layout is null"); } else {
            // A view found by raw resource id is hidden here before the GIF controls are added.
            View hiddenView = findViewById(2131296866);
            if (hiddenView != null) { hiddenView.setVisibility(View.GONE); }
            View controlsView = LayoutInflater.from(this).inflate(R.layout.view_gif_edit_controls, rootLayout, false);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The controls sit between the work space and the bottom line and span the full parent
            // width.
            lp.topToBottom = R.id.work_space; lp.bottomToTop = R.id.imageBottomLine; lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            controlsView.setLayoutParams(lp); rootLayout.addView(controlsView);
            Log.d("TLDBG", "GIF_CONTROLS_CONSTRAINT topToBottom=work_space bottomToTop=imageBottomLine");
            View bottomGalleryView = findViewById(R.id.bottom_gallery);
            if (bottomGalleryView != null) {
                // Raised with elevation so the bottom gallery draws above the inserted controls.
                bottomGalleryView.bringToFront();
                float z = DisplayUtil.INSTANCE.dp2px(10f); bottomGalleryView.setElevation(z);
                Log.d("TLDBG", "GIF_ZORDER bottom_gallery bringToFront elevationPx=" + bottomGalleryView.getElevation());
            }
            View workSpaceView = this.workSpace;
            // The work space bottom is re-anchored to the same raw id that
            // getWorkSpaceBottomAnchorIdForTool returns.
            if (workSpaceView != null) { ConstraintLayout.LayoutParams workLp = (ConstraintLayout.LayoutParams) workSpaceView.getLayoutParams(); workLp.bottomToTop = 2131296648; this.workSpace.setLayoutParams(workLp); }
            timelineView = controlsView.findViewById(R.id.timelineView); playModeText = controlsView.findViewById(R.id.playModeText); speedSeekBar = controlsView.findViewById(R.id.speedSeekBar); speedText = controlsView.findViewById(R.id.speedText); frameSelectEndButton = controlsView.findViewById(R.id.iv_frame_select_end); frameSelectStartButton = controlsView.findViewById(R.id.iv_frame_select_start); playPauseButton = controlsView.findViewById(R.id.playPauseButton); gifInfoText = controlsView.findViewById(R.id.gifInfoText);
            if (timelineView != null) {
                timelineView.setOnUserTouchDownListener(new ActivityCodeTask(this, 4));
            }
            final StickerLayout sl = this.mainImage;
            if (sl != null) {
                sl.setOnStickerCountChangedListener(new GifStickerCountListener(this));
                this.mainImage.setCancelFocusListener(new GifCancelFocusListener(this));
            }
            if (frameSelectEndButton != null) {
                frameSelectEndButton.setImageResource(R.mipmap.edit_step_end);
                // The int argument tells the shared click listener which control fired: 0 end, 1
                // start, 2 play or pause, 3 play mode.
                frameSelectEndButton.setOnClickListener(new GifControlClickListener(this, 0));
            }
            if (frameSelectStartButton != null) { frameSelectStartButton.setOnClickListener(new GifControlClickListener(this, 1)); }
            updateFrameSelectButtonsState();
            if (playPauseButton != null) {
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                playPauseButton.setOnClickListener(new GifControlClickListener(this, 2));
            }
            if (timelineView != null) {
                timelineView.setListener(new GifTimelineListener(this));
            }
            if (playModeText != null) {
                playModeText.setText(reversed ? "倒放" : "正放");
                playModeText.setOnClickListener(new GifControlClickListener(this, 3));
            }
            // Speed bar from 0 to 100, starting at the midpoint.
            speedSeekBar.setMax(100); speedSeekBar.setProgress(50);
            speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this, 0));
        }

        // Runs through the override below, which also calls updateExportSize.
        try { selectImageSize(960); } catch (Throwable t) { Log.w(TAG, "selectImageSize(960) failed", t); }

        boolean hasLoadedFrames = false;
        try { hasLoadedFrames = (frameManager != null && frameManager.getFrameCount() > 0); } catch (Throwable ignored) { }

        // Reuse path: restore the original aspect from frame 0, refresh buttons, timeline and
        // info, then take non-main stickers out until the canvas is laid out again.
        if (reuseFm != null && hasLoadedFrames) {
            try { GifFrame firstFrame = frameManager.getFrame(0); Bitmap firstBitmap = (firstFrame != null) ? firstFrame.getFrameBitmap() : null; if (firstBitmap != null && !firstBitmap.isRecycled() && firstBitmap.getHeight() > 0) { oriCanvasAspectRatio = (float) firstBitmap.getWidth() / (float) firstBitmap.getHeight(); if (mCropFragment != null) { mCropFragment.updateOriRatio(oriCanvasAspectRatio); } } } catch (Throwable ignored) { }
            try { updateFrameSelectButtonsState(); } catch (Throwable ignored) { }
            try { updateFrameTimelineView(); } catch (Throwable ignored) { }
            try { updateGifInfo(); } catch (Throwable ignored) { }
            // park the non-main stickers until the canvas is ready again
            if (pendingStickers == null) { try { List<Sticker> all = StickerManager.getInstance().getStickerList(); if (all != null && !all.isEmpty()) { ArrayList<Sticker> temp = new ArrayList<>(); for (Sticker s : all) { if (s == null) continue; if (!"0".equals(s.getStickerType())) { temp.add(s); } } if (!temp.isEmpty()) { Iterator<Sticker> it = all.iterator(); while (it.hasNext()) { Sticker s = it.next(); if (s == null) { it.remove(); continue; } if (!"0".equals(s.getStickerType())) { it.remove(); } } pendingStickers = temp; } } } catch (Throwable ignored) { pendingStickers = null; } }
            // The follow-up task runs through ensureDefaultCanvasOriginalRatioAndThen after the
            // frame data has been restored.
            ensureDefaultCanvasOriginalRatioAndThen(new ActivityCodeTask(this, 10));
        } else {
            // Fresh launch, or reuse with no frames: load from the intent unless a subclass opts
            // out.
            if (shouldHandleStartIntentOnCreate()) { handleStartIntent(getIntent(), false); }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent is stored before loading, so a later getIntent returns the new one.
        super.onNewIntent(intent); if (intent == null) { return; }
        try { setIntent(intent); } catch (Throwable ignored) { }
        handleStartIntent(intent, true);
    }

    /**
     * For a new intent it first tears down all state tied to the old source. Version bumps make
     * pending results stale, delayed refreshes are cancelled, playback is released and rebuilt,
     * frames, maps, stickers and crop are cleared, and the selection is reset. It then dispatches
     * on the source type; each branch shows loading and starts one import thread, or finishes the
     * activity when its extra is missing.
     */
    public final void handleStartIntent(Intent intent, boolean isNewIntent) {
        if (intent == null) { return; }
        if (isNewIntent) {
            try { isBeenSaved = false; } catch (Throwable ignored) { }
            try { intentVersion.incrementAndGet(); } catch (Throwable ignored) { }
            try { frameCacheVersion.incrementAndGet(); } catch (Throwable ignored) { }
            try { thumbnailVersion.incrementAndGet(); } catch (Throwable ignored) { }
            // Removes only the token-tagged refresh posts, so other queued main-thread work stays.
            try { mainHandler.removeCallbacksAndMessages(frameHandlerToken); } catch (Throwable ignored) { }
            try { if (playbackController != null) { playbackController.release(); } } catch (Throwable ignored) { }
            try { if (frameManager != null) { frameManager.clear(); } } catch (Throwable ignored) { }
            try { playbackController = new PlaybackController(frameManager); playbackController.addPlaybackStateChangedListener(this); } catch (Throwable ignored) { }
            try { stickerToTrack.clear(); } catch (Throwable ignored) { }
            try { trackToSticker.clear(); } catch (Throwable ignored) { }
            try { if (mainImage != null) { mainImage.removeAllSticker(); mainImage.invalidate(); } } catch (Throwable ignored) { }
            try { StickerManager.getInstance().clearAllFocus(); } catch (Throwable ignored) { }
            try { cropEnabled = false; cropSuspendedForTool = false; cropRect.set(0f, 0f, 1f, 1f); cropBaseAspect = -1f; if (frameManager != null) { frameManager.clearCropState(); } } catch (Throwable ignored) { }
            selectionStartIndex = 0; selectionEndIndex = -1; selectionStartMs = 0L; selectionEndMs = -1L; gifProjectSourceTypeForSave = TemplateSourceTypeEnum.GIF.getId(); currentDisplayFrameIndex = 0; lastRenderKey = "";
            try { hideLoading(); } catch (Throwable ignored) { }
            sharedFrameManager = frameManager;
            updateFrameSelectButtonsState();
            try { updateFrameTimelineView(); } catch (Throwable ignored) { }
        }

        // An unknown or unreadable id resolves to GIF through the null check below.
        int sourceType; try { sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, TemplateSourceTypeEnum.GIF.getId()); } catch (Throwable t) { sourceType = 0; }
        TemplateSourceTypeEnum type = TemplateSourceTypeEnum.Companion.valueOf(sourceType); if (type == null) { type = TemplateSourceTypeEnum.GIF; }
        gifProjectSourceTypeForSave = type.getId();
        switch (type) {
            case VIDEO: {
                Uri videoUri = null; try { videoUri = intent.getParcelableExtra(EXTRA_VIDEO_URI); } catch (Throwable ignored) { }
                if (videoUri == null) { Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show(); finish(); break; }
                // The permission name depends on the API level: READ_MEDIA_VIDEO from TIRAMISU on,
                // READ_EXTERNAL_STORAGE before.
                String[] requiredPermissions; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { requiredPermissions = new String[]{"android.permission.READ_MEDIA_VIDEO"}; } else { requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"}; }
                boolean hasPermission = AndPermission.hasPermissions(this, requiredPermissions); Log.d(TAG, "Storage permission check: " + hasPermission + ", permissions: " + Arrays.toString(requiredPermissions));
                // With permission it bumps intentVersion so this import has its own version, then
                // starts ImportTask. Without it, the reason is shown first, then a runtime request
                // whose granted and denied results go to PermissionCallback with codes 1 and 2.
                if (hasPermission) { int version = intentVersion.incrementAndGet(); showLoading("正在导入视频..."); new Thread(new ImportTask(this, videoUri, version, 2)).start(); } else { MeOnPermissionDescriptionListener permissionListener = new MeOnPermissionDescriptionListener(); permissionListener.onPermissionDescription(this, requiredPermissions); AndPermission.with(this).runtime().permission(requiredPermissions).onGranted(new PermissionCallback(this, permissionListener, 1, videoUri)).onDenied(new PermissionCallback(this, permissionListener, 2, requiredPermissions)).start(); }
                break;
            }
            case IMAGES: {
                ArrayList<Uri> imageUris = null;
                try { imageUris = intent.getParcelableArrayListExtra(EXTRA_IMAGE_URIS); } catch (Throwable ignored) { }
                if (imageUris == null || imageUris.isEmpty()) { Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show(); finish(); break; }
                showLoading("正在加载图片…");
                int version = intentVersion.incrementAndGet();
                // ImportTask's last argument selects the source: 1 for the image list here, 2 for
                // video above.
                new Thread(new ImportTask(this, imageUris, version, 1)).start();
                break;
            }
            case GIF:
            default: {
                try { gifUri = intent.getParcelableExtra(EXTRA_GIF_URI); } catch (Throwable t) { gifUri = null; }
                if (gifUri == null) { Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show(); finish(); break; }
                showLoading("正在加载GIF…");
                int version = intentVersion.incrementAndGet();
                // GIF decoding runs on a plain thread through ActivityIntTask with code 3,
                // carrying the version just taken.
                new Thread(new ActivityIntTask(this, version, 3)).start();
                break;
            }
        }
    }

    /**
     * Hook for subclasses that load their content another way.
     */
    public boolean shouldHandleStartIntentOnCreate() { return true; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 1001 with RESULT_OK it rebuilds the timeline, widens the selection to all
        // selected frames, clears the playback window, and redraws. Example: 12 selected frames
        // give selectionEndIndex 12 and selectionEndMs 12000.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            updateFrameTimelineView(); int total = (frameManager != null) ? frameManager.getSelectedFrames().size() : 0; selectionStartIndex = 0; selectionEndIndex = total; selectionStartMs = 0L; selectionEndMs = (long) total * TRACK_UNIT_MS;
            if (timelineView != null) { timelineView.setSelection(0L, selectionEndMs); }
            if (playbackController != null) { playbackController.clearSelectedWindow(); }
            // When the current original frame is no longer among the selected ones, playback moves
            // to the first selected frame.
            if (frameManager != null) { int curOrig = frameManager.getCurrentFrameIndex(); int curDisp = frameManager.getSelectedDisplayIndexFromOriginalIndex(curOrig); if (curDisp < 0 && total > 0) { int firstOrig = frameManager.getOriginalIndexFromSelectedDisplayIndex(0); if (firstOrig >= 0) { frameManager.setCurrentFrameIndex(firstOrig); } } }
            // If the canvas is not laid out yet, drawing is posted to run after layout; any error
            // draws at once instead.
            try { if (mainImage != null && (mainImage.getWidth() <= 0 || mainImage.getHeight() <= 0)) { mainImage.post(new ActivityCodeTask(this, 3)); } else { updateCurrentFrameDisplay(); } } catch (Throwable ignored) { updateCurrentFrameDisplay(); }
            updateGifInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Parked stickers go back first so the shared StickerManager is whole again before
        // teardown.
        try { restorePendingStickers(); } catch (Throwable ignored) { }
        try { intentVersion.incrementAndGet(); } catch (Throwable ignored) { }
        try { frameCacheVersion.incrementAndGet(); } catch (Throwable ignored) { }
        try { if (playbackController != null) { playbackController.release(); } } catch (Throwable ignored) { }
        // Removes every message on this handler, including pending loading and progress posts.
        try { mainHandler.removeCallbacksAndMessages(null); } catch (Throwable ignored) { }
        try { exportExecutor.shutdownNow(); } catch (Throwable ignored) { }
        try {
            if (frameManager != null) {
                frameManager.removeFrameChangedListener(this);
                // Frames are cleared only when finishing; a configuration change keeps them for
                // the next instance.
                if (isFinishing()) { frameManager.clear(); }
            }
        } catch (Throwable ignored) { }
        // Static references are released only when finishing and only if they still point at this
        // instance's objects.
        if (isFinishing()) {
            try { if (activityRef.get() == this) { activityRef.clear(); } } catch (Throwable ignored) { }
            try { if (sharedFrameManager == frameManager) { sharedFrameManager = null; } } catch (Throwable t) { sharedFrameManager = null; }
        }
        try { stickerToTrack.clear(); trackToSticker.clear(); } catch (Throwable ignored) { }
        try { if (mainImage != null) { mainImage.setOnStickerCountChangedListener(null); } } catch (Throwable ignored) { }
        // hideLoading only posts, so the dialog is also dismissed directly below.
        hideLoading();
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            try { dialog.dismiss(); } catch (Throwable ignored) { }
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFrameChanged(int frameIndex) {
        // During playback the timeline follows the frame, with the callback flag raised so the
        // scroll is not read as user input.
        if (playbackController != null && playbackController.isPlaying()) { updateCurrentFrameDisplay(); if (timelineView != null) { ignoreTimelineCallback = true; scrollToFrame(currentDisplayFrameIndex, false); ignoreTimelineCallback = false; } } else {
            // A change not driven by playback pauses it first.
            if (playbackController != null) { playbackController.pause(); }
            updateCurrentFrameDisplay();
            // With the gallery on tab 2 or 7 (filter and beauty in dispatchFocusToActiveTool), a
            // tool refresh is scheduled 200 ms later. Earlier pending ones are removed, so quick
            // frame steps refresh only once.
            try { ViewPager bg = bottomGallery; if (bg != null) { int item = bg.getCurrentItem(); if (item == 2 || item == 7) { mainHandler.removeCallbacksAndMessages(frameHandlerToken); mainHandler.postAtTime(new ActivityCodeTask(this, 1), frameHandlerToken, SystemClock.uptimeMillis() + 200L); } } } catch (Throwable t) { Log.w(TAG, "scheduleActiveToolPreviewRefreshOnFrameChanged failed", t); }
            if (playPauseButton != null) { playPauseButton.setImageResource(android.R.drawable.ic_media_play); }
        }
    }

    /**
     * Both selection-edge buttons are enabled only once frames exist, and dimmed to 0.35 alpha
     * otherwise.
     */
    public void updateFrameSelectButtonsState() {
        boolean enable = false; try { enable = (frameManager != null && frameManager.getFrameCount() > 0); } catch (Throwable ignored) { }
        View[] btns = new View[]{frameSelectEndButton, frameSelectStartButton};
        for (View btn : btns) { if (btn == null) continue; try { btn.setEnabled(enable); btn.setAlpha(enable ? 1.0f : 0.35f); } catch (Throwable ignored) { } }
    }

    @Override
    public void removeExtraBackgroundForCrop() {
        // The snapshot must come before suspending, because it reads whether the crop was still
        // live.
        try { snapshotForCropTool(); } catch (Throwable ignored) { }
        // Suspending lets the crop tool see and edit the full frame instead of the cropped one.
        setGifCropSuspendForTool(true);
        super.removeExtraBackgroundForCrop();
        try { if (playbackController != null) { playbackController.pause(); } } catch (Throwable ignored) { }
        try { if (playPauseButton != null) { playPauseButton.setImageResource(android.R.drawable.ic_media_play); } } catch (Throwable ignored) { }
        // Redraws on the canvas's queue after the tool change has settled.
        try { if (mainImage != null) { mainImage.post(new ActivityCodeTask(this, 3)); } else { mainHandler.post(new ActivityCodeTask(this, 3)); } } catch (Throwable ignored) { }
    }

    /**
     * Bumps the frame cache version and clears the render key so every cached frame render is
     * stale, rebuilds the timeline, and posts a redraw.
     */
    public void refreshAfterCropApplied() {
        try { frameCacheVersion.incrementAndGet(); } catch (Throwable ignored) { }
        try { lastRenderKey = ""; } catch (Throwable ignored) { }
        try { updateFrameTimelineView(); } catch (Throwable ignored) { }
        try { if (mainImage != null) { mainImage.post(new ActivityCodeTask(this, 3)); } else { mainHandler.post(new ActivityCodeTask(this, 3)); } } catch (Throwable ignored) { }
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it invalidates renders, since the crop
     * signature in the render key changes.
     */
    public void setGifCropSuspendForTool(boolean suspend) {
        if (cropSuspendedForTool == suspend) { return; }
        cropSuspendedForTool = suspend;
        try { frameCacheVersion.incrementAndGet(); } catch (Throwable ignored) { }
        lastRenderKey = "";
    }

    public void setTimelineUserInteractionEnabled(boolean enabled) {
        try {
            FrameTimelineEditorView view = timelineView; if (view == null) { return; }
            view.setUserInteractionEnabled(enabled);
        } catch (Throwable t) { Log.w(TAG, "setTimelineUserInteractionEnabled failed", t); }
    }

    public long getGifProjectIdForSave() { return 0L; }

    @Override
    public Integer getUploadTemplateSourceType() { return gifProjectSourceTypeForSave; }

    @Override
    public int getWorkSpaceBottomAnchorIdForTool(int tool) { return 2131296648; }

    /**
     * Writes the main sticker's edited bitmap back into the current frame. Without a crop it
     * stores a mutable copy. With a crop the main bitmap shows only the crop area fitted to its
     * size, so the fit is undone into a crop-sized bitmap that is pasted into a copy of the full
     * frame. Example: a 100x100 crop into a 400x300 main bitmap gives scale 3 and offsetX 50, so
     * the matrix scales by 1/3 and shifts by about -16.67.
     */
    @Override
    public void commitCurrentFrameMainBitmap() {
        if (frameManager == null || mainImage == null) { return; }
        GifFrame currentFrame = frameManager.getCurrentFrame(); if (currentFrame == null) { return; }
        Sticker mainSticker = mainImage.getMainSticker(); if (mainSticker == null) { return; }
        Bitmap original = mainSticker.getOriginalOpaqueBitmap();
        if (original == null || original.isRecycled()) { return; }
        if (cropEnabled) {
            try {
                Bitmap frameBitmap = currentFrame.getFrameBitmap();
                if (frameBitmap == null || frameBitmap.isRecycled()) { return; }
                int frameWidth = frameBitmap.getWidth(); int frameHeight = frameBitmap.getHeight();
                if (frameWidth <= 0 || frameHeight <= 0) { return; }
                // true asks for the crop even while it is suspended for a tool.
                Rect cropPx = cropSourceRectForCrop(frameBitmap, true);
                if (cropPx == null) { cropPx = new Rect(0, 0, frameWidth, frameHeight); }
                int cropWidth = cropPx.width(); int cropHeight = cropPx.height();
                if (cropWidth <= 0 || cropHeight <= 0) { return; }
                int mainWidth = original.getWidth(); int mainHeight = original.getHeight();
                if (mainWidth <= 0 || mainHeight <= 0) { return; }
                float scale = Math.min((mainWidth * 1f) / cropWidth, (mainHeight * 1f) / cropHeight);
                if (scale <= 0f) { return; }
                float offsetX = (mainWidth - cropWidth * scale) / 2f; float offsetY = (mainHeight - cropHeight * scale) / 2f;
                Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                cropped.setHasAlpha(true);
                try { cropped.setDensity(frameBitmap.getDensity()); } catch (Throwable ignored) { }
                Canvas canvas = new Canvas(cropped);
                // CLEAR empties the buffer fully, alpha included, before drawing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // map the displayed (fitted) main bitmap back onto the cropped source region
                Matrix matrix = new Matrix();
                float inverseScale = 1f / scale;
                matrix.postScale(inverseScale, inverseScale);
                matrix.postTranslate(-offsetX / scale, -offsetY / scale);
                canvas.drawBitmap(original, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                Bitmap merged = frameBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (merged == null) { if (!cropped.isRecycled()) { cropped.recycle(); } return; }
                try { merged.setDensity(frameBitmap.getDensity()); } catch (Throwable ignored) { }
                Canvas mergedCanvas = new Canvas(merged);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                // SRC replaces the crop area's pixels, alpha included, instead of blending over
                // the old frame.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                mergedCanvas.drawBitmap(cropped, cropPx.left, cropPx.top, paint);
                paint.setXfermode(null);
                currentFrame.setFrameBitmap(merged);
                // Edited and thumbnail caches are dropped so they are rebuilt from the new frame
                // bitmap.
                try { currentFrame.setEditedBitmap(null); } catch (Throwable ignored) { }
                try { currentFrame.setThumbnailBitmap(null); } catch (Throwable ignored) { }
                // The old frame bitmap goes to BitmapReaper instead of being recycled here.
                try { if (frameBitmap != merged && !frameBitmap.isRecycled()) { BitmapReaper.enqueue(frameBitmap); } } catch (Throwable ignored) { }
                if (cropped.isRecycled()) { return; }
                try { cropped.recycle(); } catch (Throwable ignored) { }
                return;
            } catch (Throwable ignored) {
                // fall back to storing the uncropped bitmap
            }
        }
        // Also reached when the crop path throws, storing the uncropped edited bitmap.
        currentFrame.setFrameBitmap(original.copy(original.getConfig(), true));
    }

    /**
     * Ignores fast repeat clicks and clicks during an export. Sizes and track states are settled
     * on the main thread before the export thread starts with code 0.
     */
    @Override
    public void doSaveImage() {
        if (ClickUtil.isFastClick()) { return; }
        if (exporting) { return; }
        updateExportSize();
        try { syncTimelineTracksFromStickerManager(); markStickerTracksUserEdited(); } catch (Throwable ignored) { }
        showLoading(getString(2131886215));
        postExportProgress(0);
        exporting = true;
        new Thread(new ActivityCodeTask(this, 0)).start();
    }

    /**
     * Same preparation as doSaveImage, but without a loading dialog or the fast-click guard, and
     * with the callback passed to the worker.
     */
    @Override
    public void margeImage(MargeImageCallback callback) {
        updateExportSize();
        try { syncTimelineTracksFromStickerManager(); markStickerTracksUserEdited(); } catch (Throwable ignored) { }
        exporting = true;
        new Thread(new ActivityArgTask(this, callback, 0)).start();
    }

    /**
     * Getters return neutral values when there is no frame: alpha 1, and 0 for filter and beauty.
     */
    public float getCurrentFrameAlphaRatio() {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return (currentFrame != null) ? currentFrame.getAlphaRatio() : 1f;
    }

    public int getCurrentFrameBeautySmooth() {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return (currentFrame != null) ? currentFrame.getBeautySmooth() : 0;
    }

    public int getCurrentFrameBeautyWhiteSkin() {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return (currentFrame != null) ? currentFrame.getBeautyWhiteSkin() : 0;
    }

    public int getCurrentFrameFilterType() {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        return (currentFrame != null) ? currentFrame.getFilterType() : 0;
    }

    /**
     * These setters change only the current frame. The redraw picks up the change because each
     * value is part of the render key.
     */
    public void setCurrentFrameAlphaRatio(float alphaRatio) {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) { return; }
        currentFrame.setAlphaRatio(alphaRatio);
        updateCurrentFrameDisplay();
    }

    public void setCurrentFrameBeauty(int beautySmooth, int beautyWhiteSkin) {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) { return; }
        currentFrame.setBeautySmooth(beautySmooth);
        currentFrame.setBeautyWhiteSkin(beautyWhiteSkin);
        updateCurrentFrameDisplay();
    }

    public void setCurrentFrameFilterType(int filterType) {
        GifFrame currentFrame = (frameManager != null) ? frameManager.getCurrentFrame() : null;
        if (currentFrame == null) { return; }
        currentFrame.setFilterType(filterType);
        updateCurrentFrameDisplay();
    }

    /**
     * Export height follows the canvas aspect, so it is recomputed after every resize.
     */
    @Override
    public void resizeMainImage(float aspectRatio) {
        super.resizeMainImage(aspectRatio);
        updateExportSize();
    }

    /**
     * The chosen size sets export width through updateExportSize.
     */
    @Override
    public void selectImageSize(int size) {
        super.selectImageSize(size);
        updateExportSize();
    }

    /**
     * Uses the export size when set, otherwise the manager's GIF size, and saves with a 1000 ms
     * tick per frame. Throws when the bundle is missing or empty so callers can tell failure apart
     * from success.
     */
    public final File buildGifProjectBundle(String name) {
        int width = (exportW <= 0) ? frameManager.getGifWidth() : exportW;
        int height = (exportH <= 0) ? frameManager.getGifHeight() : exportH;
        long totalDuration = frameManager.getSelectedFramesTotalDuration();
        List<Sticker> stickers = StickerManager.getInstance().getStickerList();
        String cacheDir = getCacheDir().getAbsolutePath();
        Long projectId = getGifProjectIdForSave();
        int sourceType = this.gifProjectSourceTypeForSave;
        List<GifFrame> displayFrames = frameManager.getDisplayFrames();
        Map<String, GifFrameManager.StickerTrackState> trackStates = frameManager.getStickerTrackStatesSnapshot();
        File file = gifToJsonConvert.createGifProjectSaveBundle(name, projectId, cacheDir, sourceType, width, height,
                totalDuration, 1000L, displayFrames, stickers, stickerToTrack, trackStates);
        if (file == null || !file.exists() || file.length() <= 0L) {
            Log.e(TAG, "GIF_PROJECT_EXPORT_DATA_EMPTY stage=create_bundle");
            throw new IllegalStateException("GIF project data empty");
        }
        return file;
    }

    /**
     * Rebuilds the timeline tracks from the current stickers plus any parked ones. Each sticker
     * gets one track, reused from the map or created from its saved state, or else from a default
     * span. Ranges are normalised and written back to the frame manager. Stale map entries and
     * states are pruned, and sticker visibility is then reapplied.
     */
    public void syncTimelineTracksFromStickerManager() {
        if (timelineView == null || frameManager == null) { return; }
        int totalFrames = frameManager.getSelectedFrames().size(); ensureSelectionRange(totalFrames);
        List<Sticker> all = StickerManager.getInstance().getStickerList();
        if (pendingStickers != null && !pendingStickers.isEmpty()) { int size = 0; if (all != null) size = all.size(); ArrayList<Sticker> temp = new ArrayList<>(size + pendingStickers.size()); if (all != null) temp.addAll(all); temp.addAll(pendingStickers); all = temp; }
        if (all == null) { all = new ArrayList<>(); }
        ArrayList<StickerTrack> tracks = new ArrayList<>();
        IdentityHashMap<Sticker, Boolean> seenStickers = new IdentityHashMap<>();
        HashSet<String> validStickerIds = new HashSet<>();
        // Main stickers and identity duplicates are skipped.
        for (Sticker sticker : all) { if (sticker == null) continue; if ("0".equals(sticker.getStickerType())) { continue; } if (seenStickers.put(sticker, Boolean.TRUE) != null) { continue; }
            String sPID = null; try { sPID = sticker.getStickerId(); } catch (Throwable ignored) { }
            // Stickers without an id get one from identityHashCode, which holds only while the
            // object is alive.
            if (sPID == null || sPID.isEmpty()) { sPID = String.valueOf(System.identityHashCode(sticker)); }
            validStickerIds.add(sPID);
            GifFrameManager.StickerTrackState ps = null; try { ps = frameManager.getStickerTrackState(sPID); } catch (Throwable ignored) { }
            StickerTrack track = stickerToTrack.get(sticker);
            if (track == null) {
                // Type "2" makes a text track labelled with the sticker's text; anything else is a
                // picture track with its bitmap.
                StickerTrackType trackType = "2".equals(sticker.getStickerType()) ? StickerTrackType.TEXT : StickerTrackType.STICKER;
                String textContent; if (trackType == StickerTrackType.TEXT) { textContent = sticker.getText(); if (textContent == null) textContent = ""; } else { textContent = "贴图"; }
                Bitmap trackBitmap = (trackType == StickerTrackType.TEXT) ? null : sticker.getCurrentBitmap();
                long startMs; long endMs;
                // A saved state is used when either bound is non-zero, so a state of 0 to 0 counts
                // as no state.
                if (ps != null && (ps.desiredStartMs != 0L || ps.desiredEndMs != 0L)) {
                    startMs = ps.desiredStartMs; if (startMs < 0L) startMs = 0L;
                    long desiredEnd = ps.desiredEndMs; if (desiredEnd < 0L) desiredEnd = 0L;
                    // Negative bounds clamp to 0, and an end not after the start becomes start
                    // plus one frame; start 2000 with end 1500 gives 3000.
                    endMs = (desiredEnd <= startMs) ? startMs + 1000L : desiredEnd;
                } else {
                    // new tracks start at the current frame and last three frames
                    int index = currentDisplayFrameIndex; if (index < 0) index = 0; if (index >= totalFrames) index = Math.max(0, totalFrames - 1);
                    // The default span covers three frames from the clamped current frame; frame 4
                    // gives 4000 to 7000 ms.
                    startMs = index * 1000L;
                    endMs = startMs + 3000L; if (endMs <= startMs) { endMs = startMs + 1000L; }
                }
                track = new StickerTrack(trackType, textContent, trackBitmap, startMs, endMs);
                stickerToTrack.put(sticker, track);
                try {
                    // The userEdited flag is carried over from the saved state and never raised
                    // here.
                    frameManager.putStickerTrackState(sPID, track.getDesiredStartMs(), track.getDesiredEndMs(), ps != null && ps.userEdited);
                } catch (Throwable ignored) { }
            } else {
                long startMs = track.getDesiredStartMs(); long endMs = track.getDesiredEndMs();
                if (startMs < 0L) { track.setDesiredStartMs(0L); startMs = 0L; }
                if (endMs < 0L) { track.setDesiredEndMs(0L); endMs = 0L; }
                // A track with end at or before start is stretched to one frame long.
                if (endMs <= startMs) { track.setDesiredEndMs(startMs + 1000L); }
                try {
                    frameManager.putStickerTrackState(sPID, track.getDesiredStartMs(), track.getDesiredEndMs(), ps != null && ps.userEdited);
                } catch (Throwable ignored) { }
            }
            trackToSticker.put(track, sticker); tracks.add(track);
        }
        // Drops map entries for stickers not seen in this pass, in both directions.
        Iterator<Map.Entry<Sticker, StickerTrack>> it = stickerToTrack.entrySet().iterator();
        while (it.hasNext()) { Map.Entry<Sticker, StickerTrack> entry = it.next(); if (!seenStickers.containsKey(entry.getKey())) { trackToSticker.remove(entry.getValue()); it.remove(); } }
        try { frameManager.pruneStickerTrackStates(validStickerIds); } catch (Throwable ignored) { }
        timelineView.setStickerTracks(tracks);
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    /**
     * A sticker is visible when the frame lies in its track's range, with the start floored and
     * the end rounded up; 1500 to 3200 ms shows on frames 1, 2 and 3. Hiding a focused sticker
     * clears focus, hands the main sticker to the active tool, and closes track editing under the
     * re-entry guard.
     */
    public void applyStickerVisibilityForFrame(int displayIndex) {
        if (timelineView == null || mainImage == null) { return; }
        boolean changed = false;
        for (StickerTrack track : timelineView.getStickerTracks()) {
            Sticker st = trackToSticker.get(track); if (st == null) { continue; }
            int s = (int) Math.max(0L, track.getDesiredStartMs() / TRACK_UNIT_MS); int e = (int) Math.max(0L, (track.getDesiredEndMs() + TRACK_UNIT_MS - 1L) / TRACK_UNIT_MS);
            boolean shouldVisible = displayIndex >= s && displayIndex < e;
            if (st.isVisible() != shouldVisible) { st.setVisible(shouldVisible); changed = true; }
            if (!shouldVisible && st.isFocus()) {
                StickerManager.getInstance().clearAllFocus(); dispatchFocusToActiveTool(findMainSticker());
                if (!syncingStickerFocus && timelineView.getActiveStickerTrackIndex() >= 0) { syncingStickerFocus = true; try { timelineView.deactivateStickerEditingByHost(true); } finally { syncingStickerFocus = false; } }
            }
        }
        if (changed) { mainImage.invalidate(); }
    }

    /**
     * Moves to the selection edge only when the current frame lies outside the selection, but
     * scrolls the timeline either way. Example: selection [2,6), end = true and current 8 gives
     * frame 5.
     */
    public final void seekToSelectionEdge(boolean end) {
        if (frameManager == null || timelineView == null) { return; }
        int totalFrames = frameManager.getSelectedFrames().size(); ensureSelectionRange(totalFrames);
        // Bounds are clamped and swapped so a reversed or oversized selection still gives a valid
        // window.
        int s = Math.max(0, Math.min(selectionStartIndex, totalFrames)); int e = Math.max(0, Math.min(selectionEndIndex, totalFrames));
        if (e < s) { int tmp = s; s = e; e = tmp; }
        if (totalFrames <= 0 || s >= e) { return; }
        int target = end ? (e - 1) : s; int displayIndex = currentDisplayFrameIndex;
        if (displayIndex < s || displayIndex >= e) { displayIndex = target; int orig = frameManager.getOriginalIndexFromSelectedDisplayIndex(displayIndex); if (orig >= 0) { currentDisplayFrameIndex = displayIndex; frameManager.setCurrentFrameIndex(orig); } }
        ignoreTimelineCallback = true; scrollToFrame(displayIndex, true); ignoreTimelineCallback = false;
    }

    /**
     * Fills the selection only while it is unset (end below 0), covering every frame; a
     * user-chosen selection is left alone.
     */
    public final void ensureSelectionRange(int totalFrames) {
        if (selectionEndIndex >= 0) { return; }
        selectionStartIndex = 0; selectionEndIndex = Math.max(0, totalFrames);
        selectionStartMs = 0L; selectionEndMs = frameToTrackTickMs(selectionEndIndex);
    }

    /**
     * Prefers the canvas's main sticker, then the first type "0" sticker in the manager.
     */
    public final Sticker findMainSticker() {
        Sticker main = (mainImage != null) ? mainImage.getMainSticker() : null;
        if (main != null) { return main; }
        List<Sticker> all = StickerManager.getInstance().getStickerList();
        if (all != null) { for (Sticker s : all) { if (s != null && "0".equals(s.getStickerType())) { return s; } } }
        return null;
    }

    /**
     * Gallery tabs 2, 7 and 9 map to the filter, beauty and alpha tools; other tabs are not told.
     */
    public final void dispatchFocusToActiveTool(Sticker active) {
        try {
            ViewPager bg = bottomGallery; if (bg == null) { return; }
            int item = bg.getCurrentItem(); BaseEditFragment fragment = null;
            if (item == 2) { fragment = mFilterListFragment; } else if (item == 7) { fragment = mBeautyFragment; } else if (item == 9) { fragment = mAlphaFragment; }
            if (fragment != null) { fragment.onFocusStickerChanged(active); }
        } catch (Throwable t) { Log.w(TAG, "dispatchFocusStickerChangedToActiveTool failed", t); }
    }

    /**
     * At a selection edge whose millisecond position lies past that frame's centre, it scrolls to
     * the exact time instead, so the edge stays in view. Example: selectionStartIndex 3 has centre
     * 3500, and a selectionStartMs of 3800 scrolls to 3800.
     */
    public final void scrollToFrame(int frameIndex, boolean smooth) {
        if (timelineView == null) return;
        int s = selectionStartIndex; int e = selectionEndIndex - 1;
        long centerMs = frameIndex * frameToTrackTickMs(1) + frameToTrackTickMs(1) / 2L;
        if (frameIndex == s && selectionStartMs > centerMs) { timelineView.scrollToTimeCentered(selectionStartMs, smooth); return; }
        if (frameIndex == e && selectionEndMs <= centerMs) { timelineView.scrollToTimeCentered(selectionEndMs, smooth); return; }
        timelineView.scrollToFrameCentered(frameIndex, smooth);
    }

    /**
     * Flips the current frame horizontally about its centre and replaces its bitmap, so a second
     * call restores the original orientation. Caches are dropped so thumbnails and edited views
     * rebuild.
     */
    public void toggleCurrentFrameMirror() {
        GifFrameManager fm = frameManager; if (fm == null) { return; }
        GifFrame frame = fm.getCurrentFrame(); if (frame == null) { return; }
        Bitmap src = frame.getFrameBitmap(); if (src == null || src.isRecycled()) { return; }
        int w = src.getWidth(); int h = src.getHeight(); if (w <= 0 || h <= 0) { return; }
        try {
            Matrix matrix = new Matrix(); matrix.preScale(-1f, 1f, w / 2f, h / 2f);
            Bitmap mirrored = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
            if (mirrored == null) return;
            mirrored.setHasAlpha(true);
            try { mirrored.setDensity(src.getDensity()); } catch (Throwable ignored) { }
            try { frame.setThumbnailBitmap(null); } catch (Throwable ignored) { }
            try { frame.setEditedBitmap(null); } catch (Throwable ignored) { }
            frame.setFrameBitmap(mirrored);
            updateCurrentFrameDisplay();
        } catch (Throwable t) { Log.w(TAG, "toggleCurrentFrameMirror failed", t); return; }
        try { if (timelineView != null) { timelineView.invalidate(); } } catch (Throwable ignored) { }
    }

    /**
     * The focus goes to the active tool first. Focus on the main sticker closes track editing;
     * focus on another sticker activates its track, syncing once if none exists yet. The guard
     * stops the timeline's reaction from calling back in.
     */
    @Override
    public void onFocusSticker(Sticker focusSticker) {
        super.onFocusSticker(focusSticker);
        dispatchFocusToActiveTool(focusSticker);
        if (timelineView == null || focusSticker == null) { return; }
        if (syncingStickerFocus) { return; }
        syncingStickerFocus = true;
        try {
            String type = focusSticker.getStickerType();
            if ("0".equals(type)) { timelineView.deactivateStickerEditingByHost(true); return; }
            int index = -1;
            if (timelineView != null) {
                StickerTrack track = stickerToTrack.get(focusSticker);
                if (track == null) {
                    syncTimelineTracksFromStickerManager();
                    track = stickerToTrack.get(focusSticker);
                }
                if (track != null) {
                    List<StickerTrack> tracks = timelineView.getStickerTracks();
                    for (int i = 0; i < tracks.size(); i++) {
                        if (tracks.get(i) == track) { index = i; break; }
                    }
                }
            }
            if (index >= 0) { timelineView.activateStickerTrackByHost(index); } else { timelineView.deactivateStickerEditingByHost(false); }
        } finally { syncingStickerFocus = false; }
    }

    @Override
    public void onPlaybackStateChanged(boolean playing, boolean reversed) {
        // The button shows pause while playing and play otherwise.
        if (playPauseButton != null) { playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play); }
    }

    /**
     * Both always post to the main thread, so any thread may call them.
     */
    public void showLoading(String message) { mainHandler.post(new ActivityArgTask(this, message, 4)); }
    public void hideLoading() { mainHandler.post(new ActivityCodeTask(this, 9)); }

    public boolean hasLoadedGifFrames() { try { return frameManager != null && frameManager.getFrameCount() > 0; } catch (Throwable t) { return false; } }

    /**
     * Sets the original canvas aspect from the current frame's bitmap and passes it to the crop
     * tool. Missing, recycled or empty bitmaps leave it unchanged.
     */
    public void syncOriCanvasAspectRatioFromCurrentFrameIfPossible() {
        try {
            if (frameManager == null) { return; }
            GifFrame currentFrame = frameManager.getCurrentFrame(); Bitmap bitmap = (currentFrame != null) ? currentFrame.getFrameBitmap() : null;
            if (bitmap == null || bitmap.isRecycled()) { return; }
            int width = bitmap.getWidth(); int height = bitmap.getHeight();
            if (width <= 0 || height <= 0) { return; }
            float aspectRatio = (float) width / (float) height;
            if (aspectRatio <= 0f) { return; }
            oriCanvasAspectRatio = aspectRatio;
            if (mCropFragment != null) { mCropFragment.updateOriRatio(aspectRatio); }
        } catch (Throwable ignored) { }
    }

    /**
     * Restores the export size, then selects the nearest preset size for the label. Example: width
     * 1000 is 40 from 960 and 24 from 1024, so 1024 is chosen; on a tie the smaller size wins
     * because the comparison is strict.
     */
    public void restoreExportGifSizeFromProject(int exportGifWidth, int exportGifHeight) {
        if (exportGifWidth <= 0 || exportGifHeight <= 0) { return; }
        exportW = exportGifWidth; exportH = exportGifHeight;
        if (frameManager != null) { frameManager.setGifSize(exportW, exportH); }
        int[] imageSizes = new int[]{320, 960, 1024, 1280}; int bestSize = imageSizes[0]; int minDiff = Math.abs(exportW - bestSize);
        for (int i = 1; i < imageSizes.length; i++) { int diff = Math.abs(exportW - imageSizes[i]); if (diff < minDiff) { minDiff = diff; bestSize = imageSizes[i]; } }
        imageSize = bestSize;
        if (tvSelectedSize != null) { tvSelectedSize.setText(String.valueOf(bestSize)); }
    }

    public void updateResolutionLabel() { }

    /**
     * Exports frames [startIndex, endIndex) to outputFile. A main-thread snapshot supplies sticker
     * overlays and canvas size. Each frame is rendered, composited and written as a BMP listed in
     * an ffconcat file, and FFmpeg then encodes with a palette pass and a palette-use pass.
     * Progress runs 0 to 60 while rendering and rises to 80 after encoding. It returns the temp
     * dir only when keepTmpDir is set.
     */
    public final File exportGifFile(File outputFile, List<GifFrame> frames, int startIndex, int endIndex,
                                    int outputWidth, int outputHeight, boolean keepTmpDir) throws IOException, InterruptedException {
        int totalFrames = frames.size();
        // Indexes are clamped and swapped so reversed input still gives a valid range.
        int fromIndex = Math.max(0, Math.min(startIndex, totalFrames));
        int toIndex = Math.max(0, Math.min(endIndex, totalFrames));
        if (toIndex < fromIndex) { int tmp = fromIndex; fromIndex = toIndex; toIndex = tmp; }
        int selectedFrames = toIndex - fromIndex;
        if (selectedFrames <= 0) { throw new IllegalStateException("没有可导出的帧"); }

        final ExportSnapshot[] snapHolder = new ExportSnapshot[1];
        CountDownLatch latch = new CountDownLatch(1);
        // The snapshot must be taken on the main thread; this worker waits up to 3 seconds and
        // fails rather than blocking forever.
        mainHandler.post(new SnapshotTask(this, totalFrames, snapHolder, latch));
        boolean acquired = latch.await(3L, TimeUnit.SECONDS); if (!acquired) { throw new IllegalStateException("无法获取导出快照（主线程繁忙），请稍后重试"); }
        ExportSnapshot snapshot = snapHolder[0]; if (snapshot == null) { throw new IllegalStateException("无法获取导出快照（主线程繁忙），请稍后重试"); }

        ArrayList<OverlayFrame> overlayFrames = snapshot.overlays;
        int snapshotCanvasWidth = snapshot.canvasWidth > 0 ? snapshot.canvasWidth : outputWidth;
        int snapshotCanvasHeight = snapshot.canvasHeight > 0 ? snapshot.canvasHeight : outputHeight;

        float playbackSpeed; try { playbackSpeed = (playbackController != null) ? playbackController.getSpeedMultiplier() : 1f; } catch (Throwable t) { playbackSpeed = 1f; }
        float safeSpeed = (playbackSpeed <= 0f) ? 1f : playbackSpeed;

        // fit the editor canvas into the output
        float scaleX = (outputWidth * 1f) / snapshotCanvasWidth; float scaleY = (outputHeight * 1f) / snapshotCanvasHeight;
        // Example: a 1000x500 canvas into 320x320 gives fitScale min(0.32, 0.64) = 0.32 and
        // offsetY (320 - 160) / 2 = 80.
        float fitScale = Math.min(scaleX, scaleY);
        float offsetX = (outputWidth - snapshotCanvasWidth * fitScale) / 2f; float offsetY = (outputHeight - snapshotCanvasHeight * fitScale) / 2f;
        // maps the rendered output-sized frame back into editor canvas coordinates
        Matrix exportMatrix = new Matrix();
        if (snapshotCanvasWidth > 0 && snapshotCanvasHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            // Uses max, so the output-sized render covers the whole canvas and the excess is
            // clipped. With 1000x500 into 320x320 the scale is 3.125, offsetX 0 and offsetY -250.
            float cropScale = Math.max((float) snapshotCanvasWidth / outputWidth, (float) snapshotCanvasHeight / outputHeight);
            float cropOffsetX = (snapshotCanvasWidth - outputWidth * cropScale) / 2f; float cropOffsetY = (snapshotCanvasHeight - outputHeight * cropScale) / 2f;
            exportMatrix.postScale(cropScale, cropScale); exportMatrix.postTranslate(cropOffsetX, cropOffsetY);
        }
        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // The millisecond suffix gives each export its own temp dir.
        File sessionTmpDir = new File(getCacheDir(), "gif_export_tmp_" + System.currentTimeMillis());
        if (!sessionTmpDir.exists() && !sessionTmpDir.mkdirs()) { throw new IllegalStateException("无法创建导出临时目录: " + sessionTmpDir.getAbsolutePath()); }
        File frameSequenceFile = new File(sessionTmpDir, "input.ffconcat");
        AtomicInteger exportProgress = new AtomicInteger(-1);
        SystemClock.uptimeMillis();
        // Pixel and row buffers are sized once and reused for every frame's BMP.
        int[] pixelBuffer = new int[Math.max(1, outputWidth * outputHeight)]; byte[] rowBuffer = new byte[Math.max(4, outputWidth * 4)];
        Bitmap frameBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888); frameBitmap.setHasAlpha(true);
        Canvas frameCanvas = new Canvas(frameBitmap); Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG); bgPaint.setStyle(Paint.Style.FILL); bgPaint.setColor(Color.WHITE);
        RectF safeRect = new RectF(0f, 0f, snapshotCanvasWidth, snapshotCanvasHeight); RectF tmpRect = new RectF();
        try {
            try (BufferedWriter frameListWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(frameSequenceFile)))) {
                frameListWriter.write("ffconcat version 1.0"); frameListWriter.newLine();
                // written counts only frames actually emitted, so file numbers stay contiguous
                // when frames are skipped.
                int bgColor = snapshot.backgroundColor; int written = 0; int progressDenom = Math.max(1, selectedFrames);
                String lastFilePath = null;
                for (int i = fromIndex; i < toIndex; i++) {
                    GifFrame frame = frames.get(i); if (frame == null) continue;
                    Bitmap fb = frame.getFrameBitmap(); if (fb == null || fb.isRecycled()) continue;
                    SystemClock.uptimeMillis();
                    int filterType = frame.getFilterType(); int beautySmooth = frame.getBeautySmooth(); int beautyWhiteSkin = frame.getBeautyWhiteSkin(); float alphaRatio = frame.getAlphaRatio();
                    Bitmap filteredBitmap = renderFrameToBitmap(fb, outputWidth, outputHeight, filterType, beautySmooth, beautyWhiteSkin, alphaRatio);
                    SystemClock.uptimeMillis();
                    if (filteredBitmap.isRecycled()) { throw new IllegalStateException("渲染底图失败 dp=" + i); }
                    SystemClock.uptimeMillis();
                    // SRC fills the whole bitmap with the background, alpha included, so nothing
                    // carries over from the previous frame.
                    frameCanvas.drawColor(bgColor, PorterDuff.Mode.SRC);
                    frameCanvas.save(); frameCanvas.translate(offsetX, offsetY); frameCanvas.scale(fitScale, fitScale);
                    frameCanvas.clipRect(0f, 0f, snapshotCanvasWidth, snapshotCanvasHeight);
                    boolean isBgTransparent = Color.alpha(bgColor) == 0;
                    // Under a transparent background, a partly faded frame gets white painted
                    // beneath its mapped area, clipped to the canvas.
                    if (isBgTransparent && frame.getAlphaRatio() < 0.999f) { try {
                        float sw = fb.getWidth(); float sh = fb.getHeight();
                        if (sw > 0 && sh > 0) {
                            float scale = Math.min((outputWidth * 1f) / sw, (outputHeight * 1f) / sh);
                            float scaledW = sw * scale; float scaledH = sh * scale;
                            float left = (outputWidth - scaledW) / 2f; float top = (outputHeight - scaledH) / 2f;
                            tmpRect.set(left, top, left + scaledW, top + scaledH); exportMatrix.mapRect(tmpRect);
                            if (tmpRect.intersect(safeRect)) { frameCanvas.drawRect(tmpRect, bgPaint); }
                        }
                    } catch (Throwable ignored) { } }
                    frameCanvas.drawBitmap(filteredBitmap, exportMatrix, drawPaint);
                    filteredBitmap.recycle();
                    // Each overlay is drawn only for frames inside its half-open range
                    // [startIndex, endIndex).
                    for (int oi = 0; oi < overlayFrames.size(); oi++) { OverlayFrame overlay = overlayFrames.get(oi); if (overlay == null) continue; if (i < overlay.startIndex || i >= overlay.endIndex) continue; Bitmap overlayBitmap = overlay.bitmap; if (!overlayBitmap.isRecycled()) { frameCanvas.drawBitmap(overlayBitmap, overlay.matrix, drawPaint); } }
                    frameCanvas.restore();
                    SystemClock.uptimeMillis();
                    written++;
                    File framePng = new File(sessionTmpDir, String.format(Locale.US, "frame_%06d.bmp", written));
                    SystemClock.uptimeMillis();
                    writeBitmapBmp(frameBitmap, framePng, pixelBuffer, rowBuffer);
                    SystemClock.uptimeMillis();
                    // Rendering uses 0 to 60 percent; the 3rd of 10 frames gives 18. Progress is
                    // posted only when it rises.
                    int progressInLoop = (int) ((i - fromIndex + 1) * 60L / progressDenom); if (progressInLoop > 60) { progressInLoop = 60; }
                    int prevProgress = exportProgress.get(); if (progressInLoop > prevProgress) { exportProgress.set(progressInLoop); postExportProgress(progressInLoop); }
                    // Missing durations default to 100 ms, then are divided by speed with a 10 ms
                    // floor; 100 ms at speed 2 gives "duration 0.050".
                    long frameDuration = frame.getDuration(); if (frameDuration <= 0L) { frameDuration = 100L; }
                    double adjusted = (double) frameDuration / safeSpeed; try { frameDuration = Math.max(10L, Math.round(adjusted)); } catch (Throwable ignored) { }
                    float durationSec = Math.max(0.01f, frameDuration / 1000f); lastFilePath = framePng.getAbsolutePath();
                    frameListWriter.write("file '" + lastFilePath + "'"); frameListWriter.newLine(); frameListWriter.write(String.format(Locale.US, "duration %.3f", durationSec)); frameListWriter.newLine();
                }
                if (written <= 0) { throw new IllegalStateException("没有成功写出任何帧"); }
                // concat demuxer ignores the last duration unless the final file is repeated
                if (lastFilePath != null) { frameListWriter.write("file '" + lastFilePath + "'"); frameListWriter.newLine(); }
                frameListWriter.flush();
            }
        } catch (Throwable t) {
            try { if (!frameBitmap.isRecycled()) { frameBitmap.recycle(); } } catch (Throwable ignored) { }
            try { deleteRecursively(sessionTmpDir); } catch (Throwable ignored) { }
            throw t;
        }
        try { if (!frameBitmap.isRecycled()) { frameBitmap.recycle(); } } catch (Throwable ignored) { }

        // The total output time is recomputed with the same duration rules and used to scale
        // FFmpeg's progress.
        long totalOutputMs = 0L; for (int i = fromIndex; i < toIndex; i++) { GifFrame frame = frames.get(i); if (frame == null) continue; long frameDuration = frame.getDuration(); if (frameDuration <= 0L) { frameDuration = 100L; } double adjusted = (double) frameDuration / safeSpeed; try { frameDuration = Math.max(10L, Math.round(adjusted)); } catch (Throwable ignored) { } totalOutputMs += frameDuration; }
        if (totalOutputMs <= 0L) { totalOutputMs = Math.max(1L, selectedFrames * 100L); }
        if (exportProgress.get() < 60) { exportProgress.set(60); postExportProgress(60); }
        String concatAbsPath = frameSequenceFile.getAbsolutePath(); File paletteFile = new File(sessionTmpDir, "palette.png");
        boolean bgTransparentCanvas = Color.alpha(snapshot.backgroundColor) == 0;
        // When the background is transparent, the palette reserves a slot for transparency.
        String paletteVf = "palettegen=stats_mode=full".concat(bgTransparentCanvas ? ":reserve_transparent=1" : "");
        // -safe 0 is needed because the concat list uses absolute paths.
        String concatInputArgs = "-f concat -safe 0 -i \"" + concatAbsPath + "\"";
        // One progress callback for each FFmpeg pass, sharing the same counter.
        FfmpegProgressCallback p1 = new FfmpegProgressCallback(this, totalOutputMs, exportProgress, 0);
        FfmpegProgressCallback p2 = new FfmpegProgressCallback(this, totalOutputMs, exportProgress, 1);
        try {
            // The second pass applies the palette with Bayer dithering, and pixels with alpha
            // below 128 become transparent.
            long paletteMs = GifFfmpegPaletteEncoder.encodeTwoPassPalette(concatInputArgs, paletteFile, outputFile, paletteVf, "[0:v][1:v]paletteuse=dither=bayer:bayer_scale=5:alpha_threshold=128", 0, p1, p2).paletteMs;
        } catch (Throwable t) { try { deleteRecursively(sessionTmpDir); } catch (Throwable ignored) { } if (t instanceof RuntimeException) throw (RuntimeException) t; throw new IllegalStateException("FFmpeg 合成 GIF 失败: " + t.getMessage(), t); }

        int afterP2 = 80; if (exportProgress.get() < afterP2) { exportProgress.set(afterP2); postExportProgress(afterP2); }
        // The disposal patch is applied only to transparent GIFs, and its failure is only logged.
        if (bgTransparentCanvas) { try { GifFfmpegPaletteEncoder.patchDisposalRestoreToBackgroundWithTransparentBg(outputFile); } catch (Throwable pe) { Log.w(TAG, "patchGifDisposalRestoreToBackgroundWithTransparentBg failed", pe); } }
        // Stops at 99 when the temp dir is kept, leaving the last step to the caller.
        int endpoint = keepTmpDir ? 99 : 100; if (exportProgress.get() < endpoint) { exportProgress.set(endpoint); postExportProgress(endpoint); }
        if (!keepTmpDir) { try { deleteRecursively(sessionTmpDir); } catch (Throwable ignored) { } }
        if (!outputFile.exists() || outputFile.length() <= 0L) { throw new IllegalStateException("FFmpeg 输出文件异常: " + outputFile.getAbsolutePath()); }
        return keepTmpDir ? sessionTmpDir : null;
    }

    /**
     * Writes an uncompressed 32-bit BMP: a 14-byte file header, a 40-byte info header, then BGRA
     * rows from the bottom up. Example: 320x213 gives 272640 bytes of pixels and a 272694-byte
     * file.
     */
    public static void writeBitmapBmp(Bitmap bitmap, File output, int[] tmpPixels, byte[] tmpRow) throws IOException {
        if (bitmap.isRecycled()) throw new IllegalStateException("bitmap is null/recycled");
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w <= 0 || h <= 0) throw new IllegalStateException("invalid bitmap size: " + w + "x" + h);
        if (tmpPixels.length < w * h) throw new IllegalArgumentException("argbBuffer too small");
        if (tmpRow.length < w * 4) throw new IllegalArgumentException("bgraRowBuffer too small");
        File dir = output.getParentFile(); if (dir != null && !dir.exists()) dir.mkdirs();
        bitmap.getPixels(tmpPixels, 0, w, 0, 0, w, h);
        int rowBytes = w * 4; int imageSize = w * h * 4; int fileSize = imageSize + 54;
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output), 256 * 1024)) {
            // File header: signature, total size, two reserved zero shorts, and pixel data offset
            // 54.
            out.write('B'); out.write('M'); writeIntLe(out, fileSize); writeShortLe(out, 0); writeShortLe(out, 0); writeIntLe(out, 54);
            // Info header: size 40, positive height (which means rows are stored bottom up), 1
            // plane, 32 bits, no compression, image size, then zeros for resolution and colour
            // counts.
            writeIntLe(out, 40); writeIntLe(out, w); writeIntLe(out, h); writeShortLe(out, 1); writeShortLe(out, 32); writeIntLe(out, 0); writeIntLe(out, imageSize); writeIntLe(out, 0); writeIntLe(out, 0); writeIntLe(out, 0); writeIntLe(out, 0);
            for (int y = h - 1; y >= 0; y--) {
                int rowOffset = y * w; for (int x = 0; x < w; x++) {
                    int argb = tmpPixels[rowOffset + x]; int idx = x << 2;
                    // Splits each ARGB int into bytes in B, G, R, A order.
                    tmpRow[idx] = (byte) (argb & 0xFF); tmpRow[idx + 1] = (byte) ((argb >> 8) & 0xFF); tmpRow[idx + 2] = (byte) ((argb >> 16) & 0xFF); tmpRow[idx + 3] = (byte) ((argb >> 24) & 0xFF);
                }
                out.write(tmpRow, 0, rowBytes);
            }
            out.flush();
        }
    }

    /**
     * Writes the low byte first (little endian).
     */
    public static void writeIntLe(BufferedOutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    /**
     * Writes only the low byte followed by a zero byte; the callers pass 0, 1 and 32.
     */
    public static void writeShortLe(BufferedOutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write(0);
    }

    /**
     * Does nothing unless the path is an existing directory; individual delete failures are
     * ignored.
     */
    public static void deleteRecursively(File dir) {
        if (!dir.exists() || !dir.isDirectory()) { return; }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) { deleteRecursively(child); } else { child.delete(); }
            }
        }
        dir.delete();
    }

    /**
     * Draws the current frame into the main sticker unless the render key matches the last draw;
     * in that case only the index, sticker visibility and crop matrices are refreshed. It reuses
     * the main bitmap when it has the same size and is mutable, and otherwise installs a new main
     * sticker. Non-default filter, beauty or alpha values then queue a background filter task.
     */
    public void updateCurrentFrameDisplay() {
        GifFrame currentFrame = frameManager.getCurrentFrame(); if (currentFrame == null) { return; }
        if (mainImage == null) { return; }
        int displayIndex = frameManager.getCurrentFrameIndex();
        Bitmap frameBitmap = currentFrame.getFrameBitmap(); if (frameBitmap == null) { return; }
        int width; int height;
        // During export, frames are drawn at the export size so they match the output; off-screen
        // views fall back to the export or GIF size.
        if (exporting && exportW > 0 && exportH > 0) { width = exportW; height = exportH; }
        else { width = mainImage.getWidth(); height = mainImage.getHeight(); if (width <= 0 || height <= 0) { width = (exportW > 0) ? exportW : frameManager.getGifWidth(); height = (exportH > 0) ? exportH : frameManager.getGifHeight(); } }
        String cropSig; if (!cropEnabled) { cropSig = "|crop=off"; } else if (cropSuspendedForTool) { cropSig = "|crop=suspend"; } else { RectF cr = cropRect; cropSig = "|crop=" + cr.left + "," + cr.top + "," + cr.right + "," + cr.bottom + "|base=" + cropBaseAspect; }
        // The bitmap's identity hash is part of the key, so replacing a frame's bitmap through
        // commit or mirror forces a redraw.
        String bitmapKey = displayIndex + "|" + System.identityHashCode(frameBitmap) + "|" + width + "x" + height + cropSig + "|f=" + currentFrame.getFilterType() + "|bs=" + currentFrame.getBeautySmooth() + "|bw=" + currentFrame.getBeautyWhiteSkin() + "|a=" + currentFrame.getAlphaRatio();
        if (bitmapKey.equals(lastRenderKey)) { int selDisplayIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(displayIndex); if (selDisplayIndex >= 0) { currentDisplayFrameIndex = selDisplayIndex; } applyStickerVisibilityForFrame(currentDisplayFrameIndex); applyGifCropMatrices(width, height); return; }
        lastRenderKey = bitmapKey;
        System.identityHashCode(frameBitmap);

        Sticker mainSticker = mainImage.getMainSticker();
        // The reuse path redraws in place, avoiding a new bitmap and sticker for every frame.
        if (mainSticker != null && mainSticker.getCurrentBitmap() != null && !mainSticker.getCurrentBitmap().isRecycled() && mainSticker.getCurrentBitmap().getWidth() == width && mainSticker.getCurrentBitmap().getHeight() == height && mainSticker.getCurrentBitmap().isMutable()) {
            Bitmap current = mainSticker.getCurrentBitmap(); current.eraseColor(Color.TRANSPARENT); Canvas canvas = new Canvas(current); Rect src = cropSourceRectForCrop(frameBitmap, false); int srcW = (src != null) ? src.width() : frameBitmap.getWidth(); int srcH = (src != null) ? src.height() : frameBitmap.getHeight(); float fit = Math.min((width * 1f) / srcW, (height * 1f) / srcH); float dw = srcW * fit; float dh = srcH * fit; float dx = (width - dw) / 2f; float dy = (height - dh) / 2f; RectF dst = new RectF(dx, dy, dx + dw, dy + dh); canvas.drawBitmap(frameBitmap, src, dst, bitmapPaint); mainImage.invalidate();
        } else {
            // A new type "0" sticker becomes the main sticker whenever sizes differ or the old
            // bitmap cannot be reused.
            Bitmap base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); base.setHasAlpha(true); Canvas canvas = new Canvas(base); canvas.drawColor(Color.TRANSPARENT); Rect src = cropSourceRectForCrop(frameBitmap, false); int srcW = (src != null) ? src.width() : frameBitmap.getWidth(); int srcH = (src != null) ? src.height() : frameBitmap.getHeight(); float fit = Math.min((width * 1f) / srcW, (height * 1f) / srcH); float dw = srcW * fit; float dh = srcH * fit; float dx = (width - dw) / 2f; float dy = (height - dh) / 2f; RectF dst = new RectF(dx, dy, dx + dw, dy + dh); canvas.drawBitmap(frameBitmap, src, dst, bitmapPaint); Sticker photoSticker = new Sticker(this, base, "0"); mainImage.setMainSticker(photoSticker);
        }
        // The unfiltered frame is drawn first. The filter task then gets a fresh frameCacheVersion
        // and the original index, so it can be matched against later changes.
        boolean needApplyFilter = (currentFrame.getFilterType() != 0) || (currentFrame.getBeautySmooth() != 0) || (currentFrame.getBeautyWhiteSkin() != 0) || (Math.abs(currentFrame.getAlphaRatio() - 1f) > 0.001f);
        if (needApplyFilter) {
            int version = frameCacheVersion.incrementAndGet(); int filterType = currentFrame.getFilterType(); int beautySmooth = currentFrame.getBeautySmooth(); int beautyWhiteSkin = currentFrame.getBeautyWhiteSkin(); float alphaRatio = currentFrame.getAlphaRatio();
            exportExecutor.execute(new FrameFilterTask(this, frameBitmap, width, height, filterType, beautySmooth, beautyWhiteSkin, alphaRatio, version, displayIndex));
        }
        int selDisplayIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(displayIndex);

        if (selDisplayIndex >= 0) { currentDisplayFrameIndex = selDisplayIndex; }
        // Crop matrices are applied before visibility, matching the cached branch above but in the
        // opposite order.
        applyGifCropMatrices(width, height);
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    /**
     * Shows the count and duration of the clamped selection at the current speed. Example: 3
     * frames of 100 ms at speed 2 give "3张/150ms", and 30 such frames give "1.5s".
     */
    public void updateGifInfo() {
        if (gifInfoText == null || frameManager == null) { return; }
        List<GifFrame> frames = frameManager.getSelectedFrames(); int total = frames.size(); ensureSelectionRange(total);
        int s = Math.max(0, Math.min(selectionStartIndex, total)); int e = Math.max(0, Math.min(selectionEndIndex, total)); if (e < s) { int tmp = s; s = e; e = tmp; }
        int count = Math.max(0, e - s); long durationMs = 0; for (int i = s; i < e; i++) { durationMs += frames.get(i).getDuration(); }
        float speed = (playbackController != null) ? playbackController.getSpeedMultiplier() : 1f; if (speed <= 0f) { speed = 1f; }
        double adjusted = durationMs / (double) speed; if (adjusted < 0) adjusted = 0;
        String durationText; if (adjusted < 1000.0) { durationText = (long) Math.ceil(adjusted) + "ms"; } else { durationText = String.format(Locale.getDefault(), "%.1fs", adjusted / 1000.0); }
        gifInfoText.setText(String.format(Locale.getDefault(), "%d张/%s", count, durationText));
    }

    /**
     * Each slot prefers the thumbnail, then the edited bitmap, then the frame bitmap. Null entries
     * are kept so timeline indexes match frame indexes. It then fills the selection, info text and
     * tracks.
     */
    public void updateFrameTimelineView() {
        if (timelineView == null) { return; }
        List<GifFrame> gifFrames = frameManager.getSelectedFrames(); ArrayList<Bitmap> frames = new ArrayList<>();
        for (int i = 0; i < gifFrames.size(); i++) {
            GifFrame f = gifFrames.get(i); Bitmap b = null;
            if (f != null) {
                b = f.getThumbnailBitmap();
                if (b == null) { b = f.getEditedBitmap(); }
                if (b == null) { b = f.getFrameBitmap(); }
            }
            frames.add(b);
        }
        timelineView.setFrames(frames, 1000L);
        ensureSelectionRange(frames.size());
        updateGifInfo(); syncTimelineTracksFromStickerManager();
    }

}
