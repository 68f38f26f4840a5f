/*
 * Singleton that keeps an app id and, once regToWx runs, the application context; the setter is
 * private, so only regToWx assigns it.
 */
package cn.com.garrivia.opensdk

import android.content.Context

/**
 * Stand-in for the WeChat open SDK wrapper: the sign-in SDK is not bundled; registering keeps
 * the app id and the application context for the login and share screens.
 */
object WechatSdk {
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    var appContext: Context? = null
        private set

    fun regToWx(context: Context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not retained.
        appContext = context.applicationContext
    }
}
