/*
 * Starts crash reporting and then each SDK the app uses, in a fixed order, from one entry point
 * that needs only a Context.
 */
package cn.com.garrivia.opensdk

import android.content.Context
import cn.com.garrivia.advertising.ylh.YLHSdk
import com.tencent.bugly.crashreport.CrashReport

object InitSdkUtils {
    fun initSDK(context: Context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)//bugly crash分析

        UmengSdk.init(context)
        QQSdk.init(context)
        WechatSdk.regToWx(context)
        YLHSdk.init(context)

    }

}
