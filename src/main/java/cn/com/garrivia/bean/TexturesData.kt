/*
 * Describes one texture: category, name, image links, face size and position, status, type,
 * history flag.
 */
package cn.com.garrivia.bean

/**
 * Only fullUrl has no default, so every construction must supply it.
 */
data class TexturesData(
        val id: Int = 0,
        val categoryId: Int = 0,
        val name: String = "",
        val fullUrl: String,
        val picUrl: String = "",
        val faceSize: Int = 0,
        val faceX: Int = 0,
        val faceY: Int = 0,
        val status: Int = 0,
        val type: Int = 0,
        val isHistory: Boolean = false,
)
