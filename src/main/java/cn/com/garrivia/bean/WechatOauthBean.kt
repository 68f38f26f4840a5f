/*
 * Holds the token fields returned by WeChat OAuth.
 */
package cn.com.garrivia.bean

data class WechatOauthBean(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String
)
