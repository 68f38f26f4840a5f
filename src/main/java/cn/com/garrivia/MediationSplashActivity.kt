/*
 * Shows a consent dialog until agreement is stored in preferences, then loads a mediated splash ad
 * and moves on to a target screen. Agreeing stores the flag and initializes the SDK before the
 * first ad load, while declining exits the app. Each ad load gets navigateToTarget as its
 * callback. Once the activity has been stopped, every later resume loads the ad again.
 */
package cn.com.garrivia

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.com.garrivia.advertis.GroMoreSplash
import cn.com.garrivia.ui.BaseActivity
import cn.com.garrivia.ui.home.MainActivity
import cn.com.garrivia.opensdk.InitSdkUtils
import cn.com.garrivia.ui.agreement.AgrementDialog
import cn.com.garrivia.ui.agreement.IAgreementContract
import cn.com.garrivia.utils.AppUtils
import cn.com.garrivia.utils.SpHelper

class MediationSplashActivity : AppCompatActivity(), IAgreementContract {
    private val groMoreSplash = GroMoreSplash()
    private var splashContainer: FrameLayout? = null
    private var fromStop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediation_splash)
        splashContainer = findViewById(R.id.splash_container)
        // With consent already stored, the dialog is skipped and the ad loads at once.
        if (SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")) {
            groMoreSplash.loadGroMoreSplashAd(this, splashContainer!!, this::navigateToTarget)
            return
        }
        AgrementDialog(this, this).show()
    }

    override fun agree() {
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true)
        InitSdkUtils.initSDK(this)
        groMoreSplash.loadGroMoreSplashAd(this, splashContainer!!, this::navigateToTarget)
    }

    override fun disAgree() {
        AppUtils.exitApp(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        groMoreSplash.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Only ever set to true here, so every resume after the first stop reloads the ad.
        fromStop = true
    }

    override fun onResume() {
        // Load the splash ad again when returning after the activity was stopped
        if (fromStop && SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")) groMoreSplash.loadGroMoreSplashAd(
            this,
            splashContainer!!
        ) { navigateToTarget() }
        super.onResume()
    }

    private fun navigateToTarget() {
        // Returns to the class recorded in BaseActivity.lastActivityClass, falling back to
        // MainActivity when it is null.
        var tar =
            BaseActivity.lastActivityClass ?: MainActivity::class.java
        val intent = Intent(this, tar)
        // CLEAR_TOP removes the activities above an existing instance of the target, and finish
        // then takes the splash off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
