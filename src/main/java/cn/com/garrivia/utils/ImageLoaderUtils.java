/*
 * Reports whether a Context can still host an image load: false only when it is, or directly
 * wraps, an Activity that is finishing or destroyed.
 */
package cn.com.garrivia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtils {

    // 校验加载图片的请求是否有效
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing()
                    && !((Activity) context).isDestroyed();
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            // Only one level of wrapping is unwrapped; any other context counts as valid.
            if (!(wrapper.getBaseContext() instanceof Activity)) {
                return true;
            }
            Activity activity = (Activity) wrapper.getBaseContext();
            return !activity.isFinishing()
                    && !activity.isDestroyed();
        }
        return true;
    }
}
