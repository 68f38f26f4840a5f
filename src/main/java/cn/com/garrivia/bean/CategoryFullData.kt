/*
 * Same fields as CategoryData, plus the category's list of expressions.
 */
package cn.com.garrivia.bean

data class CategoryFullData(
    val fullUrl: String,
    val id: Int,
    val name: String,
    val parentId: Int,
    val picUrl: String,
    val expressionList: List<ExpressionData>
)
