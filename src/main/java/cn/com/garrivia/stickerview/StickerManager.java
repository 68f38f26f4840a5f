package cn.com.garrivia.stickerview;

import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贴纸管理器（单例），负责管理所有贴纸的层级、选中状态与生命周期。
 *
 * <p>通过弱引用持有焦点监听器，避免内存泄漏。
 *
 * <p><strong>会话管理：</strong>
 * <ul>
 *   <li>进入编辑流程时调用 {@link #beginEditingSession(boolean)}，退出时调用
 *       {@link #endEditingSession(long)}</li>
 *   <li>结束会话时释放贴纸并清空容器、清除焦点监听器，并重置当前会话 ID</li>
 *   <li>会话 ID 不匹配时 {@link #endEditingSession(long)} 不做任何处理</li>
 * </ul>
 *
 * <p><strong>层级约定：</strong>层级操作中主贴纸（type=0）保持在索引 0（最底层）。
 */

public final class StickerManager {
    /**
     * 持有所有添加到管理器中的贴纸，按渲染层级顺序排列（索引越大越靠前）
     */
    public final ArrayList<Sticker> stickers = new ArrayList<>();

    /**
     * 头部主贴纸数量（0 或 1）
     */
    public final int getMainStickerSlots() {
        // Only index 0 is checked, so a main sticker anywhere else counts as 0 slots; layer
        // methods rely on main stickers being kept at index 0.
        return !stickers.isEmpty() && isMainSticker(stickers.get(0)) ? 1 : 0;
    }

    /**
     * 只读视图
     */
    public final List<Sticker> sticker_lst = Collections.unmodifiableList(stickers);

    /**
     * 会话控制：开始编辑会话时递增计数，结束会话时重置当前会话 ID
     */
    public long currentSessionId = 0;
    /**
     * Incremented on every begin and never reset, so an ID handed out by an earlier session can't
     * match a later one.
     */
    public long sessionCounter = 0;

    /**
     * 焦点变化监听器的弱引用，避免持有 Activity 引用导致内存泄漏
     */
    public WeakReference<OnFocusChangedListener> focusListenerRef;

    /**
     * 焦点变化监听器，当选中的贴纸发生改变时触发
     */
    public interface OnFocusChangedListener {
        void onFocusChanged(Sticker sticker);
    }

    /**
     * 获取管理器单例实例
     *
     * @return 全局唯一的 {@link StickerManager} 对象
     */
    public static StickerManager getInstance() {
        return StickerManagerHolder.INSTANCE;
    }

    /**
     * 获取贴纸列表（只读视图）。
     *
     * <p>返回的列表按渲染层级排序，索引越大越靠前。
     *
     * @return 不可变的贴纸列表引用
     */
    public List<Sticker> getStickerList() {
        return sticker_lst;
    }

    // region 编辑会话管理

    /**
     * 开启一个新的编辑会话，并生成会话 ID。
     *
     * @param keepStickers true 表示保留已有贴纸，false 表示释放并清空已有贴纸
     *
     * @return 新的会话 ID
     */
    public synchronized long beginEditingSession(boolean keepStickers) {
        sessionCounter++;
        // Wrap guard: after overflow past Long.MAX_VALUE the counter restarts at 1, so a session
        // ID is always positive and 0 can mean "no session".
        if (sessionCounter <= 0) sessionCounter = 1;
        currentSessionId = sessionCounter;
        if (!keepStickers) {
            // Runs before the listener is cleared; release() is called on each sticker, not just a
            // removal from the list.
            releaseAllStickers();
        }
        // 避免上次焦点引用污染
        focusListenerRef = null;
        return currentSessionId;
    }

    /**
     * 结束当前编辑会话。仅当 expectedSessionId 与当前会话匹配时释放资源。
     *
     * @param expectedSessionId 要结束的会话 ID
     */
    public synchronized void endEditingSession(long expectedSessionId) {
        // Zero or negative IDs never match, because currentSessionId is 0 only when no session is
        // active and started sessions are always positive.
        if (expectedSessionId <= 0 || expectedSessionId != currentSessionId) {
            // 不是当前会话，忽略，防止误清空
            return;
        }
        releaseAllStickers();
        // 退出流程，清空焦点
        focusListenerRef = null;
        currentSessionId = 0;
    }


    /**
     * 释放所有贴纸并清空容器。
     */
    public final void releaseAllStickers() {
        // Nulls are tolerated here even though addSticker and attachStickers never insert them.
        for (Sticker sticker : stickers) {
            if (sticker != null) {
                sticker.release();
            }
        }
        stickers.clear();
    }
    // endregion

    // region 工具方法

    /**
     * 判断是否为可见的可编辑贴纸（普通贴纸或文字贴纸，且可见）。
     *
     * @param sticker 待判断的贴纸，可以为 null
     * @return 如果贴纸非 null、可见且类型可编辑，则返回 true
     */
    public static boolean isVisibleEditable(Sticker sticker) {
        return sticker != null
                && sticker.getProperties().isVisible()
                && StickerType.isEditable(sticker.getProperties().getType());
    }

    /**
     * A null sticker is never main.
     */
    public static boolean isMainSticker(Sticker sticker) {
        return sticker != null && sticker.getProperties().getType() == StickerType.MAIN;
    }

    /**
     * Whether the sticker shows its control buttons (delete, menu, copy, zoom): a focused,
     * non-main sticker outside eraser mode, as drawn by drawControlBar.
     */
    public static boolean isControlVisible(Sticker sticker) {
        return sticker != null && sticker.getProperties().isFocused()
                && !isMainSticker(sticker) && !sticker.getProperties().eraserMode;
    }
    // endregion

    /**
     * 将贴纸添加到管理器末尾（最顶层），已存在时忽略。
     *
     * @param s 待添加的贴纸对象，为 null 时直接返回
     */
    public void addSticker(Sticker s) {
        if (s == null) return;
        // contains uses equals, so an equal sticker already present blocks the add; this check
        // makes the add an O(n) scan.
        if (!stickers.contains(s)) {
            stickers.add(s);
        }
    }

    /**
     * 批量写入贴纸列表，跳过 null 与已存在的贴纸。
     *
     * <p>可与 {@link #detachAllStickers()} 配对使用。</p>
     *
     * @param list 待写入的贴纸列表，为 null 时直接返回
     */
    public void attachStickers(List<Sticker> list) {
        if (list == null) return;
        for (Sticker sticker : list) {
            if (sticker != null && !stickers.contains(sticker)) {
                stickers.add(sticker);
            }
        }
    }

    /**
     * 转移全部贴纸列表，将当前所有贴纸移出管理器并转为列表返回。
     *
     * <p>转移后管理器内部贴纸列表为空，贴纸不会被释放，可通过 {@link #attachStickers(List)} 重新写入</p>
     *
     * @return 转移出的贴纸列表，不会为 null 但可能为空列表
     */
    public List<Sticker> detachAllStickers() {
        // A copy is taken before clearing so the caller's list survives the clear; the stickers
        // are moved out without release.
        List<Sticker> result = new ArrayList<>(stickers);
        stickers.clear();
        return result;
    }

    /**
     * 从管理器容器中解绑指定贴纸（不释放贴纸资源）。
     *
     * @param stickerView 待解绑的贴纸对象
     */
    public void detachSticker(Sticker stickerView) {
        stickers.remove(stickerView);
    }


    /**
     * 命中测试：根据触摸坐标找到最顶层（渲染顺序最高）的可见贴纸。<br>
     * 逆序遍历列表，优先检测在最上层的贴纸。<br>
     * 注意，该方法支持贴纸旋转，命中检测在逆变换后的局部空间进行</p>
     *
     * @param touchedX 触摸点 X 坐标
     * @param touchedY 触摸点 Y 坐标
     * @return 命中的贴纸对象，未命中任何贴纸或条件不满足时返回 null
     */
    public Sticker findSticker(float touchedX, float touchedY) {
        // Allocated once per call and reused for every sticker in the loop.
        float[] point = {touchedX, touchedY};
        float[] mapped = new float[2];
        Matrix inverseMatrix = new Matrix();

        // Walks from the highest index down, so when stickers overlap the topmost visible one
        // wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);

            if (!sticker.getProperties().isVisible()) continue;

            // 将触摸点从画布坐标反向变换到贴纸局部坐标，实现旋转贴纸的正确命中检测
            if (!sticker.getMatrix().invert(inverseMatrix)) {
                // 矩阵不可逆时跳过该贴纸，防止坐标污染
                continue;
            }
            inverseMatrix.mapPoints(mapped, point);

            // bounds is tested in the sticker's local space, after the inverse matrix has mapped
            // the point.
            if (sticker.bounds.contains(mapped[0], mapped[1])) {
                return sticker;
            }
        }
        return null;
    }


    /**
     * 清空所有贴纸的选中状态。<br>
     * 不会触发 {@link OnFocusChangedListener} 回调。</p>
     */
    public void clearSelection() {
        for (Sticker sticker : stickers) {
            sticker.properties.focused = false;
        }
    }

    /**
     * 将指定贴纸设为唯一选中状态。<br>
     * 当目标贴纸由未选中变为选中时，会触发 {@link OnFocusChangedListener} 回调。</p>
     *
     * @param target 要选中的贴纸，传入 null 表示取消所有选中
     */
    public void selectSticker(Sticker target) {
        for (Sticker s : stickers) {
            // Reference identity, so a null target clears focus on every sticker and never fires
            // the callback.
            boolean shouldFocus = (s == target);
            if (shouldFocus && !s.getProperties().isFocused()) {
                // The listener is read again for each sticker because the weak reference may have
                // been cleared.
                OnFocusChangedListener l = focusListenerRef == null ? null : focusListenerRef.get();
                if (l != null) {
                    // The callback runs before the focused flag is set, so inside it s.isFocused()
                    // is still false and the previous holder may still be focused.
                    l.onFocusChanged(s);
                }
            }
            s.properties.focused = shouldFocus;
        }
    }

    /**
     * 设置焦点变化监听器（以弱引用持有）。
     *
     * @param listener 焦点变化监听器，传入 null 表示清除
     */
    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        this.focusListenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * 清除指定的焦点变化监听器（仅当该监听器是当前注册的监听器时才会清除）。
     *
     * @param listener 要清除的监听器
     */
    public void clearOnFocusChangedListener(OnFocusChangedListener listener) {
        OnFocusChangedListener current = focusListenerRef != null ? focusListenerRef.get() : null;
        // Reference comparison: passing null also clears a registration whose listener has already
        // been garbage-collected.
        if (current == listener) {
            focusListenerRef = null;
        }
    }

    /**
     * 获取当前处于焦点状态（被选中）的贴纸。
     *
     * <p>若多个贴纸同时标记为 focused（理论上不应出现），返回遍历顺序中最先匹配的那个。
     *
     * @return 当前焦点贴纸，若没有任何贴纸处于焦点状态则返回 null
     */
    public Sticker getFocusedSticker() {
        for (Sticker sticker : stickers) {
            if (sticker.getProperties().isFocused()) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * 获取当前焦点状态（被选中）且类型为文字贴纸的对象。<br>
     * 若当前焦点贴纸不是文字贴纸，或无焦点贴纸，均返回 null。</p>
     *
     * @return 当前焦点文字贴纸，若无焦点文字贴纸则返回 null
     */
    public Sticker getFocusedTextSticker() {
        Sticker focused = getFocusedSticker();
        return (focused != null && focused.getProperties().getType() == StickerType.TEXT) ? focused : null;
    }

    /**
     * 获取当前活跃的贴纸：优先返回焦点状态贴纸；若无任何焦点贴纸，则返回第一个主贴纸；
     * 若两者均不存在，返回 null。
     *
     * @return 当前活跃贴纸，若无则返回 null
     */
    public Sticker getActiveSticker() {
        Sticker focused = getFocusedSticker();
        if (focused != null) {
            return focused;
        }

        // Scans the whole list rather than just index 0, so a main sticker that is out of place is
        // still found.
        for (Sticker sticker : stickers) {
            if (isMainSticker(sticker)) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * 判断指定贴纸是否处于容器底部。被视为底部的贴纸：
     * <br> 主贴纸始终视为底部；非主贴纸紧邻主贴纸区域之上（即其可到达的最低位置）时视为底部。</p>
     *
     * @param stickerView 待判断的贴纸对象
     * @return 若该贴纸在容器中且为主贴纸或位于非主贴纸的最低位置则返回 true
     */
    public boolean isBottom(Sticker stickerView) {
        int index = stickers.indexOf(stickerView);
        if (index < 0) return false;
        // With a main sticker present, a non-main sticker counts as bottom at index 1; without
        // one, at index 0.
        return isMainSticker(stickerView) || index == getMainStickerSlots();
    }

    /**
     * 判断指定贴纸是否处于容器顶部（即最后遍历索引，渲染顺序最高）。
     *
     * @param stickerView 待判断的贴纸对象
     * @return 若该贴纸为容器的最后一项则返回 true
     */
    public boolean isTop(Sticker stickerView) {
        int index = stickers.indexOf(stickerView);
        return index >= 0 && index == stickers.size() - 1;
    }

    /**
     * 将指定贴纸在容器中的层级向上移动一位（索引 +1），使其渲染顺序更靠前。
     * <br> 主贴纸、不存在于管理器中的贴纸或已处于顶部的贴纸不会被移动。</p>
     *
     * @param stickerView 待移动的贴纸对象
     * @return 若移动成功则返回 true，贴纸不存在、为主贴纸或已在顶部时返回 false
     */
    public boolean moveUpOne(Sticker stickerView) {
        int index = stickers.indexOf(stickerView);
        if (index < 0) return false;
        // Moving up from index 0 would push the main sticker out of the bottom slot.
        if (isMainSticker(stickerView)) return false;
        if (index >= stickers.size() - 1) return false;
        Collections.swap(stickers, index, index + 1);
        return true;
    }

    /**
     * 将指定贴纸在容器中的层级向下移动一位（索引 -1），使其渲染顺序更靠后。
     * <br> 注意：贴纸不会被移入主贴纸所在的索引 0</p>
     *
     * @param stickerView 待移动的贴纸对象
     * @return 若移动成功则返回 true，贴纸不存在、为主贴纸或已在底部时返回 false
     */
    public boolean moveDownOne(Sticker stickerView) {
        int index = stickers.indexOf(stickerView);
        // Also covers the not-found case (-1), and main stickers sit at or below the slot count,
        // so they are never moved.
        if (index <= getMainStickerSlots()) return false;
        Collections.swap(stickers, index, index - 1);
        return true;
    }

    /**
     * 将指定贴纸移动到容器中的指定索引位置。
     * <br> - 主贴纸会被强制置于索引 0
     * <br> - 其它贴纸插入索引被限制在 [主贴纸区域之后, 贴纸总数] 区间内
     * <br> - 贴纸不在管理器中时不做任何处理</p>
     *
     * @param stickerView 待移动的贴纸对象
     * @param toIndex 目标索引位置
     * @return 若布局发生实际变动则返回 true，贴纸不存在、索引未变或边界约束下无需移动时返回 false
     */
    public boolean moveStickerToLayer(Sticker stickerView, int toIndex) {
        int currentIndex = stickers.indexOf(stickerView);
        if (currentIndex < 0) return false;
        // 先移除再重新插入
        stickers.remove(currentIndex);
        int insertIndex;
        if (isMainSticker(stickerView)) {
            insertIndex = 0;
        } else {
            // 非主贴纸插入时，不能插到主贴纸区域
            int minInsert = getMainStickerSlots();
            int maxInsert = stickers.size();
            // Example: main present, 4 stickers, after removal size 3; toIndex 10 gives 3, toIndex
            // 0 gives 1.
            insertIndex = Math.max(minInsert, Math.min(toIndex, maxInsert));
        }
        stickers.add(insertIndex, stickerView);
        // Compares the old and new index only, so a clamped target that lands on the same spot
        // reports false.
        return currentIndex != insertIndex;
    }
}
