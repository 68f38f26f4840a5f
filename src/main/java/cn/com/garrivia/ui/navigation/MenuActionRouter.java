/*
 * Turns a menu route string into a Runnable that performs it, or into null when the route cannot
 * be handled, so callers must check for null. createAction trims the string and then chooses by
 * its form. Values starting with a slash are matched exactly against a fixed table of in-app
 * features. http and https links become an explicit view intent. Anything else is treated as a
 * fully qualified class name. Class names, both from the table and from raw input, go through
 * createActivityRoute, which maps two legacy names, loads the class by reflection and refuses
 * anything that is not an Activity.
 */
package cn.com.garrivia.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.PickImageForEffectAction;

import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.ui.compare.CompareActivity;
import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.idphoto.IdphotoActivity;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.ui.watermark.WatermarkActivity;
import cn.com.garrivia.utils.ActivityIntentUtils;

import actions.ActionRunnable;
import actions.ActivityLaunchAction;

public final class MenuActionRouter {
    // Legacy class names are mapped to their current activities before reflection lookup
    public static ActivityLaunchAction createActivityRoute(Context context, String className) {
        try {
            Class<?> routeClass;
            // Both legacy names are compared exactly: a route naming MakeDiyActivity opens
            // DiyEditorActivity, and every other name is loaded with Class.forName.
            if (className.equals("cn.com.garrivia.MainActivity")) {
                routeClass = MainActivity.class;
            } else if (className.equals("cn.com.garrivia.ui.diy.MakeDiyActivity")) {
                routeClass = DiyEditorActivity.class;
            } else {
                routeClass = Class.forName(className);
            }
            // Rejects a route naming a class that loads but is not an Activity, so no Intent is
            // ever built for it.
            if (!Activity.class.isAssignableFrom(routeClass)) {
                Log.e("Sticker_Tag", "Route target is not an Activity: " + className);
                return null;
            }
            Intent intent = new Intent(context, routeClass);
            // An application context or another non-Activity context cannot start an activity
            // without FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return new ActivityLaunchAction(context, intent, 1);
        } catch (ClassNotFoundException | SecurityException e) {
            // Unknown class names and security refusals are logged and yield null, which
            // createAction then returns to its caller as well.
            Log.e("Sticker_Tag", "Route activity not found: " + className, e);
            return null;
        }
    }

    @Nullable
    public static Runnable createAction(@NonNull Context context, @Nullable String route) {
        // TextUtils.isEmpty covers both a null route and the empty string.
        if (TextUtils.isEmpty(route)) {
            return null;
        }
        // Trimming first lets padded input such as " /diy " still match the table, and a
        // whitespace-only route is rejected by the check below.
        String value = route.trim();
        if (value.isEmpty()) {
            return null;
        }
        if (value.startsWith("/")) {
            // Matching is exact and case-sensitive, so "/Diy" or "/diy/" reach the default case
            // and return null instead of being tried as a class name.
            switch (value) {
                case "/IDphoto":
                    return createActivityRoute(context, IdphotoActivity.class.getName());
                case "/image2gif":
                    return new ActionRunnable(context, 1);
                case "/watermark":
                    return createActivityRoute(context, WatermarkActivity.class.getName());
                case "/rembgPhoto":
                    return new PickImageForEffectAction(context, ImageEffectType.REMOVAL_BACKGROUND.getId(), 7);
                case "/cartoonPhoto":
                    return new PickImageForEffectAction(context, ImageEffectType.CARTOON.getId(), 7);
                case "/animationText":
                    return new ActionRunnable(context, 6);
                case "/diy":
                    return createActivityRoute(context, DiyEditorActivity.class.getName());
                case "/gifEdit":
                    return new ActionRunnable(context, 2);
                case "/sketchPhoto":
                    return new PickImageForEffectAction(context, ImageEffectType.SKETCH.getId(), 7);
                case "/video2gif":
                    return new ActionRunnable(context, 0);
                case "/compare":
                    return createActivityRoute(context, CompareActivity.class.getName());
                case "/album":
                    return new ActionRunnable(context, 3);
                case "/camera":
                    return new ActionRunnable(context, 4);
                case "/cutout":
                    return new ActionRunnable(context, 5);
                case "/greyPhoto":
                    return new PickImageForEffectAction(context, ImageEffectType.GRAYSCALE.getId(), 7);
                default:
                    return null;
            }
        }
        // Only these two schemes count as links; any other string, including other URI schemes,
        // falls through to the class-name lookup below.
        if (value.startsWith("http://") || value.startsWith("https://")) {
            Intent intent = ActivityIntentUtils.createExplicitViewIntent(context, Uri.parse(value));
            // When no explicit target exists for the link, no action is created.
            if (intent == null) {
                return null;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return new ActivityLaunchAction(context, intent, 0);
        }
        // Whatever remains is taken as a class name; for example, "cn.com.garrivia.MainActivity"
        // resolves to the current MainActivity through the legacy mapping.
        return createActivityRoute(context, value);
    }
}
