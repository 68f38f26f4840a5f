/*
 * Lets the user import an image, set a watermark's text, colour, size, spacings, opacity and
 * angle, and export the result. onCreate wires each control to a listener and seeds the sliders.
 * refreshWatermarkView places one WatermarkView over the preview container the first time it runs
 * and pushes the current values into it. mergeImage renders the drawable at its intrinsic size and
 * tiles the watermark onto it, scaled from the preview. It then hands the bitmap to a
 * MergeRunnable on the shared single-thread executor, tagged with a fresh merge id.
 */
package cn.com.garrivia.ui.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.tasks.CloseClickListener;
import app.tasks.OpenColorPickerClickListener;
import app.tasks.ExportClickListener;
import app.tasks.MergeRunnable;
import app.tasks.NamedThreadFactory;
import app.tasks.PickImageClickListener;
import app.tasks.SeekBarValueListener;
import app.tasks.WatermarkAngleListener;
import app.tasks.WatermarkSliderListener;
import app.tasks.WatermarkTextClickListener;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.databinding.ActivityWatermarkBinding;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.ui.view.WatermarkView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adds a repeated text watermark to an imported image: text, size, column and row spacing,
 * opacity, angle and colour; the export (after ad 39) goes through the merge dialog.
 */
public class WatermarkActivity extends AbstractMergeActivity {
    /**
     * Static and single-threaded: merges from every instance run one at a time in the order they
     * were submitted, and the executor outlives any one activity.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));

    public ActivityWatermarkBinding binding;
    public WatermarkView watermarkView;
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final YLHBannerAd bannerAd = new YLHBannerAd();
    /** Id of the latest merge; an older merge's result is dropped. */
    public int mergeCount;
    public int watermarkColor = Color.BLACK;
    public float watermarkTextSize = 20f;
    public String watermarkText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWatermarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyDefaultSystemBarInsets(binding.getRoot());
        binding.tvPageName.setText(AppResources.string.add_watermark);
        binding.ivBack.setOnClickListener(new CloseClickListener(this));
        binding.clAddPic.setOnClickListener(new PickImageClickListener(this));
        watermarkText = getString(AppResources.string.app_name);
        // The edit field starts with the same default text that the view would show.
        binding.etWatermarkText.setText(watermarkText);
        binding.btnSaveText.setOnClickListener(new WatermarkTextClickListener(this));
        binding.btnSelectColor.setOnClickListener(new OpenColorPickerClickListener(this));
        binding.colorPreview.setBackgroundColor(watermarkColor);
        // Size runs 0 to 60 and starts at 20, the spacings run 0 to 30 and start at 10, opacity
        // runs 0 to 100 and starts at 50, and the angle runs 0 to 360 and starts at 30.
        setUpSlider(binding.sbWatermarkSize, 60, 20, new SeekBarValueListener(this, binding.tvWatermarkSizeValue,
                false, new WatermarkSliderListener(this, 0)));
        setUpSlider(binding.sbWatermarkColumnSpacing, 30, 10, new SeekBarValueListener(this,
                binding.tvWatermarkColumnSpacingValue, false, new WatermarkSliderListener(this, 1)));
        setUpSlider(binding.sbWatermarkLineSpacing, 30, 10, new SeekBarValueListener(this,
                binding.tvWatermarkLineSpacingValue, false, new WatermarkSliderListener(this, 2)));
        setUpSlider(binding.sbWatermarkAlpha, 100, 50, new SeekBarValueListener(this, binding.tvWatermarkAlphaValue,
                true, new WatermarkSliderListener(this, 3)));
        setUpSlider(binding.sbWatermarkAngle, 360, 30, new WatermarkAngleListener(this));
        binding.cdComposite.setOnClickListener(new ExportClickListener(this));
        bannerAd.loadBannerAd(40, this, binding.bannerContainer, 0f, 0f);
    }

    private static void setUpSlider(SeekBar bar, int max, int progress, SeekBar.OnSeekBarChangeListener listener) {
        // The listener is attached first, so the setProgress below reaches it as a change from the
        // default 0.
        bar.setOnSeekBarChangeListener(listener);
        // Max is set before progress, so the progress is checked against this slider's range
        // rather than the default one.
        bar.setMax(max);
        bar.setProgress(progress);
    }

    /** Puts the watermark over the fitted preview and gives it the current settings. */
    public void refreshWatermarkView() {
        // After onDestroy the binding is null, and a late call does nothing.
        if (binding == null) {
            return;
        }
        // The overlay is created on first use only and reused after that; MATCH_PARENT makes it
        // cover the whole container, the same area that mergeImage scales from.
        if (watermarkView == null) {
            watermarkView = new WatermarkView(this, null);
            binding.clAddPic.addView(watermarkView, new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watermarkView.setWatermarkText(watermarkText);
        watermarkView.setWatermarkColor(watermarkColor);
        // Each current slider value is fed again through a listener of the same kind its bar uses,
        // floored at 1, so a bar at 0 is applied as 1.
        new WatermarkSliderListener(this, 0).accept(Math.max(1, binding.sbWatermarkSize.getProgress()));
        new WatermarkSliderListener(this, 1).accept(Math.max(1, binding.sbWatermarkColumnSpacing.getProgress()));
        new WatermarkSliderListener(this, 2).accept(Math.max(1, binding.sbWatermarkLineSpacing.getProgress()));
        new WatermarkSliderListener(this, 3).accept(Math.max(1, binding.sbWatermarkAlpha.getProgress()));
        // The angle is applied straight from its bar, 0 to 360 degrees, with no floor.
        watermarkView.setWatermarkAngle(binding.sbWatermarkAngle.getProgress());
    }

    /** Draws the image at its own size with the watermark scaled to it, then saves it off the UI thread. */
    @Override
    public void mergeImage(MergeImageCallback callback) {
        Drawable drawable = binding.ivShow.getDrawable();
        // The export uses the drawable's own pixel size, not the size of the preview on screen.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The preview's bounds are saved and then put back around the draw, so drawing at full
        // size does not change what the ImageView shows.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        // Without the overlay, or before the container has been laid out, the image is exported
        // with no watermark.
        if (watermarkView != null && binding.clAddPic.getWidth() > 0) {
            // The scale maps sp to image pixels so the watermark keeps its on-screen proportion;
            // for example, a 3000 px wide image under a 1000 px container at scaledDensity 3 gives
            // 9, so 20 sp text becomes 180 px.
            float scale = width / (float) binding.clAddPic.getWidth() * getResources().getDisplayMetrics().scaledDensity;
            watermarkView.drawWatermark(canvas, width, height, scale);
        }
        // The pre-increment gives this merge a new id, so the previous merge's result counts as
        // old.
        executor.execute(new MergeRunnable(this, bitmap, width, height, ++mergeCount, callback));
    }

    @Override
    public void onDestroy() {
        // Bumping the id makes any merge still running count as old, so its result is dropped once
        // the activity is gone.
        mergeCount++;
        fullScreenAd.onDestroy();
        bannerAd.onDestroy();
        // Nulling the binding before super makes later callbacks such as refreshWatermarkView
        // return early.
        binding = null;
        super.onDestroy();
    }
}
