/*
 * Shows the frames of a GifFrameManager, taken from GifEditActivity, in a four-column draggable
 * grid, and decodes further frames from picked images, GIFs and videos. A media batch in the
 * static pendingBatch is taken up in onResume by dispatchPendingLoad, which bumps loadCounter and
 * hands the list to a FrameLoader thread. The parse methods append bitmaps and matching per-frame
 * durations, and stop once their loadId no longer equals loadCounter. On back or on a finishing
 * destroy, importedFrameCount frames are removed from the tail of the manager, and that count is
 * kept across recreation through the saved-state bundle.
 */
package cn.com.garrivia.gif;

import cn.com.garrivia.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.gif.adapter.FrameDragCallback;
import cn.com.garrivia.gif.adapter.FrameSelectAdapter;
import cn.com.garrivia.gif.converter.GifDecoder;
import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.editgif.utils.GifBitmapUtils;
import cn.com.garrivia.videotogif.toolbox.VideoFrameExtractUtil;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 选择帧/添加素材页面：展示当前帧，并从所选图片、GIF、视频中提取帧
 */
public class FrameSelectActivity extends AppCompatActivity {

    /**
     * The caller gets the outcome in onActivityResult under REQUEST_CODE_FRAME_SELECT;
     * onBackPressed sets RESULT_CANCELED.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FrameSelectActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_FRAME_SELECT);
    }

    public static final int REQUEST_CODE_FRAME_SELECT = 1001;
    /**
     * Static and volatile, so a batch set from outside the instance is seen here, and the
     * background loader reads and writes see the latest reference. The code reads its a field as
     * the load id and its b field as an ArrayList of LocalMedia.
     */
    public static volatile androidx.constraintlayout.core.c_2 pendingBatch = null;
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);
    {
        System.identityHashCode(this);
    }
    /**
     * Holds the a value of the batch already dispatched, or 0 when none is running, so repeated
     * onResume calls do not start the same batch twice.
     */
    public int currentLoadId = 0;

/**
 * Integer division to whole MiB, e.g. 157,286,400 bytes used gives "150M"; any Throwable yields
 * "mem?" so the call never throws.
 */
public static String describeMemory() {
  try {
    final Runtime rt = Runtime.getRuntime();
    final long max = rt.maxMemory();
    final long total = rt.totalMemory();
    final long free = rt.freeMemory();
    final long used = total - free;
    return (used / (1024 * 1024)) + "M/" + (total / (1024 * 1024)) + "M max=" + (max / (1024 * 1024)) + "M";
  } catch (Throwable t) {
    return "mem?";
  }
}




/**
 * Drops the pending batch only if its id matches, even when another load is current, and clears
 * currentLoadId only for its own id. Example: currentLoadId 7, releaseLoad(5) clears batch 5 but
 * leaves 7 running.
 */
public final void releaseLoad(int loadId) {
  try {
    //重要：remove load 时清理 pendingBatch（无论 currentLoadId 是否匹配）
    final androidx.constraintlayout.core.c_2 batch = FrameSelectActivity.pendingBatch;
    if (batch != null && batch.a == loadId) {
      FrameSelectActivity.pendingBatch = null;
    }
   } catch (Throwable ignored) {
  }

  if (currentLoadId != loadId) {
    return;
  }
  currentLoadId = 0;

}


/**
 * Requires the batch to have been published in pendingBatch first; it is not cleared here, so the
 * currentLoadId check below is what stops re-entry on the next resume.
 */
public final void dispatchPendingLoad() {
  if (isFinishing() || isDestroyed()) {
    return;
  }
  final androidx.constraintlayout.core.c_2 batch = FrameSelectActivity.pendingBatch;
  // A null or empty batch starts nothing and leaves currentLoadId unchanged.
  if (batch == null || ((ArrayList) batch.b).isEmpty()) {
    return;
  }
  if (currentLoadId == batch.a) {
    return;
  }

  // Set before the thread starts, so a second dispatch racing through onResume sees the same id
  // and returns early.
  currentLoadId = batch.a;
  ((ArrayList) batch.b).size();

  final ArrayList<LocalMedia> mediaList = (ArrayList<LocalMedia>) batch.b;
  final int loadId = batch.a;

  if (mediaList.isEmpty()) {
    if (loadId != 0) {
      releaseLoad(loadId);
    }
    return;
  }

  // The new value makes every earlier task's loadId stale, so their next check makes them stop.
  final int loadGeneration = loadCounter.incrementAndGet();

  final long requestStartedUptimeMs = SystemClock.uptimeMillis();
  final boolean hasVideo = hasAnyVideo(mediaList);
  mediaList.size();
  checkFrameCount();
  checkSelectedCount();
  describeMemory();

  // 主线程执行界面任务
  mainHandler.post(new HandlerTask(this, 0));

  // The loader receives both the fresh generation and the batch id; the generation drives
  // cancellation and the id is what releaseLoad matches against pendingBatch.
  new Thread(new FrameLoader(this, loadGeneration, mediaList, requestStartedUptimeMs, hasVideo, loadId)).start();
}
    public TextView selectionLabel;
    public FrameSelectAdapter frameAdapter;
    public ItemTouchHelper itemTouchHelper;
    public ProgressDialog progressDialog;

    // 主线程 Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 提取任务代计数：onBackPressed/onDestroy/新一轮开始时递增；
    // 后台任务用 loadId != loadCounter.get() 判断是否已作废并提前退出
    public final AtomicInteger loadCounter = new AtomicInteger(0);

    private static final int MAX_LOG_URL_LEN = 180;
  public static void logTrimmed(String s) {
    if (s == null) {
      return;
    }
    if (s.length() <= MAX_LOG_URL_LEN) {
      return;
    }
    s.substring(0, 60);
    s.substring(s.length() - 60);
  }

    // 本次导入的帧数（返回或未提交关闭时回滚）
    public int importedFrameCount = 0;
    // 本次进入时记录的初始帧数
    public int initialFrameCount = 0;

    // 帧选择相关组件
    public RecyclerView frameGrid;
    /**
     * Shared with GifEditActivity through its static getter; every count, selection and rollback
     * below reads or changes that shared state.
     */
    public GifFrameManager frameManager;
    public ImageView closeButton;
    public TextView hintText;
    public TextView actionText;

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_frame_select);

    // 从 GifEditActivity 获取帧管理器
    frameManager = GifEditActivity.getFrameManager();

  if (frameManager != null) {
    System.identityHashCode(frameManager);
  }
  loadCounter.get();
  describeMemory();

  // Without a manager there is nothing to show or roll back, so the page closes before any view is
  // bound.
  if (frameManager == null) {
    Toast.makeText(this, "帧数据未初始化", Toast.LENGTH_SHORT).show();
    finish();
    return;
  }

  //恢复临时添加帧标记（进程被回收后重建时有用）
  if (savedInstanceState != null) {
    try {
      // Defaults are the current field values, so a bundle without these keys leaves them
      // untouched.
      importedFrameCount = savedInstanceState.getInt("fs_imported_frames_count", importedFrameCount);
      initialFrameCount = savedInstanceState.getInt("fs_initial_frames_count", initialFrameCount);

      // 基本校验：不小于 0、不超过当前帧数
      if (importedFrameCount < 0) {
        importedFrameCount = 0;
      }
      final int currentFrameCount = frameManager.getFrameCount();
      // Clamps to the frames that exist now. Example: saved 12 with 10 frames present gives 10, so
      // a later removeLastFrames cannot ask for more frames than exist.
      if (currentFrameCount >= 0 && importedFrameCount > currentFrameCount) {
        importedFrameCount = currentFrameCount;
      }
      describeMemory();
    } catch (Throwable ignored) {
    }
  }

    // 初始化顶部栏组件
    closeButton = findViewById(R.id.ems_close_button);
    hintText = findViewById(R.id.ems_hint_layout_hint);
    actionText = findViewById(R.id.ems_action_text_button);

    // 设置基本信息
    hintText.setText("选择帧/添加素材");

    // 设置关闭按钮
    closeButton.setOnClickListener(new ClickListener(this, 0));

    // 设置操作按钮
    actionText.setOnClickListener(new ClickListener(this, 1));

    // 初始化帧选择组件
    frameGrid = findViewById(R.id.ems_frame_grid);

    // 设置网格布局管理器（4列）
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    frameGrid.setLayoutManager(layoutManager);

    // 添加间距装饰器
    float density = getResources().getDisplayMetrics().density;
    // 8dp converted to pixels, e.g. density 2.75 gives 22px, cast down to int.
    int spacing = (int) (8 * density);
    frameGrid.addItemDecoration(
            new GridSpacingItemDecoration(4, spacing, true)
    );

    // 创建适配器
    frameAdapter = new FrameSelectAdapter(frameManager);
    frameGrid.setHasFixedSize(true);
    // 设置拖拽排序功能（使用ItemTouchHelper）
    FrameDragCallback callback = new FrameDragCallback(frameAdapter);
    itemTouchHelper = new ItemTouchHelper(callback);
    // The drag helper is attached before setAdapter; FrameDragCallback is built on the same
    // adapter, so reordering acts on the adapter's list.
    itemTouchHelper.attachToRecyclerView(frameGrid);
    frameGrid.setAdapter(frameAdapter);

    // 设置长按监听器
    frameAdapter.setOnFrameLongClickListener(new FrameListener(this));

    // 初始化选择计数标签
    selectionLabel = findViewById(R.id.ems_selection_label);

    // 设置返回按钮
    View backButton = findViewById(R.id.ems_back_button);
    backButton.setOnClickListener(new ClickListener(this, 2));

    // 更新选择计数
    updateSelectionLabel();
}

  /**
   * Appends one bitmap and one duration per decoded frame, so frameFrames and durations stay the
   * same length. Unlike the image and GIF parsers, errors are rethrown to the caller after
   * logging.
   */
  public final void parseVideoFrames(Uri videoUri, ArrayList<Bitmap> frameFrames, ArrayList<Long> durations, int loadId) {
    File framesDir = null;
    try {
      final long fileStartedUptimeMs = SystemClock.uptimeMillis();
      if (loadId != loadCounter.get()) {
        return;
      }
      logTrimmed(String.valueOf(videoUri));
      describeMemory();
      String videoPath = VideoFrameExtractUtil.getReadableVideoPath(this, videoUri);

      // A URI that cannot be turned into a readable file path produces no frames and no error.
      if (videoPath == null || videoPath.isEmpty()) {
        Log.e("FrameSelectActivity", "无法获取视频路径");
        return;
      }
      logTrimmed(videoPath);
      describeMemory();

      // 读取视频时长（毫秒），失败时按 0 处理
      int videoDurationMs = 0;
      // The retriever is released in its own finally even when setDataSource or parsing throws; a
      // missing or unreadable duration leaves 0.
      try {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
          retriever.setDataSource(videoPath);
          String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          if (durationStr != null) {
            videoDurationMs = Integer.parseInt(durationStr);
          }
        } finally {
          retriever.release();
        }
      } catch (Throwable t) {
        Log.w("FrameSelectActivity", "read video duration failed, fallback to 0: " + videoPath, t);
        logTrimmed(videoPath);
        t.toString();
        videoDurationMs = 0;
      }
      describeMemory();

    // 1 使用 VideoFrameExtractUtil 提取帧
    // 视频时长上限 15 秒；按时长自动计算抽帧参数
    final int maxFrames = Math.max(1, 15);
    // Math.max(1, 15) is 15, so the limit is 15000 ms; a 16000 ms video throws, while a duration
    // of 0 from a failed read passes.
    final int maxVideoDurationMs = maxFrames * 1000;
    if (
            videoDurationMs > maxVideoDurationMs
    ) {
      // This exception is caught by the outer catch, logged and rethrown; framesDir is still null
      // then, so nothing is cleaned.
      throw new IllegalStateException("视频不能超过" + (maxVideoDurationMs / 1000) + "秒");
    }

    // The frame rate and the fallback interval both come from the video length; expectedIntervalMs
    // is only used when the real frame count or duration is missing.
    VideoFrameExtractUtil.AutoExtractParams autoParams =
      VideoFrameExtractUtil.computeAutoExtractParamsByMaxFrames(videoDurationMs);
    final double fps = autoParams.fps;
    final long expectedIntervalMs = autoParams.expectedIntervalMs;
    String.format(Locale.US, "%.6f", fps);
    describeMemory();
    final String baseExtraArgs = "-hwaccel auto -hide_banner -benchmark -an";

    // Frames are written as BMP files in a temporary directory, then decoded one by one, with 1280
    // passed as the size limit.
    final VideoFrameExtractUtil.ExtractResult result =
      VideoFrameExtractUtil.extractVideoToBmpFiles(videoPath, baseExtraArgs, fps, 1280);
    final File[] bmpFiles = result.bmpFiles;
    framesDir = result.framesDir;
    
    if (framesDir != null) {
      logTrimmed(framesDir.getAbsolutePath());
    }
    SystemClock.uptimeMillis();
    describeMemory();
    // Checked after the long extraction step; returning here still runs the finally block, which
    // deletes the extracted files.
    if (loadId != loadCounter.get()) {
      return;
    }

  // 有实际帧数和时长时，按时长均分帧间隔
  long actualFrameIntervalMs = expectedIntervalMs;
  if (bmpFiles != null && bmpFiles.length > 0 && videoDurationMs > 0) {
        // Spreads the real duration evenly over the frames actually produced, e.g. 4000 ms over 30
        // files is 133.33, rounded to 133; the floor of 1 keeps the value positive.
        actualFrameIntervalMs = Math.max(1, Math.round((videoDurationMs * 1.0) / bmpFiles.length));
      }

  // 2 从 BMP 文件解码为 Bitmap

    for (File bmpFile : bmpFiles) {
    // Checked per file, so a cancelled load stops decoding mid-way; bitmaps already added stay in
    // the list for the caller.
    if (loadId != loadCounter.get()) {
          return;
        }
    // A file that fails to decode is skipped along with its duration, keeping the two lists
    // aligned.
    Bitmap bitmap = GifBitmapUtils.decodeBitmapFromFile(bmpFile, 1280);
    if (bitmap != null) {
          frameFrames.add(bitmap);
      durations.add(actualFrameIntervalMs);
        }
      }
      SystemClock.uptimeMillis();
      describeMemory();

  } catch (Exception e) {
    Log.e("FrameSelectActivity", "parseVideo error", e);
    loadCounter.get();
    SystemClock.uptimeMillis();
    describeMemory();
    e.toString();
    // Rethrown after logging so the caller sees the failure, including the over-length exception.
    throw e;
  } finally {
    // 3 清理临时目录（无论成功失败都执行）
    if (framesDir != null && framesDir.exists()) {
      // Runs on success, on cancellation and on error; a failed delete is swallowed so it cannot
      // hide the original exception.
      try {
        deleteRecursively(framesDir);
      } catch (Throwable ignored) {
      }
    }
  }
  }

  /**
   * Children are removed first because File.delete does not remove a non-empty directory; a plain
   * file or a missing path is left as it is.
   */
  public static void deleteRecursively(File dir) {
    if (!dir.exists() || !dir.isDirectory()) {
      return;
    }
    // listFiles returns null on an I/O error, in which case only the directory itself is tried.
    final File[] children = dir.listFiles();
    if (children != null) {
      for (final File child : children) {
        if (child.isDirectory()) {
          deleteRecursively(child);
        } else {
          child.delete();
        }
      }
    }
    dir.delete();
  }

  /**
   * Adds at most one frame; a null decode or an exception adds nothing and is not reported to the
   * caller.
   */
  public final void parseImageFrame(Uri imageUri, ArrayList<Bitmap> frameFrames, ArrayList<Long> durations, int loadId) {
    final long imageStartedUptimeMs = SystemClock.uptimeMillis();
    try {
      if (loadId != loadCounter.get()) {
        return;
      }
      logTrimmed(String.valueOf(imageUri));
      describeMemory();
      // 按最大边 1280px 解码
      Bitmap originalBitmap = GifBitmapUtils.decodeBitmapFromUri(this, imageUri, 1280);
      if (originalBitmap != null) {
        frameFrames.add(originalBitmap);
        // Every still image gets a fixed 500 ms display time.
        durations.add(500L); // 图片默认500ms

        originalBitmap.getWidth();
        originalBitmap.getHeight();
        SystemClock.uptimeMillis();
        describeMemory();

      }
    } catch (Exception e) {
      Log.e("FrameSelectActivity", "parseImage error", e);
      loadCounter.get();
      SystemClock.uptimeMillis();
      describeMemory();
      e.toString();
    }
  }

  /**
   * loadCounter is read through a local alias; the loadId check runs before opening, between 16
   * KiB reads, after reading and before each frame.
   */
  public final void parseGifFrames(Uri gifUri, ArrayList<Bitmap> frameFrames, ArrayList<Long> durations, int loadId) {
    final long decodeStartedUptimeMs = SystemClock.uptimeMillis();
    final AtomicInteger cancelGeneration = loadCounter;
    GifDecoder decoder = null;
    try {
      if (loadId != cancelGeneration.get()) {
        return;
      }
      logTrimmed(String.valueOf(gifUri));
      describeMemory();

      // openInputStream returns null for some providers, which ends the parse with no frames.
      InputStream inputStream = getContentResolver().openInputStream(gifUri);
      if (inputStream == null) {
        return;
      }

      // 分块读取 GIF 数据，每块之间检查任务是否已作废
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Reading in 16 KiB chunks lets a cancellation stop a large GIF before it is fully in
      // memory; the stream is closed before returning.
      byte[] buf = new byte[16 * 1024];
      int n;
      while ((n = inputStream.read(buf)) != -1) {
        if (loadId != cancelGeneration.get()) {
          try { inputStream.close(); } catch (Throwable ignored) {}
          cancelGeneration.get();
          describeMemory();
          return;
        }
        baos.write(buf, 0, n);
      }
      inputStream.close();

    // A cancellation during the final read is caught here, before the costly decode.
    if (loadId != cancelGeneration.get()) {
      return;
    }

      decoder = new GifDecoder();
      baos.size();
      describeMemory();
      // The whole file is passed as one byte array, so the raw bytes and the decoded frames are
      // both in memory during decoding.
      final int status = decoder.read(baos.toByteArray());
      if (status == 0) { // STATUS_OK
        int frameCount = decoder.getFrameCount();
        SystemClock.uptimeMillis();
        describeMemory();

        // advance is called before getNextFrame on each pass, so index i names the frame just read
        // and getDelay(i) gives its delay.
        for (int i = 0; i < frameCount; i++) {
          if (loadId != cancelGeneration.get()) {
            try { decoder.clear(); } catch (Throwable ignored) {}
            cancelGeneration.get();
            describeMemory();
            return;
          }
          decoder.advance();
          Bitmap bitmap = decoder.getNextFrame();
          if (bitmap != null) {
            // 复制帧并按最大边 1280 压缩
            Bitmap safe = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The frame is first copied into a separate mutable ARGB_8888 bitmap, then limited to
            // a longest edge of 1280px.
            Bitmap compressed = GifBitmapUtils.compressBitmapToMaxSize(safe, 1280, true);
            // A null or recycled result is dropped together with its delay, so bitmaps and
            // durations stay paired.
            if (compressed != null && !compressed.isRecycled()) {
              frameFrames.add(compressed);

              long delay = decoder.getDelay(i);
              // A delay of 0 or less becomes 100 ms, so no frame is stored with a zero or negative
              // time.
              if (delay <= 0) delay = 100;
              durations.add(delay);

            }
          }
        }
        try { decoder.clear(); } catch (Throwable ignored) {}
        SystemClock.uptimeMillis();
        describeMemory();
      } else {
        Log.e("FrameSelectActivity", "GIF decode failed, status=" + status);
        SystemClock.uptimeMillis();
        describeMemory();
        try { decoder.clear(); } catch (Throwable ignored) {}
      }
    } catch (Exception e) {
      Log.e("FrameSelectActivity", "parseGif error", e);
      cancelGeneration.get();
      SystemClock.uptimeMillis();
      describeMemory();
      e.toString();
    }
  }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The keys match those read in onCreate, so the import rollback still works after the
            // process is recreated.
            outState.putInt("fs_imported_frames_count", importedFrameCount);
            outState.putInt("fs_initial_frames_count", initialFrameCount);
        } catch (Throwable ignored) {
        }
        checkFrameCount();
        checkSelectedCount();
        describeMemory();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadCounter.get();
        checkFrameCount();
        checkSelectedCount();
        describeMemory();

        // 记录初始帧数（首次进入时记录）
        if (initialFrameCount == 0) {
            // Only recorded while the field is 0; if the manager really holds no frames, it is
            // read again on every resume.
            initialFrameCount = frameManager.getFrameCount();
        }

        // 加载帧列表（显示已有帧）
        loadFrames();

        // 处理待加载的批次
        dispatchPendingLoad();
    }

public final void checkFrameCount() {
  try {
    if (frameManager != null) {
      frameManager.getFrameCount();
    }
  } catch (Throwable ignored) {
  }
}

public final void checkSelectedCount() {
  try {
    if (frameManager != null) {
      frameManager.getSelectedCount();
    }
  } catch (Throwable ignored) {
  }
}

  /**
   * Existing frames are bound first in onResume, then any pending batch is dispatched.
   */
  private void loadFrames() {
    // 加载帧列表（显示已有帧）
    List displayFrames = frameManager.getDisplayFrames();
    int frameCount = frameManager.getFrameCount();
    Log.d(
            "FrameSelectActivity",
            "loadFrames: frameCount=" + frameCount + ", displayFrames.size()=" + displayFrames.size());

    // With no frames the adapter gets no list and no click listener.
    if (displayFrames.isEmpty()) {
      Toast.makeText(this, "当前没有帧数据", Toast.LENGTH_SHORT).show();
      return;
    }

    int selectedCount = frameManager.getSelectedCount();
    // 确保有帧被选中（如果没有帧被选中，默认选中所有帧）
    if (selectedCount == 0) {
      // A visit that starts with nothing selected begins with every frame selected.
      frameManager.selectAllFrames();
      Log.d(
              "FrameSelectActivity", "loadFrames: No frames selected, selecting all frames");
    }
    frameAdapter.setFrames(displayFrames);
    frameAdapter.setOnFrameClickListener(new FrameListener(this));
  }

    /**
     * Reads both counts fresh from the manager, e.g. 3 selected of 10 shows "已选3/10帧".
     */
    public final void updateSelectionLabel() {
        int selected = frameManager.getSelectedCount();
        int total = frameManager.getFrameCount();
        selectionLabel.setText("已选" + selected + "/" + total + "帧");
    }

  /**
   * A null entry is skipped; a media counts as video when either its MIME type or its path says
   * so.
   */
  private static boolean hasAnyVideo(ArrayList<LocalMedia> mediaList) {
    if (mediaList == null || mediaList.isEmpty()) {
      return false;
    }
    for (final LocalMedia media : mediaList) {
      if (media == null) {
        continue;
      }
      final String mimeType = media.getMimeType();
      final String path = media.getAvailablePath();
      // Falls back to getPath when the available path is null or empty.
      final String p = (path != null && !path.isEmpty()) ? path : media.getPath();
      if ((mimeType != null && PictureMimeType.isHasVideo(mimeType))
          || (p != null && PictureMimeType.isUrlHasVideo(p))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Null and already recycled entries are skipped, and a failing recycle does not stop the loop;
   * the list itself is left unchanged.
   */
  public static void recycleBitmaps(ArrayList<Bitmap> bitmaps) {
    for (Bitmap bmp : bitmaps) {
      if (bmp == null) {
        continue;
      }
      try {
        if (!bmp.isRecycled()) {
          bmp.recycle();
        }
      } catch (Throwable ignored) {
      }
    }
  }

    @Override
    public void onBackPressed() {
        // 使正在进行的提取任务失效
        loadCounter.get();
        // The increment makes every running task's loadId stale, so all of them stop at their next
        // check.
        loadCounter.incrementAndGet();
        
        // 回滚本次导入的帧
        checkFrameCount();
        describeMemory();
        int importedCount = importedFrameCount;
        if (importedCount > 0) {
            // Removes from the tail, so the count in importedFrameCount is taken to be the last
            // frames in the manager.
            frameManager.removeLastFrames(importedCount);
            // Reset here so the onDestroy that follows finish, where isFinishing is true, does not
            // remove the same frames again.
            importedFrameCount = 0;
            Log.d("FrameSelectActivity", "onBackPressed: 已删除本次导入的 " + importedCount + " 个帧");
        }
        
        // 返回RESULT_CANCELED，表示用户取消了添加素材
        setResult(RESULT_CANCELED);
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // receives RESULT_CANCELED.
        super.onBackPressed();
    }

    /**
     * Also invalidates running loads, so a background task does not keep appending for a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        loadCounter.get();
        loadCounter.incrementAndGet();
        checkFrameCount();
        describeMemory();

        // 正在结束时回滚本次导入的帧
        if (isFinishing()) {
            // Only on a real finish; a destroy for recreation keeps the frames, and the saved
            // bundle carries the counts forward.
            int importedCount = importedFrameCount;
            if (importedCount > 0) {
                frameManager.removeLastFrames(importedCount);
                importedFrameCount = 0;
                Log.d("FrameSelectActivity", "onDestroy: finishing 未提交回滚，已删除本次导入的 " + importedCount + " 个帧");
            }
        }

        // 主线程执行收尾任务
        mainHandler.post(new HandlerTask(this, 1));
        
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }
}
