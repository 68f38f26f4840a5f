/*
 * Connects the grid's load-more footer to TemplateFragment. Loading is allowed only while the view
 * exists and no content request is pending, and both reaching the end and retrying call
 * loadContent.
 */
package cn.com.garrivia.ui.template;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class TemplateFragmentTrailingListener implements TrailingLoadStateAdapter.OnTrailingListener {
    public final TemplateFragment fragment;

    public TemplateFragmentTrailingListener(TemplateFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final boolean isAllowLoading() {
        TemplateFragment owner = fragment;
        return owner.binding != null && owner.contentRequest == null;
    }

    @Override
    public final void onLoad() {
        fragment.loadContent();
    }

    @Override
    public final void onFailRetry() {
        fragment.loadContent();
    }
}
