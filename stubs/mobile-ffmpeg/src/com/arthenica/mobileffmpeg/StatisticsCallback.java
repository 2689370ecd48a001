// Stand-in for mobile-ffmpeg's StatisticsCallback (not served by the registry): receives ffmpeg's progress.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
