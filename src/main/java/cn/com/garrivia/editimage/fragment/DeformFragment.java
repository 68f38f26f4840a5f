/*
 * Controls the deform tool, which edits the main image through the activity's mDeformView and
 * writes the result back to the target sticker only on confirm. The applied flag, reset in onShow,
 * decides whether backToMain discards the view's changes, and applyImage sets it before leaving.
 * exitDeformMode is the shared exit for confirm, cancel and an onShow that finds no main image
 * layout. The four mode buttons map to modes 0 to 3 by their position in modeViews, and the two
 * seek bars pass radius and strength through listener objects attached in onViewCreated.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.FragmentEditImageDeformBinding;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;

public class DeformFragment extends BaseEditFragment implements View.OnClickListener {
    public FragmentEditImageDeformBinding binding;
    /**
     * True once the current session has been confirmed; backToMain then leaves the deform view's
     * changes alone.
     */
    public boolean applied;
    public View[] modeViews;

    public static DeformFragment newInstance() {
        return new DeformFragment();
    }

    @Override
    public void applyImage() {
        if (activity != null && activity.mDeformView != null) {
            Bitmap result = activity.mDeformView.getCurrentBitmapCopy();
            BaseSticker target = activity.mDeformView.getTargetSticker();
            if (result != null && target != null) {
                // The copied bitmap replaces the sticker's bitmap, the layout is redrawn and the
                // activity commits it for the current frame.
                target.updateBitmap(result, true);
                activity.mainImageLayout.invalidate();
                activity.commitCurrentFrameMainBitmap();
            }
            // Set even when no bitmap or target was found, so nothing is cancelled if backToMain
            // runs afterwards.
            applied = true;
            activity.mDeformView.clearSession();
            exitDeformMode();
        }
    }

    @Override
    public void backToMain() {
        if (activity == null) {
            return;
        }
        // Cancelling only happens for a session that was never confirmed.
        if (!applied && activity.mDeformView != null) {
            activity.mDeformView.cancelChanges();
        }
        exitDeformMode();
    }

    public final void exitDeformMode() {
        if (activity == null) {
            return;
        }
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.mDeformView.setVisibility(View.GONE);
        // onShow can call this before its showNext when mainImageLayout is null, so the banner is
        // stepped back only when it has moved off child 0.
        if (activity.bannerFlipper.getDisplayedChild() != 0) {
            activity.bannerFlipper.showPrevious();
        }
        if (activity instanceof FrameEditHost) {
            ((FrameEditHost) activity).setTimelineUserInteractionEnabled(true);
        }
        shortBottomGallery();
    }

    @Override
    public void onFocusStickerChanged(Sticker focusSticker) {
    }

    public final void setDeformMode(int mode) {
        if (modeViews == null) {
            return;
        }
        for (int i = 0; i < modeViews.length; i++) {
            // Exactly one button ends up selected, the one at index mode; for example, mode 2
            // selects modePinch.
            modeViews[i].setSelected(i == mode);
        }
        if (activity != null && activity.mDeformView != null) {
            activity.mDeformView.setMode(mode);
        }
    }

    @Override
    public void onClick(View view) {
        if (activity == null || binding == null) {
            return;
        }
        if (view == binding.btnDeformCancel) {
            backToMain();
        } else if (view == binding.btnDeformConfirm) {
            applyImage();
        } else if (view == binding.btnDeformUndo) {
            activity.mDeformView.undo();
        } else if (view == binding.btnDeformRedo) {
            activity.mDeformView.redo();
        } else if (view == binding.modeDeform) {
            setDeformMode(0);
        } else if (view == binding.modeBulge) {
            setDeformMode(1);
        } else if (view == binding.modePinch) {
            setDeformMode(2);
        } else if (view == binding.modeRestore) {
            setDeformMode(3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditImageDeformBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (activity != null && activity.mDeformView != null) {
            activity.mDeformView.setOnHistoryChangedListener(null);
        }
        if (binding != null) {
            binding.seekDeformRadius.setOnSeekBarChangeListener(null);
            binding.seekDeformStrength.setOnSeekBarChangeListener(null);
        }
        modeViews = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        if (activity == null || binding == null) {
            return;
        }
        activity.setFragmentMode(11);
        // Reset on each show, so an earlier confirm does not stop this session's cancel from
        // discarding changes.
        applied = false;
        if (activity.mainImageLayout == null) {
            exitDeformMode();
            return;
        }
        if (activity instanceof FrameEditHost) {
            ((FrameEditHost) activity).setTimelineUserInteractionEnabled(false);
        }
        activity.bannerFlipper.showNext();
        activity.mDeformView.setVisibility(View.VISIBLE);
        // The history listener holds this fragment; onDestroyView detaches it again.
        activity.mDeformView.setOnHistoryChangedListener(new DeformHistoryListener(this));
        activity.mDeformView.post(new FragmentRefreshTask(0, this));
        Drawable backgroundDrawable = ContextCompat.getDrawable(requireContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        updateBottomGallery((int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_deform_height), backgroundDrawable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modeViews = new View[]{
                binding.modeDeform,
                binding.modeBulge,
                binding.modePinch,
                binding.modeRestore
        };
        binding.btnDeformCancel.setOnClickListener(this);
        binding.btnDeformConfirm.setOnClickListener(this);
        binding.btnDeformUndo.setOnClickListener(this);
        binding.btnDeformRedo.setOnClickListener(this);
        for (View modeView : modeViews) {
            modeView.setOnClickListener(this);
        }
        binding.seekDeformRadius.setOnSeekBarChangeListener(new DeformRadiusListener(this));
        binding.seekDeformStrength.setOnSeekBarChangeListener(new DeformStrengthListener(this));
        // Set after the listeners are attached, so these starting values pass through them
        // whenever they differ from the bar's current progress.
        binding.seekDeformRadius.setProgress(33);
        binding.seekDeformStrength.setProgress(30);
        // Every view creation starts in mode 0 (modeDeform) and selects its button.
        setDeformMode(0);
    }
}
