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
     * Set only for the duration of setCurrentItem, so swipe-driven scrolling cannot move the
     * pager.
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
