package app.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/**
 * Watches touches on the frame strip without taking them: a touch down is reported to the host,
 * and a tap leaves sticker-track editing or toggles the selection handles.
 */
public final class TimelineTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
    public final FrameTimelineEditorView view;
    public final GestureDetector gestureDetector;

    public TimelineTouchInterceptor(FrameTimelineEditorView view) {
        this.view = view;
        this.gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                if (view.activeStickerTrackIndex >= 0) {
                    view.clearActiveStickerTrack(true);
                } else {
                    view.selectionOverlayView.toggleChromeVisible();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && view.userTouchDownListener != null) {
            view.userTouchDownListener.run();
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }
}
