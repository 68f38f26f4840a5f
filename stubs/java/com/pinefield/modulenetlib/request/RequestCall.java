// Stand-in for the maker's network library com.pinefield.modulenetlib: one built request, run
// synchronously or asynchronously with its callbacks delivered on the main thread.
package com.pinefield.modulenetlib.request;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id = 0;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private long callTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public RequestCall callTimeOut(long millis) {
        callTimeOut = millis;
        return this;
    }

    public synchronized Call getCall() {
        if (call == null) {
            OkHttpClient client = OkHttpUtils.getOkHttpClient();
            if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0 || callTimeOut > 0) {
                OkHttpClient.Builder b = client.newBuilder();
                if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                if (callTimeOut > 0) b.callTimeout(callTimeOut, TimeUnit.MILLISECONDS);
                client = b.build();
            }
            call = client.newCall(request);
        }
        return call;
    }

    public Response execute() throws IOException {
        return getCall().execute();
    }

    public <T> void execute(final Callback<T> callback) {
        final Call c = getCall();
        c.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!callback.validateReponse(r, id)) {
                        sendError(callback, call, new IOException("request failed, response's code is: " + r.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(r, id);
                    OkHttpUtils.getMainHandler().post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(callback, call, e);
                }
            }
        });
    }

    public void cancel() {
        getCall().cancel();
    }

    private <T> void sendError(Callback<T> callback, Call call, Exception e) {
        OkHttpUtils.getMainHandler().post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
