/*
 * Holds a response's integer code, a nullable LoginData payload and a message.
 */
package cn.com.garrivia.bean

data class LoginDataBean(
    val code: Int,
    val data: LoginData?,
    val msg: String
)
