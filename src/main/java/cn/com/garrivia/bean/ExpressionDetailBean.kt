/*
 * Response envelope carrying one ExpressionDetailData alongside code and msg.
 */
package cn.com.garrivia.bean

data class ExpressionDetailBean(
    val code: Int,
    val data: ExpressionDetailData,
    val msg: String
)
