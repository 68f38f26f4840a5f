/*
 * Turns FFmpeg statistics into loading progress: mode 0 maps elapsed time into 60 to 80 percent,
 * and any other mode maps it into 80 to 99. lastProgress is shared between callbacks, so the
 * percentage sent to the activity only rises.
 */
package cn.com.garrivia.editgif;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.atomic.AtomicInteger;

/** FFmpeg 合成进度 60→80、80→99。 */
public final class ExportProgressCallback implements StatisticsCallback {
  public final int mode;
  public final GifEditActivity activity;
  public final long totalDuration;
  public final AtomicInteger lastProgress;

  public ExportProgressCallback(GifEditActivity activity, long totalDuration, AtomicInteger lastProgress, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.totalDuration = totalDuration;
    this.lastProgress = lastProgress;
  }

  @Override
  public final void apply(Statistics st) {
    switch (mode) {
      case 0:
        long time = 0L;
        try {
          // A failure reading the time counts as 0, and a negative time is clamped to 0 below.
          time = st.getTime();
        } catch (Throwable ignored) {
        }
        long cur = time >= 0L ? time : 0L;
        long dur = totalDuration;
        // Elapsed time is capped at totalDuration; for example, 1000 of 2000 gives 20*1000/2000 +
        // 60 = 70.
        int progress = (int) (20L * java.lang.Math.min(dur, cur) / dur) + 60;
        if (progress < 60) progress = 60;
        if (progress > 80) progress = 80;
        // Updates only when higher, so a lower value is never sent.
        if (progress > lastProgress.get()) {
          lastProgress.set(progress);
          GifEditActivity.invokeSetLoadingProgressPercent(activity, progress);
        }
        break;
      default:
        long time2 = 0L;
        try {
          time2 = st.getTime();
        } catch (Throwable ignored) {
        }
        long cur2 = time2 >= 0L ? time2 : 0L;
        long dur2 = totalDuration;
        // Same scale over 19 points: 1000 of 2000 gives 19*1000/2000 = 9 after integer division,
        // so the result is 89.
        int progress2 = (int) (19L * java.lang.Math.min(dur2, cur2) / dur2) + 80;
        if (progress2 < 80) progress2 = 80;
        if (progress2 > 99) progress2 = 99;
        if (progress2 > lastProgress.get()) {
          lastProgress.set(progress2);
          GifEditActivity.invokeSetLoadingProgressPercent(activity, progress2);
        }
        break;
    }
  }
}
