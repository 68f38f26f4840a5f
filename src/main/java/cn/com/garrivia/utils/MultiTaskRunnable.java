/*
 * Saves an image file to the device gallery on a background thread. It checks the source, builds a
 * display name, and uses the MediaStore path on API 29 and later or the Pictures path before that.
 * It can then delete the source. It reports the result on the main thread, posting success through
 * CallbackNotifyRunnable kind 1 or failure through ResultDeliveryRunnable kind 1.
 */
package cn.com.garrivia.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.MiscHelpers;

import java.io.File;
import java.io.IOException;

/** Runs the task chosen by {@link #kind}: saving an image to the gallery. */
public final class MultiTaskRunnable implements Runnable{
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final boolean flag;

    /**
     * This constructor always sets kind 0, so run always takes the save branch.
     */
    public MultiTaskRunnable(File sourceFile, String targetName, Context context, boolean deleteSource, GalleryImageSaver.Callback callback) {
        kind = 0;
        primary = sourceFile;
        secondary = targetName;
        tertiary = context;
        flag = deleteSource;
        quaternary = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                File temporaryImageFile = (File) primary;
                String displayName = (String) secondary;
                GalleryImageSaver.Callback callback = (GalleryImageSaver.Callback) quaternary;
                Handler mainHandler = GalleryImageSaver.MAIN_HANDLER;
                try {
                    if (!temporaryImageFile.isFile() || !temporaryImageFile.canRead()) {
                        throw new IOException("Source image is missing or unreadable.");
                    }
                    // A null or blank display name falls back to the source file's name. Otherwise
                    // the trimmed name is used, so "  cat.png " becomes "cat.png".
                    String safeName = (displayName == null ? "" : displayName.trim()).isEmpty() ? temporaryImageFile.getName() : displayName.trim();
                    // Slashes and backslashes become underscores so the name stays a single path
                    // segment: "a/b.png" becomes "a_b.png".
                    safeName = safeName.replace('/', '_').replace('\\', '_');
                    int dotIndex = safeName.lastIndexOf('.');
                    // A name counts as lacking an extension when it has no dot, its last dot is
                    // its first character, or it ends with a dot. So "photo", ".hidden" and
                    // "photo." all take an extension derived from the content's MIME type.
                    if (dotIndex <= 0 || dotIndex >= safeName.length() - 1) {
                        String mimeType = MediaFileTypeResolver.resolveMimeType(temporaryImageFile);
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extension != null && !extension.isEmpty()) safeName = MiscHelpers.s(safeName, ".", extension);
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        GalleryImageSaver.saveToMediaStore((Context) tertiary, temporaryImageFile, safeName);
                    } else GalleryImageSaver.saveToPictures((Context) tertiary, temporaryImageFile, safeName);
                    // A source that cannot be deleted is only logged, not treated as a failure. No
                    // warning is logged if the file is already gone.
                    if (flag && !temporaryImageFile.delete() && temporaryImageFile.exists()) {
                        Log.w("Sticker_Tag", "Unable to delete gallery source: " + temporaryImageFile.getPath());
                    }
                    mainHandler.post(new CallbackNotifyRunnable(1, callback));
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Unable to save media to gallery", e);
                    mainHandler.post(new ResultDeliveryRunnable(callback, e, 1));
                }
                break;
        }
    }
}
