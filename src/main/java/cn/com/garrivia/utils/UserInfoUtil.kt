/*
 * Keeps login state in SpHelper under three keys (access token, refresh token and expiry time) and
 * uses it for authenticated requests. getAccessToken acts as the gate: it returns the stored token
 * only while the current time in milliseconds has not passed the stored expiry, and blanks an
 * expired token. isLogin tries that first and then falls back to exchanging the refresh token for
 * a new set of values, which it stores. fetchUserInfo sends the current token as the Authorization
 * header, and verifyBelongYou compares the user id it returns.
 */
package cn.com.garrivia.utils

import android.text.TextUtils
import cn.com.garrivia.bean.LoginData
import cn.com.garrivia.bean.LoginDataBean
import cn.com.garrivia.bean.UserInfoBean
import cn.com.garrivia.network.ApiEndpoints
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import okhttp3.Call
import java.util.function.Consumer

object UserInfoUtil {

    /**
     * Removes all three keys, so both getAccessToken and the refresh path in isLogin then report
     * logged out.
     */
    fun clearUserInfoCache(): Unit {
        SpHelper.removeValueForKey("SP_KEY_USER_ACCESS_TOKEN")
        SpHelper.removeValueForKey("SP_KEY_USER_REFRESH_TOKEN")
        SpHelper.removeValueForKey("SP_KEY_EXPIRES_TIME")
    }

    /**
     * 检查用户登录状态，如果过期则尝试刷新。
     *
     * @param callback 登录状态结果的回调。
     */
    fun isLogin(callback: (Boolean) -> Unit) {
        // A live token answers synchronously with no request; only the refresh path calls back
        // later from the network response.
        if (getAccessToken().isNotEmpty()) {
            callback.invoke(true)
            return
        }

        val refreshToken: String = SpHelper.decodeString("SP_KEY_USER_REFRESH_TOKEN")
        if (!TextUtils.isEmpty(refreshToken)) {
            // The refresh token travels as a query parameter.
            val url: String = ApiEndpoints.REFRESH_TOKEN_URL + "?refreshToken=" + refreshToken
            OkHttpUtils.post()
                .url(url)
                .build()
                .execute(object : GenericsBeanCallback<LoginDataBean>() {
                    override fun onResponse(response: LoginDataBean, id: Int) {
                        val loginDataBean: LoginDataBean = response
                        if (loginDataBean.code == 0) {
                            // Code 0 is taken to carry data; the new expiry replaces the old one,
                            // so getAccessToken accepts the new token right away.
                            val loginData: LoginData = loginDataBean.data!!
                            SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", loginData.accessToken)
                            SpHelper.encode("SP_KEY_USER_REFRESH_TOKEN", loginData.refreshToken)
                            SpHelper.encode("SP_KEY_EXPIRES_TIME", loginData.expiresTime)

                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // 处理错误
                        callback.invoke(false)
                    }
                })
        } else {
            // With no refresh token saved, the answer is false synchronously.
            callback.invoke(false)
        }
    }

    /**
     * 从 SharedPreferences 获取访问令牌，如果令牌无效或过期，则返回空字符串。
     *
     * @return 访问令牌，如果不可用则为空字符串。
     */
    fun getAccessToken(): String {
        val accessToken: String = SpHelper.decodeString("SP_KEY_USER_ACCESS_TOKEN")
        val expiresTime: Long = SpHelper.decodeLong("SP_KEY_EXPIRES_TIME")
        val currentTime: Long = System.currentTimeMillis()

        if (TextUtils.isEmpty(accessToken)) {
            return ""
        }

        // The expiry is compared in milliseconds; with an expiry of 1000 and a current time of
        // 1001, the token is blanked. Only the access token is cleared, so the refresh token stays
        // available to isLogin.
        if (currentTime > expiresTime) {
            SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", "")
            return ""
        }

        return accessToken
    }

    /**
     * 验证给定的用户ID是否与当前登录用户的用户ID匹配。
     *
     * @param userId 要验证的用户ID。
     * @param callback 用于验证结果的回调。
     */
    fun verifyBelongYou(userId: Int, callback: Consumer<Boolean>?) {
        // A null data field compares as not equal, giving false; if the request fails,
        // fetchUserInfo never calls back, so this callback does not run either.
        fetchUserInfo { userInfo ->
            callback?.accept(userInfo.data?.id == userId)
        }
    }

    /**
     * 获取当前用户信息。
     *
     * @param callback 用于处理用户信息的回调。
     */
    fun fetchUserInfo(callback: (UserInfoBean) -> Unit) {
        OkHttpUtils.get()
            .url(ApiEndpoints.GET_USER_INFO_URL)
            .addHeader("tenant-id", "1")
            .addHeader("Authorization", getAccessToken().trim())
            .build()
            .execute(object : GenericsBeanCallback<UserInfoBean>() {
                override fun onResponse(response: UserInfoBean, id: Int) {
                    callback.invoke(response)
                }

                // On failure only a tip is shown; the callback is not invoked.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // 在这里处理请求失败的情况
                    val msg: String = e?.message ?: "获取用户信息失败"
                    Tips.show(msg)
                }
            })
    }
}
