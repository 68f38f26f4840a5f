/*
 * Server response carrying a status code, a message and a page of expression details.
 */
package cn.com.garrivia.bean

data class ExpressionDetailRecommendBean(
    val code: Int,
    val data: PageResult<ExpressionDetailData>,
    val msg: String
)
