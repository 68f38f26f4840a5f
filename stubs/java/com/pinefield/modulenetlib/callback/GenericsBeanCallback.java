// Stand-in for the maker's network library com.pinefield.modulenetlib: parses the response body
// with Gson into T (read from the subclass's generic superclass, or given).
package com.pinefield.modulenetlib.callback;

import com.pinefield.modulenetlib.OkHttpUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class GenericsBeanCallback<T> extends Callback<T> {
    private final Type type;
    private volatile int responseCode;
    private volatile String responseBody;

    public GenericsBeanCallback() {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == GenericsBeanCallback.class)) {
            c = c.getSuperclass();
        }
        type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public GenericsBeanCallback(Type type) {
        this.type = type;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        responseCode = response.code();
        ResponseBody body = response.body();
        responseBody = body == null ? "" : body.string();
        return OkHttpUtils.gson.fromJson(responseBody, type);
    }
}
