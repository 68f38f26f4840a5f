/*
 * Robolectric tests that open EditImageActivity on a generated two-colour picture and drive each
 * editing tool. A tool is opened from the main menu fragment, used through taps and synthetic
 * drags, then confirmed or cancelled. The test then checks the main sticker's bitmap or
 * properties, the canvas background, or an added sticker. The helpers share one pattern: tap()
 * waits out the click guards, drag() and dragAt() send a down, eight moves and an up, and idle()
 * runs pending main-looper work so each step settles before the next.
 */
package cn.com.garrivia.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.com.garrivia.editimage.fragment.BaseEditFragment;
import cn.com.garrivia.editimage.fragment.MainMenuFragment;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.testsupport.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each drawing and adjusting tool of the editor changes the picture when applied. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageToolsTest {

    @Test
    public void filterTurnsThePictureBlackAndWhite() throws Exception {
        EditImageActivity a = open();
        tap(menu(a).binding.btnFilter);
        // A narrower window keeps the open tool's page in view.
        int page = a.bottomGallery.getCurrentItem(), width = a.bottomGallery.getWidth() / 2;
        a.bottomGallery.layout(0, a.bottomGallery.getTop(), width, a.bottomGallery.getBottom());
        assertEquals(page * width, a.bottomGallery.getScrollX());
        // Picks the third filter; the filter type checked below matches this index.
        a.filterFragment.filterViews[2].performClick();
        tap(a.filterFragment.binding.ivCompleteFilter);
        Sticker main = a.mainImageLayout.getMainSticker();
        // The filter is applied asynchronously; the test waits until a pixel on the reddish half
        // has equal channels.
        Screens.await(() -> grey(main.getProperties().getCurrentBitmap().getPixel(5, 5)));
        assertEquals(2, main.getProperties().getFilterType());
        // Confirming returns the gallery to the main menu page.
        assertEquals(0, a.bottomGallery.getCurrentItem());
    }

    @Test
    public void cropToSquareAndRotate() throws Exception {
        EditImageActivity a = open();
        tap(menu(a).binding.btnCrop);
        idle();
        // Chooses the 1:1 crop ratio, which turns the 120×80 picture into a square about 80 px on
        // a side.
        tap(a.mCropFragment.binding.llCrop11);
        tap(a.mCropFragment.binding.ivCompleteEdit);
        // Waits for the width to drop below the original 120.
        Screens.await(() -> a.getMainBit().getWidth() < 100);
        // The crop rect is widened outward to whole pixels, so a side may grow by one on each edge.
        assertEquals(80, a.getMainBit().getWidth(), 2);
        assertEquals(80, a.getMainBit().getHeight(), 2);

        // Rotate has no menu button; the editor opens it by mode, and the save applies it.
        Bitmap square = a.getMainBit();
        // Opens the rotate tool by mode number 4, since the menu has no button for it.
        a.showBottomGalleryFragment(4, a.mRotateFragment);
        idle();
        a.mRotateFragment.binding.rotateBar.setProgress(45);
        a.mRotateFragment.applyImage();
        Screens.await(() -> a.getMainBit() != square);
        // A square of about 80 px turned 45 degrees needs a box about 80 × 1.414 ≈ 113 px wide, so
        // the width should exceed 110.
        assertTrue(a.getMainBit().getWidth() > 110);
    }

    @Test
    public void paintAddsTheStrokeAsASticker() throws Exception {
        EditImageActivity a = open();
        tap(menu(a).binding.btnPaint);
        idle();
        // A horizontal stroke across the middle, from 20% to 80% of the view's width.
        drag(a.mPaintView, 0.2f, 0.5f, 0.8f, 0.5f);
        int before = a.mainImageLayout.getStickers().size();
        tap(a.mPaintFragment.binding.ivCompletePaint);
        // Confirming adds exactly one sticker, at the index just past the earlier ones.
        Screens.await(() -> a.mainImageLayout.getStickers().size() == before + 1);
        Sticker paint = a.mainImageLayout.getStickers().get(before);
        assertEquals(1, paint.getProperties().getType());
    }

    @Test
    public void beautyWhitensAndCancelRestores() throws Exception {
        EditImageActivity a = open();
        Sticker main = a.mainImageLayout.getMainSticker();
        // A pixel on the reddish half, rgb(200, 80, 60), used as the baseline for the whitening
        // check.
        int before = main.getProperties().getCurrentBitmap().getPixel(5, 5);
        tap(menu(a).binding.btnBeauty);
        // Drags the beauty slider from 10% to the far right end.
        drag(a.mBeautyFragment.binding.cpvBeauty, 0.1f, 0.5f, 1f, 0.5f);
        // Advances the main looper's clock 300 ms so work timed after the drag runs before
        // confirming.
        idle(Duration.ofMillis(300));
        tap(a.mBeautyFragment.binding.ivCompleteBeauty);
        assertEquals(10, main.getProperties().getBeautyWhiteSkin());
        // Whitening should raise the green channel above its starting 80.
        Screens.await(() -> Color.green(main.getProperties().getCurrentBitmap().getPixel(5, 5)) > Color.green(before));

        tap(menu(a).binding.btnBeauty);
        // A second session drags the slider down; cancelling must keep the confirmed level of 10.
        drag(a.mBeautyFragment.binding.cpvBeauty, 0.5f, 0.5f, 0.0f, 0.5f);
        idle(Duration.ofMillis(300));
        tap(a.mBeautyFragment.binding.ivCancelBeauty);
        assertEquals(10, main.getProperties().getBeautyWhiteSkin());
    }

    @Test
    public void canvasRatioAndColour() throws Exception {
        EditImageActivity a = open();
        tap(menu(a).binding.llCanvas);
        tap(a.mCanvasFragment.binding.llCanvas11);
        assertEquals(1f, a.currentCanvasAspectRatio, 0f);
        tap(a.mCanvasFragment.binding.cvRedDA4635);
        assertEquals(Color.rgb(218, 70, 53), ((ColorDrawable) a.mainImageLayout.getBackground()).getColor());
        // With no background picked, moving the opacity slider brings no colour back.
        tap(a.mCanvasFragment.binding.tvBackground);
        // After choosing no background colour, moving the opacity slider must leave the background
        // null.
        tap(a.mCanvasFragment.binding.vNoBgColor);
        drag(a.mCanvasFragment.binding.cpvPaintWidthValue, 0.9f, 0.5f, 0.5f, 0.5f);
        assertNull(a.mainImageLayout.getBackground());
        tap(a.mCanvasFragment.binding.ivCompleteEdit);
    }

    @Test
    public void deformThenOpacityAndEraserOnAnAddedSticker() throws Exception {
        EditImageActivity a = open();
        Sticker main = a.mainImageLayout.getMainSticker();
        // An unchanging copy to compare against once the deform is confirmed.
        Bitmap original = main.getProperties().getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
        tap(menu(a).binding.btnDeform);
        idle();
        // Corner coordinates in view space, x and y pairs; index 0/2 are the first two corners' x
        // values, and 1/5 the y values of the first and third corners.
        float[] m = main.getDstPoints();
        // A 40 px horizontal drag through the middle of the main picture.
        dragAt(a.mDeformView, (m[0] + m[2]) / 2 - 20, (m[1] + m[5]) / 2, (m[0] + m[2]) / 2 + 20, (m[1] + m[5]) / 2);
        // A tap that deforms nothing after an undo keeps the redo step.
        tap(a.mDeformFragment.binding.btnDeformUndo);
        // A zero-length drag at the centre after an undo; it must not clear the redo step.
        dragAt(a.mDeformView, (m[0] + m[2]) / 2, (m[1] + m[5]) / 2, (m[0] + m[2]) / 2, (m[1] + m[5]) / 2);
        assertTrue(a.mDeformView.canRedo());
        tap(a.mDeformFragment.binding.btnDeformRedo);
        tap(a.mDeformFragment.binding.btnDeformConfirm);
        assertTrue(!main.getProperties().getCurrentBitmap().sameAs(original));

        Sticker sticker = new Sticker(a, solid(60, 60, Color.GREEN), 1);
        a.mainImageLayout.addSticker(sticker, false, 1f);
        idle();
        // The added sticker becomes the active one, so the opacity and eraser tools act on it.
        assertEquals(sticker, StickerManager.getInstance().getActiveSticker());

        tap(menu(a).binding.llStickerAlpha);
        // Drags the opacity slider from 90% to 50%, expected to give an alpha near 0.5 (tolerance
        // 0.06).
        drag(a.mOpacityFragment.binding.cpvPaintWidthValue, 0.9f, 0.5f, 0.5f, 0.5f);
        idle(Duration.ofMillis(300));
        tap(a.mOpacityFragment.binding.ivCompleteEdit);
        assertEquals(0.5f, sticker.getProperties().getAlpha(), 0.06f);

        tap(menu(a).binding.llStickerEraser);
        idle();
        float[] p = sticker.getDstPoints();
        // A vertical stroke down the sticker's centre, starting and ending 4 px inside its top and
        // bottom edges.
        dragAt(a.mEraserView, (p[0] + p[2]) / 2, p[1] + 4, (p[0] + p[2]) / 2, p[5] - 4);
        // A touch outside the sticker after a stroke adds no undo step.
        int steps = a.mEraserFragment.historyController.history.bitmaps.size();
        // A touch at (1, 1), outside the sticker.
        dragAt(a.mEraserView, 1, 1, 1, 1);
        assertEquals(steps, a.mEraserFragment.historyController.history.bitmaps.size());
        tap(a.mEraserFragment.binding.ivCompleteEraser);
        Bitmap erased = sticker.getProperties().getCurrentBitmap();
        // The stroke passed through the centre of the 60×60 sticker, so pixel (30, 30) must be
        // fully transparent.
        assertEquals(0, Color.alpha(erased.getPixel(30, 30)));
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Opens the editor on a 120 x 80 picture, reddish on the left and bluish on the right. */
    static EditImageActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = solid(120, 80, Color.rgb(200, 80, 60));
        // Repaints columns 60 to 119 bluish, leaving the left half reddish.
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                picture.setPixel(x, y, Color.rgb(60, 80, 200));
            }
        }
        // The picture is written to the cache as a PNG and handed to the editor by file URI.
        File file = new File(context.getCacheDir(), "tools.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditImageActivity.class)
                .putExtra(EditImageActivity.EXTRA_INPUT_MAIN_URI, Uri.fromFile(file));
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The main sticker loads asynchronously; the helper waits for it, then idles so later taps
        // find a laid-out screen.
        Screens.await(() -> activity.mainImageLayout.getMainSticker() != null);
        idle();
        return activity;
    }

    static MainMenuFragment menu(EditImageActivity a) {
        // Tool fragment 0 is the main menu; the cast fails if a different fragment sits there.
        BaseEditFragment fragment = EditImageActivity.forwardGetToolFragment(a, 0);
        return (MainMenuFragment) fragment;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * True only when red, green and blue are equal.
     */
    static boolean grey(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    /** A click as a user makes it: later than the menu's and the editor's double-tap guards. */
    static void tap(View view) throws InterruptedException {
        // Moves the looper clock on 600 ms and sleeps 550 ms of real time, so a double-tap guard
        // timed on either clock has lapsed.
        idle(Duration.ofMillis(600));
        Thread.sleep(550);
        // performClick returns true only when a click listener ran, so this also checks the view
        // is wired.
        assertTrue(view.performClick());
        idle();
    }

    /** Drags across a view, in fractions of its size. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        // Fractions are turned into pixels; for example, 0.5 on a 200 px wide view is x = 100.
        dragAt(view, x1 * view.getWidth(), y1 * view.getHeight(), x2 * view.getWidth(), y2 * view.getHeight());
    }

    static void dragAt(View view, float x1, float y1, float x2, float y2) {
        // One gesture: a down at t, eight moves 10 ms apart along the straight line, and an up at
        // t + 100 on the end point, in the view's own pixels.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 8; i++) {
            float f = i / 8f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
