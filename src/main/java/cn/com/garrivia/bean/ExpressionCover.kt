/*
 * Has the same fields as Expression, but favorite is an Int here.
 */
package cn.com.garrivia.bean

data class ExpressionCover(
    val categoryId: Int,
    val favorite: Int,
    val fullUrl: String,
    val id: Int,
    val name: String,
    val picUrl: String
)
