/*
 * Response envelope pairing a status code and message with one page of expressions.
 */
package cn.com.garrivia.bean

data class ExpressionPageResultBean(
    val code: Int,
    val data: PageResult<ExpressionData>,
    val msg: String
)
