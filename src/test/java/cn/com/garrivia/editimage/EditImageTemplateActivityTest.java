/*
 * Tests the template editor against the test backend. A template is opened by id with its maker's
 * user id, its three layers come back as stickers, and saving goes through the merge dialog's
 * upload button. getOwnedTemplateId is null after opening unless the logged-in user made the
 * template. After a save it holds the id that was written, so a save by the owner keeps the id and
 * anyone else's save gets a new one. One test holds back every HTTP answer until the page is
 * destroyed, to show that late answers do not throw.
 */
package cn.com.garrivia.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import cn.com.garrivia.R;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;

import com.google.gson.JsonArray;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restore an image template's layers, edit and save it; ownership decides update or new. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageTemplateActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void restoreThenSaveAsANewTemplate() throws Exception {
        BackendServer.ensureStarted();
        // This user did not make template 511, so the save below must create a new template.
        Screens.login("template-editor");
        // Template 511 of the server: main image, a sticker and a text, made by user 0.
        EditImageTemplateActivity a = open(511L, 0);
        Set<Integer> types = new HashSet<>();
        for (Sticker s : a.mainImageLayout.getStickers()) {
            types.add(s.getProperties().getType());
        }
        // Types 0, 1 and 2 must all be present, one for each restored layer.
        assertEquals(Set.of(0, 1, 2), types);
        assertEquals("Hello 1", a.mainImageLayout.getStickers().get(2).getProperties().getText());
        // The maker id passed in is 0, not the logged-in user, so the template is not owned.
        assertNull(a.getOwnedTemplateId());

        long saved = save(a);
        assertNotEquals(511L, saved);
        // Reads the saved template's elements back from the server: all three layers must be
        // stored, and the second element's URL must point at the backend host.
        JsonArray elements = Screens.call(ApiEndpoints.TEMPLATE_ELEMENT_LIST_URL + "?templateId=" + saved)
                .getAsJsonArray("data");
        assertEquals(3, elements.size());
        assertTrue(elements.get(1).getAsJsonObject().get("fullUrl").getAsString().startsWith(BackendServer.HOST));
    }

    @Test
    public void ownerUpdatesTheTemplateOthersSaveANewOne() throws Exception {
        BackendServer.ensureStarted();
        Screens.login("template-owner");
        // The server's id for this user is passed as the maker id when the saved template is
        // reopened.
        int owner = Screens.call(ApiEndpoints.GET_USER_INFO_URL).getAsJsonObject("data").get("id").getAsInt();
        // Saving a copy of template 512 gives a template that this user owns.
        long mine = save(open(512L, 0));

        EditImageTemplateActivity again = open(mine, owner);
        // Ownership is settled only after opening, so the test waits for it before comparing.
        Screens.await(() -> again.getOwnedTemplateId() != null);
        assertEquals(mine, (long) again.getOwnedTemplateId());
        // The owner's save updates the template and keeps the same id.
        assertEquals(mine, save(again));

        Screens.login("someone-else");
        // Another user opens the same template with the same maker id; no id is owned, so that
        // save produces a new template.
        EditImageTemplateActivity other = open(mine, owner);
        assertNull(other.getOwnedTemplateId());
        assertNotEquals(mine, save(other));
    }

    @Test
    public void leavingBeforeTheElementsArriveIsSafe() throws Exception {
        BackendServer.ensureStarted();
        // Answers are held back until the page is gone; handling them then must not throw.
        CountDownLatch left = new CountDownLatch(1);
        // Rebuilds the shared HTTP client with an interceptor that blocks every call until the
        // latch opens, so answers can only arrive after the page is destroyed.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // An interrupted wait is turned into an IOException, so the call fails like a
                // network error.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageTemplateActivity.start(list, 511L, 0, 0);
        // The editor goes through its full lifecycle to destroyed while its requests are still
        // blocked.
        Robolectric.buildActivity(EditImageTemplateActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().pause().stop().destroy();
        // Releases the held requests; their callbacks now run against the destroyed activity.
        left.countDown();
        // Waits for every call to finish, then runs the work they posted to the main thread; the
        // test passes if nothing throws.
        Screens.await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditImageTemplateActivity open(long templateId, int userId) throws Exception {
        // Resets the click guard kept by Screens so the new editor accepts its first taps.
        Screens.resetClickGuard();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageTemplateActivity.start(list, templateId, userId, 0);
        EditImageTemplateActivity a = Robolectric.buildActivity(EditImageTemplateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Opening is complete once all three layers have been restored as stickers.
        Screens.await(() -> a.mainImageLayout.getStickers().size() == 3);
        return a;
    }

    /** Saves through the merge dialog's upload and returns the saved template's id. */
    private long save(EditImageTemplateActivity a) throws Exception {
        ShadowDialog.reset(); // the earlier editors' dialogs are still open
        a.doSaveImage();
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof MergeImageDialog
                && ((MergeImageDialog) ShadowDialog.getLatestDialog()).mergedFile != null);
        // Clears earlier toasts so only this save's toast can end the wait.
        ShadowToast.reset();
        // The merge dialog's upload button saves the template, and a success shows the saved
        // toast.
        EditImageToolsTest.tap(((MergeImageDialog) ShadowDialog.getLatestDialog()).binding.llUploadExpression);
        String saved = context.getString(R.string.saved_successfully);
        Screens.await(() -> ShadowToast.showedToast(saved));
        // The owned id is unboxed to long, so a save that leaves it null ends here with a
        // NullPointerException.
        return a.getOwnedTemplateId();
    }
}
