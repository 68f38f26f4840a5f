/*
 * Drives the canvas panel, which has two tabs: aspect-ratio buttons that resize the main image
 * through the activity, and background controls that paint the activity's main image layout. Ratio
 * and color buttons sit in parallel view and value arrays built in onViewCreated, and onClick
 * finds the clicked view's index to read the matching value. The chosen color and the opacity are
 * kept in fields and merged into one ARGB value by updateBackgroundColor, which both color clicks
 * and applyOpacity call. onShow steps the banner forward and backToMain steps it back, so the two
 * are expected to run in pairs.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.FragmentEditImageCanvasBinding;

public class CanvasFragment extends BaseEditFragment implements View.OnClickListener {
    /**
     * Used both for the active tab label and for the opacity slider's colors.
     */
    public static final int HIGHLIGHT_COLOR = Color.rgb(235, 195, 67);
    public FragmentEditImageCanvasBinding binding;
    /**
     * ratioViews[i] pairs with ratios[i]; both are filled in onViewCreated and nulled in
     * onDestroyView.
     */
    public View[] ratioViews;
    public float[] ratios;
    /**
     * colorViews[i] pairs with colors[i] in the same way.
     */
    public View[] colorViews;
    public int[] colors;

    /**
     * The highlighted button of each group, kept so the previous one can be deselected;
     * selectedColorView is null while no color is chosen.
     */
    public View selectedRatioView, selectedColorView;

    // 当前
    public int backgroundColor = Color.WHITE;
    /**
     * Range 0 to 1, scaled by 255 for the alpha channel and by 100 for the percentage label.
     */
    public float opacity = 1.0f;

    public static CanvasFragment newInstance() {
        CanvasFragment fragment = new CanvasFragment();
        return fragment;
    }

    /**
     * Background and ratio changes are already applied to the activity as they are clicked, so
     * confirming only leaves the panel.
     */
    @Override
    public void applyImage() {
        backToMain();
    }

    @Override
    public void backToMain() {
        if (activity == null) {
            return;
        }
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
    }

    public final void updateBackgroundColor() {
        if (activity == null) {
            return;
        }
        // For example, opacity 0.5 gives Math.round(127.5) = 128, so the red swatch (218, 70, 53)
        // becomes argb(128, 218, 70, 53); any alpha in backgroundColor itself is dropped.
        int finalAlpha = Math.round(opacity * 255);
        int finalColor = Color.argb(finalAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
        activity.mainImageLayout.setBackgroundColor(finalColor);
    }

    @Override
    public void onClick(View v) {
        if (activity == null || binding == null) {
            return;
        }
        // 画布
        if (v == binding.tvCanvas) {
            // Switching tabs shows one panel, hides the other and swaps the highlight between the
            // two labels.
            binding.hsvCanvas.setVisibility(View.VISIBLE);
            binding.tvCanvas.setTextColor(HIGHLIGHT_COLOR);
            binding.tvBackground.setTextColor(Color.BLACK);
            binding.llBackground.setVisibility(View.GONE);
        } else if (v == binding.tvBackground) {
            binding.hsvCanvas.setVisibility(View.GONE);
            binding.tvCanvas.setTextColor(Color.BLACK);
            binding.tvBackground.setTextColor(HIGHLIGHT_COLOR);
            binding.llBackground.setVisibility(View.VISIBLE);
        } else if (v == binding.ivCancelEdit) { // 取消
            backToMain();
        } else if (v == binding.ivCompleteEdit) { // 确定
            applyImage();
        } else if (v == binding.vNoBgColor) { // 无背景颜色
            binding.vNoBgColor.setSelected(true);
            if (activity != null) {
                if (selectedColorView != null) {
                    selectedColorView.setSelected(false);
                    selectedColorView = null;
                }
                // Removes the background drawable instead of painting a transparent color; while
                // this button stays selected, applyOpacity skips updateBackgroundColor, so the
                // background stays empty.
                activity.mainImageLayout.setBackground(null);
            }
        } else if (v == selectedRatioView){
            return;
        } else { // 检测出位置
            // Ratio views are searched first; index stays -1 when nothing matches and is then
            // reused for the color search.
            int index = -1;
            if (ratioViews != null) {
                for (int i = 0; i < ratioViews.length; i++) {
                    if (ratioViews[i] == v) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                // The first entry (llOriImage) passes 0; the others pass fractions such as 2/3 for
                // llCanvas23.
                float ratio = ratios[index];
                if (selectedRatioView != null) {
                    selectedRatioView.setSelected(false);
                }
                // 选中新的
                v.setSelected(true);
                selectedRatioView = v;
                activity.resizeMainImage(ratio);
                return;
            }
            if (colorViews != null) {
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i] == v) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                int color = colors[index];
                if (selectedColorView != null) {
                    selectedColorView.setSelected(false);
                }
                // Picking a color clears the no-background choice, so later opacity changes reach
                // the background again.
                if (binding != null && binding.vNoBgColor.isSelected()) {
                    binding.vNoBgColor.setSelected(false);
                }
                // 选中新的
                v.setSelected(true);
                selectedColorView = v;
                backgroundColor = color;
                updateBackgroundColor();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageCanvasBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.cpvColorPicker.setOnColorPickerChangeListener(null);
            binding.cpvPaintWidthValue.setOnPercentageChangeListener(null);
        }
        // After this, onClick returns at its binding check, and the arrays are rebuilt by the next
        // onViewCreated.
        ratioViews = null;
        ratios = null;
        colorViews = null;
        colors = null;
        selectedRatioView = null;
        selectedColorView = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        if (activity == null || binding == null) {
            return;
        }
        // Sets the activity's fragment mode to this tool's value; backToMain sets it back to 0.
        activity.setFragmentMode(8);
        activity.bannerFlipper.showNext();
        Drawable backgroundDrawable = ContextCompat.getDrawable(requireContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        // Panel height comes from a dimension resource, truncated to whole pixels.
        updateBottomGallery((int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_canvas_height), backgroundDrawable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The canvas tab starts highlighted, so the ratio row is the first one the user sees.
        binding.tvCanvas.setTextColor(HIGHLIGHT_COLOR);
        binding.tvCanvas.setOnClickListener(this);
        binding.tvBackground.setOnClickListener(this);
        binding.ivCancelEdit.setOnClickListener(this);
        binding.ivCompleteEdit.setOnClickListener(this);
        binding.vNoBgColor.setOnClickListener(this);
        ratioViews = new View[]{binding.llOriImage, binding.llCanvas11, binding.llCanvas23, binding.llCanvas32, binding.llCanvas34, binding.llCanvas43, binding.llCanvas916, binding.llCanvas169};
        ratios = new float[]{0.0f, 1.0f, 2.0f / 3.0f, 3.0f / 2.0f, 3.0f / 4.0f, 4.0f / 3.0f, 9.0f / 16.0f, 16.0f / 9.0f};
        // The first ratio starts selected, so onClick ignores a tap on it until another ratio has
        // been chosen.
        selectedRatioView = ratioViews[0];
        selectedRatioView.setSelected(true);
        for (View v : ratioViews) {
            v.setOnClickListener(this);
        }

        colorViews = new View[]{binding.cvRedDA4635, binding.cvOrangeDE892A, binding.cvYellowE1D04E,
                binding.cvGreen82AF4C, binding.cvCyan33887B, binding.cvBlue3B98DC,
                binding.cvPurple3D49A2, binding.cvPurple8E29A6, binding.cvBlack, binding.cvWhite
        };
        // Same order as colorViews, ending with black and white.
        colors = new int[]{ Color.rgb(218, 70, 53),
                Color.rgb(222, 137, 42), Color.rgb(225, 208, 78),
                Color.rgb(130, 175, 76), Color.rgb(51, 136, 123),
                Color.rgb(59, 152, 220), Color.rgb(61, 73, 162),
                Color.rgb(142, 41, 166), Color.BLACK, Color.WHITE };
        for (View v : colorViews) {
            v.setOnClickListener(this);
        }
        binding.cpvColorPicker.setOnColorPickerChangeListener(new CanvasColorListener(this));
        binding.cpvPaintWidthValue.setColors(HIGHLIGHT_COLOR, HIGHLIGHT_COLOR);
        binding.cpvPaintWidthValue.setOnPercentageChangeListener(new CanvasAlphaListener(this));
        // opacity and backgroundColor are not reset in onDestroyView, so a recreated view starts
        // the slider and label from the last values; the first time the label shows round(1.0 *
        // 100) = 100.
        binding.cpvPaintWidthValue.setPercentage(opacity);
        binding.tvTransparentValue.setText(getString(AppResourceIds.string.percentage_format, Math.round(opacity * 100)));
    }

    // Values close to full opacity snap to 1.0
    public static void applyOpacity(CanvasFragment fragment, float percentage) {
        // For example, 0.996 becomes 1.0 and gives alpha 255, while 0.994 stays as it is and gives
        // Math.round(253.47) = 253.
        if (percentage > 0.995f) {
            percentage = 1.0f;
        }
        fragment.opacity = percentage;
        // The label is updated only while the view exists, and the background is
        // recomputed unless no background is selected.
        if (fragment.binding != null) {
            fragment.binding.tvTransparentValue.setText(fragment.getString(AppResourceIds.string.percentage_format, Math.round(percentage * 100)));
        }
        // Also runs when the binding is null, since updateBackgroundColor needs only the activity.
        if (fragment.binding == null || !fragment.binding.vNoBgColor.isSelected()) {
            fragment.updateBackgroundColor();
        }
    }
}
