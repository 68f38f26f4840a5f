/*
 * Two shared sensor listeners that do nothing, built with modes 0 and 1.
 */
package app.probe;

public abstract class SensorListeners {
    public static final NoopSensorListener ZERO_LISTENER = new NoopSensorListener(0);
    public static final NoopSensorListener ONE_LISTENER = new NoopSensorListener(1);
}
