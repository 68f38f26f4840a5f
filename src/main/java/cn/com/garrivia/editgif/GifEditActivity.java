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

public class GifEditActivity extends EditImageActivity
        implements FrameEditHost, GifFrameManager.OnFrameChangedListener,
        GifPlaybackController.OnPlaybackStateChangedListener {
    private final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(3));

    private final AtomicInteger loadToken = new AtomicInteger(0);
    private boolean isExporting = false;
    private boolean isReverseMode = false;

    private FrameTimelineEditorView frameTimelineView;

    protected int gifTemplateSourceTypeForSave = 10;

    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1; // -1: export range not initialized yet
    private long exportStartMsRaw = 0;
    private long exportEndMsRaw = -1; // -1: export range not initialized yet

    protected GifFrameManager frameManager;
    private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    private final GifTemplateSerializer gifTemplateSerializer = new GifTemplateSerializer();

    protected int exportW = 320;
    protected int exportH = 320;
    protected int currentDisplayFrameIndex = 0;
    private boolean isProgrammaticTimelineScroll = false;

    /**
     * Bakes the on-screen edits into the current frame's bitmap. The export size is the larger of
     * the layout width and the GIF width, falling back to the GIF width or 320 when both are
     * non-positive.
     */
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
     * Moves the playhead into the export range [exportStartFrame, exportEndFrameExclusive) over
     * selected frames, snapping to its last frame when preferEnd is set, otherwise its first; does
     * nothing when there are no frames or the range is empty.
     */
    private void ensureCurrentFrameInOverlayRange(boolean preferEnd) {
        if (frameManager == null || frameTimelineView == null) {
            return;
        }
        int totalFrames = frameManager.getSelectedFrames().size(); // 使用selectedFrames
        ensureExportRangeInit(totalFrames);
        int startFrame = Math.max(0, Math.min(exportStartFrame, totalFrames));
        int endFrameExclusive = Math.max(0, Math.min(exportEndFrameExclusive, totalFrames));
        // A reversed range is swapped rather than rejected, so the two bounds may be stored in
        // either order.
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
            int originalIndex = frameManager.getOriginalIndexFromSelectedDisplayIndex(targetDisplayIndex);
            // A negative original index means the display index could not be mapped, so the
            // playhead is left unchanged.
            if (originalIndex >= 0) {
                currentDisplayFrameIndex = targetDisplayIndex;
                frameManager.setCurrentFrameIndex(originalIndex);
            }
        }
        // The flag marks the scroll as code-driven so timeline scroll listeners can tell it from a
        // user drag; it must be reset afterwards or later user scrolls would be misread.
        isProgrammaticTimelineScroll = true;
        scrollTimelineForPlaybackFrame(targetDisplayIndex, true);
        isProgrammaticTimelineScroll = false;
    }
    private void ensureCurrentFrameInStickerTrackRange(StickerTrack track) {
        if (track == null || frameManager == null || frameTimelineView == null) {
            return;
        }
        java.util.List<GifFrameBean> frames = frameManager.getSelectedFrames(); // 使用selectedFrames
        int totalFrames = frames != null ? frames.size() : 0;
        if (totalFrames <= 0) {
            return;
        }
        // Track times map to frame slots of 1000 ms each; the end is rounded up so a partial
        // second still includes its frame: 0..2500 ms gives frames [0, 3).
        int startFrame = (int) Math.max(0L, track.getDesiredStartMs() / 1000L);
        int endFrameExclusive = (int) Math.max(0L, (track.getDesiredEndMs() + 999L) / 1000L);
        startFrame = Math.max(0, Math.min(startFrame, totalFrames - 1));
        // The range is clamped to at least one frame so a track always covers some frame the
        // playhead can jump to.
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
        isProgrammaticTimelineScroll = true;
        try {
            frameTimelineView.scrollToFrameCentered(displayIndex, true);
        } catch (Throwable ignore) {
        }
        isProgrammaticTimelineScroll = false;
    }
    /**
     * exportEndFrameExclusive below zero is the "not initialized" marker; the first call sets the
     * range to all frames and the raw ms bounds to match.
     */
    private void ensureExportRangeInit(int totalFrames) {
        if (exportEndFrameExclusive < 0) {
            exportStartFrame = 0;
            exportEndFrameExclusive = Math.max(0, totalFrames);
            exportStartMsRaw = 0;
            exportEndMsRaw = frameToTrackTickMs(exportEndFrameExclusive);
        }
    }
    private void doLoadVideoAndConvert(Uri videoUri) {
        // Each import takes a new token so the background task can tell whether a newer load has
        // superseded it.
        final int token = loadToken.incrementAndGet();
        showLoading(getString(R.string.importing_video));
        backgroundExecutor.execute(new GifEditActionRunnable(this, videoUri, token, 4));
    }
    public static void setReverseMode(GifEditActivity activity, boolean isReverseMode) {
        activity.isReverseMode = isReverseMode;
    }
    private void ensureVideoDurationWithinLimit(long durationMs) {
        int maxSeconds = 15;
        if (maxSeconds <= 0) {
            maxSeconds = 1;
        }
        // Throws with a localized message when durationMs exceeds 15 s; exactly 15000 ms is
        // allowed.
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
    private void exportGifAndOpenConfirm() {
        // The export size is taken from the canvas before the background task starts, so the task
        // reads the final dimensions.
        syncExportGifSizeFromCanvas();
        try {
            // Track sync failures are swallowed so export still proceeds with whatever track
            // ranges are already stored.
            syncTimelineTracksFromStickerManager();
            persistAllStickerTrackRangesToSession();
        } catch (Throwable ignore) {
        }
        showLoading(getString(R.string.gif_exporting_compose));
        setLoadingProgressPercent(0);
        isExporting = true;
        backgroundExecutor.execute(new GifEditTask(this, 1));
    }

    private File convertGifToJsonFile() {
        // A non-positive export size falls back to the source GIF's own dimensions.
        int width = exportW > 0 ? exportW : frameManager.getGifWidth();
        int height = exportH > 0 ? exportH : frameManager.getGifHeight();
        long totalMsDuration = frameManager.getSelectedFramesTotalDuration();
        long settingsTimeMillSec = 1000;

        List<Sticker> stickerEntries = StickerManager.getInstance().getStickerList();
        String cacheRoot = getCacheDir().getAbsolutePath();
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

        // A missing or zero-length bundle is treated as a failed save and thrown rather than
        // returned.
        if (zipFile == null || !zipFile.exists() || zipFile.length() <= 0L) {
            Log.e("GifEditActivity", "GIF_TEMPLATE_EXPORT_DATA_EMPTY stage=create_bundle");
            throw new IllegalStateException("GIF template data empty");
        }
        return zipFile;
    }

    /**
     * Returns the union, in preview coordinates, of every frame and sticker box visible inside the
     * outW x outH output over [anchorStartFrame, anchorEndFrameExclusive), clamped to the output;
     * null when any input is missing, a size is non-positive, nothing is visible, or the clamped
     * union is empty.
     */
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
            // Fit-center each frame into the boxW x boxH box: a 640x480 frame in a 320x320 box
            // scales by 0.5 to 320x240 and is offset ty = 40.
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
            // intersect() both tests and clips, so only the part of the frame that lands inside
            // the output counts toward the union before it is mapped into preview space.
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
        List<StickerSnapshot> sps = snapshot.stickerSnapshots;
        if (!sps.isEmpty()) {
            for (int i = 0; i < sps.size(); i++) {
                StickerSnapshot sps1 = sps.get(i);
                if (sps1 == null) continue;
                Bitmap bm = sps1.bitmap;
                if (bm.isRecycled()) continue;
                // A sticker counts only when its own frame span overlaps the anchor range; spans
                // are treated as half-open like the anchor range.
                int anchorStartFrame1 = Math.max(anchorStartFrame, sps1.startFrame);
                int endFrame = Math.min(anchorEndFrameExclusive, sps1.endFrame);
                if (endFrame <= anchorStartFrame1) continue;
                RectF contentRect = new RectF(0, 0, bm.getWidth(), bm.getHeight());
                try {
                    sps1.matrix.mapRect(contentRect);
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
        // Clamping uses output bounds even though the rect is now in preview space, so the result
        // is only meaningful when the preview transform keeps content within 0..outW and 0..outH.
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
    private boolean gifCropEnabled = false;
    private boolean gifCropSuspendForTool = false;
    /**
     * Aspect ratio of the cropped region: base aspect times uvW/uvH, e.g. base 1.0 with uv 0..0.5
     * wide by 0..1 high gives 0.5. Returns 0 when cropping is off or the result is not a finite
     * positive number; the 1e-6 floors keep a collapsed crop from dividing by zero.
     */
    private float computeGifCropCanvasAspectOrZero() {
        if (!gifCropEnabled) return 0f;
        float minX = clamp01(Math.min(gifCropUv.left, gifCropUv.right));
        float maxX = clamp01(Math.max(gifCropUv.left, gifCropUv.right));
        float minY = clamp01(Math.min(gifCropUv.top, gifCropUv.bottom));
        float maxY = clamp01(Math.max(gifCropUv.top, gifCropUv.bottom));
        float uvW = Math.max(1e-6f, maxX - minX);
        float uvH = Math.max(1e-6f, maxY - minY);
        // Base aspect falls back from the stored crop base, to the current canvas, to the original
        // canvas, to 1.
        float base = gifCropBaseCanvasAspect > 0 ? gifCropBaseCanvasAspect : (currentCanvasAspectRatio > 0 ? currentCanvasAspectRatio : (oriCanvasAspectRatio > 0 ? oriCanvasAspectRatio : 1f));
        float out = base * (uvW / uvH);
        return (out > 0 && !Float.isNaN(out) && !Float.isInfinite(out)) ? out : 0f;
    }
    /**
     * Maps the normalized crop (gifCropUv, in base-canvas space) onto srcBmp pixels; returns null
     * for "no crop" — disabled, suspended for a tool unless force is set, empty, or covering the
     * whole bitmap — so callers draw the full bitmap.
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
        // Source wider than the base canvas fills the width with bars top and bottom: srcAspect
        // 2.0 in base 1.0 gives ch = 0.5 and oy = 0.25, so uv y 0.25..0.75 maps to bitmap y 0..1.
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
        // floor/ceil round outward so partially covered pixels stay inside the crop rect.
        int left = (int) Math.floor(cropMinX * bw);
        int right = (int) Math.ceil(cropMaxX * bw);
        int top = (int) Math.floor(cropMinY * bh);
        int bottom = (int) Math.ceil(cropMaxY * bh);
        left = Math.max(0, Math.min(left, bw));
        right = Math.max(0, Math.min(right, bw));
        top = Math.max(0, Math.min(top, bh));
        bottom = Math.max(0, Math.min(bottom, bh));
        if (right <= left || bottom <= top) return null;
        if (left == 0 && top == 0 && right == bw && bottom == bh) return null;
        return new Rect(left, top, right, bottom);
    }
    private Bitmap createStickerTrackThumbnail(Bitmap source) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        // The thumbnail is square at the track row height, with the source fit-centered and
        // transparent margins, e.g. a 200x100 source in 48 px draws 48x24 at oy = 12.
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
        // The sampling step grows with size: step 1 up to 256 px, 2 up to 1024 px, otherwise 4, so
        // bounds may be off by up to step-1 pixels on large bitmaps.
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
                // A pixel counts as content when its alpha byte is non-zero.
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
     * Recursive delete: children go first because File.delete fails on a non-empty directory;
     * individual failures are ignored.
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

    private void dispatchFocusStickerChangedToActiveTool(Sticker sticker) {
        try {
            if (bottomGallery == null) {
                return;
            }
            int currentItem = bottomGallery.getCurrentItem();
            BaseEditFragment activeFragment;
            // Only the tools on gallery pages 2, 7 and 9 receive sticker focus changes; other
            // pages get nothing.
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
}
