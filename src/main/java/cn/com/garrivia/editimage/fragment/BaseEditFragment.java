/*
 * Shared plumbing for the editor's tool fragments. The host EditImageActivity is captured on
 * attach, or later through ensureEditActivity, and every helper returns early while it is null.
 * Subclasses implement onShow and backToMain, while applyImage and the focus and frame hooks
 * default to doing nothing. The bottom-gallery helpers resize the activity's pager and then call
 * onBottomGalleryHeightChanged on the activity.
 */
package cn.com.garrivia.editimage.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.stickerview.Sticker;

/**
 * Base of the editor's bottom-pager tools: holds the host activity, opens and closes the tool
 * (onShow, backToMain), applies its edit, and sizes the bottom gallery while the tool is shown.
 */
public abstract class BaseEditFragment extends Fragment {
    public EditImageActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an EditImageActivity leaves activity null, which turns the gallery
        // helpers into no-ops.
        if (context instanceof EditImageActivity) {
            activity = (EditImageActivity) context;
        }
    }

    public EditImageActivity ensureEditActivity() {
        // Retries the cast through getActivity() only while the field is still null, and returns
        // null for any other host.
        if (activity == null && getActivity() instanceof EditImageActivity) {
            activity = (EditImageActivity) getActivity();
        }
        return activity;
    }

    /** Called when the tool's page is brought up. */
    public abstract void onShow();

    /** Leaves the tool and returns to the main menu. */
    public abstract void backToMain();

    /** Applies the tool's edit to the picture. */
    public void applyImage() {
    }

    /** Applies the edit, then runs the action (the save waits for it). */
    public void applyImageAndThen(@NonNull Runnable action) {
        // The base applies synchronously, so the action always runs after applyImage returns.
        applyImage();
        action.run();
    }

    /** The active sticker changed while this tool is shown. */
    public void onFocusStickerChanged(Sticker sticker) {
    }

    /** A frame host moved to another frame. */
    public void setCurrentFrame(int frameIndex) {
        onFrameChanged(frameIndex);
    }

    public void onFrameChanged(int frameIndex) {
    }

    /** Gives the bottom gallery the tool's height and background. */
    public void updateBottomGallery(int height, Drawable background) {
        if (activity == null || activity.bottomGallery == null) {
            return;
        }
        ViewGroup.LayoutParams lp = activity.bottomGallery.getLayoutParams();
        // Changing the returned params alone does not relayout; setting them back makes the view
        // request a new layout.
        lp.height = height;
        activity.bottomGallery.setLayoutParams(lp);
        // A null background clears it, which shortBottomGallery relies on.
        activity.bottomGallery.setBackground(background);
        activity.onBottomGalleryHeightChanged();
    }

    /** Gives the bottom gallery the tall height of the sticker picker. */
    public void highBottomGallery() {
        if (activity == null) {
            return;
        }
        // getDimension returns pixels as a float and the cast drops the fraction, so 240.75
        // becomes 240.
        updateBottomGallery((int) getResources().getDimension(
                AppResourceIds.dimen.image_edit_bottom_gallery_edit_height),
                ContextCompat.getDrawable(requireContext(), AppResourceIds.drawable.bg_edit_image_tool_panel));
    }

    /** Gives the bottom gallery back the main menu's height. */
    public void shortBottomGallery() {
        if (activity == null) {
            return;
        }
        updateBottomGallery((int) getResources().getDimension(
                AppResourceIds.dimen.image_edit_bottom_gallery_height), null);
    }
}
