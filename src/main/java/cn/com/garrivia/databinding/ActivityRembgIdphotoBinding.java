/*
 * Binds the activity_rembg_idphoto layout: a ConstraintLayout root, nine ConstraintLayout entries
 * inside a LinearLayoutCompat menu group, and a header with a back image and a page name text. The
 * inflate overloads build the tree and pass the root to bind. bind finds the thirteen child views
 * in declaration order and constructs the binding only when every one is present. Any absent view
 * instead ends in a NullPointerException naming its id.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

/**
 * Instances hold fixed references only; showing, hiding or wiring up the menu entries is left to
 * whoever receives the binding.
 */
public final class ActivityRembgIdphotoBinding implements ViewBinding {
    /**
     * Must be a ConstraintLayout, since bind casts the root it receives to that type.
     */
    @NonNull public final ConstraintLayout rootView;

    /**
     * Nine entries of the same ConstraintLayout type, so a view placed under the wrong id would
     * still bind without any type error.
     */
    @NonNull public final ConstraintLayout clFiveinch;
    @NonNull public final ConstraintLayout clFourinch;
    @NonNull public final ConstraintLayout clOneinch;
    @NonNull public final ConstraintLayout clOneinchBig;
    @NonNull public final ConstraintLayout clOneinchSmall;
    @NonNull public final ConstraintLayout clThreeinch;
    @NonNull public final ConstraintLayout clTwoinch;
    @NonNull public final ConstraintLayout clTwoinchBig;
    @NonNull public final ConstraintLayout clTwoinchSmall;
    @NonNull public final ImageView ivBack;
    /**
     * Typed as the appcompat LinearLayoutCompat. A plain LinearLayout declared under this id in
     * the layout would fail with ClassCastException in bind.
     */
    @NonNull public final LinearLayoutCompat llMenuGroup;
    @NonNull public final ConstraintLayout llPageHeader;
    @NonNull public final TextView tvPageName;

    /**
     * Assigns its arguments in order without checks; a binding built here directly is only as
     * complete as the views passed in.
     */
    public ActivityRembgIdphotoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clFiveinch, @NonNull ConstraintLayout clFourinch,
            @NonNull ConstraintLayout clOneinch, @NonNull ConstraintLayout clOneinchBig,
            @NonNull ConstraintLayout clOneinchSmall, @NonNull ConstraintLayout clThreeinch,
            @NonNull ConstraintLayout clTwoinch, @NonNull ConstraintLayout clTwoinchBig,
            @NonNull ConstraintLayout clTwoinchSmall, @NonNull ImageView ivBack,
            @NonNull LinearLayoutCompat llMenuGroup, @NonNull ConstraintLayout llPageHeader,
            @NonNull TextView tvPageName) {
        this.rootView = rootView;
        this.clFiveinch = clFiveinch;
        this.clFourinch = clFourinch;
        this.clOneinch = clOneinch;
        this.clOneinchBig = clOneinchBig;
        this.clOneinchSmall = clOneinchSmall;
        this.clThreeinch = clThreeinch;
        this.clTwoinch = clTwoinch;
        this.clTwoinchBig = clTwoinchBig;
        this.clTwoinchSmall = clTwoinchSmall;
        this.ivBack = ivBack;
        this.llMenuGroup = llMenuGroup;
        this.llPageHeader = llPageHeader;
        this.tvPageName = tvPageName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRembgIdphotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for no parent and no attach, suited to setContentView, where the activity
        // window supplies the container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRembgIdphotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout root even when a parent is
        // given; attaching is done by hand just below.
        View root = inflater.inflate(R.layout.activity_rembg_idphoto, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRembgIdphotoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // Each lookup sets id first, so when a break occurs, id names the view that was
            // missing. With cl_fiveinch present but cl_fourinch absent, the exception reports
            // cl_fourinch.
            id = R.id.cl_fiveinch;
            ConstraintLayout clFiveinch = ViewBindings.findChildViewById(rootView, id);
            if (clFiveinch == null) {
                break missingId;
            }

            id = R.id.cl_fourinch;
            ConstraintLayout clFourinch = ViewBindings.findChildViewById(rootView, id);
            if (clFourinch == null) {
                break missingId;
            }

            id = R.id.cl_oneinch;
            ConstraintLayout clOneinch = ViewBindings.findChildViewById(rootView, id);
            if (clOneinch == null) {
                break missingId;
            }

            id = R.id.cl_oneinch_big;
            ConstraintLayout clOneinchBig = ViewBindings.findChildViewById(rootView, id);
            if (clOneinchBig == null) {
                break missingId;
            }

            id = R.id.cl_oneinch_small;
            ConstraintLayout clOneinchSmall = ViewBindings.findChildViewById(rootView, id);
            if (clOneinchSmall == null) {
                break missingId;
            }

            id = R.id.cl_threeinch;
            ConstraintLayout clThreeinch = ViewBindings.findChildViewById(rootView, id);
            if (clThreeinch == null) {
                break missingId;
            }

            id = R.id.cl_twoinch;
            ConstraintLayout clTwoinch = ViewBindings.findChildViewById(rootView, id);
            if (clTwoinch == null) {
                break missingId;
            }

            id = R.id.cl_twoinch_big;
            ConstraintLayout clTwoinchBig = ViewBindings.findChildViewById(rootView, id);
            if (clTwoinchBig == null) {
                break missingId;
            }

            id = R.id.cl_twoinch_small;
            ConstraintLayout clTwoinchSmall = ViewBindings.findChildViewById(rootView, id);
            if (clTwoinchSmall == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_menu_group;
            // The generic lookup casts to whatever type the assigned variable has, so a type
            // mismatch here shows up as ClassCastException rather than a null result.
            LinearLayoutCompat llMenuGroup = ViewBindings.findChildViewById(rootView, id);
            if (llMenuGroup == null) {
                break missingId;
            }

            id = R.id.ll_page_header;
            ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
            if (llPageHeader == null) {
                break missingId;
            }

            id = R.id.tv_page_name;
            TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
            if (tvPageName == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null views. The argument order
            // must match the constructor's parameter order.
            return new ActivityRembgIdphotoBinding((ConstraintLayout) rootView, clFiveinch,
                    clFourinch, clOneinch, clOneinchBig, clOneinchSmall, clThreeinch, clTwoinch,
                    clTwoinchBig, clTwoinchSmall, ivBack, llMenuGroup, llPageHeader, tvPageName);
        }
        // The id still holds the value from the lookup that broke out of the block, so
        // getResourceName turns exactly that failure into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
