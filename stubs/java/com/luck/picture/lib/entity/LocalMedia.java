// Stand-in for PictureSelector v3 (com.luck.picture.lib): one picked image or video.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String mimeType;
    private boolean cut;
    private String cutPath;

    /** The file path of the medium on the device's storage. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The path to use: the cropped copy when there is one, otherwise the original. */
    public String getAvailablePath() {
        return cut && cutPath != null ? cutPath : path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The stand-in picker does not crop, so this stays false. */
    public boolean isCut() {
        return cut;
    }

    public String getCutPath() {
        return cutPath;
    }
}
