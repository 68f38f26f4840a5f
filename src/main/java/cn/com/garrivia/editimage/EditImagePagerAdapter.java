/*
 * Supplies pages for a 12-position fragment pager: the activity decides the tool page for each
 * position, and only positions it leaves empty get a lazily built main menu fragment.
 */
package cn.com.garrivia.editimage;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivia.editimage.adapter.SimpleFragmentPagerAdapter;
import cn.com.garrivia.editimage.fragment.MainMenuFragment;

/**
 * 工具页适配器：没有对应工具页时以主菜单页占位
 */
public final class EditImagePagerAdapter extends SimpleFragmentPagerAdapter {
    /**
     * Placeholder fragments keyed by position; each is created once and then reused for the
     * adapter's lifetime.
     */
    public final SparseArray fragments = new SparseArray();
    public final EditImageActivity activity;

    public EditImagePagerAdapter(EditImageActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        EditImageActivity imageActivity = activity;
        Fragment toolFragment = EditImageActivity.forwardGetToolFragment(imageActivity, position);
        if (toolFragment == null) {
            SparseArray sparseArray = fragments;
            // Creating a placeholder only when none exists keeps repeated getItem calls for one
            // position returning the same instance.
            if (sparseArray.get(position) == null) {
                sparseArray.put(position, MainMenuFragment.newInstance());
            }
            toolFragment = (Fragment) sparseArray.get(position);
        }
        return toolFragment;
    }

    @Override
    public int getCount() {
        // 工具页数量为12
        return 12;
    }
}
