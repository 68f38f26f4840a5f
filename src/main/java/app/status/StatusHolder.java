package app.status;

import android.os.Bundle;

/**
 * Holds the listener that a relayed status change goes to (app.tasks.TaskRunnable's last kind).
 */
public final class StatusHolder {
    public interface Listener {
        void onStatusChanged(String key, int code, Bundle args);
    }

    public Listener listener;
}
