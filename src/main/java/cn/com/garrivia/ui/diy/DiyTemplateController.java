/*
 * Rebuilds a saved template in the DIY editor. loadConfiguredTemplate fetches the element list,
 * then restoreElements walks it one element at a time: text elements are rendered on the spot,
 * image elements are loaded through the asset repository, and each result goes through
 * createSticker, which builds StickerProperties and adds the sticker to the main image layout.
 * restoreAnimation instead loads a list of elements as the frames of one animated sticker, then
 * restores the elements left over. The progress bar is hidden and onTemplateRestoreFinished is
 * called at most once, at the end or on failure. Each step first checks isActive, which turns
 * false after close or once the host page is gone.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Restores template layers while owning its own binding and asynchronous callback state.
 */
public final class DiyTemplateController implements AutoCloseable {

    /**
     * Callbacks from the page; configureTemplateStickerProperties does nothing unless the host
     * overrides it.
     */
    public interface Host {

        boolean isPageAlive();

        @Nullable
        Bitmap createInitialTextPreview(@NonNull TemplateElementBean element, int maxWidth);

        default void configureTemplateStickerProperties(
                @NonNull TemplateElementBean element,
                @NonNull Bitmap bitmap,
                @NonNull StickerProperties properties) {
        }

        void onTemplateElementsAvailable(@NonNull List<TemplateElementBean> elements);

        void onTemplateAnimationRestored(
                @NonNull List<TemplateElementBean> elements,
                @NonNull Sticker firstSticker,
                @NonNull DiyAnimatedImage animatedImage);

        void onTemplateStickerRestored(@NonNull TemplateElementBean element, @NonNull Sticker sticker);

        void onTemplateRestoreFinished(boolean success);
    }

    public final @NonNull FragmentActivity activity;
    public final @NonNull ActivityDiyEditorBinding binding;
    public final @NonNull DiyStickerAssetRepository assetRepository;
    public final @NonNull Host host;
    public final long templateId;

    /**
     * Set when any element fails; restoring continues with the next element, and the final report
     * passes false.
     */
    public boolean hasLoadError;
    /**
     * Shared by restoreElements and failWithTip, so onTemplateRestoreFinished runs at most once.
     */
    public boolean restoreFinished;
    public boolean released;

    public DiyTemplateController(
            @NonNull FragmentActivity activity,
            @NonNull ActivityDiyEditorBinding binding,
            long templateId,
            @NonNull DiyStickerAssetRepository assetRepository,
            @NonNull Host host) {
        this.activity = activity;
        this.binding = binding;
        this.templateId = templateId;
        this.assetRepository = assetRepository;
        this.host = host;
    }

    public void loadConfiguredTemplate() {
        // A template id of zero or less loads nothing, shows no progress bar and never calls
        // onTemplateRestoreFinished.
        if (templateId <= 0) {
            return;
        }
        binding.pbLoading.setVisibility(View.VISIBLE);
        assetRepository.loadTemplateElements(
                templateId,
                elements -> {
                    if (!isActive()) {
                        return;
                    }
                    host.onTemplateElementsAvailable(elements);
                    restoreElements(0, elements);
                },
                error -> {
                    if (isActive()) failWithTip(AppResources.string.load_expression_failed);
                });
    }

    /**
     * Moves to index + 1 only after the current element is done, either directly or from the load
     * callback, so stickers are added in list order; runs of text elements recurse synchronously
     * and deepen the call stack.
     */
    public final void restoreElements(int index, @NonNull List<TemplateElementBean> elements) {
        if (!isActive()) return;
        // Past the end, for example index 3 for a list of 3, the bar is hidden, the selection
        // cleared and the result reported.
        if (index >= elements.size()) {
            binding.pbLoading.setVisibility(View.GONE);
            binding.mainImageLayout.clearStickerSelection();
            if (hasLoadError) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.load_expression_failed);
            }
            if (!restoreFinished) {
                restoreFinished = true;
                host.onTemplateRestoreFinished(!hasLoadError);
            }
            return;
        }

        TemplateElementBean element = elements.get(index);
        boolean isTextElement =
                element.getType() == 2;
        if (isTextElement) {
            try {
                // 90% of the layout width, at least 1: a 1080-pixel layout gives 972, and an
                // unmeasured layout of width 0 gives 1.
                int textWidth = Math.max(1, Math.round(binding.mainImageLayout.getWidth() * 0.90f));
                String content = element.getName() == null ? "" : element.getName();
                TextProperties textProperties = TemplateDataConvert.convertToTextProperties(element);
                FontProcessor.applySavedTypeface(activity, textProperties);
                Bitmap preview = host.createInitialTextPreview(element, textWidth);
                // The sticker keeps the text only when the bitmap is rendered here rather than by the host.
                String text = preview == null ? content : "";
                if (preview == null) {
                    preview = BitmapProcessor.textToBitmapWithStyle(content, textWidth, textProperties);
                }
                if (preview != null) {
                    createSticker(element, preview, textProperties, text);
                } else {
                    hasLoadError = true;
                }
            } catch (RuntimeException | OutOfMemoryError ignored) {
                // An OutOfMemoryError is caught as well, so one bad element marks an error without
                // stopping the others.
                hasLoadError = true;
            }
            restoreElements(index + 1, elements);
            return;
        }

        assetRepository.loadTemplateElementImage(
                templateId,
                element,
                image -> {
                    if (!isActive()) {
                        return;
                    }
                    try {
                        // Only a copy of the first frame is used, even when the loaded image is
                        // animated.
                        createSticker(element, image.copyFrame(0), new TextProperties(), element.getName());
                    } catch (RuntimeException | OutOfMemoryError e) {
                        hasLoadError = true;
                    }
                    restoreElements(index + 1, elements);
                },
                error -> {
                    // No isActive check is needed here, because restoreElements checks it on
                    // entry.
                    hasLoadError = true;
                    restoreElements(index + 1, elements);
                });
    }

    @NonNull
    public final Sticker createSticker(
            @NonNull TemplateElementBean element,
            @NonNull Bitmap bitmap,
            @NonNull TextProperties textProperties,
            String text) {
        StickerProperties stickerProperties = new StickerProperties(element.getType());
        stickerProperties.setText(text);
        stickerProperties.setOrigin(element.getOrix(), element.getOriy());
        stickerProperties.setMirrored(Boolean.TRUE.equals(element.getMirror()));
        // Missing values fall back to defaults: scale 1, rotation 0, and below alpha 1, filter 0
        // and beauty 0.
        stickerProperties.setScale(element.getScale() != null ? element.getScale() : 1f);
        stickerProperties.setRotation(element.getRotate() != null ? element.getRotate() : 0f);
        stickerProperties.setTextProperties(textProperties);
        // The host may change the properties here; the id, paster id and source URL set afterwards
        // override whatever it set for those.
        host.configureTemplateStickerProperties(element, bitmap, stickerProperties);
        if (!TextUtils.isEmpty(element.getClientElementId())) {
            stickerProperties.setId(element.getClientElementId());
        }
        if (element.getPasterId() != null && element.getPasterId() > 0) {
            stickerProperties.setPasterId(element.getPasterId());
        }
        // The same preference as the loading code: an empty full URL falls back to the picture
        // URL.
        stickerProperties.setSourceUrl(TextUtils.isEmpty(element.getFullUrl()) ? element.getPicUrl() : element.getFullUrl());

        Sticker sticker = new Sticker(activity, bitmap, stickerProperties);
        sticker.setAlpha(element.getAlpha() != null ? element.getAlpha() : 1f);
        sticker.setFilterType(element.getFilterType() != null ? element.getFilterType() : 0);
        sticker.setBeauty(element.getBeautySmooth() != null ? element.getBeautySmooth() : 0,
                element.getBeautyWhiteSkin() != null ? element.getBeautyWhiteSkin() : 0);
        // Type 0 replaces the main sticker; any other type is added with the scale already set on
        // its properties.
        if (element.getType() == 0) {
            binding.mainImageLayout.setMainSticker(sticker);
        } else {
            binding.mainImageLayout.addSticker(sticker, false, stickerProperties.getScale());
        }
        host.onTemplateStickerRestored(element, sticker);
        return sticker;
    }

    /**
     * frames and delays are shared by the recursive calls and filled one element at a time; if the
     * page becomes inactive or a load fails, the bitmaps collected so far are recycled.
     */
    public final void restoreAnimation(
            int startIndex,
            @NonNull ArrayList<TemplateElementBean> allElements,
            @NonNull ArrayList<TemplateElementBean> elements,
            @NonNull ArrayList<Bitmap> frames,
            @NonNull ArrayList<Integer> delays) {
        if (!isActive()) {
            recycleBitmaps(frames);
            return;
        }
        if (startIndex >= elements.size()) {
            // With nothing collected, for example an empty elements list and empty frames, the
            // restore fails with a tip.
            if (frames.isEmpty()) {
                failWithTip(AppResources.string.load_expression_failed);
                return;
            }
            TemplateElementBean first = elements.get(0);
            DiyAnimatedImage animatedImage = new DiyAnimatedImage(frames, delays);
            // The sticker shows a copy of frame 0, while the animated image keeps the collected
            // frames.
            Sticker sticker = createSticker(first, animatedImage.copyFrame(0), new TextProperties(), first.getName());
            host.onTemplateAnimationRestored(elements, sticker, animatedImage);
            // The leftover elements are restored on a later pass of the layout's message queue;
            // remaining is allElements minus elements by equals, so 5 elements with 3 used as
            // frames leaves 2 to restore as normal stickers.
            binding.mainImageLayout.post(() -> {
                ArrayList<TemplateElementBean> remaining = new ArrayList<>(allElements);
                remaining.removeAll(elements);
                restoreElements(0, remaining);
            });
            return;
        }

        TemplateElementBean element = elements.get(startIndex);
        assetRepository.loadTemplateElementImage(
                templateId,
                element,
                image -> {
                    frames.add(image.copyFrame(0));
                    // Every frame gets delay 100, whatever the source image specifies.
                    delays.add(100);
                    restoreAnimation(startIndex + 1, allElements, elements, frames, delays);
                },
                error -> {
                    // One failed frame drops the whole animation, and the frames loaded before it
                    // are recycled.
                    recycleBitmaps(frames);
                    failWithTip(AppResources.string.load_expression_failed);
                });
    }

    public final void failWithTip(int messageResId) {
        if (!isActive()) return;
        binding.pbLoading.setVisibility(View.GONE);
        TipsUtil.show(AppUtils.getApp(), messageResId);
        // A failure reports false only if nothing has been reported yet.
        if (!restoreFinished) {
            restoreFinished = true;
            host.onTemplateRestoreFinished(false);
        }
    }

    public final boolean isActive() {
        return !released && host.isPageAlive();
    }

    @Override
    public void close() {
        // Only sets the flag; pending repository callbacks still arrive but stop at isActive, and
        // restoreAnimation recycles its frames there.
        released = true;
    }

    public static void recycleBitmaps(@NonNull ArrayList<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
        bitmaps.clear();
    }
}
