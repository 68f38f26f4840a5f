/*
 * Holds one shared TimeModule_EventClockFactory in a static field for reuse.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

public abstract class EventClockHolder {
	public static final TimeModule_EventClockFactory eventClock = new TimeModule_EventClockFactory();
}
