/*
 * Describes one category by id, parent id, name and two picture URLs.
 */
package cn.com.garrivia.bean

data class CategoryData(
    val id: Int,
    val name: String,
    val parentId: Int,
    val fullUrl: String,
    val picUrl: String
)
