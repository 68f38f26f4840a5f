/*
 * Response envelope pairing a status code and message with a list of fonts.
 */
package cn.com.garrivia.bean

data class FontListBean(
    val code: Int,
    val data: List<FontData>,
    val msg: String
)
