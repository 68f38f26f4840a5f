/*
 * Response with a code, a message and an optional page of full category data.
 */
package cn.com.garrivia.bean

data class RecommendExpressionBean(
    val code: Int,
    val data: PageResult<CategoryFullData>?,
    val msg: String
)
