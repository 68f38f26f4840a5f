/*
 * Sticker poster panel that holds three TexturesFragment pages (poster, body and expression
 * groups) in a ViewPager with a tab indicator. Each page is created with this fragment as its
 * ITexturesContract callback. When a page calls addPoster, the bitmap is wrapped in a type "1"
 * Sticker carrying the url and, when positive, the paster id, and it is added to
 * activity.mainImage right away. onShow switches the editor to mode 1, advances bannerFlipper and
 * raises the gallery; backToMain and applyImage return to mode 0, page 0 and the previous banner
 * view.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter;
import cn.com.garrivia.bean.TexturesGroupEnum;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.ui.textures.ITexturesContract;
import cn.com.garrivia.ui.textures.TexturesFragment;
import cn.com.garrivia.editimage.view.TabPagerIndicator;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 贴纸海报界面
 */
public class PosterFragment extends BaseEditFragment implements ITexturesContract {

    /** 后台单线程执行器 */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Tab labels from poster_titles, matched by position with fragments.
     */
    public String[] titles;
    public View rootView;
    public View backToMenu;
    public View applyPoster;
    public ViewPager viewPager;

    /**
     * List order fixes the tab order: poster, body, expression.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public static PosterFragment newInstance() {
        PosterFragment fragment = new PosterFragment();
        return fragment;
    }

    /**
     * 向 mainImage 注入一个新的 Poster 贴纸。
     */
    @Override
    public void addPoster(@NonNull Bitmap nearbyPosterBitmap, @Nullable String url, TexturesGroupEnum type, @Nullable Long pasterId) {
        // Type "1" distinguishes these stickers from the "0" type checked elsewhere.
        Sticker sticker = new Sticker(getContext(), nearbyPosterBitmap, "1");
        sticker.setFullUrl(url);
        // A null, zero or negative id leaves the sticker's paster id unset.
        if (pasterId != null && pasterId > 0) {
            sticker.setPasterId(pasterId);
        }
        activity.mainImage.addSticker(sticker, false, 1.0f);
    }

    @Override
    public void addText(@NonNull String text) {
        // 不需要实现
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles and pages are prepared here, before initView hands them to the adapter.
        titles = getResources().getStringArray(R.array.poster_titles);

        TexturesFragment posterFragment = TexturesFragment.Companion.newInstance(TexturesGroupEnum.TEXTURES_TYPE_POSTER.getId(), this);
        TexturesFragment bodyFragment = TexturesFragment.Companion.newInstance(TexturesGroupEnum.TEXTURES_TYPE_BODY.getId(), this);
        TexturesFragment expressionFragment = TexturesFragment.Companion.newInstance(TexturesGroupEnum.TEXTURES_TYPE_EXPRESSION.getId(), this);

        fragments.add(posterFragment);
        fragments.add(bodyFragment);
        fragments.add(expressionFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_esit_image_posters, container,
                false);
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        /** 操作按钮 */
        backToMenu = rootView.findViewById(R.id.cancel_poster);
        applyPoster = rootView.findViewById(R.id.apply_poster);
        backToMenu.setOnClickListener(new PosterFirstClickListener(this));

        applyPoster.setOnClickListener(new PosterSecondClickListener(this));

        
        /** 贴纸海报分类Tab */
        viewPager = rootView.findViewById(R.id.bottom_vp);
        // Uses the child fragment manager, so the pages live inside this fragment.
        FixedFragmentPagerAdapter adapter = new FixedFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        TabPagerIndicator indicator = rootView.findViewById(R.id.bottom_ti);

        indicator.setViewPager(viewPager);

    }

    /**
     * 贴纸海报界面
     */
    @Override
    public void onShow() {
        // If no editing activity can be resolved, the panel is not shown.
        try { ensureEditActivity(); } catch (Throwable ignored) {}
        if (activity == null) return;
        /** 当前页，显示海报视图 */
        activity.setFragmentMode(1);
        
        /** ViewAnimator 轮播图，显示海报图层 */
        try { if (activity.bannerFlipper != null) activity.bannerFlipper.showNext(); } catch (Throwable ignored) {}

        // Tall gallery while picking; backToMain shrinks it again.
        highBottomGallery();
    }

    @Override
    public void backToMain() {
        try { ensureEditActivity(); } catch (Throwable ignored) {}
        // Same guard as onShow, so returning without an activity is a no-op.
        if (activity == null) return;
        /** 回到主模式 */
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        
        /** ViewAnimator 轮播图，切回上一视图 */
        try { if (activity.bannerFlipper != null) activity.bannerFlipper.showPrevious(); } catch (Throwable ignored) {}

        shortBottomGallery();
    }

    @Override
    public void applyImage() {
        // Stickers are already added when picked, so applying only closes the panel.
        backToMain();
    }
}
