/*
 * Both overloads end in the text one, which posts the toast to a Handler on the main looper; a
 * null context or empty text shows nothing.
 */
package cn.com.garrivia.editimage.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast tips of the editor and the screens that share it; safe to call from any thread.
 */
public final class TipsUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TipsUtil() {
    }

    public static void show(Context context, int resId, Object... formatArgs) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId, formatArgs));
    }

    public static void show(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Only the application context is captured by the posted lambda, so the caller's context
        // is not held until the toast runs.
        Context appContext = context.getApplicationContext();
        MAIN.post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }
}
