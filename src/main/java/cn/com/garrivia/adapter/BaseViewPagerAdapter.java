package cn.com.garrivia.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivia.editimage.adapter.SimpleFragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with tab titles. The list is kept, not copied, so fragments added to it
 * later are paged too.
 */
public class BaseViewPagerAdapter extends SimpleFragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final String[] titles;

    public BaseViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : null;
    }
}
