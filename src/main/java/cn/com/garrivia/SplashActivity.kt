/*
 * Shows the launch screen and loads the splash ad only after the agreement flag
 * SP_KEY_AGREE_HOME_AGREMENT is stored through SpHelper. Without the flag, onCreate shows
 * AgrementDialog. agree then stores the flag, initialises the SDKs and loads the ad, while
 * disAgree exits the app. Once the flag is stored, onCreate loads the ad directly, and onResume
 * loads it again after any stop.
 */
package cn.com.garrivia

import E1.DecorViewPoster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.com.garrivia.advertis.ylh.YLHSplashAd
import cn.com.garrivia.opensdk.InitSdkUtils
import cn.com.garrivia.ui.agreement.AgrementDialog
import cn.com.garrivia.ui.agreement.IAgreementContract
import cn.com.garrivia.utils.AppUtils
import cn.com.garrivia.utils.SpHelper

class SplashActivity : AppCompatActivity(), IAgreementContract {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    private var splashContainer: FrameLayout? = null
    /**
     * This is set in onStop and never reset, so every onResume after the first stop checks the
     * agreement again.
     */
    private var wasStopped: Boolean = false

    private val splashAd = YLHSplashAd()

    override fun agree() {
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true)
        // SDK initialisation happens only after consent and always before the ad is loaded.
        InitSdkUtils.initSDK(this);
        splashAd.loadSplashAd(this, splashContainer!!, DecorViewPoster(this, 6))
    }

    override fun disAgree() {
        AppUtils.exitApp(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // This must be assigned before agree or any loadSplashAd call runs, because both
        // dereference it with !!.
        splashContainer = findViewById<FrameLayout>(R.id.splash_container)

        val isAgree: Boolean = SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")
        if (isAgree) {
            splashAd.loadSplashAd(this, splashContainer!!, DecorViewPoster(this, 6))
        } else {
            //显示声明对话框
            AgrementDialog(this, this).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        splashAd.onDestroy();
    }

    override fun onResume() {
        if (wasStopped) {
            val isAgree = SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")
            if (isAgree) {
                splashAd.loadSplashAd(this, splashContainer!!, DecorViewPoster(this, 6))
            }
        }

        super.onResume()
    }

    /** Leaves the splash for the given screen. */
    fun navigateTo(target: Class<out Activity?>) {
        startActivity(Intent(this, target))
        // Finishing the activity keeps the splash screen from being returned to with Back.
        finish()
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }
}
