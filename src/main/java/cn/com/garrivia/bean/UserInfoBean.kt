/*
 * Holds a user-info response whose data may be null, so callers must check it first.
 */
package cn.com.garrivia.bean

data class UserInfoBean(
    val code: Int,
    val data: UserInfoData?,
    val msg: String,
)
