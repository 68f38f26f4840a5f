/*
 * Opens the search screen when a home tag is tapped, passing the tag's text as the keywords and
 * HOME_TAG as the search source.
 */
package cn.com.garrivia.ui.home;

import android.content.Intent;
import android.view.View;

import cn.com.garrivia.bean.TagsBarData;
import cn.com.garrivia.bean.enums.SearchSourceEnum;
import cn.com.garrivia.ui.search.SearchActivity;

public final class TagClickListener implements View.OnClickListener {
    final FeaturedFragment fragment;
    final TagsBarData tagItem;

    public TagClickListener(FeaturedFragment fragment, TagsBarData tagItem) {
        this.fragment = fragment;
        this.tagItem = tagItem;
    }

    @Override
    public void onClick(View v) {
        FeaturedFragment that = fragment;
        Intent intent = new Intent(that.requireActivity(), SearchActivity.class);
        // These extra keys must match the ones SearchActivity reads; the source id marks the
        // search as started from the home tag bar.
        intent.putExtra("BUNDLE_KEY_KEYWORDS", tagItem.getTag());
        intent.putExtra("BUNDLE_KEY_KEYWORDS_SOURCE",
                SearchSourceEnum.HOME_TAG.getId());
        that.startActivity(intent);
    }
}
