/*
 * Moves the main activity's ViewPager2 to the tapped tab's position without animation; reselecting
 * or leaving a tab does nothing.
 */
package cn.com.garrivia.ui.home

import com.ashokvarma.bottomnavigation.BottomNavigationBar

class TabSelectedListener(private val activity: MainActivity) :
    BottomNavigationBar.OnTabSelectedListener {

    override fun onTabReselected(position: Int) {
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabSelected(position: Int) {
        activity.binding.viewPager2.setCurrentItem(position, false)
    }
}
