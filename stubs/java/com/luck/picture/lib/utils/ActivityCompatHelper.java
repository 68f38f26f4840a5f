// Stand-in for PictureSelector v3 (com.luck.picture.lib): whether a context may still load images.
package com.luck.picture.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityCompatHelper {
    private ActivityCompatHelper() {
    }

    /** False for a finishing or destroyed activity behind the context. */
    public static boolean assertValidRequest(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }
}
