/*
 * Response wrapper with a code, a message and a non-null version payload.
 */
package cn.com.garrivia.bean

data class AppversionBean(
    val code: Int,
    val data: AppversionData,
    val msg: String
)
