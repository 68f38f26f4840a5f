/*
 * Reads this app's installed package info through the application from AppUtils and derives the
 * version name and code from it. A failed lookup is logged and treated as missing: the name
 * becomes empty and the code becomes 0, which AppUpdateService compares against, so any positive
 * remote code then counts as newer.
 */
package cn.com.garrivia.ui.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;

import cn.com.garrivia.utils.AppUtils;

public final class InstalledAppVersion {

    @NonNull
    public static String getVersionName() {
        PackageInfo packageInfo = getInstalledPackageInfo();
        String versionName = packageInfo == null ? null : packageInfo.versionName;
        return versionName == null ? "" : versionName;
    }

    public static long getVersionCode() {
        PackageInfo packageInfo = getInstalledPackageInfo();
        // PackageInfoCompat combines the major and minor parts into one long on API 28 and later.
        return packageInfo == null ? 0L : PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    @Nullable
    public static PackageInfo getInstalledPackageInfo() {
        try {
            // Flags of 0 request only the basic fields, with no signatures.
            return AppUtils.getApp().getPackageManager().getPackageInfo(
                    AppUtils.getApp().getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Sticker_Tag", "Unable to read app version", e);
            return null;
        }
    }
}
