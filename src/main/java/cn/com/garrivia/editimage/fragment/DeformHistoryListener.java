/*
 * Mirrors the deform overlay's undo and redo availability onto the two buttons, for both look and
 * clickability.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.DeformOverlayView;

/** Mirror the overlay view's history state onto the Undo / Redo buttons. */
public final class DeformHistoryListener implements DeformOverlayView.OnHistoryChangedListener {
    public final DeformFragment fragment;

    public DeformHistoryListener(DeformFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHistoryChanged(boolean canUndo, boolean canRedo) {
        // Nothing is updated once the view binding has been released.
        if (fragment.binding == null) {
            return;
        }
        // Selected state drives the look and enabled state blocks clicks, so both are set from the
        // same flags.
        fragment.binding.btnDeformUndo.setSelected(canUndo);
        fragment.binding.btnDeformRedo.setSelected(canRedo);
        fragment.binding.btnDeformUndo.setEnabled(canUndo);
        fragment.binding.btnDeformRedo.setEnabled(canRedo);
    }
}
