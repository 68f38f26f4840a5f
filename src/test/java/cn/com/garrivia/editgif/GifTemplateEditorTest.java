/*
 * Round trip of a public GIF template through the backend. The test logs in, opens template 531,
 * exports it and uploads it as a new template, then reads it back through the page and detail
 * endpoints. Finally it opens that template as the user's own and recreates the activity. call()
 * sends a GET or POST with the stored access token and parses the JSON body. open() returns the
 * activity controller so the test can recreate the activity later.
 */
package cn.com.garrivia.editgif;

import static cn.com.garrivia.editgif.testsupport.GifTestMedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivia.bean.LoginSession;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.utils.SpHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.util.function.Consumer;

import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A public GIF template opens as frames, saves through gif-template/save and reopens as the user's draft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone screen: the editor's controls leave the canvas room
public class GifTemplateEditorTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    static JsonObject call(String url, boolean post) throws Exception {
        try (Response r = (post ? OkHttpUtils.post().url(url) : OkHttpUtils.get().url(url))
                .addHeader("Authorization", SpHelper.decodeString("SP_KEY_USER_ACCESS_TOKEN")).build().execute()) {
            // try-with-resources closes the response once its body has been read.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static ActivityController<GifEditTemplateActivity> open(Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GifEditTemplateActivity.class, intent).setup();
    }

    @Test
    public void publicTemplateIsRebuiltIntoFramesSavedAndReopenedAsOwnDraft() throws Exception {
        // The token and expiry are stored so the app's own requests are sent as this user.
        JsonObject login = call(ApiEndpoints.AUTH_LOGIN_URL + "?type=32&code=gif-template", true);
        LoginSession session = OkHttpUtils.gson.fromJson(login.get("data"), LoginSession.class);
        SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", session.getAccessToken());
        SpHelper.encode("SP_KEY_EXPIRES_TIME", session.getExpiresTime());

        // Template 531 is a public GIF template of four frame elements.
        GifEditTemplateActivity a = open(h -> GifEditTemplateActivity.startPublicTemplate(h, 531L, 0)).get();
        await(() -> a.frameManager.getFrameCount() > 0);
        assertEquals(4, a.frameManager.getSelectedFrames().size());
        // Zero marks a template the user does not own, so saving it creates a new one.
        assertEquals(0L, a.getGifTemplateIdForSave()); // not the user's: saved as a new template

        // Each guarded tap needs the clock moved first, or it counts as a double tap.
        GifExportTest.laterTap();
        a.doSaveImage();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        GifComposeConfirmActivity c = Robolectric.buildActivity(GifComposeConfirmActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        c.findViewById(cn.com.garrivia.R.id.btnConfirm).performClick();
        MergeImageDialog dialog = (MergeImageDialog) ShadowDialog.getLatestDialog();
        GifExportTest.laterTap();
        // Starts the upload of the re-encoded GIF and its template data.
        dialog.binding.llUploadExpression.performClick();
        // After the upload the compose screen closes back to the template editor.
        await(c::isFinishing);

        JsonObject page = call(ApiEndpoints.GIF_TEMPLATE_PAGE_URL + "?pageNo=1&pageSize=10", false);
        // The first entry on page 1 is taken as the template just uploaded.
        long id = page.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsLong();
        JsonObject saved = call(ApiEndpoints.GIF_TEMPLATE_DETAIL_URL + "?id=" + id, false).getAsJsonObject("data");
        // The saved template keeps all four frames.
        assertEquals(4, saved.getAsJsonArray("frameList").size());
        assertTrue(saved.get("fullUrl").getAsString().endsWith(".gif"));

        ActivityController<GifEditTemplateActivity> drafts = open(h -> GifEditTemplateActivity.start(h, id, session.getUserId()));
        GifEditTemplateActivity draft = drafts.get();
        // Both the frames and the owned id arrive asynchronously, so the test waits for both.
        await(() -> draft.frameManager.getFrameCount() == 4 && Long.valueOf(id).equals(draft.getOwnedTemplateId()));
        assertEquals(id, draft.getGifTemplateIdForSave());

        // Recreated, as on a rotation, the draft keeps its frames and still saves over the user's own template.
        GifEditTemplateActivity turned = drafts.recreate().get();
        // The recreated activity sets its owned id again asynchronously, so the test waits before
        // checking.
        await(() -> Long.valueOf(id).equals(turned.getOwnedTemplateId()));
        assertEquals(4, turned.frameManager.getFrameCount());
        assertEquals(id, turned.getGifTemplateIdForSave());
    }
}
