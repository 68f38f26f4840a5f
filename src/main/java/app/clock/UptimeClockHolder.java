/*
 * Holds one shared TimeModule_UptimeClockFactory in a static field for reuse.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

public abstract class UptimeClockHolder {
	public static final TimeModule_UptimeClockFactory uptimeClock = new TimeModule_UptimeClockFactory();
}
