/*
 * Converts dp to px and reads the screen size from the context's display metrics; it also detaches
 * a view from its parent.
 */
package cn.com.garrivia.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Screen metrics and view helpers for the ad wrappers and list adapters.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating; for
        // example, 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        // For example, 1080 px at density 2.625 gives about 411 dp.
        return getScreenWidthInPx(context) / context.getResources().getDisplayMetrics().density;
    }

    /** Detaches the view from its parent, so it can be added to another container. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child; a view with no parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
