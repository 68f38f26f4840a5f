/*
 * Turns a picker result into a GIF editor launch. Each item goes through
 * ImagePickerLauncher.resolveMediaUri, and the resolved Uris are kept in order. The mode then
 * picks the EditGifLauncher entry; single-item modes get only the first Uri.
 */
package selection;

import android.content.Context;
import android.net.Uri;

import cn.com.garrivia.editgif.EditGifLauncher;
import cn.com.garrivia.selector.ImagePickerLauncher;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what the picker returned to the GIF editor: mode 1 one video, 2 images, 3 one GIF.
 * Items without a usable path are dropped; nothing usable shows the launcher's "no data" tip.
 */
public final class SelectionResultListener implements OnResultCallbackListener<LocalMedia> {
    public final Context context;
    public final int mode;

    public SelectionResultListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        List<Uri> uris = new ArrayList<>();
        for (LocalMedia media : result) {
            Uri uri = ImagePickerLauncher.resolveMediaUri(media);
            if (uri != null) {
                uris.add(uri);
            }
        }
        // When nothing resolved, the single-item openers receive null and openImages receives an
        // empty list.
        Uri first = uris.isEmpty() ? null : uris.get(0);
        switch (mode) {
            case 1:
                EditGifLauncher.openVideo(context, first);
                break;
            case 2:
                EditGifLauncher.openImages(context, uris);
                break;
            // Any mode other than 1 and 2 opens a GIF.
            default:
                EditGifLauncher.openGif(context, first);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
