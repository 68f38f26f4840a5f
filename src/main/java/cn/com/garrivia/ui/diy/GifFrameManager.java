/*
 * Keeps the ordered list of GIF frames, each pairing a preview bitmap with its sticker list, plus
 * a cursor to the frame being edited and the playback speed. Adding a frame moves the cursor to
 * the new frame. Removal keeps the cursor on a valid frame and frees the removed frame's stickers
 * and bitmap. The update methods act on whichever frame the cursor selects. The list holds at most
 * MAX_FRAMES frames, and removeFrame never leaves it empty.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF 帧管理器，负责管理 GIF 编辑中的多帧数据和倍速。
 * <p>
 * - 帧栈：ArrayList 维护帧数据
 * - 当前帧：currentIndex 指针（持有当前帧包含的贴纸数据、预览截图）
 */
public final class GifFrameManager {

    public static final int MAX_FRAMES = 10;

    public final ArrayList<Frame> frames = new ArrayList<>();
    /**
     * Starts at 0 even while the list is empty; getFrame then returns null, so both update methods
     * do nothing.
     */
    public int currentIndex;
    public float playbackSpeed = 1.0f;

    public GifFrameManager() {
    }

    /**
     * 向栈顶添加一帧，并自动切换到新添加的帧。
     * <p>
     * 如果已达最大帧数（MAX_FRAMES=10），则静默忽略。
     *
     * @param thumbnail 预览缩略图
     * @param stickers  当前帧的贴纸数据
     */
    public void addFrame(Bitmap thumbnail, List<Sticker> stickers) {
        // When the list is full, neither the bitmap nor the stickers are stored and the cursor
        // stays where it was.
        if (frames.size() >= MAX_FRAMES) {
            return;
        }
        Frame frame = new Frame();
        frame.stickers = stickers;
        frame.thumbnail = thumbnail;
        frames.add(frame);
        currentIndex = frames.size() - 1;
    }

    /**
     * 按索引获取帧，越界时返回 null。
     *
     * @param index 帧索引（0-based）
     * @return 帧对象，越界时为 null
     */
    @Nullable
    public Frame getFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            return null;
        }
        return frames.get(index);
    }

    /**
     * 删除指定索引的帧，并自动调整 currentIndex。
     * <p>
     * 不允许删除最后仅剩的一帧。删除当前帧之前的帧时 currentIndex 前移，越界时取最后一帧。
     *
     * @param index 要删除的帧索引
     * @return true 如果删除成功，false 如果不能删除
     */
    public boolean removeFrame(int index) {
        if (index < 0 || index >= frames.size() || frames.size() <= 1) {
            return false;
        }
        Frame frame = frames.remove(index);
        if (frame != null) {
            if (frame.stickers != null) {
                // Stickers are released and the bitmap recycled here, so a removed frame must not
                // be used afterwards.
                for (Sticker sticker : frame.stickers) {
                    if (sticker != null) {
                        sticker.release();
                    }
                }
            }
            frame.recycle();
        }
        // Example with 5 frames: removing index 4 while on 4 leaves 4 frames and moves the cursor
        // to 3. Removing index 1 while on 3 moves it to 2. Removing the current index 2 keeps 2,
        // which now holds the frame that followed.
        if (currentIndex >= frames.size()) {
            currentIndex = frames.size() - 1;
        } else if (index < currentIndex) {
            currentIndex--;
        }
        return true;
    }

    /**
     * 切换当前帧，越界时忽略。
     *
     * @param index 帧索引
     */
    public void setCurrentIndex(int index) {
        if (index >= 0 && index < frames.size()) {
            currentIndex = index;
        }
    }

    /**
     * 更新当前帧的缩略图。
     * <p>
     * 自动回收之前的缩略图位图。
     *
     * @param thumbnail 新的缩略图
     */
    public void updateThumbnail(Bitmap thumbnail) {
        Frame frame = getFrame(currentIndex);
        if (frame == null) {
            return;
        }
        // The identity check stops the bitmap being installed from recycling itself when the same
        // instance is passed again.
        if (frame.thumbnail != null && frame.thumbnail != thumbnail
                && !frame.thumbnail.isRecycled()) {
            frame.thumbnail.recycle();
        }
        frame.thumbnail = thumbnail;
    }

    /**
     * 更新当前帧的缩略图和贴纸数据。
     * <p>
     * 自动回收之前的缩略图位图。
     *
     * @param thumbnail 新的缩略图
     * @param stickers  新的贴纸列表
     */
    public void updateFrame(Bitmap thumbnail, List<Sticker> stickers) {
        Frame frame = getFrame(currentIndex);
        if (frame == null) {
            return;
        }
        if (frame.thumbnail != null && frame.thumbnail != thumbnail
                && !frame.thumbnail.isRecycled()) {
            frame.thumbnail.recycle();
        }
        frame.stickers = stickers;
        frame.thumbnail = thumbnail;
    }

    /** 单个引用对象：保存一帧的状态 */
    public static final class Frame {
        public Bitmap thumbnail;
        public List<Sticker> stickers;

        /** Replaces the thumbnail, recycling the old one unless it is the same bitmap. */
        public void updateThumbnail(Bitmap bitmap) {
            // Same identity guard as the manager's updateThumbnail.
            if (thumbnail != null && thumbnail != bitmap && !thumbnail.isRecycled()) {
                thumbnail.recycle();
            }
            thumbnail = bitmap;
        }

        /**
         * 回收此帧的所有资源（位图、贴纸列表）。
         */
        public void recycle() {
            // The fields are nulled as well, so a later recycle call on this frame does nothing.
            if (thumbnail != null && !thumbnail.isRecycled()) {
                thumbnail.recycle();
            }
            thumbnail = null;
            this.stickers = null;
        }
    }
}
