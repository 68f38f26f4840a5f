/*
 * Describes one content item with counts, ids, a category, a keyword, a name, URLs and a type.
 */
package cn.com.garrivia.bean

data class TemplateCategoryContentItem(
    val browseCount: Int,
    val categoryId: Int,
    val elementList: Any,
    val fullUrl: String,
    val id: Int,
    val keyword: String,
    val name: String,
    val picUrl: String,
    val type: Int,
    val userId: Int
)
