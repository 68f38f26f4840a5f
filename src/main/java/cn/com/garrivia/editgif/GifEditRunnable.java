/*
 * Runs one of three UI actions on the activity, chosen by mode. Mode 0 refreshes the current frame
 * and hides loading, mode 1 refreshes the frame and restores non-main stickers, and any other
 * value pauses playback.
 */
package cn.com.garrivia.editgif;

/** 加载完成 UI、恢复非主体贴纸、停止 GIF 播放。 */
public final class GifEditRunnable implements Runnable {
  public final int mode;
  public final GifEditActivity activity;

  public GifEditRunnable(GifEditActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        GifEditActivity a0 = activity;
        a0.updateCurrentFrameDisplay();
        a0.hideLoading();
        break;
      case 1:
        GifEditActivity a1 = activity;
        a1.updateCurrentFrameDisplay();
        GifEditActivity.invokeRestoreNonMainStickers(a1);
        break;
      default:
        GifEditActivity a2 = activity;
        // Pauses only a controller that exists and is playing, then shows the play icon if the
        // button exists.
        if (GifEditActivity.getPlaybackController(a2) != null
            && GifEditActivity.getPlaybackController(a2).isPlaying()) {
          GifEditActivity.getPlaybackController(a2).pause();
          if (GifEditActivity.getBtnPlayPause(a2) != null) {
            GifEditActivity.getBtnPlayPause(a2).setImageResource(android.R.drawable.ic_media_play);
          }
        }
        break;
    }
  }
}
