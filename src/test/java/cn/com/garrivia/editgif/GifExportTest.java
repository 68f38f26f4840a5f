/*
 * End-to-end export test. A three-frame GIF is loaded, slowed to 0.2x and saved, and the exported
 * file and template data handed to the compose-confirm screen are checked. That screen then halves
 * the size, switches to play-once, and opens the merge dialog holding a re-encoded file. decode()
 * reads a file with the app's GifDecoder and fails the test unless the status is OK.
 */
package cn.com.garrivia.editgif;

import static cn.com.garrivia.editgif.testsupport.GifTestMedia.await;
import static cn.com.garrivia.editgif.testsupport.GifTestMedia.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.converter.GifComposeProcessor;
import cn.com.garrivia.editgif.converter.GifDecoder;
import cn.com.garrivia.ui.merge.MergeImageDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Export: palettegen/paletteuse GIF, the compose-confirm screen, then the merge dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone screen: the editor's controls leave the canvas room
public class GifExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static GifDecoder decode(File gif) throws Exception {
        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(Files.readAllBytes(gif.toPath())));
        return decoder;
    }

    /** Moves the fake clock past the double-tap guard, which remembers taps across tests. */
    static void laterTap() {
        // Advancing by the whole current time value moves uptime far past any tap time left by an
        // earlier test.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }

    @Test
    public void exportWritesTheFramesAtTheChosenSpeedThenComposeReencodesAndOpensTheMergeDialog() throws Exception {
        File gif = ffmpeg(tmp.getRoot(), "in.gif", "-f", "lavfi", "-i", "color=c=red:s=40x30:r=5:d=0.6");
        GifEditActivity a = GifEditorTest.open(h -> EditGifLauncher.openGif(h, Uri.fromFile(gif)));
        await(() -> a.frameManager.getFrameCount() > 0);
        ((SeekBar) a.findViewById(R.id.seekBarSpeed)).setProgress(0); // 0.2x: 200 ms frames last 1 s

        laterTap();
        a.doSaveImage();
        // Saving runs in the background; the confirm screen's intent appears only when it is done.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(GifComposeConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        File exported = new File(confirm.getStringExtra("gif_path"));
        GifDecoder decoder = decode(exported);
        // Three frames (Debian's ffmpeg also keeps the repeated last entry of the frame list).
        assertTrue(decoder.getFrameCount() >= 3);
        // 200 ms frames at 0.2x give 1000 ms delays.
        assertEquals(1000, decoder.getDelay(0));
        assertEquals(1000, decoder.getDelay(2));
        assertEquals(0, decoder.getLoopCount()); // loops forever
        // The 40×30 frames are exported at 320×240, keeping the 4:3 ratio.
        assertEquals(320, GifComposeProcessor.getImageSize(exported)[0]);
        assertEquals(240, GifComposeProcessor.getImageSize(exported)[1]);
        String data = new String(Files.readAllBytes(new File(confirm.getStringExtra("template_data")).toPath()));
        // The template data must list the frames and carry editor type 2.
        assertTrue(data, data.contains("\"frameList\"") && data.contains("\"editorType\":2"));

        GifComposeConfirmActivity c = Robolectric.buildActivity(GifComposeConfirmActivity.class, confirm).setup().get();
        ((SeekBar) c.findViewById(R.id.sbSizeAdjust)).setProgress(40); // 50 percent
        c.findViewById(R.id.tvLoop1).performClick();
        View overlay = c.findViewById(R.id.flLoadingOverlay);
        // The overlay hides once re-encoding for the new size and loop setting has finished.
        await(() -> overlay.getVisibility() == View.GONE);
        c.findViewById(R.id.btnConfirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MergeImageDialog);
        MergeImageDialog dialog = (MergeImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File reencoded = dialog.mergedFile;
        // Re-encoding writes a new file and leaves the export in place.
        assertNotEquals(exported, reencoded);
        // Half of 320 is 160.
        assertEquals(160, GifComposeProcessor.getImageSize(reencoded)[0]);
        // -1 means no loop extension, matching the play-once choice.
        assertEquals(-1, decode(reencoded).getLoopCount()); // played once: no loop extension
        assertEquals(decoder.getFrameCount(), decode(reencoded).getFrameCount());
        assertNotNull(dialog.gifTemplateFile);
    }
}
