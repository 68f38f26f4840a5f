/*
 * Holds the editable frame list of a GIF together with a display order, per-frame selection, a
 * crop rectangle in 0..1 UV space and per-track sticker timing. `frames` is the source list, and
 * each frame's position in it is its original index. `displayOrder` maps each display position to
 * one of those original indices, so dragging reorders only that mapping. Every insert, duplicate,
 * delete and trim therefore shifts the stored indices in both lists together. Most selection
 * queries walk `displayOrder`, rebuilding it as 0..n-1 when it is empty, and skip entries that
 * point outside `frames`.
 */
package cn.com.garrivia.gif.manager;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.garrivia.gif.model.CanvasSettings;
import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.gif.model.Layer;
import cn.com.garrivia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GIF 帧管理器
 * 管理帧列表、显示顺序、选中状态、裁切状态与贴纸轨道状态
 */
public class GifFrameManager {

    private static final String TAG = "GifFrameManager";

    // ===== 裁切状态（与画布/预览共享）=====
    public boolean cropEnabled = false;
    /**
     * Full-image UV (0,0)-(1,1) is the "no crop" value; `setCropState` and `clearCropState` both
     * fall back to it, and `getCropUvCopy` hands out copies of it.
     */
    public final RectF cropRect = new RectF(0f, 0f, 1f, 1f);
    /** 开启裁切时画布宽/高，用于校正裁切区域宽高比 */
    public float cropBaseCanvasAspect = -1f;

    /**
     * A NaN input fails both comparisons and is returned unchanged, so callers get NaN back rather
     * than a value in 0..1.
     */
    public static float clamp01(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    /** 返回裁切 UV 的拷贝，避免外部破坏内部状态一致性 */
    public RectF getCropUvCopy() {
        return new RectF(cropRect);
    }

    public float getCropBaseCanvasAspect() {
        return cropBaseCanvasAspect;
    }

    public void setCropState(boolean enabled, @Nullable RectF uv, float baseCanvasAspect) {
        // The flag is stored as given even when `uv` is null; in that case the rectangle still
        // resets to the full image and the aspect resets to -1.
        cropEnabled = enabled;
        if (enabled && uv != null) {
            // Min/max puts swapped edges back in order before clamping. For example, uv (left 0.8,
            // top -0.2, right 0.3, bottom 0.6) becomes l=0.3, r=0.8, t=0 and b=0.6.
            float l = clamp01(Math.min(uv.left, uv.right));
            float r = clamp01(Math.max(uv.left, uv.right));
            float t = clamp01(Math.min(uv.top, uv.bottom));
            float b = clamp01(Math.max(uv.top, uv.bottom));
            cropRect.set(l, t, r, b);
            cropBaseCanvasAspect = baseCanvasAspect;
            // The negated test also catches NaN as well as zero and negatives, so any unusable
            // aspect ends up as the -1 "unknown" marker.
            if (!(cropBaseCanvasAspect > 0f)) {
                cropBaseCanvasAspect = -1f;
            }
        } else {
            cropRect.set(0f, 0f, 1f, 1f);
            cropBaseCanvasAspect = -1f;
        }
    }

    public void clearCropState() {
        // Leaves the same state as `setCropState(false, null, x)`; `clear()` and the constructor
        // both rely on it.
        cropEnabled = false;
        cropRect.set(0f, 0f, 1f, 1f);
        cropBaseCanvasAspect = -1f;
    }

    /**
     * 贴纸轨道状态：期望起止时间与是否被用户编辑过
     */
    public static final class StickerTrackState {
        /**
         * No ordering between start and end is enforced here or in `putStickerTrackState`, so a
         * caller may store an end before its start.
         */
        public long desiredStartMs;
        public long desiredEndMs;
        public boolean userEdited;

        public StickerTrackState(long desiredStartMs, long desiredEndMs, boolean userEdited) {
            this.desiredStartMs = desiredStartMs;
            this.desiredEndMs = desiredEndMs;
            this.userEdited = userEdited;
        }
    }

    /** trackId -> 状态 */
    public final HashMap<String, StickerTrackState> stickerTrackStates = new HashMap<>();

    /** 所有帧列表 */
    public final ArrayList<GifFrame> frames = new ArrayList<>();
    
    /** 全局贴纸 Layer */
    public final HashMap<String, Layer> globalLayers = new HashMap<>();
    
    /** 帧变化监听器 */
    public final ArrayList<OnFrameChangedListener> frameChangedListeners = new ArrayList<>();

    /** 当前选中帧索引（主预览显示的帧） */
    public int currentFrameIndex = 0;
    
    /** GIF 画布宽度 */
    public int gifWidth;
    
    /** GIF 画布高度 */
    public int gifHeight;

    // ===== 显示顺序：存储的是 frames 列表中的索引 =====
    public java.util.ArrayList<Integer> displayOrder = new java.util.ArrayList<>();

    /**
     * Puts crop and track state into the same reset form that `clear()` leaves, so a new manager
     * and a cleared one look alike.
     */
    public GifFrameManager() {
        clearCropState();
        clearStickerTrackStates();
    }

    // ----------------- 排序 API -----------------
    //
    // displayOrder：显示->原始索引（0-based）
    // frames：原始帧列表
    //
    // 拖拽排序只改 displayOrder（显示层）

    public final void rebuildDisplayOrder() {
        // Replaces any dragged order with the identity mapping; for example, 3 frames give [0, 1,
        // 2].
        displayOrder.clear();
        for (int i = 0; i < frames.size(); i++) {
            displayOrder.add(i);
        }
    }

    /**
     * 获取显示顺序的大小（用于全选等判断）
     */
    public int getDisplayOrderSize() {
        return displayOrder.size();
    }

    /**
     * 获取显示顺序对应的帧列表
     * @return 按显示顺序排列的帧列表
     */
    public List<GifFrame> getDisplayFrames() {
        // displayOrder 为空时按原始顺序重建
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            // The lazy rebuild covers frames that are present while the order list is empty. When
            // both are empty, an empty list is returned.
            rebuildDisplayOrder();
        }
        List<GifFrame> result = new ArrayList<>();
        for (int displayIndex : displayOrder) {
            // Entries that no longer point into `frames` are dropped silently, so the result can
            // be shorter than `displayOrder`.
            if (displayIndex >= 0 && displayIndex < frames.size()) {
                result.add(frames.get(displayIndex));
            }
        }
        return result;
    }

    /**
     * 获取显示位置对应的帧
     * @param displayPosition 显示位置（0-based）
     * @return 帧对象，无效时返回null
     */
    public GifFrame getFrameByDisplayPosition(int displayPosition) {
        if (displayPosition >= 0 && displayPosition < displayOrder.size()) {
            // `getFrame` range-checks the stored original index, so a stale entry yields null just
            // as an out-of-range position does.
            return getFrame(displayOrder.get(displayPosition));
        }
        return null;
    }

    /**
     * 拖拽移动显示位置（交换相邻位置，逐步移动）
     * @param fromDisplayIndex 源显示位置（0-based）
     * @param toDisplayIndex 目标显示位置（0-based）
     */
    public void moveFrame(int fromDisplayIndex, int toDisplayIndex) {
        if (fromDisplayIndex < 0 || fromDisplayIndex >= displayOrder.size()) return;
        if (toDisplayIndex < 0 || toDisplayIndex >= displayOrder.size()) return;
        if (fromDisplayIndex == toDisplayIndex) return;

        // Successive adjacent swaps carry the moved entry along and shift everything between by
        // one slot. For example, moving 0 to 2 turns [a, b, c] into [b, c, a], the same as a
        // remove followed by an insert.
        if (fromDisplayIndex < toDisplayIndex) {
            for (int i = fromDisplayIndex; i < toDisplayIndex; i++) {
                Collections.swap(displayOrder, i, i + 1);
            }
        } else {
            for (int i = fromDisplayIndex; i > toDisplayIndex; i--) {
                Collections.swap(displayOrder, i, i - 1);
            }
        }
    }

    /**
     * 获取选中帧在显示列表中的序号（从1开始）
     * @param displayPosition 显示位置
     * @return 选中序号，未选中返回-1
     */
    public int getSelectionNumber(int displayPosition) {
        if (displayPosition < 0 || displayPosition >= displayOrder.size()) return -1;
        int originalIndex = displayOrder.get(displayPosition);
        // getFrame range-checks the index, so a stale entry in displayOrder counts as unselected.
        GifFrame frame = getFrame(originalIndex);
        if (frame == null || !frame.isSelected()) return -1;

        // 计算在选中帧列表中的序号
        int selectionNumber = 1;
        // Counts the selected frames that come earlier in display order. For example, with display
        // [4, 1, 3] where 4 and 3 are selected, position 2 gets number 2.
        for (int i = 0; i < displayPosition; i++) {
            int idx = displayOrder.get(i);
            GifFrame f = getFrame(idx);
            if (f != null && f.isSelected()) {
                selectionNumber++;
            }
        }
        return selectionNumber;
    }

    /**
     * 根据选中状态过滤并获取显示位置
     * @param selectedDisplayIndex 选中列表中的显示位置（0-based）
     * @return 原始帧索引，无效时返回-1
     */
    public int getOriginalIndexFromSelectedDisplayIndex(int selectedDisplayIndex) {
        int validDisplayIndex = 0;
        // The position is counted among selected frames only. With display [2, 0, 1] and frames 2
        // and 1 selected, asking for 1 returns original index 1.
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        for (int originalIndex : displayOrder) {
            if (originalIndex < 0 || originalIndex >= frames.size()) continue;
            GifFrame frame = frames.get(originalIndex);
            if (frame != null && frame.isSelected()) {
                if (validDisplayIndex == selectedDisplayIndex) {
                    return originalIndex;
                }
                validDisplayIndex++;
            }
        }
        return -1;
    }

    /**
     * 根据选中状态过滤并获取原始帧索引对应的显示位置
     * @param originalIndex 原始帧索引
     * @return 选中列表中的显示位置（0-based），未选中或无效返回-1
     */
    public int getSelectedDisplayIndexFromOriginalIndex(int originalIndex) {
        // Returns -1 without walking the order when the frame itself is unselected, since only
        // selected frames have a slot in the filtered list.
        if (originalIndex < 0 || originalIndex >= frames.size()) return -1;
        GifFrame frame = frames.get(originalIndex);
        if (frame == null || !frame.isSelected()) return -1;

        int validDisplayIndex = 0;
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        for (int index : displayOrder) {
            // The match is checked before counting, so the returned value is the number of
            // selected frames shown before this one. An original index missing from `displayOrder`
            // gives -1.
            if (index == originalIndex) {
                return validDisplayIndex;
            }
            if (index >= 0 && index < frames.size()) {
                GifFrame f = frames.get(index);
                if (f != null && f.isSelected()) {
                    validDisplayIndex++;
                }
            }
        }
        return -1;
    }

    /**
     * 添加帧变化监听器
     */
    public void addFrameChangedListener(OnFrameChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // change.
        if (listener != null && !frameChangedListeners.contains(listener)) {
            frameChangedListeners.add(listener);
        }
    }

    /**
     * 移除帧变化监听器
     */
    public void removeFrameChangedListener(OnFrameChangedListener listener) {
        frameChangedListeners.remove(listener);
    }

    /**
     * 初始化帧列表
     * @param bitmaps 帧图片列表
     * @param delays  帧延迟时间列表（毫秒）
     */
    public void initFrames(List<Bitmap> bitmaps, List<Long> delays) {
        // An empty or null input returns before `clear()`, leaving the previous frames, crop and
        // track state in place.
        if (bitmaps == null || bitmaps.isEmpty()) {
            Log.e(TAG, "initFrames: bitmaps is null or empty");
            return;
        }

        // Recycles existing frames and resets the crop, track state, global layers, order and
        // current index. It does not reset `gifWidth` and `gifHeight`, which are set again below.
        clear();
        
        // 缩略图最大尺寸（60dp x 80dp）
        int thumbnailWidth = DisplayUtil.INSTANCE.dp2px(60f);
        int thumbnailHeight = DisplayUtil.INSTANCE.dp2px(80f);

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // A missing or short delays list falls back to 100 ms for every frame past its end.
            long delay = delays != null && i < delays.size() ? delays.get(i) : 100L;

            GifFrame frame = new GifFrame(i, bitmap, delay);
            
            // 生成缩略图
            Bitmap thumbnail = createThumbnail(bitmap, thumbnailWidth, thumbnailHeight);
            frame.setThumbnailBitmap(thumbnail);
            
            frames.add(frame);
        }

        // 设置 GIF 尺寸（从第一帧获取）
        if (!frames.isEmpty()) {
            Bitmap firstFrame = frames.get(0).getFrameBitmap();
            // Size comes from the first frame only. A null first bitmap gives 0, which the
            // defaults just below then turn into 320x240.
            gifWidth = firstFrame != null ? firstFrame.getWidth() : 0;
            gifHeight = firstFrame != null ? firstFrame.getHeight() : 0;
        }
        
        // 如果仍然为 0，设置默认值
        if (gifWidth <= 0) gifWidth = 320;
        if (gifHeight <= 0) gifHeight = 240;

        // displayOrder 初始为 0..n-1
        rebuildDisplayOrder();

        Log.d(TAG, "initFrames: total frames=" + frames.size());
    }
    
    /**
     * 创建缩略图
     * @param bitmap 原始图片
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 缩略图
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The scale is the smaller of the two ratios, so the aspect ratio is kept and a small
        // source is scaled up. For example, 1080x1920 into 180x240 gives min(0.1667, 0.125) =
        // 0.125, which yields 135x240.
        if (bitmap == null || bitmap.isRecycled()) return null;
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // 计算缩放比例，确保不超过最大尺寸
        float scale = Math.min(
            (float) maxWidth / width,
            (float) maxHeight / height
        );
        
        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);
        
        try {
            // A failure while scaling is logged and gives a null thumbnail instead of throwing. An
            // unchanged size can hand back the source itself; the thumbnail is released on its
            // own, so it gets its own copy.
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            return thumbnail != bitmap ? thumbnail : bitmap.copy(bitmap.getConfig(), false);
        } catch (Exception e) {
            Log.e(TAG, "createThumbnail failed", e);
            return null;
        }
    }

    /**
     * 获取指定索引的帧
     */
    public GifFrame getFrame(int index) {
        // Returns null for any index outside the list, including negatives. Most callers here rely
        // on this to treat stale or invalid indices as no-ops.
        if (index >= 0 && index < frames.size()) {
            return frames.get(index);
        }
        return null;
    }

    /**
     * 获取当前选中帧
     */
    public GifFrame getCurrentFrame() {
        // Because `currentFrameIndex` starts at 0, this returns null before `initFrames` or after
        // every frame has been removed.
        return getFrame(currentFrameIndex);
    }

    /**
     * 获取当前选中帧索引
     */
    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    // ----------------- 贴纸轨道状态（稳定 id -> 时长）-----------------

    public void clearStickerTrackStates() {
        stickerTrackStates.clear();
    }

    @Nullable
    public StickerTrackState getStickerTrackState(String trackId) {
        // Null and empty ids are never stored, so looking them up always returns null.
        if (trackId == null || trackId.isEmpty()) return null;
        return stickerTrackStates.get(trackId);
    }

    public void putStickerTrackState(String trackId, long desiredStartMs, long desiredEndMs, boolean userEdited) {
        if (trackId == null || trackId.isEmpty()) return;
        // An existing entry is updated in place, so any `StickerTrackState` reference a caller
        // obtained from `getStickerTrackState` sees the new times.
        StickerTrackState prev = stickerTrackStates.get(trackId);
        if (prev == null) {
            stickerTrackStates.put(trackId, new StickerTrackState(desiredStartMs, desiredEndMs, userEdited));
        } else {
            prev.desiredStartMs = desiredStartMs;
            prev.desiredEndMs = desiredEndMs;
            // `userEdited` only ever turns on: once a track is marked edited, later puts with
            // false keep it true.
            prev.userEdited = prev.userEdited || userEdited;
        }
    }

    public void removeStickerTrackState(String trackId) {
        if (trackId == null || trackId.isEmpty()) return;
        stickerTrackStates.remove(trackId);
    }

    /**
     * 快照（深拷贝）当前轨道状态
     */
    public Map<String, StickerTrackState> getStickerTrackStatesSnapshot() {
        // Fresh `StickerTrackState` objects are created, so changing a snapshot entry does not
        // affect the live map, and live updates do not reach the snapshot.
        HashMap<String, StickerTrackState> out = new HashMap<>();
        for (Map.Entry<String, StickerTrackState> e : stickerTrackStates.entrySet()) {
            StickerTrackState s = e.getValue();
            if (s == null || e.getKey() == null) continue;
            out.put(e.getKey(), new StickerTrackState(s.desiredStartMs, s.desiredEndMs, s.userEdited));
        }
        return out;
    }

    /**
     * 丢弃不在保留集合中的轨道；保留集合为空时全部清除
     */
    public void pruneStickerTrackStates(@Nullable Set<String> keepTrackIds) {
        if (stickerTrackStates.isEmpty()) return;
        // An empty keep set clears everything, the same as null, rather than leaving every track
        // in place.
        if (keepTrackIds == null || keepTrackIds.isEmpty()) {
            stickerTrackStates.clear();
            return;
        }
        HashSet<String> keep = new HashSet<>(keepTrackIds);
        // `retainAll` on the key view removes the dropped entries from the map itself.
        stickerTrackStates.keySet().retainAll(keep);
    }

    /**
     * 获取当前帧的所有 Layer
     */
    public List<Layer> getCurrentFrameLayers() {
        return getFrameLayers(currentFrameIndex);
    }

    /**
     * 获取指定帧的所有 Layer
     */
    public List<Layer> getFrameLayers(int frameIndex) {
        GifFrame frame = getFrame(frameIndex);
        // An invalid index yields a new empty list, so adding to it changes no frame.
        return frame != null ? frame.getLayers() : new ArrayList<>();
    }

    /**
     * 设置当前帧索引
     */
    public void setCurrentFrameIndex(int frameIndex) {
        // No listener is called when the index is out of range or unchanged. Listeners are
        // iterated in place, so a callback must not add or remove listeners.
        if (frameIndex >= 0 && frameIndex < frames.size() && frameIndex != currentFrameIndex) {
            currentFrameIndex = frameIndex;
            // 通知监听器
            for (OnFrameChangedListener listener : frameChangedListeners) {
                listener.onFrameChanged(frameIndex);
            }
        }
    }

    /**
     * 添加全局 Layer（应用到指定帧范围）
     * @param layer 要添加的贴纸
     * @param startFrame 起始帧（-1 表示全部）
     * @param endFrame 结束帧（-1 表示全部）
     */
    public void addGlobalLayer(Layer layer, int startFrame, int endFrame) {
        // The range is stored on the layer with -1 kept as "all", while the loop below resolves -1
        // to the first or last frame that currently exists.
        layer.setStartFrame(startFrame);
        layer.setEndFrame(endFrame);
        globalLayers.put(layer.getLayerId(), layer);

        int start = startFrame == -1 ? 0 : startFrame;
        // An end past the last frame is cut off by the loop bound. For example, with 5 frames,
        // start=-1 and end=-1 attach to frames 0..4.
        int end = endFrame == -1 ? frames.size() - 1 : endFrame;

        for (int i = start; i <= end && i < frames.size(); i++) {
            GifFrame frame = frames.get(i);
            if (frame != null) {
                frame.addLayer(layer);
            }
        }
    }

    /**
     * 添加 Layer 到当前帧
     */
    public void addLayerToCurrentFrame(Layer layer) {
        // Uses the original index, not the display position; nothing is added when there is no
        // current frame.
        addLayerToFrame(currentFrameIndex, layer);
    }

    /**
     * 添加 Layer 到指定帧
     */
    public void addLayerToFrame(int frameIndex, Layer layer) {
        GifFrame frame = getFrame(frameIndex);
        if (frame != null) {
            frame.addLayer(layer);
        }
    }

    /**
     * 移除全局 Layer；若存在，则从所有帧中移除该 layerId 的 Layer
     */
    public void removeGlobalLayer(String layerId) {
        // Only layers registered through `addGlobalLayer` trigger removal from the frames. Layers
        // added per frame with `addLayerToFrame` are left alone.
        if (globalLayers.remove(layerId) != null) {
            for (GifFrame frame : frames) {
                frame.removeLayer(layerId);
            }
        }
    }

    /**
     * 删除指定帧
     */
    public void deleteFrame(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frames.size()) {
            return;
        }

        // The removed frame is recycled here, so callers must not use that frame or its bitmaps
        // after deleting.
        GifFrame frame = frames.remove(frameIndex);
        if (frame != null) {
            frame.recycle();
        }

        // 重新设置帧索引
        for (int i = frameIndex; i < frames.size(); i++) {
            // Frames after the gap move down one slot, and their stored index is updated to match,
            // so `frames[i]`'s index equals `i` again.
            frames.get(i).setFrameIndex(i);
        }

        // 同步显示顺序：移除被删帧条目，后续索引前移
        for (int i = displayOrder.size() - 1; i >= 0; i--) {
            int idx = displayOrder.get(i);
            if (idx == frameIndex) {
                displayOrder.remove(i);
            } else if (idx > frameIndex) {
                displayOrder.set(i, idx - 1);
            }
        }

        // 调整当前帧索引
        if (currentFrameIndex >= frames.size()) {
            // With no frames left, the index falls back to 0, which `getFrame` then treats as no
            // frame.
            currentFrameIndex = Math.max(0, frames.size() - 1);
        }
    }

    /**
     * 复制指定帧
     */
    public void duplicateFrame(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frames.size()) {
            return;
        }

        GifFrame sourceFrame = getFrame(frameIndex);
        if (sourceFrame != null) {
            // The thumbnail is copied separately below, so the duplicate owns its own thumbnail
            // bitmap.
            GifFrame newFrame = sourceFrame.clone();
            newFrame.setFrameIndex(frameIndex + 1);

            // 复制缩略图
            Bitmap sourceThumbnail = sourceFrame.getThumbnailBitmap();
            if (sourceThumbnail != null && !sourceThumbnail.isRecycled()) {
                newFrame.setThumbnailBitmap(sourceThumbnail.copy(sourceThumbnail.getConfig(), false));
            }

            frames.add(frameIndex + 1, newFrame);

            // 重新设置帧索引
            for (int i = frameIndex + 2; i < frames.size(); i++) {
                frames.get(i).setFrameIndex(i);
            }

            // 同步显示顺序：后续索引后移，副本放在源帧之后
            if (!displayOrder.isEmpty()) {
                int pos = -1;
                for (int i = 0; i < displayOrder.size(); i++) {
                    int idx = displayOrder.get(i);
                    if (idx > frameIndex) displayOrder.set(i, idx + 1);
                    // `pos` is tested against the value read before the shift, so the source
                    // frame's own entry is found even though larger entries are being bumped.
                    if (idx == frameIndex) pos = i;
                }
                if (pos >= 0) {
                    displayOrder.add(pos + 1, frameIndex + 1);
                } else {
                    displayOrder.add(frameIndex + 1);
                }
            }
        }
    }

    /**
     * 更新帧的 Bitmap
     */
    public void updateFrameBitmap(int frameIndex, Bitmap newBitmap) {
        GifFrame frame = getFrame(frameIndex);
        if (frame != null) {
            // Applies only to a valid original index; an out-of-range index is ignored.
            frame.setEditedBitmap(newBitmap);
        }
    }

    /**
     * 更新当前帧的 Bitmap
     */
    public void updateCurrentFrameBitmap(Bitmap newBitmap) {
        updateFrameBitmap(currentFrameIndex, newBitmap);
    }

    /**
     * 获取帧总数
     */
    public int getFrameCount() {
        return frames.size();
    }

    /**
     * 获取所有帧
     */
    public List<GifFrame> getAllFrames() {
        // The returned list is a new list, so adding or removing items in it does not change the
        // manager's frames; the frame objects themselves are shared.
        return new ArrayList<>(frames);
    }

    /**
     * 清空所有帧
     */
    public void clear() {
        // Every frame is recycled before the list is emptied, so any `GifFrame` obtained earlier
        // must not be used after this.
        for (GifFrame frame : frames) {
            frame.recycle();
        }
        frames.clear();
        globalLayers.clear();
        displayOrder.clear();
        currentFrameIndex = 0;
        clearCropState();
        clearStickerTrackStates();
    }

    /**
     * 获取 GIF 宽度
     */
    public int getGifWidth() {
        return gifWidth;
    }

    /**
     * 获取 GIF 高度
     */
    public int getGifHeight() {
        return gifHeight;
    }

    /**
     * 设置 GIF 尺寸
     */
    public void setGifSize(int width, int height) {
        // A zero or negative dimension rejects the whole call, so both sizes keep their old
        // values.
        if (width <= 0 || height <= 0) return;
        gifWidth = width;
        gifHeight = height;
    }

    /**
     * 获取帧的画布设置
     */
    public CanvasSettings getFrameCanvasSettings(int frameIndex) {
        GifFrame frame = getFrame(frameIndex);
        // Returns null for an invalid index. For a valid frame it returns whatever the frame
        // holds.
        return frame != null ? frame.getCanvasSettings() : null;
    }

    /**
     * 更新帧的画布设置
     */
    public void updateFrameCanvasSettings(int frameIndex, CanvasSettings settings) {
        GifFrame frame = getFrame(frameIndex);
        if (frame != null) {
            frame.setCanvasSettings(settings);
        }
    }
    
    // ==================== 多选支持 ====================
    
    /**
     * 获取所有选中的帧
     */
    public List<GifFrame> getSelectedFrames() {
        // The result follows display order, not original order, and skips entries that point
        // outside the list.
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        List<GifFrame> selected = new ArrayList<>();
        for (int displayIndex : displayOrder) {
            if (displayIndex < 0 || displayIndex >= frames.size()) continue;
            GifFrame frame = frames.get(displayIndex);
            if (frame != null && frame.isSelected()) {
                selected.add(frame);
            }
        }
        return selected;
    }
    
    /**
     * 获取选中帧数量
     */
    public int getSelectedCount() {
        int count = 0;
        // Counts over `frames`, not `displayOrder`, so a selected frame that has no display entry
        // is still counted.
        for (GifFrame frame : frames) {
            if (frame != null && frame.isSelected()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * 切换帧选中状态
     * @param frameIndex 帧索引（显示位置，从0开始）
     */
    public void toggleFrameSelection(int frameIndex) {
        // The argument is a display position, mapped through `displayOrder` to the original frame
        // before toggling.
        if (frameIndex >= 0 && frameIndex < displayOrder.size()) {
            int originalIndex = displayOrder.get(frameIndex);
            GifFrame frame = getFrame(originalIndex);
            if (frame != null) {
                frame.setSelected(!frame.isSelected());
            }
        }
    }
    
    /**
     * 全选所有帧
     */
    public void selectAllFrames() {
        for (GifFrame frame : frames) {
            if (frame != null) {
                frame.setSelected(true);
            }
        }
    }

    /**
     * 按间隔自动选中帧
     * 从第一帧开始，每隔(interval-1)帧选中一次
     * 例如：间隔=2 表示第1、3、5、7...帧选中（即原始帧索引0、2、4、6...）
     * @param interval 选取间隔（1表示全选，2表示每隔1帧选1帧）
     */
    public void selectFramesByInterval(int interval) {
        // Because the range covers all frames, every frame whose index is not a multiple of
        // `interval` is deselected as well.
        selectFrameRangeByInterval(0, frames.size(), interval);
    }
    
    /**
     * 获取第一个选中帧的索引（按显示顺序查找）
     * @return 第一个选中帧的原始索引，没有选中帧返回-1
     */
    public int getFirstSelectedFrameIndex() {
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        for (int displayIndex : displayOrder) {
            if (displayIndex < 0 || displayIndex >= frames.size()) continue;
            GifFrame frame = frames.get(displayIndex);
            if (frame != null && frame.isSelected()) {
                // The returned value is an original index, found in display order. For example,
                // with display [3, 1, 0] and frames 1 and 0 selected, the result is 1.
                return displayIndex;
            }
        }
        return -1;
    }
    
    /**
     * 获取下一个选中的帧索引
     * 按显示顺序从指定帧开始查找下一个选中帧，如果到达末尾则从开头循环查找
     * @param currentDisplayIndex 当前帧的原始索引
     * @return 下一个选中帧的原始索引，没有选中帧返回-1
     */
    public int getNextSelectedFrameIndex(int currentDisplayIndex) {
        // The argument is an original index. If it is not a selected frame, `foundCurrent` stays
        // false and the result is -1.
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        // 先从当前位置往后找
        boolean foundCurrent = false;
        for (int displayIndex : displayOrder) {
            if (displayIndex < 0 || displayIndex >= frames.size()) continue;
            GifFrame frame = frames.get(displayIndex);
            if (frame != null && frame.isSelected()) {
                if (foundCurrent) {
                    // 已经找到当前帧，这个是下一个选中帧
                    return displayIndex;
                }
                if (displayIndex == currentDisplayIndex) {
                    // 找到当前帧，继续找下一个
                    foundCurrent = true;
                }
            }
        }
        
        // 如果往后找不到，从头循环找
        if (foundCurrent) {
            // The wrap starts again from the first selected frame in display order. When the
            // current frame is the only one selected, it is returned itself.
            for (int displayIndex : displayOrder) {
                if (displayIndex < 0 || displayIndex >= frames.size()) continue;
                GifFrame frame = frames.get(displayIndex);
                if (frame != null && frame.isSelected()) {
                    return displayIndex;
                }
            }
        }
        
        // 没有选中帧
        return -1;
    }
    
    /**
     * 获取上一个选中的帧索引
     * 按显示顺序查找当前帧之前的选中帧，当前帧是第一个选中帧时返回-1
     * @param currentDisplayIndex 当前帧的原始索引
     * @return 上一个选中帧的原始索引，没有时返回-1
     */
    public int getPreviousSelectedFrameIndex(int currentDisplayIndex) {
        // The argument is an original index. There is no wrap-around, so the first selected frame
        // in display order gets -1.
        if (displayOrder.isEmpty() && !frames.isEmpty()) {
            rebuildDisplayOrder();
        }
        // 先从当前位置往前找
        int lastSelectedIndex = -1;
        for (int displayIndex : displayOrder) {
            if (displayIndex < 0 || displayIndex >= frames.size()) continue;
            GifFrame frame = frames.get(displayIndex);
            if (frame != null && frame.isSelected()) {
                // `lastSelectedIndex` holds the most recent selected frame before this one in
                // display order. For example, with display [0, 2, 4] all selected, current 4 gives
                // 2.
                if (displayIndex == currentDisplayIndex) {
                    // 当前帧，前一个选中帧就是上一个
                    return lastSelectedIndex >= 0 ? lastSelectedIndex : -1;
                }
                lastSelectedIndex = displayIndex;
            }
        }
        
        // 当前帧不在选中帧中：仅当第一个选中帧就是当前帧时返回最后一个选中帧
        if (lastSelectedIndex >= 0) {
            int firstSelectedIndex = -1;
            for (int displayIndex : displayOrder) {
                if (displayIndex < 0 || displayIndex >= frames.size()) continue;
                GifFrame frame = frames.get(displayIndex);
                if (frame != null && frame.isSelected()) {
                    firstSelectedIndex = displayIndex;
                    break;
                }
            }
            if (firstSelectedIndex != currentDisplayIndex && firstSelectedIndex >= 0) {
                return -1;
            }
            return lastSelectedIndex;
        }
        
        // 没有选中帧
        return -1;
    }
    
    /**
     * 按段选择帧：从 startIndex 开始选择，选择 rangeLength 个帧，每隔 interval 个帧选一个
     * 例如：startIndex=10, rangeLength=20, interval=3
     * 会从第10帧开始，每隔3帧选一个，共选择7个帧（10, 13, 16, 19, 22, 25, 28）
     * @param startIndex 起始索引
     * @param rangeLength 选择范围长度（帧数）
     * @param interval 选取间隔（每隔多少帧选一个）
     */
    public void selectFrameRangeByInterval(int startIndex, int rangeLength, int interval) {
        // A `rangeLength` of zero or less does nothing, and an `interval` below 1 is treated as 1,
        // which selects every frame in the range.
        if (frames.isEmpty() || rangeLength <= 0) {
            return;
        }

        if (interval < 1) interval = 1;
        if (startIndex < 0) startIndex = 0;

        int endIndex = startIndex + rangeLength;
        // A start at or past the end makes the loop count zero or negative, so nothing changes.
        if (endIndex > frames.size()) {
            endIndex = frames.size();
        }

        // 按原始帧索引处理
        for (int rel = 0; rel < endIndex - startIndex; rel++) {
            int i = startIndex + rel;
            GifFrame frame = frames.get(i);
            if (frame != null) {
                // Frames in the range that are not on the step are deselected rather than left as
                // they were; frames outside the range keep their state.
                boolean shouldSelect = (rel % interval == 0);
                frame.setSelected(shouldSelect);
            }
        }
    }
    
    /**
     * 批量更新所有帧的Bitmap
     * @param newBitmap 新的Bitmap（用于所有帧）
     */
    public void updateAllFramesBitmap(Bitmap newBitmap) {
        // `newBitmap` must be non-null. Each frame gets its own mutable copy, so frames never
        // share one edited bitmap.
        for (int i = 0; i < frames.size(); i++) {
            updateFrameBitmap(i, newBitmap.copy(newBitmap.getConfig(), true));
        }
    }
    
    /**
     * 计算选中帧的总时长（毫秒）
     * @return 总时长
     */
    public long getSelectedFramesTotalDuration() {
        long total = 0;
        // Sums over `frames` regardless of display order; the total is 0 when nothing is selected.
        for (GifFrame frame : frames) {
            if (frame != null && frame.isSelected()) {
                total += frame.getDuration();
            }
        }
        return total;
    }

    /**
     * 在指定位置插入新帧
     * @param insertIndex 插入位置索引
     * @param bitmap 新帧的位图
     * @param duration 新帧的时长（毫秒）
     */
    public void insertFrame(int insertIndex, Bitmap bitmap, long duration) {
        // `insertIndex` may equal the frame count, which appends the new frame at the end.
        if (insertIndex < 0 || insertIndex > frames.size()) {
            return;
        }

        GifFrame newFrame = new GifFrame(insertIndex, bitmap, duration);
        
        // 生成缩略图
        int thumbnailWidth = DisplayUtil.INSTANCE.dp2px(60f);
        int thumbnailHeight = DisplayUtil.INSTANCE.dp2px(80f);
        Bitmap thumbnail = createThumbnail(bitmap, thumbnailWidth, thumbnailHeight);
        newFrame.setThumbnailBitmap(thumbnail);

        frames.add(insertIndex, newFrame);

        // 重新设置帧索引
        for (int i = insertIndex + 1; i < frames.size(); i++) {
            frames.get(i).setFrameIndex(i);
        }

        // 同步显示顺序：后续索引后移，新帧放在原位置帧之前（无则追加到队尾）
        if (!displayOrder.isEmpty()) {
            // `pos` defaults to the end of the order, so an append has no matching entry and is
            // placed last. For example, display [2, 0, 1] with an insert at 1 becomes [3, 0, 1,
            // 2], with the new frame just before the shifted old frame 1.
            int pos = displayOrder.size();
            for (int i = 0; i < displayOrder.size(); i++) {
                int idx = displayOrder.get(i);
                if (idx == insertIndex) pos = i;
                if (idx >= insertIndex) displayOrder.set(i, idx + 1);
            }
            displayOrder.add(pos, insertIndex);
        }
    }

    /**
     * 在末尾移除指定数量的帧
     * @param count 要移除的帧数量
     */
    public void removeLastFrames(int count) {
        if (count <= 0 || frames.isEmpty()) return;

        // A `count` larger than the frame count clamps the start to 0, removing all frames. For
        // example, 10 frames with count 3 remove indices 9, 8 and 7.
        int startRemove = Math.max(0, frames.size() - count);
        int removedCount = Math.min(count, frames.size() - startRemove);
        if (removedCount <= 0) return;

        // 移除帧（从后往前移除避免索引问题）
        for (int i = frames.size() - 1; i >= startRemove; i--) {
            GifFrame frame = frames.get(i);
            if (frame != null) {
                frame.recycle();
            }
            frames.remove(i);
        }

        // 过滤掉指向已删除帧的 displayOrder 条目
        java.util.ArrayList<Integer> newDisplayOrder = new java.util.ArrayList<>();
        for (int oldIdx : displayOrder) {
            // Any index at or past `startRemove` now points at a removed frame. The surviving
            // entries keep their relative display order.
            if (oldIdx < startRemove) {
                newDisplayOrder.add(oldIdx);
            }
        }
        // The list object is replaced rather than cleared, so a reference to the old
        // `displayOrder` held elsewhere no longer tracks the manager.
        displayOrder = newDisplayOrder;

        // 重新设置帧索引（保证原始索引稳定语义：frames[i].frameIndex == i）
        for (int i = startRemove; i < frames.size(); i++) {
            frames.get(i).setFrameIndex(i);
        }

        // 调整当前帧索引
        if (currentFrameIndex >= frames.size()) {
            // Same rule as in `deleteFrame`: an index past the end moves to the last frame, or to
            // 0 when none remain.
            currentFrameIndex = Math.max(0, frames.size() - 1);
        }
    }

    /**
     * 帧变化监听器接口
     */
    public interface OnFrameChangedListener {
        /**
         * Called only from `setCurrentFrameIndex`, with the new original index, after
         * `currentFrameIndex` has been updated.
         */
        void onFrameChanged(int frameIndex);
    }

    /**
     * 在末尾添加一批新帧
     *
     * @param bitmaps 要添加的帧列表
     * @param delays  对应的延迟（毫秒），可以为 null，默认 100ms
     * @param selected 是否默认选中
     */
    public void addFrames(List<Bitmap> bitmaps, List<Long> delays, boolean selected) {
        if (bitmaps == null || bitmaps.isEmpty()) return;
        // New frames get original indices that continue from the current count. For example, 5
        // existing frames and 2 new ones give indices 5 and 6.
        int startIndex = frames.size();

        // 缩略图最大尺寸（60dp x 80dp）
        int thumbnailWidth = DisplayUtil.INSTANCE.dp2px(60f);
        int thumbnailHeight = DisplayUtil.INSTANCE.dp2px(80f);

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            long delay = delays != null && i < delays.size() ? delays.get(i) : 100L;
            GifFrame frame = new GifFrame(startIndex + i, bmp, delay);
            // Unlike `initFrames`, this keeps the existing frames, crop and track state and only
            // appends.
            frame.setSelected(selected);
            
            // 生成缩略图
            Bitmap thumbnail = createThumbnail(bmp, thumbnailWidth, thumbnailHeight);
            frame.setThumbnailBitmap(thumbnail);
            
            // Each new index is appended to the end of `displayOrder`, so the new frames appear
            // after the current dragged order, in their given sequence.
            frames.add(frame);

            // 添加到显示顺序（新帧添加到队尾）
            displayOrder.add(startIndex + i);
        }
        // 重新设置帧索引（更新原始索引）
        for (int i = startIndex + bitmaps.size(); i < frames.size(); i++) {
            frames.get(i).setFrameIndex(i);
        }
    }
}
