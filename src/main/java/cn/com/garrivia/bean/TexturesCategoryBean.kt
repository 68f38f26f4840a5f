/*
 * Holds a response code, a message and a paged result of texture categories.
 */
package cn.com.garrivia.bean

data class TexturesCategoryBean(
    val code: Int,
    val data: PageResult<TexturesCategoryData>,
    val msg: String
)
