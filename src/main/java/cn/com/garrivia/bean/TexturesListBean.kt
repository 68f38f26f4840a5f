/*
 * Holds a response status code, message, and a complete, unpaged list of textures.
 */
package cn.com.garrivia.bean

data class TexturesListBean(
        val code: Int,
        val data: List<TexturesData>,
        val msg: String,
)
