/*
 * Hosts the two main pages, home and mine, in a ViewPager2 that only the bottom navigation bar can
 * move. On recreation, onCreate first removes the restored fragments and initialises the SDK if
 * the agreement flag is stored. It then styles the status bar, inflates the binding, builds the
 * tab bar and attaches the pager adapter. TabSelectedListener reads the public binding to switch
 * pages, so binding must be assigned before that listener is attached. A back-press callback needs
 * two presses within two seconds before it sends the task to the background.
 */
package cn.com.garrivia.ui.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import cn.com.garrivia.R
import cn.com.garrivia.adapter.ViewPagerFmAdapter
import cn.com.garrivia.databinding.ActivityMainBinding
import cn.com.garrivia.opensdk.InitSdkUtils
import cn.com.garrivia.ui.make.MakeExpressionActivity
import cn.com.garrivia.ui.mine.MineFragment
import cn.com.garrivia.utils.SpHelper

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem

class MainActivity : AppCompatActivity() {
    
    lateinit var binding: ActivityMainBinding
    
    /**
     * Time in milliseconds of the last back press that showed the hint; starting at 0 makes the
     * first press always show it.
     */
    private var lastBackPressTime = 0L
    
    companion object {
        private const val HOME_TAB_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, every fragment the manager restored is removed synchronously with
        // commitNow, before the adapter below is attached, so only the instances created in this
        // call are hosted.
        if (savedInstanceState != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val fragments = fragmentManager.fragments
            fragments.forEach {
                transaction.remove(it)
            }
            transaction.commitNow()
            // On this path the SDK is initialised only when the agreement flag is stored as true.
            val isAgree = SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")
            if (isAgree) {
                InitSdkUtils.initSDK(this)
            }
        }
        // These flags let content lay out behind the status bar, which is then given a solid
        // colour.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.parseColor("#Ffdf00")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cdMakeDiy.setOnClickListener {
            startActivity(Intent(this, MakeExpressionActivity::class.java))
        }
        val bottomBar = binding.bottomBar
        bottomBar.setMode(BottomNavigationBar.MODE_FIXED)
        bottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        bottomBar.addItem(
            BottomNavigationItem(
                R.drawable.ic_expression_selected,
                getString(R.string.tab_menu_home)
            ).setActiveColorResource(R.color.tab_menu_color_selected)
                .setInactiveIconResource(
                    R.drawable.ic_expression_normal
                )
        )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_mine_selected,
                    getString(R.string.tab_menu_mine)
                )
                    .setActiveColorResource(R.color.tab_menu_color_selected)
                    .setInactiveIconResource(R.drawable.ic_mine_normal)
            )
            .setFirstSelectedPosition(HOME_TAB_POSITION)
            .initialise()
        // List order must match the tab items, position 0 home and 1 mine, because the tab
        // listener passes positions straight to the pager.
        val fragments: ArrayList<Fragment> = arrayListOf(HomeFragment(), MineFragment())
        // Swiping is disabled, so pages change only through the tab bar; pager state saving is
        // also off, in line with the fragment removal above.
        binding.viewPager2.isUserInputEnabled = false
        binding.viewPager2.isSaveEnabled = false
        binding.viewPager2.adapter = ViewPagerFmAdapter(supportFragmentManager, lifecycle, fragments)
        // Keeps all pages (here 2) alive off screen, so switching tabs does not recreate them.
        binding.viewPager2.offscreenPageLimit = fragments.size
        binding.bottomBar.setTabSelectedListener(TabSelectedListener(this))
        binding.viewPager2.post {
        }
        
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.i("Sticker_Tag", "MainActivity handleOnBackPressed")
                // Example: last is 0, press at 10000 gives 10000 > 2000, so the hint shows and
                // last becomes 10000; a press at 11500 gives 1500, not over 2000, so the task
                // moves back. A gap of exactly 2000 also counts as a second press.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis()
                    Toast.makeText(this@MainActivity, getString(R.string.back_run_later), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                // A second press inside the window sends the task to the background instead of
                // finishing the activity.
                moveTaskToBack(true)
            }
        })
    }

}
