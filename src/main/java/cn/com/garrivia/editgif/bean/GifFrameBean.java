/*
 * Holds one GIF frame: its source index, its original, edited and thumbnail bitmaps, a fixed play
 * duration, a selection flag and per-frame edit settings. Each bitmap setter hands the bitmap it
 * replaces to BitmapReaper.enqueue. recycle() instead frees all three at once with Bitmap.recycle
 * and clears the fields. The frame list reads the thumbnail first and falls back to the original
 * when it is missing or recycled.
 */
package cn.com.garrivia.editgif.bean;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * GIF 帧数据 Bean
 * 用于存储单帧的位图、时长和选中状态
 */
public class GifFrameBean {

    public int frameIndex;                 // 帧原始索引
    public Bitmap frameBitmap;             // 原始帧位图
    public Bitmap editedBitmap;            // 编辑后的帧位图（null时显示frameBitmap）
    public Bitmap thumbnailBitmap;         // 缩略图
    public final long duration;                        // 单帧播放时间（毫秒）
    public boolean selected;                   // 是否被选中
    public int filterType = 0; // 滤镜类型
    public int beautySmooth = 0; // 磨皮
    public int beautyWhiteSkin = 0; // 美白
    /**
     * Defaults to fully opaque; no range is enforced here.
     */
    public float alphaRatio = 1.0f;
    public GifFrameBean(int frameIndex, Bitmap frameBitmap, long duration) {
        this.frameIndex = frameIndex;
        this.frameBitmap = frameBitmap;
        this.duration = duration;
        this.selected = false;
    }

    public int getFrameIndex() {
        return frameIndex;
    }


    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * 设置帧位图，旧的位图交给 BitmapReaper 回收
     * @param frameBitmap 新的位图
     */
    public void setFrameBitmap(Bitmap frameBitmap) {
        // 回收旧的 Bitmap，释放内存
        try {
            // Setting the same instance again, or replacing a recycled bitmap, skips the queue, so
            // the bitmap being stored is never enqueued. Any Throwable from the check or the
            // enqueue is swallowed, so the new bitmap is still assigned.
            if (this.frameBitmap != null && 
                this.frameBitmap != frameBitmap && 
                !this.frameBitmap.isRecycled()) {
                BitmapReaper.enqueue(this.frameBitmap);
            }
        } catch (Throwable ignored) {}
        
        this.frameBitmap = frameBitmap;
    }

    /**
     * 获取编辑后的位图，如果editedBitmap不存在则返回frameBitmap
     *
     * @return 编辑后的位图或原始位图
     */
    public Bitmap getEditedBitmap() {
        // A non-null editedBitmap is returned even if it is recycled; only null falls back to
        // frameBitmap.
        return editedBitmap != null ? editedBitmap : frameBitmap;
    }

    public void setEditedBitmap(Bitmap editedBitmap) {
        // 回收旧的 Bitmap
        try {
            // Follows the same rule as setFrameBitmap. Passing null drops the edit, so
            // getEditedBitmap returns the original again.
            if (this.editedBitmap != null &&
                    this.editedBitmap != editedBitmap &&
                    !this.editedBitmap.isRecycled()) {
                BitmapReaper.enqueue(this.editedBitmap);
            }
        } catch (Throwable ignored) {
        }

        this.editedBitmap = editedBitmap;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getBeautySmooth() {
        return beautySmooth;
    }

    public void setBeautySmooth(int beautySmooth) {
        this.beautySmooth = beautySmooth;
    }

    public int getBeautyWhiteSkin() {
        return beautyWhiteSkin;
    }

    public void setBeautyWhiteSkin(int beautyWhiteSkin) {
        this.beautyWhiteSkin = beautyWhiteSkin;
    }

    public float getAlphaRatio() {
        return alphaRatio;
    }

    public void setAlphaRatio(float alphaRatio) {
        this.alphaRatio = alphaRatio;
    }

    /**
     * 回收所有 Bitmap（在 GIF 编辑完成或不需要时调用）
     */
    public void recycle() {
        // 回收 frameBitmap
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            // Recycles at once rather than queueing, and nulls each field so later getters return
            // null. A field that already holds a recycled bitmap is left as it is.
            frameBitmap.recycle();
            frameBitmap = null;
        }

        // 回收 editedBitmap
        if (editedBitmap != null && !editedBitmap.isRecycled()) {
            editedBitmap.recycle();
            editedBitmap = null;
        }

        // 回收 thumbnailBitmap
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        // 回收旧缩略图
        try {
            if (this.thumbnailBitmap != null &&
                this.thumbnailBitmap != thumbnailBitmap &&
                !this.thumbnailBitmap.isRecycled()) {
                BitmapReaper.enqueue(this.thumbnailBitmap);
            }
        } catch (Throwable ignored) {}
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
