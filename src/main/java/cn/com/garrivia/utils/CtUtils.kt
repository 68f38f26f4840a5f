/*
 * Reads the app's own package info to get its version code and name; packageInfo is queried again
 * on every call and nothing is cached.
 */
package cn.com.garrivia.utils

import android.app.Application
import android.content.pm.PackageInfo

/**
 * The application context and the installed version, for Kotlin callers.
 */
object CtUtils {
    val app: Application
        get() = AppUtils.getApp()

    private fun packageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo().versionCode

    /**
     * A null versionName becomes the empty string.
     */
    fun getVersionName(): String = packageInfo().versionName ?: ""
}
