/*
 * Drives the in-app update flow. The version check reports through AppversionInfoCallback whether
 * the server's version code is higher than the installed one, whether the update is forced, the
 * download URL and the release notes. Helpers name two cache folders, "newapk" for finished
 * packages and "tempapk", derive a file name from a URL, move a file between paths, check that a
 * finished package is present, and launch the system installer through a FileProvider URI.
 * handleInstallPermissionResult routes the outcome of an install permission request: on OK it
 * installs from the "newapk" folder, and on cancel it either exits the app or only shows a
 * message.
 */
package cn.com.garrivia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import cn.com.garrivia.R
import cn.com.garrivia.bean.AppversionBean
import cn.com.garrivia.network.ApiEndpoints
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import okhttp3.Call
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

object UpdateAppUtil {

    fun getDistDir(context: Context): String {
        return StringBuilder().append(context.cacheDir.absolutePath)
            .append(File.separator).append("newapk").toString()
    }

    private fun ensureDistDir(context: Context): File {
        val file = File(getDistDir(context))

        // The exists check comes first, so an existing folder passes; only a failed creation
        // throws.
        if (!file.exists() && !file.mkdirs()) {
            throw IOException("Failed to create cache directory: " + file.path)
        }

        return file
    }

    /**
     * Every outcome calls onResult exactly once; on failure the flags are false, the URL is "" and
     * a message takes the release-notes slot.
     */
    fun getAppVersionInfoToUpdate(callback: AppversionInfoCallback) {
        OkHttpUtils.get()
            .url(ApiEndpoints.APP_VERSION_INFO_URL)
            .addHeader("tenant-id", "1")
            .build()
            .execute(object : GenericsBeanCallback<AppversionBean>() {
                override fun onResponse(response: AppversionBean, id: Int) {
                    if (response.code == 0 && response.data != null) {
                        // 校验是否需要更新
                        val appVersionInfo: Boolean =
                            Integer.parseInt(response.data.code) > CtUtils.getVersionCode()
                        val forceUpdate: Boolean = response.data.forceUpdate
                        val androidFullUrl: String = response.data.androidFullUrl

                        callback.onResult(
                            appVersionInfo,
                            forceUpdate,
                            androidFullUrl,
                            if (!TextUtils.isEmpty(response.data.info))
                                response.data.info!!
                            else
                                ""
                        )
                    } else {
                        // 处理响应错误的情况
                        callback.onResult(
                            false,
                            false,
                            "",
                            "Invalid response from server.",
                        )
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // 在这里处理请求失败的情况
                    Log.e("Sticker_Tag", "getAppVersionInfoToUpdate() Failed to fetch app version info: " + e?.message, e)
                    callback.onResult(
                        false,
                        false,
                        "",
                        "Error fetching update info.",
                    )
                }
            })
    }

    fun getTempDir(context: Context): String {
        return StringBuilder().append(context.cacheDir.absolutePath)
            .append(File.separator).append("tempapk").toString()
    }

    /**
     * Takes the text after the last slash of the URL path, which excludes the query; a path of
     * /files/app.apk gives app.apk. A path that ends in a slash, has no slash, or comes from a
     * malformed URL gives the default name.
     */
    fun getFileNameFromUrl(url: String?): String {
        // 如果URL为空或长度为0，记录日志并返回默认值
        if (url == null || url.isEmpty()) {
            Log.w("Sticker_Tag", "URL is null or empty, using default APK name.")
            return "garrivia.apk"
        }

        try {
            // 将字符串解析为URL对象
            val urlObj = URL(url)
            // 获取URL的路径部分
            val path = urlObj.getPath()
            // 查找路径中最后一个斜杠的位置
            val lastSlashIndex = path.lastIndexOf('/')

            // 检查最后一个斜杠是否存在，并且不是路径的最后一个字符
            if (lastSlashIndex != -1 && lastSlashIndex < path.length - 1) {
                // 返回斜杠后面的文件名部分
                return path.substring(lastSlashIndex + 1)
            }
        } catch (e: MalformedURLException) {
            // 如果URL格式错误，记录错误日志
            Log.e("Sticker_Tag", "Malformed URL: " + e.message, e)
        }

        // 如果URL解析失败或无法从路径中提取文件名，返回默认值
        return "garrivia.apk"
    }

    fun handleInstallPermissionResult(
        resultCode: Int,
        destFileName: String,
        forceUpdate: Boolean,
        activity: Activity
    ) {
        // Result codes other than OK and CANCELED do nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                Log.d(
                    "Sticker_Tag",
                    "handleInstallPermissionResult installName:$destFileName"
                )
                // On OK an empty name is skipped without any message.
                if ( destFileName.isNotEmpty()) {
                    Log.i("Sticker_Tag", "update install apk")
                    UpdateAppUtil.installApkFromDist(activity, destFileName)
                }
            }
            Activity.RESULT_CANCELED -> {
                // A refused install ends the app when the update is forced; otherwise the user is
                // only told and can go on.
                if (forceUpdate) {
                    // 安装不成功，退出程序
                    Toast.makeText(
                        activity,
                        R.string.install_failed_and_exit,
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i("Sticker_Tag", "强制更新，退出程序")
                    AppUtils.exitApp(activity)
                } else {
                    // 关闭更新框
                    Toast.makeText(
                        activity,
                        R.string.install_failed_cancel_update,
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i("Sticker_Tag", "非强制更新，关闭更新框")
                }
            }
        }
    }

    /**
     * Returns false for empty paths or a missing, unreadable or non-file source; otherwise returns
     * what File.renameTo reports.
     */
    fun renameFile(originalFile: String, distFile: String): Boolean {
        var success = false
        if (originalFile.isNotEmpty() && distFile.isNotEmpty()
        ) {
            val oldFile = File(originalFile)
            val newFile = File(distFile)

            if (oldFile.exists() && oldFile.canRead() && oldFile.isFile) {
                success = oldFile.renameTo(newFile)
            }
        }
        return success
    }

    /**
     * Creates the "newapk" folder as a side effect and passes on an IOException if it cannot; a
     * blank name throws before any file access.
     */
    fun hasNewestInstalledPackage(context: Context, destFileName: String): Boolean {
        if (destFileName.isBlank()) {
            throw IllegalArgumentException("Destination file name cannot be blank.")
        }

        val distDir = ensureDistDir(context)
        val destApk = File(distDir, destFileName)

        return destApk.exists() && destApk.canRead()
    }

    /**
     * Looks only in the "newapk" folder. The blank check sits outside the try, so it throws
     * IllegalArgumentException directly; every later failure is logged and rethrown as a
     * RuntimeException.
     */
    fun installApkFromDist(context: Context, destFileName: String) {
        if (destFileName.isBlank()) {
            throw IllegalArgumentException("Destination file name cannot be blank.")
        }

        try {
            val distDir = ensureDistDir(context)
            val destApk = File(distDir, destFileName)

            if (!destApk.exists() || !destApk.canRead()) {
                throw FileNotFoundException("APK file does not exist or is not readable: " + destApk.path)
            }

            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets a non-activity context start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Share the APK through the app's FileProvider
            val apkUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                destApk
            )

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The installer reads the APK through the content URI, so it needs this temporary read
            // grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("Sticker_Tag", "Failed to install APK from cache: " + e.message, e)
            // Re-throw to signal failure to the caller
            throw RuntimeException("Failed to install APK from cache.", e)
        }
    }
}
