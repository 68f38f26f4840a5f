/*
 * Read-only upload result holding a uri, a full URL and a file size, each of which may be null.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

public final class FeedbackUploadBean {
    @Nullable
    private String uri;
    @Nullable
    private String fullUrl;
    @Nullable
    private Long fileSize;

    @Nullable
    public String getUri() {
        return uri;
    }

    @Nullable
    public String getFullUrl() {
        return fullUrl;
    }

    @Nullable
    public Long getFileSize() {
        return fileSize;
    }
}
