/*
 * Helpers for tests that run the ffmpeg command-line tool to make small media files, and that poll
 * a condition while draining Robolectric's main looper. ffmpeg runs with overwrite and errors-only
 * logging, and the output path is always the last argument. Its combined output becomes the
 * assertion message, so a non-zero exit fails the test with ffmpeg's own error text.
 */
package cn.com.garrivia.editgif.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small media made at test time with the ffmpeg program, and a wait that runs the main looper. */
public final class GifTestMedia {
    private GifTestMedia() {
    }

    /** Runs ffmpeg with a lavfi source and returns the written file. */
    public static File ffmpeg(File dir, String name, String... args) throws Exception {
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads the merged output to its end before waiting, so a full pipe cannot stall the
        // process while the test waits on it.
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /**
     * Polls for up to 60 seconds and idles the main looper every 20 ms so posted work and
     * callbacks can run; if the condition still fails at the deadline, the test fails with "timed
     * out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
