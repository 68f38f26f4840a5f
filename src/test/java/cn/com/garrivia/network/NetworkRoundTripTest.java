/*
 * Runs the app's own network classes against the local backend: an ad placement fetch, the API
 * cache with its expiry and error paths, access token refresh, and the full-screen ad gates.
 * Callbacks arrive off the test thread or through the main looper, so every check waits with
 * await, which idles the looper while it polls. The backend is started once for the class. Cache
 * entries are keyed by URL and tag, so each cache test adds a nanoTime value to its URL to start
 * with no stored copy.
 */
package cn.com.garrivia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.ArticleBean;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.LoginSession;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.cache.CacheRecord;
import cn.com.garrivia.utils.SpHelper;
import cn.com.garrivia.utils.UserProfileUtil;

import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The app's network code against the stand-in backend: requests, API cache, tokens, ad gates. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRoundTripTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s, idling the main looper each round so that posted callbacks can
        // run.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final check runs once more after the loop, so a condition met right at the deadline
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void adPlacementComesFromTheServerThroughTheCache() throws Exception {
        AtomicReference<AdvertisingBean> ad = new AtomicReference<>();
        // Placement 41 must come back from the server with its own id and type 2.
        AdvertisingRepository.fetchAdvertisingData(41, ad::set);
        await(() -> ad.get() != null);
        assertEquals(41, ad.get().getId());
        assertEquals(2, ad.get().getType());
    }

    @Test
    public void expiredCacheIsServedThenRefreshed() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The nanoTime value makes the URL unique, so no earlier run has a cached copy of it.
        String url = ApiEndpoints.AGREEMENT_URL + "?id=6&t=" + System.nanoTime();
        List<Boolean> fromCache = new ArrayList<>();
        AtomicReference<CommonResult<ArticleBean>> last = new AtomicReference<>();
        ApiCacheManager.DataCallback<CommonResult<ArticleBean>> cb = (data, cached) -> {
            fromCache.add(cached);
            last.set(data);
        };
        // The copy is valid for 60 s under the tag "article"; the last argument, the error
        // callback, is null here.
        ApiCacheManager.loadCommonResult(ctx, url, "GET", "article", 60_000L, ArticleBean.class, cb, null);
        await(() -> fromCache.size() == 1);
        // The first load has nothing cached, so it comes from the network.
        assertFalse(fromCache.get(0));
        assertEquals("Privacy policy", last.get().getData().getTitle());

        // A record with the same URL and tag gives the key under which the cache stores the time
        // of its last update.
        CacheRecord entry = new CacheRecord();
        entry.url = url;
        entry.etag = "article";
        // The time is stored after the reply arrives, so the test waits for it before loading
        // again.
        await(() -> SpHelper.decodeLong(ApiCacheManager.lastUpdateKey(entry)) > 0);
        ApiCacheManager.loadCommonResult(ctx, url, "GET", "article", 60_000L, ArticleBean.class, cb, null);
        await(() -> fromCache.size() == 2);
        // Within the 60 s the second load is served from the cache.
        assertTrue(fromCache.get(1));

        // Past its expiry the copy is still served, and the network refreshes it in the background.
        SpHelper.encode(ApiCacheManager.lastUpdateKey(entry), 1L);
        ApiCacheManager.loadCommonResult(ctx, url, "GET", "article", 60_000L, ArticleBean.class, cb, null);
        // Waits both for the cached answer and for the background refresh, which writes a time
        // later than the forced value of 1.
        await(() -> fromCache.size() == 3 && SpHelper.decodeLong(ApiCacheManager.lastUpdateKey(entry)) > 1L);
        assertTrue(fromCache.get(2));
    }

    @Test
    public void errorReplyReachesTheErrorCallbackAndIsNotCached() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The backend answers id 99 with an error reply.
        String url = ApiEndpoints.AGREEMENT_URL + "?id=99&t=" + System.nanoTime();
        AtomicReference<Exception> error = new AtomicReference<>();
        ApiCacheManager.loadCommonResult(ctx, url, "GET", "article", 60_000L, ArticleBean.class,
                (data, cached) -> { }, error::set);
        await(() -> error.get() != null);
        CacheRecord entry = new CacheRecord();
        entry.url = url;
        entry.etag = "article";
        // An error reply must leave no cache file behind.
        assertFalse(ApiCacheManager.cacheFile(ctx, entry).exists());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndAUsedRefreshTokenIsRefused() throws Exception {
        LoginSession session;
        // Signs in directly over HTTP to get a fresh access token and refresh token pair.
        try (Response r = OkHttpUtils.post().url(ApiEndpoints.AUTH_LOGIN_URL + "?type=32&code=refresh-test").build().execute()) {
            CommonResult<LoginSession> result = OkHttpUtils.gson.fromJson(r.body().string(),
                    new TypeToken<CommonResult<LoginSession>>() { }.getType());
            session = result.getData();
        }
        SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", session.getAccessToken());
        SpHelper.encode("SP_KEY_USER_REFRESH_TOKEN", session.getRefreshToken());
        // An expiry one second in the past forces isLogin to refresh before it answers.
        SpHelper.encode("SP_KEY_EXPIRES_TIME", System.currentTimeMillis() - 1000);

        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        UserProfileUtil.isLogin(loggedIn::set);
        await(() -> loggedIn.get() != null);
        assertTrue(loggedIn.get());
        String fresh = UserProfileUtil.getAccessToken();
        assertNotEquals("", fresh);
        // The refresh stored a new access token in place of the one from the login.
        assertNotEquals(session.getAccessToken(), fresh);

        // Stores the refresh token that has already been used, with an expiry in the past again;
        // the server refuses it, so the user counts as logged out.
        SpHelper.encode("SP_KEY_USER_REFRESH_TOKEN", session.getRefreshToken());
        SpHelper.encode("SP_KEY_EXPIRES_TIME", System.currentTimeMillis() - 1000);
        loggedIn.set(null);
        UserProfileUtil.isLogin(loggedIn::set);
        await(() -> loggedIn.get() != null);
        assertFalse(loggedIn.get());
    }

    @Test
    public void fullScreenAdGatesFindNoAdAndLetTheActionGoOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> ran = new ArrayList<>();
        // 41 is an interstitial placement, 13 a reward video one.
        new YLHFullScreenAd().loadAdvertising(41, activity, () -> ran.add(41));
        new YLHFullScreenAd().loadAdvertising(13, activity, () -> ran.add(13));
        // Neither placement shows an ad here, yet each gate still runs its action.
        await(() -> ran.size() == 2);
        assertTrue(ran.contains(41) && ran.contains(13));
    }
}
