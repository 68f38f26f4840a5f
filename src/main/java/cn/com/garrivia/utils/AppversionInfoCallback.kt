/*
 * Receives a version-check result: update flags, download URL and info text.
 */
package cn.com.garrivia.utils

interface AppversionInfoCallback {
    fun onResult(
        hasNewVersion: Boolean = false,
        forceUpdate: Boolean = false,
        downloadUrl: String = "",
        info: String = ""
    )
}
