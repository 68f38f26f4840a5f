/*
 * Builds the editor's ViewPager pages and tab titles: one StickerFragment per group, an optional
 * blank text page and a GIF editor page. It records where the text and GIF tabs fall, which
 * DiyPageChangeListener compares against on each selection. groups becomes an unmodifiable copy on
 * every showGroups. DiyStickerGroupsCallback and DiyStickerLoader set and read the loading, loaded
 * and hasGroups flags to decide when to ask for groups again.
 */
package cn.com.garrivia.ui.diy;

import androidx.fragment.app.Fragment;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builds the sticker tabs and pages of the DIY editor. */
public final class DiyEditorPager {
    // currentIndex only follows sticker pages; the text and GIF tabs do not change it.
    public int currentIndex;
    /**
     * Set by DiyStickerGroupsCallback to whether the last group list was non-empty.
     */
    public boolean hasGroups;
    /**
     * True while a group request is in flight; DiyStickerLoader starts a new request only when
     * this is false and loaded is true.
     */
    public boolean loading;
    /**
     * Set once a group request has finished, whether it succeeded or failed.
     */
    public boolean loaded;
    public GifEditorFragment gifFragment;
    /**
     * Empty until the first showGroups.
     */
    public List<StickerGroupData> groups = Collections.emptyList();
    /**
     * -1 means the tab does not exist; no ViewPager position is negative, so the listener never
     * matches it.
     */
    public int textTabIndex = -1;
    public int gifTabIndex = -1;
    public final DiyEditorActivity activity;
    public final ActivityDiyEditorBinding binding;
    public final StickerFragmentFactory factory;
    public final boolean hasTextTab;
    public final EditorActions host;

    public DiyEditorPager(DiyEditorActivity activity,
                          ActivityDiyEditorBinding binding,
                          StickerFragmentFactory factory,
                          boolean hasTextTab,
                          EditorActions host) {
        this.activity = activity;
        this.binding = binding;
        this.factory = factory;
        this.hasTextTab = hasTextTab;
        this.host = host;
        // The listener is attached once and reads the tab indexes on every selection, so it sees
        // the values from the most recent showGroups.
        binding.vpViewpager.addOnPageChangeListener(new DiyPageChangeListener(this));
    }

    /** Rebuilds the tabs and pages for the given groups. */
    public final void showGroups(List<StickerGroupData> groups) {
        // The caller's list is copied, so later changes to it do not change groups.
        this.groups = Collections.unmodifiableList(new ArrayList<>(groups));
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Ends as the index of the last group whose mode is TEXT, or -1 when there is none.
        int repeatedTextIndex = -1;
        for (int i = 0; i < this.groups.size(); i++) {
            StickerGroupData group = this.groups.get(i);
            pages.add(StickerFragment.newInstance(group));
            titles.add(group.getName());
            if (group.getMode() == StickerApplyMode.TEXT) repeatedTextIndex = i;
        }

        // Without a text tab, the GIF tab follows the last text group.
        int gifIndex = pages.size();
        // Example with groups A, B (TEXT), C: with a text tab the pages are A, B, C, text, GIF, so
        // text is at 3 and GIF at 4. Without one the GIF page goes in at 2, giving A, B, GIF, C;
        // with no TEXT group it would be 3, at the end.
        if (hasTextTab) {
            textTabIndex = pages.size();
            titles.add(activity.getString(AppResources.string.text));
            pages.add(new Fragment());
            gifIndex = pages.size();
        } else {
            textTabIndex = -1;
            if (repeatedTextIndex >= 0) gifIndex = repeatedTextIndex + 1;
        }
        gifTabIndex = gifIndex;
        gifFragment = GifEditorFragment.newInstance();
        // add at an index shifts later entries right, so titles and pages are inserted at the same
        // place to stay aligned; the text tab always precedes the GIF tab and keeps its index.
        titles.add(gifIndex, activity.getString(AppResources.string.edit_gif));
        pages.add(gifIndex, gifFragment);

        FixedFragmentPagerAdapter adapter = new FixedFragmentPagerAdapter(
                activity.getSupportFragmentManager(),
                pages,
                titles.toArray(new String[0]));
        // The adapter is set before the indicator is bound, so the indicator reads the new pages.
        binding.vpViewpager.setAdapter(adapter);
        binding.vpIndicator.setViewPager(binding.vpViewpager);
    }
}
