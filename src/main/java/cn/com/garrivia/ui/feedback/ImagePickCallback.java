/*
 * Receives image picker results and appends them to the feedback activity's image adapter. The
 * mode given at construction decides the result's type: mode 0 expects a single Uri and any other
 * mode a List of Uri. Each Uri becomes a FeedbackImageItem through fromLocalUri, and the whole
 * batch goes to addImages in one call.
 */
package cn.com.garrivia.ui.feedback;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class ImagePickCallback implements Consumer {
    private final FeedbackSubmitActivity activity;
    private final int mode;

    public ImagePickCallback(FeedbackSubmitActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        switch (this.mode) {
            case 0: {
                Uri uri = (Uri) result;
                // When the adapter is null, the picked image is dropped without any error.
                if (activity.imageAdapter != null) {
                    List<FeedbackImageItem> latestImages = new ArrayList<>(1);
                    latestImages.add(FeedbackImageItem.fromLocalUri(uri));
                    activity.imageAdapter.addImages(latestImages);
                }
                return;
            }
            default: {
                List<Uri> uris = (List<Uri>) result;
                if (activity.imageAdapter != null) {
                    List<FeedbackImageItem> latestImages = new ArrayList<>(uris.size());
                    for (Uri uri : uris) {
                        latestImages.add(FeedbackImageItem.fromLocalUri(uri));
                    }
                    activity.imageAdapter.addImages(latestImages);
                }
                return;
            }
        }
    }
}
