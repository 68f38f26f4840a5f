/*
 * Edits the text style of the focused text sticker from a panel with preset color swatches, four
 * tabs (text, background, shadow, stroke) and percentage sliders. onCreateView takes the sticker's
 * StyleProperties when there is one and seeds every control from it. Swatch clicks are handled
 * here, and slider and picker events go to listener objects that are given this fragment. Swatch
 * clicks write the color into the section of styleProperties that matches the selected tab, then
 * pass the whole object to the OnStyleChangedListener. selectedViewMap remembers one swatch per
 * tab, so switching tabs restores the highlight that tab last had.
 */
package cn.com.garrivia.editimage.fragment.text;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.AppResourceIds.id;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextStyleBinding;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.text.StyleProperties;

import java.util.HashMap;

import editimage.text.listeners.BackgroundRadiusListener;
import editimage.text.listeners.TextColorListener;
import editimage.text.listeners.TextAlphaListener;
import editimage.text.listeners.ShadowColorListener;
import editimage.text.listeners.ShadowStrengthListener;
import editimage.text.listeners.ShadowWidthListener;
import editimage.text.listeners.StrokeColorListener;
import editimage.text.listeners.StrokeAlphaListener;
import editimage.text.listeners.StrokeWidthListener;
import editimage.text.listeners.BackgroundNoColorClickListener;
import editimage.text.listeners.BackgroundColorListener;
import editimage.text.listeners.BackgroundAlphaListener;

/**
 * Acts as the click handler for the swatches, the tabs and the shadow and stroke "no color" icons.
 * It exposes its state as public fields so the separate listener classes can read and change it.
 */
public class TextColorFragment extends Fragment implements View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView, which sets it back to null.
     */
    public FragmentEditImageTextStyleBinding binding;
    /**
     * Maps a swatch view id to its hex string, which is parsed on each click. It is never cleared,
     * so it is filled only on the first onCreateView and survives view re-creation.
     */
    public final HashMap<Integer, String> colorHexMap = new HashMap<>();
    /**
     * Maps a tab view id to the swatch last selected under that tab, or null when none is
     * remembered. It is cleared in onDestroyView and refilled with null entries in onCreateView.
     */
    public final HashMap<Integer, View> selectedViewMap = new HashMap<>();
    /**
     * The swatch most recently highlighted. It can still point at a view whose selection was
     * cleared, which is why the checks below also test isSelected().
     */
    public View selectedColorView;
    /**
     * The active tab. It starts as tvText, and its id picks which part of styleProperties a swatch
     * click changes.
     */
    public View selectedTabView;
    /**
     * Working style that every control edits. When there is no focused text sticker it keeps these
     * defaults.
     */
    public StyleProperties styleProperties = new StyleProperties();
    /** Last color picked from the preset color swatches. */
    public int currentColor = Color.BLACK;
    /**
     * Set through setOnStyleChangedListener and nulled in onDestroy, after which
     * notifyStyleChanged does nothing.
     */
    public OnStyleChangedListener styleChangedListener;

    public TextColorFragment() {
        // Required empty public constructor
    }

    public static TextColorFragment newInstance() {
        return new TextColorFragment();
    }

    /**
     * Builds the binding, loads the sticker's style, wires all listeners and moves each slider and
     * label to the loaded values.
     */
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageTextStyleBinding.inflate(inflater, container, false);

        // Get style from focused text sticker
        BaseSticker focusedTextSticker = StickerManager.getInstance().getFocusedTextSticker();
        // Both checks are needed: with no focused sticker, or one without text properties, the
        // default styleProperties stays in place.
        if (focusedTextSticker != null && focusedTextSticker.getProperties().getTextProperties() != null) {
            styleProperties = focusedTextSticker.getProperties().getTextProperties().styleProperties.copy();
        }

        // Skipped on later view re-creations, because the map outlives the view.
        if (colorHexMap.isEmpty()) {
            colorHexMap.put(id.cvRed_DA4635, "#DA4635");
            colorHexMap.put(id.cvOrange_DE892A, "#DE892A");
            colorHexMap.put(id.cvYellow_E1D04E, "#E1D04E");
            colorHexMap.put(id.cvGreen_82AF4C, "#82AF4C");
            colorHexMap.put(id.cvCyan_33887B, "#33887B");
            colorHexMap.put(id.cvBlue_3B98DC, "#3B98DC");
            colorHexMap.put(id.cvPurple_3D49A2, "#3D49A2");
            colorHexMap.put(id.cvPurple_8E29A6, "#8E29A6");
            colorHexMap.put(id.cvBlack, "#000000");
            colorHexMap.put(id.cvWhite, "#FFFFFF");
        }
        // All ten swatches route to onClick, where the tab decides which style part receives the
        // color.
        binding.cvRedDA4635.setOnClickListener(this);
        binding.cvOrangeDE892A.setOnClickListener(this);
        binding.cvYellowE1D04E.setOnClickListener(this);
        binding.cvGreen82AF4C.setOnClickListener(this);
        binding.cvBlue3B98DC.setOnClickListener(this);
        binding.cvCyan33887B.setOnClickListener(this);
        binding.cvPurple3D49A2.setOnClickListener(this);
        binding.cvPurple8E29A6.setOnClickListener(this);
        binding.cvBlack.setOnClickListener(this);
        binding.cvWhite.setOnClickListener(this);

        binding.tvText.setOnClickListener(this);
        binding.tvBackground.setOnClickListener(this);
        binding.tvShadow.setOnClickListener(this);
        binding.tvStroke.setOnClickListener(this);

        // The text tab is active at first. Each tab starts with a null entry, meaning no
        // remembered swatch.
        binding.tvText.setSelected(true);
        selectedTabView = binding.tvText;
        selectedViewMap.put(id.tvText, null);
        selectedViewMap.put(id.tvBackground, null);
        selectedViewMap.put(id.tvShadow, null);
        selectedViewMap.put(id.tvStroke, null);

        // Text color picker initialization
        binding.cpvTextColorPicker.setOnColorPickerChangeListener(new TextColorListener(this));

        // Text transparent initialization
        binding.cpvTextTransparent.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        // The slider works in the 0 to 1 range of alpha. The label truncates alpha times 100, so
        // an alpha of 0.456 shows as 45.
        binding.cpvTextTransparent.setOnPercentageChangeListener(new TextAlphaListener(this));
        binding.cpvTextTransparent.setPercentage(styleProperties.textStyle.alpha);
        binding.tvTextTransparent.setText(getString(AppResourceIds.string.percentage_format, (int) (styleProperties.textStyle.alpha * 100F)));

        // Background "No Color" initialization
        binding.ivBackgroundNoColor.setSelected(!styleProperties.background.enabled);
        // Background "no color" goes to its own listener class, whereas the stroke and shadow
        // icons come back to onClick.
        binding.ivBackgroundNoColor.setOnClickListener(new BackgroundNoColorClickListener(this));

        // Background color picker
        binding.cpvBackgroundColorPicker.setOnColorPickerChangeListener(new BackgroundColorListener(this));

        // Background transparent initialization
        binding.cpvBackgroundTransparent.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvBackgroundTransparent.setOnPercentageChangeListener(new BackgroundAlphaListener(this));
        binding.cpvBackgroundTransparent.setPercentage(styleProperties.background.alpha);
        binding.tvBackgroundTransparent.setText(getString(AppResourceIds.string.percentage_format, (int) (styleProperties.background.alpha * 100F)));

        // Background radius initialization
        binding.cpvBackgroundRadius.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvBackgroundRadius.setOnPercentageChangeListener(new BackgroundRadiusListener(this));
        // The label shows the whole-number corner, and the slider maps corner over 90. For
        // example, a corner of 45 puts the slider at 0.5.
        binding.tvBackgroundRadius.setText(String.valueOf((int) styleProperties.background.corner));
        binding.cpvBackgroundRadius.setPercentage(styleProperties.background.corner / 90F);

        // Stroke initialization
        binding.ivStrokeNoColor.setSelected(!styleProperties.stroke.enabled);
        // Handled in onClick, where it toggles stroke.enabled.
        binding.ivStrokeNoColor.setOnClickListener(this);
        binding.cpvStrokeColorPicker.setOnColorPickerChangeListener(new StrokeColorListener(this));
        // The stroke picker always opens at 0.25, whatever stroke color is stored.
        binding.cpvStrokeColorPicker.setPercentage(0.25F);
        binding.cpvStrokeTransparent.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvStrokeTransparent.setOnPercentageChangeListener(new StrokeAlphaListener(this));
        binding.cpvStrokeTransparent.setPercentage(styleProperties.stroke.alpha);
        binding.tvStrokeTransparent.setText(getString(AppResourceIds.string.percentage_format, (int) (styleProperties.stroke.alpha * 100F)));
        binding.cpvStrokeWidth.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvStrokeWidth.setOnPercentageChangeListener(new StrokeWidthListener(this));
        binding.tvStrokeWidth.setText(String.valueOf((int) styleProperties.stroke.width));
        // Width is scaled over 20, so a width of 10 puts the slider at 0.5.
        binding.cpvStrokeWidth.setPercentage(styleProperties.stroke.width / 20F);

        // Shadow initialization
        binding.ivShadowNoColor.setSelected(!styleProperties.shadow.enabled);
        // Handled in onClick, where it toggles shadow.enabled.
        binding.ivShadowNoColor.setOnClickListener(this);
        binding.cpvShadowColorPicker.setOnColorPickerChangeListener(new ShadowColorListener(this));
        binding.cpvShadowStrength.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvShadowStrength.setOnPercentageChangeListener(new ShadowStrengthListener(this));
        binding.tvShadowStrength.setText(String.valueOf((int) styleProperties.shadow.intensity));
        // Intensity and, below, radius both use a 0 to 20 scale. An intensity of 5 puts the slider
        // at 0.25.
        binding.cpvShadowStrength.setPercentage(styleProperties.shadow.intensity / 20F);
        binding.cpvShadowWidth.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvShadowWidth.setOnPercentageChangeListener(new ShadowWidthListener(this));
        binding.tvShadowWidth.setText(String.valueOf((int) styleProperties.shadow.radius));
        binding.cpvShadowWidth.setPercentage(styleProperties.shadow.radius / 20F);
        // The root is returned as the fragment's view, and the binding stays held until
        // onDestroyView.
        return binding.getRoot();
    }

    /**
     * Adds nothing beyond the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The listener receives the fragment's own styleProperties reference on each change, not a
     * separate object per event.
     */
    public void setOnStyleChangedListener(OnStyleChangedListener styleChangedListener) {
        this.styleChangedListener = styleChangedListener;
    }

    /**
     * Drop the style listener on destroy
     */
    @Override
    public void onDestroy() {
        // Clearing the listener here stops later notifyStyleChanged calls from reaching it.
        styleChangedListener = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference tied to the destroyed layout. colorHexMap is kept because it
        // holds only ids and strings.
        selectedViewMap.clear();
        selectedColorView = null;
        selectedTabView = null;
        binding = null;
        super.onDestroyView();
    }

    /**
     * Clear selected color view if it exists
     */
    public final void clearSelectedColor() {
        // Only a swatch that is still highlighted is cleared, and the active tab's remembered
        // swatch is then forgotten. selectedColorView itself is left as is.
        if (selectedColorView != null) {
            if (selectedColorView.isSelected()) {
                selectedColorView.setSelected(false);
                if (selectedTabView != null) {
                    selectedViewMap.put(selectedTabView.getId(), null);
                }
            }
        }
    }

    /**
     * Notify style changed listener
     */
    public final void notifyStyleChanged() {
        // Does nothing when no listener is set or after onDestroy.
        if (styleChangedListener != null) {
            styleChangedListener.onStyleChanged(styleProperties);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id in this order: swatch, shadow "no color", stroke "no color", then
        // tab.
        int clickedViewId = view.getId();
        if (clickedViewId == id.cvRed_DA4635
                || clickedViewId == id.cvOrange_DE892A
                || clickedViewId == id.cvYellow_E1D04E
                || clickedViewId == id.cvGreen_82AF4C
                || clickedViewId == id.cvCyan_33887B
                || clickedViewId == id.cvBlue_3B98DC
                || clickedViewId == id.cvPurple_3D49A2
                || clickedViewId == id.cvPurple_8E29A6
                || clickedViewId == id.cvBlack
                || clickedViewId == id.cvWhite) {

            // Avoid deselect the same color
            if (view == selectedColorView && selectedColorView.isSelected()) {
                // Clicking the highlighted swatch again changes nothing and sends no notification.
                return;
            }

            // Deselect previous selected color view if it exists
            if (selectedColorView != null) {
                selectedColorView.setSelected(false);
            }
            // Select current color of color view
            view.setSelected(true);
            selectedColorView = view;
            // Remembers this swatch for the active tab, so switching back to that tab restores the
            // highlight.
            selectedViewMap.put(selectedTabView.getId(), selectedColorView);

            String colorHexString = colorHexMap.get(view.getId());
            // Every swatch id tested above is a key in colorHexMap, so this guard only matters if
            // the two lists diverge.
            if (colorHexString != null) {
                int selectedColor = Color.parseColor(colorHexString);
                currentColor = selectedColor;
                // Apply selected color
                int selectedAttribute = selectedTabView.getId();
                // Background, shadow and stroke are also enabled and their "no color" icon is
                // unselected. Text color has no enabled flag.
                if (selectedAttribute == id.tvText) {
                    styleProperties.textStyle.color = selectedColor;
                } else if (selectedAttribute == id.tvBackground) {
                    styleProperties.background.color = selectedColor;
                    styleProperties.background.enabled = true;
                    binding.ivBackgroundNoColor.setSelected(false);
                } else if (selectedAttribute == id.tvShadow) {
                    styleProperties.shadow.color = selectedColor;
                    styleProperties.shadow.enabled = true;
                    binding.ivShadowNoColor.setSelected(false);
                } else if (selectedAttribute == id.tvStroke) {
                    styleProperties.stroke.color = selectedColor;
                    styleProperties.stroke.enabled = true;
                    binding.ivStrokeNoColor.setSelected(false);
                }
                notifyStyleChanged();
            }
        } else if (clickedViewId == id.ivShadowNoColor) {
            // The swatch highlight is cleared first. Toggling then flips the flag, and the icon
            // shows the inverse: enabled true becomes false, and the icon becomes selected.
            clearSelectedColor();
            // Toggle shadow enabled
            styleProperties.shadow.enabled = !styleProperties.shadow.enabled;
            binding.ivShadowNoColor.setSelected(!styleProperties.shadow.enabled);
            notifyStyleChanged();
        } else if (clickedViewId == id.ivStrokeNoColor) {
            // Same toggle as the shadow branch, applied to the stroke part.
            clearSelectedColor();
            // Toggle stroke enabled
            styleProperties.stroke.enabled = !styleProperties.stroke.enabled;
            binding.ivStrokeNoColor.setSelected(!styleProperties.stroke.enabled);
            notifyStyleChanged();
        } else if (clickedViewId == id.tvText || clickedViewId == id.tvBackground
                || clickedViewId == id.tvShadow || clickedViewId == id.tvStroke) {
            // Handle text options clicks
            if (view != selectedTabView) {
                // Unselect old font attribute tab switch
                if (selectedTabView != null) {
                    selectedTabView.setSelected(false);
                }

                // Select new font attribute tab switch
                view.setSelected(true);
                selectedTabView = view;
                // Looked up after selectedTabView is updated, so this is the new tab's remembered
                // swatch.
                View savedColorView = selectedViewMap.get(selectedTabView.getId());

                // Deselect previous selected color view if it exists
                if (selectedColorView != null) {
                    selectedColorView.setSelected(false);
                }
                // Select saved color of switch tab
                if (savedColorView != null) {
                    // With no remembered swatch, nothing is highlighted. selectedColorView keeps
                    // its old, now unselected, view.
                    savedColorView.setSelected(true);
                    selectedColorView = savedColorView;
                }
            }

            // Show current option panel layout
            int currentTabId = view.getId();
            // Exactly one of the four option panels is shown. Shadow and stroke panels are checked
            // in a different order than they are declared, but each tab maps to its own panel.
            if (currentTabId == id.tvText) {
                binding.llText.setVisibility(View.VISIBLE);
                binding.llBackground.setVisibility(View.GONE);
                binding.llStroke.setVisibility(View.GONE);
                binding.llShadow.setVisibility(View.GONE);
            } else if (currentTabId == id.tvBackground) {
                binding.llText.setVisibility(View.GONE);
                binding.llBackground.setVisibility(View.VISIBLE);
                binding.llStroke.setVisibility(View.GONE);
                binding.llShadow.setVisibility(View.GONE);
            } else if (currentTabId == id.tvShadow) {
                binding.llText.setVisibility(View.GONE);
                binding.llBackground.setVisibility(View.GONE);
                binding.llStroke.setVisibility(View.GONE);
                binding.llShadow.setVisibility(View.VISIBLE);
            } else if (currentTabId == id.tvStroke) {
                binding.llText.setVisibility(View.GONE);
                binding.llBackground.setVisibility(View.GONE);
                binding.llStroke.setVisibility(View.VISIBLE);
                binding.llShadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Interface for style change callbacks
     */
    public interface OnStyleChangedListener {
        /**
         * Called with the shared styleProperties after every swatch pick or "no color" toggle
         * here, and by any listener class that calls notifyStyleChanged.
         */
        void onStyleChanged(@NonNull StyleProperties styleProperties);
    }
}
