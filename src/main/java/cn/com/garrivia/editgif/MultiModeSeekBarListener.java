/*
 * SeekBar listener shared by two screens. The target is cast to whichever type the mode implies,
 * so a wrong pairing of mode and target fails with ClassCastException on first use. In mode 0,
 * dragging updates the stored percent and its label, and releasing snaps it, syncs the bar,
 * highlights the tick and refreshes output.
 */
package cn.com.garrivia.editgif;

import android.widget.SeekBar;

import cn.com.garrivia.editimage.fragment.RotateFragment;
import cn.com.garrivia.editimage.view.RotateImageView;

// Mode 0: size slider of GifComposeConfirmActivity; 1: rotation of RotateFragment.
public final class MultiModeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object target;

    public MultiModeSeekBarListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                GifComposeConfirmActivity ca = (GifComposeConfirmActivity) target;
                // Progress is offset by 10, so progress 0 gives 10 percent and progress 40 gives
                // 50 percent.
                GifComposeConfirmActivity.setSelectedSizePercent(ca, progress + 10);
                GifComposeConfirmActivity.triggerUpdateSizePercentText(ca, GifComposeConfirmActivity.getSelectedSizePercent(ca));
                return;
            }
            case 1: {
                RotateImageView rotateView = ((RotateFragment) target).rotateView;
                // Raw progress is passed on as the rotation. A null rotateView skips the call, and
                // modes other than 0 and 1 do nothing.
                if (rotateView != null) rotateView.rotateImage(progress);
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only mode 0 reacts to release; the rotate mode updates during the drag alone.
        if (mode != 0) return;
        GifComposeConfirmActivity ca = (GifComposeConfirmActivity) target;
        int snapped = GifComposeConfirmActivity.snapSizePercentToStep(GifComposeConfirmActivity.getSelectedSizePercent(ca));
        GifComposeConfirmActivity.setSelectedSizePercent(ca, snapped);
        // Setting the bar to snapped minus 10 fires onProgressChanged again, and the matching
        // offset makes it store the same snapped value.
        GifComposeConfirmActivity.getBinding(ca).sbSizeAdjust.setProgress(GifComposeConfirmActivity.getSelectedSizePercent(ca) - 10);
        GifComposeConfirmActivity.triggerUpdateSizePercentText(ca, GifComposeConfirmActivity.getSelectedSizePercent(ca));
        GifComposeConfirmActivity.triggerUpdateTickHighlight(ca, GifComposeConfirmActivity.getSelectedSizePercent(ca));
        GifComposeConfirmActivity.triggerRefreshOutput(ca);
    }
}
