package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 *  ViewPager implementation that prevents the view from swiping
 *  without losing its ability to scroll programmatically
 */
public class NonSwipeViewPager extends ViewPager {

    /**
     * Set only while setCurrentItem runs and while the pager lays out, resizes or runs its own
     * scroller, so swipe-driven scrolling cannot move the pager.
     */
    public boolean allowScroll;

    public NonSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public NonSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP){
            performClick();
        }
        // Returning false consumes no touches, so user swipes never page. Children still get their
        // events.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (allowScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first layout scrolls to the current item, which may have been set or restored before.
        allowScroll = true;
        try {
            super.onLayout(changed, l, t, r, b);
        }
        finally {
            allowScroll = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new width moves the scroll offset so the current item stays in view.
        allowScroll = true;
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        }
        finally {
            allowScroll = false;
        }
    }

    @Override
    public void computeScroll() {
        // A smooth setCurrentItem scrolls here, frame by frame, after setCurrentItem has returned.
        allowScroll = true;
        try {
            super.computeScroll();
        }
        finally {
            allowScroll = false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Changing pages from code is instant, with no smooth scroll.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        allowScroll = true;
        try {
            super.setCurrentItem(item, smoothScroll);
        }
        finally {
            // Reset in finally so a throwing setCurrentItem cannot leave scrolling unlocked.
            allowScroll = false;
        }
    }
}
