/*
 * Sensor listener that ignores every sensor change and accuracy callback. The mode passed in is
 * kept in a final field, and SensorListeners creates shared instances with modes 0 and 1.
 */
package app.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Noop {@link SensorEventListener}
 */
public final class NoopSensorListener implements SensorEventListener {
    public final int mode;

    public NoopSensorListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void logSensorState(Sensor sensor, int state) {
    }

    private void logEventDetail(SensorEvent event) {
    }

    private void logAccuracy(Sensor sensor, int accuracy) {
    }

    private void logEvent(SensorEvent event) {
    }
}
