/*
 * Holds one feedback image as a local Uri, a server path and a full URL, any of which may be null;
 * model() picks what is displayed.
 */
package cn.com.garrivia.ui.feedback;

import android.net.Uri;

/**
 * One feedback image: a picked local image until it is uploaded, then also the server's path; an
 * image of a sent message has only its URL.
 */
public final class FeedbackImageItem {
    public final Uri localUri;
    /** Path returned by infra/file/uploadFeedBack, sent with the message. */
    public String uri;
    /**
     * Set for images of sent messages; model() uses it only when there is no localUri.
     */
    public String fullUrl;

    public FeedbackImageItem(Uri localUri, String uri, String fullUrl) {
        this.localUri = localUri;
        this.uri = uri;
        this.fullUrl = fullUrl;
    }

    public static FeedbackImageItem fromLocalUri(Uri localUri) {
        return new FeedbackImageItem(localUri, null, null);
    }

    public static FeedbackImageItem fromUrl(String fullUrl) {
        return new FeedbackImageItem(null, null, fullUrl);
    }

    /** What Glide loads for this image. */
    public Object model() {
        // A local image wins over the URL, so a picked image keeps showing from the device.
        return localUri != null ? localUri : fullUrl;
    }
}
