/*
 * Drives the cutout screen end to end: shape selection with its undo history, automatic cutout by
 * the bundled model, and downloaded models for the other automatic types. Every test opens the
 * screen through open, which waits for the picked image to load on the screen's executor. Each
 * test then reads the PNG that confirm gets back. Background work is awaited by drain, which first
 * flushes an executor and then the main looper, so assertions see the results that were posted
 * back to the UI. Taps on the selector views are synthetic ACTION_UP events at the centre of an
 * item, placed by the enum ordinal.
 */
package cn.com.garrivia.editimage.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import handlers.PickResultHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cut a subject out by shape and automatically (bundled u2netp, downloaded models), with undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCutoutActivityTest {

    @Before
    public void resetModelManager() {
        // Clears the shared singleton so that model state left by an earlier test, such as
        // downloaded files already registered, does not change which dialogs and downloads this
        // test meets.
        AiModelManager.instance = null;
    }

    @Test
    public void shapeCutoutWithUndoAndRedoGoesToTheEditor() throws Exception {
        // The route screen hands the picked image, a blue 200 × 100 one, to the cutout screen.
        CutoutRouteActivity route = Robolectric.buildActivity(CutoutRouteActivity.class).setup().get();
        // The request code 10 and the PNG go through the same handler the album picker result
        // would use; the route answers by starting the cutout screen for a result, and the test
        // reads that intent back.
        new PickResultHandler(10, route).accept(Screens.png(route, "picked", Color.BLUE, 200, 100));
        Intent request = shadowOf(route).getNextStartedActivityForResult().intent;
        ShapeCutoutActivity activity = open(request);
        // The selection starts as a centred circle of 60 px.
        ShapeCutoutEditorView editor = activity.binding.cutoutEditor;
        // Index 0 is the initial circle state, so there is nothing to undo yet.
        assertEquals(0, activity.historyIndex);
        assertFalse(activity.binding.btnUndo.isEnabled());

        tap(activity.binding.shapeSelector, ShapeCutoutEditorView.ShapeType.STAR);
        // Picking the same shape again adds no undo step.
        tap(activity.binding.shapeSelector, ShapeCutoutEditorView.ShapeType.STAR);
        // One entry for the initial circle and one for the first star tap; the repeated tap leaves
        // the list unchanged.
        assertEquals(2, activity.history.size());
        // A drag moves the star to the right.
        float x = editor.getWidth() / 2f, y = editor.getHeight() / 2f;
        // The drag starts at the view's centre, inside the selection, and ends 40 px to the right,
        // so it counts as a move rather than a tap.
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, y));
        editor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 40, y));
        // The whole down, move, up gesture records a single history step, not one per event.
        assertEquals(3, activity.history.size());
        // The undo check below shows that the starting centre is 100, so any value above it means
        // the star moved right.
        assertTrue(editor.centerX > 100f);

        // Undoing the drag puts the centre back but keeps the star, and the selector's highlight
        // follows the restored state.
        activity.binding.btnUndo.performClick();
        assertEquals(100f, editor.centerX, 0.01f);
        assertEquals(ShapeCutoutEditorView.ShapeType.STAR, activity.binding.shapeSelector.selectedShape);
        // A second undo reaches index 0, the circle, which disables undo.
        activity.binding.btnUndo.performClick();
        assertEquals(ShapeCutoutEditorView.ShapeType.CIRCLE, editor.shapeType);
        assertFalse(activity.binding.btnUndo.isEnabled());
        // Redo goes forward one step only; the drag step is still ahead, so redo stays enabled.
        activity.binding.btnRedo.performClick();
        assertEquals(ShapeCutoutEditorView.ShapeType.STAR, editor.shapeType);
        assertTrue(activity.binding.btnRedo.isEnabled());

        // A new shape after an undo drops the redo step.
        tap(activity.binding.shapeSelector, ShapeCutoutEditorView.ShapeType.OVAL);
        // The drag step is cut off and the oval appended, leaving circle, star and oval.
        assertEquals(3, activity.history.size());
        assertFalse(activity.binding.btnRedo.isEnabled());

        File file = confirm(activity);
        Bitmap cutout = BitmapFactory.decodeFile(file.getPath());
        // The selection's bounds are rounded outwards: a fraction of a pixel may add one.
        assertEquals(60f, cutout.getWidth(), 1f);
        assertEquals(60f, cutout.getHeight(), 1f);
        // The corner of the bounding box lies outside the oval and is cleared.
        assertEquals(0, Color.alpha(cutout.getPixel(0, 0)));
        // The centre keeps the source image's colour unchanged.
        assertEquals(Color.BLUE, cutout.getPixel(30, 30));

        // The route opens the image editor with the cutout as its sticker.
        shadowOf(route).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The route handles the result on its own executor before it starts the editor, so it must
        // be drained first.
        drain(route.executor);
        Intent opened = shadowOf(route).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), opened.getParcelableExtra(EditImageActivity.EXTRA_INPUT_STICKER_URI));
        // The route has done its job once it hands over to the editor, so it finishes itself.
        assertTrue(route.isFinishing());
    }

    @Test
    public void portraitCutoutRunsBundledU2netp() throws Exception {
        // A red 60 px square on white: the stand-in model marks what differs from the mean colour.
        ShapeCutoutActivity activity = open(ShapeCutoutContract.createIntent(RuntimeEnvironment.getApplication(), redSquare()));
        activity.binding.categoryAuto.performClick();
        // Switching to the automatic category leaves shape mode and starts an undo history that
        // has no steps yet.
        assertFalse(activity.shapeMode);
        assertFalse(activity.binding.btnUndo.isEnabled());
        // Nothing is cut out before an automatic type has run.
        activity.binding.btnConfirm.performClick();
        // With no mask yet, confirming does nothing and the screen stays open.
        assertFalse(activity.isFinishing());

        AutoCutoutSelectorView selector = activity.binding.autoSelector;
        // Items sit side by side, each itemWidth wide, in enum order, so ordinal + 0.5 times
        // itemWidth is the centre of the wanted item.
        float x = selector.itemWidth * (AutoCutoutType.PORTRAIT.ordinal() + 0.5f);
        selector.onTouchEvent(touch(MotionEvent.ACTION_UP, x, 10));
        // The model runs on the processor's executor; draining it and then the main looper
        // delivers the mask to the editor.
        drain(activity.cutoutProcessor.executor);
        Bitmap mask = activity.binding.cutoutEditor.autoMask;
        assertNotNull(mask);
        // (80, 80) lies inside the red square, which spans 50 to 110, and (5, 5) lies in the white
        // border.
        assertTrue(Color.alpha(mask.getPixel(80, 80)) > 200);
        assertEquals(0, Color.alpha(mask.getPixel(5, 5)));

        Bitmap cutout = BitmapFactory.decodeFile(confirm(activity).getPath());
        // The square is 60 px, and the mask edge may spread a few pixels beyond it, which widens
        // the crop a little.
        assertTrue(cutout.getWidth() >= 60 && cutout.getWidth() < 70);
        int center = cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() / 2);
        assertEquals(Color.RED, center);
    }

    @Test
    public void downloadedModelsCutSmartAndTheOtherModesEndInTheirOutcome() throws Exception {
        // The automatic types other than portrait fetch their model files from this backend.
        BackendServer.ensureStarted();
        ShapeCutoutActivity activity = open(ShapeCutoutContract.createIntent(RuntimeEnvironment.getApplication(), redSquare()));
        activity.binding.categoryAuto.performClick();
        // SMART downloads its graph over HTTPS, shows its tutorial once, then cuts the red square.
        runAfterDownload(activity, AutoCutoutType.SMART);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button closes the tutorial; idling then lets the cutout start, and draining
        // lets it finish.
        shadowOf(Looper.getMainLooper()).idle();
        drain(activity.cutoutProcessor.executor);
        Bitmap mask = activity.binding.cutoutEditor.autoMask;
        assertNotNull(mask);
        assertTrue(Color.alpha(mask.getPixel(80, 80)) > 200);
        assertEquals(0, Color.alpha(mask.getPixel(5, 5)));

        // The segmenters of the other modes find nothing here: each ends in its own message.
        AutoCutoutType[] types = {AutoCutoutType.HEAD, AutoCutoutType.UNIVERSAL, AutoCutoutType.ANIMAL};
        // Each message belongs to the type at the same index.
        int[] messages = {R.string.shape_cutout_no_face, R.string.shape_cutout_auto_failed, R.string.shape_cutout_no_animal};
        for (int i = 0; i < types.length; i++) {
            // Resetting makes the latest toast belong to this type alone.
            ShadowToast.reset();
            runAfterDownload(activity, types[i]);
            drain(activity.cutoutProcessor.executor);
            // The download counts as done even though the run found nothing.
            assertTrue(activity.modelManager.hasModelsFor(types[i]));
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // The processing overlay is hidden again after the failure, so the screen stays
            // usable.
            assertEquals(View.GONE, activity.binding.processingOverlay.getVisibility());
        }
    }

    /** Taps the type; when its models are missing, downloads them through the dialog first. */
    private static void runAfterDownload(ShapeCutoutActivity activity, AutoCutoutType type) throws Exception {
        AutoCutoutSelectorView selector = activity.binding.autoSelector;
        selector.onTouchEvent(touch(MotionEvent.ACTION_UP, selector.itemWidth * (type.ordinal() + 0.5f), 10));
        // The dialog exists only when the type's models are missing; tapping download starts the
        // fetch, and the dialog is cleared when it ends.
        if (activity.downloadDialog != null) {
            activity.downloadDialog.binding.tvDownload.performClick();
            Screens.await(() -> activity.downloadDialog == null);
        }
    }

    /** Starts the screen and waits until the picked image is loaded. */
    private static ShapeCutoutActivity open(Intent intent) throws Exception {
        ShapeCutoutActivity activity = Robolectric.buildActivity(ShapeCutoutActivity.class, intent).setup().get();
        // The image is decoded on the screen's executor, so sourceBitmap is set only after
        // draining.
        drain(activity.executor);
        assertNotNull(activity.sourceBitmap);
        return activity;
    }

    /** Confirms and returns the PNG that the screen hands back to its caller. */
    private static File confirm(ShapeCutoutActivity activity) throws Exception {
        activity.binding.btnConfirm.performClick();
        // The PNG is written on the executor; idling then delivers the result and the finish that
        // were posted back.
        drain(activity.executor);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        File file = ShapeCutoutContract.getOutputFile(shadowOf(activity).getResultIntent());
        assertNotNull(file);
        return file;
    }

    /** A white 160 px PNG with a red 60 px square in the middle. */
    private static Uri redSquare() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // 50 px of white on each side of the 160 px bitmap leaves a 60 px red square in the
        // middle.
        new Canvas(bitmap).drawRect(50, 50, 110, 110, paint);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void tap(ShapeSelectorView selector, ShapeCutoutEditorView.ShapeType type) {
        selector.onTouchEvent(touch(MotionEvent.ACTION_UP, selector.itemWidth * (type.ordinal() + 0.5f), 10));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is 0; the handlers shown only look
        // at the action and position.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void drain(ExecutorService executor) throws Exception {
        // Waiting for an empty task covers the work queued before it when the executor runs tasks
        // in order; the 30 s limit turns a hang into a TimeoutException instead of a stuck test.
        executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
