/*
 * One object implements all four selector and editor callbacks, so ShapeCutoutActivity can
 * register the same instance with each view. Every callback is a direct delegation that passes its
 * argument on unchanged. All of them expect a live activity whose binding is set.
 */
package cutout;

import androidx.annotation.NonNull;

import cn.com.garrivia.editimage.cutout.AutoCutoutSelectorView;
import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.cutout.ShapeCutoutEditorView;
import cn.com.garrivia.editimage.cutout.ShapeSelectorView;
import cn.com.garrivia.editimage.cutout.UniversalCutoutSelectorView;

/**
 * Forwards the selections of ShapeCutoutActivity's views to the activity: a shape goes to the
 * editor, an automatic type starts that cutout, a candidate is shown, and a committed selection
 * becomes a history entry.
 */
public final class CutoutSelectionListener implements ShapeSelectorView.OnShapeSelectedListener,
        AutoCutoutSelectorView.OnAutoTypeSelectedListener,
        UniversalCutoutSelectorView.OnCandidateSelectedListener,
        ShapeCutoutEditorView.OnStateCommittedListener {
    public final ShapeCutoutActivity activity;

    public CutoutSelectionListener(ShapeCutoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShapeSelected(@NonNull ShapeCutoutEditorView.ShapeType type) {
        // Shape changes skip the activity's methods and go straight to the editor view through the
        // binding.
        activity.binding.cutoutEditor.setShapeType(type);
    }

    @Override
    public void onAutoTypeSelected(@NonNull AutoCutoutType type) {
        activity.runAutoCutout(type);
    }

    @Override
    public void onCandidateSelected(int index) {
        // The candidate index is passed on exactly as received.
        activity.showBorrowedCandidate(index);
    }

    @Override
    public void onStateCommitted(@NonNull ShapeCutoutEditorView.SelectionState state) {
        // The undo and redo clicks in ShapeCutoutClickListener step through the history that this
        // call feeds.
        activity.pushSelectionState(state);
    }
}
