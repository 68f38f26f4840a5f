/*
 * Lets the user set the opacity of either the current frame or a focused overlay sticker,
 * previewing at once and committing later. onShow and onFocusStickerChanged choose the target: a
 * focused sticker whose type is not "0" selects sticker mode, anything else frame mode, and
 * alphaRatio and pendingAlphaRatio are loaded from it. Each slider step goes to
 * handleAlphaChanged, which updates the label and playerPreview's alpha, or for "gif" stickers
 * writes the value on alphaWorker. Releasing the slider posts DelayedApplyTask on handler after
 * DELAY_MS to write the final value and request refreshes; a focus change cancels it and writes
 * pendingAlphaRatio to the target being left.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.ModuleConfig;
import cn.com.garrivia.gif.GifEditActivity;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.operation.StickerOptions;
import cn.com.garrivia.ui.view.ColorPickerView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 透明度
 */
public class AlphaFragment extends BaseEditFragment implements View.OnClickListener {
    public View rootView;
    public ColorPickerView colorPicker;
    public TextView percentageText;
    // 当前是否处于“帧/全局”透明度编辑模式；true=帧，false=贴纸
    public boolean usingFrame = true;
    // 当前选中的贴纸（仅在贴纸模式下有效）
    public Sticker selectedSticker = null;
    // 当前界面展示的透明度（用于初始化进度与UI）
    public float alphaRatio = 1.0f;
    // 待写回的透明度（焦点切换或延迟任务执行时提交）
    public float pendingAlphaRatio = 1.0f;
    // 串行执行器：用于将Bitmap写入与绘制放入同一条后台线程，避免互相阻塞
    public final ExecutorService alphaWorker = Executors.newSingleThreadExecutor(r -> {
        // Names the thread AlphaWorker at priority NORM_PRIORITY - 1 (4); since only one such
        // thread exists, submitted writes run in submission order and the last slider value is
        // applied last.
        Thread t = new Thread(r, "AlphaWorker");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });
    // 拖动停止后延迟写回透明度的时间
    private static final int DELAY_MS = 500;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; DelayedApplyTask runs there.
     */
    public final android.os.Handler handler = new android.os.Handler();
    // 延迟应用任务：在拖动停止后一段时间将透明度写回并刷新
    public final DelayedApplyTask pendingTask = new DelayedApplyTask(this);

    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    @Override
    public void applyImage() {
        // Applying only leaves the mode; values are written by DelayedApplyTask or a focus change,
        // not here.
        backToMain();
    }

    @Override
    public void backToMain() {
        // Undoes onShow: mode 0 is INDEX_MAIN, the gallery returns to page 0 and showPrevious
        // reverses the banner's showNext.
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setVisibility(View.VISIBLE);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView.findViewById(R.id.btn_back_to_home).setOnClickListener(new ModeClickListener(this, ModeClickListener.BACK_TO_MAIN));
        rootView.findViewById(R.id.btn_save).setOnClickListener(new ModeClickListener(this, ModeClickListener.SAVE));
        percentageText = rootView.findViewById(R.id.percentage);
        colorPicker = rootView.findViewById(R.id.color_picker_view);
        // 设置颜色进度条
        colorPicker.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        colorPicker.setOnPercentageChangeListener(new PercentageChangeListener(this));
        // Initial slider position follows alphaRatio; with the default 1.0 the label reads "100%".
        colorPicker.setPercentage(alphaRatio);
        int percent = (int) (100 * alphaRatio);
        percentageText.setText(percent + "%");
    }

    @Override
    public void onFocusStickerChanged(@Nullable Sticker sticker) {
        // 行为规则：
        // 1) 如果当前处于“帧透明度”模式（无焦点贴纸），点击到其它贴纸时，应立即写回帧透明度，并切换到“贴纸”模式。
        // 2) 从“贴纸”模式点击空白（无焦点贴纸）时，写回贴纸透明度并切换回“帧”模式。
        if (activity == null) {
            // ensureEditActivity may fill activity; the second check returns if it is still null.
            ensureEditActivity();
        }
        if (activity == null) {
            return;
        }
        if (rootView == null) {
            // 视图尚未创建或已销毁，避免对控件的无效更新
            return;
        }
        if (activity.bottomGallery == null || activity.bottomGallery.getCurrentItem() != ModuleConfig.INDEX_ALPHA) {
            // 仅在透明度模块激活时处理
            return;
        }
        if (!(activity instanceof GifEditActivity)) {
            return;
        }
        GifEditActivity gif = (GifEditActivity) activity;
        boolean isGifOverlayFocus = (sticker != null && !"0".equals(sticker.getStickerType()));
        final Sticker newSticker = isGifOverlayFocus ? sticker : null; // 类型为 "0" 的贴纸按帧透明度处理
        // 已处于帧模式且仍无贴纸焦点时无需切换
        boolean stayingInFrameMode = !isGifOverlayFocus && usingFrame;
        // 如果模式未变化，且仍是同一个贴纸，则不需要重复切换与写回
        boolean sameStickMode = (isGifOverlayFocus && !usingFrame && selectedSticker == newSticker);
        // Example: in frame mode, tapping a "gif" sticker gives stayingInFrameMode false and
        // sameStickMode false (usingFrame is true), so the frame gets pendingAlphaRatio and the
        // fragment switches to that sticker.
        if (stayingInFrameMode || sameStickMode) {
            return;
        }
        // 将即将离开当前模式时，确保写回透明度
        try {
            // 移除待执行任务，避免延迟应用被定时器延后
            handler.removeCallbacks(pendingTask);
        } catch (Throwable ignored) {}
        // Writes pendingAlphaRatio to the target being left, the selected sticker or the current
        // frame, synchronously; a failure is swallowed so the mode switch below still happens.
        try {
            if (!usingFrame && selectedSticker != null) {
                selectedSticker.setAlphaRatio(pendingAlphaRatio);
            } else {
                gif.setCurrentFrameAlphaRatio(pendingAlphaRatio);
            }
        } catch (Throwable ignored) {}
        // 切换到新的模式状态
        if (isGifOverlayFocus && newSticker != null) {
            usingFrame = false;
            selectedSticker = newSticker;
            alphaRatio = newSticker.getAlphaRatio();
        } else {
            usingFrame = true;
            selectedSticker = null;
            alphaRatio = gif.getCurrentFrameAlphaRatio();
        }
        pendingAlphaRatio = alphaRatio;
        try {
            if (colorPicker != null) {
                colorPicker.setPercentage(alphaRatio);
            }
            if (percentageText != null) {
                // Truncates: 0.755 becomes 75, shown as "75%".
                int percent = (int) (100 * alphaRatio);
                percentageText.setText(percent + "%");
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_edit_image_alpha, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a queued write so DelayedApplyTask does not run after destruction, then
        // shutdownNow interrupts the worker and drops alpha writes still queued.
        handler.removeCallbacks(pendingTask);
        alphaWorker.shutdownNow();

    }

    @Override
    public void onShow() {
        activity.setFragmentMode(ModuleConfig.INDEX_ALPHA);

        // 预先复制焦点贴纸位图并读取其原始不透明位图，结果不使用
        try {
            Bitmap bmp = activity.mainImage != null ? activity.mainImage.getFocusStickerBitmap() : null;
            if (bmp != null && bmp.getConfig() != null) {
                bmp.copy(bmp.getConfig(), true);
            }
        } catch (Throwable ignored) {}
        try {
            BaseSticker focus = StickerManager.getInstance().getFocusStick();
            if (focus != null) {
                focus.getOriginalOpaqueBitmap();
            }
        } catch (Throwable ignored) {}
        activity.bannerFlipper.showNext();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bottom_tab_alpha);
        float dimension = getResources().getDimension(R.dimen.bottom_gallery_image_wh);
        updateBottomGallery((int) dimension, drawable);
        // On the GIF editor the target is chosen as in onFocusStickerChanged; otherwise the
        // focused sticker's alpha is used directly, which requires a focused sticker.
        if (activity instanceof GifEditActivity) {
            GifEditActivity gif = (GifEditActivity) activity;
            Sticker s = null;
            try { s = StickerManager.getInstance().getFocusStick(); } catch (Throwable ignored) {}
            boolean isGifOverlayFocus = (s != null && !"0".equals(s.getStickerType()));
            if (isGifOverlayFocus) {
                usingFrame = false;
                selectedSticker = s;
                alphaRatio = s.getAlphaRatio();
            } else {
                usingFrame = true;
                selectedSticker = null;
                alphaRatio = gif.getCurrentFrameAlphaRatio();
            }
            pendingAlphaRatio = alphaRatio; // 初始同步
        } else {
            StickerManager manager = StickerManager.getInstance();
            StickerOptions stick = manager.getFocusStick();
            alphaRatio = stick.getAlphaRatio();
            pendingAlphaRatio = stick.getAlphaRatio();
        }
        colorPicker.setPercentage(alphaRatio);
        int percent = (int) (100 * alphaRatio);
        percentageText.setText(percent + "%");
    }

    /**
     * Holds the fragment weakly so the picker's listener does not keep it alive; each callback
     * does nothing once the fragment has been collected.
     */
    private static class PercentageChangeListener implements ColorPickerView.OnPercentageChangeListener {
        private final WeakReference<AlphaFragment> ref;

        PercentageChangeListener(AlphaFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void onPercentageChanged(float percent) {
            AlphaFragment outer = ref.get();
            if (outer != null) {
                outer.handleAlphaChanged(percent);
            }
        }

        @Override
        public void onStartTrackingTouch() {
            AlphaFragment outer = ref.get();
            if (outer != null) {
                outer.onStartTrackingTouch();
            }
        }

        @Override
        public void onStopTrackingTouch() {
            AlphaFragment outer = ref.get();
            if (outer != null) {
                // 直接复用 DelayedApplyTask，避免每次 stop 都分配临时 Runnable 引发频繁 GC
                outer.handler.removeCallbacks(outer.pendingTask);
                // Each stop restarts the DELAY_MS (500 ms) wait, so only the last stop within that
                // window triggers a write.
                outer.handler.postDelayed(outer.pendingTask, DELAY_MS);
            }
        }
    }


    /**
     * Routes the back and save buttons through one class, keyed by index; held weakly like the
     * other listeners.
     */
    private static class ModeClickListener implements View.OnClickListener {
        private static final int BACK_TO_MAIN = 0;
        private static final int SAVE = 1;
        private final int index;
        private final WeakReference<AlphaFragment> ref;

        ModeClickListener(AlphaFragment fragment, int index) {
            this.ref = new WeakReference<>(fragment);
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            AlphaFragment outer = ref.get();
            if (outer == null) {
                return;
            }
            if (index == BACK_TO_MAIN) {
                outer.backToMain();
            } else if (index == SAVE) {
                outer.saveImage();
            }
        }
    }

    /**
     * Commits the slider value after a drag ends. The cast requires the host to be a
     * GifEditActivity.
     */
    private static class DelayedApplyTask implements Runnable {
        private final WeakReference<AlphaFragment> ref;

        DelayedApplyTask(AlphaFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            AlphaFragment outer = ref.get();
            if (outer == null) return;
            GifEditActivity gif = (GifEditActivity) outer.activity;
            // Copies the last slider value into pendingAlphaRatio so the write uses the point
            // where the drag stopped.
            outer.pendingAlphaRatio = outer.alphaRatio;
            if (!outer.usingFrame && outer.selectedSticker != null) {
                // 只对 gif 类型贴纸写回
                try {
                    String type = outer.selectedSticker.getStickerType();
                    // Stickers whose type is not "gif" get their alpha written here and return with
                    // no forced refresh.
                    if (!"gif".equals(type)) {
                        outer.selectedSticker.setAlphaRatio(outer.pendingAlphaRatio);
                        return;
                    }
                } catch (Throwable t) {
                    // If reading the type throws, nothing is written and no refresh is requested.
                    return;
                }
                // Gif stickers are written here on the handler's thread; the non-forced refresh is
                // queued on alphaWorker, while the forced refresh below runs immediately.
                outer.selectedSticker.setAlphaRatio(outer.pendingAlphaRatio);
                // 在后台标记刷新
                outer.alphaWorker.submit(() -> gif.requestEditorRefresh(false));
            } else {
                // 非 GIF 贴纸写帧透明度（异步放到后台队列，避免主线程与绘制争抢）
                gif.setCurrentFrameAlphaRatioAsync(outer.pendingAlphaRatio);
            }
            // 拖动停止后，强制一次刷新，确保结果一定显示
            gif.requestEditorRefresh(true);
        }
    }

    // 将进度变化集中在此，决定写回的目标（当前贴纸或帧透明度）以及后续刷新策略
    private void handleAlphaChanged(float percentage) {
        // Called for every slider step; the cast requires a GifEditActivity host.
        GifEditActivity gif = (GifEditActivity) activity;
        alphaRatio = percentage;
        pendingAlphaRatio = percentage;
        // UI更新始终立即执行，确保响应
        percentageText.setText((int) (100 * percentage) + "%");
        if (!usingFrame && selectedSticker != null) {
            String type = selectedSticker.getStickerType();
            // Non-gif stickers only change playerPreview's alpha while dragging; their real alpha
            // is written by DelayedApplyTask or a focus change.
            if (!"gif".equals(type)) {
                const_bitmapPreviewAlpha(percentage, gif);
            } else {
                // 将透明度重任务移动到后台，避免阻塞主线程UI绘制
                final Sticker focusSticker = selectedSticker;
                // Captures the sticker and value now, so the queued task is unaffected if the
                // selection or slider changes before it runs.
                final float alphaToApply = pendingAlphaRatio;
                alphaWorker.submit(() -> {
                    if (focusSticker != null) {
                        focusSticker.setAlphaRatio(alphaToApply);
                    }
                    gif.requestEditorRefresh(false);
                });
            }
        } else {
            // 帧级透明度：实时预览（不做耗时操作）
            pendingAlphaRatio = alphaRatio;
            float previewAlpha = alphaRatio;
            // Frame mode also previews only through playerPreview; the frame's stored alpha is
            // written later.
            gif.playerPreview.setAlpha(previewAlpha);
        }
    }

    private void const_bitmapPreviewAlpha(float percentage, GifEditActivity gif) {
        // 仅更新预览视图的透明度，避免真正回写/重绘造成卡顿
        float previewAlpha = percentage;
        gif.playerPreview.setAlpha(previewAlpha);
    }

    private void onStartTrackingTouch() {
        float r = alphaRatio;
        // 立即为起点初始化 pending，避免仅拖动时因未触发 OnPercentageChanged 导致无法写回
        pendingAlphaRatio = r;
        // Both branches set playerPreview to the current ratio, so the preview starts from the
        // value about to be dragged.
        if (!usingFrame && selectedSticker != null) {
            // 只做轻量级预览，不重绘 native 资源
            float previewAlpha = r;
            ((GifEditActivity) activity).playerPreview.setAlpha(previewAlpha);
        } else {
            GifEditActivity gif = (GifEditActivity) activity;
            float previewAlpha = r;
            gif.playerPreview.setAlpha(previewAlpha);
        }
        // Cancels a write scheduled by the previous stop so it cannot fire mid-drag; the next stop
        // schedules it again.
        handler.removeCallbacks(pendingTask);
    }
}
