package cn.com.garrivia.ui.diy;

/** 帧缩略图点击回调，用于通知用户选中了某个帧。 */
public interface GifThumbnailAdapter$OnThumbnailClickListener {

    /**
     * 当缩略图被点击时回调。
     *
     * @param position 被点击的缩略图位置
     */
    void onThumbnailClick(int position);
}
