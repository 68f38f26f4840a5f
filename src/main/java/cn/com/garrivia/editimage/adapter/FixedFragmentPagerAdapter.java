package cn.com.garrivia.editimage.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.List;

/**
 * 固定 Fragment + 固定标题的 {@link SimpleFragmentPagerAdapter} 实现。
 * <p>
 * 构造时一次性传入 Fragment 列表与标题数组；标题数组长度小于 fragments 长度时，未覆盖的 position
 * 返回 null。
 */
public final class FixedFragmentPagerAdapter extends SimpleFragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final String[] titles;

    /**
     * 构造器。
     *
     * @param fragmentManager 宿主 FragmentManager
     * @param fragments       固定 Fragment 列表，传 null 退化为空 List
     * @param titles          标题数组，传 null 退化为空数组；保存的是副本
     */
    public FixedFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        // A null fragments list becomes an empty list, so getCount returns 0 instead of throwing.
        this.fragments = fragments == null ? Collections.<Fragment>emptyList() : fragments;
        // The titles array is cloned so later changes to the caller's array do not change the
        // titles shown.
        this.titles = titles == null ? new String[0] : titles.clone();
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
        // A position beyond the titles array gets a null title rather than an index error.
        return position < titles.length ? titles[position] : null;
    }
}
