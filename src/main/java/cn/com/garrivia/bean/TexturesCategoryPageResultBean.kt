/*
 * Holds a response status code, message, and one page of texture categories.
 */
package cn.com.garrivia.bean

data class TexturesCategoryPageResultBean(
    val code: Int,
    val data: PageResult<TexturesCategoryData>,
    val msg: String,
)
