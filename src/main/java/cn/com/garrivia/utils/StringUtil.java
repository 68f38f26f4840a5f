/*
 * Parses numbers leniently, reporting bad input as null or zero instead of throwing.
 */
package cn.com.garrivia.utils;

import androidx.annotation.Nullable;

public class StringUtil {
    /**
     * Returns null for null or unparseable text such as "12a" or "". The input is not trimmed, so
     * " 5" also yields null.
     */
    public static @Nullable Integer parseInt(@Nullable String value) {
        if (value == null) return null;
        Integer valueOf = null;
        try {
            valueOf = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return valueOf;
    }

    /**
     * Parses a positive long (e.g. "123"). Returns 0 when null, non-numeric or non-positive.
     */
    public static long parseLong(@Nullable String s) {
        if (s == null) return 0L;
        try {
            final long v = Long.parseLong(s.trim());
            return v > 0 ? v : 0L;
        } catch (Throwable ignored) {
            return 0L;
        }
    }
}
