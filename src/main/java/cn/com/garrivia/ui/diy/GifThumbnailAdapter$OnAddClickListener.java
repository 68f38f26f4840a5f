package cn.com.garrivia.ui.diy;

/** 添加帧按钮点击监听接口。用户点击"+"按钮时触发。 */
public interface GifThumbnailAdapter$OnAddClickListener {

    /**
     * 当"+"添加按钮被点击时回调。
     */
    void onAddClick();
}
