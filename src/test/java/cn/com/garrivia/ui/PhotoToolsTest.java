/*
 * Opens the ID photo, watermark and compare screens through their menu routes and follows each one
 * to its output. The ID photo test checks the extras passed to background removal and runs the
 * bundled model directly. A signed-in user then picks from DeviceMedia until the maker screen
 * shows the sticker. The watermark and compare tests feed a picked image into the screen, press
 * composite, and read back the file that the merge dialog receives. Each screen's Intent comes
 * from route, which runs the menu action and checks that the expected activity was started.
 */
package cn.com.garrivia.ui;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import app.tasks.ResultDispatcher;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.bean.TexturesGroupEnum;
import cn.com.garrivia.editimage.TemplateUriConsumer;
import cn.com.garrivia.processor.RembgProcessor;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.testsupport.DeviceMedia;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.compare.CompareActivity;
import cn.com.garrivia.ui.idphoto.IdphotoActivity;
import cn.com.garrivia.ui.make.MakeExpressionActivity;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.navigation.MenuActionRouter;
import cn.com.garrivia.ui.rembg.RembgActivity;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.BackendServer;

/** The ID photo, watermark and compare tools, each opened through its menu route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {
    /**
     * The Robolectric application doubles as the context for routes, files and model loading.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Login and the merge's ad step both need the backend.
        BackendServer.ensureStarted();
    }

    private Intent route(String route, Class<?> screen) {
        // Running the action starts the screen from the application, so the started intent is read
        // from the application's shadow.
        MenuActionRouter.createAction(app, route).run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The merge dialog opens once the ad step answers; returns the picture it received. */
    private static Bitmap merged(AbstractMergeActivity page) throws InterruptedException {
        // The dialog appears only after the ad step answers and gets its file afterwards, so both
        // must be present.
        await(() -> page.getMergeDialog() != null && ((MergeImageDialog) page.getMergeDialog()).mergedFile != null);
        return BitmapFactory.decodeFile(((MergeImageDialog) page.getMergeDialog()).mergedFile.getPath());
    }

    @Test
    public void idPhotoSizeOpensBackgroundRemovalWhoseBundledModelCutsTheBackground() throws Exception {
        IdphotoActivity page = Robolectric.buildActivity(IdphotoActivity.class, route("/IDphoto", IdphotoActivity.class))
                .setup().get();
        // Clears the tap time kept by earlier tests so this click is not dropped.
        Screens.resetClickGuard();
        page.findViewById(R.id.cl_twoinch).performClick();
        Intent rembg = shadowOf(page).getNextStartedActivity();
        assertEquals(RembgActivity.class.getName(), rembg.getComponent().getClassName());
        // The two-inch size opens background removal with a 413 × 579 px canvas whose backgrounds
        // are limited to the colour texture group.
        assertEquals(413, rembg.getIntExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", 0));
        assertEquals(579, rembg.getIntExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", 0));
        assertArrayEquals(new int[]{TexturesGroupEnum.TEXTURES_TYPE_COLOR.getId()},
                rembg.getIntArrayExtra("BUNDLE_KEY_DIY_POSTER_GROUPIDS"));

        // Checks the bundled model alone: a black circle of radius 100 on a white 640 px square.
        RembgProcessor processor = new RembgProcessor();
        assertTrue(processor.initModel(app));
        Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        new Canvas(photo).drawCircle(320, 320, 100, new Paint());
        Bitmap cut = processor.removeBackground(photo);
        // The corner must come out mostly transparent, below 64, and the circle's centre mostly
        // opaque, above 192.
        assertTrue(Color.alpha(cut.getPixel(5, 5)) < 64);
        assertTrue(Color.alpha(cut.getPixel(320, 320)) > 192);

        // The signed-in user picks the photo; once its background is removed the maker opens on
        // it with the ID-photo canvas.
        Screens.login("id-photo");
        // Installing clears the rows, so the file added next is at position 0 in the grid.
        DeviceMedia.install();
        File picked = new File(app.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceMedia.add(picked, "image/png");
        RembgActivity removal = Robolectric.buildActivity(RembgActivity.class, rembg).setup().get();
        // The removal screen loads its model in the background; picking before modelInitialized is
        // true would happen too early.
        Field ready = RembgActivity.class.getDeclaredField("modelInitialized");
        ready.setAccessible(true);
        await(() -> {
            try {
                return ready.getBoolean(removal);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        DeviceMedia.pick(0);
        // Removal finishes after it starts the maker, so finishing marks that the intent is ready
        // to read.
        await(removal::isFinishing);
        Intent maker = shadowOf(removal).getNextStartedActivity();
        assertEquals(MakeExpressionActivity.class.getName(), maker.getComponent().getClassName());
        // The maker receives the picked file's URI as its input.
        assertEquals(Uri.fromFile(picked), maker.getParcelableExtra("BUNDLE_KEY_DIY_EXTRA_INPUT_URI"));
        MakeExpressionActivity made = Robolectric.buildActivity(MakeExpressionActivity.class, maker).setup().get();
        View canvas = made.findViewById(R.id.rl_expression);
        // The canvas keeps the ID photo's ratio: 579 / 413 is about 1.40.
        assertEquals(579f / 413, (float) canvas.getHeight() / canvas.getWidth(), 0.01);
        StickerLayout stickers = made.findViewById(R.id.mainImageLayout);
        // The cut image appears as a sticker once the maker has loaded it.
        await(() -> !stickers.getStickers().isEmpty());
    }

    @Test
    public void watermarkIsFittedToTheImageAndDrawnOnTheExport() throws Exception {
        WatermarkActivity page = Robolectric.buildActivity(WatermarkActivity.class, route("/watermark", WatermarkActivity.class))
                .setup().get();
        // What the album picker hands back.
        new ResultDispatcher(ResultDispatcher.PICK_IMAGE_RESULT, page)
                .accept(Screens.png(page, "photo", Color.WHITE, 400, 200));
        // Runs the work that the picked-image handler posted, which creates the watermark view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.watermarkView);
        int width = page.binding.clAddPic.getLayoutParams().width;
        // A 400 × 200 image gives the container a height of half its width, within 1 px of
        // rounding.
        assertEquals(width / 2, page.binding.clAddPic.getLayoutParams().height, 1);

        // The size slider is on screen: a tap near its end, given to the window, moves it and its value.
        SeekBar size = page.binding.sbWatermarkSize;
        int[] at = new int[2];
        // The tap goes to the decor view, so its coordinates are converted to window coordinates;
        // 90 % of the width lands near the slider's end.
        size.getLocationInWindow(at);
        float tapX = at[0] + size.getWidth() * 0.9f;
        float tapY = at[1] + size.getHeight() / 2f;
        View window = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tapX, tapY, 0));
        // The up event comes 50 ms after the down event at the same point, which the slider takes
        // as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tapX, tapY, 0));
        // Any value above 20 shows that the tap moved the thumb towards the end.
        assertTrue(size.getProgress() > 20);
        assertEquals(String.valueOf(size.getProgress()), page.binding.tvWatermarkSizeValue.getText().toString());

        // Clears the tap time again, since the slider tap may count as a recent click.
        Screens.resetClickGuard();
        page.binding.cdComposite.performClick();
        Bitmap out = merged(page);
        // The export keeps the source's 400 × 200 size rather than the on-screen size.
        assertEquals(400, out.getWidth());
        assertEquals(200, out.getHeight());
        boolean marked = false;
        // Samples every second pixel in both directions; one non-white pixel is enough to show
        // that the watermark was drawn.
        for (int x = 0; x < 400 && !marked; x += 2) {
            for (int y = 0; y < 200 && !marked; y += 2) {
                marked = out.getPixel(x, y) != Color.WHITE;
            }
        }
        assertTrue(marked);
    }

    @Test
    public void comparisonIsSplitAtTheDivider() throws Exception {
        CompareActivity page = Robolectric.buildActivity(CompareActivity.class, route("/compare", CompareActivity.class))
                .setup().get();
        // What the album picker hands back for the two slots.
        new TemplateUriConsumer(page, page, 1, 2).accept(Screens.png(page, "before", Color.RED, 100, 100));
        new TemplateUriConsumer(page, page, 2, 2).accept(Screens.png(page, "after", Color.BLUE, 100, 100));
        assertTrue(page.binding.cdComposite.isEnabled());
        // At 0.25 the divider sits 25 px across the 100 px output.
        page.beforeAfterView.setDividerPosition(0.25f);

        page.binding.cdComposite.performClick();
        Bitmap out = merged(page);
        // The merged picture is a JPEG: colours come back close, not exact.
        assertTrue(Color.red(out.getPixel(20, 50)) > 200 && Color.blue(out.getPixel(20, 50)) < 56);
        assertTrue(Color.blue(out.getPixel(30, 50)) > 200 && Color.red(out.getPixel(30, 50)) < 56);
    }
}
