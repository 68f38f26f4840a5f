// Stand-in for the maker's library com.pinefield.android.common (not served): screen size and
// dp conversion from the system display metrics.
package com.pinefield.android.common.util.android.ctutils;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
