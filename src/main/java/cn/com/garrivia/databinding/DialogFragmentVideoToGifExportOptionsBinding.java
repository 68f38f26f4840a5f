/*
 * Wraps the export-options dialog layout as a ViewBinding. inflate builds the view tree from
 * R.layout.dialog_fragment_video_to_gif_export_options, optionally adds it to a parent, and hands
 * the root to bind. bind looks up thirty-eight child views by id, one after another. Only when
 * every lookup succeeds does it pass them, with the root, to the constructor, which stores each in
 * a public final field. If any lookup returns null, bind stops at that id and throws a
 * NullPointerException naming it, so a caller gets either a fully populated binding or none at
 * all.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds direct references to the dialog's views so callers reach them through fields instead of
 * repeated findViewById calls. Instances come from bind or from inflate, which ends in bind, and
 * no field changes after construction.
 */
public final class DialogFragmentVideoToGifExportOptionsBinding implements ViewBinding {
    /**
     * The layout's top-level view, cast from the View handed to bind; getRoot returns it, and
     * every other field was found as a descendant of it.
     */
    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * Like every view field below, this one is non-null whenever the binding comes from bind,
     * because bind refuses to build a binding when any of these views is absent.
     */
    @NonNull
    public final AppCompatImageView acivSingleFramePreview;

    @NonNull
    public final Chip chipEnableColorKey;

    @NonNull
    public final Chip chipEnableFinalDelay;

    @NonNull
    public final Chip chipEnableReverse;

    @NonNull
    public final Chip chipFramerate;

    @NonNull
    public final ChipGroup chipGroupMoreOptions;

    @NonNull
    public final LinearLayoutCompat llcGroupColorKey;

    @NonNull
    public final LinearLayoutCompat llcGroupFramerate;

    @NonNull
    public final LinearLayoutCompat llcGroupResolutionInput;

    @NonNull
    public final MaterialButton mbClose;

    @NonNull
    public final MaterialButton mbColorQualityHigh;

    @NonNull
    public final MaterialButton mbColorQualityLow;

    @NonNull
    public final MaterialButton mbColorQualityMax;

    @NonNull
    public final MaterialButton mbColorQualityMid;

    @NonNull
    public final MaterialButton mbFramerate10;

    @NonNull
    public final MaterialButton mbFramerate16;

    @NonNull
    public final MaterialButton mbFramerate25;

    @NonNull
    public final MaterialButton mbFramerate5;

    @NonNull
    public final MaterialButton mbFramerate50;

    @NonNull
    public final MaterialButton mbImageQualityHigh;

    @NonNull
    public final MaterialButton mbImageQualityLow;

    @NonNull
    public final MaterialButton mbImageQualityMax;

    @NonNull
    public final MaterialButton mbImageQualityMid;

    @NonNull
    public final MaterialButton mbResolution144p;

    @NonNull
    public final MaterialButton mbResolution240p;

    @NonNull
    public final MaterialButton mbResolution320p;

    @NonNull
    public final MaterialButton mbResolutionCustom;

    @NonNull
    public final MaterialButton mbSave;

    @NonNull
    public final MaterialButtonToggleGroup mbtgColorQuality;

    @NonNull
    public final MaterialButtonToggleGroup mbtgFramerate;

    @NonNull
    public final MaterialButtonToggleGroup mbtgImageQuality;

    @NonNull
    public final MaterialButtonToggleGroup mbtgResolution;

    @NonNull
    public final MaterialCheckBox mcbColorKeyPreview;

    @NonNull
    public final MaterialTextView mtvFramerateOver10Warning;

    @NonNull
    public final MaterialTextView mtvMoreOptionsTips;

    @NonNull
    public final Slider sliderColorKeySimilarity;

    @NonNull
    public final TextInputEditText tietResolutionInputValue;

    /**
     * Declared as plain View, so a widget of any class with this id satisfies the lookup in bind,
     * unlike the narrower-typed fields.
     */
    @NonNull
    public final View viewColorKeyIndicator;

    public DialogFragmentVideoToGifExportOptionsBinding(@NonNull LinearLayoutCompat rootView,
                                                         @NonNull AppCompatImageView acivSingleFramePreview, @NonNull Chip chipEnableColorKey, @NonNull Chip chipEnableFinalDelay, @NonNull Chip chipEnableReverse, @NonNull Chip chipFramerate, @NonNull ChipGroup chipGroupMoreOptions, @NonNull LinearLayoutCompat llcGroupColorKey, @NonNull LinearLayoutCompat llcGroupFramerate,
                                                         @NonNull LinearLayoutCompat llcGroupResolutionInput, @NonNull MaterialButton mbClose, @NonNull MaterialButton mbColorQualityHigh, @NonNull MaterialButton mbColorQualityLow, @NonNull MaterialButton mbColorQualityMax, @NonNull MaterialButton mbColorQualityMid, @NonNull MaterialButton mbFramerate10, @NonNull MaterialButton mbFramerate16, @NonNull MaterialButton mbFramerate25, @NonNull MaterialButton mbFramerate5, @NonNull MaterialButton mbFramerate50, @NonNull MaterialButton mbImageQualityHigh, @NonNull MaterialButton mbImageQualityLow, @NonNull MaterialButton mbImageQualityMax, @NonNull MaterialButton mbImageQualityMid, @NonNull MaterialButton mbResolution144p,
                                                         @NonNull MaterialButton mbResolution240p, @NonNull MaterialButton mbResolution320p, @NonNull MaterialButton mbResolutionCustom, @NonNull MaterialButton mbSave, @NonNull MaterialButtonToggleGroup mbtgColorQuality, @NonNull MaterialButtonToggleGroup mbtgFramerate, @NonNull MaterialButtonToggleGroup mbtgImageQuality, @NonNull MaterialButtonToggleGroup mbtgResolution, @NonNull MaterialCheckBox mcbColorKeyPreview, @NonNull MaterialTextView mtvFramerateOver10Warning, @NonNull MaterialTextView mtvMoreOptionsTips, @NonNull Slider sliderColorKeySimilarity,
                                                         @NonNull TextInputEditText tietResolutionInputValue, @NonNull View viewColorKeyIndicator) {
        // Nineteen parameters are MaterialButtons and several others share a type, so two
        // same-typed arguments swapped at a call site would still compile and wire the wrong views
        // into these fields.
        this.rootView = rootView;
        this.acivSingleFramePreview = acivSingleFramePreview;
        this.chipEnableColorKey = chipEnableColorKey;
        this.chipEnableFinalDelay = chipEnableFinalDelay;
        this.chipEnableReverse = chipEnableReverse;
        this.chipFramerate = chipFramerate;
        this.chipGroupMoreOptions = chipGroupMoreOptions;
        this.llcGroupColorKey = llcGroupColorKey;
        this.llcGroupFramerate = llcGroupFramerate;
        this.llcGroupResolutionInput = llcGroupResolutionInput;
        this.mbClose = mbClose;
        this.mbColorQualityHigh = mbColorQualityHigh;
        this.mbColorQualityLow = mbColorQualityLow;
        this.mbColorQualityMax = mbColorQualityMax;
        this.mbColorQualityMid = mbColorQualityMid;
        this.mbFramerate10 = mbFramerate10;
        this.mbFramerate16 = mbFramerate16;
        this.mbFramerate25 = mbFramerate25;
        this.mbFramerate5 = mbFramerate5;
        this.mbFramerate50 = mbFramerate50;
        this.mbImageQualityHigh = mbImageQualityHigh;
        this.mbImageQualityLow = mbImageQualityLow;
        this.mbImageQualityMax = mbImageQualityMax;
        this.mbImageQualityMid = mbImageQualityMid;
        this.mbResolution144p = mbResolution144p;
        this.mbResolution240p = mbResolution240p;
        this.mbResolution320p = mbResolution320p;
        this.mbResolutionCustom = mbResolutionCustom;
        this.mbSave = mbSave;
        this.mbtgColorQuality = mbtgColorQuality;
        this.mbtgFramerate = mbtgFramerate;
        this.mbtgImageQuality = mbtgImageQuality;
        this.mbtgResolution = mbtgResolution;
        this.mcbColorKeyPreview = mcbColorKeyPreview;
        this.mtvFramerateOver10Warning = mtvFramerateOver10Warning;
        this.mtvMoreOptionsTips = mtvMoreOptionsTips;
        this.sliderColorKeySimilarity = sliderColorKeySimilarity;
        this.tietResolutionInputValue = tietResolutionInputValue;
        this.viewColorKeyIndicator = viewColorKeyIndicator;
    }

    /**
     * Returns the same LinearLayoutCompat given to bind, typed narrower than the View that the
     * ViewBinding interface declares.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means the root gets no parent-derived layout params and is attached
     * nowhere, so the caller must place it in a window or view group itself.
     */
    @NonNull
    public static DialogFragmentVideoToGifExportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because the method calls
     * parent.addView on it.
     */
    @NonNull
    public static DialogFragmentVideoToGifExportOptionsBinding inflate(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout attributes become params that fit that parent,
        // while false stops the inflater from attaching it; attaching happens separately below.
        View root = inflater.inflate(R.layout.dialog_fragment_video_to_gif_export_options, parent, false);
        // Attaching here, not through the inflater, keeps root pointing at the layout's own top
        // view; an inflater told to attach returns the parent instead, and bind would then search
        // the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached, so a layout missing a required id
        // throws here only after the view has already been added to the parent.
        return bind(root);
    }

    /**
     * Works on any already inflated view of this layout. It does no caching, so each call repeats
     * all thirty-eight lookups and returns a new binding.
     */
    @NonNull
    public static DialogFragmentVideoToGifExportOptionsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be named in the exception.
        int id;
        // The labeled block serves as a forward jump: each break skips the return and lands at the
        // exception below, with id still holding the id whose lookup failed.
        missingId: {
            // Lookups run in a fixed order. When several views are absent, the exception names
            // only the first one in this sequence.
            id = R.id.acivSingleFramePreview;
            // findChildViewById is generic, so its result is cast to the local's type on
            // assignment. A view of a different class under this id throws ClassCastException here
            // instead of reaching the null check.
            AppCompatImageView acivSingleFramePreview = ViewBindings.findChildViewById(rootView, id);
            if (acivSingleFramePreview == null) {
                break missingId;
            }

            id = R.id.chipEnableColorKey;
            Chip chipEnableColorKey = ViewBindings.findChildViewById(rootView, id);
            if (chipEnableColorKey == null) {
                break missingId;
            }

            id = R.id.chipEnableFinalDelay;
            Chip chipEnableFinalDelay = ViewBindings.findChildViewById(rootView, id);
            if (chipEnableFinalDelay == null) {
                break missingId;
            }

            id = R.id.chipEnableReverse;
            Chip chipEnableReverse = ViewBindings.findChildViewById(rootView, id);
            if (chipEnableReverse == null) {
                break missingId;
            }

            id = R.id.chipFramerate;
            Chip chipFramerate = ViewBindings.findChildViewById(rootView, id);
            if (chipFramerate == null) {
                break missingId;
            }

            id = R.id.chipGroupMoreOptions;
            ChipGroup chipGroupMoreOptions = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupMoreOptions == null) {
                break missingId;
            }

            id = R.id.llcGroupColorKey;
            LinearLayoutCompat llcGroupColorKey = ViewBindings.findChildViewById(rootView, id);
            if (llcGroupColorKey == null) {
                break missingId;
            }

            id = R.id.llcGroupFramerate;
            LinearLayoutCompat llcGroupFramerate = ViewBindings.findChildViewById(rootView, id);
            if (llcGroupFramerate == null) {
                break missingId;
            }

            id = R.id.llcGroupResolutionInput;
            LinearLayoutCompat llcGroupResolutionInput = ViewBindings.findChildViewById(rootView, id);
            if (llcGroupResolutionInput == null) {
                break missingId;
            }

            id = R.id.mbClose;
            MaterialButton mbClose = ViewBindings.findChildViewById(rootView, id);
            if (mbClose == null) {
                break missingId;
            }

            id = R.id.mbColorQualityHigh;
            MaterialButton mbColorQualityHigh = ViewBindings.findChildViewById(rootView, id);
            if (mbColorQualityHigh == null) {
                break missingId;
            }

            id = R.id.mbColorQualityLow;
            MaterialButton mbColorQualityLow = ViewBindings.findChildViewById(rootView, id);
            if (mbColorQualityLow == null) {
                break missingId;
            }

            id = R.id.mbColorQualityMax;
            MaterialButton mbColorQualityMax = ViewBindings.findChildViewById(rootView, id);
            if (mbColorQualityMax == null) {
                break missingId;
            }

            id = R.id.mbColorQualityMid;
            MaterialButton mbColorQualityMid = ViewBindings.findChildViewById(rootView, id);
            if (mbColorQualityMid == null) {
                break missingId;
            }

            // The framerate buttons are looked up in the order 10, 16, 25, 5, 50. This order
            // decides only which id is reported first when several are missing; it has no effect
            // on the fields.
            id = R.id.mbFramerate10;
            MaterialButton mbFramerate10 = ViewBindings.findChildViewById(rootView, id);
            if (mbFramerate10 == null) {
                break missingId;
            }

            id = R.id.mbFramerate16;
            MaterialButton mbFramerate16 = ViewBindings.findChildViewById(rootView, id);
            if (mbFramerate16 == null) {
                break missingId;
            }

            id = R.id.mbFramerate25;
            MaterialButton mbFramerate25 = ViewBindings.findChildViewById(rootView, id);
            if (mbFramerate25 == null) {
                break missingId;
            }

            id = R.id.mbFramerate5;
            MaterialButton mbFramerate5 = ViewBindings.findChildViewById(rootView, id);
            if (mbFramerate5 == null) {
                break missingId;
            }

            id = R.id.mbFramerate50;
            MaterialButton mbFramerate50 = ViewBindings.findChildViewById(rootView, id);
            if (mbFramerate50 == null) {
                break missingId;
            }

            id = R.id.mbImageQualityHigh;
            MaterialButton mbImageQualityHigh = ViewBindings.findChildViewById(rootView, id);
            if (mbImageQualityHigh == null) {
                break missingId;
            }

            id = R.id.mbImageQualityLow;
            MaterialButton mbImageQualityLow = ViewBindings.findChildViewById(rootView, id);
            if (mbImageQualityLow == null) {
                break missingId;
            }

            id = R.id.mbImageQualityMax;
            MaterialButton mbImageQualityMax = ViewBindings.findChildViewById(rootView, id);
            if (mbImageQualityMax == null) {
                break missingId;
            }

            id = R.id.mbImageQualityMid;
            MaterialButton mbImageQualityMid = ViewBindings.findChildViewById(rootView, id);
            if (mbImageQualityMid == null) {
                break missingId;
            }

            id = R.id.mbResolution144p;
            MaterialButton mbResolution144p = ViewBindings.findChildViewById(rootView, id);
            if (mbResolution144p == null) {
                break missingId;
            }

            id = R.id.mbResolution240p;
            MaterialButton mbResolution240p = ViewBindings.findChildViewById(rootView, id);
            if (mbResolution240p == null) {
                break missingId;
            }

            id = R.id.mbResolution320p;
            MaterialButton mbResolution320p = ViewBindings.findChildViewById(rootView, id);
            if (mbResolution320p == null) {
                break missingId;
            }

            id = R.id.mbResolutionCustom;
            MaterialButton mbResolutionCustom = ViewBindings.findChildViewById(rootView, id);
            if (mbResolutionCustom == null) {
                break missingId;
            }

            id = R.id.mbSave;
            MaterialButton mbSave = ViewBindings.findChildViewById(rootView, id);
            if (mbSave == null) {
                break missingId;
            }

            // Each toggle group is looked up on its own by id, like its buttons, so nothing here
            // checks that a button actually sits inside its group.
            id = R.id.mbtgColorQuality;
            MaterialButtonToggleGroup mbtgColorQuality = ViewBindings.findChildViewById(rootView, id);
            if (mbtgColorQuality == null) {
                break missingId;
            }

            id = R.id.mbtgFramerate;
            MaterialButtonToggleGroup mbtgFramerate = ViewBindings.findChildViewById(rootView, id);
            if (mbtgFramerate == null) {
                break missingId;
            }

            id = R.id.mbtgImageQuality;
            MaterialButtonToggleGroup mbtgImageQuality = ViewBindings.findChildViewById(rootView, id);
            if (mbtgImageQuality == null) {
                break missingId;
            }

            id = R.id.mbtgResolution;
            MaterialButtonToggleGroup mbtgResolution = ViewBindings.findChildViewById(rootView, id);
            if (mbtgResolution == null) {
                break missingId;
            }

            id = R.id.mcbColorKeyPreview;
            MaterialCheckBox mcbColorKeyPreview = ViewBindings.findChildViewById(rootView, id);
            if (mcbColorKeyPreview == null) {
                break missingId;
            }

            id = R.id.mtvFramerateOver10Warning;
            MaterialTextView mtvFramerateOver10Warning = ViewBindings.findChildViewById(rootView, id);
            if (mtvFramerateOver10Warning == null) {
                break missingId;
            }

            id = R.id.mtvMoreOptionsTips;
            MaterialTextView mtvMoreOptionsTips = ViewBindings.findChildViewById(rootView, id);
            if (mtvMoreOptionsTips == null) {
                break missingId;
            }

            id = R.id.sliderColorKeySimilarity;
            Slider sliderColorKeySimilarity = ViewBindings.findChildViewById(rootView, id);
            if (sliderColorKeySimilarity == null) {
                break missingId;
            }

            id = R.id.tietResolutionInputValue;
            TextInputEditText tietResolutionInputValue = ViewBindings.findChildViewById(rootView, id);
            if (tietResolutionInputValue == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all thirty-eight views were found.
            id = R.id.viewColorKeyIndicator;
            View viewColorKeyIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewColorKeyIndicator == null) {
                break missingId;
            }

            // The root is cast directly and never looked up, so a layout whose top-level view is
            // not a LinearLayoutCompat fails here with ClassCastException even when every child
            // exists.
            return new DialogFragmentVideoToGifExportOptionsBinding((LinearLayoutCompat) rootView,
                    acivSingleFramePreview, chipEnableColorKey, chipEnableFinalDelay, chipEnableReverse,
                    chipFramerate, chipGroupMoreOptions, llcGroupColorKey, llcGroupFramerate,
                    llcGroupResolutionInput, mbClose, mbColorQualityHigh, mbColorQualityLow,
                    mbColorQualityMax, mbColorQualityMid, mbFramerate10, mbFramerate16, mbFramerate25,
                    mbFramerate5, mbFramerate50, mbImageQualityHigh, mbImageQualityLow, mbImageQualityMax,
                    mbImageQualityMid, mbResolution144p, mbResolution240p, mbResolution320p,
                    mbResolutionCustom, mbSave, mbtgColorQuality, mbtgFramerate, mbtgImageQuality,
                    mbtgResolution, mcbColorKeyPreview, mtvFramerateOver10Warning, mtvMoreOptionsTips,
                    sliderColorKeySimilarity, tietResolutionInputValue, viewColorKeyIndicator);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry form so the message is readable. It throws
        // Resources.NotFoundException if the id has no name in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of bind and inflate need no try block; the message
        // names one id, the first missing view in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
