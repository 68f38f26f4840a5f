package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

/**
 * 缩略图项数据类，包含预览位图和显示标题。
 */
public final class GifThumbnailAdapter$ThumbnailItem {

    /**
     * Both fields are set once; the item does not own or recycle the bitmap.
     */
    public final Bitmap bitmap;
    public final String caption;

    public GifThumbnailAdapter$ThumbnailItem(Bitmap bitmap, String caption) {
        this.bitmap = bitmap;
        this.caption = caption;
    }
}
