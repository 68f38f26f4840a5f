/*
 * Binds the recommend_rv_item layout: a ConstraintLayout root holding a HorizontalScrollView, a
 * LinearLayoutCompat, a LinearLayout, two TextViews and an ImageView, each found by ID. inflate
 * creates the tree and passes it to bind, which also accepts an existing root. bind resolves the
 * six children in a fixed order, with one nested null check per child, and returns only when all
 * are found. Otherwise it throws with the resource name of the first absent ID.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class RecommendRvItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    @NonNull
    public final HorizontalScrollView hsvExpressionGroup;
    @NonNull
    public final ImageView ivNext;
    @NonNull
    public final LinearLayoutCompat llExpressionGroup;
    @NonNull
    public final LinearLayout llMoreExpression;
    @NonNull
    public final TextView tvExpressionGroupName;
    @NonNull
    public final TextView tvMoreExpression;

    public RecommendRvItemBinding(ConstraintLayout root, HorizontalScrollView hsvExpressionGroup, ImageView ivNext, LinearLayoutCompat llExpressionGroup, LinearLayout llMoreExpression, TextView tvExpressionGroupName, TextView tvMoreExpression) {
        this.root = root;
        this.hsvExpressionGroup = hsvExpressionGroup;
        this.ivNext = ivNext;
        this.llExpressionGroup = llExpressionGroup;
        this.llMoreExpression = llMoreExpression;
        this.tvExpressionGroupName = tvExpressionGroupName;
        this.tvMoreExpression = tvMoreExpression;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecommendRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets its layout params apply; the manual
        // addView that follows requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.layout.recommend_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendRvItemBinding bind(@NonNull View rootView) {
        // Order is hsv_expression_group, iv_next, ll_expression_group, ll_more_expression,
        // tv_expression_group_name, tv_more_expression. id is updated before each lookup, so if
        // ll_more_expression is the first absent view, the exception names it and the last two are
        // not searched.
        int id;
        missingId: {
            id = AppResources.id.hsv_expression_group;
            HorizontalScrollView hsvExpressionGroup = ViewBindings.findChildViewById(rootView, id);
            if (hsvExpressionGroup != null) {
                id = AppResources.id.iv_next;
                ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
                if (ivNext != null) {
                    id = AppResources.id.ll_expression_group;
                    LinearLayoutCompat llExpressionGroup = ViewBindings.findChildViewById(rootView, id);
                    if (llExpressionGroup != null) {
                        id = AppResources.id.ll_more_expression;
                        LinearLayout llMoreExpression = ViewBindings.findChildViewById(rootView, id);
                        if (llMoreExpression != null) {
                            id = AppResources.id.tv_expression_group_name;
                            TextView tvExpressionGroupName = ViewBindings.findChildViewById(rootView, id);
                            if (tvExpressionGroupName != null) {
                                id = AppResources.id.tv_more_expression;
                                TextView tvMoreExpression = ViewBindings.findChildViewById(rootView, id);
                                if (tvMoreExpression != null) {
                                    // Reached only when all six lookups succeed; the cast requires
                                    // the root to be a ConstraintLayout.
                                    return new RecommendRvItemBinding((ConstraintLayout) rootView, hsvExpressionGroup, ivNext, llExpressionGroup, llMoreExpression, tvExpressionGroupName, tvMoreExpression);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup, with id still naming the view that was not
            // found.
            break missingId;
        }
        // getResourceName gives the package:type/entry form of the id for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
