// Stand-in for the maker's network library com.pinefield.modulenetlib: DELETE request builder.
package com.pinefield.modulenetlib.builder;

import com.pinefield.modulenetlib.request.RequestCall;

import okhttp3.Request;

public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).headers(headers.build()).delete().build());
    }
}
