/*
 * Drives frame-by-frame GIF playback over the frame manager's selected frames. play or playReverse
 * sets the playing flag, notifies listeners and posts playbackTicker on the main-thread handler
 * after the current frame's scaled duration. advanceFrame moves the manager's current frame one
 * step inside an optional window of selected-order indices and applies the play mode at the
 * window's edge. pause removes the pending ticker, and only scheduleNextFrame posts it again. The
 * current position lives in the manager, not here.
 */
package cn.com.garrivia.editgif.controller;

import android.os.Handler;
import android.os.Looper;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.ui.search.AdvertisingLoadCallback;

import java.util.ArrayList;

/**
 * GIF 播放控制器
 * 管理逐帧播放、时间调度、播放模式等
 */
public final class GifPlaybackController {

    public final GifFrameManager frameManager;

    // 播放控制
    public boolean playing;
    public boolean reverse;
    /**
     * The setter keeps it within GifPlaybackSpeed's 0.1 to 5 range; each frame's duration is
     * divided by it.
     */
    public float speedMultiplier;
    public PlayMode playMode;

    // 播放范围
    public boolean windowActive = false;
    /**
     * Used only while windowActive. It is clamped to the selected count in advanceFrame, not when
     * it is set.
     */
    public int windowStart = 0;   // selected order index（含）
    public int windowEnd = 0;     // selected order index（不含）

    // 播放循环任务
    public final Handler handler;

    /**
     * Null and duplicate listeners are refused on add; listeners are called in insertion order.
     */
    public final ArrayList<OnPlaybackStateChangedListener> listeners;

    public final void dispatchPlaybackState(boolean playing, boolean reverse) {
        for (OnPlaybackStateChangedListener l : listeners) l.onPlaybackStateChanged(playing, reverse);
    }

    public void addPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * 播放循环任务
     */
    public final AdvertisingLoadCallback playbackTicker = new AdvertisingLoadCallback(14,this);

    public enum PlayMode { NORMAL, LOOP, BOUNCE }

    public interface OnPlaybackStateChangedListener {
        void onPlaybackStateChanged(boolean playing, boolean reverse);
    }

    /**
     * 构造播放控制器
     */
    public GifPlaybackController(GifFrameManager frameManager) {
        this.frameManager = frameManager;
        // The main looper makes the ticker run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.playing = false;
        this.reverse = false;
        this.speedMultiplier = GifPlaybackSpeed.DEFAULT_MULTIPLIER;
        this.playMode = PlayMode.LOOP;
        this.listeners = new ArrayList<>();
    }

    /**
     * 调度下一帧
     */
    public final void scheduleNextFrame() {
        if (!playing) return;
        
        GifFrameBean frame = frameManager.getCurrentFrame();
        if (frame == null) return;

        long delay = GifPlaybackSpeed.scaleDurationMs(frame.getDuration(), speedMultiplier);
        // Removing first keeps at most one ticker pending, so rescheduling restarts the wait
        // instead of adding a second tick. Example: a 100 ms frame at 2x waits 50 ms.
        handler.removeCallbacks(playbackTicker);
        handler.postDelayed(playbackTicker, delay);
    }

    /**
     * 推进到相邻帧
     */
    public final void advanceFrame(boolean backward) {
        int selectedCount = frameManager.getSelectedFrames().size();
        if (selectedCount <= 0) return;

        // The window bounds are clamped to the selected count, so a stale window shrinks rather
        // than running past the list. An empty or inverted range does nothing.
        int start = !windowActive ? 0 : clamp(windowStart, 0, selectedCount);
        int end = !windowActive ? selectedCount : clamp(windowEnd, 0, selectedCount);
        if (end <= start) return;

        int curOriginalIndex = frameManager.getCurrentFrameIndex();
        int curSelIdx = frameManager.getSelectedDisplayIndexFromOriginalIndex(curOriginalIndex);
        // A current frame that is not selected is treated as the window start, so a forward step
        // goes to start + 1.
        if (curSelIdx < 0) {
            curSelIdx = !windowActive ? 0 : clamp(windowStart, 0, selectedCount);
        }

        // Example: 5 frames selected, window 1 to 4, current at selected index 3, going forward. 3
        // + 1 is not below 4, so LOOP jumps to index 1, BOUNCE sets reverse and steps to 2, and
        // NORMAL pauses.
        if (!backward) {
            if (curSelIdx + 1 < end) {
                int nextOrig = frameManager.getOriginalIndexFromSelectedDisplayIndex(curSelIdx + 1);
                // A negative original index leaves the current frame unchanged.
                if (nextOrig >= 0) {
                    frameManager.setCurrentFrameIndex(nextOrig);
                }
            } else {
                // 到达选中窗口的末尾
                if (playMode == PlayMode.LOOP) {
                    // 循环播放：回到窗口开始
                    int firstOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(start);
                    if (firstOriginal >= 0) {
                        frameManager.setCurrentFrameIndex(firstOriginal);
                    }
                } else if (playMode == PlayMode.BOUNCE) {
                    // 往返播放：切换方向
                    reverse = true;
                    // In a one-frame window there is no neighbour, so BOUNCE only flips the
                    // direction.
                    if (curSelIdx - 1 >= start) {
                        int prevOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(curSelIdx - 1);
                        if (prevOriginal >= 0) {
                            frameManager.setCurrentFrameIndex(prevOriginal);
                        }
                    }
                } else {
                    // NORMAL: 停止
                    pause();
                }
            }
        } else {
            // The backward branch mirrors the forward one: LOOP wraps to end - 1, and BOUNCE
            // clears reverse and steps up.
            if (curSelIdx - 1 >= start) {
                int prevOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(curSelIdx - 1);
                if (prevOriginal >= 0) {
                    frameManager.setCurrentFrameIndex(prevOriginal);
                }
            } else {
                // 到达选中窗口的开始
                if (playMode == PlayMode.LOOP) {
                    // 循环播放：回到窗口末尾
                    int lastOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(end - 1);
                    if (lastOriginal >= 0) {
                        frameManager.setCurrentFrameIndex(lastOriginal);
                    }
                } else if (playMode == PlayMode.BOUNCE) {
                    // 往返播放：切换方向
                    reverse = false;
                    if (curSelIdx + 1 < end) {
                        int nextOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(curSelIdx + 1);
                        if (nextOriginal >= 0) {
                            frameManager.setCurrentFrameIndex(nextOriginal);
                        }
                    }
                } else {
                    // NORMAL: 停止
                    pause();
                }
            }
        }
    }

    // 设置选中窗口范围
    public void setSelectedWindow(int startInclusive, int endExclusive) {
        // Negative bounds become 0 and reversed bounds are swapped: (5, 2) gives 2 to 5, and (-3,
        // 4) gives 0 to 4. The upper clamp waits for advanceFrame, which knows the selected count.
        int s = Math.max(0, startInclusive);
        int e = Math.max(0, endExclusive);
        if (e < s) {
            int tmp = s;
            s = e;
            e = tmp;
        }
        this.windowActive = true;
        this.windowStart = s;
        this.windowEnd = e;
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(PlayMode mode) {
        this.playMode = mode;
    }

    /**
     * 开始播放
     */
    public void play() {
        // Needs at least one frame, and a call while already playing does nothing. Playback always
        // restarts forward.
        if (!playing && frameManager.getFrameCount() > 0) {
            playing = true;
            reverse = false;
            dispatchPlaybackState(true, reverse);
            scheduleNextFrame();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (playing) {
            playing = false;
            // Cancels the pending tick, so no step fires after the pause.
            handler.removeCallbacks(playbackTicker);
            dispatchPlaybackState(false, reverse);
        }
    }

    /**
     * 停止播放并回到第一个选中帧
     */
    public void stop() {
        // Falls back to index 0 when nothing is selected.
        pause();
        int firstSelected = frameManager.getFirstSelectedFrameIndex();
        if (firstSelected >= 0) {
            frameManager.setCurrentFrameIndex(firstSelected);
        } else {
            frameManager.setCurrentFrameIndex(0);
        }
    }

    /**
     * 下一帧（手动）
     */
    public void nextFrame() {
        advanceFrame(false);
    }

    /**
     * 上一帧（手动）
     */
    public void previousFrame() {
        advanceFrame(true);
    }

    /**
     * 反向播放
     */
    public void playReverse() {
        // Same as play, but starts with reverse set.
        if (!playing && frameManager.getFrameCount() > 0) {
            playing = true;
            reverse = true;
            dispatchPlaybackState(true, reverse);
            scheduleNextFrame();
        }
    }

    /**
     * 切换播放/暂停
     */
    public void togglePlayPause() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    /**
     * 设置播放速度倍数
     */
    public void setSpeedMultiplier(float multiplier) {
        // Rescheduling applies the new speed to the current frame at once and restarts its wait.
        this.speedMultiplier = GifPlaybackSpeed.clamp(multiplier);
        if (playing) {
            scheduleNextFrame();
        }
    }

    /**
     * 获取播放速度倍数
     */
    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    // ==================== 状态查询方法 ====================

    /**
     * 获取是否正在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 获取播放模式
     */
    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * 获取是否反向播放
     */
    public boolean isReverse() {
        return reverse;
    }

    // ==================== 资源释放 ====================

    /**
     * 释放所有资源
     */
    public void release() {
        pause();
        // After release no one is notified; a later play still runs but reports to no listeners.
        listeners.clear();
    }

    public void clearSelectedWindow() {
        // Without a window, advanceFrame spans all selected frames again.
        this.windowActive = false;
        this.windowStart = 0;
        this.windowEnd = 0;
    }

    private static int clamp(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }
}
