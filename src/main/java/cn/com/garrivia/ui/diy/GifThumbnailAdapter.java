/*
 * Groups the thumbnail strip's data item and its three click callbacks under one name. The adapter
 * can then share them with its host without the host depending on the adapter itself. Clicks on a
 * thumbnail and on its delete button report the item's position, while the add button reports
 * nothing.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

/**
 * The GIF thumbnail list's item and callback types; {@link GifFrameAdapter} shows them.
 */
public final class GifThumbnailAdapter {

    /**
     * Private and empty, so the class is never instantiated and only acts as a namespace for the
     * nested types.
     */
    private GifThumbnailAdapter() {
    }

    /**
     * 缩略图项数据类，包含预览位图和显示标题。
     */
    public static final class ThumbnailItem {

        /**
         * Both fields are set once; the item does not own or recycle the bitmap.
         */
        public final Bitmap bitmap;
        /**
         * Shown under the thumbnail. Nothing here checks it for null.
         */
        public final String caption;

        public ThumbnailItem(Bitmap bitmap, String caption) {
            this.bitmap = bitmap;
            this.caption = caption;
        }
    }

    /** 添加帧按钮点击监听接口。用户点击"+"按钮时触发。 */
    public interface OnAddClickListener {

        /**
         * 当"+"添加按钮被点击时回调。
         */
        void onAddClick();
    }

    /** 帧缩略图点击回调，用于通知用户选中了某个帧。 */
    public interface OnThumbnailClickListener {

        /**
         * 当缩略图被点击时回调。
         *
         * @param position 被点击的缩略图位置
         */
        void onThumbnailClick(int position);
    }

    /** 帧删除按钮点击回调，用于通知用户要删除某个帧。 */
    public interface OnThumbnailDeleteClickListener {

        /**
         * 当删除按钮被点击时回调。
         *
         * @param position 要删除的缩略图位置
         */
        void onThumbnailDeleteClick(int position);
    }
}
