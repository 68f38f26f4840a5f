/*
 * Serves a fixed list of already-built fragments to a ViewPager2, one page per list entry, with
 * each position mapping directly to the list index.
 */
package cn.com.garrivia.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFmAdapter(
    manager: FragmentManager,
    lifeCycle: Lifecycle,
    private val fragments: List<Fragment>
): FragmentStateAdapter(manager, lifeCycle) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size

}
