/*
 * Gives the screen tests their shared steps. await polls a condition while it idles the main
 * looper. resetClickGuard clears the tap timestamp kept by ClickUtil. login and call talk to the
 * backend with OkHttpUtils, and png writes a one-colour PNG to the cache directory. login stores
 * the session, and call then sends the stored access token, so login must come before any call
 * that needs a user.
 */
package cn.com.garrivia.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.LoginSession;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.UserProfileUtil;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.Response;

/** Shared steps of the screen tests: waiting for callbacks, a logged-in user, test images. */
public final class Screens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Screens() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 20 s in all, idling the main looper every 20 ms so that posted callbacks can run.
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        // Checked once per round: a check may consume what it looks at (a started activity).
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserts the result of the last check instead of checking again, which could consume its
        // target a second time.
        assertTrue("timed out", ok);
    }

    /** Forgets the last tap, whose time outlives the test while the clock starts anew. */
    public static void resetClickGuard() throws Exception {
        // Sets the private static field to -1 through reflection, so the next tap is never taken
        // as too soon after the last one.
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1L);
    }

    /** Signs in a new server user the way the WeChat stand-in would, and keeps the session. */
    public static void login(String code) throws Exception {
        // Type 32 with the given code makes the backend create or sign in a user; the session
        // comes from the reply's data.
        try (Response r = OkHttpUtils.post().url(ApiEndpoints.AUTH_LOGIN_URL + "?type=32&code=" + code).build().execute()) {
            CommonResult<LoginSession> result = OkHttpUtils.gson.fromJson(r.body().string(),
                    new TypeToken<CommonResult<LoginSession>>() { }.getType());
            LoginActivity.saveSession(result.getData());
        }
    }

    /** A server call with the stored token, returning the reply's data. */
    public static JsonObject call(String url) throws Exception {
        // Sends tenant 1 and the stored access token as Authorization.
        try (Response r = OkHttpUtils.get().url(url).addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken()).build().execute()) {
            // Parses the whole reply body into one JsonObject.
            return OkHttpUtils.gson.fromJson(r.body().string(), JsonObject.class);
        }
    }

    /** A PNG of one colour in the app's cache directory. */
    public static Uri png(Context context, String name, int color, int width, int height) throws Exception {
        // The bitmap is filled with one colour and saved as lossless PNG under name + ".png", so
        // calls with the same name overwrite each other.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
