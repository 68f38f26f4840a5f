/*
 * Receives the media picker's callbacks and turns each into one of two outcomes: onResult gets a
 * value, or onCancelled runs. Kinds other than 1 hand the raw list to
 * ImagePickerLauncher.deliverFirstMedia, which chooses between the two. Kind 1 resolves every item
 * to a Uri itself and hands on the list.
 */
package picker;

import android.content.Context;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.selector.ImagePickerLauncher;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Result of a picker launch: 0 (gallery) and 2 (camera) deliver the first picked image, 1 every
 * picked image; a cancel, or nothing usable, runs onCancelled.
 */
public final class PickerResultListener implements OnResultCallbackListener<LocalMedia> {
    public final Context context;
    public final int kind;
    public final Consumer onResult;
    public final Runnable onCancelled;

    public PickerResultListener(Context context, int kind, Consumer onResult, Runnable onCancelled) {
        this.context = context;
        this.kind = kind;
        this.onResult = onResult;
        this.onCancelled = onCancelled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Every kind other than 1 takes this path, not only 0 and 2.
        if (kind != 1) {
            ImagePickerLauncher.deliverFirstMedia(context, result, onResult, onCancelled);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A null result is treated like an empty one.
        if (result != null) {
            for (LocalMedia media : result) {
                Uri uri = ImagePickerLauncher.resolveMediaUri(media);
                // Items whose Uri cannot be resolved are dropped, and the rest keep the picker's
                // order.
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // If every item was dropped, the user sees a tip and the cancel path runs. The caller thus
        // gets either a non-empty list or a cancel, never both.
        if (uris.isEmpty()) {
            TipsUtil.show(context, AppResources.string.no_image_selected);
            onCancelled.run();
            return;
        }
        onResult.accept(uris);
    }

    @Override
    public void onCancel() {
        onCancelled.run();
    }
}
