/*
 * Shows fragments as ViewPager pages, batching every add, attach, detach and max-lifecycle change
 * into one pending transaction. instantiateItem, destroyItem and setPrimaryItem each open that
 * transaction only if none is pending, and finishUpdate commits it synchronously and clears it.
 * Each page's fragment is tagged from the container id and item id, so a detached page is found
 * again by tag and reattached instead of being rebuilt. Only the primary page may reach RESUMED
 * and show its menu, while every other page is held at STARTED. Subclasses supply new fragments
 * through getItem.
 */
package cn.com.garrivia.editimage.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

public abstract class SimpleFragmentPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by the page callbacks; it is null between updates, and each
     * callback creates it on first need.
     */
    public FragmentTransaction mCurTransaction;
    /**
     * The fragment last made primary; it is null until the first setPrimaryItem call.
     */
    public Fragment mCurrentPrimaryItem;

    public SimpleFragmentPagerAdapter(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * The id goes into the fragment tag, so with this default a stored fragment is tied to its
     * position.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }

        // Detach instead of remove, so the fragment stays in the manager with its state and can be
        // reattached by its tag later.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now means the pages exist before the pager lays them out, and allowing
            // state loss keeps the commit from throwing after the host has saved its state.
            mCurTransaction.commitNowAllowingStateLoss();
            // Cleared so the next update batch starts a fresh transaction.
            mCurTransaction = null;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Tag format matches FragmentPagerAdapter's, so existing fragments are reused.
        String tag = "android:switcher:" + container.getId() + ":" + itemId;
        // For example, container id 12 and item id 3 give the tag "android:switcher:12:3".
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }

        // A new or reattached page that is not primary gets a hidden menu and is capped at STARTED
        // until setPrimaryItem raises it.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's view belongs to its fragment only when it is the exact view that fragment
        // created.
        return ((Fragment) object).getView() == view;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // With null here and an empty restoreState, the adapter keeps no state of its own across
        // recreation.
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Returning early avoids opening a transaction when the primary page has not changed.
        if (fragment == mCurrentPrimaryItem) return;

        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }

        // The old primary is demoted to STARTED with its menu hidden before the new one is raised.
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setMenuVisibility(false);
            mCurTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
        }

        fragment.setMenuVisibility(true);
        mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        mCurTransaction.setPrimaryNavigationFragment(fragment);
        // Recorded only after the transaction steps are queued, so the next call compares against
        // this fragment.
        mCurrentPrimaryItem = fragment;
    }
}
