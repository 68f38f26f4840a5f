/*
 * Picks out requests whose encoded path begins with /app-api/ and rebuilds only those with one
 * extra header. Every other request, and every body, passes on unchanged.
 */
package cn.com.garrivia.network.interceptor;

import androidx.annotation.NonNull;

import cn.com.garrivia.constant.Const;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * API encryption step. The app names only a key ({@link Const#APP_API_ENCRYPTION_KEY}, a
 * placeholder) and no cipher, so bodies go out unchanged and app API requests are marked
 * {@code X-Api-Encrypt: none}, which tells the server to read them as plain JSON and form data.
 */
public final class AppApiEncryptionInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The prefix includes the trailing slash, so a path of exactly /app-api is not marked.
        if (request.url().encodedPath().startsWith("/app-api/")) {
            // header replaces any value already set under this name instead of adding a second
            // one.
            request = request.newBuilder().header("X-Api-Encrypt", "none").build();
        }
        return chain.proceed(request);
    }
}
