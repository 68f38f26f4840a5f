/*
 * Issues GET requests through OkHttpUtils and delivers the parsed body to callbacks. The Class
 * overload wraps the class in a TypeToken and delegates, and the TypeToken overload parses the
 * response into T through GenericsBeanCallback using that type.
 */
package cn.com.garrivia.utils;

import android.content.Context;
import android.util.Log;

import cn.com.garrivia.editimage.utils.TipsUtil;

import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import okhttp3.Call;

/**
 * http 请求工具类
 */
public class HttpUtil {

    public interface HttpSuccessCallback<E> {
        void onSuccess(E entity);
    }

    public interface HttpErrorCallback {
        void onError(Exception e);
    }

    public static <T> String get(Context context,
                                 String url,
                                 Class<T> classStyle,
                                 HttpSuccessCallback<T> successCallback,
                                 HttpErrorCallback errorCallback) {
        return get(
                context,
                url,
                TypeToken.get(classStyle),
                successCallback,
                errorCallback);
    }

    public static <T> String get(Context context,
                                 String url,
                                 TypeToken<T> typeToken,
                                 HttpSuccessCallback<T> successCallback,
                                 HttpErrorCallback errorCallback) {

        // Every request carries the header tenant-id: 1.
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("tenant-id","1")
                .build()
                .execute(new GenericsBeanCallback<T>(typeToken.getType()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A tip with the exception message is shown before the optional error
                        // callback runs, so callers need not show one themselves.
                        TipsUtil.show(context, e.getMessage());
                        if (errorCallback != null) {
                            errorCallback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(T response, int id) {
                        Log.d("Sticker_Tag", "onResponse: " + response);
                        // Either callback may be null; a null callback simply drops that outcome.
                        if (successCallback != null) {
                            successCallback.onSuccess(response);
                        }
                    }

                });
        // Results arrive only through the callbacks; both overloads return null.
        return null;
    }

}
