/*
 * Wraps the inflated watermark-screen layout so callers reach each of its views through a typed
 * final field instead of repeated lookups. Control enters through inflate, which builds the view
 * tree from the layout resource, optionally adds it to a parent, and hands it to bind. bind can
 * also be called directly on a tree inflated elsewhere. bind resolves every required child by id,
 * stops at the first one it cannot find and throws, and otherwise passes all the views plus the
 * root to the constructor. The resulting object holds only references and keeps no other state.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * Each field is fixed at construction and never reassigned; the binding sets no listeners, text or
 * values on any view, so all behaviour lives in the code that uses these references.
 */
public final class ActivityWatermarkBinding implements ViewBinding {
  /**
   * Layout root, also returned by getRoot; bind obtains it by casting the view it was given, not
   * by looking it up by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final Button btnSaveText;

  @NonNull
  public final Button btnSelectColor;

  @NonNull
  public final CardView cdComposite;

  @NonNull
  public final ConstraintLayout clAddPic;

  @NonNull
  public final ConstraintLayout clWatermarkAlpha;

  @NonNull
  public final ConstraintLayout clWatermarkAngle;

  @NonNull
  public final ConstraintLayout clWatermarkColor;

  @NonNull
  public final ConstraintLayout clWatermarkColumnSpacing;

  @NonNull
  public final ConstraintLayout clWatermarkFont;

  @NonNull
  public final ConstraintLayout clWatermarkLineSpacing;

  @NonNull
  public final ConstraintLayout clWatermarkSize;

  @NonNull
  public final ConstraintLayout clWatermarkText;

  /**
   * Declared as a plain View, so the lookup in bind accepts a child of any view class under
   * color_preview.
   */
  @NonNull
  public final View colorPreview;

  @NonNull
  public final EditText etWatermarkText;

  @NonNull
  public final FrameLayout flTextFont;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShow;

  /**
   * Typed as ConstraintLayout despite its prefix; bind assigns the lookup result to this type, so
   * the layout must declare ll_page_header as a ConstraintLayout or binding fails with a cast
   * error.
   */
  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final LinearLayoutCompat llTool;

  /**
   * The seek bars are exposed as bare widgets; their ranges, progress and change listeners come
   * from the layout and from callers, not from this class.
   */
  @NonNull
  public final SeekBar sbWatermarkAlpha;

  @NonNull
  public final SeekBar sbWatermarkAngle;

  @NonNull
  public final SeekBar sbWatermarkColumnSpacing;

  @NonNull
  public final SeekBar sbWatermarkLineSpacing;

  @NonNull
  public final SeekBar sbWatermarkSize;

  @NonNull
  public final TextView tvComposite;

  @NonNull
  public final TextView tvImportImageLabel;

  @NonNull
  public final TextView tvPageName;

  @NonNull
  public final TextView tvWatermarkAlpha;

  @NonNull
  public final TextView tvWatermarkAlphaValue;

  @NonNull
  public final TextView tvWatermarkAngle;

  @NonNull
  public final TextView tvWatermarkAngleValue;

  @NonNull
  public final TextView tvWatermarkColor;

  @NonNull
  public final TextView tvWatermarkColumnSpacing;

  @NonNull
  public final TextView tvWatermarkColumnSpacingValue;

  @NonNull
  public final TextView tvWatermarkFont;

  @NonNull
  public final TextView tvWatermarkLineSpacing;

  @NonNull
  public final TextView tvWatermarkLineSpacingValue;

  @NonNull
  public final TextView tvWatermarkSize;

  @NonNull
  public final TextView tvWatermarkSizeValue;

  @NonNull
  public final TextView tvWatermarkText;

  /**
   * Takes the root and all 41 children in the same order as the field declarations; bind passes
   * them in that order, so adding a view means changing the field list, this parameter list and
   * the argument list in bind together.
   */
  public ActivityWatermarkBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout bannerContainer, @NonNull Button btnSaveText,
      @NonNull Button btnSelectColor, @NonNull CardView cdComposite,
      @NonNull ConstraintLayout clAddPic, @NonNull ConstraintLayout clWatermarkAlpha,
      @NonNull ConstraintLayout clWatermarkAngle, @NonNull ConstraintLayout clWatermarkColor,
      @NonNull ConstraintLayout clWatermarkColumnSpacing,
      @NonNull ConstraintLayout clWatermarkFont, @NonNull ConstraintLayout clWatermarkLineSpacing,
      @NonNull ConstraintLayout clWatermarkSize, @NonNull ConstraintLayout clWatermarkText,
      @NonNull View colorPreview, @NonNull EditText etWatermarkText,
      @NonNull FrameLayout flTextFont, @NonNull ImageView ivBack, @NonNull ImageView ivShow,
      @NonNull ConstraintLayout llPageHeader, @NonNull LinearLayoutCompat llTool,
      @NonNull SeekBar sbWatermarkAlpha, @NonNull SeekBar sbWatermarkAngle,
      @NonNull SeekBar sbWatermarkColumnSpacing, @NonNull SeekBar sbWatermarkLineSpacing,
      @NonNull SeekBar sbWatermarkSize, @NonNull TextView tvComposite,
      @NonNull TextView tvImportImageLabel, @NonNull TextView tvPageName,
      @NonNull TextView tvWatermarkAlpha, @NonNull TextView tvWatermarkAlphaValue,
      @NonNull TextView tvWatermarkAngle, @NonNull TextView tvWatermarkAngleValue,
      @NonNull TextView tvWatermarkColor, @NonNull TextView tvWatermarkColumnSpacing,
      @NonNull TextView tvWatermarkColumnSpacingValue, @NonNull TextView tvWatermarkFont,
      @NonNull TextView tvWatermarkLineSpacing, @NonNull TextView tvWatermarkLineSpacingValue,
      @NonNull TextView tvWatermarkSize, @NonNull TextView tvWatermarkSizeValue,
      @NonNull TextView tvWatermarkText) {
    this.rootLayout = rootLayout;
    this.bannerContainer = bannerContainer;
    this.btnSaveText = btnSaveText;
    this.btnSelectColor = btnSelectColor;
    this.cdComposite = cdComposite;
    this.clAddPic = clAddPic;
    this.clWatermarkAlpha = clWatermarkAlpha;
    this.clWatermarkAngle = clWatermarkAngle;
    this.clWatermarkColor = clWatermarkColor;
    this.clWatermarkColumnSpacing = clWatermarkColumnSpacing;
    this.clWatermarkFont = clWatermarkFont;
    this.clWatermarkLineSpacing = clWatermarkLineSpacing;
    this.clWatermarkSize = clWatermarkSize;
    this.clWatermarkText = clWatermarkText;
    this.colorPreview = colorPreview;
    this.etWatermarkText = etWatermarkText;
    this.flTextFont = flTextFont;
    this.ivBack = ivBack;
    this.ivShow = ivShow;
    this.llPageHeader = llPageHeader;
    this.llTool = llTool;
    this.sbWatermarkAlpha = sbWatermarkAlpha;
    this.sbWatermarkAngle = sbWatermarkAngle;
    this.sbWatermarkColumnSpacing = sbWatermarkColumnSpacing;
    this.sbWatermarkLineSpacing = sbWatermarkLineSpacing;
    this.sbWatermarkSize = sbWatermarkSize;
    this.tvComposite = tvComposite;
    this.tvImportImageLabel = tvImportImageLabel;
    this.tvPageName = tvPageName;
    this.tvWatermarkAlpha = tvWatermarkAlpha;
    this.tvWatermarkAlphaValue = tvWatermarkAlphaValue;
    this.tvWatermarkAngle = tvWatermarkAngle;
    this.tvWatermarkAngleValue = tvWatermarkAngleValue;
    this.tvWatermarkColor = tvWatermarkColor;
    this.tvWatermarkColumnSpacing = tvWatermarkColumnSpacing;
    this.tvWatermarkColumnSpacingValue = tvWatermarkColumnSpacingValue;
    this.tvWatermarkFont = tvWatermarkFont;
    this.tvWatermarkLineSpacing = tvWatermarkLineSpacing;
    this.tvWatermarkLineSpacingValue = tvWatermarkLineSpacingValue;
    this.tvWatermarkSize = tvWatermarkSize;
    this.tvWatermarkSizeValue = tvWatermarkSizeValue;
    this.tvWatermarkText = tvWatermarkText;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers get the root
   * as a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Convenience form with no parent: nothing is attached, and with no container to generate them
   * the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_watermark and binds it; parent may be null only when attachToParent is
   * false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach so the inflater returns the new root view rather than the
    // parent; a non-null parent still lets the inflater build matching layout params for the root.
    View root = inflater.inflate(AppResources.layout.activity_watermark, parent, false);
    // Attaching by hand after inflation keeps the returned value the layout's own root, which bind
    // needs in order to cast it and search its children.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw here, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing view tree whose root must be a ConstraintLayout; another
   * root class makes the final cast throw ClassCastException, and a missing child makes it throw
   * NullPointerException naming that child.
   */
  @NonNull
  public static ActivityWatermarkBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Leaving this labelled block with break skips the return at its end and falls through to the
    // throw below; completing every lookup returns from inside the block, so the throw is reached
    // only on a miss.
    missingId: {
      // id is set before each lookup, so after a break it holds the id of the view that was not
      // found, and only that first miss is reported even if later ones are absent too.
      id = AppResources.id.banner_container;
      // findChildViewById searches the root's children rather than the root itself and returns
      // null when nothing matches; its generic result is cast to the declared local type on
      // assignment, so a view with the right id but the wrong class throws ClassCastException
      // instead of reaching the null check.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = AppResources.id.btn_save_text;
      Button btnSaveText = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveText == null) {
        break missingId;
      }

      id = AppResources.id.btn_select_color;
      Button btnSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectColor == null) {
        break missingId;
      }

      id = AppResources.id.cd_composite;
      CardView cdComposite = ViewBindings.findChildViewById(rootView, id);
      if (cdComposite == null) {
        break missingId;
      }

      id = AppResources.id.cl_add_pic;
      ConstraintLayout clAddPic = ViewBindings.findChildViewById(rootView, id);
      if (clAddPic == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_alpha;
      ConstraintLayout clWatermarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkAlpha == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_angle;
      ConstraintLayout clWatermarkAngle = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkAngle == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_color;
      ConstraintLayout clWatermarkColor = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkColor == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_column_spacing;
      ConstraintLayout clWatermarkColumnSpacing = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkColumnSpacing == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_font;
      ConstraintLayout clWatermarkFont = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkFont == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_line_spacing;
      ConstraintLayout clWatermarkLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkLineSpacing == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_size;
      ConstraintLayout clWatermarkSize = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkSize == null) {
        break missingId;
      }

      id = AppResources.id.cl_watermark_text;
      ConstraintLayout clWatermarkText = ViewBindings.findChildViewById(rootView, id);
      if (clWatermarkText == null) {
        break missingId;
      }

      id = AppResources.id.color_preview;
      // Same null check for the plain View field; because its type is View, only absence, not the
      // view's class, can fail this lookup.
      View colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = AppResources.id.et_watermark_text;
      EditText etWatermarkText = ViewBindings.findChildViewById(rootView, id);
      if (etWatermarkText == null) {
        break missingId;
      }

      id = AppResources.id.fl_text_font;
      FrameLayout flTextFont = ViewBindings.findChildViewById(rootView, id);
      if (flTextFont == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      // This assignment to ConstraintLayout is where a differently typed ll_page_header would fail
      // with ClassCastException.
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      id = AppResources.id.ll_tool;
      LinearLayoutCompat llTool = ViewBindings.findChildViewById(rootView, id);
      if (llTool == null) {
        break missingId;
      }

      id = AppResources.id.sb_watermark_alpha;
      SeekBar sbWatermarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbWatermarkAlpha == null) {
        break missingId;
      }

      id = AppResources.id.sb_watermark_angle;
      SeekBar sbWatermarkAngle = ViewBindings.findChildViewById(rootView, id);
      if (sbWatermarkAngle == null) {
        break missingId;
      }

      id = AppResources.id.sb_watermark_column_spacing;
      SeekBar sbWatermarkColumnSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sbWatermarkColumnSpacing == null) {
        break missingId;
      }

      id = AppResources.id.sb_watermark_line_spacing;
      SeekBar sbWatermarkLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sbWatermarkLineSpacing == null) {
        break missingId;
      }

      id = AppResources.id.sb_watermark_size;
      SeekBar sbWatermarkSize = ViewBindings.findChildViewById(rootView, id);
      if (sbWatermarkSize == null) {
        break missingId;
      }

      id = AppResources.id.tv_composite;
      TextView tvComposite = ViewBindings.findChildViewById(rootView, id);
      if (tvComposite == null) {
        break missingId;
      }

      id = AppResources.id.tv_import_image_label;
      TextView tvImportImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImportImageLabel == null) {
        break missingId;
      }

      id = AppResources.id.tv_page_name;
      TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPageName == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_alpha;
      TextView tvWatermarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkAlpha == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_alpha_value;
      TextView tvWatermarkAlphaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkAlphaValue == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_angle;
      TextView tvWatermarkAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkAngle == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_angle_value;
      TextView tvWatermarkAngleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkAngleValue == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_color;
      TextView tvWatermarkColor = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkColor == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_column_spacing;
      TextView tvWatermarkColumnSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkColumnSpacing == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_column_spacing_value;
      TextView tvWatermarkColumnSpacingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkColumnSpacingValue == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_font;
      TextView tvWatermarkFont = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkFont == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_line_spacing;
      TextView tvWatermarkLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkLineSpacing == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_line_spacing_value;
      TextView tvWatermarkLineSpacingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkLineSpacingValue == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_size;
      TextView tvWatermarkSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkSize == null) {
        break missingId;
      }

      id = AppResources.id.tv_watermark_size_value;
      TextView tvWatermarkSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkSizeValue == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 41 children were found.
      id = AppResources.id.tv_watermark_text;
      TextView tvWatermarkText = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never returns the root
      // itself; argument order must match the constructor's parameter order, since many arguments
      // share a type and a swap would still compile.
      return new ActivityWatermarkBinding((ConstraintLayout) rootView, bannerContainer,
          btnSaveText, btnSelectColor, cdComposite, clAddPic, clWatermarkAlpha, clWatermarkAngle,
          clWatermarkColor, clWatermarkColumnSpacing, clWatermarkFont, clWatermarkLineSpacing,
          clWatermarkSize, clWatermarkText, colorPreview, etWatermarkText, flTextFont, ivBack,
          ivShow, llPageHeader, llTool, sbWatermarkAlpha, sbWatermarkAngle, sbWatermarkColumnSpacing,
          sbWatermarkLineSpacing, sbWatermarkSize, tvComposite, tvImportImageLabel, tvPageName,
          tvWatermarkAlpha, tvWatermarkAlphaValue, tvWatermarkAngle, tvWatermarkAngleValue,
          tvWatermarkColor, tvWatermarkColumnSpacing, tvWatermarkColumnSpacingValue, tvWatermarkFont,
          tvWatermarkLineSpacing, tvWatermarkLineSpacingValue, tvWatermarkSize, tvWatermarkSizeValue,
          tvWatermarkText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // if the id is not a known resource it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name; for example, a missing
    // tv_watermark_size_value yields text ending in id/tv_watermark_size_value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
