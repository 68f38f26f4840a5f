/*
 * Builds a DIY editor page, waits for its stickers, composes it into a MergeImageDialog and then
 * drives the dialog's buttons. One test clears the stored tokens, so the upload has to go through
 * the login screen and then resume. The other test taps share and opens up the chooser intent to
 * check that its stream names the merged file.
 */
package cn.com.garrivia.ui.merge;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.diy.DiyEditorTest;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.utils.SpHelper;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** The merge dialog shares the merged file, and an upload without a token logs in first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeImageDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    private static MergeImageDialog composedDiy() throws Exception {
        DiyEditorActivity page = Robolectric.buildActivity(DiyEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiyEditorActivity.class)).setup().get();
        // Composing needs at least one sticker on the main image layout, so the helper waits for
        // the first one before passing the page to DiyEditorTest.compose.
        await(() -> page.mainImageLayout.getStickers().size() > 0);
        return DiyEditorTest.compose(page);
    }

    private static void tap(android.view.View view) throws Exception {
        // The click guard could swallow a tap that follows an earlier one too soon, so it is reset
        // before every tap this helper makes.
        Screens.resetClickGuard();
        view.performClick();
    }

    @Test
    public void uploadWithoutTokenLogsInThenResumes() throws Exception {
        // Both stored tokens are removed so that the upload finds no session and must ask for a
        // login.
        SpHelper.removeValueForKey("SP_KEY_USER_ACCESS_TOKEN");
        SpHelper.removeValueForKey("SP_KEY_USER_REFRESH_TOKEN");
        MergeImageDialog dialog = composedDiy();
        DiyEditorActivity page = (DiyEditorActivity) dialog.activity;
        tap(dialog.binding.llUploadExpression);
        ShadowActivity shadow = shadowOf(page);
        // The login screen is started for a result, possibly after asynchronous work, so the test
        // polls until one is queued.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Nothing is owned yet, which shows the upload waited for the login instead of going
        // ahead.
        assertNull(page.ownedTemplateId);

        Screens.login("merge-late");
        // The user is logged in on the server first and RESULT_OK is then returned for the same
        // intent; a non-null ownedTemplateId shows the upload resumed and finished.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        await(() -> page.ownedTemplateId != null);
    }

    @Test
    public void shareOffersTheMergedFile() throws Exception {
        MergeImageDialog dialog = composedDiy();
        File merged = dialog.mergedFile;
        // The merged picture shows as a preview across the dialog, not as a thumbnail.
        assertTrue(dialog.binding.ivMergeExpression.getWidth() * 2 > dialog.binding.getRoot().getWidth());
        tap(dialog.binding.llShareExpression);
        Application app = RuntimeEnvironment.getApplication();
        // The chooser opens once the ad step (35) answers.
        Intent[] started = new Intent[1];
        // The one-slot array keeps the intent the lambda pops, because getNextStartedActivity
        // removes it from the queue and a second call would not see it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the last path segment is compared, so the check holds whatever Uri the file is
        // shared under.
        assertEquals(merged.getName(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
