/*
 * Robolectric tests that open the GIF editor from a GIF, a video or still images and check the
 * frames it builds. Each test first makes its media with ffmpeg in a temporary folder. It then
 * starts the editor through open(), which runs an EditGifLauncher call on a throwaway host
 * activity and builds the activity from the intent that call started. Frames load in the
 * background, so every test polls with await until frames appear or the screen finishes. Only then
 * does it check counts, durations, sizes and the info line. The video tests register a duration
 * with the shadow metadata retriever and grant read permissions before opening.
 */
package cn.com.garrivia.editgif;

import static cn.com.garrivia.editgif.testsupport.GifTestMedia.await;
import static cn.com.garrivia.editgif.testsupport.GifTestMedia.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The GIF editor opened from a GIF, a video or images through EditGifLauncher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone screen: the editor's controls leave the canvas room
public class GifEditorTest {
    /**
     * A fresh folder for each test, holding the media ffmpeg writes; JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Calls the launch lambda on a plain host activity and takes the intent that call started. It
     * asserts the intent targets GifEditActivity, then builds that activity from it. If the
     * launcher starts nothing, getNextStartedActivity returns null and the test fails here.
     */
    static GifEditActivity open(Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GifEditActivity.class, intent).setup().get();
    }

    /**
     * Reads the summary line, for example "3 frames, 600ms".
     */
    static String info(Activity a) {
        return ((TextView) a.findViewById(R.id.tvGifInfo)).getText().toString();
    }

    @Test
    public void gifSourceLoadsEveryFrameWithItsDelayAndTheSpeedSliderScalesTheTime() throws Exception {
        // At 5 frames a second for 0.6 s the source holds 3 frames, each 1000 / 5 = 200 ms long.
        File gif = ffmpeg(tmp.getRoot(), "in.gif", "-f", "lavfi", "-i", "color=c=red:s=40x30:r=5:d=0.6");
        GifEditActivity a = open(h -> EditGifLauncher.openGif(h, Uri.fromFile(gif)));
        // Frames decode off the main thread, so the test waits for the first one before checking
        // anything.
        await(() -> a.frameManager.getFrameCount() > 0);

        assertEquals(3, a.frameManager.getSelectedFrames().size());
        for (GifFrameBean frame : a.frameManager.getSelectedFrames()) {
            assertEquals(200L, frame.getDuration());
            assertEquals(40, frame.getFrameBitmap().getWidth());
        }
        // 3 frames × 200 ms = 600 ms.
        assertEquals("3 frames, 600ms", info(a));
        // Progress 100 is 5x, 0 is 0.2x.
        ((SeekBar) a.findViewById(R.id.seekBarSpeed)).setProgress(100);
        // The info line is refreshed by an explicit call before it is read.
        a.updateGifInfo();
        // At 5x speed, 600 / 5 = 120 ms.
        assertEquals("3 frames, 120ms", info(a));
        ((SeekBar) a.findViewById(R.id.seekBarSpeed)).setProgress(0);
        a.updateGifInfo();
        // At 0.2x, 600 / 0.2 = 3000 ms, which the line shows in seconds as "3.0s".
        assertEquals("3 frames, 3.0s", info(a));
        // The size picker sets the export width; the height follows the 4:3 canvas.
        a.selectImageSize(960);
        assertEquals(960, a.frameManager.getGifWidth());
        // The height follows the 4:3 canvas: 960 × 3 / 4 = 720.
        assertEquals(720, a.frameManager.getGifHeight());

        // The frame picker: a tapped frame leaves the count and what "complete" hands back.
        a.findViewById(AppResourceIds.id.ivFrameSelect).performClick();
        // The same intent is used to build the picker and later to deliver its result back to the
        // editor.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        GifFrameSelectActivity picker = Robolectric.buildActivity(GifFrameSelectActivity.class, pick).setup().get();
        TextView count = picker.findViewById(AppResourceIds.id.tvSelectedCount);
        assertEquals("3 of 3 frames selected", count.getText().toString());
        ((RecyclerView) picker.findViewById(AppResourceIds.id.rvFrames)).getChildAt(1).performClick();
        assertEquals("2 of 3 frames selected", count.getText().toString());
        picker.findViewById(AppResourceIds.id.btnComplete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result goes back by hand with no data; the editor still ends up with the picker's
        // selection.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(2, a.frameManager.getSelectedFrames().size());
        // The speed is still 0.2x: 2 × 200 ms = 400 ms, and 400 / 0.2 = 2000 ms, shown as 2.0s.
        assertEquals("2 frames, 2.0s", info(a));
    }

    @Test
    public void videoSourceIsCutByFfmpegAndEveryThirdFrameIsSelected() throws Exception {
        File mp4 = ffmpeg(tmp.getRoot(), "in.mp4", "-f", "lavfi", "-i", "testsrc=s=64x48:r=10:d=1", "-pix_fmt", "yuv420p");
        // The shadow retriever reports only metadata registered for the path, so the 1000 ms
        // duration is supplied here.
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);

        GifEditActivity a = open(h -> EditGifLauncher.openVideo(h, Uri.fromFile(mp4)));
        await(() -> a.frameManager.getFrameCount() > 0);

        int n = a.frameManager.getFrameCount();
        // A 10 fps, 1 s clip is expected to give about 10 frames; the check accepts 9 to 11.
        assertTrue("frames " + n, n >= 9 && n <= 11);
        // Frames 0, 3, 6, … are selected; with n = 10 that is indices 0, 3, 6 and 9, which is 4 =
        // (10 + 2) / 3.
        assertEquals((n + 2) / 3, a.frameManager.getSelectedFrames().size());
        // The clip's 1000 ms is spread evenly over the frames; with n = 10 each frame gets 100 ms.
        assertEquals(Math.round(1000.0 / n), a.frameManager.getFrame(0).getDuration());
        assertEquals(64, a.frameManager.getFrame(0).getFrameBitmap().getWidth());
    }

    @Test
    public void videoLongerThanFifteenSecondsIsRefused() throws Exception {
        File mp4 = ffmpeg(tmp.getRoot(), "long.mp4", "-f", "lavfi", "-i", "testsrc=s=32x24:r=1:d=1", "-pix_fmt", "yuv420p");
        // The clip itself lasts 1 s, but its reported duration of 15001 ms is just over the 15 s
        // limit, so the refusal comes from the metadata.
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);

        GifEditActivity a = open(h -> EditGifLauncher.openVideo(h, Uri.fromFile(mp4)));
        // The editor finishes instead of loading, leaving no frames and a toast naming the limit.
        await(a::isFinishing);
        assertEquals(0, a.frameManager.getFrameCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("at most 15 seconds"));
    }

    @Test
    public void imageSourceMakesOneHalfSecondFramePerImage() throws Exception {
        File a1 = ffmpeg(tmp.getRoot(), "a.png", "-f", "lavfi", "-i", "color=c=blue:s=30x20", "-frames:v", "1");
        File a2 = ffmpeg(tmp.getRoot(), "b.png", "-f", "lavfi", "-i", "color=c=green:s=30x20", "-frames:v", "1");
        GifEditActivity a = open(h -> EditGifLauncher.openImages(h, Arrays.asList(Uri.fromFile(a1), Uri.fromFile(a2))));
        await(() -> a.frameManager.getFrameCount() > 0);

        assertEquals(2, a.frameManager.getSelectedFrames().size());
        // Each still image becomes one 500 ms frame.
        assertEquals(500L, a.frameManager.getFrame(1).getDuration());
        // 2 × 500 ms = 1.0 s.
        assertEquals("2 frames, 1.0s", info(a));
    }

    @Test
    public void cropKeepsAnImageThatIsThumbnailSized() throws Exception {
        // 60x60 fits the 60x80 dp thumbnail box unscaled.
        File square = ffmpeg(tmp.getRoot(), "s.png", "-f", "lavfi", "-i", "color=c=blue:s=60x60", "-frames:v", "1");
        GifEditActivity a = open(h -> EditGifLauncher.openImages(h, Arrays.asList(Uri.fromFile(square))));
        await(() -> a.frameManager.getFrameCount() > 0);
        GifFrameBean frame = a.frameManager.getFrame(0);
        // The old thumbnail is kept so the crop's result can be seen as a new thumbnail object.
        Bitmap thumbnail = frame.getThumbnailBitmap();

        // Crops to the left half of the canvas at full height.
        a.applyFrameCropFromRect(new RectF(0, 0, a.mainImageLayout.getWidth() / 2f, a.mainImageLayout.getHeight()));
        await(() -> frame.getThumbnailBitmap() != thumbnail);
        // Flushing the reaper with a zero delay and idling the main looper lets its pending work
        // run before the frame bitmap is checked.
        BitmapReaper.flushDelayed(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!frame.getFrameBitmap().isRecycled());
    }

    @Test
    public void photoStoredTransposedIsTurnedUpright() throws Exception {
        // Red left half, blue right half, stored with the transpose orientation: upright, red is on top.
        File photo = ffmpeg(tmp.getRoot(), "t.jpg", "-f", "lavfi", "-i", "color=c=red:s=20x20,pad=40:20:0:0:blue", "-frames:v", "1");
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Stores the image with the transpose orientation, so the loader must turn the 40×20
        // picture into an upright 20×40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_TRANSPOSE));
        exif.saveAttributes();
        GifEditActivity a = open(h -> EditGifLauncher.openImages(h, Arrays.asList(Uri.fromFile(photo))));
        await(() -> a.frameManager.getFrameCount() > 0);

        Bitmap frame = a.frameManager.getFrame(0).getFrameBitmap();
        int x = frame.getWidth() / 2, h = frame.getHeight();
        // An upright transpose swaps the sides, so the frame is taller than it is wide.
        assertTrue(frame.getWidth() < h);
        // The red left half maps to the top. The loose thresholds leave room for JPEG colour loss.
        assertTrue(Color.red(frame.getPixel(x, h / 4)) > 200 && Color.blue(frame.getPixel(x, h / 4)) < 60);
        assertTrue(Color.blue(frame.getPixel(x, h * 3 / 4)) > 200 && Color.red(frame.getPixel(x, h * 3 / 4)) < 60);
    }
}
