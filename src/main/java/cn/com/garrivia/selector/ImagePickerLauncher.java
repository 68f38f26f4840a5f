/*
 * Starts three PictureSelector image flows: camera capture, a single gallery pick and a
 * multi-pick. Each launch uses the shared crop engine and both permission listeners from this
 * package. Each ends in a PickerResultListener that holds the caller's result and cancel
 * callbacks. Two static helpers turn a picked LocalMedia list into one Uri. They fall back to a
 * file Uri for plain paths and report an empty or unusable pick as a cancel after showing a tip.
 */
package cn.com.garrivia.selector;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import picker.PickerResultListener;

public final class ImagePickerLauncher {

    /**
     * Camera capture for images only; unlike the gallery launches it sets no UI style or image
     * engine.
     */
    public static void openCamera(@NonNull Context context,
                                  @NonNull Consumer<Uri> onResult,
                                  @NonNull Runnable onCancelled) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.TYPE_IMAGE)
                .setCropEngine(ImageCropEngineProvider.create())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MediaPermissionDeniedListener())
                .forResult(new PickerResultListener(context, 2, onResult, onCancelled));
    }

    /**
     * Single-image gallery pick in a four-column grid with previews off. showCameraInfo decides
     * whether a camera entry is shown in the grid, and isGif whether GIFs are included.
     */
    public static void openGallery(@NonNull Context context,
                                   boolean showCameraInfo,
                                   boolean isGif,
                                   @NonNull Consumer<Uri> onResult,
                                   @NonNull Runnable onCancelled) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.TYPE_IMAGE)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureSelectorGlideEngine.getInstance())
                .setCropEngine(ImageCropEngineProvider.create())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MediaPermissionDeniedListener())
                .isPageSyncAlbumCount(true)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .isDisplayCamera(showCameraInfo)
                .isPreviewImage(false)
                .isGif(isGif)
                .forResult(new PickerResultListener(context, 0, onResult, onCancelled));
    }

    /**
     * Multi-image gallery pick capped at selectCount items, with no camera entry and no GIFs.
     */
    public static void openGalleryMultiple(@NonNull Context context,
                                           int selectCount,
                                           @NonNull Consumer<List<Uri>> onResult,
                                           @NonNull Runnable onCancelled) {
        // A zero or negative count opens nothing and reports a cancel at once, so the caller still
        // gets one of its callbacks even though no picker appears.
        if (selectCount <= 0) {
            onCancelled.run();
            return;
        }
        PictureSelector.create(context)
                .openGallery(SelectMimeType.TYPE_IMAGE)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureSelectorGlideEngine.getInstance())
                .setCropEngine(ImageCropEngineProvider.create())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MediaPermissionDeniedListener())
                .isPageSyncAlbumCount(true)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(selectCount)
                .isDirectReturnSingle(true)
                .isDisplayCamera(false)
                .isPreviewImage(false)
                .isGif(false)
                .forResult(new PickerResultListener(context, 1, onResult, onCancelled));
    }

    /**
     * Delivers only the first item of the list and ignores the rest. Each failure shows a tip
     * before running onCancelled, so the user sees why nothing came back.
     */
    public static void deliverFirstMedia(@NonNull Context context,
                                         @Nullable ArrayList<LocalMedia> medias,
                                         @NonNull Consumer<Uri> onResult,
                                         @NonNull Runnable onCancelled) {
        if (medias == null || medias.isEmpty()) {
            TipsUtil.show(context, AppResources.string.no_image_selected);
            onCancelled.run();
            return;
        }
        // A first item without a usable path is treated as a failure even if later items are
        // valid.
        Uri uri = resolveMediaUri(medias.get(0));
        if (uri == null) {
            TipsUtil.show(context, AppResources.string.invalid_image_path);
            onCancelled.run();
            return;
        }
        onResult.accept(uri);
    }

    /**
     * Returns null when the media is null or its available path is null or empty.
     */
    @Nullable
    public static Uri resolveMediaUri(@Nullable LocalMedia media) {
        if (media == null || TextUtils.isEmpty(media.getAvailablePath())) {
            return null;
        }
        String path = media.getAvailablePath();
        Uri uri = Uri.parse(path);
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }
}
