/*
 * Checks the expression detail screen against the local backend. Favouriting asks for a login
 * first, then toggles the expression in the server's favourite list. Sharing to QQ fails with a
 * toast, sharing to WeChat hands over a downloaded file, and downloading saves to the gallery. An
 * item in the user's own "make" list opens the GIF template editor. open waits until expression
 * 101 and its eight related items have loaded, and tap runs pending main-thread work before each
 * click. Before each test the click guard's static time is reset by reflection, so successive taps
 * are not rejected as too fast.
 */
package cn.com.garrivia.ui.expression;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;


import cn.com.garrivia.R;
import cn.com.garrivia.editgif.GifEditTemplateActivity;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.DeviceMedia;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** An expression's detail: related list, favourite behind a login, share, download, "edit this". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExpressionDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Before
    public void clicksAreNotFast() throws Exception {
        // lastClickTime is a private static field of ClickUtil, so it is reached by reflection and
        // set with a null target.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    private static void tap(View view) {
        // Advancing the main looper by a second runs pending and delayed main-thread work before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static ExpressionDetailActivity open(int id) throws Exception {
        // The name extra is what the header must show, as the first assertion of the favourite
        // test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionDetailActivity.class)
                .putExtra("BUNDLE_KEY_EXPRESSION_ID", id).putExtra("BUNDLE_KEY_EXPRESSION_NAME", "Cats 1");
        ExpressionDetailActivity detail = Robolectric.buildActivity(ExpressionDetailActivity.class, intent).setup().get();
        // The expression and its related list load separately, so the screen is only returned once
        // both are in.
        await(() -> detail.expression != null && detail.items.size() == 8);
        return detail;
    }

    @Test
    public void favouriteNeedsALoginThenTogglesOnTheServer() throws Exception {
        ExpressionDetailActivity detail = open(101);
        assertEquals("Cats 1", detail.binding.tvExpressionName.getText().toString());
        assertEquals(detail.getString(R.string.favorite), detail.binding.tvCollect.getText().toString());

        // Logged out, the tap starts LoginActivity instead of calling the server.
        tap(detail.binding.llCollect);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // The nanoTime suffix gives each run its own user name, so favourites saved by earlier
        // runs against the same server don't appear in this list.
        Screens.login("detail-favourite-" + System.nanoTime());
        tap(detail.binding.llCollect);
        // tvCollect's tag holds the favourite state as a Boolean and turns TRUE once the server
        // confirms.
        await(() -> Boolean.TRUE.equals(detail.binding.tvCollect.getTag()));
        // Reads the first page of ten favourites.
        String favourites = ApiEndpoints.FAVORITE_LIST_URL + "?pageNo=1&pageSize=10";
        assertEquals(101, Screens.call(favourites).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsInt());

        tap(detail.binding.llCollect);
        await(() -> Boolean.FALSE.equals(detail.binding.tvCollect.getTag()));
        // The second toggle removes the favourite, so the server's list is empty again.
        assertEquals(0, Screens.call(favourites).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void shareHandsTheDownloadedFileToWeChatAndDownloadSavesToTheGallery() throws Exception {
        // Registering an activity for WeChat's send intent makes the package manager resolve it;
        // nothing is registered for QQ, so that share reports QQ as not installed.
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(ShareFileCallback.WECHAT_PACKAGE).setType("image/png");
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = ShareFileCallback.WECHAT_PACKAGE;
        wechat.activityInfo.name = "ShareImgUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, wechat);
        // Installed before the screen opens so the download has a gallery to save into.
        DeviceMedia.install();
        ExpressionDetailActivity detail = open(101);

        tap(detail.binding.llSendQq);
        // A null downloadCall shows the QQ attempt left no download running.
        await(() -> detail.downloadCall == null
                && detail.getString(R.string.qq_not_installed).equals(ShadowToast.getTextOfLatestToast()));

        tap(detail.binding.llSendWechat);
        Intent[] shared = new Intent[1];
        await(() -> (shared[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(ShareFileCallback.WECHAT_PACKAGE, shared[0].getPackage());
        assertTrue(shared[0].hasExtra(Intent.EXTRA_STREAM));
        // The shared file was first downloaded into Images/tmp under the app's external files
        // directory.
        assertTrue(detail.getExternalFilesDir("Images/tmp").list().length > 0);

        tap(detail.binding.llDownloadExpression);
        await(() -> detail.getString(R.string.download_success_view_gallery).equals(ShadowToast.getTextOfLatestToast()));
        // The first gallery entry's first field is used as a file path and must point at a
        // non-empty file.
        assertTrue(new File(DeviceMedia.images().get(0)[0]).length() > 0);
    }

    @Test
    public void editThisOnMyMakesOpensTheTemplateEditorOfItsType() throws Exception {
        Screens.login("detail-edit-" + System.nanoTime());
        // Saves a template for this user straight through the server API: JSON data marked as a
        // GIF with editorType 2, plus a three-byte file part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", "{\"name\":\"My gif\",\"editorType\":2,\"isGif\":true}")
                .addFormDataPart("file", "a.gif", RequestBody.create(new byte[]{'G', 'I', 'F'}, MediaType.get("image/gif")))
                .build();
        // Sends the tenant-id header and the logged-in user's access token that the save endpoint
        // is called with.
        Request save = new Request.Builder().url(ApiEndpoints.TEMPLATE_SAVE_URL)
                .header("tenant-id", "1").header("Authorization", UserProfileUtil.getAccessToken()).post(body).build();
        // try-with-resources closes the response body once the status has been checked.
        try (Response r = OkHttpUtils.getOkHttpClient().newCall(save).execute()) {
            assertTrue(r.isSuccessful());
        }

        // The MAKE page type lists the user's own makes, so the template saved above is its single
        // item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionListActivity.class)
                .putExtra("BUNDLE_KEY_EXPRESSION_LIST_PAGETYPE", ExpressionListActivity.PageType.MAKE);
        ExpressionListActivity list = Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        await(() -> list.items.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((ExpressionItemViewHolder) list.binding.rvList.findViewHolderForAdapterPosition(0)).binding.ivSearchExpression.performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        // The saved item is a GIF, so its search icon opens GifEditTemplateActivity.
        assertEquals(GifEditTemplateActivity.class.getName(), editor.getComponent().getClassName());
    }
}
