/*
 * Describes one font by its id, name and URL.
 */
package cn.com.garrivia.bean

data class FontData(
    val id: Int,
    val name: String,
    val url: String
)
