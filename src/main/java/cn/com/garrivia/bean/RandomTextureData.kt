/*
 * Holds one texture's picture URLs, name, category and status, plus integer face size and x/y
 * position.
 */
package cn.com.garrivia.bean

data class RandomTextureData(
    val categoryId: Int,
    val faceSize: Int,
    val faceX: Int,
    val faceY: Int,
    val fullUrl: String,
    val id: Int,
    val name: String,
    val picUrl: String,
    val status: Int,
    val type: Int
)
