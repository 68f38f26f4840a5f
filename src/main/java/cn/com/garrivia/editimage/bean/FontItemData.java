/*
 * Holds one font choice, built either from a URL to be loaded later or from a Typeface already in
 * hand. Callers update typeface, loading and loadFailed as a load goes on, since every field
 * except name and type can change. getCacheKey uses an explicit key when one is set and otherwise
 * falls back to the URL. toString returns the name, so lists that render items through toString
 * show the font name.
 */
package cn.com.garrivia.editimage.bean;

import android.graphics.Typeface;

public class FontItemData {

    public final String name;
    public final FontType type;
    public String url;
    public String previewImageUrl;
    public String cacheKey;
    public Typeface typeface;
    public boolean loading = false;
    public boolean loadFailed = false;

    /**
     * Built from a URL; typeface stays null until setTypeface is called.
     */
    public FontItemData(String name, String url, FontType type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    /**
     * Built from a Typeface; url stays null, so getCacheKey returns null unless a cache key is
     * set.
     */
    public FontItemData(String name, Typeface typeface, FontType type) {
        this.name = name;
        this.typeface = typeface;
        this.type = type;
    }

    public String getCacheKey() {
        // An empty key counts as unset, so with cacheKey "" and url "a.ttf" the result is "a.ttf".
        return cacheKey != null && !cacheKey.isEmpty() ? cacheKey : url;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public FontType getType() {
        return type;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum FontType { LOCAL, ONLINE, GOOGLE, SYSTEM }
}
