/*
 * Logs a user in on the backend, opens the profile screen and checks two flows. A picked PNG
 * passed to ProfileResultConsumer is uploaded and changes the avatar the server reports.
 * Confirming deregistration finishes the screen and empties the stored access token.
 */
package cn.com.garrivia.ui.mine;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.utils.UserProfileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The profile screen: the user's data, a new avatar uploaded, and deregistering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    /**
     * Reads the avatar straight from the server's user info and wraps any exception in
     * AssertionError, so the method can be called inside an await lambda.
     */
    private static String avatar() {
        try {
            return Screens.call(ApiEndpoints.GET_USER_INFO_URL).getAsJsonObject("data").get("avatar").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickedAvatarIsUploadedToTheProfile() throws Exception {
        Screens.login("profile-avatar");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Waiting for the nickname makes sure the profile has loaded before the avatar is read and
        // then replaced.
        await(() -> profile.binding.etNickName.getText().toString().startsWith("User "));
        String before = avatar();

        // What the album picker hands back for the picked image.
        new ProfileResultConsumer(1, profile).accept(Screens.png(profile, "avatar", Color.BLUE, 64, 64));
        // The stored avatar path contains /files/upload/ once the upload lands. The comparison
        // with before rules out an old value that already matched.
        await(() -> avatar().contains("/files/upload/"));
        assertTrue(!before.equals(avatar()));
    }

    @Test
    public void deregisterEndsTheSession() throws Exception {
        Screens.login("profile-deregister");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.binding.clDeregister.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(profile::isFinishing);
        assertTrue(UserProfileUtil.getAccessToken().isEmpty());
    }
}
