package cn.com.garrivia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Creates explicit Activity intents for URIs.
 *
 * <p>A concrete exported and enabled Activity is resolved first, then an
 * explicitly componentised Intent is returned.</p>
 */
public final class ActivityIntentUtils {

    /**
     * Create an explicit VIEW Activity request for a URI.
     *
     * @return Intent with setComponent(ComponentName) for an exported Activity,
     *         or null when no exported Activity can handle it.
     */
    @Nullable
    public static Intent createExplicitViewIntent(@NonNull Context context, @NonNull Uri uri) {
        return createExplicitViewIntent(context, uri, null);
    }

    /**
     * Create an explicit VIEW Activity request for a URI with a MIME type.
     */
    @Nullable
    public static Intent createExplicitViewIntent(
            @NonNull Context context,
            @NonNull Uri uri,
            @Nullable String mimeType
    ) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        if (mimeType == null) {
            target.setData(uri);

            // Only web URIs get the BROWSABLE category, so browser-style handlers are matched for
            // http and https; other schemes keep a plain VIEW match.
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                target.addCategory(Intent.CATEGORY_BROWSABLE);
            }
        } else {
            target.setDataAndType(uri, mimeType);
        }

        PackageManager pm = context.getPackageManager();
        // The default choice may be a chooser or a non-exported activity, which cannot be started
        // explicitly from another app.
        ResolveInfo resolveInfo = pm.resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasExportedHandler = hasExportedActivity(resolveInfo);

        // Fall back to the first exported, enabled handler in query order when the default one is
        // unusable.
        if (!hasExportedHandler) {
            List<ResolveInfo> handlers = pm.queryIntentActivities(
                    target,
                    PackageManager.MATCH_DEFAULT_ONLY
            );
            for (ResolveInfo candidate : handlers) {
                if (hasExportedActivity(candidate)) {
                    resolveInfo = candidate;
                    hasExportedHandler = true;
                    break;
                }
            }
        }

        if (!hasExportedHandler || resolveInfo == null) {
            return null;
        }

        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo == null) {
            return null;
        }

        // Copies the action, data, type and categories so the explicit intent matches what was
        // resolved.
        Intent explicit = new Intent(target);
        explicit.setComponent(new ComponentName(
                activityInfo.packageName,
                activityInfo.name
        ));
        return explicit;
    }

    /**
     * Both exported and enabled are required; a null ResolveInfo or one without activityInfo
     * counts as not usable.
     */
    private static boolean hasExportedActivity(@Nullable ResolveInfo resolveInfo) {
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }

        ActivityInfo info = resolveInfo.activityInfo;
        return info.exported && info.enabled;
    }
}
