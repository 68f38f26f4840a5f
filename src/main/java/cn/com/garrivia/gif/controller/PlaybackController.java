package cn.com.garrivia.gif.controller;

import android.os.Handler;
import android.os.Looper;

import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.gif.model.GifFrame;

import java.util.ArrayList;

/**
 * Playback controller for GIF playback management
 */
public class PlaybackController {
    
    public enum PlayMode {
        NORMAL,    // Play once then stop
        LOOP,      // Loop continuously
        BOUNCE     // Play forward then backward continuously
    }
    
    public final GifFrameManager frameManager;
    public final ArrayList<OnPlaybackStateChangedListener> listeners;
    public final Handler handler;
    // Advances one frame in the current direction and schedules the following one
    public final Runnable playbackRunnable = () -> {
        if (!this.playing) return;
        // stepFrame reads reverse here, so a BOUNCE turn made inside stepFrame takes effect on the
        // next tick without restarting playback.
        stepFrame(this.reverse);
        // If stepFrame paused in NORMAL mode, scheduleNextFrame returns early because playing is
        // false, so nothing more is posted.
        scheduleNextFrame();
    };
    
    public boolean playing;
    public boolean reverse;
    public boolean selectedWindowOnly;
    public int selectedWindowStart;
    public int selectedWindowEnd;
    public float speedMultiplier;
    public PlayMode playMode;
    
    public PlaybackController(GifFrameManager frameManager) {
        this.frameManager = frameManager;
        this.listeners = new ArrayList<>();
        // All callbacks run on the main looper, so the state fields are only changed from the main
        // thread when callers use it as well.
        this.handler = new Handler(Looper.getMainLooper());
        this.playing = false;
        this.reverse = false;
        this.selectedWindowOnly = false;
        this.selectedWindowStart = 0;
        this.selectedWindowEnd = 0;
        this.speedMultiplier = 1.0f; // Default: normal speed
        this.playMode = PlayMode.LOOP; // Default: loop mode
    }
    
    public interface OnPlaybackStateChangedListener {
        void onPlaybackStateChanged(boolean isPlaying, boolean isReverse);
    }
    
    public void addPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public void clearSelectedWindow() {
        selectedWindowOnly = false;
        selectedWindowStart = 0;
        selectedWindowEnd = 0;
    }
    
    public PlayMode getPlayMode() {
        return playMode;
    }
    
    public float getSpeedMultiplier() {
        return speedMultiplier;
    }
    
    public boolean isPlaying() {
        return playing;
    }
    
    public boolean isReverse() {
        return reverse;
    }
    
    public void nextFrame() {
        stepFrame(false);
    }
    
    /**
     * Notify all listeners of playback state change
     */
    public final void notifyPlaybackStateChanged(boolean playing, boolean reverse) {
        for (OnPlaybackStateChangedListener listener : listeners) {
            listener.onPlaybackStateChanged(playing, reverse);
        }
    }
    
    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(playbackRunnable);
            notifyPlaybackStateChanged(false, reverse);
        }
    }
    
    public void play() {
        // Playing is refused with no frames, so the runnable is never posted for an empty manager.
        if (!playing && frameManager.getFrameCount() > 0) {
            playing = true;
            // play always starts forward, even if a BOUNCE pass had left reverse set.
            reverse = false;
            notifyPlaybackStateChanged(true, false);
            scheduleNextFrame();
        }
    }
    
    public void playReverse() {
        if (!playing && frameManager.getFrameCount() > 0) {
            playing = true;
            reverse = true;
            notifyPlaybackStateChanged(true, true);
            scheduleNextFrame();
        }
    }
    
    public void previousFrame() {
        stepFrame(true);
    }
    
    public void release() {
        // Pausing first removes the pending callback, so the main-thread handler no longer holds
        // this controller once listeners are cleared.
        pause();
        listeners.clear();
    }
    
    public void removePlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Schedule the next frame playback
     */
    public final void scheduleNextFrame() {
        if (!playing) return;
        
        GifFrame currentFrame = frameManager.getCurrentFrame();
        if (currentFrame == null) return;
        
        // Duration is divided by a multiplier clamped to 0.1..5.0, so a 100 ms frame waits 1000 ms
        // at 0.1x and 20 ms at 5.0x; the long cast truncates toward zero.
        long delay = (long) (currentFrame.getDuration() / speedMultiplier);
        // Clamp negative delays to zero
        if (delay < 0) {
            delay = 0;
        }
        // Removing any pending callback first keeps at most one tick queued, so rescheduling after
        // a speed change does not double the playback rate.
        handler.removeCallbacks(playbackRunnable);
        handler.postDelayed(playbackRunnable, delay);
    }
    
    public void setPlayMode(PlayMode mode) {
        this.playMode = mode;
    }
    
    public void setSelectedWindow(int startIndex, int endIndex) {
        // Negative indices are clamped to 0 and reversed bounds are swapped; the upper limit is
        // only clamped to the frame count when stepping.
        int s = Math.max(0, startIndex);
        int e = Math.max(0, endIndex);
        if (e < s) {
            int tmp = s;
            s = e;
            e = tmp;
        }
        selectedWindowOnly = true;
        selectedWindowStart = s;
        selectedWindowEnd = e;
    }
    
    public void setSpeedMultiplier(float multiplier) {
        // Clamp speed multiplier to reasonable range (0.1x to 5.0x)
        this.speedMultiplier = Math.max(0.1f, Math.min(5.0f, multiplier));
        // Reschedule next frame with new speed if currently playing
        if (playing) {
            scheduleNextFrame();
        }
    }
    
    /**
     * Step through frames. If selected-window-only mode is active, step within that window.
     * @param backwards true to go backward, false to go forward
     */
    public final void stepFrame(boolean backwards) {
        // Stepping works over the selected frames only; display indices are converted to original
        // indices before they are set on the manager.
        int frameCount = frameManager.getSelectedFrames().size();
        if (frameCount <= 0) return;

        // Determine window bounds (clamped)
        int start = selectedWindowOnly ? Math.max(0, Math.min(selectedWindowStart, frameCount)) : 0;
        // selectedWindowEnd is used as an exclusive bound, so a window set with equal start and
        // end is empty and stepping does nothing.
        int endExclusive = selectedWindowOnly ? Math.max(0, Math.min(selectedWindowEnd, frameCount)) : frameCount;
        if (endExclusive <= start) return; // invalid window

        // Work purely in display-index space of the selected frames.
        int current = frameManager.getSelectedDisplayIndexFromOriginalIndex(
                frameManager.getCurrentFrameIndex());
        // When the current frame is not among the selected frames, stepping starts from the window
        // start, so the first forward step lands on start + 1, not start.
        if (current < 0) current = selectedWindowOnly ? Math.max(0, Math.min(selectedWindowStart, frameCount)) : 0;

        if (!backwards) {
            int next = current + 1;
            if (next < endExclusive) {
                int nextOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(next);
                if (nextOriginal >= 0) {
                    frameManager.setCurrentFrameIndex(nextOriginal);
                }
                return;
            }
            
            // Reached end of window
            if (playMode == PlayMode.LOOP) {
                // Loop back to start
                int startOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(start);
                if (startOriginal >= 0) {
                    frameManager.setCurrentFrameIndex(startOriginal);
                }
            } else if (playMode == PlayMode.BOUNCE) {
                // Reverse direction
                reverse = true;
                // Go back one frame to start reverse
                int prev = current - 1;
                // With a one-frame window there is no previous frame; the frame stays put while
                // reverse still flips each tick.
                if (prev >= start) {
                    int prevOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(prev);
                    if (prevOriginal >= 0) {
                        frameManager.setCurrentFrameIndex(prevOriginal);
                    }
                }
            } else {
                // NORMAL mode: stop at end
                pause();
            }
        } else {
            int prev = current - 1;
            if (prev >= start) {
                int prevOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(prev);
                if (prevOriginal >= 0) {
                    frameManager.setCurrentFrameIndex(prevOriginal);
                }
                return;
            }
            
            // Reached start of window
            if (playMode == PlayMode.LOOP) {
                // Loop to end
                int endOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(endExclusive - 1);
                if (endOriginal >= 0) {
                    frameManager.setCurrentFrameIndex(endOriginal);
                }
            } else if (playMode == PlayMode.BOUNCE) {
                // Reverse direction
                reverse = false;
                // Go forward one frame to start forward
                int next = current + 1;
                if (next < endExclusive) {
                    int nextOriginal = frameManager.getOriginalIndexFromSelectedDisplayIndex(next);
                    if (nextOriginal >= 0) {
                        frameManager.setCurrentFrameIndex(nextOriginal);
                    }
                }
            } else {
                // NORMAL mode: stop at start
                pause();
            }
        }
    }
    
    public void stop() {
        pause();
        // If some frames are selected, reset to first selected frame.
        int firstOriginal = frameManager.getFirstSelectedFrameIndex();
        if (firstOriginal >= 0) {
            // If no frame is selected, the current frame falls back to index 0 of the full
            // sequence.
            frameManager.setCurrentFrameIndex(firstOriginal);
        } else {
            // No selected frames; fall back to first frame in full sequence.
            frameManager.setCurrentFrameIndex(0);
        }
    }
    
    public void togglePlayPause() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }
}
