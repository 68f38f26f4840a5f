/*
 * Ties every view in the text style layout to a typed, final field so callers can reach each one
 * without repeated lookups. Callers either call one of the two inflate methods, which inflate the
 * layout and pass the root on to bind, or hand an already inflated root straight to bind. bind
 * looks up each required child by resource id in a fixed order. It then builds the binding from
 * the root plus all fifty-one children, or throws an exception naming the first id it could not
 * find. The finished object holds only view references and keeps no other state.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the view tree
 * it was built from; binding a different tree needs a new instance.
 */
public final class FragmentEditImageTextStyleBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value getRoot returns. bind fills it by casting its argument
     * to LinearLayout, so the top element of the layout must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Eleven ColorPickerView fields, named after the section they belong to (Background, Shadow,
     * Stroke or Text) and the setting they carry. Every one is typed ColorPickerView, including
     * the Radius, Strength, Transparent and Width slots.
     */
    @NonNull
    public final ColorPickerView cpvBackgroundColorPicker;

    @NonNull
    public final ColorPickerView cpvBackgroundRadius;

    @NonNull
    public final ColorPickerView cpvBackgroundTransparent;

    @NonNull
    public final ColorPickerView cpvShadowColorPicker;

    @NonNull
    public final ColorPickerView cpvShadowStrength;

    @NonNull
    public final ColorPickerView cpvShadowWidth;

    @NonNull
    public final ColorPickerView cpvStrokeColorPicker;

    @NonNull
    public final ColorPickerView cpvStrokeTransparent;

    @NonNull
    public final ColorPickerView cpvStrokeWidth;

    @NonNull
    public final ColorPickerView cpvTextColorPicker;

    @NonNull
    public final ColorPickerView cpvTextTransparent;

    /**
     * Ten ColorView fields. Where a field name ends in a hex suffix, the matching resource id
     * separates that suffix with an underscore: field cvBlue3B98DC is found through id
     * cvBlue_3B98DC.
     */
    @NonNull
    public final ColorView cvBlack;

    @NonNull
    public final ColorView cvBlue3B98DC;

    @NonNull
    public final ColorView cvCyan33887B;

    @NonNull
    public final ColorView cvGreen82AF4C;

    @NonNull
    public final ColorView cvOrangeDE892A;

    @NonNull
    public final ColorView cvPurple3D49A2;

    @NonNull
    public final ColorView cvPurple8E29A6;

    @NonNull
    public final ColorView cvRedDA4635;

    @NonNull
    public final ColorView cvWhite;

    @NonNull
    public final ColorView cvYellowE1D04E;

    /**
     * Three ImageView fields, one each for the Background, Shadow and Stroke sections; the Text
     * section has none in this binding.
     */
    @NonNull
    public final ImageView ivBackgroundNoColor;

    @NonNull
    public final ImageView ivShadowNoColor;

    @NonNull
    public final ImageView ivStrokeNoColor;

    /**
     * Sixteen LinearLayout fields. They are one container per section (llBackground, llShadow,
     * llStroke, llText), one row named after each picker, and llColorSwatchView, which is tied to
     * no section by name.
     */
    @NonNull
    public final LinearLayout llBackground;

    @NonNull
    public final LinearLayout llBackgroundColorPicker;

    @NonNull
    public final LinearLayout llBackgroundRadius;

    @NonNull
    public final LinearLayout llBackgroundTransparent;

    @NonNull
    public final LinearLayout llColorSwatchView;

    @NonNull
    public final LinearLayout llShadow;

    @NonNull
    public final LinearLayout llShadowColorPicker;

    @NonNull
    public final LinearLayout llShadowStrength;

    @NonNull
    public final LinearLayout llShadowWidth;

    @NonNull
    public final LinearLayout llStroke;

    @NonNull
    public final LinearLayout llStrokeColorPicker;

    @NonNull
    public final LinearLayout llStrokeTransparent;

    @NonNull
    public final LinearLayout llStrokeWidth;

    @NonNull
    public final LinearLayout llText;

    @NonNull
    public final LinearLayout llTextColorPicker;

    @NonNull
    public final LinearLayout llTextTransparent;

    /**
     * Eleven TextView fields: one named after each of the four sections, plus one for each of the
     * seven Radius, Strength, Transparent and Width pickers. No TextView is named for a
     * ColorPicker slot.
     */
    @NonNull
    public final TextView tvBackground;

    @NonNull
    public final TextView tvBackgroundRadius;

    @NonNull
    public final TextView tvBackgroundTransparent;

    @NonNull
    public final TextView tvShadow;

    @NonNull
    public final TextView tvShadowStrength;

    @NonNull
    public final TextView tvShadowWidth;

    @NonNull
    public final TextView tvStroke;

    @NonNull
    public final TextView tvStrokeTransparent;

    @NonNull
    public final TextView tvStrokeWidth;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final TextView tvTextTransparent;

    /**
     * Takes the root followed by all fifty-one children in one long positional list, grouped by
     * view type. Many neighbouring parameters share a type, so swapping two of them still compiles
     * but binds a field to the wrong view. Any edit must keep this order in step with the field
     * list and with the call at the end of bind.
     */
    public FragmentEditImageTextStyleBinding(@NonNull LinearLayout rootView,
            @NonNull ColorPickerView cpvBackgroundColorPicker,
            @NonNull ColorPickerView cpvBackgroundRadius,
            @NonNull ColorPickerView cpvBackgroundTransparent,
            @NonNull ColorPickerView cpvShadowColorPicker,
            @NonNull ColorPickerView cpvShadowStrength, @NonNull ColorPickerView cpvShadowWidth,
            @NonNull ColorPickerView cpvStrokeColorPicker,
            @NonNull ColorPickerView cpvStrokeTransparent,
            @NonNull ColorPickerView cpvStrokeWidth,
            @NonNull ColorPickerView cpvTextColorPicker,
            @NonNull ColorPickerView cpvTextTransparent, @NonNull ColorView cvBlack,
            @NonNull ColorView cvBlue3B98DC, @NonNull ColorView cvCyan33887B,
            @NonNull ColorView cvGreen82AF4C, @NonNull ColorView cvOrangeDE892A,
            @NonNull ColorView cvPurple3D49A2, @NonNull ColorView cvPurple8E29A6,
            @NonNull ColorView cvRedDA4635, @NonNull ColorView cvWhite,
            @NonNull ColorView cvYellowE1D04E, @NonNull ImageView ivBackgroundNoColor,
            @NonNull ImageView ivShadowNoColor, @NonNull ImageView ivStrokeNoColor,
            @NonNull LinearLayout llBackground, @NonNull LinearLayout llBackgroundColorPicker,
            @NonNull LinearLayout llBackgroundRadius,
            @NonNull LinearLayout llBackgroundTransparent,
            @NonNull LinearLayout llColorSwatchView, @NonNull LinearLayout llShadow,
            @NonNull LinearLayout llShadowColorPicker, @NonNull LinearLayout llShadowStrength,
            @NonNull LinearLayout llShadowWidth, @NonNull LinearLayout llStroke,
            @NonNull LinearLayout llStrokeColorPicker,
            @NonNull LinearLayout llStrokeTransparent, @NonNull LinearLayout llStrokeWidth,
            @NonNull LinearLayout llText, @NonNull LinearLayout llTextColorPicker,
            @NonNull LinearLayout llTextTransparent, @NonNull TextView tvBackground,
            @NonNull TextView tvBackgroundRadius, @NonNull TextView tvBackgroundTransparent,
            @NonNull TextView tvShadow, @NonNull TextView tvShadowStrength,
            @NonNull TextView tvShadowWidth, @NonNull TextView tvStroke,
            @NonNull TextView tvStrokeTransparent, @NonNull TextView tvStrokeWidth,
            @NonNull TextView tvText, @NonNull TextView tvTextTransparent) {
        // Only plain reference assignments happen here; no view is checked or configured. The
        // @NonNull contract therefore rests on bind having checked every lookup before calling.
        this.rootView = rootView;
        this.cpvBackgroundColorPicker = cpvBackgroundColorPicker;
        this.cpvBackgroundRadius = cpvBackgroundRadius;
        this.cpvBackgroundTransparent = cpvBackgroundTransparent;
        this.cpvShadowColorPicker = cpvShadowColorPicker;
        this.cpvShadowStrength = cpvShadowStrength;
        this.cpvShadowWidth = cpvShadowWidth;
        this.cpvStrokeColorPicker = cpvStrokeColorPicker;
        this.cpvStrokeTransparent = cpvStrokeTransparent;
        this.cpvStrokeWidth = cpvStrokeWidth;
        this.cpvTextColorPicker = cpvTextColorPicker;
        this.cpvTextTransparent = cpvTextTransparent;
        this.cvBlack = cvBlack;
        this.cvBlue3B98DC = cvBlue3B98DC;
        this.cvCyan33887B = cvCyan33887B;
        this.cvGreen82AF4C = cvGreen82AF4C;
        this.cvOrangeDE892A = cvOrangeDE892A;
        this.cvPurple3D49A2 = cvPurple3D49A2;
        this.cvPurple8E29A6 = cvPurple8E29A6;
        this.cvRedDA4635 = cvRedDA4635;
        this.cvWhite = cvWhite;
        this.cvYellowE1D04E = cvYellowE1D04E;
        this.ivBackgroundNoColor = ivBackgroundNoColor;
        this.ivShadowNoColor = ivShadowNoColor;
        this.ivStrokeNoColor = ivStrokeNoColor;
        this.llBackground = llBackground;
        this.llBackgroundColorPicker = llBackgroundColorPicker;
        this.llBackgroundRadius = llBackgroundRadius;
        this.llBackgroundTransparent = llBackgroundTransparent;
        this.llColorSwatchView = llColorSwatchView;
        this.llShadow = llShadow;
        this.llShadowColorPicker = llShadowColorPicker;
        this.llShadowStrength = llShadowStrength;
        this.llShadowWidth = llShadowWidth;
        this.llStroke = llStroke;
        this.llStrokeColorPicker = llStrokeColorPicker;
        this.llStrokeTransparent = llStrokeTransparent;
        this.llStrokeWidth = llStrokeWidth;
        this.llText = llText;
        this.llTextColorPicker = llTextColorPicker;
        this.llTextTransparent = llTextTransparent;
        this.tvBackground = tvBackground;
        this.tvBackgroundRadius = tvBackgroundRadius;
        this.tvBackgroundTransparent = tvBackgroundTransparent;
        this.tvShadow = tvShadow;
        this.tvShadowStrength = tvShadowStrength;
        this.tvShadowWidth = tvShadowWidth;
        this.tvStroke = tvStroke;
        this.tvStrokeTransparent = tvStrokeTransparent;
        this.tvStrokeWidth = tvStrokeWidth;
        this.tvText = tvText;
        this.tvTextTransparent = tvTextTransparent;
    }

    /**
     * Meets the ViewBinding contract with the narrower LinearLayout return type, so callers can
     * use layout methods on the root without a cast; each call returns the same instance.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditImageTextStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the attach branch is skipped
        // and the inflated root is attached nowhere; the caller must place getRoot into the
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it in one call. When parent is given, it supplies the root's
     * layout parameters even when attachToParent is false.
     */
    @NonNull
    public static FragmentEditImageTextStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the inflated layout itself
        // rather than parent. With true, bind would receive parent, search for the children from
        // there, and the LinearLayout cast would depend on parent's type.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_style, parent, false);
        // Adding root by hand afterwards gives the same attachment while keeping root as the value
        // to bind. parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so when attachToParent is true and a view is missing, the
        // exception is thrown after root has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any inflated copy of this layout, whatever inflated it. It performs no inflation of
     * its own and returns a new binding on each call.
     */
    @NonNull
    public static FragmentEditImageTextStyleBinding bind(@NonNull View rootView) {
        // id always holds the most recently requested resource id, so after a break it names the
        // view that was not found. It is declared outside the labeled block so the error path
        // after the block can read it.
        int id;
        // The labeled block gives every failed lookup one shared exit. Each null check breaks out
        // to the error path, while success returns from inside, so the code after the block runs
        // only when a view is missing.
        missingId: {
            id = AppResourceIds.id.cpvBackgroundColorPicker;
            // findChildViewById searches below rootView and returns null when no view has the id.
            // The result is cast to the declared local type, so a view of a different class under
            // this id throws ClassCastException instead of reaching the null check.
            ColorPickerView cpvBackgroundColorPicker = ViewBindings.findChildViewById(rootView, id);
            // Lookups run one at a time in this order and stop at the first miss. If
            // cvBackgroundColorPicker and tvText were both absent, only this id would be reported
            // and no later lookup would run.
            if (cpvBackgroundColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvBackgroundRadius;
            ColorPickerView cpvBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
            if (cpvBackgroundRadius == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvBackgroundTransparent;
            ColorPickerView cpvBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
            if (cpvBackgroundTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvShadowColorPicker;
            ColorPickerView cpvShadowColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (cpvShadowColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvShadowStrength;
            ColorPickerView cpvShadowStrength = ViewBindings.findChildViewById(rootView, id);
            if (cpvShadowStrength == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvShadowWidth;
            ColorPickerView cpvShadowWidth = ViewBindings.findChildViewById(rootView, id);
            if (cpvShadowWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvStrokeColorPicker;
            ColorPickerView cpvStrokeColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (cpvStrokeColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvStrokeTransparent;
            ColorPickerView cpvStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
            if (cpvStrokeTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvStrokeWidth;
            ColorPickerView cpvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
            if (cpvStrokeWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvTextColorPicker;
            ColorPickerView cpvTextColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (cpvTextColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.cpvTextTransparent;
            ColorPickerView cpvTextTransparent = ViewBindings.findChildViewById(rootView, id);
            if (cpvTextTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvBlack;
            ColorView cvBlack = ViewBindings.findChildViewById(rootView, id);
            if (cvBlack == null) {
                break missingId;
            }

            // The id and the local use the underscore form cvBlue_3B98DC while the field is
            // cvBlue3B98DC. The two are paired only by position in the final constructor call, not
            // by name.
            id = AppResourceIds.id.cvBlue_3B98DC;
            ColorView cvBlue_3B98DC = ViewBindings.findChildViewById(rootView, id);
            if (cvBlue_3B98DC == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvCyan_33887B;
            ColorView cvCyan_33887B = ViewBindings.findChildViewById(rootView, id);
            if (cvCyan_33887B == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvGreen_82AF4C;
            ColorView cvGreen_82AF4C = ViewBindings.findChildViewById(rootView, id);
            if (cvGreen_82AF4C == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvOrange_DE892A;
            ColorView cvOrange_DE892A = ViewBindings.findChildViewById(rootView, id);
            if (cvOrange_DE892A == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvPurple_3D49A2;
            ColorView cvPurple_3D49A2 = ViewBindings.findChildViewById(rootView, id);
            if (cvPurple_3D49A2 == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvPurple_8E29A6;
            ColorView cvPurple_8E29A6 = ViewBindings.findChildViewById(rootView, id);
            if (cvPurple_8E29A6 == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvRed_DA4635;
            ColorView cvRed_DA4635 = ViewBindings.findChildViewById(rootView, id);
            if (cvRed_DA4635 == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvWhite;
            ColorView cvWhite = ViewBindings.findChildViewById(rootView, id);
            if (cvWhite == null) {
                break missingId;
            }

            id = AppResourceIds.id.cvYellow_E1D04E;
            ColorView cvYellow_E1D04E = ViewBindings.findChildViewById(rootView, id);
            if (cvYellow_E1D04E == null) {
                break missingId;
            }

            // The three ImageView lookups follow the same pattern; each reports its own id when
            // missing, because id is reassigned just before every lookup.
            id = AppResourceIds.id.ivBackgroundNoColor;
            ImageView ivBackgroundNoColor = ViewBindings.findChildViewById(rootView, id);
            if (ivBackgroundNoColor == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivShadowNoColor;
            ImageView ivShadowNoColor = ViewBindings.findChildViewById(rootView, id);
            if (ivShadowNoColor == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivStrokeNoColor;
            ImageView ivStrokeNoColor = ViewBindings.findChildViewById(rootView, id);
            if (ivStrokeNoColor == null) {
                break missingId;
            }

            // Containers and rows are checked alike. Finding a row does not depend on its section
            // container being found first, because each search starts again from rootView.
            id = AppResourceIds.id.llBackground;
            LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
            if (llBackground == null) {
                break missingId;
            }

            id = AppResourceIds.id.llBackgroundColorPicker;
            LinearLayout llBackgroundColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (llBackgroundColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.llBackgroundRadius;
            LinearLayout llBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
            if (llBackgroundRadius == null) {
                break missingId;
            }

            id = AppResourceIds.id.llBackgroundTransparent;
            LinearLayout llBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
            if (llBackgroundTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.llColorSwatchView;
            LinearLayout llColorSwatchView = ViewBindings.findChildViewById(rootView, id);
            if (llColorSwatchView == null) {
                break missingId;
            }

            id = AppResourceIds.id.llShadow;
            LinearLayout llShadow = ViewBindings.findChildViewById(rootView, id);
            if (llShadow == null) {
                break missingId;
            }

            id = AppResourceIds.id.llShadowColorPicker;
            LinearLayout llShadowColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (llShadowColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.llShadowStrength;
            LinearLayout llShadowStrength = ViewBindings.findChildViewById(rootView, id);
            if (llShadowStrength == null) {
                break missingId;
            }

            id = AppResourceIds.id.llShadowWidth;
            LinearLayout llShadowWidth = ViewBindings.findChildViewById(rootView, id);
            if (llShadowWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.llStroke;
            LinearLayout llStroke = ViewBindings.findChildViewById(rootView, id);
            if (llStroke == null) {
                break missingId;
            }

            id = AppResourceIds.id.llStrokeColorPicker;
            LinearLayout llStrokeColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (llStrokeColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.llStrokeTransparent;
            LinearLayout llStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
            if (llStrokeTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.llStrokeWidth;
            LinearLayout llStrokeWidth = ViewBindings.findChildViewById(rootView, id);
            if (llStrokeWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.llText;
            LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
            if (llText == null) {
                break missingId;
            }

            id = AppResourceIds.id.llTextColorPicker;
            LinearLayout llTextColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (llTextColorPicker == null) {
                break missingId;
            }

            id = AppResourceIds.id.llTextTransparent;
            LinearLayout llTextTransparent = ViewBindings.findChildViewById(rootView, id);
            if (llTextTransparent == null) {
                break missingId;
            }

            // TextView lookups come last, so a layout missing both a TextView and an earlier view
            // reports the earlier view.
            id = AppResourceIds.id.tvBackground;
            TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
            if (tvBackground == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvBackgroundRadius;
            TextView tvBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
            if (tvBackgroundRadius == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvBackgroundTransparent;
            TextView tvBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
            if (tvBackgroundTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvShadow;
            TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
            if (tvShadow == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvShadowStrength;
            TextView tvShadowStrength = ViewBindings.findChildViewById(rootView, id);
            if (tvShadowStrength == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvShadowWidth;
            TextView tvShadowWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvShadowWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvStroke;
            TextView tvStroke = ViewBindings.findChildViewById(rootView, id);
            if (tvStroke == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvStrokeTransparent;
            TextView tvStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
            if (tvStrokeTransparent == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvStrokeWidth;
            TextView tvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvStrokeWidth == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvText;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // This is the final lookup. Passing it means all fifty-one children were found, which
            // is what allows every constructor argument to be @NonNull.
            id = AppResourceIds.id.tvTextTransparent;
            TextView tvTextTransparent = ViewBindings.findChildViewById(rootView, id);
            if (tvTextTransparent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the top element is not a LinearLayout, and
            // only after every child lookup has succeeded. Arguments follow the constructor's
            // order exactly, with the underscore-named locals feeding the matching underscore-free
            // fields.
            return new FragmentEditImageTextStyleBinding((LinearLayout) rootView,
                    cpvBackgroundColorPicker, cpvBackgroundRadius, cpvBackgroundTransparent,
                    cpvShadowColorPicker, cpvShadowStrength, cpvShadowWidth, cpvStrokeColorPicker,
                    cpvStrokeTransparent, cpvStrokeWidth, cpvTextColorPicker,
                    cpvTextTransparent, cvBlack, cvBlue_3B98DC, cvCyan_33887B, cvGreen_82AF4C,
                    cvOrange_DE892A, cvPurple_3D49A2, cvPurple_8E29A6, cvRed_DA4635, cvWhite,
                    cvYellow_E1D04E, ivBackgroundNoColor, ivShadowNoColor, ivStrokeNoColor,
                    llBackground, llBackgroundColorPicker, llBackgroundRadius,
                    llBackgroundTransparent, llColorSwatchView, llShadow, llShadowColorPicker,
                    llShadowStrength, llShadowWidth, llStroke, llStrokeColorPicker,
                    llStrokeTransparent, llStrokeWidth, llText, llTextColorPicker,
                    llTextTransparent, tvBackground, tvBackgroundRadius,
                    tvBackgroundTransparent, tvShadow, tvShadowStrength, tvShadowWidth,
                    tvStroke, tvStrokeTransparent,
                    tvStrokeWidth, tvText, tvTextTransparent);
        }
        // Converts the stored numeric id into its full package:type/entry resource name, so the
        // message names the missing view rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException instead of leaving a field null, so
        // any binding that exists has every field set. Both inflate methods raise the same
        // exception, since they end in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
