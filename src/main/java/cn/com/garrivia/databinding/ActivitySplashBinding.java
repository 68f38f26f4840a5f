/*
 * Gives the splash screen typed access to its one required child view. inflate() inflates the
 * layout and passes the result to bind(), which looks up the content FrameLayout and fails fast if
 * it is missing.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * splash页布局属性绑定类
 */
public final class ActivitySplashBinding implements ViewBinding {
    public final FrameLayout root;
    @NonNull
    public final FrameLayout flContent;

    public ActivitySplashBinding(FrameLayout root, FrameLayout flContent) {
        this.root = root;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        FrameLayout flContent = ViewBindings.findChildViewById(rootView, AppResources.id.fl_content);
        if (flContent == null) {
            String missingId = rootView.getResources().getResourceName(AppResources.id.fl_content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's top element to be a FrameLayout; any other root type
        // throws ClassCastException.
        return new ActivitySplashBinding((FrameLayout) rootView, flContent);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean isAttachToRoot) {
        // With attachToRoot false, inflate() returns the layout's own root instead of viewGroup,
        // which is the view bind() must receive.
        View view = layoutInflater.inflate(AppResources.layout.activity_splash, viewGroup, false);
        // When isAttachToRoot is true, viewGroup must be non-null, or addView throws
        // NullPointerException.
        if (isAttachToRoot) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
