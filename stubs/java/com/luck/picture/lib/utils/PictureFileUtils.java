// Stand-in for PictureSelector v3 (com.luck.picture.lib): the file path behind a Uri.
package com.luck.picture.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** The path of a file Uri, or the DATA column of a content Uri; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Document and download Uris get no special handling here, unlike PictureSelector's
        // getPath.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int col = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                return col < 0 ? null : c.getString(col);
            }
        }
        return null;
    }
}
