/*
 * Turns the user-info screen layout into one object holding typed references to its root and
 * eighteen child views. Either inflate overload inflates the layout resource and hands the
 * resulting view to bind(). bind() looks up every child by id in a fixed order and constructs the
 * binding only once all eighteen are found. The first child that cannot be found stops the lookup
 * and is reported by resource name in a NullPointerException, so bind() never returns a binding
 * with a null child field.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * Immutable holder: every reference is assigned once in the constructor and points at the same
 * view objects that live in the inflated hierarchy.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot(); bind() casts its argument into this field, so
     * it is the view that was inflated or passed to bind().
     */
    public final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout clAvatar;
    @NonNull
    public final ConstraintLayout clDeregister;
    @NonNull
    public final ConstraintLayout clGender;
    @NonNull
    public final ConstraintLayout clNickName;
    @NonNull
    public final AutoCompleteTextView etGender;
    @NonNull
    public final EditText etNickName;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivArrow1;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final LinearLayout llAvatar;
    @NonNull
    public final ConstraintLayout llPageHeader;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TextView tvGender;
    @NonNull
    public final TextView tvNickNameKey;
    @NonNull
    public final TextView tvPageName;
    @NonNull
    public final TextView tvSave;

    public ActivityUserInfoBinding(ConstraintLayout root, ConstraintLayout clAvatar, ConstraintLayout clDeregister,
                                   ConstraintLayout clGender, ConstraintLayout clNickName, AutoCompleteTextView etGender,
                                   EditText etNickName, ImageView ivArrow, ImageView ivArrow1, ImageView ivAvatar,
                                   ImageView ivBack, ImageView ivEdit, LinearLayout llAvatar,
                                   ConstraintLayout llPageHeader, ProgressBar pbLoading, TextView tvGender,
                                   TextView tvNickNameKey, TextView tvPageName, TextView tvSave) {
        this.root = root;
        this.clAvatar = clAvatar;
        this.clDeregister = clDeregister;
        this.clGender = clGender;
        this.clNickName = clNickName;
        this.etGender = etGender;
        this.etNickName = etNickName;
        this.ivArrow = ivArrow;
        this.ivArrow1 = ivArrow1;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivEdit = ivEdit;
        this.llAvatar = llAvatar;
        this.llPageHeader = llPageHeader;
        this.pbLoading = pbLoading;
        this.tvGender = tvGender;
        this.tvNickNameKey = tvNickNameKey;
        this.tvPageName = tvPageName;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Resolves each child with ViewBindings.findChildViewById and casts it to the declared field
     * type through the generic return; a view found under the right id but of another class fails
     * with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View rootView) {
        // Receives the id of the first child found missing; each else branch below assigns it
        // before control leaves the block, and the only other exit is the return, so it is
        // definitely assigned when read after the block.
        int id;
        {
            // Lookups run strictly in this order, and each one happens only if all earlier ones
            // succeeded; for example, if clGender is absent, clNickName and later views are never
            // searched and the error names cl_gender.
            ConstraintLayout clAvatar = ViewBindings.findChildViewById(rootView, AppResources.id.cl_avatar);
            if (clAvatar != null) {
                ConstraintLayout clDeregister = ViewBindings.findChildViewById(rootView, AppResources.id.cl_deregister);
                if (clDeregister != null) {
                    ConstraintLayout clGender = ViewBindings.findChildViewById(rootView, AppResources.id.cl_gender);
                    if (clGender != null) {
                        ConstraintLayout clNickName = ViewBindings.findChildViewById(rootView, AppResources.id.cl_nick_name);
                        if (clNickName != null) {
                            AutoCompleteTextView etGender = ViewBindings.findChildViewById(rootView, AppResources.id.et_gender);
                            if (etGender != null) {
                                EditText etNickName = ViewBindings.findChildViewById(rootView, AppResources.id.et_nick_name);
                                if (etNickName != null) {
                                    ImageView ivArrow = ViewBindings.findChildViewById(rootView, AppResources.id.iv_arrow);
                                    if (ivArrow != null) {
                                        ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, AppResources.id.iv_arrow1);
                                        if (ivArrow1 != null) {
                                            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, AppResources.id.iv_avatar);
                                            if (ivAvatar != null) {
                                                ImageView ivBack = ViewBindings.findChildViewById(rootView, AppResources.id.iv_back);
                                                if (ivBack != null) {
                                                    ImageView ivEdit = ViewBindings.findChildViewById(rootView, AppResources.id.iv_edit);
                                                    if (ivEdit != null) {
                                                        LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, AppResources.id.ll_avatar);
                                                        if (llAvatar != null) {
                                                            ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, AppResources.id.ll_page_header);
                                                            if (llPageHeader != null) {
                                                                ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, AppResources.id.pb_loading);
                                                                if (pbLoading != null) {
                                                                    TextView tvGender = ViewBindings.findChildViewById(rootView, AppResources.id.tv_gender);
                                                                    if (tvGender != null) {
                                                                        TextView tvNickNameKey = ViewBindings.findChildViewById(rootView, AppResources.id.tv_nick_name_key);
                                                                        if (tvNickNameKey != null) {
                                                                            TextView tvPageName = ViewBindings.findChildViewById(rootView, AppResources.id.tv_page_name);
                                                                            if (tvPageName != null) {
                                                                                TextView tvSave = ViewBindings.findChildViewById(rootView, AppResources.id.tv_save);
                                                                                if (tvSave != null) {
                                                                                    // Reached only when all eighteen lookups returned
                                                                                    // non-null; the root cast requires the layout's top
                                                                                    // element to be a ConstraintLayout.
                                                                                    return new ActivityUserInfoBinding((ConstraintLayout) rootView,
                                                                                            clAvatar, clDeregister, clGender, clNickName, etGender,
                                                                                            etNickName, ivArrow, ivArrow1, ivAvatar, ivBack, ivEdit,
                                                                                            llAvatar, llPageHeader, pbLoading, tvGender,
                                                                                            tvNickNameKey, tvPageName, tvSave);
                                                                                }
                                                                                // Falling out of a matched if without returning
                                                                                // happens only here, when tvSave alone is null, so
                                                                                // tv_save is recorded directly instead of in an else
                                                                                // branch.
                                                                                id = AppResources.id.tv_save;
                                                                            } else {
                                                                                id = AppResources.id.tv_page_name;
                                                                            }
                                                                        } else {
                                                                            id = AppResources.id.tv_nick_name_key;
                                                                        }
                                                                    } else {
                                                                        id = AppResources.id.tv_gender;
                                                                    }
                                                                } else {
                                                                    id = AppResources.id.pb_loading;
                                                                }
                                                            } else {
                                                                id = AppResources.id.ll_page_header;
                                                            }
                                                        } else {
                                                            id = AppResources.id.ll_avatar;
                                                        }
                                                    } else {
                                                        id = AppResources.id.iv_edit;
                                                    }
                                                } else {
                                                    id = AppResources.id.iv_back;
                                                }
                                            } else {
                                                id = AppResources.id.iv_avatar;
                                            }
                                        } else {
                                            id = AppResources.id.iv_arrow1;
                                        }
                                    } else {
                                        id = AppResources.id.iv_arrow;
                                    }
                                } else {
                                    id = AppResources.id.et_nick_name;
                                }
                            } else {
                                id = AppResources.id.et_gender;
                            }
                        } else {
                            id = AppResources.id.cl_nick_name;
                        }
                    } else {
                        id = AppResources.id.cl_gender;
                    }
                } else {
                    id = AppResources.id.cl_deregister;
                }
            } else {
                // Each else records the id whose lookup just failed. If ivBack is missing, the
                // chain gets past iv_avatar, takes the else for iv_back, sets id to iv_back and
                // drops to the exception below.
                id = AppResources.id.cl_avatar;
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name so the
        // message identifies the view in readable form; it throws Resources.NotFoundException if
        // the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a layout that lacks any of the eighteen views fails
        // at bind time rather than at first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Convenience form with no parent: the root element's layout parameters are not built
        // against any container, and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean isAttachToRoot) {
        // With attachToRoot false, inflate() returns the layout's own root view instead of
        // viewGroup, which is what bind() must receive; viewGroup is still used to build matching
        // layout parameters when it is non-null.
        View view = layoutInflater.inflate(AppResources.layout.activity_user_info, viewGroup, false);
        if (isAttachToRoot) {
            // Attaching is done manually after inflation; when isAttachToRoot is true, viewGroup
            // must be non-null, or this call throws NullPointerException.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
