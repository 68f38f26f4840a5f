/*
 * Maps seek bar progress to a playback speed, applies it to the controller and shows it in the
 * label.
 */
package cn.com.garrivia.editgif;

import android.widget.SeekBar;

/** SeekBar 进度转倍速：0~50 映射 0.2~1.0，50~100 映射 1~5。 */
public final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final GifEditActivity activity;

  public SpeedSeekBarListener(GifEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar sb, int progress, boolean isUserTouch) {
    float speed;
    // Two linear pieces meet at 50: 25 gives 0.6, 50 gives 1.0, 75 gives 3.0 and 100 gives 5.0.
    if (progress <= 50) {
      speed = 0.2f + 0.8f * (progress / 50.0f);
    } else {
      speed = 1.0f + 4.0f * ((progress - 50.0f) / 50.0f);
    }
    GifEditActivity.getPlaybackController(activity).setSpeedMultiplier(speed);
    if (GifEditActivity.getTvSpeedLabel(activity) != null) {
      GifEditActivity.getTvSpeedLabel(activity).setText(activity.getString(AppResourceIds.string.playback_speed_format, speed));
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar sb) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar sb) {
    // GIF info refreshes once on release rather than on every step.
    activity.updateGifInfo();
  }
}
