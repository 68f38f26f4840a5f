/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package androidx.fragment.app;

import android.util.Log;

/**
 * The app's own small helpers that the shrinker had moved into this package: scaled sizes with a
 * floor, value kinds for sorting, error logging and string joins.
 */
public final class MiscHelpers {

    private MiscHelpers() {
    }

    /** value * ratio rounded, at least min. */
    public static int h(int min, float value, float ratio) {
        // Example: h(10, 40f, 0.2f) rounds 8.0 to 8, which is below the floor, so 10 is returned.
        return Math.max(min, Math.round(value * ratio));
    }

    /** Sort kind of a value: 1 Boolean, 2 String, 3 Long, 4 Double, 0 anything else. */
    public static int a(Object value) {
        // Integer, Float and null all fall through to 0.
        if (value instanceof Boolean) return 1;
        if (value instanceof String) return 2;
        if (value instanceof Long) return 3;
        if (value instanceof Double) return 4;
        return 0;
    }

    public static void B(String message, Throwable error, String tag) {
        // The error's text is appended to the message and the Throwable is also passed, so its
        // stack trace is logged too; a null error appends "null".
        Log.e(tag, message + error, error);
    }

    public static String m(String prefix, Object value) {
        return prefix + value;
    }

    public static String s(String a, String b, String c) {
        return a + b + c;
    }

    public static String p(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }
}
