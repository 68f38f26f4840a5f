// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): the progress callback and the output
// of the last command run by FFmpeg.
package com.arthenica.mobileffmpeg;

public final class Config {
    static volatile StatisticsCallback statisticsCallback;
    static volatile String lastCommandOutput = "";

    private Config() {
    }

    /** The output of the ffmpeg program is always captured here, so there is nothing to switch on. */
    public static void enableRedirection() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
