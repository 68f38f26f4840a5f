/*
 * Sets the window's status bar colour and picks light or dark status icons from that colour's
 * luminance. It then installs an insets listener on the root view that adds the system bar insets
 * to the padding the view had when apply ran. Finally it requests an inset pass so the listener
 * runs at once.
 */
package cn.com.garrivia.editimage.system;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Colours the status bar and pads the screen's root view by the system bars, so content stays
 * clear of them.
 */
public final class SystemBarInsetsController {

    private SystemBarInsetsController() {
    }

    public static void apply(@NonNull Activity activity, @NonNull View rootView, int statusBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
        // Dark icons on a light bar, light icons on a dark one.
        boolean lightBar = ColorUtils.calculateLuminance(statusBarColor | Color.BLACK) > 0.5;
        // The colour is ORed with opaque black before measuring, so luminance is judged at full
        // alpha; anything above 0.5 counts as a light bar.
        WindowCompat.getInsetsController(activity.getWindow(), rootView).setAppearanceLightStatusBars(lightBar);
        // Padding is captured once, outside the listener, so each inset pass adds insets to the
        // same base instead of growing the padding.
        final int left = rootView.getPaddingLeft();
        final int top = rootView.getPaddingTop();
        final int right = rootView.getPaddingRight();
        final int bottom = rootView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // Insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        ViewCompat.requestApplyInsets(rootView);
    }
}
