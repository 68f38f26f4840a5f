/*
 * Inflates the sticker popup menu layout and looks up its three action TextViews, exposing them as
 * final fields alongside the LinearLayout root. Both inflate overloads funnel into bind, which
 * does the lookups; callers that already hold an inflated view call bind directly.
 */
package cn.com.garrivia.stickerview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.stickerview.StickerResources;

public final class PopupStickerMenuBinding implements ViewBinding {
    @NonNull
    public final TextView stickerActionMirror;
    @NonNull
    public final TextView stickerActionMoveDown;
    @NonNull
    public final TextView stickerActionMoveUp;
    public final LinearLayout rootView;

    /**
     * Stores views that are already resolved; it does no lookups or null checks, so callers
     * normally go through bind.
     */
    public PopupStickerMenuBinding(
            LinearLayout rootView,
            TextView stickerActionMirror,
            TextView stickerActionMoveDown,
            TextView stickerActionMoveUp) {
        this.rootView = rootView;
        this.stickerActionMirror = stickerActionMirror;
        this.stickerActionMoveDown = stickerActionMoveDown;
        this.stickerActionMoveUp = stickerActionMoveUp;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupStickerMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added to parent here only when
     * attachToParent is true, so parent has to be non-null in that case.
     */
    @NonNull
    public static PopupStickerMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(StickerResources.layout.popup_sticker_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupStickerMenuBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds that view's
        // ID and the exception below names the first missing one, checked in the order mirror,
        // move-down, move-up.
        int id;
        id = StickerResources.id.sticker_action_mirror;
        TextView stickerActionMirror = ViewBindings.findChildViewById(rootView, id);
        if (stickerActionMirror != null) {
            id = StickerResources.id.sticker_action_move_down;
            TextView stickerActionMoveDown = ViewBindings.findChildViewById(rootView, id);
            if (stickerActionMoveDown != null) {
                id = StickerResources.id.sticker_action_move_up;
                TextView stickerActionMoveUp = ViewBindings.findChildViewById(rootView, id);
                if (stickerActionMoveUp != null) {
                    // The root is cast to LinearLayout, so bind expects the layout's root view to
                    // be one.
                    return new PopupStickerMenuBinding((LinearLayout) rootView, stickerActionMirror,
                            stickerActionMoveDown, stickerActionMoveUp);
                }
            }
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
