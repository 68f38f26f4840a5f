/*
 * Drives the animated-sticker preview. Each animated image in animatedStickers is copied frame by
 * frame into its sticker on the layout. A main-thread handler loop does this during playback, and
 * captureFramesForMerge does it in one synchronous pass for export. The loop length is the larger
 * of the stored frame count (at least 1) and the longest image. The tick delay comes from the
 * first multi-frame image, scaled by the playback speed. While suppressUpdates is set inside
 * runSuppressingUpdates, deferred thumbnail refreshes hold off. close() stops ticks, detaches
 * listeners, recycles images and keeps only the current frame.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiyGifEditorController implements AutoCloseable {

  public interface Host {
    boolean isPageAlive();

    void onNewFrameCreated();
  }

  /** Advances the preview by one frame and schedules the next tick. */
  static final class PlaybackTickTask implements Runnable {
    private final DiyGifEditorController controller;

    PlaybackTickTask(DiyGifEditorController controller) {
      this.controller = controller;
    }

    @Override
    public void run() {
      // A tick can still run once after a pause; this check stops it from advancing the frame.
      if (!controller.playing) {
        return;
      }
      controller.runSuppressingUpdates(() -> {
        // The position wraps to 0 after the last frame: with 4 output frames, position 3 becomes
        // 0. The count is re-read on each tick, so removing an animated sticker shortens the loop
        // at once.
        int next = (controller.playbackPosition + 1) % controller.getOutputFrameCount();
        pushFramesToStickers(controller, next);
        controller.playbackPosition = next;
      });
      // Rescheduling after the update keeps the loop running. scheduleFrameAdvance posts nothing
      // once playing is false or only one output frame remains.
      controller.scheduleFrameAdvance();
    }
  }

  /** Refreshes the current frame's thumbnail after the canvas has changed. */
  static final class FrameRefreshTask implements Runnable {
    private final DiyGifEditorController controller;

    FrameRefreshTask(DiyGifEditorController controller) {
      this.controller = controller;
    }

    @Override
    public void run() {
      // The field is cleared first so cancelDeferredRefresh does not try to remove a task that is
      // already running, and so a new refresh can be posted.
      controller.pendingRefresh = null;
      // The refresh is handed back to scheduleDeferredRefresh, which itself returns without
      // posting while suppressUpdates is still set.
      if (controller.suppressUpdates) {
        scheduleDeferredRefresh(controller);
        return;
      }
      GifFrameManager.Frame frame =
          controller.frameManager.getFrame(controller.frameManager.currentIndex);
      // The thumbnail is a snapshot of the live canvas. A null result from a failed snapshot
      // leaves the frame's old thumbnail in place.
      Bitmap thumbnail = controller.createPreviewThumbnail();
      if (frame != null && thumbnail != null) {
        frame.updateThumbnail(thumbnail);
      }
      controller.notifyThumbnails();
    }
  }

  /** Renders every output frame of the canvas into a bitmap for merging. */
  static final class FrameExportTask implements Runnable {
    private final DiyGifEditorController controller;
    private final int frameCount;
    private final boolean[] framesCaptured;
    private final List<Bitmap> results;
    private final int originalFrameIndex;
    private final int originalPlaybackPosition;

    FrameExportTask(
        DiyGifEditorController controller,
        int frameCount,
        boolean[] framesCaptured,
        List<Bitmap> results,
        int originalFrameIndex,
        int originalPlaybackPosition) {
      this.controller = controller;
      this.frameCount = frameCount;
      this.framesCaptured = framesCaptured;
      this.results = results;
      this.originalFrameIndex = originalFrameIndex;
      this.originalPlaybackPosition = originalPlaybackPosition;
    }

    @Override
    public void run() {
      // Each pass overwrites every animated sticker's bitmap with frame index, then snapshots
      // background plus stickers. The results list grows by exactly frameCount bitmaps.
      for (int index = 0; index < frameCount; index++) {
        pushFramesToStickers(controller, index);
        results.add(
            BitmapProcessor.mergeViewsToBitmap(
                controller.binding.ivPreviewBg, controller.stickerLayout));
        // framesCaptured is a one-element array so the caller sees the flag. It becomes true after
        // the first snapshot.
        framesCaptured[0] = true;
      }
      // Return the visible editor to the frame and position it showed before the capture.
      controller.frameManager.currentIndex = originalFrameIndex;
      // With frameCount 0 no sticker bitmap was changed, so nothing needs restoring.
      if (framesCaptured[0]) {
        pushFramesToStickers(controller, originalPlaybackPosition);
      }
      if (!controller.playing) {
        controller.playbackPosition = originalPlaybackPosition;
      }
    }
  }

  /** Shows the given frame's stickers and stores the captured thumbnail on it. */
  static final class FrameMergeTask implements Runnable {
    private final DiyGifEditorController controller;
    private final Bitmap thumbnail;
    private final int frameIndex;

    FrameMergeTask(
        DiyGifEditorController controller, Bitmap thumbnail, int frameIndex) {
      this.controller = controller;
      this.thumbnail = thumbnail;
      this.frameIndex = frameIndex;
    }

    @Override
    public void run() {
      GifFrameManager.Frame frame = controller.frameManager.getFrame(frameIndex);
      // A missing frame leaves the layout empty instead of failing.
      controller.stickerLayout.attachStickers(
          frame == null ? java.util.Collections.emptyList() : frame.stickers);
      controller.stickerLayout.clearStickerSelection();
      // A null thumbnail, which comes from a failed snapshot, keeps the stored one.
      if (frame != null && thumbnail != null) {
        frame.updateThumbnail(thumbnail);
      }
      controller.notifyThumbnails();
    }
  }

  @NonNull
  public final ActivityDiyEditorBinding binding;

  @NonNull
  public final StickerLayout stickerLayout;

  @NonNull
  public final Host host;

  @NonNull
  public final GifFrameManager frameManager = new GifFrameManager();

  /**
   * Each pair links a sticker on the layout to the animation whose frames are copied into it. A
   * pair is recycled and removed when its sticker leaves the layout, gets a new animation, or
   * fails to update.
   */
  @NonNull
  public final ArrayList<StickerImagePair> animatedStickers = new ArrayList<>();

  /**
   * Ticks and refreshes are posted here, so they run on the main thread alongside the view calls
   * they make.
   */
  @NonNull
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  @NonNull
  public final Runnable frameAdvanceTask = new cn.com.garrivia.ui.diy.PlaybackTickTask(this);

  public GifEditorFragment editorFragment;
  /**
   * Holds the refresh currently posted, or null, so that it can be cancelled.
   */
  public Runnable pendingRefresh;
  /**
   * Set to true by addAnimatedSticker and resumeImportedAnimation. It gates playback, the button
   * state and deferred refreshes.
   */
  public boolean hasAnimations;
  public boolean playing;
  /**
   * The output frame index last pushed into the stickers by the tick loop.
   */
  public int playbackPosition;
  public boolean suppressUpdates;

  public DiyGifEditorController(
      @NonNull ActivityDiyEditorBinding binding,
      @NonNull StickerLayout stickerLayout,
      @NonNull Host host) {
    this.binding = binding;
    this.stickerLayout = stickerLayout;
    this.host = host;
    // Both listeners are set to null again in close().
    stickerLayout.setOnStickerCountChangedListener(new StickerCountListener(this));
    stickerLayout.setOnStickerChangedListener(new StickerChangeListener(this));
    binding.ivGifPlayback.setOnClickListener(v -> {
      if (playing) {
        pausePlayback();
      } else {
        startPlayback();
      }
    });
    // Starts the button disabled and faded, because hasAnimations is still false.
    updatePlaybackButton();
  }

  public void addAnimatedSticker(@NonNull Sticker sticker, @NonNull DiyAnimatedImage image) {
    // A still image is recycled and not tracked. Only animated images take part in playback.
    if (!image.isAnimated()) {
      image.recycle();
      return;
    }
    prepareForSticker(sticker);
    // The loop walks backwards so removals do not skip entries. Replacing a sticker's animation
    // recycles the old image first.
    for (int index = animatedStickers.size() - 1; index >= 0; index--) {
      StickerImagePair existing = animatedStickers.get(index);
      if (existing.sticker == sticker) {
        existing.image.recycle();
        animatedStickers.remove(index);
      }
    }
    // Type 0 stickers keep at most one animation: every other type 0 pair is recycled before the
    // new one is added.
    if (sticker.getProperties().getType() == 0) {
      removeTypeZeroAnimations();
    }
    animatedStickers.add(new StickerImagePair(sticker, image));
    hasAnimations = true;
    stickerLayout.setGifMode(true);
    binding.ivGifPlayback.setVisibility(View.VISIBLE);
    // Playback restarts from frame 0 so that the new animation starts in step with the others.
    playbackPosition = 0;
    updatePlaybackButton();
    startPlayback();
  }

  public void resumeImportedAnimation() {
    // Nothing can resume when no pair survived, for example after every animated sticker was
    // removed.
    if (animatedStickers.isEmpty()) {
      return;
    }
    hasAnimations = true;
    stickerLayout.setGifMode(true);
    binding.ivGifPlayback.setVisibility(View.VISIBLE);
    startPlayback();
  }

  @NonNull
  public List<Bitmap> captureFramesForMerge() {
    // Capture every output frame, then return the visible editor to its previous state.
    int outputCount = getOutputFrameCount();
    ArrayList<Bitmap> framesForAsyncEncoding = new ArrayList<>(outputCount);
    int originalFrameIndex = frameManager.currentIndex;
    int originalPlaybackPosition = playbackPosition;
    // A one-element array so that the task can report whether any frame was rendered.
    boolean[] framesCaptured = {false};
    // Capture runs synchronously on the calling thread. Suppression keeps a deferred refresh from
    // storing a playback frame as the thumbnail.
    runSuppressingUpdates(
        new cn.com.garrivia.ui.diy.FrameExportTask(
            this,
            outputCount,
            framesCaptured,
            framesForAsyncEncoding,
            originalFrameIndex,
            originalPlaybackPosition));
    // Rebuilds the thumbnail list once the layout has been restored.
    notifyThumbnails();
    // One bitmap per output frame: 3 output frames yield 3 bitmaps, and the caller now owns them.
    return framesForAsyncEncoding;
  }

  /** Recycles all frames and resets the timeline to its first frame. */
  public void clearAfterCanvasRelease() {
    for (GifFrameManager.Frame frame : frameManager.frames) {
      if (frame != null) {
        frame.recycle();
      }
    }
    frameManager.frames.clear();
    // Later reads start again from the first frame.
    frameManager.currentIndex = 0;
  }

  public int getFrameDelayMillis() {
    // With no animations, the delay is a 500 ms base scaled by the playback speed.
    if (animatedStickers.isEmpty()) {
      return (int) GifPlaybackSpeed.scaleDurationMs(500L,
          frameManager.playbackSpeed);
    }
    // The first image with more than one frame sets the pace through its frame 0 delay. Timings of
    // later images are ignored.
    for (StickerImagePair item : animatedStickers) {
      if (item.image.getFrameCount() > 1) {
        return (int) GifPlaybackSpeed.scaleDurationMs(item.image.getFrameDelayMs(0),
            frameManager.playbackSpeed);
      }
    }
    // When every image has a single frame, the same 500 ms base applies.
    return (int) GifPlaybackSpeed.scaleDurationMs(500L,
        frameManager.playbackSpeed);
  }

  public int getOutputFrameCount() {
    // Pruning comes first, so an image whose sticker was deleted cannot lengthen the loop.
    removeOrphanedAnimations();
    // The count is at least 1 even with no stored frames. For example, 2 frames and a 10-frame
    // image give 10.
    int count = Math.max(1, frameManager.frames.size());
    for (StickerImagePair item : animatedStickers) {
      count = Math.max(count, item.image.getFrameCount());
    }
    return count;
  }

  @NonNull
  public String findFirstText() {
    // Without stored frames, only the live layout is searched. Text made only of whitespace counts
    // as no text.
    if (frameManager.frames.size() == 0) {
      String text = extractFirstText(stickerLayout.getStickers());
      return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) ? "" : text;
    }
    int currentIndex = frameManager.currentIndex;
    for (int i = 0; i < frameManager.frames.size(); i++) {
      GifFrameManager.Frame frame = frameManager.getFrame(i);
      // The current frame's stickers are read from the layout, which shows that frame, rather than
      // from its stored list.
      String text = extractFirstText(
          i == currentIndex ? stickerLayout.getStickers() : frame == null ? null : frame.stickers);
      if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
        return text;
      }
    }
    return "";
  }

  public boolean hasMultipleFrames() {
    return getOutputFrameCount() > 1;
  }

  @Override
  public void close() {
    // Ticks stop before the rest of the teardown, so none runs against recycled images.
    pausePlayback();
    cancelDeferredRefresh();
    // Drops every remaining posted task, including ones this class does not track.
    mainHandler.removeCallbacksAndMessages(null);
    stickerLayout.setOnStickerCountChangedListener(null);
    stickerLayout.setOnStickerChangedListener(null);
    for (StickerImagePair item : animatedStickers) {
      item.image.recycle();
    }
    animatedStickers.clear();
    // Keep only the current frame; release the stickers and bitmaps of all other frames.
    if (!frameManager.frames.isEmpty()) {
      GifFrameManager.Frame retainedCurrent = frameManager.getFrame(frameManager.currentIndex);
      for (GifFrameManager.Frame frame : frameManager.frames) {
        if (frame != null && frame != retainedCurrent) {
          if (frame.stickers != null) {
            for (Sticker sticker : frame.stickers) {
              if (sticker != null) {
                sticker.release();
              }
            }
          }
          frame.recycle();
        }
      }
      frameManager.frames.clear();
      if (retainedCurrent != null) {
        frameManager.frames.add(retainedCurrent);
      }
      // After the list shrinks to at most one frame, index 0 points at the retained current frame.
      frameManager.currentIndex = 0;
    }
    if (editorFragment != null) {
      // Detaches this controller from the fragment before dropping the reference.
      editorFragment.setGifEditorListener(null);
      editorFragment = null;
    }
  }

  public final void cancelDeferredRefresh() {
    if (pendingRefresh != null) {
      mainHandler.removeCallbacks(pendingRefresh);
      pendingRefresh = null;
    }
  }

  @Nullable
  public final Bitmap createPreviewThumbnail() {
    try {
      Bitmap source = BitmapProcessor.mergeViewsToBitmap(binding.ivPreviewBg, stickerLayout);
      // The snapshot is scaled to a square 60 dp on each side, and its aspect ratio is not kept.
      int px = DisplayUtil.dp2px(60.0F);
      Bitmap thumbnail = Bitmap.createScaledBitmap(source, px, px, true);
      // createScaledBitmap can return the source itself when the size already matches. Recycling
      // it in that case would destroy the thumbnail, hence this check.
      if (thumbnail != source && !source.isRecycled()) {
        source.recycle();
      }
      return thumbnail;
    } catch (RuntimeException | OutOfMemoryError e) {
      Log.e("Sticker_Tag", "生成 GIF 缩略图失败", e);
      return null;
    }
  }

  public final void notifyThumbnails() {
    if (editorFragment != null) {
      // Builds one item per stored frame, with its thumbnail and first text. The current frame's
      // text is taken from the live layout.
      List<GifThumbnailAdapter.ThumbnailItem> items = new ArrayList<>();
      int currentIndex = frameManager.currentIndex;
      for (int i = 0; i < frameManager.frames.size(); i++) {
        GifFrameManager.Frame frame = frameManager.getFrame(i);
        List<Sticker> stickers =
            i == currentIndex ? stickerLayout.getStickers() : frame != null ? frame.stickers : null;
        items.add(
            new GifThumbnailAdapter.ThumbnailItem(
                frame != null ? frame.thumbnail : null, extractFirstText(stickers)));
      }
      editorFragment.refreshThumbnails(items, frameManager.currentIndex);
    }
    // Runs even without a fragment, so the button follows every state change.
    updatePlaybackButton();
  }

  public final void prepareForSticker(Sticker sticker) {
    // Recycles images whose stickers have left the layout before a new sticker is added. A type 0
    // sticker also clears existing type 0 animations.
    removeOrphanedAnimations();
    if (sticker.getProperties().getType() == 0) {
      removeTypeZeroAnimations();
    }
    updatePlaybackButton();
  }

  public final void removeOrphanedAnimations() {
    List<Sticker> currentStickers = stickerLayout.getStickers();
    // The loop walks backwards so that removing an entry does not skip the next one.
    for (int index = animatedStickers.size() - 1; index >= 0; index--) {
      StickerImagePair item = animatedStickers.get(index);
      if (!currentStickers.contains(item.sticker)) {
        item.image.recycle();
        animatedStickers.remove(index);
      }
    }
  }

  public final void removeTypeZeroAnimations() {
    for (int index = animatedStickers.size() - 1; index >= 0; index--) {
      StickerImagePair item = animatedStickers.get(index);
      if (item.sticker.getProperties().getType() == 0) {
        item.image.recycle();
        animatedStickers.remove(index);
      }
    }
  }

  public final void startPlayback() {
    // With nothing to animate, only the button state is refreshed.
    if (!hasAnimations || getOutputFrameCount() <= 1) {
      updatePlaybackButton();
      return;
    }
    // A queued refresh would otherwise snapshot a moving frame as the thumbnail.
    cancelDeferredRefresh();
    if (frameManager.frames.size() > 0) {
      // Snapshots the canvas as the current frame's thumbnail before playback starts overwriting
      // sticker bitmaps.
      Bitmap preview = createPreviewThumbnail();
      runSuppressingUpdates(new cn.com.garrivia.ui.diy.FrameMergeTask(this, preview, cn.com.garrivia.ui.diy.FrameMergeTask.MERGE_TAG));
    }
    playing = true;
    // The layout is disabled so stickers cannot be edited while their bitmaps change on each tick.
    stickerLayout.setEnabled(false);
    stickerLayout.clearStickerSelection();
    notifyThumbnails();
    scheduleFrameAdvance();
  }

  public void pausePlayback() {
    // Removes the queued tick. A tick that is already running sees playing as false and stops.
    mainHandler.removeCallbacks(frameAdvanceTask);
    playing = false;
    stickerLayout.setEnabled(true);
    if (editorFragment != null) {
      // The fragment's selection returns to the edited frame, not the playback position.
      editorFragment.updateSelectedPosition(frameManager.currentIndex);
    }
    updatePlaybackButton();
  }

  public final void scheduleFrameAdvance() {
    // Removing first keeps at most one tick queued, so calling startPlayback twice does not double
    // the speed.
    mainHandler.removeCallbacks(frameAdvanceTask);
    if (playing && hasAnimations && getOutputFrameCount() > 1) {
      mainHandler.postDelayed(frameAdvanceTask, getFrameDelayMillis());
    }
  }

  public final void updatePlaybackButton() {
    // The button is enabled only when there is more than one output frame; otherwise it is faded
    // to 30% alpha.
    boolean enabled = hasAnimations && getOutputFrameCount() > 1;
    binding.ivGifPlayback.setEnabled(enabled);
    binding.ivGifPlayback.setAlpha(enabled ? 1f : 0.3f);
    binding.ivGifPlayback.setImageResource(
        playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    binding.ivGifPlayback.setContentDescription(
        binding
            .getRoot()
            .getContext()
            .getString(
                playing
                    ? AppResources.string.diy_gif_preview_pause
                    : AppResources.string.diy_gif_preview_play));
  }

  public final void runSuppressingUpdates(@NonNull Runnable action) {
    // The flag is cleared in finally, so an exception inside the action does not leave refreshes
    // blocked.
    suppressUpdates = true;
    try {
      action.run();
    } finally {
      suppressUpdates = false;
    }
  }

  @NonNull
  public static String extractFirstText(@Nullable List<Sticker> stickers) {
    // Null input or a list with no text gives "". Only type 2 stickers are considered, and the
    // first non-empty text in list order wins.
    if (stickers == null) {
      return "";
    }
    for (Sticker sticker : stickers) {
      if (sticker != null && sticker.getProperties().getType() == 2) {
        String text = sticker.getProperties().getText();
        if (!TextUtils.isEmpty(text)) {
          return text;
        }
      }
    }
    return "";
  }

  public static void pushFramesToStickers(DiyGifEditorController controller, int frameIndex) {
    // Pruning comes first, so no frame is copied into a sticker that has left the layout.
    controller.removeOrphanedAnimations();
    // The loop walks backwards so that removing a failed pair is safe mid-loop.
    for (int index = controller.animatedStickers.size() - 1; index >= 0; index--) {
      StickerImagePair item = controller.animatedStickers.get(index);
      try {
        item.sticker.updateBitmap(item.image.copyFrame(frameIndex));
      } catch (RuntimeException | OutOfMemoryError e) {
        Log.e("Sticker_Tag", "更新 DIY GIF 贴纸帧失败", e);
        item.image.recycle();
        controller.animatedStickers.remove(index);
      }
    }
    // Redraws the layout once after every sticker has been updated.
    controller.stickerLayout.invalidate();
  }

  public static void scheduleDeferredRefresh(DiyGifEditorController controller) {
    // No refresh is posted when nothing animates, while playing, or during suppression.
    if (!controller.hasAnimations || controller.playing || controller.suppressUpdates) {
      return;
    }
    // Only one refresh is ever pending. Edits 100 ms apart each restart the timer, giving one
    // refresh 300 ms after the last edit.
    controller.cancelDeferredRefresh();
    controller.pendingRefresh = new cn.com.garrivia.ui.diy.FrameRefreshTask(controller, cn.com.garrivia.ui.diy.FrameRefreshTask.PREVIEW_TAG);
    controller.mainHandler.postDelayed(controller.pendingRefresh, 300);
  }

  public static void attachCurrentFrameStickers(DiyGifEditorController controller) {
    GifFrameManager.Frame frame =
        controller.frameManager.getFrame(controller.frameManager.currentIndex);
    List<Sticker> stickers;
    // A missing frame, or one with no sticker list, attaches an empty list.
    if (frame == null || (stickers = frame.stickers) == null) {
      stickers = Collections.emptyList();
    }
    controller.stickerLayout.attachStickers(stickers);
    controller.stickerLayout.clearStickerSelection();
  }

}
