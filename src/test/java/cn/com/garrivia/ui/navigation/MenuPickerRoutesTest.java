/*
 * Checks the menu routes that begin by picking media. DeviceMedia installs a device library of two
 * PNGs and a GIF along with its picker grid, and MenuActionRouter.createAction turns a route
 * string into a runnable action. Each test picks entries and reads the next intent that was
 * started. The camera route is given a bitmap result instead. The cutout route is its own
 * activity, which either opens the cutout screen or finishes when its picker is cancelled.
 */
package cn.com.garrivia.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.editgif.EditGifConstants;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.testsupport.DeviceMedia;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Menu routes that pick media from the device first: GIF editor, image effects, camera, cutout. */
@RunWith(RobolectricTestRunner.class)
public class MenuPickerRoutesTest {
    /**
     * Gives each test a new empty folder, so files with the same names never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FragmentActivity activity;
    private File png1, png2, gif;

    @Before
    public void setUp() throws Exception {
        // The library is installed before any file is added. The order of the add calls sets the
        // list order the pick indexes rely on: with the GIF left out, a.png is index 0 and b.png
        // is index 1.
        DeviceMedia.install();
        png1 = tmp.newFile("a.png");
        png2 = tmp.newFile("b.png");
        gif = tmp.newFile("c.gif");
        DeviceMedia.add(png1, "image/png");
        DeviceMedia.add(gif, "image/gif");
        DeviceMedia.add(png2, "image/png");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void gifEditListsOnlyGifsAndOpensThePickedOne() {
        MenuActionRouter.createAction(activity, "/gifEdit").run();
        assertEquals(1, DeviceMedia.grid().getCount());
        // The only grid entry is c.gif, so index 0 picks it.
        DeviceMedia.pick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EditGifConstants.SOURCE_GIF, next.getIntExtra("source_type", -1));
        assertEquals(Uri.fromFile(gif), next.getParcelableExtra("gif_uri"));
    }

    @Test
    public void image2gifHandsThePickedImagesOnInPickOrder() {
        MenuActionRouter.createAction(activity, "/image2gif").run();
        // GIFs are left out of this list: a.png, b.png.
        assertEquals(2, DeviceMedia.grid().getCount());
        // Picking index 1 and then 0 passes b.png before a.png, which shows that the pick order
        // beats the list order.
        DeviceMedia.pick(1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditGifConstants.SOURCE_IMAGES, next.getIntExtra("source_type", -1));
        assertEquals(Arrays.asList(Uri.fromFile(png2), Uri.fromFile(png1)), next.getParcelableArrayListExtra("image_uris"));
    }

    @Test
    public void effectRouteOpensTheEditorWithTheEffect() {
        MenuActionRouter.createAction(activity, "/rembgPhoto").run();
        // Index 1 is b.png, which is the file the editor intent must carry.
        DeviceMedia.pick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(png2), next.getParcelableExtra(EditImageActivity.EXTRA_INPUT_MAIN_URI));
        assertEquals(ImageEffectType.REMOVAL_BACKGROUND.getId(), next.getIntExtra(EditImageActivity.EXTRA_IMAGE_EFFECT_TYPE, -1));
    }

    @Test
    public void cameraRouteEditsTheTakenPhoto() {
        MenuActionRouter.createAction(activity, "/camera").run();
        // Unlike the picker routes, the camera is started for a result.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The data extra holds the bitmap the way a camera app returns it without an output Uri.
        // The route has to write it to a file, which is checked for being non-empty below.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        Uri taken = next.getParcelableExtra(EditImageActivity.EXTRA_INPUT_MAIN_URI);
        assertTrue(new File(taken.getPath()).length() > 0);
    }

    @Test
    public void cutoutRoutePicksThenOpensTheCutoutScreenAndCancelCloses() {
        CutoutRouteActivity route = Robolectric.buildActivity(CutoutRouteActivity.class).setup().get();
        // Idling lets the route activity show its picker before a pick is made.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceMedia.pick(0);
        Intent next = shadowOf(route).getNextStartedActivityForResult().intent;
        assertEquals(ShapeCutoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(png1), next.getParcelableExtra("shape_cutout_input_uri"));

        // A second route activity checks cancel: cancelling the latest dialog, which is its
        // picker, must finish the activity.
        CutoutRouteActivity other = Robolectric.buildActivity(CutoutRouteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
