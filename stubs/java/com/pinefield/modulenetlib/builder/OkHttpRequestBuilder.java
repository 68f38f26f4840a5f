// Stand-in for the maker's network library com.pinefield.modulenetlib: common part of the
// request builders (url and headers).
package com.pinefield.modulenetlib.builder;

import com.pinefield.modulenetlib.request.RequestCall;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return (T) this;
    }

    public abstract RequestCall build();
}
