/*
 * Holds a response status code, message, and one page of textures.
 */
package cn.com.garrivia.bean

data class TexturesPageResultBean(
        val code: Int,
        val data: PageResult<TexturesData>,
        val msg: String,
)
