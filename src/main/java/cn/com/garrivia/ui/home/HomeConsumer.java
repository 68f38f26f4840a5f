/*
 * Rebuilds IndexFragment's tag bar from a TagsBarBean. Each tag becomes a padded TextView on a tag
 * background, and tapping it opens SearchActivity with the tag under Constant.BUNDLE_KEY_KEYWORDS.
 */
package cn.com.garrivia.ui.home;

import android.content.Intent;
import android.widget.TextView;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TagsBarBean;
import cn.com.garrivia.bean.TagsBarData;
import cn.com.garrivia.constant.Constant;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.ui.search.SearchActivity;

import java.util.function.Consumer;

/**
 * Home data handed to IndexFragment; kind 6 fills its tag bar, each tag opening search for its
 * word.
 */
final class HomeConsumer implements Consumer<Object> {
    final int kind;
    final IndexFragment fragment;

    HomeConsumer(int kind, IndexFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object data) {
        // A null container or null data leaves the bar as it is.
        if (fragment.tagsContainer == null || data == null) {
            return;
        }
        // Clearing first means a repeated delivery replaces the tags instead of appending
        // duplicates.
        fragment.tagsContainer.removeAllViews();
        // The data is cast without a check, so only a TagsBarBean may be passed here.
        for (TagsBarData tag : ((TagsBarBean) data).getList()) {
            TextView view = new TextView(fragment.requireContext());
            view.setText(tag.getTag());
            // 10 dp left and right and 2 dp top and bottom, converted to px by DisplayUtil.
            view.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(2), DisplayUtil.dp2px(10), DisplayUtil.dp2px(2));
            view.setBackgroundResource(AppResources.drawable.search_tag_background);
            view.setOnClickListener(v -> fragment.startActivity(new Intent(fragment.requireContext(), SearchActivity.class)
                    .putExtra(Constant.BUNDLE_KEY_KEYWORDS, tag.getTag())));
            fragment.tagsContainer.addView(view);
        }
    }
}
