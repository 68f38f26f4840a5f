/*
 * Detail payload whose fields match ExpressionCover, including an Int favorite.
 */
package cn.com.garrivia.bean

data class ExpressionDetailData(
    val categoryId: Int,
    val favorite: Int,
    val fullUrl: String,
    val id: Int,
    val name: String,
    val picUrl: String
)
