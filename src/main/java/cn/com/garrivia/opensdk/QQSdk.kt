/*
 * Keeps an app id constant and, after init, the application context; the setter is private, so
 * only init assigns it.
 */
package cn.com.garrivia.opensdk

import android.content.Context

/**
 * Stand-in for the QQ open SDK wrapper: the sign-in SDK is not bundled; init keeps the app id
 * and the application context for the login screen.
 */
object QQSdk {
    const val APP_ID = "YOUR_QQ_APP_ID"

    var appContext: Context? = null
        private set

    fun init(context: Context) {
        // Keeping the application context rather than the one passed in means no activity is held
        // by this singleton.
        appContext = context.applicationContext
    }
}
