/*
 * Camera preview callback that discards every frame; HardwareProbe attaches it during its camera
 * test.
 */
package app.probe;

import android.hardware.Camera;

public final class NoopPreviewCallback implements Camera.PreviewCallback {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
