/*
 * Keeps one process-wide flag for whether an app update is available and passes each change to
 * registered listeners. The last published value is kept, so a listener added later gets it at
 * once; null means nothing has been published yet.
 */
package cn.com.garrivia.ui.update;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public final class AppUpdateAvailability {
    public static final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    public static volatile Boolean latestAvailability = null;

    public interface Listener {
        void onAvailabilityChanged(boolean hasAvailableUpdate);
    }

    public static void addListener(@NonNull Listener listener) {
        listeners.add(listener);
        // The volatile field is read once, so the null check and the callback use the same value.
        Boolean currentAvailability = latestAvailability;
        if (currentAvailability != null) {
            listener.onAvailabilityChanged(currentAvailability);
        }
    }

    public static void publish(boolean hasAvailableUpdate) {
        latestAvailability = hasAvailableUpdate;
        for (Listener listener : listeners) {
            listener.onAvailabilityChanged(hasAvailableUpdate);
        }
    }

    public static void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }
}
