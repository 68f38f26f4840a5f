/*
 * One category entry with id, name, parentId, and both picUrl and fullUrl strings.
 */
package cn.com.garrivia.bean

data class CategoryItemBean(
    val fullUrl: String,
    val id: Int,
    val name: String,
    val parentId: Int,
    val picUrl: String
)
