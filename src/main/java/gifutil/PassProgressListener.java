/*
 * Receives FFmpeg statistics during one pass and forwards the elapsed time to
 * GifComposeProcessor.updateProgress. It also passes that pass's percent band, the total duration,
 * the shared last-progress counter, the cancellation checker and the progress callback.
 */
package gifutil;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import cn.com.garrivia.editgif.converter.GifComposeProcessor;

import java.util.concurrent.atomic.AtomicInteger;

/** FFmpeg progress of one re-encode pass: pass 0 (palette) maps to 5..50 percent, pass 1 (encode) to 50..99. */
public final class PassProgressListener implements StatisticsCallback {
    public final long durationMs;
    public final AtomicInteger lastProgress;
    public final GifComposeProcessor.CancellationChecker checker;
    public final GifComposeProcessor.ProgressCallback progress;
    public final int pass;

    public PassProgressListener(long durationMs, AtomicInteger lastProgress,
                                GifComposeProcessor.CancellationChecker checker,
                                GifComposeProcessor.ProgressCallback progress, int pass) {
        this.durationMs = durationMs;
        this.lastProgress = lastProgress;
        this.checker = checker;
        this.progress = progress;
        this.pass = pass;
    }

    @Override
    public void apply(Statistics statistics) {
        // Only pass 0 gets the 5..50 band; any other pass value, not just 1, uses 50..99. The same
        // lastProgress object goes along on every call.
        GifComposeProcessor.updateProgress(statistics.getTime(), durationMs,
                pass == 0 ? 5 : 50, pass == 0 ? 50 : 99, lastProgress, checker, progress);
    }
}
