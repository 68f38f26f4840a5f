/*
 * Holds one user's profile: id, avatar, mobile, nickname, sex code, and browse-history, favorite
 * and maker counts.
 */
package cn.com.garrivia.bean

data class UserInfoData(
        val id: Int,
        val avatar: String,
        val browseHistoryCount: Int,
        val favoriteCount: Int,
        val makerCount: Int,
        val mobile: String,
        val nickname: String,
        val sex: Int,
)
