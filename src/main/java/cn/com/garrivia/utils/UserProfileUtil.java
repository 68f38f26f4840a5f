/*
 * Manages the stored login session and the user profile request. The access token, refresh token
 * and expiry time live in SpHelper storage. getAccessToken treats an expired token as absent and
 * removes it. When no access token is valid, isLogin calls the refresh endpoint to renew all three
 * values. Answers reach callers' Consumers on the main thread through mainHandler and the runnable
 * classes in this package.
 */
package cn.com.garrivia.utils;

import strings.StringBuilds;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.LoginSession;
import cn.com.garrivia.bean.UserProfileBean;
import cn.com.garrivia.editimage.EditImageResultConsumer;
import cn.com.garrivia.network.ApiEndpoints;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.util.function.Consumer;

import okhttp3.Call;

public final class UserProfileUtil {
    /**
     * Handler on the main looper. Every callback delivery from a network thread in this class goes
     * through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears all three session values, so getAccessToken returns empty and isLogin answers false
     * without making a request.
     */
    public static void clearUserInfoCache() {
        SpHelper.removeValueForKey("SP_KEY_USER_ACCESS_TOKEN");
        SpHelper.removeValueForKey("SP_KEY_USER_REFRESH_TOKEN");
        SpHelper.removeValueForKey("SP_KEY_EXPIRES_TIME");
    }

    /**
     * A non-null response reaches the callback on the main thread, and a null response delivers
     * nothing. A request error shows a tip with the exception message, or a fallback string, and
     * never calls the callback.
     */
    public static void fetchUserProfile(@NonNull Consumer<CommonResult<UserProfileBean>> callback) {
        OkHttpUtils.get().url(ApiEndpoints.GET_USER_INFO_URL)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", getAccessToken().trim())
                .build()
                .execute(new GenericsBeanCallback<CommonResult<UserProfileBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String message = e == null || TextUtils.isEmpty(e.getMessage())
                                ? AppUtils.getApp().getString(AppResources.string.get_user_info_failed)
                                : e.getMessage();
                        mainHandler.post(new CallbackNotifyRunnable(0, message));
                    }

                    @Override
                    public void onResponse(CommonResult<UserProfileBean> response, int id) {
                        if (response != null) {
                            mainHandler.post(new ResultDeliveryRunnable(callback, response, 0));
                        }
                    }
                });
    }

    @NonNull
    public static String getAccessToken() {
        String token = SpHelper.decodeString("SP_KEY_USER_ACCESS_TOKEN");
        if (TextUtils.isEmpty(token)) return "";
        long expiresTime = SpHelper.decodeLong("SP_KEY_EXPIRES_TIME");
        // The expiry is compared with System.currentTimeMillis, so it must be stored in epoch
        // milliseconds. A token expiring exactly now still counts as valid.
        if (System.currentTimeMillis() <= expiresTime) return token;
        SpHelper.removeValueForKey("SP_KEY_USER_ACCESS_TOKEN");
        return "";
    }

    /**
     * Checks run in this order: a live access token answers true with no request, a missing
     * refresh token answers false, and otherwise one refresh call decides. The new session is
     * stored only when the response code is 0 and its data is present.
     */
    public static void isLogin(@NonNull Consumer<Boolean> callback) {
        if (!getAccessToken().isEmpty()) {
            notifyOnMainThread(callback, true);
            return;
        }
        String refreshToken = SpHelper.decodeString("SP_KEY_USER_REFRESH_TOKEN");
        if (TextUtils.isEmpty(refreshToken)) {
            notifyOnMainThread(callback, false);
            return;
        }
        String url = StringBuilds.concat(
                ApiEndpoints.REFRESH_TOKEN_URL + "?refreshToken=", refreshToken);
        OkHttpUtils.post().url(url).build()
                .execute(new GenericsBeanCallback<CommonResult<LoginSession>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyOnMainThread(callback, false);
                    }

                    @Override
                    public void onResponse(CommonResult<LoginSession> response, int id) {
                        LoginSession session = response == null ? null : response.getData();
                        if (response == null || response.getCode() != 0 || session == null) {
                            notifyOnMainThread(callback, false);
                            return;
                        }
                        SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", session.getAccessToken());
                        SpHelper.encode("SP_KEY_USER_REFRESH_TOKEN", session.getRefreshToken());
                        SpHelper.encode("SP_KEY_EXPIRES_TIME", session.getExpiresTime());
                        notifyOnMainThread(callback, true);
                    }
                });
    }

    public static void verifyBelongYou(int stickerUserId, @NonNull Consumer<Boolean> callback) {
        // The consumer is only invoked when the profile request returns a non-null response, so
        // the answer is never delivered on request errors.
        fetchUserProfile(new EditImageResultConsumer(stickerUserId, callback));
    }

    /**
     * On the main thread the callback runs synchronously. From any other thread it is posted as
     * DeferredActionRunnable kind 0.
     */
    public static void notifyOnMainThread(Consumer<Boolean> callback, boolean value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.accept(value);
        } else {
            mainHandler.post(new DeferredActionRunnable(callback, 0, value));
        }
    }
}
