// Stand-in for the maker's network library com.pinefield.modulenetlib: POST request builder;
// with files or object parts the body is multipart/form-data, otherwise an empty form.
package com.pinefield.modulenetlib.builder;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasParts;

    public PostFormBuilder addFile(String name, String filename, File file) {
        return addFile(name, filename, file, null);
    }

    public PostFormBuilder addFile(String name, String filename, File file, MediaType mediaType) {
        multipart.addFormDataPart(name, filename, RequestBody.create(file, mediaType == null ? OCTET_STREAM : mediaType));
        hasParts = true;
        return this;
    }

    /** Adds the object as a JSON part. */
    public PostFormBuilder addObjectPart(String name, String filename, Object value) {
        RequestBody body = RequestBody.create(OkHttpUtils.gson.toJson(value), JSON);
        if (filename == null || filename.isEmpty()) {
            multipart.addPart(okhttp3.Headers.of("Content-Disposition", "form-data; name=\"" + name + "\""), body);
        } else {
            multipart.addFormDataPart(name, filename, body);
        }
        hasParts = true;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = hasParts ? multipart.build() : new FormBody.Builder().build();
        return new RequestCall(new Request.Builder().url(url).headers(headers.build()).post(body).build());
    }
}
