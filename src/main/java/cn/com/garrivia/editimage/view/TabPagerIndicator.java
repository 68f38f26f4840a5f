/*
 * Keeps one TextView per adapter page in a horizontal row and rebuilds them all when the pager
 * gets a new adapter or the adapter reports a change. A page selection recolours every tab and
 * scrolls the chosen one into view. A tap sets the pager's current item, which leads back to that
 * same selection path.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tab titles for a ViewPager: shows the adapter's page titles, highlights the current page
 * and moves the pager to a tapped tab.
 */
public class TabPagerIndicator extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.rgb(235, 195, 67);
    private static final int NORMAL_COLOR = Color.DKGRAY;

    /**
     * The scroll view's only child; tabs are added in page order, so child indices match page
     * positions.
     */
    private final LinearLayout tabs;
    private ViewPager viewPager;

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Listeners are added, not replaced, so a repeated setViewPager leaves earlier
        // registrations in place.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        pager.addOnAdapterChangeListener((p, oldAdapter, newAdapter) -> notifyDataSetChanged());
        PagerAdapter adapter = pager.getAdapter();
        // Only the adapter present now gets a data observer; a later adapter triggers a rebuild
        // through the adapter-change listener only.
        if (adapter != null) {
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title falls back to the 1-based page number, e.g. page 0 shows 1.
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The new tabs start with default colours, so the current page is highlighted right away.
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        // An out-of-range position still clears all highlights but skips scrolling.
        if (position >= 0 && position < tabs.getChildCount()) {
            TextView current = (TextView) tabs.getChildAt(position);
            // Posted so it runs after layout, when getLeft is valid; the tab ends up a third of
            // the view's width from the left edge, clamped at 0.
            post(() -> smoothScrollTo(Math.max(0, current.getLeft() - getWidth() / 3), 0));
        }
    }
}
