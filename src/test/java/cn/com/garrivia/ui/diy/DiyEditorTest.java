/*
 * Checks the DIY editor from start to finish. It opens the editor from the "/diy" route or from a
 * template, composes through the merge dialog, saves the result as a template, and reopens it as
 * its owner and as another user. It also builds a GIF from frames. A route or DiyEditorLauncher
 * starts the editor indirectly; openStarted then takes that pending Intent, destroys the previous
 * editor and builds the new one. All editors share StickerManager's singleton, so stickers are
 * released before each test and old editors are torn down, otherwise sticker counts would include
 * stale ones.
 */
package cn.com.garrivia.ui.diy;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.navigation.MenuActionRouter;
import cn.com.garrivia.utils.MediaFileTypeResolver;

import java.util.Objects;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** The DIY maker composes through the merge dialog, saves as a template and restores it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyEditorTest {
    /**
     * Routes and launches started from this context are read back through its shadow in
     * openStarted and templateLaunchNeedsAPositiveId.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    /** The screen that opens a template (an expression's or the template library's). */
    private android.app.Activity host() {
        // Each call builds and sets up a fresh Activity, so DiyEditorLauncher gets a live context
        // whose started intent openStarted then reads.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /**
     * Holds the currently open editor so the next openStarted can tear it down; JUnit makes a new
     * instance per test, so it starts null in each test.
     */
    private ActivityController<DiyEditorActivity> editor;

    /** Screens of earlier tests stay alive and keep their stickers in the shared manager. */
    @Before
    public void clearStickers() {
        // Runs before each test, so checks such as three stickers on the canvas start from an
        // empty manager.
        StickerManager.getInstance().releaseAllStickers();
    }

    /** Opens the editor just started; the one before is left first: editors share one sticker manager. */
    private DiyEditorActivity openStarted() {
        // Pause, stop and destroy run in lifecycle order so the old editor lets go of its shared
        // stickers before the new one loads.
        if (editor != null) editor.pause().stop().destroy();
        // Takes the oldest pending started intent; the editor is built with whatever extras that
        // route or launch put on it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        editor = Robolectric.buildActivity(DiyEditorActivity.class, intent).setup();
        return editor.get();
    }

    /** Taps composite; ad 11 has no ad, so the merge dialog opens and receives the merged file. */
    public static MergeImageDialog compose(DiyEditorActivity page) throws Exception {
        // The click guard would drop the composite tap if it counted as too close to an earlier
        // tap.
        Screens.resetClickGuard();
        page.binding.cdComposite.performClick();
        // The dialog exists before its merged file is written, so both conditions are polled.
        await(() -> page.getMergeDialog() != null && ((MergeImageDialog) page.getMergeDialog()).mergedFile != null);
        return (MergeImageDialog) page.getMergeDialog();
    }

    @Test
    public void randomCardIsComposedIntoAPicture() throws Exception {
        MenuActionRouter.createAction(app, "/diy").run();
        DiyEditorActivity page = openStarted();
        // Neither an imported image nor a template: the random card fills the canvas.
        assertEquals(View.VISIBLE, page.binding.cvRandomExpression.getVisibility());
        await(() -> page.mainImageLayout.getStickers().size() == 3);
        // The header and the canvas are on screen with nothing drawn over the canvas; the text
        // tools wait for a text to edit.
        assertEquals(View.GONE, page.binding.clTextTools.getVisibility());
        assertTrue(page.binding.ivBack.getGlobalVisibleRect(new Rect()));
        Rect canvas = new Rect();
        assertTrue(page.binding.rlPreview.getGlobalVisibleRect(canvas));
        ViewGroup root = page.binding.getRoot();
        // Every direct child of the root must be the canvas itself, be hidden, have no visible
        // area, or not intersect the canvas's visible rectangle.
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            Rect r = new Rect();
            assertTrue(view == page.binding.rlPreview || !view.isShown() || !view.getGlobalVisibleRect(r)
                    || !Rect.intersects(r, canvas));
        }

        MergeImageDialog dialog = compose(page);
        // A positive decoded width shows a real image was written to the merged file.
        assertTrue(BitmapFactory.decodeFile(dialog.mergedFile.getPath()).getWidth() > 0);
        assertEquals(View.VISIBLE, dialog.binding.llExpressionActions.getVisibility());
    }

    @Test
    public void savedTemplateIsRestoredAsTheUsersOwn() throws Exception {
        Screens.login("diy-owner");
        // The server's id for this user lets the later launches pass the real owner and then a
        // different user.
        int userId = Screens.call(ApiEndpoints.GET_USER_INFO_URL).getAsJsonObject("data").get("id").getAsInt();
        // Server DIY template 541 (main picture, sticker, text) belongs to nobody.
        DiyEditorLauncher.openTemplate(host(), 541L, 0);
        DiyEditorActivity page = openStarted();
        // Loading ends template mode; since template 541 has no owner, no owned id is set.
        await(() -> !page.templateMode && page.mainImageLayout.getStickers().size() == 3);
        assertNull(page.ownedTemplateId);

        MergeImageDialog dialog = compose(page);
        Screens.resetClickGuard();
        // Uploading from the merge dialog saves the composition as a template, and the editor
        // records the saved id once the server answers.
        dialog.binding.llUploadExpression.performClick();
        await(() -> page.ownedTemplateId != null);
        long saved = page.ownedTemplateId;

        // Reopened by its owner, the saved template must restore all three stickers and keep its
        // owned id.
        DiyEditorLauncher.openTemplate(host(), saved, userId);
        DiyEditorActivity again = openStarted();
        await(() -> again.mainImageLayout.getStickers().size() == 3 && Objects.equals(again.ownedTemplateId, saved));

        // Launched as someone else's template, the ownership check fails.
        DiyEditorLauncher.openTemplate(host(), saved, userId + 1);
        DiyEditorActivity foreign = openStarted();
        await(() -> foreign.mainImageLayout.getStickers().size() == 3);
        // Idling lets the pending ownership check finish before its result is asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(foreign.ownedTemplateId);
    }

    @Test
    public void gifFramesAndSpeedAreComposedIntoAGif() throws Exception {
        MenuActionRouter.createAction(app, "/diy").run();
        DiyEditorActivity page = openStarted();
        await(() -> page.mainImageLayout.getStickers().size() == 3);
        DiyEditorPager pager = page.stickerGroupController;
        // Opening the GIF tab makes the canvas the first frame.
        page.binding.vpViewpager.setCurrentItem(pager.gifTabIndex);
        DiyGifEditorController gif = page.gifEditorController;
        assertEquals(1, gif.frameManager.frames.size());
        // Calls the GIF fragment's listener directly, as its add-frame and speed controls would.
        pager.gifFragment.listener.onAddFrameRequested();
        pager.gifFragment.listener.onPlaybackSpeedChanged(2f);
        assertEquals(2, gif.frameManager.frames.size());
        // At playback speed 2f the editor reports a frame delay of 250 ms.
        assertEquals(250, gif.getFrameDelayMillis());

        MergeImageDialog dialog = compose(page);
        assertTrue(MediaFileTypeResolver.isGif(dialog.mergedFile));
    }

    @Test
    public void templateLaunchNeedsAPositiveId() {
        // Both a zero and a null id must start nothing; a single assertion covers both, since
        // either call would leave an intent queued.
        DiyEditorLauncher.openTemplate(app, 0L, 5);
        DiyEditorLauncher.openTemplate(app, null, 5);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
