/*
 * Closes the picker screen after a pick or a cancel, but on a pick it first opens the image editor
 * with the first picked item.
 */
package callback;

import android.app.Activity;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.selector.ImagePickerLauncher;

/**
 * Picker result of the make-static screens: 14 (album) and 15 (camera) open the picked image in
 * the image editor; the picker screen closes either way.
 */
public final class MediaResultCallback implements OnResultCallbackListener<LocalMedia> {
    public final Activity activity;
    public final int kind;

    public MediaResultCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first picked item counts; a null or empty result passes a null uri, and the
        // editor is still opened with it.
        Uri uri = result == null || result.isEmpty() ? null : ImagePickerLauncher.resolveMediaUri(result.get(0));
        // Kind 15 is tagged as a camera source; every other kind, 14 included, is tagged as the
        // image editor source.
        EditImageActivity.start(activity, uri,
                (kind == 15 ? TemplateSourceEnum.CAMERA : TemplateSourceEnum.IMAGE_EDITOR).getId());
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
