/*
 * Holds one Handler on the main looper for posting work to the UI thread.
 */
package cn.com.garrivia.ui.merge;

import android.os.Handler;
import android.os.Looper;

public abstract class UiHandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
