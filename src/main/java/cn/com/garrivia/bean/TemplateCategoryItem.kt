/*
 * Has the same fields as TemplateCategoryContentItem, without categoryId, elementList and keyword.
 */
package cn.com.garrivia.bean

data class TemplateCategoryItem(
    val browseCount: Int,
    val fullUrl: String,
    val id: Int,
    val name: String,
    val picUrl: String,
    val type: Int,
    val userId: Int
)
