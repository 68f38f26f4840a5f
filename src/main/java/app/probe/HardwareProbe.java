/*
 * Tests whether the camera (mode 0) or the microphone (any other mode) can really be used by
 * opening and exercising the device. The context must be assigned before checkHardware, because
 * failure paths query the PackageManager through it and the audio path also uses its cache
 * directory. When a step fails, the result is true only if the device does not declare the
 * feature, so false means hardware that is declared but cannot be used. Every opened resource is
 * released in finally blocks.
 */
package app.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device hardware availability probe.
 */
public final class HardwareProbe {
    /**
     * Shared callback that drops frames; it is attached while the camera preview runs and cleared
     * afterwards.
     */
    public static final NoopPreviewCallback PREVIEW_CALLBACK = new NoopPreviewCallback();
    /**
     * Standard sample rates
     */
    public static final int[] SAMPLE_RATES = {
            8000, 11025, 22050, 44100
    };
    /**
     * Not set by the constructor; assign it before checkHardware.
     */
    public Context context;
    public final int mode;


    public HardwareProbe(final int mode) {
        this.mode = mode;
    }

    public boolean checkHardware() {
        switch (mode) {
            case 0: {
                // Starts true, so a device reporting zero cameras, where nothing is opened, counts
                // as available.
                boolean hasAnyCamera = true;
                Camera camera = null;
                try {
                    final int backCamera;
                    if ((backCamera = Camera.getNumberOfCameras()) > 0) {
                        // backCamera holds the camera count, so the highest index is opened; with
                        // two cameras, index 1 is used.
                        camera = Camera.open(backCamera - 1);
                        // Writing back the camera's own parameters and starting a preview makes
                        // access problems throw here instead of passing unnoticed.
                        camera.setParameters(camera.getParameters());
                        camera.setPreviewCallback(PREVIEW_CALLBACK);
                        camera.startPreview();
                    }
                } catch (Throwable t) {
                    // For example, if the device declares FEATURE_CAMERA but open throws, this
                    // sets false; without that feature it sets true.
                    hasAnyCamera = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
                } finally {
                    // Stops the preview, clears the callback and releases the camera on every
                    // path, so the probe does not keep hold of the device.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.setPreviewCallback(null);
                        camera.release();
                    }
                }
                return hasAnyCamera;
            }

            default: {
                boolean result = true;
                AudioRecord audioRecord = null;
                FileOutputStream writeStream = null;
                File audioSampleFile = null;
                try {
                    int[] configuration = null;
                    // The first supported configuration is used
                    search:
                    for (int sampleRate : SAMPLE_RATES) {
                        // The search goes by sample rate from lowest up, then mono before stereo,
                        // then 8-bit before 16-bit; for example, if 8000 Hz mono 8-bit passes, it
                        // is chosen. -2 is AudioRecord.ERROR_BAD_VALUE.
                        for (int channelConfiguration : new int[]{
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                            for (int audioFormat : new int[]{AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT}) {
                                final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioFormat);
                                if (-2 != minBufferSize) {
                                    // Layout: sample rate, channel config, encoding, minimum
                                    // buffer size; the recorder and the read below use these by
                                    // index.
                                    configuration = new int[]{sampleRate, channelConfiguration, audioFormat, minBufferSize};
                                    break search;
                                }
                            }
                        }
                    }

                    if (configuration == null) {
                        result = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
                    } else {
                        // The recorder buffer is exactly the minimum size found, and the test read
                        // uses the same size.
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, configuration[0], configuration[1], configuration[2], configuration[3]);
                        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            result = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
                        } else if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                            // A recorder that is busy or does not start recording is still reported as available
                            audioRecord.startRecording();
                            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                // Further determine whether there is really data
                                // Create a file first
                                final File cachePath = new File(context.getCacheDir(), "_andpermission_audio_record_test_");
                                cachePath.mkdirs();
                                // The sample file is named by the current time in milliseconds
                                // inside a fixed subdirectory of the cache.
                                File file = new File(cachePath, Long.toString(System.currentTimeMillis()));
                                audioSampleFile = file;
                                if (file.exists()) {
                                    file.createNewFile();
                                }
                                writeStream = new FileOutputStream(file);

                                // A failed read makes the write throw, which counts as no recording access
                                final int bufferSize = configuration[3];
                                final byte[] data = new byte[bufferSize];
                                // Reads at most one minimum-size buffer, and only that one read is
                                // written out.
                                int readSize = audioRecord.read(data, 0, bufferSize);
                                writeStream.write(data, 0, readSize);
                                writeStream.flush();
                            }
                        }
                    }
                } catch (Throwable t) {
                    result = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
                } finally {
                    // Cleanup runs for each resource only if it was created: close errors are
                    // ignored, the sample file is deleted and the recorder released, so no test
                    // file is left behind.
                    if (writeStream != null) {
                        try {
                            writeStream.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    if (audioSampleFile != null && audioSampleFile.exists())
                        audioSampleFile.delete();
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                }
                return result;
            }
        }
    }
}
