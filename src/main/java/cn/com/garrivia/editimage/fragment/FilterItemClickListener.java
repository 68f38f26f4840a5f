/*
 * Handles a tap on a filter thumbnail by moving the selection highlight to it, storing its index
 * as the fragment's filter type and re-rendering the frame.
 */
package cn.com.garrivia.editimage.fragment;

import android.view.View;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public FilterItemClickListener(FilterFragment filterFragment) {
        fragment = filterFragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // The filter index travels in the view tag, and a view without an Integer tag is ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        int filterIndex = (Integer) tag;
        FilterFragment filterFragment = fragment;
        View currentView = filterFragment.selectedFilterView;
        // A repeat tap on the thumbnail that is already selected returns early, so the same filter
        // is not applied again.
        if (view == currentView) {
            return;
        }
        if (currentView != null) {
            currentView.setSelected(false);
        }
        view.setSelected(true);
        filterFragment.selectedFilterView = view;
        filterFragment.filterType = filterIndex;
        filterFragment.applyFilterToFrame();
    }
}
