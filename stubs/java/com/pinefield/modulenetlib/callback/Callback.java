// Stand-in for the maker's network library com.pinefield.modulenetlib: the request callback.
// Written in Java so that Kotlin overrides may take nullable or non-null parameters.
package com.pinefield.modulenetlib.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on OkHttp's thread; the result goes to onResponse on the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onAfter(int id) {
    }

    /** A response that fails this check goes to onError. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }
}
