/*
 * Passes the surface exclusion bits in i straight to ShortcutInfo.Builder.setExcludedFromSurfaces.
 */
package android.compat;

import android.content.pm.ShortcutInfo;

public abstract class ShortcutInfoHelper {
    public static void setExcludedFromSurfaces(final ShortcutInfo.Builder builder, final int i) {
        builder.setExcludedFromSurfaces(i);
    }
}
