/*
 * Fills in the tenant header on app API requests before they continue down the OkHttp chain; all
 * other paths pass through untouched.
 */
package cn.com.garrivia.network.interceptor;

import androidx.annotation.NonNull;

import cn.com.garrivia.constant.Const;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every app API call carries: {@code tenant-id} ({@link Const#TENANT_ID}) on
 * requests under {@code /app-api} that don't set it themselves (refresh-token, for example).
 */
public final class AppRequestHeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A tenant-id the caller set wins, so only a missing one is filled; the trailing slash in
        // the prefix means the bare /app-api path gets none.
        if (request.url().encodedPath().startsWith("/app-api/") && request.header("tenant-id") == null) {
            request = request.newBuilder().header("tenant-id", Const.TENANT_ID).build();
        }
        return chain.proceed(request);
    }
}
