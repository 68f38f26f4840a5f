/*
 * Keeps a history of used texture URLs for each texture group id. Each history is stored as a JSON
 * string array through SpHelper under SP_KEY_HISTORY_TEXTURES_ plus the id. saveUseTextures
 * records only the latest URL per group in memory, overwriting earlier ones. saveHistoryTextures
 * then appends each recorded non-empty URL to its group's stored list if it is absent. The
 * in-memory map is never cleared, so repeated saves re-check the same URLs but add no duplicates.
 */
package cn.com.garrivia.utils

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap

object HistoryTexturesUtil {
    private val gson = Gson()
    // 使用 ConcurrentHashMap 以确保线程安全
    private val useTexturesByGroup: MutableMap<Int, String> = ConcurrentHashMap()

    // 获取历史列表
    fun getHistoryList(groupId: Int): ArrayList<String> {
        return try {
            val key = "SP_KEY_HISTORY_TEXTURES_" + groupId
            // A missing key yields an empty JSON array, and any parse failure below is logged and
            // also yields an empty list.
            val historyJson = SpHelper.decodeString(key, "[]") ?: "[]"
            val type = object : TypeToken<ArrayList<String>>() {}.type
            gson.fromJson(historyJson, type) as ArrayList<String>
        } catch (e: Exception) {
            Log.e("HistoryTexturesUtil", "Failed to parse history list for group $groupId: ${e.message}", e)
            ArrayList() // 确保返回非空列表
        }
    }

    // 删除历史记录
    fun removeHistory(url: String, groupId: Int) {
        try {
            val key = "SP_KEY_HISTORY_TEXTURES_" + groupId
            val historyList = getHistoryList(groupId)
            if (historyList.contains(url)) {
                // Reads, changes and writes back the whole list; nothing is written when the URL
                // is absent.
                historyList.remove(url)
                SpHelper.encode(key, gson.toJson(historyList))
                Log.d("HistoryTexturesUtil", "Removed history: $url for group $groupId")
            } else {
                Log.w("HistoryTexturesUtil", "Attempted to remove non-existent history: $url for group $groupId")
            }
        } catch (e: Exception) {
            Log.e("HistoryTexturesUtil", "Failed to remove history for group $groupId with URL $url: ${e.message}", e)
        }
    }

    fun saveHistoryTextures() {
        useTexturesByGroup.forEach { (groupId, url) ->
            if (url.isNotEmpty()) {
                try {
                    val key = "SP_KEY_HISTORY_TEXTURES_" + groupId
                    val historyList = getHistoryList(groupId)
                    if (!historyList.contains(url)) {
                        // New URLs go to the end, so the stored list runs from oldest to newest.
                        historyList.add(url)
                        SpHelper.encode(key, gson.toJson(historyList))
                        Log.d("HistoryTexturesUtil", "Saved history: $url for group $groupId")
                    }
                } catch (e: Exception) {
                    Log.e(
                        "HistoryTexturesUtil",
                        "Failed to save history for group $groupId with URL $url: ${e.message}",
                        e
                    )
                }
            }
        }
    }

    fun saveUseTextures(groupId: Int, url: String) {
        useTexturesByGroup[groupId] = url
    }
}
