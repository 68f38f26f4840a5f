/*
 * Holds the editable frame list of a GIF together with a separate display order, a current frame,
 * per-frame selection, crop settings and per-track sticker timing. Through the methods shown,
 * frames keeps frames in insertion order and only grows or shrinks at its end. displayOrder is a
 * list of indices into frames that drag reordering rearranges; display-position methods map
 * through it, and several rebuild it as identity when it is empty but frames exist.
 * currentFrameIndex indexes frames directly, and listeners are told synchronously when it changes.
 * clear and initFrames reset all state, recycling the old frames first.
 */
package cn.com.garrivia.editgif.service;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GIF 帧数据管理器
 */
public class GifFrameManager {

    /**
     * 帧变化监听器
     */
    public interface OnFrameChangedListener {
        /**
         * Called with the new index into frames, after currentFrameIndex has already been updated.
         */
        void onFrameChanged(int frameIndex);
    }

    /**
     * 贴图轨道的目标 start/end 状态。
     */
    public static final class StickerTrackState {
        /**
         * Desired track start in milliseconds; nothing here enforces that it comes before
         * desiredEndMs.
         */
        public long desiredStartMs;
        public long desiredEndMs;
        /** 是否经过用户显式调整 */
        public boolean userEdited;

        public StickerTrackState(long desiredStartMs, long desiredEndMs, boolean userEdited) {
            this.desiredStartMs = desiredStartMs;
            this.desiredEndMs = desiredEndMs;
            this.userEdited = userEdited;
        }
    }

    /**
     * Output size in pixels. initFrames takes it from the first frame and falls back to 320x240;
     * setGifSize accepts only a pair of positive values.
     */
    public int gifWidth;
    public int gifHeight;
    /**
     * While cropping is disabled, setCropState and clearCropState keep cropUv at the full frame.
     */
    public boolean cropEnabled = false;
    /** 基于基准画布的裁切 UV（left, top, right, bottom），单位 0~1。 */
    public final RectF cropUv = new RectF(0f, 0f, 1f, 1f);
    /** 裁切基准画布比例（宽/高）。-1 表示尚未建立基准。 */
    public float cropBaseCanvasAspect = -1f;
    /**
     * Keyed by sticker track key. putStickerTrackState mutates the values in place, which is why
     * getStickerTrackStatesSnapshot hands out copies.
     */
    public final HashMap<String, StickerTrackState> stickerTrackStates = new HashMap<>();
    
    // 帧列表（独立数组，支持排序）
    // 存储所有帧（原始帧和插入的空白帧）
    public final ArrayList<GifFrameBean> frames = new ArrayList<>();
    
    // 帧变化监听器列表（支持多个监听器）
    public final ArrayList<OnFrameChangedListener> frameChangedListeners = new ArrayList<>();

    /**
     * 当前帧索引（在frames列表中的索引）。
     */
    public int currentFrameIndex = 0;

    /**
     * 帧显示顺序列表（用于拖动排序功能）
     * 存储的是frames列表中的索引，表示帧的显示顺序
     * 初始时，displayOrder[i] = i，表示按frames中的顺序显示
     * 拖动排序时，只修改displayOrder的顺序，不改变frames中帧的物理顺序
     * 显示时，按照displayOrder的顺序从frames中取出帧
     * 添加/删除帧时，需要同步更新displayOrder
     */
    public ArrayList<Integer> displayOrder = new ArrayList<>();
    
    /**
     * Establishes the default full-frame crop and an empty set of track states.
     */
    public GifFrameManager() {
        clearCropState();
        clearStickerTrackStates();
    }
    
    /**
     * 添加帧变化监听器
     * @param listener 监听器对象
     */
    public void addFrameChangedListener(OnFrameChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !frameChangedListeners.contains(listener)) {
            frameChangedListeners.add(listener);
        }
    }
    
    /**
     * 添加帧列表（用于保存GIF等场景）
     * @param bitmaps 新帧的Bitmap列表
     * @param durations 新帧的持续时间列表（可为null，默认使用100ms）
     * @param initialSelected 新帧的初始选中状态
     */
    public void addFrames(List<Bitmap> bitmaps, List<Long> durations, boolean initialSelected) {
        // Null or empty input adds nothing. When the durations list is shorter than the bitmaps
        // list, the remaining frames fall back to 100 ms.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        
        // New frames are appended, so each new frame's index equals its position in frames. Its
        // index is also appended to displayOrder, after any reordered entries.
        int startIndex = frames.size(); // 添加的起始索引
        // Thumbnails are fitted into a 60x80 dp box, converted to pixels for the current display.
        int thumbnailWidth = DisplayUtil.dp2px(60.0f);
        int thumbnailHeight = DisplayUtil.dp2px(80.0f);
        
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Example: three bitmaps with durations [50] give durations 50, 100 and 100.
            long duration = (durations != null && i < durations.size()) 
                    ? durations.get(i) : 100L; // 默认100ms
            
            GifFrameBean frame = new GifFrameBean(startIndex + i, bitmap, duration);
            frame.setSelected(initialSelected);
            // A null or recycled bitmap gets a null thumbnail rather than causing a failure.
            Bitmap thumbnail = createThumbnail(bitmap, thumbnailWidth, thumbnailHeight);
            frame.setThumbnailBitmap(thumbnail);
            frames.add(frame);
            
            // 同步更新displayOrder（添加新帧时）
            displayOrder.add(startIndex + i);
        }
        
        // 更新新增帧之后各帧的索引
        for (int i = startIndex + bitmaps.size(); i < frames.size(); i++) {
            frames.get(i).setFrameIndex(i);
        }
    }
    
    /**
     * 重建显示顺序（按frames中的原始顺序）
     */
    public final void rebuildDisplayOrder() {
        // Replaces any drag ordering with the identity order 0..n-1.
        displayOrder.clear();
        for (int i = 0; i < frames.size(); i++) {
            displayOrder.add(i);
        }
    }

    /**
     * 获取显示顺序大小（用于验证displayOrder和frames的一致性）
     * @return displayOrder的大小
     */
    public int getDisplayOrderSize() {
        return displayOrder.size();
    }
    
    /**
     * 清空所有帧
     */
    public void clear() {
        // Every frame is recycled before the list is emptied, so callers must not keep using
        // frames obtained earlier.
        for (GifFrameBean frame : frames) {
            frame.recycle();
        }
        frames.clear();
        // 清空显示顺序
        displayOrder.clear();
        // The index is reset to 0 without notifying listeners, even though frames is now empty.
        currentFrameIndex = 0;
        clearCropState();
        clearStickerTrackStates();
    }

    /** 清除裁切状态（恢复默认整帧 UV）。 */
    public void clearCropState() {
        cropEnabled = false;
        // A full-frame UV together with an aspect of -1 marks that no crop base has been set.
        cropUv.set(0f, 0f, 1f, 1f);
        cropBaseCanvasAspect = -1f;
    }

    public void clearStickerTrackStates() {
        stickerTrackStates.clear();
    }

    @Nullable
    public StickerTrackState getStickerTrackState(@Nullable String trackKey) {
        // A null or empty key gives null instead of being looked up.
        if (trackKey == null || trackKey.isEmpty()) {
            return null;
        }
        return stickerTrackStates.get(trackKey);
    }

    /**
     * 返回当前缓存内容的深拷贝快照，避免调用方拿到可变引用。
     */
    @NonNull
    public Map<String, StickerTrackState> getStickerTrackStatesSnapshot() {
        // Each state is copied into a new object, so changing the snapshot does not touch the
        // stored map. Null keys and null values are skipped.
        HashMap<String, StickerTrackState> snapshot = new HashMap<>();
        for (Map.Entry<String, StickerTrackState> entry : stickerTrackStates.entrySet()) {
            StickerTrackState state = entry.getValue();
            if (entry.getKey() == null || state == null) {
                continue;
            }
            snapshot.put(entry.getKey(), new StickerTrackState(
                    state.desiredStartMs,
                    state.desiredEndMs,
                    state.userEdited
            ));
        }
        return snapshot;
    }

    public void putStickerTrackState(@Nullable String trackKey,
                                     long desiredStartMs,
                                     long desiredEndMs,
                                     boolean userEdited) {
        if (trackKey == null || trackKey.isEmpty()) {
            return;
        }
        // An existing state is updated in place, keeping the same object for anyone who obtained
        // it from getStickerTrackState.
        StickerTrackState state = stickerTrackStates.get(trackKey);
        if (state == null) {
            stickerTrackStates.put(trackKey, new StickerTrackState(
                    desiredStartMs, desiredEndMs, userEdited));
            return;
        }
        state.desiredStartMs = desiredStartMs;
        state.desiredEndMs = desiredEndMs;
        // userEdited is sticky: once true it stays true. Example: stored true plus a call with
        // false stays true; stored false plus a call with true becomes true.
        state.userEdited = state.userEdited || userEdited;
    }

    /**
     * 只保留给定轨道 key 的状态；key 集合为空时清空全部。
     */
    public void pruneStickerTrackStates(@Nullable Set<String> validTrackKeys) {
        if (stickerTrackStates.isEmpty()) {
            return;
        }
        // Null and empty both mean there are no valid keys, so every entry is removed.
        if (validTrackKeys == null || validTrackKeys.isEmpty()) {
            stickerTrackStates.clear();
            return;
        }
        HashSet<String> valid = new HashSet<>(validTrackKeys);
        // Calling retainAll on the key set view removes the corresponding map entries.
        stickerTrackStates.keySet().retainAll(valid);
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public RectF getCropUvCopy() {
        // Returns a copy so callers cannot change cropUv without going through setCropState.
        return new RectF(cropUv);
    }

    public float getCropBaseCanvasAspect() {
        return cropBaseCanvasAspect;
    }

    /**
     * 应用裁切状态。
     * @param enabled      true 表示启用裁切
     * @param cropUvRect   裁切 UV（范围 0~1）
     * @param baseAspect   裁切基准画布比例（宽/高）
     */
    public void setCropState(boolean enabled, @Nullable RectF cropUvRect, float baseAspect) {
        cropEnabled = enabled;
        // Disabling, or enabling with a null rect, resets the UV to the full frame and the aspect
        // to -1. cropEnabled still takes the passed value, so enabled with a null rect leaves
        // cropping on with a full-frame UV.
        if (!enabled || cropUvRect == null) {
            cropUv.set(0f, 0f, 1f, 1f);
            cropBaseCanvasAspect = -1f;
            return;
        }
        // min and max reorder an inverted rect before each edge is clamped into 0..1. Example:
        // left 0.8 and right -0.2 give l = 0 and r = 0.8.
        float l = clampUnit(Math.min(cropUvRect.left, cropUvRect.right));
        float t = clampUnit(Math.min(cropUvRect.top, cropUvRect.bottom));
        float r = clampUnit(Math.max(cropUvRect.left, cropUvRect.right));
        float b = clampUnit(Math.max(cropUvRect.top, cropUvRect.bottom));
        cropUv.set(l, t, r, b);
        // A non-positive aspect is stored as -1, meaning no base canvas has been set yet.
        cropBaseCanvasAspect = baseAspect > 0f ? baseAspect : -1f;
    }

    public static float clampUnit(float value) {
        if (value < 0f) {
            return 0f;
        }
        return Math.min(value, 1f);
    }

    /**
     * 按比例缩放生成缩略图，使其适配 maxWidth × maxHeight
     * @return 缩略图，失败时返回null
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Fits the bitmap inside the box while keeping its aspect ratio, using the smaller of the
        // two ratios. Example: 400x300 into 120x160 gives scale min(0.3, 0.533) = 0.3 and a 120x90
        // thumbnail. Small sources are enlarged, since the scale can exceed 1.
        float scale = Math.min(maxWidth / width, maxHeight / height);
        int thumbWidth = Math.round(width * scale);
        int thumbHeight = Math.round(height * scale);
        // A very thin source can round one side down to 0, which createScaledBitmap rejects; that
        // case lands in the catch and returns null. OutOfMemoryError is not an Exception, so it is
        // not caught here.
        try {
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
            // An unchanged size can hand back the source itself; the thumbnail is released on its
            // own, so it gets its own copy.
            return thumbnail != bitmap ? thumbnail : bitmap.copy(bitmap.getConfig(), false);
        } catch (Exception e) {
            Log.e("GifFrameManager", "createThumbnail failed", e);
            return null;
        }
    }
    
    /**
     * 移除帧变化监听器
     * @param listener 监听器对象
     */
    public void removeFrameChangedListener(OnFrameChangedListener listener) {
        // Removing a listener that was never registered, or null, has no effect.
        frameChangedListeners.remove(listener);
    }
    
    /**
     * 获取当前帧索引
     * @return 当前帧索引（在frames列表中的索引）
     */
    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }
    
    /**
     * 设置当前帧索引
     * @param index 帧索引，在有效范围内时才会触发监听
     */
    public void setCurrentFrameIndex(int index) {
        // Out-of-range and unchanged indices are ignored without notification. Listeners run on
        // the caller's thread in registration order. Adding or removing a listener from inside a
        // callback would make the for-each iterator throw ConcurrentModificationException.
        if (index >= 0 && index < frames.size() && index != currentFrameIndex) {
            currentFrameIndex = index;
            // 同步通知监听器
            for (OnFrameChangedListener listener : frameChangedListeners) {
                listener.onFrameChanged(index);
            }
        }
    }
    
    /**
     * 获取当前帧
     * @return 当前帧的GifFrameBean对象，如果索引无效则返回null
     */
    public GifFrameBean getCurrentFrame() {
        // currentFrameIndex indexes frames directly, not a display position.
        return getFrame(currentFrameIndex);
    }
    
    /**
     * 获取指定索引的帧
     * @param index 帧索引
     * @return GifFrameBean对象，如果索引无效则返回null
     */
    public GifFrameBean getFrame(int index) {
        if (index >= 0 && index < frames.size()) {
            return frames.get(index);
        }
        return null;
    }
    
    /**
     * 获取帧总数
     * @return 帧的总数
     */
    public int getFrameCount() {
        return frames.size();
    }
    
    /**
     * 设置当前帧的编辑后Bitmap
     * @param bitmap 编辑后的Bitmap
     */
    public void updateCurrentFrameBitmap(Bitmap bitmap) {
        GifFrameBean frame = getCurrentFrame();
        if (frame != null) {
            frame.setEditedBitmap(bitmap);
        }
    }
    
    /**
     * 切换指定显示位置的帧选中状态
     * @param displayIndex 显示位置索引（在displayOrder中的位置），不是原始索引
     */
    public void toggleFrameSelection(int displayIndex) {
        // displayIndex is a position in displayOrder, mapped to its frames index before the
        // selection is toggled.
        if (displayIndex >= 0 && displayIndex < displayOrder.size()) {
            int originalIndex = displayOrder.get(displayIndex);
            GifFrameBean frame = getFrame(originalIndex);
            if (frame != null) {
                frame.setSelected(!frame.isSelected());
            }
        }
    }
    
    /**
     * 按照指定间隔规则选择帧
     * @param interval 间隔步长，1=选择所有帧，2=选择1、3、5...，3=选择1、4、7...，以此类推
     */
    public void selectFramesByInterval(int interval) {
        // Covers every frame in frames order, not display order. Example: interval 2 on five
        // frames selects 0, 2 and 4 and deselects 1 and 3.
        selectFrameRangeByInterval(0, frames.size(), interval);
    }

    /**
     * 对指定范围内的帧按照 interval 规则应用选中状态。
     * startFrame / frameCount 均基于原始 frames 序号
     */
    public void selectFrameRangeByInterval(int startFrame, int frameCount, int interval) {
        if (frames.isEmpty() || frameCount <= 0) {
            return;
        }
        // Intervals below 1 behave as 1, start is clamped to 0, and end is clamped to
        // frames.size().
        int safeInterval = Math.max(1, interval);
        int start = Math.max(0, startFrame);
        int end = Math.min(frames.size(), start + frameCount);
        for (int i = start; i < end; i++) {
            GifFrameBean frame = frames.get(i);
            if (frame != null) {
                // The pattern counts from start, and frames in range that do not match are
                // deselected; frames outside the range keep their state. Example: start 2, count
                // 5, interval 3 selects 2 and 5 and clears 3, 4 and 6.
                boolean select = ((i - start) % safeInterval == 0);
                frame.setSelected(select);
            }
        }
    }
    
    /**
     * 选中所有帧
     */
    public void selectAllFrames() {
        for (GifFrameBean frame : frames) {
            if (frame != null) {
                frame.setSelected(true);
            }
        }
    }
    
    /**
     * 获取所有选中的帧（按照displayOrder的顺序）
     * @return 选中的帧列表
     */
    public List<GifFrameBean> getSelectedFrames() {
        // 如果displayOrder为空但frames有数据，重建displayOrder
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        
        ArrayList<GifFrameBean> selected = new ArrayList<>();
        
        // 按照displayOrder的顺序遍历，这样获取的顺序就是显示顺序
        for (int displayIndex : displayOrder) {
            // Indices that no longer fall inside frames are skipped rather than causing a failure.
            if (displayIndex >= 0 && displayIndex < frames.size()) {
                GifFrameBean frame = frames.get(displayIndex);
                if (frame != null && frame.isSelected()) {
                    selected.add(frame);
                }
            }
        }
        
        return selected;
    }

    /**
     * 获取所有选中帧的总时长（毫秒）。
     * 步骤：遍历全部帧，累加被选中帧的 duration。
     *
     * @return 选中帧总时长
     */
    public long getSelectedFramesTotalDuration() {
        // Iterates frames in storage order; the total does not depend on displayOrder.
        long total = 0L;
        for (GifFrameBean frame : frames) {
            if (frame == null || !frame.isSelected()) {
                continue;
            }
            total += frame.getDuration();
        }
        return total;
    }

    /**
     * 按显示顺序获取所有帧（包括未选中），用于GIF保存等场景
     * @return 按照displayOrder顺序排列的所有帧列表
     */
    public List<GifFrameBean> getDisplayFrames() {
        // 如果displayOrder为空但frames有数据，重建displayOrder
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        
        ArrayList<GifFrameBean> orderedFrames = new ArrayList<>();
        
        // 按照displayOrder的顺序获取帧
        for (int displayIndex : displayOrder) {
            if (displayIndex >= 0 && displayIndex < frames.size()) {
                orderedFrames.add(frames.get(displayIndex));
            }
        }
        
        return orderedFrames;
    }
    
    /**
     * 使用初始帧列表初始化
     * @param initialBitmaps 初始帧的Bitmap列表
     * @param initialDurations 初始帧的持续时间列表
     */
    public void initFrames(List<Bitmap> initialBitmaps, List<Long> initialDurations) {
        // 如果bitmaps为null或为空，不创建帧
        if (initialBitmaps == null || initialBitmaps.isEmpty()) {
            // Empty input returns before clear(), so the existing frames and state are kept.
            Log.e("GifFrameManager", "initFrames: bitmaps is null or empty");
            return;
        }
        
        // 清空旧字段
        clear();
        
        int thumbnailWidth = DisplayUtil.dp2px(60.0f);
        int thumbnailHeight = DisplayUtil.dp2px(80.0f);
        
        // 创建帧列表用于显示
        for (int i = 0; i < initialBitmaps.size(); i++) {
            Bitmap frameBitmap = initialBitmaps.get(i);
            long duration = (initialDurations != null && i < initialDurations.size()) 
                ? initialDurations.get(i) : 100L;
            
            // Each frame is numbered by its position in the input list.
            GifFrameBean frame = new GifFrameBean(i, frameBitmap, duration);
            
            Bitmap thumbnail = createThumbnail(frameBitmap, thumbnailWidth, thumbnailHeight);
            frame.setThumbnailBitmap(thumbnail);
            
            frames.add(frame);
        }
        
        // 设置GIF尺寸（从第一帧获取，使用原图尺寸）
        if (!frames.isEmpty()) {
            GifFrameBean firstFrame = frames.get(0);
            Bitmap firstFrameBitmap = firstFrame.getFrameBitmap();

            // The size comes from the first frame's bitmap. A null bitmap leaves 0, which the
            // checks below replace with 320x240.
            gifWidth = firstFrameBitmap != null ? firstFrameBitmap.getWidth() : 0;
            gifHeight = firstFrameBitmap != null ? firstFrameBitmap.getHeight() : 0;
        }
        
        // 如果GIF尺寸无效，使用默认尺寸
        if (gifWidth <= 0) {
            gifWidth = 320;
        }
        if (gifHeight <= 0) {
            gifHeight = 240;
        }
        
        // 初始化displayOrder（按照原始顺序）
        rebuildDisplayOrder();
    }
    
    /**
     * 获取GIF宽度
     * @return GIF宽度
     */
    public int getGifWidth() {
        return gifWidth;
    }
    
    /**
     * 获取GIF高度
     * @return GIF高度
     */
    public int getGifHeight() {
        return gifHeight;
    }
    
    /**
     * 设置GIF尺寸
     * @param width GIF宽度
     * @param height GIF高度
     */
    public void setGifSize(int width, int height) {
        // Both sides must be positive; otherwise neither is changed.
        if (width > 0 && height > 0) {
            gifWidth = width;
            gifHeight = height;
        }
    }
    
    /**
     * 获取已选中的帧数量
     * @return 选中帧的数量
     */
    public int getSelectedCount() {
        int count = 0;
        for (GifFrameBean frame : frames) {
            if (frame != null && frame.isSelected()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * 将原始索引转换为选中帧在显示顺序中的序号
     * @param originalIndex frames中的原始索引
     * @return 选中帧中的显示序号，如果找不到则返回-1
     */
    public int getSelectedDisplayIndexFromOriginalIndex(int originalIndex) {
        // Returns the zero-based position among selected frames in display order. Gives -1 if the
        // index is out of range, the frame is unselected, or the index does not appear in
        // displayOrder.
        if (originalIndex < 0 || originalIndex >= frames.size()) {
            return -1;
        }
        
        GifFrameBean frame = frames.get(originalIndex);
        if (frame == null || !frame.isSelected()) {
            return -1;
        }

        // 如果displayOrder为空但frames有数据，重建displayOrder
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        
        // 遍历displayOrder，找到对应的位置
        int displayIndex = 0;
        // Counts the selected frames that come before the target. Example: with displayOrder [2,
        // 0, 1] and frames 2 and 1 selected, index 1 gives 1, because frame 2 counts and frame 0
        // does not.
        for (int displayOrderIndex : displayOrder) {
            if (displayOrderIndex == originalIndex) {
                return displayIndex;
            }
            if (displayOrderIndex >= 0 && displayOrderIndex < frames.size()) {
                GifFrameBean item = frames.get(displayOrderIndex);
                if (item != null && item.isSelected()) {
                    displayIndex++;
                }
            }
        }
        
        return -1; // 找不到
    }
    
    /**
     * 将选中帧在显示顺序中的序号转换为原始索引
     * @param displayIndex 选中帧中的显示序号
     * @return frames中的原始索引，如果找不到则返回-1
     */
    public int getOriginalIndexFromSelectedDisplayIndex(int displayIndex) {
        // 如果displayOrder为空但frames有数据，重建displayOrder
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        
        // Inverse of getSelectedDisplayIndexFromOriginalIndex. Example: with displayOrder [2, 0,
        // 1] and frames 2 and 1 selected, 0 maps to 2 and 1 maps to 1. Negative or too-large
        // values give -1.
        int selectedIndex = 0;
        for (int i = 0; i < displayOrder.size(); i++) {
            int originalIndex = displayOrder.get(i);
            if (originalIndex >= 0 && originalIndex < frames.size()) {
                GifFrameBean frame = frames.get(originalIndex);
                if (frame != null && frame.isSelected()) {
                    if (selectedIndex == displayIndex) {
                        return originalIndex;
                    }
                    selectedIndex++;
                }
            }
        }
        return -1; // 未找到
    }
    
    /**
     * 根据显示位置获取帧（考虑displayOrder）
     * @param displayPosition 显示位置（0-based，在displayOrder中的位置）
     * @return 对应的帧，如果位置无效则返回null
     */
    public GifFrameBean getFrameByDisplayPosition(int displayPosition) {
        if (displayPosition < 0 || displayPosition >= displayOrder.size()) {
            return null;
        }
        // A stale entry is out of range for getFrame and yields null.
        int frameIndex = displayOrder.get(displayPosition);
        return getFrame(frameIndex);
    }
    
    /**
     * 根据显示位置获取选择序号（考虑displayOrder顺序）
     * @param displayPosition 显示位置（0-based，在displayOrder中的位置）
     * @return 选择序号（从1开始），如果不选中则返回-1
     */
    public int getSelectionNumber(int displayPosition) {
        if (displayPosition < 0 || displayPosition >= displayOrder.size()) {
            return -1;
        }
        
        int frameIndex = displayOrder.get(displayPosition);
        // getFrame range-checks the index, so a stale entry in displayOrder counts as unselected.
        GifFrameBean frame = getFrame(frameIndex);
        if (frame == null || !frame.isSelected()) {
            return -1; // 不选中
        }
        
        // 计算该帧在选择顺序中的序号（从1开始）
        int selectionNumber = 1;
        // Counts the selected frames at earlier display positions, starting from 1. Example: with
        // displayOrder [2, 0, 1] and frames 2 and 1 selected, position 2 gives 2.
        for (int i = 0; i < displayPosition; i++) {
            int prevFrameIndex = displayOrder.get(i);
            GifFrameBean prevFrame = getFrame(prevFrameIndex);
            if (prevFrame != null && prevFrame.isSelected()) {
                selectionNumber++;
            }
        }
        
        return selectionNumber;
    }
    
    /**
     * 获取第一个选中帧的原始索引
     * @return 第一个选中帧的原始索引，如果没有选中帧则返回-1
     */
    public int getFirstSelectedFrameIndex() {
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        
        // The loop variable holds a frames index, and that index, not the display position, is
        // returned.
        for (int displayIndex : displayOrder) {
            if (displayIndex >= 0 && displayIndex < frames.size()) {
                GifFrameBean frame = frames.get(displayIndex);
                if (frame != null && frame.isSelected()) {
                    return displayIndex;
                }
            }
        }
        return -1;
    }
    
    /**
     * 移动帧位置（将fromIndex移动到toIndex），仅更新displayOrder
     * 只修改显示顺序，不改变frames中的物理顺序，不删除未选中的帧
     * @param fromIndex 源位置（在displayOrder中的索引）
     * @param toIndex 目标位置（在displayOrder中的索引）
     */
    public void moveFrame(int fromIndex, int toIndex) {
        // 验证索引范围
        if (fromIndex < 0 || fromIndex >= displayOrder.size() || toIndex < 0 || toIndex >= displayOrder.size()) {
            return;
        }
        
        if (fromIndex == toIndex) {
            return; // 位置相同，无需移动
        }
        
        int i;
        // Successive adjacent swaps carry the entry to toIndex and shift the entries between by
        // one, the same as remove-then-insert. Example: [a, b, c, d] moving 0 to 2 becomes [b, c,
        // a, d]. Only displayOrder changes; currentFrameIndex is left as is.
        if (fromIndex < toIndex) {
            // 向右移动
            for (i = fromIndex; i < toIndex; i++) {
                Collections.swap(displayOrder, i, i + 1);
            }
        } else {
            // 向左移动
            for (i = fromIndex; i > toIndex; i--) {
                Collections.swap(displayOrder, i, i - 1);
            }
        }
    }
    
    /**
     * 从末尾删除指定数量的帧，并同步回收其Bitmap
     * @param count 要删除的帧数量
     */
    public void removeLastFrames(int count) {
        // A count larger than the number of frames removes every frame.
        if (count <= 0 || frames.isEmpty()) {
            return;
        }
        
        // 计算删除起点
        int startDeleteIndex = Math.max(0, frames.size() - count);
        int actualCount = Math.min(count, frames.size() - startDeleteIndex);
        if (actualCount <= 0) {
            return;
        }
        
        // 回收并移除末尾帧
        for (int i = frames.size() - 1; i >= startDeleteIndex; i--) {
            // Frames are recycled and removed from the end backwards, so the indices still to be
            // visited do not shift.
            GifFrameBean f = frames.get(i);
            if (f != null) {
                f.recycle();
            }
            frames.remove(i);
        }

        // Entries pointing at removed frames are dropped and the rest keep their relative order. A
        // new list is assigned, so a reference to the old displayOrder taken earlier does not see
        // the change.
        ArrayList<Integer> filteredDisplayOrder = new ArrayList<>();
        for (Integer val : displayOrder) {
            if (val < startDeleteIndex) {
                filteredDisplayOrder.add(val);
            }
        }
        displayOrder = filteredDisplayOrder;
        
        // 更新剩余帧的索引
        for (int i = startDeleteIndex; i < frames.size(); i++) {
            frames.get(i).setFrameIndex(i);
        }
        // The current index is pulled back to the last frame, or to 0 when none remain, without
        // notifying listeners. Example: with five frames and current 4, removing 2 leaves current
        // at 2.
        if (currentFrameIndex >= frames.size()) {
            currentFrameIndex = Math.max(0, frames.size() - 1);
        }
    }
}
