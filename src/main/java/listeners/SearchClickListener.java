/*
 * Opens the search screen from the home page's search box. The text shown as the box's hint at
 * click time is passed under BUNDLE_KEY_DEFAULT_KEYWORDS, so search starts from whatever hint is
 * on screen then.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import cn.com.garrivia.constant.Constant;
import cn.com.garrivia.databinding.FragmentHomeBinding;
import cn.com.garrivia.ui.home.HomeFragment;
import cn.com.garrivia.ui.search.SearchActivity;

/**
 * Home search box (kind 1): opens search, handing on the box's hint as the default keywords.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;
    public final FragmentHomeBinding binding;

    public SearchClickListener(int kind, HomeFragment fragment, FragmentHomeBinding binding) {
        this.kind = kind;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireActivity(), SearchActivity.class);
        // toString copies the hint's current text, so later hint changes do not reach the opened
        // screen.
        intent.putExtra(Constant.BUNDLE_KEY_DEFAULT_KEYWORDS, binding.tvSearchHint.getText().toString());
        fragment.startActivity(intent);
    }
}
