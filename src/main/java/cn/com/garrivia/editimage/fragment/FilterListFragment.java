/*
 * Builds the filter picker panel: a row of thumbnails, one per entry of the filter_names array,
 * where item 0 shows the source bitmap unchanged and the rest are rendered by FilterThumbnailTask
 * on a single-thread executor. loadFilterThumbnails picks the target. Inside GifEditActivity that
 * is the current GIF frame (frame mode) or a focused sticker whose type is not "0"; otherwise it
 * is a sticker of the plain editor. It records the target's entry filter in initialFilterType and
 * copies its bitmap. applyFrameFilter pushes filterType to the target, first noting each touched
 * frame's old filter in frameFilterTypes. Cancel restores those values and initialFilterType, ok
 * only clears the record, and both then return to the main mode.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.gif.GifEditActivity;
import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.utils.DisplayUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图像滤镜处理界面
 */
public class FilterListFragment extends BaseEditFragment implements OnClickListener {
    /**
     * Parent of the generated filter items; emptied and refilled on every loadFilterThumbnails
     * call.
     */
    public LinearLayout filterContainer;
    public View cancel;
    public View ok;
    public String[] filterNames;
    public View rootView;
    /**
     * Item whose index equals filterType after the last rebuild, or null when the list was cleared
     * or nothing matched.
     */
    public View selectedItem;
    /**
     * Mutable ARGB_8888 copy of the source bitmap, shared by every thumbnail task and shown
     * directly by item 0; handed to BitmapReaper before the next rebuild replaces it.
     */
    public Bitmap originalBitmap;
    /**
     * Second copy made together with originalBitmap and released the same way on each rebuild.
     */
    public Bitmap previewBitmap;
    /**
     * Sticker that receives the filter outside GifEditActivity; in GIF frame mode it is the main
     * sticker and only serves as a bitmap fallback.
     */
    public Sticker currentSticker;
    /**
     * 滤镜视图的id，
     * item_view_id
     * item_pic_id
     * item_text_id
     */
    public final int[][] thumbnailIds = new int[][]{
            {R.id.item_choose_filter_natural, R.id.image_choose_filter_natural, R.id.text_choose_filter_natural},
            {R.id.item_choose_filter_black_white, R.id.image_choose_filter_black_white, R.id.text_choose_filter_black_white},
            {R.id.item_choose_filter_emerald, R.id.image_choose_filter_emerald, R.id.text_choose_filter_emerald},
            {R.id.item_choose_filter_evergreen, R.id.image_choose_filter_evergreen, R.id.text_choose_filter_evergreen},
            {R.id.item_choose_filter_fair, R.id.image_choose_filter_fair, R.id.text_choose_filter_fair},
            {R.id.item_choose_filter_gentle, R.id.image_choose_filter_gentle, R.id.text_choose_filter_gentle},
            {R.id.item_choose_filter_faded_jeans, R.id.image_choose_filter_faded_jeans, R.id.text_choose_filter_faded_jeans},
            {R.id.item_choose_filter_lameraque, R.id.image_choose_filter_lameraque, R.id.text_choose_filter_lameraque},
            {R.id.item_choose_filter_coral, R.id.image_choose_filter_coral, R.id.text_choose_filter_coral},
            {R.id.item_choose_filter_mascot, R.id.image_choose_filter_mascot, R.id.text_choose_filter_mascot},
            {R.id.item_choose_filter_mint, R.id.image_choose_filter_mint, R.id.text_choose_filter_mint},
            {R.id.item_choose_filter_comic, R.id.image_choose_filter_comic, R.id.text_choose_filter_comic},
            {R.id.item_choose_filter_pixel, R.id.image_choose_filter_pixel, R.id.text_choose_filter_pixel}
    };

    /**
     * Currently chosen filter index, clamped by loadFilterThumbnails to 0..thumbnailIds.length -
     * 1, i.e. 0..12 for the 13 id rows.
     */
    public int filterType = 0;
    public int initialFilterType = 0; // 进入时的滤镜状态，用于取消时还原
    /** GIF 模式：true=作用于 GIF 当前帧；false=作用于选中贴纸 */
    public boolean useFrameMode = true;
    /** 非帧模式下正在编辑的贴纸（与选中贴纸一致） */
    public Sticker stickerTarget = null;
    /** 帧模式下，记录本次操作涉及到的帧及其原始滤镜类型，用于还原 */
    public final SparseIntArray frameFilterTypes = new SparseIntArray();
    /** 滤镜缩略图生成线程池 */
    public final ExecutorService filterThumbnailExecutor = Executors.newSingleThreadExecutor();
    /** 缩略图加载版本号：每次重载都会自增，用于识别过期的异步任务 */
    public int filterLoadGeneration = 0;
    /**
     * Acts only while bottomGallery shows page 2, this panel. If the new focus keeps the same mode
     * and target, nothing happens. Otherwise the old target is put back to initialFilterType, the
     * thumbnails are rebuilt for the new target without resetting filterType, and that filterType
     * is applied to it. Example: filter 3 chosen on a frame, then a non-"0" sticker gets focus:
     * the frame returns to its entry filter and the sticker receives filter 3.
     */
    @Override
    public void onFocusStickerChanged(Sticker sticker) {
        if (activity == null) {
            ensureEditActivity();
        }
        if (activity == null || rootView == null || activity.bottomGallery == null) return;
        if (activity.bottomGallery.getCurrentItem() != 2) return;
        if (activity instanceof GifEditActivity) {
            // A null focus or a sticker of type "0" counts as the GIF frame itself.
            boolean isGif = sticker == null || "0".equals(sticker.getStickerType());
            final Sticker targetSticker = isGif ? null : sticker;
            boolean sameFrameMode = useFrameMode && isGif;
            boolean sameStickerMode = !useFrameMode && !isGif && stickerTarget == targetSticker;
            if (sameFrameMode || sameStickerMode) return;
            
            GifEditActivity gifActivity = (GifEditActivity) activity;
            try {
                // The revert has to happen before the rebuild, because loadFilterThumbnails
                // overwrites initialFilterType with the new target's own value.
                if (!useFrameMode && stickerTarget != null) {
                    stickerTarget.setFilter(initialFilterType);
                } else {
                    gifActivity.setCurrentFrameFilterType(initialFilterType);
                }
            } catch (Throwable ignored) {}
            
            try {
                loadFilterThumbnails(false, sticker);
                applyFrameFilter();
            } catch (Throwable ignored) {}
        } else {
            // Outside the GIF editor a null focus falls back to the main sticker; refocusing the
            // sticker already bound is ignored, so its preview filter is kept.
            Sticker target = sticker;
            if (target == null) {
                target = activity.mainImage != null ? activity.mainImage.getMainSticker() : null;
            }
            if (target == null || currentSticker == target) return;
            
            if (currentSticker != null) {
                try { currentSticker.setFilter(initialFilterType); } catch (Throwable ignored) {}
            }
            
            try {
                loadFilterThumbnails(false, target);
                applyFrameFilter();
            } catch (Throwable ignored) {}
        }
    }

    /** GIF 帧切换时，若未选中非 GIF 贴纸则按新帧重新生成缩略图 */
    @Override
    public void onFrameChanged(int frameIndex) {
        if (activity == null) {
            ensureEditActivity();
        }
        if (activity == null || rootView == null || activity.bottomGallery == null) return;
        if (activity.bottomGallery.getCurrentItem() != 2) return;
        if (!(activity instanceof GifEditActivity)) return;
        // A focused sticker whose type is not "0" keeps the panel bound to that sticker, so a
        // frame change leaves its thumbnails alone.
        try {
            Sticker focusSticker = StickerManager.getInstance().getFocusStick();
            if (focusSticker != null && !"0".equals(focusSticker.getStickerType())) return;
        } catch (Throwable ignored) {}
        try {
            // true makes filterType follow the new frame's stored filter.
            loadFilterThumbnails(true, null);
        } catch (Throwable ignored) {}
    }

    public static FilterListFragment newInstance() {
        return new FilterListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 应用当前帧滤镜（需在UI线程调用） */
    public final void applyFrameFilter() {
        try {
            if (!(activity instanceof GifEditActivity)) {
                if (currentSticker != null) currentSticker.setFilter(filterType);
                return;
            }
            GifEditActivity gifEditActivity = (GifEditActivity) activity;
            if (!useFrameMode && stickerTarget != null) {
                stickerTarget.setFilter(filterType);
                return;
            }
            try {
                // A frame's filter is recorded only on its first change in this session, so later
                // picks keep the real original for cancel. Example: frame 4 starts at 0, the user
                // picks 2 then 5: the entry stays 4→0.
                int idx = -1;
                try {
                    GifFrameManager fm = GifEditActivity.getFrameManager();
                    idx = fm != null ? fm.getCurrentFrameIndex() : -1;
                } catch (Throwable ignored) {}
                if (idx >= 0) {
                    try {
                        if (frameFilterTypes.indexOfKey(idx) < 0) {
                            frameFilterTypes.put(idx, gifEditActivity.getCurrentFrameFilterType());
                        }
                    } catch (Throwable ignored) {}
                }
            } catch (Throwable ignored) {}
            // Applied even when the frame index is unknown (-1), in which case no revert entry
            // exists for it.
            gifEditActivity.setCurrentFrameFilterType(filterType);
        } catch (Throwable ignored) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_image_filter, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 初始化底层视图 */
        ok = rootView.findViewById(R.id.ok);
        cancel = rootView.findViewById(R.id.cancel);
        filterContainer = rootView.findViewById(R.id.fl_container);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // First build once the views exist; true starts the selection at the target's own filter.
        loadFilterThumbnails(true, null);
    }

    /** 重新生成滤镜缩略图，focusSticker 为 null 时使用 StickerManager 的焦点贴纸 */
    public final void loadFilterThumbnails(boolean resetFilterType, Sticker focusSticker) {
        filterNames = getResources().getStringArray(R.array.filter_names);
        if (filterNames == null) return;
        /** 每次重载缩略图前递增版本号，废弃之前未执行完的滤镜任务 */
        final int generation = ++filterLoadGeneration;
        // Old items are dropped before any early return below, so a failed rebuild leaves an empty
        // row rather than stale thumbnails.
        filterContainer.removeAllViews();
        /** 清空选中项并回收上一次原图与预览图的位图资源 */
        selectedItem = null;
        try {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                BitmapReaper.enqueue(originalBitmap);
            }
        } catch (Throwable ignored) {}
        try {
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                BitmapReaper.enqueue(previewBitmap);
            }
        } catch (Throwable ignored) {}
        originalBitmap = null;
        previewBitmap = null;
        
        // In the GIF editor, a focused sticker whose type is not "0" switches to sticker mode;
        // anything else selects frame mode, taking the entry filter from the current frame.
        if (activity instanceof GifEditActivity) {
            GifEditActivity gifActivity = (GifEditActivity) activity;
            Sticker stickerToProcess = focusSticker;
            if (stickerToProcess == null) {
                try {
                    stickerToProcess = StickerManager.getInstance().getFocusStick();
                } catch (Throwable ignored) {}
            }
            if (stickerToProcess != null && !"0".equals(stickerToProcess.getStickerType())) {
                useFrameMode = false;
                stickerTarget = stickerToProcess;
                currentSticker = stickerToProcess;
                initialFilterType = stickerToProcess.getFilterType();
            } else {
                useFrameMode = true;
                stickerTarget = null;
                currentSticker = activity.mainImage != null ? activity.mainImage.getMainSticker() : null;
                if (currentSticker == null) currentSticker = stickerToProcess;
                initialFilterType = gifActivity.getCurrentFrameFilterType();
            }
        } else {
            // Plain editor lookup order: the argument, then StickerManager's focus, then the main
            // sticker; with none, the row stays empty.
            currentSticker = focusSticker;
            if (currentSticker == null) {
                currentSticker = StickerManager.getInstance().getFocusStick();
            }
            if (currentSticker == null) {
                currentSticker = activity.mainImage != null ? activity.mainImage.getMainSticker() : null;
            }
            if (currentSticker == null) return;
            initialFilterType = currentSticker.getFilterType();
        }
        
        // false keeps the user's previous choice, which is how a chosen filter carries over to a
        // newly focused target.
        if (resetFilterType) {
            filterType = initialFilterType;
        }
        // Clamps so that the selection test below always hits a valid row. Example: a stored 20
        // becomes 12.
        if (filterType < 0) filterType = 0;
        if (filterType >= thumbnailIds.length) filterType = thumbnailIds.length - 1;
        
        Bitmap srcImage = null;
        // Frame mode previews the current frame's bitmap; otherwise, or if no frame is available,
        // the sticker's opaque original, then its current bitmap.
        if (activity instanceof GifEditActivity && useFrameMode) {
            try {
                GifFrameManager fm = GifEditActivity.getFrameManager();
                GifFrame cf = fm != null ? fm.getCurrentFrame() : null;
                srcImage = cf != null ? cf.getFrameBitmap() : null;
            } catch (Throwable ignored) {}
        }
        
        if (srcImage == null) {
            if (currentSticker == null) {
                return;
            }
            try { srcImage = currentSticker.getOriginalOpaqueBitmap(); } catch (Throwable ignored) {}
            if (srcImage == null) {
                try { srcImage = currentSticker.getCurrentBitmap(); } catch (Throwable ignored) {}
            }
        }

        // No usable source leaves the row empty and both bitmap fields null.
        if (srcImage == null || srcImage.isRecycled()) {
            return;
        }
        // 复制源图作为原图与预览图
        originalBitmap = Bitmap.createBitmap(srcImage.copy(Bitmap.Config.ARGB_8888, true));
        previewBitmap = Bitmap.createBitmap(srcImage.copy(Bitmap.Config.ARGB_8888, true));

        final Bitmap srcBitmap = originalBitmap;
        // Thumbnail images are 40dp high inside 37dp-wide views and 45dp-wide items with 3dp side
        // margins.
        int thumbSizeDp = 40;
        int thumbSizePx = DisplayUtil.INSTANCE.dp2px(thumbSizeDp); // 缩略图原图高度dp
        // The loop runs over filterNames but indexes thumbnailIds, so filter_names must not hold
        // more than 13 entries.
        for (int i = 0; i < filterNames.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setId(thumbnailIds[i][0]);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setBackgroundResource(R.drawable.filter_item_bg);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new LayoutParams(DisplayUtil.INSTANCE.dp2px(45), ViewGroup.LayoutParams.WRAP_CONTENT));
            int pp4 = DisplayUtil.INSTANCE.dp2px(4);
            int pvb = DisplayUtil.INSTANCE.dp2px(2);
            item.setPadding(pp4, pp4, pp4, pvb);
            MarginLayoutParams mItemLp = (MarginLayoutParams) item.getLayoutParams();
            int mSpacing = DisplayUtil.INSTANCE.dp2px(3);
            mItemLp.setMarginStart(mSpacing);
            mItemLp.setMarginEnd(mSpacing);
            item.setLayoutParams(mItemLp);
            ImageView iv = new ImageView(getContext());
            iv.setId(thumbnailIds[i][1]);
            iv.setScaleType(ScaleType.FIT_CENTER);
            iv.setLayoutParams(new LayoutParams(DisplayUtil.INSTANCE.dp2px(37), thumbSizePx)); // 固定宽高
            // Each task gets the generation of this rebuild, so its result can be matched against
            // filterLoadGeneration after a newer rebuild.
            if (i > 0) {
                // 非默认项异步生成滤镜缩略图
                filterThumbnailExecutor.execute(new FilterThumbnailTask(this, generation, srcBitmap, thumbSizePx, i, iv));
            } else {
                // Case 0 直接显示原图
                iv.setImageBitmap(srcBitmap);
            }
            TextView tv = new TextView(getContext());
            tv.setId(thumbnailIds[i][2]);
            LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLp.topMargin = DisplayUtil.INSTANCE.dp2px(3);
            tv.setLayoutParams(tvLp);
            tv.setText(filterNames[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(Color.parseColor("#333333"));
            // The label takes on the item's selected and pressed state, so it follows the
            // highlight.
            tv.setDuplicateParentStateEnabled(true);
            item.addView(iv);
            item.addView(tv);
            // The tag carries the filter index for FilterItemClickListener.
            item.setTag(i);
            item.setOnClickListener(new FilterItemClickListener(this));
            // Highlights the row matching the clamped filterType.
            if (i == filterType) {
                item.setSelected(true);
                selectedItem = item;
            }
            filterContainer.addView(item);
        }
    }

    public void setCurrentBitmap(Bitmap bitmap) {
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // The "cancel" view restores the entry state. It works as a revert: every frame in
        // frameFilterTypes gets back its recorded filter.
        if (vId == R.id.cancel) {
            // 还原进入时记录的滤镜状态并返回
            if (activity instanceof GifEditActivity) {
                GifEditActivity gifActivity = (GifEditActivity) activity;
                
                // Writes each recorded value back to its frame. If the current frame is among
                // them, the value also goes through setCurrentFrameFilterType. Example: a record
                // of {2→0, 5→1} with current frame 5 resets frames 2 and 5 and sets the current
                // filter to 1.
                if (frameFilterTypes.size() > 0) {
                    GifFrameManager frameManager = GifEditActivity.getFrameManager();
                    // Without a frame manager the record is simply discarded.
                    if (frameManager == null) {
                        frameFilterTypes.clear();
                    } else {
                        int idx = -1;
                        try { idx = frameManager.getCurrentFrameIndex(); } catch (Throwable ignored) {}
                        Integer currentFrameFilterType = null;
                        int frameCount = frameFilterTypes.size();
                        for (int i = 0; i < frameCount; i++) {
                            int frameIndex = frameFilterTypes.keyAt(i);
                            int filterVal = frameFilterTypes.valueAt(i);
                            try {
                                GifFrame f = frameManager.getFrame(frameIndex);
                                if (f != null) f.setFilterType(filterVal);
                            } catch (Throwable ignored) {}
                            if (frameIndex == idx) currentFrameFilterType = filterVal;
                        }
                        if (currentFrameFilterType != null) {
                            try { gifActivity.setCurrentFrameFilterType(currentFrameFilterType); } catch (Throwable ignored) {}
                        }
                        frameFilterTypes.clear();
                    }
                }

                // In sticker mode the focused sticker gets its entry filter back.
                if (!useFrameMode && stickerTarget != null) {
                    stickerTarget.setFilter(initialFilterType);
                }
            } else {
                // 普通静图模式：还原目标贴纸的滤镜
                currentSticker.setFilter(initialFilterType);
            }

            backToMain();

        } else {
            // 保留当前滤镜并返回
            if (v.getId() == R.id.ok) {
                applyImage();
            }
        }
    }

    @Override
    public void applyImage() {
        // Clearing the record keeps the applied filters, so a later cancel cannot revert them.
        try { frameFilterTypes.clear(); } catch (Throwable ignored) {}
        backToMain();
    }

    @Override
    public void backToMain() {
        // Reverses onShow: mode 0, gallery page 0, previous banner view, short gallery.
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
    }

    @Override
    public void onShow() {
        // Mode 2 marks the filter panel as active.
        activity.setFragmentMode(2);

        // 显示滤镜前，重置帧滤镜变更记录
        try { frameFilterTypes.clear(); } catch (Throwable ignored) {}
        try {
            // 取焦点贴纸位图
            Bitmap src = null;
            if (activity.mainImage != null) {
                src = activity.mainImage.getFocusStickerBitmap();
            }
            if (src != null && src.getConfig() != null) {
                src.copy(src.getConfig(), true);
            }
            setCurrentBitmap(src);
        } catch (Throwable ignored) {}

        activity.bannerFlipper.showNext();

        // Expands the bottom panel to dp_109 before the thumbnails are built.
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.panel_tools_bg);
        updateBottomGallery((int) getResources().getDimension(R.dimen.dp_109), bgDrawable);

        try {
            // Rebuilds for whatever has focus now, starting from its own stored filter.
            loadFilterThumbnails(true, null);
        } catch (Throwable ignored) {}
    }
}
