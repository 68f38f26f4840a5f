package cn.com.garrivia.editimage.fragment;

import android.widget.SeekBar;

/** Base class for SeekBar listeners which ignore start and stop tracking touch. */
public abstract class SeekBarListenerBase implements SeekBar.OnSeekBarChangeListener {

    /**
     * Final, so subclasses only implement onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Ignore start tracking touch.
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Ignore stop tracking touch.
    }
}
