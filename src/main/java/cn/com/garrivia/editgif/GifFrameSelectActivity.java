/*
 * Shows the frames held by a frame manager shared from GifEditActivity in a four-column grid where
 * the user selects and drag-reorders them, and imports more frames from images, GIFs and videos
 * picked in a gallery selector. A picked batch is first stored in a static pending slot keyed by
 * an increasing id, so it can still be consumed in onResume if the screen is recreated. One
 * background thread decodes each item into bitmaps with per-frame durations and posts them to the
 * main thread, which appends them to the manager. A parse token, incremented by every new parse
 * and by leaving, lets each stage drop stale work and recycle its bitmaps. Frames imported during
 * the visit are counted and removed from the manager when the screen finishes, unless Complete was
 * pressed with at least one frame selected.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import cn.com.garrivia.editgif.adapter.GifFrameDragCallback;
import cn.com.garrivia.editgif.adapter.GifFrameSelectAdapter;
import cn.com.garrivia.editgif.converter.GifDecoder;
import cn.com.garrivia.editgif.databinding.ActivityGifFrameSelectBinding;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.editgif.video.toolbox.GifVideoFrameExtractor;
import cn.com.garrivia.editgif.view.GifLoadingDialog;
import cn.com.garrivia.editimage.system.SystemBarInsetsController;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 帧选择Activity
 * 从GifFrameManager获取帧数据，让用户选择需要的帧
 */
public final class GifFrameSelectActivity extends AppCompatActivity {
    private static final String TAG = "GifFrameSelectActivity";
    /**
     * Bundle keys that let both counters survive recreation; they are written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_IMPORTED_FRAMES_COUNT = "fs_imported_frames_count";
    private static final String STATE_INITIAL_FRAMES_COUNT = "fs_initial_frames_count";

    /**
     * Source of ids for pending selections. incrementAndGet hands out 1 first, so 0 never names a
     * real selection and is used as "none" by processingPendingMediaId and by the pendingId
     * argument of handleSelectedMedia.
     */
    private static final AtomicInteger PENDING_MEDIA_SEQ = new AtomicInteger(0);
    /**
     * Static so a selection outlives a recreated activity instance in the same process. It holds
     * only the latest batch: a new stash replaces any earlier one that was not consumed.
     */
    private static volatile IndexedItemList pendingMediaSelection = null;

    private ActivityGifFrameSelectBinding binding;
    private GifFrameManager frameManager;
    private GifFrameSelectAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private GifLoadingDialog loadingDialog;
    /**
     * Id of the pending selection this instance is currently parsing, or 0. It keeps onResume and
     * the selector callback from starting a second parse of the same batch.
     */
    private int processingPendingMediaId = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs parses one at a time in submission order. It is shut down in onDestroy,
     * so nothing can be submitted after that.
     */
    private final ExecutorService mediaParseExecutor = Executors.newSingleThreadExecutor(GifFrameSelectActivity::createParserThread);
    /**
     * Generation counter. Each parse captures the value it was started with, and any later
     * increment (a new parse, back navigation, destroy) makes the earlier parse stop at its next
     * check.
     */
    private final AtomicInteger parseToken = new AtomicInteger(0);

    // 跟踪导入的帧数，用于返回时删除（仅针对从选择器导入的帧）
    private int importedFramesCount = 0;
    /**
     * Frame count recorded at the first onResume while still 0; it is saved and restored together
     * with importedFramesCount.
     */
    private int initialFramesCount = 0;

    /**
     * Request code start passes to startActivityForResult. The caller receives RESULT_OK only from
     * the Complete button and RESULT_CANCELED from both back paths.
     */
    static final int REQUEST_CODE_FRAME_SELECT = 1001;

    /**
     * Clears the static slot only if it still holds this id, so a newer batch stashed in the
     * meantime is kept. Example: slot holds id 5 and batch 4 finishes, so the slot stays
     * untouched.
     */
    private void clearPendingMediaIfMatch(int id) {
        IndexedItemList pending = pendingMediaSelection;
        if (pending != null && pending.index == id) {
            pendingMediaSelection = null;
        }
        if (processingPendingMediaId == id) {
            processingPendingMediaId = 0;
        }
    }

    /**
     * Returns true at the first item whose MIME type, or failing that its path, marks it as video;
     * null entries are skipped and a null or empty list gives false. The result later decides how
     * new frames are selected.
     */
    private boolean containsVideoMedia(List<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.isEmpty()) return false;
        for (LocalMedia media : mediaList) {
            if (media == null) continue;
            String mimeType = media.getMimeType();
            String path = media.getAvailablePath();
            if (path == null || path.isEmpty()) path = media.getPath();
            boolean isVideo = (mimeType != null && PictureMimeType.isHasVideo(mimeType))
                    || (path != null && PictureMimeType.isUrlHasVideo(path));
            if (isVideo) return true;
        }
        return false;
    }

    /**
     * Depth-first delete of the directory's files and subdirectories before the directory itself.
     * Delete results are ignored, and if listFiles returns null the children are skipped, so
     * leftovers stay behind without notice.
     */
    private void deleteDirectory(@NonNull File dir) {
        if (!dir.exists() || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        dir.delete();
    }

    /**
     * Any RuntimeException thrown by dismiss is swallowed so teardown and result handling go on.
     * Callers must be on the main thread; hideLoading arranges that.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void ensureVideoDurationWithinLimit(long durationMs) {
        // The limit works out to 15000 ms. 15000 passes and 15001 throws. A duration of 0, the
        // fallback used when it cannot be read, always passes. The exception text is the plural
        // resource, which reaches the user through handleParseFailure's toast.
        long limitMs = Math.max(1L, 15L) * 1000L;
        if (durationMs > limitMs) {
            throw new IllegalStateException(
                    getResources().getQuantityString(R.plurals.video_duration_limit, 15, 15)
            );
        }
    }

    private void handleBackNavigation() {
        // Bumping the token first makes any running parse discard its frames instead of adding
        // them after the screen is gone.
        parseToken.incrementAndGet();

        // 如果有导入的帧，删除这些帧（即使onDestroy没有被调用）
        if (importedFramesCount > 0) {
            // Imported frames are taken off the end of the manager at once. Zeroing the count
            // keeps onDestroy from removing the same number again.
            frameManager.removeLastFrames(importedFramesCount);
            importedFramesCount = 0; // 重置，避免onDestroy中重复删除
        }

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void handleSelectedMedia(List<LocalMedia> mediaList) {
        // Overload for callers with no pending slot: pendingId 0 means there is nothing to clear
        // afterwards.
        handleSelectedMedia(mediaList, 0);
    }

    private void hideLoading() {
        // The dialog must be touched on the main thread, so calls from the parser thread are
        // posted to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissLoadingDialog();
        } else {
            mainHandler.post(this::dismissLoadingDialog);
        }
    }

    private void initViews() {
        // 设置标题
        binding.tvTitle.setText(R.string.select_frames_add_media);

        // 返回按钮
        binding.ivBack.setOnClickListener(v -> {
            // Unlike the system back path, importedFramesCount is left alone here. Because
            // isFinishing is true by then, onDestroy removes the imported frames.
            parseToken.incrementAndGet();
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // 完成按钮
        binding.btnComplete.setOnClickListener(v -> {
            // With nothing selected, Complete does nothing and the screen stays open.
            int selectedCount = frameManager.getSelectedCount();
            if (selectedCount > 0) {
                // 保留导入的帧，避免onDestroy中删除
                importedFramesCount = 0;
                setResult(RESULT_OK);
                finish();
            }
        });

        // 设置RecyclerView（四列显示）- GridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        binding.rvFrames.setLayoutManager(gridLayoutManager);

        // 添加间距装饰
        int spacing = (int) (8 * getResources().getDisplayMetrics().density); // 8dp
        binding.rvFrames.addItemDecoration(
                new GridSpacingItemDecoration(4, spacing, true));

        // 创建适配器
        adapter = new GifFrameSelectAdapter(frameManager);
        binding.rvFrames.setHasFixedSize(true);

        // 设置ItemTouchHelper用于拖拽排序
        ItemTouchHelper.Callback callback = new GifFrameDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.rvFrames);

        binding.rvFrames.setAdapter(adapter);

        // 设置长按事件
        // 长按效果由ItemTouchHelper处理
        adapter.setOnFrameLongClickListener(new FrameSelectLongClickListener(this));

        // 设置添加媒体按钮
        binding.btnAddFrame.setOnClickListener(v -> openMediaSelector());

        // 初始化数据
        updateSelectedCount();
    }

    private void handleParseFailure(int token, int pendingId, Exception e) {
        // Failures from a stale parse, or arriving while the screen is finishing, are dropped
        // silently, including the pending slot, which is left for clearPendingMediaIfMatch
        // elsewhere.
        if (token != parseToken.get() || isFinishing() || isDestroyed()) return;
        hideLoading();
        if (pendingId != 0) {
            clearPendingMediaIfMatch(pendingId);
        }
        String message = getString(R.string.parse_failed_with_reason, e.getMessage());
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike handleParseFailure, there is no token or lifecycle check here, so the toast shows
     * even for a batch that has since been superseded.
     */
    private void handleNoMediaParsed(int pendingId) {
        hideLoading();
        if (pendingId != 0) {
            clearPendingMediaIfMatch(pendingId);
        }
        Toast.makeText(this, R.string.no_media_parsed, Toast.LENGTH_SHORT).show();
    }

    private static Thread createParserThread(Runnable task) {
        Thread t = new Thread(task, "gif-media-parser");
        return t;
    }

    private void loadFrames() {
        // 加载显示帧
        List<?> displayFrames = frameManager.getDisplayFrames();

        if (displayFrames.isEmpty()) {
            Toast.makeText(this, R.string.no_frames_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // 默认全选
        if (frameManager.getSelectedCount() == 0) {
            frameManager.selectAllFrames();
        }

        adapter.refreshFrames();
        adapter.setOnFrameClickListener(new FrameSelectItemClickListener(this));
    }

    private void maybeConsumePendingMediaSelection() {
        // Example: the selector result stashes id 3 and starts parsing it, setting
        // processingPendingMediaId to 3. A following onResume sees the same id and returns instead
        // of parsing the batch again.
        if (isFinishing() || isDestroyed()) return;
        IndexedItemList pending = pendingMediaSelection;
        if (pending == null || pending.items == null || pending.items.isEmpty()) return;

        if (processingPendingMediaId == pending.index) return;
        processingPendingMediaId = pending.index;
        handleSelectedMedia(pending.items, pending.index);
    }

    private void onPictureSelectorResult(@Nullable ArrayList<LocalMedia> resultList) {
        // The result is stored in the static slot before being handled so that, if this instance
        // is recreated before the parse finishes, the next one can pick the batch up in onResume.
        if (resultList == null || resultList.isEmpty()) return;

        stashPendingMediaSelection(resultList);
        maybeConsumePendingMediaSelection();
    }

    private void openMediaSelector() {
        // Opens the gallery for all media types in multiple-select mode with up to 30 items, GIFs
        // included and no camera tile. The picked list arrives through onResult, and cancelling
        // does nothing.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(GifFrameSelectActivity.this)
                .openGallery(SelectMimeType.ofAll())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(GlideImageEngine.INSTANCE)
                .isPageSyncAlbumCount(true)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(30)
                .isDirectReturnSingle(false)
                .isDisplayCamera(false)
                .isPreviewVideo(true)
                .isPreviewImage(true)
                .isGif(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        onPictureSelectorResult(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void parseGif(Uri uri, final List<Bitmap> outBitmaps, final List<Long> outDurationsMs, int token) {
        // Reads the whole GIF into memory in 16 KB chunks, checking the token between chunks, then
        // decodes it frame by frame. Frames are scaled to at most 1280 and paired one to one with
        // their delays. A nonzero decoder status or any exception only logs, so the batch
        // continues and frames already added stay in the output lists for the caller to add or
        // recycle.
        GifDecoder decoder = null;
        InputStream inputStream = null;
        try {
            if (token != parseToken.get()) return;
            inputStream = getContentResolver().openInputStream(uri);
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                if (inputStream == null) return;

                byte[] buffer = new byte[16 * 1024];
                int readLen;
                while ((readLen = inputStream.read(buffer)) != -1) {
                    if (token != parseToken.get()) return;
                    bos.write(buffer, 0, readLen);
                }

                byte[] gifBytes = bos.toByteArray();
                // The stream is closed as soon as its bytes are copied and the reference is
                // nulled, so the finally block does not close it a second time.
                inputStream.close();
                inputStream = null;

                if (token != parseToken.get()) return;

                decoder = new GifDecoder();
                int statusCode = decoder.read(gifBytes);
                if (statusCode != 0) {
                    Log.e(TAG, "GIF decode failed, status=" + statusCode);
                    return;
                }

                int frameCount = decoder.getFrameCount();
                for (int i = 0; i < frameCount; i++) {
                    if (token != parseToken.get()) return;

                    // The decoder is advanced before each frame is fetched, and the delay is read
                    // with the same loop index i. A null frame is skipped without a duration,
                    // which keeps both lists the same length.
                    decoder.advance();
                    Bitmap bitmap = decoder.getNextFrame();
                    if (bitmap == null) continue;

                    Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap compressed = GifBitmapUtils.compressBitmapToMaxSize(copy, 1280, true);
                    if (compressed == null || compressed.isRecycled()) continue;
                    outBitmaps.add(compressed);

                    int delayMs = decoder.getDelay(i);
                    // A missing or zero delay falls back to 100 ms. For example, a frame stored
                    // with delay 0 plays for 100 ms.
                    if (delayMs <= 0) {
                        delayMs = 100;
                    }
                    outDurationsMs.add((long) delayMs);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseGif error", e);
        } finally {
            if (decoder != null) {
                decoder.clear();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private void parseImage(Uri uri, final List<Bitmap> outBitmaps, final List<Long> outDurationsMs, int token) {
        // Turns a still image into a single frame scaled to at most 1280 that lasts 500 ms. A null
        // decode adds nothing, and exceptions are logged and swallowed, so one bad image does not
        // stop the batch.
        try {
            if (token != parseToken.get()) return;
            Bitmap bitmap = GifBitmapUtils.decodeBitmapFromUri(this, uri, 1280);
            if (bitmap != null) {
                outBitmaps.add(bitmap);
                outDurationsMs.add(500L);
            }
        } catch (Exception e) {
            Log.e(TAG, "parseImage error", e);
        }
    }

    private void parseVideo(Uri uri, final List<Bitmap> outBitmaps, final List<Long> outDurationsMs, int token) {
        // Resolves a readable path, reads the duration, enforces the 15 s limit and extracts BMP
        // frames at a rate computed from the duration. It then decodes each file into a frame.
        // Unlike the GIF and image paths, exceptions are rethrown, so a failure here ends the
        // whole batch in handleParseFailure.
        File framesDir = null;
        try {
            if (token != parseToken.get()) return;

            // 获取实际可用的视频路径
            String videoPath = GifVideoFrameExtractor.getReadableVideoPath(this, uri);
            if (videoPath == null || videoPath.isEmpty()) {
                Log.e(TAG, "无法获取视频路径");
                return;
            }

            // 先读取视频时长
            int videoDuration;
            // Any failure while reading metadata, a NumberFormatException from parseInt included,
            // leaves the duration at 0. That skips both the limit and the interval recomputation
            // below.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (durationStr != null) {
                        videoDuration = Integer.parseInt(durationStr);
                    } else {
                        videoDuration = 0;
                    }
                } finally {
                    retriever.release();
                }
            } catch (Throwable t) {
                Log.w(TAG, "read video duration failed, fallback to 0: " + videoPath, t);
                videoDuration = 0;
            }

            ensureVideoDurationWithinLimit(videoDuration);

            // 根据时长计算抽帧帧率和帧间隔
            GifVideoFrameExtractor.AutoExtractParams autoParams =
                    GifVideoFrameExtractor.computeAutoExtractParamsByMaxFrames(videoDuration);
            double fps = autoParams.fps;
            long realInterval = autoParams.expectedIntervalMs;

            GifVideoFrameExtractor.ExtractResult extractResult =
                    GifVideoFrameExtractor.extractVideoToBmpFiles(videoPath,
                            "-hwaccel auto -hide_banner -benchmark -an", fps, 1280);
            framesDir = extractResult.framesDir;
            File[] files = extractResult.bmpFiles;

            if (token != parseToken.get()) return;

            if (files == null || files.length == 0) return;
            if (videoDuration > 0) {
                // The measured duration is spread over the files actually produced. For example,
                // 10000 ms and 40 files gives 250 ms per frame, while 10 ms and 40 files rounds to
                // 0 and is raised to 1.
                realInterval = Math.max(1L, Math.round(videoDuration * 1.0 / files.length));
            }
            for (File f : files) {
                if (token != parseToken.get()) return;

                Bitmap bitmap = GifBitmapUtils.decodeBitmapFromFile(f, 1280);
                if (bitmap != null) {
                    outBitmaps.add(bitmap);
                    outDurationsMs.add(realInterval);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseVideo error", e);
            // Rethrown to handleSelectedMedia's catch, which recycles every bitmap parsed so far
            // in the batch, earlier items included.
            throw e;
        } finally {
            // The extracted frame files are deleted on every exit, whether success, a stale-token
            // return or an exception. Errors from the deletion are ignored.
            if (framesDir != null && framesDir.exists()) {
                try {
                    deleteDirectory(framesDir);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private void recycleBitmaps(List<Bitmap> bitmaps) {
        // Null entries and bitmaps that are already recycled are skipped, and errors are swallowed
        // so one bad bitmap does not stop the rest.
        if (bitmaps == null) return;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                try {
                    if (!b.isRecycled()) b.recycle();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private void showLoading(String message) {
        // Always posted, even from the main thread, so the dialog appears only after the current
        // main-thread work is done.
        mainHandler.post(() -> showLoadingMessage(message));
    }

    /**
     * Must run on the main thread. The dialog is created once and reused, and its progress is
     * cleared on every show so an earlier percentage does not linger.
     */
    private void showLoadingMessage(String message) {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new GifLoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.clearProgressPercent();
        loadingDialog.show();
    }

    public static void start(@NonNull Activity activity) {
        Intent intent = new Intent(activity, GifFrameSelectActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_FRAME_SELECT);
    }

    /**
     * The list is copied so later changes to the selector's list do not affect the stored batch.
     * Each call gets a new id larger than the previous one.
     */
    private static void stashPendingMediaSelection(@NonNull ArrayList<LocalMedia> items) {
        int id = PENDING_MEDIA_SEQ.incrementAndGet();
        ArrayList<LocalMedia> copy = new ArrayList<>(items);
        pendingMediaSelection = new IndexedItemList(id, copy);
    }

    private void updateSelectedCount() {
        // The selected count picks the plural form and is also the first format argument, followed
        // by the total frame count.
        int selectedCount = frameManager.getSelectedCount();
        int totalCount = frameManager.getFrameCount();
        binding.tvSelectedCount.setText(
                getResources().getQuantityString(R.plurals.frames_selected_format, selectedCount, selectedCount, totalCount)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGifFrameSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 状态栏沉浸，设置系统栏颜色
        SystemBarInsetsController.apply(
                this,
                binding.getRoot(),
                ContextCompat.getColor(this, R.color.edit_gif_on_dark)
        );
        // System back goes through handleBackNavigation, which removes imported frames at once
        // rather than waiting for onDestroy.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        });

        // 从GifEditActivity获取frameManager
        frameManager = GifEditActivity.getFrameManager();
        // Without the shared manager the screen finishes before initViews. onResume then returns
        // early, and onDestroy removes nothing because the imported count is still 0.
        if (frameManager == null) {
            Toast.makeText(this, R.string.frame_data_not_initialized, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (savedInstanceState != null) {
            try {
                importedFramesCount = savedInstanceState.getInt(STATE_IMPORTED_FRAMES_COUNT, importedFramesCount);
                initialFramesCount = savedInstanceState.getInt(STATE_INITIAL_FRAMES_COUNT, initialFramesCount);
                if (importedFramesCount < 0) importedFramesCount = 0;
                int total = frameManager.getFrameCount();
                // The restored count is clamped to [0, total] so removeLastFrames is never asked
                // for more frames than exist. Example: saved 12 while the manager holds 8 gives 8.
                if (total >= 0 && importedFramesCount > total) importedFramesCount = total;
            } catch (Throwable ignored) {
            }
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        // Invalidates background parsing and main-thread posts that are still queued, so none of
        // them adds frames to a destroyed screen.
        parseToken.incrementAndGet();
        // 如果Activity真的要destroy(不只是旋转屏幕等),删除导入的帧
        if (isFinishing() && importedFramesCount > 0) {
            frameManager.removeLastFrames(importedFramesCount);
            importedFramesCount = 0; // 重置,避免重复删除
        }
        // A selection still being parsed when the screen finishes is dropped, so a later opening
        // does not import it again.
        if (isFinishing()) {
            clearPendingMediaIfMatch(processingPendingMediaId);
        }
        // Interrupts the parser thread; the parse code itself stops at its next token check.
        mediaParseExecutor.shutdownNow();
        dismissLoadingDialog();
        // Drops queued dialog and frame-adding posts, which would otherwise run against a nulled
        // binding.
        mainHandler.removeCallbacksAndMessages(null);
        loadingDialog = null;
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where onCreate finished early because the frame manager was missing.
        if (frameManager == null || binding == null) return;
        // 0 means not yet recorded, so the count is taken on the first resume only, unless the
        // manager held no frames then.
        if (initialFramesCount == 0) {
            initialFramesCount = frameManager.getFrameCount();
        }
        loadFrames();
        // Picks up a batch stashed by an earlier instance, or one that arrived before this resume.
        maybeConsumePendingMediaSelection();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Errors while writing the Bundle are ignored, so saving state never fails the
            // lifecycle call.
            outState.putInt(STATE_IMPORTED_FRAMES_COUNT, importedFramesCount);
            outState.putInt(STATE_INITIAL_FRAMES_COUNT, initialFramesCount);
        } catch (Throwable ignored) {
        }
    }

    private void handleSelectedMedia(List<LocalMedia> mediaList, int pendingId) {
        // An empty batch still clears its pending slot, so it is not found again on the next
        // resume.
        if (mediaList == null || mediaList.isEmpty()) {
            if (pendingId != 0) clearPendingMediaIfMatch(pendingId);
            return;
        }

        // Incremented here, so any earlier parse still running sees a different token and stops;
        // only the newest batch is ever added.
        final int token = parseToken.incrementAndGet();

        // Worked out on the main thread before the task starts, because it decides how the new
        // frames are selected once they come back.
        final boolean containsVideo = containsVideoMedia(mediaList);
        showLoading(getString(R.string.parsing_media));
        mediaParseExecutor.execute(() -> {
            // 解析结果暂存，避免解析中途Activity被销毁或取消导致内存泄漏
            List<Bitmap> bitmaps = new ArrayList<>();
            try {
                List<Long> durationsMs = new ArrayList<>();

                // Checked before each item, so a superseded batch stops between items and recycles
                // whatever it has decoded.
                for (LocalMedia media : mediaList) {
                    if (token != parseToken.get()) {
                        recycleBitmaps(bitmaps);
                        bitmaps.clear();
                        return;
                    }
                    String mimeType = media.getMimeType();
                    // Here getPath is preferred and getAvailablePath is the fallback, the reverse
                    // of the order used in containsVideoMedia.
                    String path = media.getPath();
                    if (path == null) path = media.getAvailablePath();
                    Uri uri = Uri.parse(path);

                    if (mimeType == null) continue;

                    if (PictureMimeType.isHasVideo(mimeType)) {
                        // 视频：长度统一受限
                        parseVideo(uri, bitmaps, durationsMs, token);
                    } else if (PictureMimeType.isHasGif(mimeType) ||
                            (path != null && PictureMimeType.isUrlHasGif(path))) {
                        parseGif(uri, bitmaps, durationsMs, token);
                    } else if (mimeType.startsWith("image/")) {
                        parseImage(uri, bitmaps, durationsMs, token);
                    }
                }

                // 解析完成后，如果已过期/已销毁，释放已解析的 bitmaps，避免长时间占用内存
                if (token != parseToken.get() || isFinishing() || isDestroyed()) {
                    recycleBitmaps(bitmaps);
                    bitmaps.clear();
                    return;
                }

                if (!bitmaps.isEmpty()) {
                    // Size is taken on the worker thread, before the post, because the list is not
                    // touched again until the main thread adds it.
                    final int addedCount = bitmaps.size();
                    mainHandler.post(() -> {
                        // 再次校验：避免回到主线程时已过期，减少长期占用
                        if (token != parseToken.get() || isFinishing() || isDestroyed()) {
                            recycleBitmaps(bitmaps);
                            return;
                        }
                        // The frame count before adding is passed as the start of the range
                        // selected for video batches.
                        int oldFrameCount = frameManager.getFrameCount();
                        // The third argument is true only when the batch has no video. Video
                        // batches are then selected by selectFrameRangeByInterval over the new
                        // range with interval 3.
                        frameManager.addFrames(bitmaps, durationsMs, !containsVideo);
                        if (containsVideo) {
                            frameManager.selectFrameRangeByInterval(oldFrameCount, addedCount, 3);
                        }
                        // Adds to the running total so that leaving without Complete removes every
                        // imported batch with one removeLastFrames call.
                        importedFramesCount += addedCount;

                        adapter.refreshFrames();
                        updateSelectedCount();
                        hideLoading();
                        if (pendingId != 0) clearPendingMediaIfMatch(pendingId);
                        Toast.makeText(this, R.string.media_added, Toast.LENGTH_SHORT).show();
                    });
                } else {
                    // Reached when every item was skipped or failed quietly, and also when the
                    // batch ended through a stale-token return inside a GIF or video parse.
                    mainHandler.post(() -> handleNoMediaParsed(pendingId));
                }
            } catch (Exception e) {
                // The captured token goes with the failure, so a batch that has been superseded
                // fails silently.
                Log.e(TAG, "handleSelectedMedia error", e);
                // 异常时释放已解析的 bitmaps，避免内存泄漏
                recycleBitmaps(bitmaps);
                mainHandler.post(() -> handleParseFailure(token, pendingId, e));
            }
        });
    }

    // ===== Entry points of the screen's listeners and tasks =====

    public static void navigateBack(GifFrameSelectActivity activity) {
        // These static entry points let the screen's listeners and tasks reach private members.
        // Each one delegates without extra checks.
        activity.handleBackNavigation();
    }

    public static void resetImportedFramesCount(GifFrameSelectActivity activity) {
        // After this, leaving the screen keeps frames imported so far instead of removing them.
        activity.importedFramesCount = 0;
    }

    public static GifFrameManager getFrameManager(GifFrameSelectActivity activity) {
        return activity.frameManager;
    }

    public static GifFrameSelectAdapter getAdapter(GifFrameSelectActivity activity) {
        return activity.adapter;
    }

    public static ItemTouchHelper getItemTouchHelper(GifFrameSelectActivity activity) {
        return activity.itemTouchHelper;
    }

    public static void refreshSelectedCount(GifFrameSelectActivity activity) {
        activity.updateSelectedCount();
    }

    public static void launchMediaSelector(GifFrameSelectActivity activity) {
        activity.openMediaSelector();
    }

    public static void reportParseFailure(GifFrameSelectActivity activity, int token, int pendingId, Exception e) {
        activity.handleParseFailure(token, pendingId, e);
    }

    public static void decodeFrames(GifFrameSelectActivity activity, String message) {
        // Shows the loading dialog right away instead of posting it, so it must be called on the
        // main thread.
        activity.showLoadingMessage(message);
    }

    public static void dismissLoading(GifFrameSelectActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static Thread newParserThread(Runnable task) {
        // Gives the same named thread factory the parse executor uses.
        return createParserThread(task);
    }
}
