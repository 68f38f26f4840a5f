/*
 * Follows one feedback message through three screens against the local backend. The form submits
 * text and a picked image, closes itself and starts the history list. The list's first row opens
 * the thread, where a reply is appended. Each screen is built from the intent the previous one
 * started. A second case checks that sending while logged out only starts LoginActivity and leaves
 * the form open and idle.
 */
package cn.com.garrivia.ui.feedback;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.login.LoginActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** Feedback: a message with an image, its entry in the history, and a reply in its thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Test
    public void feedbackWithAnImageIsListedAndAnsweredInItsThread() throws Exception {
        // Logged in first, so submitting goes to the server instead of to the login screen.
        Screens.login("feedback");
        FeedbackSubmitActivity form = Robolectric.buildActivity(FeedbackSubmitActivity.class).setup().get();
        form.binding.etContent.setText("The export button is hard to find");
        // What the album picker hands back.
        new ImagePickCallback(form, 1).accept(Collections.singletonList(Screens.png(form, "shot", Color.GREEN, 40, 40)));
        form.binding.tvSubmit.performClick();
        // The form finishes itself after submitting, which is polled because the upload is
        // asynchronous.
        await(form::isFinishing);

        Intent next = shadowOf(form).getNextStartedActivity();
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, next).setup().get();
        await(() -> list.adapter.getItems().size() == 1);
        // The one attached image comes back as one full picture URL.
        assertEquals(1, list.adapter.getItem(0).getFirstMessage().getPicFullUrls().size());
        // Tapping the first row's view opens that message's thread.
        list.binding.rvList.getChildAt(0).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, open).setup().get();
        await(() -> detail.messageAdapter.getItems().size() == 1);
        detail.binding.etContent.setText("It is on the GIF screen too");
        detail.binding.tvSubmit.performClick();
        // The reply shows up as the second message once the server accepts it.
        await(() -> detail.messageAdapter.getItems().size() == 2);
        assertEquals("It is on the GIF screen too", detail.messageAdapter.getItem(1).getContent());
        // The thread shows its messages together, not one a screen.
        shadowOf(Looper.getMainLooper()).idle();
        // After layout both messages have child views, so the list shows the whole thread at once.
        assertEquals(2, detail.binding.rvMessages.getChildCount());
    }

    @Test
    public void sendingWhileLoggedOutAsksForALogin() throws Exception {
        FeedbackSubmitActivity form = Robolectric.buildActivity(FeedbackSubmitActivity.class).setup().get();
        form.binding.etContent.setText("Hello");
        form.binding.tvSubmit.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Redirected to log in, the form stays open with its text and is not left in the loading
        // state.
        assertFalse(form.isFinishing());
        assertFalse(form.loading);
    }
}
