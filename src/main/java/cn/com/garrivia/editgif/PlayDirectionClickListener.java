/*
 * Toggles the play direction on the editor and updates the button label. While playing, it pauses,
 * keeps the current frame inside the overlay range for the new direction, and sets the playback
 * window to the export range [start, endExclusive). It then switches to loop mode and restarts in
 * the new direction. When paused, only the flag and label change.
 */
package cn.com.garrivia.editgif;

import android.view.View;

import cn.com.garrivia.editgif.controller.GifPlaybackController;

/** 切换正向/反向播放；正在播放时按导出区间以新方向重新播放。 */
public final class PlayDirectionClickListener implements View.OnClickListener {
  public final GifEditActivity activity;

  public PlayDirectionClickListener(GifEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    GifEditActivity a = activity;
    // The flag flips first, so the label, the range check and the play call below all read the new
    // direction.
    GifEditActivity.setReverseMode(a, !GifEditActivity.isReverseMode(a));
    GifEditActivity.getBtnPlayDirection(a).setText(GifEditActivity.isReverseMode(a) ? AppResourceIds.string.play_reverse : AppResourceIds.string.play_forward);
    if (GifEditActivity.getPlaybackController(a) != null && GifEditActivity.getPlaybackController(a).isPlaying()) {
      GifEditActivity.getPlaybackController(a).pause();
      GifEditActivity.callEnsureCurrentFrameInOverlayRange(a, GifEditActivity.isReverseMode(a));
      GifEditActivity.getPlaybackController(a).setSelectedWindow(GifEditActivity.getExportStartFrame(a), GifEditActivity.getExportEndFrameExclusive(a));
      GifEditActivity.getPlaybackController(a).setPlayMode(GifPlaybackController.PlayMode.LOOP);
      if (GifEditActivity.isReverseMode(a)) {
        GifEditActivity.getPlaybackController(a).playReverse();
      } else {
        GifEditActivity.getPlaybackController(a).play();
      }
      // Playback has restarted, so the toggle shows the pause icon.
      if (GifEditActivity.getBtnPlayPause(a) != null) {
        GifEditActivity.getBtnPlayPause(a).setImageResource(android.R.drawable.ic_media_pause);
      }
    }
  }
}
