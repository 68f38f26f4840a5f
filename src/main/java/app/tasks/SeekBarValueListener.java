/*
 * Mirrors a seek bar's value into a label and an IntConsumer, with the value clamped to at least
 * 1. The label uses a percentage or a plain integer format string, chosen once at construction.
 */
package app.tasks;

import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

import java.util.function.IntConsumer;

public final class SeekBarValueListener implements SeekBar.OnSeekBarChangeListener {

    public final IntConsumer consumer;
    public final WatermarkActivity activity;
    public final TextView label;
    public final boolean percentage;

    public SeekBarValueListener(WatermarkActivity watermarkActivity, TextView textView, boolean percentage, IntConsumer intConsumer) {
        this.activity = watermarkActivity;
        this.label = textView;
        this.percentage = percentage;
        this.consumer = intConsumer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 0 becomes 1, so neither the label nor the consumer ever sees 0.
        // fromUser is ignored, so changes made in code are forwarded too.
        int max = Math.max(1, progress);
        String string = this.activity.getString(true == this.percentage
                ? AppResources.string.percentage_value_format : AppResources.string.integer_value_format,
                max);
        this.label.setText(string);
        this.consumer.accept(max);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the final value again, with the same clamp, when a drag ends, so the consumer may
        // receive it twice.
        this.consumer.accept(Math.max(1, seekBar.getProgress()));
    }

}
