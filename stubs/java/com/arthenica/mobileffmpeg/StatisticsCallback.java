// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): receives progress reports.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
