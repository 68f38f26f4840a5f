/*
 * Forwards PermissionInfo.getProtection and getProtectionFlags, returning the base protection
 * level and the flag bits exactly as the platform reports them.
 */
package android.compat;

import android.content.pm.PermissionInfo;

import androidx.annotation.DoNotInline;

public abstract class PermissionInfoHelper {
    @DoNotInline
    public static int getProtection(PermissionInfo permissionisNormalInfo) {
        return permissionisNormalInfo.getProtection();
    }

    @DoNotInline
    public static int getProtectionFlags(PermissionInfo permissionisNormalInfo) {
        return permissionisNormalInfo.getProtectionFlags();
    }
}
