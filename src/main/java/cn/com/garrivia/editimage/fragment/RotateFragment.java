/*
 * Runs the rotate tool: it shows the activity's rotate panel, drives it from a seek bar, and on
 * apply submits the current image, crop rectangle and angle to a single background thread.
 * applyFuture, version and pendingAction track the one rotation in flight. backToMain and
 * onDestroyView cancel that rotation and raise version, which makes a token already handed out
 * outdated. A follow-up action passed to apply is held in pendingAction and runs, after the main
 * layout is shown again, when there is nothing to rotate.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.databinding.FragmentEditImageRotateBinding;
import cn.com.garrivia.editimage.view.RotateImageView;
import cn.com.garrivia.editgif.MultiModeSeekBarListener;
import app.tasks.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RotateFragment extends BaseEditFragment implements View.OnClickListener {
    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
    @Nullable
    public FragmentEditImageRotateBinding binding;
    @Nullable
    public RotateImageView rotateView;
    public Future applyFuture;
    public Runnable pendingAction;
    /**
     * A token raised on each cancel and on each submit. The value handed to a task stops matching
     * once either happens again.
     */
    public int version;

    @Override
    public void applyImage() {
        applyRotation(null);
    }

    @Override
    public void applyImageAndThen(@NonNull Runnable action) {
        applyRotation(action);
    }

    @Override
    public void backToMain() {
        // The version is raised before the cancel, so a running task holds an outdated token even
        // if the interrupt does not stop it.
        version++;
        if (applyFuture != null) {
            applyFuture.cancel(true);
            applyFuture = null;
        }
        pendingAction = null;
        showMainLayout();
    }

    /**
     * Only switches the screen back; it touches no pending work, unlike backToMain.
     */
    public final void showMainLayout() {
        RotateImageView view = rotateView;
        EditImageActivity activity = this.activity;
        if (activity == null || view == null) {
            return;
        }
        activity.setFragmentMode(0);
        activity.mainImageLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        activity.bannerFlipper.showPrevious();
        activity.bottomGallery.setCurrentItem(0);
    }

    public final void runPendingAction() {
        // Read and cleared before running, so the action runs at most once.
        Runnable action = pendingAction;
        pendingAction = null;
        showMainLayout();
        if (action != null) {
            action.run();
        }
    }

    public final void applyRotation(@Nullable Runnable afterChange) {
        // A null argument keeps any action already waiting. So applyImage called during an
        // applyImageAndThen does not drop that call's follow-up.
        if (afterChange != null) {
            pendingAction = afterChange;
        }
        if (binding == null || rotateView == null || activity == null) {
            Runnable action = pendingAction;
            pendingAction = null;
            if (action != null) {
                action.run();
            }
            return;
        }
        // While a rotation is still running, a second call starts nothing; any new action waits in
        // pendingAction.
        if (applyFuture != null && !applyFuture.isDone()) {
            return;
        }
        int progress = binding.rotateBar.getProgress();
        // A progress of 0 or 360 is treated as no change, so no task is started and the screen
        // simply returns with its follow-up.
        if (progress == 0 || progress == 360) {
            runPendingAction();
            return;
        }
        Bitmap source = activity.getMainBit();
        if (source == null || source.isRecycled()) {
            // With no usable image and no waiting action, the tool stays open instead of returning
            // to the main layout.
            if (pendingAction != null)
                runPendingAction();
            return;
        }
        // A new RectF is built so later changes to the panel's rectangle do not reach the
        // submitted task.
        RectF cropRect = new RectF(rotateView.getImageNewRect());
        float angle = rotateView.getRotateAngle();
        int token = ++version;
        applyFuture = executor.submit(new RotateBitmapTask(this, source, cropRect, angle, token));
    }

    @Override
    public void onClick(View view) {
        if (binding != null && view == binding.backToMain) {
            backToMain();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEditImageRotateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a rotation that is still running.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        version++;
        if (applyFuture != null) {
            applyFuture.cancel(true);
            applyFuture = null;
        }
        pendingAction = null;
        if (binding != null) {
            binding.rotateBar.setOnSeekBarChangeListener(null);
        }
        binding = null;
        rotateView = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        if (binding == null || rotateView == null) {
            return;
        }
        EditImageActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        activity.setFragmentMode(4);
        activity.mainImageLayout.setVisibility(View.GONE);
        // The bar and panel are reset on every show, so each visit starts from zero rotation.
        binding.rotateBar.setProgress(0);
        rotateView.reset();

        rotateView.setVisibility(View.VISIBLE);

        activity.bannerFlipper.showNext();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rotateView = ensureEditActivity().mRotatePanel;
        binding.rotateBar.setProgress(0);
        binding.rotateBar.setOnSeekBarChangeListener(new MultiModeSeekBarListener(1, this));
        binding.backToMain.setOnClickListener(this);
    }
}
