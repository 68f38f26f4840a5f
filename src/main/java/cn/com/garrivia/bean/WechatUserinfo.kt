/*
 * Holds a WeChat user's profile, including location, avatar URL, nickname, identifiers, privileges
 * and sex code.
 */
package cn.com.garrivia.bean

data class WechatUserinfo(
    val city: String,
    val country: String,
    val headimgurl: String,
    val nickname: String,
    val openid: String,
    val privilege: List<String>,
    val province: String,
    val sex: Int,
    val unionid: String
)
