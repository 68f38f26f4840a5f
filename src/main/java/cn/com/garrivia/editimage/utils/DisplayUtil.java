/*
 * Static screen helpers that delegate to the app's shared utilities. Dp conversion goes to a
 * different helper depending on whether a Context is passed, and screen sizes come from the
 * application's display metrics, not from any activity's.
 */
package cn.com.garrivia.editimage.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.UIUtils;

/**
 * Static display helpers of the editor; dp conversion is the app's utils.DisplayUtil.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return cn.com.garrivia.utils.DisplayUtil.INSTANCE.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return UIUtils.dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        DisplayMetrics metrics = metrics();
        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static void removeFromParent(View view) {
        UIUtils.removeFromParent(view);
    }

    private static DisplayMetrics metrics() {
        // Metrics are read on every call, so the values follow the application resources at call
        // time.
        return AppUtils.getApp().getResources().getDisplayMetrics();
    }
}
