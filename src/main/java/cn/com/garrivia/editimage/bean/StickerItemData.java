/*
 * Holds one sticker: ids, a name, image URLs, a status, a history flag and face position and size
 * values. The constructors set only id, categoryId, name and fullUrl, and picUrl is always set to
 * empty. No code here assigns status, isHistory or the face fields, so through these constructors
 * they read as 0 or false. The string getters still map null to an empty string.
 */
package cn.com.garrivia.editimage.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class StickerItemData {

    private int id;

    private int categoryId;

    @NonNull
    private String name;

    @NonNull
    private String fullUrl;

    @NonNull
    private String picUrl;

    private int status;

    private boolean isHistory;

    private int faceX;

    private int faceY;

    private int faceSize;

    public StickerItemData() {
        this(0, 0, "", "");
    }

    public StickerItemData(int id, int categoryId, @NonNull String name, @NonNull String fullUrl) {
        this.id = id;
        this.categoryId = categoryId;
        // The parameters are marked @NonNull but are still checked, so a null from unchecked
        // callers is stored as an empty string.
        this.name = name == null ? "" : name;
        this.fullUrl = fullUrl == null ? "" : fullUrl;
        this.picUrl = "";
    }

    @NonNull
    public static StickerItemData imported(@NonNull String fullUrl) {
        return new StickerItemData(0, 0, "", fullUrl);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getFaceSize() {
        return faceSize;
    }

    public int getFaceX() {
        return faceX;
    }

    public int getFaceY() {
        return faceY;
    }

    @NonNull
    public String getFullUrl() {
        return fullUrl == null ? "" : fullUrl;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @NonNull
    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isHistory() {
        return isHistory;
    }
}
