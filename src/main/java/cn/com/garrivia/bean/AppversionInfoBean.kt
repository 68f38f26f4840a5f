/*
 * Response envelope holding a status code, a message and an AppversionData payload.
 */
package cn.com.garrivia.bean

data class AppversionInfoBean(
    val code: Int,
    val data: AppversionData,
    val msg: String
)
