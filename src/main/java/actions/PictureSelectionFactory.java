/*
 * Builds the base gallery model that ActionRunnable extends: it opens the given media mode and
 * sets a shared style, the Glide image engine, permission description and denial listeners,
 * album-count sync and a four-column grid. Callers chain further options and then call forResult.
 */
package actions;

import android.content.Context;

import cn.com.garrivia.selector.MediaPermissionDeniedListener;
import cn.com.garrivia.selector.MediaPermissionDescriptionListener;
import cn.com.garrivia.selector.PictureSelectorGlideEngine;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.style.PictureSelectorStyle;

public abstract class PictureSelectionFactory {
    public static PictureSelectionModel createGalleryModel(final Context context, final int mediaMode) {
        // Each call makes a new style and new listener instances; only the image engine comes from
        // a shared getInstance.
        return PictureSelector.create(context)
                .openGallery(mediaMode)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureSelectorGlideEngine.getInstance())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MediaPermissionDeniedListener())
                .isPageSyncAlbumCount(true)
                .setImageSpanCount(4);
    }
}
