package cn.com.garrivia.ui.diy;

/** 帧删除按钮点击回调，用于通知用户要删除某个帧。 */
public interface GifThumbnailAdapter$OnThumbnailDeleteClickListener {

    /**
     * 当删除按钮被点击时回调。
     *
     * @param position 要删除的缩略图位置
     */
    void onThumbnailDeleteClick(int position);
}
