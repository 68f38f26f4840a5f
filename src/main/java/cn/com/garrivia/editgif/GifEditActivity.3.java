package cn.com.garrivia.editgif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.databinding.LayoutGifEditControlsBinding;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.editgif.video.toolbox.GifVideoFrameExtractor;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

import com.yanzhenjie.permission.AndPermission;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class GifEditActivity extends EditImageActivity implements
    FrameEditHost,
    GifFrameManager.OnFrameChangedListener,
    GifPlaybackController.OnPlaybackStateChangedListener {

    protected GifFrameManager frameManager;
    private Uri gifUri;
    protected int gifTemplateSourceTypeForSave = 10;
    private View gifControlsContainer;
    private LayoutGifEditControlsBinding gifControlsBinding;

    private FrameTimelineEditorView frameTimelineView;

    private TextView btnPlayDirection;
    private ImageButton btnPlayPause;
    private ImageView ivAddImage;
    private ImageView ivFrameSelect;
    private GifLoadingDialog loadingDialog;
    private GifPlaybackController playbackController;
    private SeekBar seekBarSpeed;
    private TextView tvSpeedLabel;

    private TextView tvGifInfo;

    /**
     * Keyed by identity so each sticker instance maps to its own track regardless of how Sticker
     * defines equality.
     */
    private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
    private boolean isReverseMode = false;

    /**
     * Bumped for each new load; background work captures the value at start and compares it before
     * every hand-off, so results of an abandoned load are discarded instead of overwriting the
     * current session.
     */
    private final AtomicInteger loadToken = new AtomicInteger(0);

    @Nullable
    @SuppressWarnings("deprecation")
    private static <T extends Parcelable> T getParcelableExtraLegacy(Intent intent, String key) {
        return intent.getParcelableExtra(key);
    }

    public static void callMergeImageTask(GifEditActivity activity) {
        activity.mergeImageTask();
    }

    public static void callDispatchFocusStickerChanged(GifEditActivity activity, Sticker sticker) {
        activity.dispatchFocusStickerChangedToActiveTool(sticker);
    }

    /**
     * A new intent clears the previous session first; the source type decides which extra is read
     * and which loader runs, and an unsupported or unreadable type falls back to GIF.
     */
    private void handleStartIntent(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }

        if (isNewIntent) {
            resetForNewSession();
        }

        // 10 is the GIF source, 11 a video and 12 a list of images, matching the branches below.
        int sourceType = 10;
        int requestedType = 0;
        try {
            requestedType = intent.getIntExtra("source_type", 10);
        } catch (Throwable ignored) {
        }
        if (EditGifConstants.isSupportedSource(requestedType)) {
            sourceType = requestedType;
        }
        // Kept so saving can tell which kind of source the frames came from.
        gifTemplateSourceTypeForSave = sourceType;

        // A null list from a failed read is still passed on; the loader handles it.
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

        try {
            gifUri = getParcelableExtra(intent, "gif_uri", Uri.class);
        } catch (Throwable ignored) {
            gifUri = null;
        }
        loadGif();
    }

    /**
     * True when the frame has any filter, beauty setting or an alpha other than 1, compared with a
     * small tolerance for float error.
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
        activity.onGifCropThumbnailsRebuilt(token);
    }

    public static void callEnsureCurrentFrameInOverlayRange(GifEditActivity activity, boolean alignToStartFrame) {
        activity.ensureCurrentFrameInOverlayRange(alignToStartFrame);
    }

    /**
     * Inserts the GIF controls below the workspace and re-anchors the workspace bottom to them;
     * the controls are added to the parent before the workspace refers to their id.
     */
    private void initGifViews() {
        ConstraintLayout parent = null;
        if (rlWorkSpace != null && rlWorkSpace.getParent() instanceof ConstraintLayout) {
            parent = (ConstraintLayout) rlWorkSpace.getParent();
        }
        // Without a ConstraintLayout parent no controls are created, so the fields set below stay
        // null.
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
        controlsParams.topToBottom = rlWorkSpace.getId();
        controlsParams.bottomToTop = cn.com.garrivia.editimage.R.id.imageBottomLine;
        controlsParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        controlsParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        controlsRoot.setLayoutParams(controlsParams);
        parent.addView(controlsRoot);

        // The bottom gallery is raised so the new controls never draw over it.
        if (bottomGallery != null) {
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
            frameTimelineView.setOnUserTouchDownListener(new TimelineTouchDownListener(this, 2));
        }
        if (mainImageLayout != null) {
            mainImageLayout.setOnStickerCountChangedListener(new StickerCountChangedListener(this));
            mainImageLayout.setOnStickerChangedListener(new StickerChangedListener(this));
            mainImageLayout.setOnFocusClearedListener(new FocusClearedListener(this));
        }

        FrameSelectClickListener frameSelectClickListener = new FrameSelectClickListener(this);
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
            btnPlayPause.setOnClickListener(new PlayPauseClickListener(this));
        }
        if (frameTimelineView != null) {
            frameTimelineView.setListener(new TimelineListener(this));
        }
        if (btnPlayDirection != null) {
            btnPlayDirection.setText(isReverseMode ? R.string.play_reverse : R.string.play_forward);
            btnPlayDirection.setOnClickListener(new PlayDirectionClickListener(this));
        }

        // Progress 50 of 100 is the neutral midpoint the speed listener starts from.
        seekBarSpeed.setMax(100);
        seekBarSpeed.setProgress(50);
        seekBarSpeed.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    /**
     * The playback controller wraps the same frame manager, so both see one frame list.
     */
    private void initManagers() {
        frameManager = new GifFrameManager();
        frameManager.addFrameChangedListener(this);
        playbackController = new GifPlaybackController(frameManager);
        playbackController.addPlaybackStateChangedListener(this);
    }

    /**
     * Frame selection needs at least one loaded frame; any error counts as not ready.
     */
    private boolean isFrameDataReadyForFrameSelect() {
        try {
            return frameManager != null && frameManager.getFrameCount() > 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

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
        return newWorkerThread(runnable);
    }

    public static void callEnsureCurrentFrameInStickerTrackRange(GifEditActivity activity, StickerTrack track) {
        activity.ensureCurrentFrameInStickerTrackRange(track);
    }

    public static void callGifFramesLoaded(GifEditActivity activity, int token, ArrayList frames, ArrayList durations) {
        activity.onGifFramesLoaded(token, frames, durations);
    }

    public static void callEnsureExportRangeInit(GifEditActivity activity, int frameCount) {
        activity.ensureExportRangeInit(frameCount);
    }

    public static void callImageFramesLoaded(GifEditActivity activity, List frames, int token) {
        activity.onImageFramesLoaded(frames, token);
    }

    public static void callOpenFrameSelectIfReady(GifEditActivity activity) {
        activity.openFrameSelectIfReady();
    }

    /**
     * Runs on the UI thread for an export running elsewhere; the latch is counted down in finally
     * so the waiting thread is released even when building the snapshot throws, though the holder
     * then stays unset.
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

            int backgroundColor = 0;
            try {
                if (mainImageLayout != null && mainImageLayout.getBackground() instanceof ColorDrawable) {
                    backgroundColor = ((ColorDrawable) mainImageLayout.getBackground()).getColor();
                    // A fully transparent background is treated as no background.
                    if (Color.alpha(backgroundColor) == 0) {
                        backgroundColor = 0;
                    }
                }
            } catch (Throwable ignored) {
                backgroundColor = 0;
            }

            ArrayList<ExportStickerLayer> layers = new ArrayList<>();
            // A failure while collecting stickers keeps the layers gathered so far
            try {
                List<Sticker> stickerList = StickerManager.getInstance().getStickerList();
                if (stickerList != null) {
                    for (Sticker sticker : stickerList) {
                        // The main image sticker and eraser-mode stickers are not exported as
                        // layers.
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
                        Matrix matrix = new Matrix();
                        try {
                            matrix.set(sticker.getMatrix());
                        } catch (Throwable ignored) {
                        }

                        // A sticker with no track covers every frame, [0, frameCount).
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
                                // An empty or inverted range is widened to one frame; when
                                // startFrame equals frameCount it stays empty.
                                if (endFrame <= startFrame) {
                                    endFrame = Math.min(frameCount, startFrame + 1);
                                }
                            }
                        } catch (Throwable ignored) {
                            startFrame = 0;
                            endFrame = frameCount;
                        }

                        layers.add(new ExportStickerLayer(bitmap, matrix, startFrame, endFrame,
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

    private void onVideoStoragePermissionDenied(String[] permissions, List<String> deniedPermissions) {
        Toast.makeText(this, R.string.storage_permission_required_for_video, Toast.LENGTH_SHORT).show();
        // When the user chose never to ask again, the system settings screen is opened since the
        // prompt cannot be shown.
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
     * Runs on the UI thread with the list built by the worker; a stale token, a finishing or
     * destroyed activity drops the result and recycles every bitmap here, because nothing else
     * will ever own them.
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

        // The aspect ratio comes from the first frame; a zero height is skipped to avoid dividing
        // by zero.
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

        // Starts with every third frame selected.
        frameManager.selectFramesByInterval(3);
        updateFrameTimelineView();
        updateResolutionLabel();
        updateGifInfo();
        ensureDefaultCanvasOriginalRatioAndThen(new GifEditRunnable(this, 6));
    }

    /**
     * Only the current load reports failure, and it closes the screen after showing the reason.
     */
    private void onVideoConversionFailed(int token, Exception e) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        Toast.makeText(this, getString(R.string.video_conversion_failed_with_reason, e.getMessage()), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void extractVideoFrames(Uri videoUri, int token) {
        File framesDir = null;
        try {
            String videoPath = GifVideoFrameExtractor.getReadableVideoPath(this, videoUri);
            if (videoPath == null || videoPath.isEmpty()) {
                throw new IllegalStateException(getString(R.string.unable_to_get_video_path));
            }

            int videoDuration = 0;

            // Content URIs need the context form of setDataSource; other URIs use the readable
            // file path.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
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

                // A missing or non-positive duration stops the load here, after the retriever is
                // released by finally.
                if (videoDuration <= 0) {
                    throw new IllegalStateException(getString(R.string.unable_to_get_video_duration));
                }
            } finally {
                retriever.release();
            }

            ensureVideoDurationWithinLimit(videoDuration);
            // The limit check may take time, so a newer load is tested for before starting the
            // costly extraction.
            if (token != loadToken.get()) return;

            GifVideoFrameExtractor.AutoExtractParams params = GifVideoFrameExtractor.computeAutoExtractParamsByMaxFrames(videoDuration);
            double fps = params.fps;
            long expectedIntervalMs = params.expectedIntervalMs;

            postToUi(new GifEditRunnable(this, 4));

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
                // Example: a 10000 ms video that yields 40 files gives 250 ms per frame; the floor
                // of 1 ms keeps a very short video with many files from getting zero-length
                // frames.
                expectedIntervalMs = Math.max(1L, Math.round(videoDuration * 1.0 / bmpFiles.length));
            }

            // A newer load started during extraction; the temporary frame files are removed before
            // giving up so they do not pile up.
            if (token != loadToken.get()) {
                if (framesDir != null && framesDir.exists()) {
                    deleteDirectory(framesDir);
                }
                return;
            }

            postToUi(new GifEditRunnable(this, 5));

            ArrayList<Bitmap> frames = new ArrayList<>(bmpFiles.length);
            ArrayList<Long> durations = new ArrayList<>(bmpFiles.length);

            for (int i = 0; i < bmpFiles.length; i++) {
                // Checked before each decode so a superseded load stops early, recycling what it
                // has decoded and deleting the frame files.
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
                // Files that fail to decode are skipped together with their duration, so frames
                // and durations stay the same length.
                if (bmp != null) {
                    frames.add(bmp);
                    durations.add(expectedIntervalMs);
                }
            }

            if (framesDir != null && framesDir.exists()) {
                deleteDirectory(framesDir);
            }

            // Every file failing to decode ends in the error path, which reports and closes the
            // screen instead of showing an empty timeline.
            if (frames.isEmpty()) {
                throw new IllegalStateException(getString(R.string.no_video_frames_extracted));
            }

            postToUi(new FramesResultRunnable(this, token, frames, durations, 1));
        } catch (Exception e) {
            Log.e("GifEditActivity", "loadVideoAndConvert", e);
            // The directory is only known once extraction returned, so cleanup here covers
            // failures after that point.
            if (framesDir != null && framesDir.exists()) {
                try {
                    deleteDirectory(framesDir);
                } catch (Throwable ignored) {}
            }
            postToUi(new LoadErrorRunnable(this, token, e, 1));
        }
    }
}
