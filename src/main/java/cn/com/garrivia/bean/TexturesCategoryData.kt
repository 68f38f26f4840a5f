/*
 * Holds one texture category with its image URLs, sort order, status, type and creation time text.
 */
package cn.com.garrivia.bean

data class TexturesCategoryData(
    val id: Int,
    val name: String,
    val picUrl: String,
    val fullUrl: String,
    val sort: Int,
    val status: Int,
    val type: Int,
    val createTime: String
)
