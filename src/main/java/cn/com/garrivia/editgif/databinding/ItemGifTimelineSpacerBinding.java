/*
 * Wraps the single view of the timeline spacer item, which has no children to look up. bind only
 * checks rootView for null and stores that same view as both root and spacer. The inflate
 * overloads build the view from the spacer layout and hand it to bind.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.editgif.AppResourceIds;

public final class ItemGifTimelineSpacerBinding implements ViewBinding {

    public final View root;

    @NonNull public final View spacer;

    public ItemGifTimelineSpacerBinding(@NonNull View root, @NonNull View spacer) {
        this.root = root;
        this.spacer = spacer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemGifTimelineSpacerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGifTimelineSpacerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(AppResourceIds.layout.item_gif_timeline_spacer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemGifTimelineSpacerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any non-null view is accepted; nothing checks that it came from the spacer layout.
        return new ItemGifTimelineSpacerBinding(rootView, rootView);
    }
}
