/*
 * Holds an app version record: download URLs, a force-update flag, status, and creation and update
 * timestamps.
 */
package cn.com.garrivia.bean

data class AppversionData(
    val androidFullUrl: String,
    val androidUrl: String,
    val code: String,
    val createTime: Long,
    val creator: String,
    val forceUpdate: Boolean,
    val id: Int,
    val info: String?,
    val iosUrl: Any?,
    val name: String,
    val status: Int,
    val updateTime: Long
)
