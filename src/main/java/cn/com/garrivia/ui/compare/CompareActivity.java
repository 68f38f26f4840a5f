/*
 * Lets the user pick a "before" and an "after" image into two slots and shows them in a
 * BeforeAfterView. It also produces the merged image on a background thread. The composite button
 * first checks that both bitmaps exist, then runs full-screen ad 43, and only its callback opens
 * MergeImageDialog. mergeImage queues a MultiActionTask on the single-thread executor, and the
 * TaskResultConsumer hands the result back through the dialog's callback. onDestroy stops the
 * executor and the three ads before the base class tears down.
 */
package cn.com.garrivia.ui.compare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.task.TaskResultConsumer;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.advertising.ylh.YLHFeedAd;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.databinding.ActivityCompareBinding;
import cn.com.garrivia.editgif.MultiActionTask;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.TemplateUriConsumer;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.view.BeforeAfterView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Before/after comparison: two images from the album side by side at a movable divider, merged
 * at the divider into one image (after ad 43) through the merge dialog.
 */
public class CompareActivity extends AbstractMergeActivity {
    public static final int DEFAULT_VALUE = 0;
    /** MultiActionTask action that builds the comparison image. */
    public static final int ACTION_COMPARE = 8;

    /**
     * Cleared in onDestroy, so it is only valid between onCreate and onDestroy.
     */
    public ActivityCompareBinding binding;
    public BeforeAfterView beforeAfterView;
    /**
     * Must be non-null together with afterBitmap before a merge. The composite click checks both,
     * and mergeImage passes whatever they hold when it is called.
     */
    public Bitmap beforeBitmap;
    public Bitmap afterBitmap;
    /**
     * One thread, so merge tasks run one after another off the main thread in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final YLHBannerAd bannerAd = new YLHBannerAd();
    public final YLHFeedAd feedAd = new YLHFeedAd();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyDefaultSystemBarInsets(binding.getRoot());
        // Built in code with no attributes and added to fill the frame, so the comparison view
        // always matches the frame's size.
        beforeAfterView = new BeforeAfterView(this, null);
        binding.frameBeforeAfter.addView(beforeAfterView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnUploadFirst.setOnClickListener(v -> pickImage(1));
        binding.btnUploadSecond.setOnClickListener(v -> pickImage(2));
        // Starts dimmed and disabled, so the user can't press it before the screen is set up.
        binding.cdComposite.setEnabled(false);
        binding.cdComposite.setAlpha(0.5f);
        binding.cdComposite.setOnClickListener(v -> {
            // Both images are needed because the merge task receives both bitmaps. With either one
            // missing, a tip is shown and no ad is loaded.
            if (beforeBitmap == null || afterBitmap == null) {
                TipsUtil.show(this, AppResources.string.select_two_images_first);
                return;
            }
            // The dialog is opened only from the ad's completion callback, so closing the ad is
            // what leads to the merge dialog.
            fullScreenAd.loadAdvertising(43, this, () -> new MergeImageDialog(this).show());
        });
        bannerAd.loadBannerAd(42, this, binding.bannerContainer, 0f, 0f);
        feedAd.loadFeedAd(22, this, binding.flContent);
    }

    /** Slot 1 is the "before" image, slot 2 the "after" one. */
    public void pickImage(int slot) {
        // The slot number goes into the TemplateUriConsumer so the chosen image lands in slot 1 or
        // slot 2. The empty runnable means nothing extra happens when picking is cancelled.
        ImagePickerLauncher.openGallery(this, false, false, new TemplateUriConsumer(this, this, slot, 2), () -> { });
    }

    @Override
    public void mergeImage(MergeImageCallback callback) {
        // The task reads the two bitmap references as they are at this moment, and its result
        // reaches callback through a consumer tagged with the same ACTION_COMPARE.
        executor.execute(new MultiActionTask(ACTION_COMPARE, this, beforeBitmap, afterBitmap,
                new TaskResultConsumer(ACTION_COMPARE, this, callback)));
    }

    @Override
    public void onDestroy() {
        // shutdown() still runs a task that is already queued but refuses new ones, so a merge
        // started just before leaving can still finish.
        executor.shutdown();
        fullScreenAd.onDestroy();
        bannerAd.onDestroy();
        feedAd.onDestroy();
        // Cleared only after the ads that were given its containers have been destroyed.
        binding = null;
        super.onDestroy();
    }
}
