/*
 * Uploads a GIF project to the server as a multipart POST with a JSON data part and a GIF part,
 * and builds patched copies of the project data file in the cache directory. Both upload and
 * createConfirmDataFile find the "frameList" key in the first 128KB of the data file, rewrite the
 * JSON text before it with regex replacements, then copy the original bytes from that offset
 * onward into a new file. enqueueUpload sends the request on OkHttp's thread and retries once
 * after 800 ms on connection-type failures. It then deletes any temporary copy and posts success
 * or failure to the main thread through mainHandler.
 */
package cn.com.garrivia.gif.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.com.garrivia.editgif.service.GifBaseFrameCache
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.utils.UserInfoUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * GIF 工程上传服务。
 *
 * - multipart 拼装（data=JSON 数据 + gifFile=GIF 二进制）
 * - 网络请求、失败重试一次、在主线程分发结果
 *
 * 成功时通过 [UploadCallback.onSuccess] 返回 savedId。
 */
object GifProjectUploadService {

    /**
     * 上传成功后的结果。
     */
    data class UploadResult(
        /** 项目 ID；响应中取不到时从数据文件中解析。 */
        val savedId: Long,
        /** API 返回的 msg 字段（可能为空）。 */
        val message: String,
        /** HTTP 状态码。 */
        val httpCode: Int,
        /** API 返回的原始 body。 */
        val responseBody: String
    )

    /**
     * Both methods are invoked through mainHandler, so they run on the main thread; onFailure gets
     * a null throwable when the server answered but the result was not a success.
     */
    interface UploadCallback {
        fun onSuccess(result: UploadResult)
        fun onFailure(message: String, throwable: Throwable?)
    }

    /**
     * Bound to the main looper; used both to deliver callback results and to schedule the delayed
     * retry.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 上传 GIF 工程。
     *
     * @param context 用于缓存目录
     * @param gifFile 编码好的 GIF 文件
     * @param gifJsonDataFile 工程 JSON 数据文件
     * @param isShare 是否分享到社区（true=分享，false=不分享）
     */
    fun upload(
        context: Context,
        gifFile: File,
        gifJsonDataFile: File,
        isShare: Boolean,
        callback: UploadCallback
    ) {
        // Falls back to the original file when no frameList header is found, when the patched copy
        // comes out empty, or when any step throws, so the upload still proceeds without the
        // isShare patch.
        val effectiveDataFile = try {
            val header = readFrameListHeader(gifJsonDataFile)
            if (header == null) {
                gifJsonDataFile
            } else {
                // Matches isShare with any of these value forms; with isShare true, `"isShare":
                // "false"` becomes `"isShare":true`, and every match in the prefix is replaced.
                val oldShareValue = "\"isShare\"\\s*:\\s*(true|false|null|0|1|\"true\"|\"false\")"
                var patchedHeader = header.prefix.replace(
                    Regex(oldShareValue),
                    "\"isShare\":$isShare"
                )
                // The key is appended at the very end of the prefix, directly before
                // `"frameList"`, so the trailing comma separates it from frameList; e.g. prefix
                // `{"a":1,` becomes `{"a":1,"isShare":true,`.
                if (!patchedHeader.contains("\"isShare\"")) {
                    patchedHeader = patchedHeader + "\"isShare\":$isShare,"
                }
                // The copy goes to cacheDir under a millisecond timestamp name; because its path
                // differs from the original, the request callbacks delete it once the upload
                // finishes.
                writePatchedData(
                    gifJsonDataFile,
                    File(context.cacheDir, "gif_project_data_share_${System.currentTimeMillis()}.json"),
                    header.dataOffset,
                    patchedHeader
                ) ?: gifJsonDataFile
            }
        } catch (e: Throwable) {
            Log.e("Sticker_Tag", "GIF_PROJECT_UPLOAD_SHARE_PATCH_FAILED", e)
            gifJsonDataFile
        }
        // A new client is built for each upload; callTimeout caps each single call at 6 minutes,
        // and the retry is a separate call with its own limit.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(6, TimeUnit.MINUTES)
            .build()
        // This url is only logged here; enqueueUpload builds the same string again for the
        // request.
        val url = ApiEndpoints.BASE_URL + "/app-api/sticker/gif-project/save"
        Log.d(
            "Sticker_Tag",
            "GIF_PROJECT_UPLOAD_START gifFile=${gifFile.length()} data=${effectiveDataFile.length()} url=$url"
        )
        // The original file is passed alongside the effective one so later cleanup can tell
        // whether dataFile is a temporary copy.
        enqueueUpload(client, effectiveDataFile, gifFile, gifJsonDataFile, callback, context, 0)
    }

    /**
     * 实际入队一次上传。失败时按 SocketException / connection reset / broken pipe / unexpected end of stream 重试一次。
     *
     * @param attemptIndex 0=首次，1=重试。最多 1 次重试。
     */
    private fun enqueueUpload(
        client: OkHttpClient,
        dataFile: File,
        gifFile: File,
        originalDataFile: File,
        callback: UploadCallback,
        context: Context,
        attemptIndex: Int
    ) {
        // The file bodies read their files when the request is written, so dataFile must still
        // exist then; deletion happens only in the callbacks, after the final attempt.
        val dataBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            dataFile
        )
        val gifBody = RequestBody.create(
            "image/gif".toMediaTypeOrNull(),
            gifFile
        )
        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("data", dataFile.name, dataBody)
            .addFormDataPart("gifFile", gifFile.name, gifBody)
            .build()

        // The token from UserInfoUtil is sent as the raw Authorization value, and the Connection:
        // close header stops this connection from being reused after the response.
        val request = Request.Builder()
            .url(ApiEndpoints.BASE_URL + "/app-api/sticker/gif-project/save")
            .addHeader("Authorization", UserInfoUtil.getAccessToken())
            .addHeader("tenant-id", "1")
            .addHeader("Connection", "close")
            .post(multipart)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(
                    "Sticker_Tag",
                    "GIF_PROJECT_UPLOAD_FAILURE attempt=$attemptIndex gifFile=${gifFile.length()} data=${dataFile.length()}",
                    e
                )
                val msg = e.message ?: ""
                // A SocketException always counts as transient; other IOExceptions count only if
                // their message contains one of these phrases, compared case-insensitively.
                val isTransient = e is SocketException ||
                    msg.contains("Connection reset", true) ||
                    msg.contains("Broken pipe", true) ||
                    msg.contains("unexpected end of stream", true)
                // attemptIndex < 1 allows at most one retry: a transient failure on attempt 0
                // schedules attempt 1, and a failure on attempt 1 is reported. The return also
                // skips deletion, so the retry can still read the temporary file.
                if (isTransient && attemptIndex < 1) {
                    mainHandler.postDelayed({
                        enqueueUpload(client, dataFile, gifFile, originalDataFile, callback, context, attemptIndex + 1)
                    }, 800)
                    return
                }
                // A blank or null message falls back to the exception's class name, e.g.
                // "SocketException".
                val errMsg = (e.message?.takeIf { !it.isBlank() } ?: e.javaClass.simpleName)
                // 在删除临时数据文件之前计算大小
                val failureMessage =
                    "保存失败：网络中断，请重试（GIF ${formatFileSize(gifFile.length())}，数据 ${formatFileSize(dataFile.length())}，$errMsg）"
                // Only a temporary copy is deleted, judged by comparing absolute paths, so the
                // caller's own data file is never removed.
                if (dataFile.absolutePath != originalDataFile.absolutePath) {
                    try { dataFile.delete() } catch (ignored: Throwable) { }
                }
                mainHandler.post {
                    callback.onFailure(failureMessage, e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; the whole body is read into a string once and reused
                // for parsing, messages and logging.
                response.use { resp ->
                    val body = resp.body?.string().orEmpty()
                    val httpCode = resp.code
                    try {
                        // A body that is not a JSON object throws here and is handled by the catch
                        // below as a failure with an HTTP snippet.
                        val json = JSONObject(body)
                        // When "code" is absent, a 2xx response defaults to 0 and so counts as
                        // success; any other status defaults to its HTTP code.
                        val apiCode = json.optInt("code", if (resp.isSuccessful) 0 else httpCode)
                        val apiMsg = json.optString("msg", "")
                        // data 可能是数字、数字字符串或带 id 字段的对象
                        val responseId = when (val rawData = json.opt("data")) {
                            is Number -> rawData.toLong()
                            is String -> rawData.toLongOrNull() ?: 0L
                            is JSONObject -> rawData.optLong("id", 0L)
                            else -> 0L
                        }
                        // data 42, "42" or {"id":42} all give 42; a missing, non-numeric or zero
                        // id gives 0, and then the id is searched for in the uploaded data file
                        // instead.
                        val savedId = if (responseId > 0L) responseId else extractProjectIdFromDataFile(dataFile)
                        // Success needs both a 2xx status and an API code of 0 or 1008009001.
                        val isSuccess = resp.isSuccessful &&
                            (apiCode == 0 || apiCode == 1008009001)

                        // dataFile is handed to the cache before the temporary copy is deleted
                        // just below; without a positive id nothing is promoted, even on success.
                        if (isSuccess && savedId > 0L) {
                            GifBaseFrameCache.promoteFromTemplateData(context, savedId, dataFile)
                        }
                        if (dataFile.absolutePath != originalDataFile.absolutePath) {
                            try { dataFile.delete() } catch (ignored: Throwable) { }
                        }

                        if (isSuccess) {
                            val result = UploadResult(savedId, apiMsg, httpCode, body)
                            mainHandler.post { callback.onSuccess(result) }
                        } else {
                            val msg = if (apiMsg.isBlank()) {
                                // Uses at most the first 160 characters of the trimmed body, e.g.
                                // "HTTP 500 <html>…", or just "HTTP 500" when the body is empty.
                                val snippet = body.trim().take(160)
                                if (snippet.isNotEmpty()) "HTTP $httpCode $snippet" else "HTTP $httpCode"
                            } else apiMsg
                            mainHandler.post { callback.onFailure("保存失败：$msg", null) }
                        }
                    } catch (e: Exception) {
                        // The full body is logged, while the user-facing message only carries the
                        // 160-character snippet.
                        Log.e("Sticker_Tag", "GifProjectUploadService parse failed, http=$httpCode, body=$body", e)
                        if (dataFile.absolutePath != originalDataFile.absolutePath) {
                            try { dataFile.delete() } catch (ignored: Throwable) { }
                        }
                        val snippet = body.trim().take(160)
                        val msg = if (snippet.isNotEmpty()) "HTTP $httpCode $snippet" else "HTTP $httpCode"
                        mainHandler.post { callback.onFailure("保存失败：$msg", e) }
                    }
                }
            }
        })
    }

    /**
     * 从数据文件前 64KB 中解析 `"id"` / `"templateId"` 的数值，取不到或出错时返回 0。
     */
    private fun extractProjectIdFromDataFile(file: File?): Long {
        // Returns 0 for a null, missing or non-regular file, so callers can treat 0 as "no id".
        if (file == null || !file.exists() || !file.isFile) return 0L
        return try {
            // A single read fills at most 64KB, and the first "id" or "templateId" match with
            // digits wins, wherever it occurs in that text.
            val buf = ByteArray(minOf(file.length(), 64L * 1024).toInt())
            val n = FileInputStream(file).use { it.read(buf) }
            if (n <= 0) return 0L
            val text = String(buf, 0, n, Charsets.UTF_8)
            Regex("\"(?:id|templateId)\"\\s*:\\s*(\\d+)").find(text)
                ?.groupValues
                ?.getOrNull(1)
                ?.toLongOrNull() ?: 0L
        } catch (ignored: Throwable) {
            0L
        }
    }

    /**
     * 头部信息：`"frameList"` 字段之前的 JSON 前缀 + 该字段的字节偏移。
     *
     * @param prefix `"frameList"` 之前的头部文本
     * @param dataOffset `"frameList"` 在文件中的字节偏移
     */
    private data class HeaderInfo(val prefix: String, val dataOffset: Int)

    /**
     * 读取文件前 128KB，定位 `"frameList"` 字段，返回其之前的头部文本与字节偏移，
     * 用于后续字段补丁。
     *
     * @return 头部信息 ([HeaderInfo])，找不到返回 null
     */
    private fun readFrameListHeader(file: File): HeaderInfo? {
        /**
         * Only one read of up to 128KB is made, so a frameList key beyond that window is not found
         * and the caller gets null.
         */
        val desired = 128 * 1024
        val buf = ByteArray(minOf(file.length(), desired.toLong()).toInt())
        val n = FileInputStream(file).use { it.read(buf) }
        if (n <= 0) return null
        val pattern = "\"frameList\"".toByteArray()
        /**
         * The key is matched byte by byte, so idx is a byte offset that matches the position
         * writePatchedData seeks to; in `{"a":1,"frameList":[…]}` idx is 7.
         */
        val idx = if (pattern.isEmpty() || n < pattern.size) -1 else {
            var found = -1
            val last = n - pattern.size
            if (last >= 0) {
                outer@ for (j in 0..last) {
                    for (k in pattern.indices) {
                        if (buf[j + k] != pattern[k]) continue@outer
                    }
                    found = j
                    break
                }
            }
            found
        }
        /**
         * Returns null both when the key is missing (-1) and when it starts at offset 0, since
         * then there is no header to patch.
         */
        if (idx <= 0) return null
        /**
         * The prefix is decoded from exactly the bytes before the key, so writing it back
         * re-encoded replaces those bytes one for one.
         */
        val header = String(buf, 0, idx, Charsets.UTF_8)
        return HeaderInfo(header, idx)
    }

    /**
     * 写入补丁后的头部，再从 dataStart 起复制原文件剩余内容，生成临时数据文件。
     *
     * @param srcFile 原始数据文件
     * @param dstFile 补丁后目标文件
     * @param dataStart 原文件中从此字节偏移起复制
     * @param headerBlob 已修改好的头部字符串
     * @return 生成的文件，为空时返回 null
     */
    private fun writePatchedData(
        srcFile: File,
        dstFile: File,
        dataStart: Int,
        headerBlob: String
    ): File? {
        // The result is headerBlob followed by the source from dataStart onward; e.g. a 7-byte
        // header patched to 29 bytes in a 1000-byte file gives 29 + 993 = 1022 bytes.
        FileOutputStream(dstFile).use { out ->
            out.write(headerBlob.toByteArray(Charsets.UTF_8))
            FileInputStream(srcFile).use { input ->
                input.channel.position(dataStart.toLong())
                input.copyTo(out, bufferSize = 256 * 1024)
            }
            out.flush()
        }
        // Null tells callers the copy is unusable; upload then falls back to the original file.
        if (dstFile.length() <= 0L) return null
        return dstFile
    }

    /**
     * 根据确认弹窗的输出参数，创建本次 multipart 上传专用的数据文件。
     *
     * 不修改原始数据文件，只生成上传副本：
     * - 写入 gifLoop；
     * - 写入 gifSizePercent；
     * - 缺少 categoryId 时补 0。
     */
    fun createConfirmDataFile(
        context: Context,
        source: File,
        gifLoop: String,
        gifSizePercent: Int
    ): File? {
        // Unlike upload, this returns null instead of falling back to the source when the header
        // cannot be found or patching throws.
        return try {
            val header = readFrameListHeader(source)
            if (header == null) {
                null
            } else {
                var newHeader = header.prefix
                // Only a quoted string value is matched, and gifLoop is placed between the quotes
                // exactly as given.
                val oldLoop = "\"gifLoop\"\\s*:\\s*\"[^\"]*\""
                newHeader = newHeader.replace(
                    Regex(oldLoop),
                    "\"gifLoop\":\"$gifLoop\""
                )
                // Only a digit value is matched, e.g. `"gifSizePercent": 75` becomes
                // `"gifSizePercent":50`.
                val oldSize = "\"gifSizePercent\"\\s*:\\s*\\d+"
                newHeader = newHeader.replace(
                    Regex(oldSize),
                    "\"gifSizePercent\":$gifSizePercent"
                )
                // Missing keys are appended in this order just before frameList, each ending in a
                // comma so the following frameList member stays valid.
                if (!newHeader.contains("\"gifLoop\"")) {
                    newHeader += "\"gifLoop\":\"$gifLoop\","
                }
                if (!newHeader.contains("\"gifSizePercent\"")) {
                    newHeader += "\"gifSizePercent\":$gifSizePercent,"
                }
                // 缺少 categoryId 时补 0
                if (!newHeader.contains("\"categoryId\"")) {
                    newHeader += "\"categoryId\":0,"
                }
                // The caller owns this file; nothing here deletes it, and upload deletes it only
                // if it was given as the effective data file path differing from the original.
                val outFile = File(context.cacheDir, "gif_project_data_confirm_${System.currentTimeMillis()}.json")
                writePatchedData(source, outFile, header.dataOffset, newHeader)
            }
        } catch (e: Throwable) {
            Log.e("Sticker_Tag", "GIF_PROJECT_CONFIRM_DATA_ADJUST_FAILED", e)
            null
        }
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.5KB" and 3145728 gives "3.00MB"; Locale.US keeps the
     * decimal point a dot.
     */
    private fun formatFileSize(size: Long): String {
        if (size < 1024) return "${size}B"
        val kb = size / 1024.0
        if (kb < 1024) return "%.1fKB".format(Locale.US, kb)
        val mb = kb / 1024.0
        return "%.2fMB".format(Locale.US, mb)
    }
}
