// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): one progress report of a running
// command, parsed from the ffmpeg program's progress line.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /** Position in the output reached so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
