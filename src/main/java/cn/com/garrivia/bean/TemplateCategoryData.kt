/*
 * Carries one template category's id, name, two URLs, a user id and a browse count.
 */
package cn.com.garrivia.bean

data class TemplateCategoryData(
    val id: Int,
    val name: String,
    val picUrl: String,
    val fullUrl: String,
    val userId: Int,
    val browseCount: Int
)
