/*
 * Shows an explanation banner over the picker screen while a permission request is pending, and
 * removes it afterwards. The fragment and activity entry points check their inputs and then call
 * showExplanationView. That method replaces any earlier banner tagged TAG_EXPLAIN_VIEW with a new
 * text view worded for the first requested permission. The onDismiss methods look up the same tag
 * to remove the view, so the tag string must stay identical everywhere it appears.
 */
package cn.com.garrivia.selector;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.AppResources;

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.widget.MediumBoldTextView;

public final class MediaPermissionDescriptionListener implements OnPermissionDescriptionListener {

    @Override
    public void onPermissionDescription(@NonNull Fragment fragment, @Nullable String[] permissionArray) {
        // Only the first permission chooses the wording, so an empty array or a blank first entry
        // shows nothing.
        if (permissionArray == null || permissionArray.length <= 0 || TextUtils.isEmpty(permissionArray[0])) {
            return;
        }
        View view = fragment.getView();
        // The banner is added as a child view, so a fragment root that is not a ViewGroup gets no
        // banner.
        if (view instanceof ViewGroup) {
            showExplanationView((ViewGroup) view, permissionArray);
        }
    }

    @Override
    public void onDismiss(@Nullable Fragment fragment) {
        // A null fragment or a fragment with no view is simply ignored.
        View view = fragment == null ? null : fragment.getView();
        if (view instanceof ViewGroup) {
            View explanationView = ((ViewGroup) view).findViewWithTag("TAG_EXPLAIN_VIEW");
            if (explanationView != null) {
                ((ViewGroup) view).removeView(explanationView);
            }
        }
    }

    /**
     * Activity variant: places the banner on the window's decor view instead of a fragment root,
     * but only while the activity is still alive.
     */
    public void onPermissionDescription(@Nullable Activity activity, @Nullable String[] permissionArray) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (permissionArray == null || permissionArray.length <= 0 || TextUtils.isEmpty(permissionArray[0])) {
            return;
        }
        showExplanationView((ViewGroup) activity.getWindow().getDecorView(), permissionArray);
    }

    /**
     * Removes the banner that the activity variant added to the decor view.
     */
    public void onDismiss(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        View explanationView = ((ViewGroup) view).findViewWithTag("TAG_EXPLAIN_VIEW");
        if (explanationView != null) {
            ((ViewGroup) view).removeView(explanationView);
        }
    }

    /**
     * add explain view
     */
    public static void showExplanationView(ViewGroup container, String[] permissionArray) {
        // Removing any earlier banner first stops repeated requests from stacking several banners
        // in the same container.
        View oldView = container.findViewWithTag("TAG_EXPLAIN_VIEW");
        if (oldView != null) {
            container.removeView(oldView);
        }
        // 10dp is used for the side padding and margins and 15dp for the top and bottom padding,
        // both converted to pixels for the current density.
        int padding = DensityUtil.dip2px(container.getContext(), 10);
        int paddingBottom = DensityUtil.dip2px(container.getContext(), 15);
        MediumBoldTextView explainView = new MediumBoldTextView(container.getContext());
        explainView.setTag("TAG_EXPLAIN_VIEW");
        explainView.setTextSize(14);
        explainView.setTextColor(Color.parseColor("#333333"));
        explainView.setPadding(padding, paddingBottom, padding, paddingBottom);
        String title = "";
        String explain = "";
        // Same three-way choice as the denied listener: camera, audio recording, or storage for
        // any other permission.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            title = container.getContext().getString(AppResources.string.camera_permission_title);
            explain = container.getContext().getString(AppResources.string.camera_permission_explanation);
        } else if (TextUtils.equals(permissionArray[0], Manifest.permission.RECORD_AUDIO)) {
            title = container.getContext().getString(AppResources.string.audio_permission_title);
            explain = container.getContext().getString(AppResources.string.audio_permission_explanation);
        } else {
            title = container.getContext().getString(AppResources.string.storage_permission_title);
            explain = container.getContext().getString(AppResources.string.storage_permission_explanation);
        }
        // Only the title's length is used here. It sets how many leading characters of the
        // explanation get the 16dp size and dark color. For example, a 6-character title with a
        // 50-character explanation styles characters 0 to 5; an empty string on either side gives
        // 0, and no span is set.
        int index = Math.min(title.length(), explain.length());
        SpannableStringBuilder builder = new SpannableStringBuilder(explain);
        if (index > 0) {
            builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(container.getContext(), 16)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(0xFF333333), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        explainView.setText(builder);
        explainView.setBackground(ContextCompat.getDrawable(container.getContext(), AppResources.drawable.ps_demo_permission_desc_bg));
        int statusBarHeight = DensityUtil.getStatusBarHeight(container.getContext());
        // The banner sits 56dp plus the status bar height below the top. At density 3 with a 72px
        // status bar, that is 168 + 72 = 240px.
        int topMargin = DensityUtil.dip2px(container.getContext(), 56) + statusBarHeight;
        // Each container type gets its own LayoutParams subclass, so the parent honours the top
        // and side margins.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            container.addView(explainView, layoutParams);
        } else if (container instanceof ConstraintLayout) {
            // In a ConstraintLayout the view is constrained to the parent's top, left and right;
            // without those constraints its margins would have no edge to apply to.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            container.addView(explainView, layoutParams);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            container.addView(explainView, layoutParams);
        } else {
            // Fallback for any other ViewGroup: plain margin params with the same size and
            // margins.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            container.addView(explainView, layoutParams);
        }
    }
}
