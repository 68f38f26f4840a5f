/*
 * Does nothing when run; it only gives the pickers a cancel callback, whatever the kind.
 */
package callbacks;

/**
 * Cancel callback of the feedback image pickers (kind 3 the album, kind 4 the camera): nothing
 * was picked, so the selection stays as it is.
 */
public final class PickerCancelCallback implements Runnable {
    public final int kind;

    public PickerCancelCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
