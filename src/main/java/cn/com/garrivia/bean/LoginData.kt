/*
 * Holds a login result: access and refresh tokens, an expiry time, openid and user id.
 */
package cn.com.garrivia.bean

data class LoginData(
    val accessToken: String,
    val expiresTime: Long,
    val openid: String,
    val refreshToken: String,
    val userId: Int
)
