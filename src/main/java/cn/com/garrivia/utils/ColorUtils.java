/*
 * Turns colour text into an ARGB int, and falls back to black instead of throwing.
 */
package cn.com.garrivia.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours that the server sends as text ("#RRGGBB", "#AARRGGBB", names).
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Parses a colour; an empty or malformed value gives black, so text stays readable. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            // Trimming lets surrounding spaces through, so " #FF0000 " parses as red;
            // Color.parseColor throws IllegalArgumentException on text it does not know.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
