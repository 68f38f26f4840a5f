/*
 * Keeps a shared AtomicBoolean in step with whether the IME type is among the currently
 * controllable insets, so other threads can read the latest state without locking.
 */
package app.compat;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityListener implements WindowInsetsController.OnControllableInsetsChangedListener {

    public final AtomicBoolean imeVisible;

    public ImeVisibilityListener(AtomicBoolean atomicBoolean) {
        this.imeVisible = atomicBoolean;
    }

    @Override
    public final void onControllableInsetsChanged(
            WindowInsetsController windowInsetsController, int typeMask) {
        // 8 is the IME insets type bit
        this.imeVisible.set((typeMask & 8) != 0);
    }

}
