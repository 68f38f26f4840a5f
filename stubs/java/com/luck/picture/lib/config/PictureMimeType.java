// Stand-in for PictureSelector v3 (com.luck.picture.lib): MIME type and file name checks.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static String ofGIF() {
        return "image/gif";
    }

    public static boolean isHasGif(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).equals("image/gif");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("video");
    }

    public static boolean isUrlHasGif(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public static boolean isUrlHasVideo(String url) {
        if (url == null) {
            return false;
        }
        String u = url.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{".mp4", ".3gp", ".webm", ".mkv", ".mov", ".avi", ".m4v", ".ts"}) {
            if (u.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
