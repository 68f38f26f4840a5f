/*
 * Stores a kind passed in by the caller; run() does nothing, whatever the kind.
 */
package cn.com.garrivia.editimage;

/**
 * Runs after a full-screen ad closes. Kind 6 is the ID photo screen's entry ad, after which the
 * screen simply stays open, so there is nothing more to do.
 */
public final class AdLoadCallback implements Runnable {
    public final int kind;

    public AdLoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
