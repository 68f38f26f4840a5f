/*
 * Response wrapper with a code, a message and an optional agreement payload.
 */
package cn.com.garrivia.bean

data class AgreementBean(
    val code: Int,
    val data: AgreementData?,
    val msg: String
)
