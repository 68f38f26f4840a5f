/*
 * Gives typed access to the views of the dialog_agreement layout. inflate builds the layout from
 * AppResources and passes its root to bind; bind can also be called on a hierarchy that is already
 * inflated. bind looks up the six required children by id and wraps them together with the root.
 * It either returns a complete binding or throws, so no instance made through these factories
 * holds a partly resolved set of views.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * The fields are final and public, so the references are fixed at construction and callers read
 * them directly; the constructor only stores what it is given and checks nothing.
 */
public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView svUserAgreementHint;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvAgreementTitle;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvUserAgreementHint;

  @NonNull
  public final TextView tvWelcomeHint;

  public DialogAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView svUserAgreementHint, @NonNull TextView tvAgree,
      @NonNull TextView tvAgreementTitle, @NonNull TextView tvDisagree,
      @NonNull TextView tvUserAgreementHint, @NonNull TextView tvWelcomeHint) {
    this.rootView = rootView;
    this.svUserAgreementHint = svUserAgreementHint;
    this.tvAgree = tvAgree;
    this.tvAgreementTitle = tvAgreementTitle;
    this.tvDisagree = tvDisagree;
    this.tvUserAgreementHint = tvUserAgreementHint;
    this.tvWelcomeHint = tvWelcomeHint;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, the type that bind casts the
   * root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout params for the root,
   * and nothing is attached.
   */
  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than the
    // parent, which is the view bind needs; the parent only supplies layout params. When
    // attachToParent is true, parent must not be null, because it is dereferenced for addView.
    View root = inflater.inflate(AppResources.layout.dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns to its declared type, so a view that has the right id but another class
   * fails with ClassCastException instead of the missing-view error; the final cast likewise
   * requires rootView to be a ConstraintLayout.
   */
  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.sv_user_agreement_hint;
      ScrollView svUserAgreementHint = ViewBindings.findChildViewById(rootView, id);
      if (svUserAgreementHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = AppResources.id.tv_agreement_title;
      TextView tvAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_disagree;
      TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = AppResources.id.tv_user_agreement_hint;
      TextView tvUserAgreementHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreementHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_welcome_hint;
      TextView tvWelcomeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeHint == null) {
        break missingId;
      }

      return new DialogAgreementBinding((ConstraintLayout) rootView, svUserAgreementHint, tvAgree,
          tvAgreementTitle, tvDisagree, tvUserAgreementHint, tvWelcomeHint);
    }
    // Turns the numeric id into its resource name for the message. When several views are missing,
    // the earliest lookup wins: with tv_agree and tv_welcome_hint both absent, the message names
    // tv_agree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
