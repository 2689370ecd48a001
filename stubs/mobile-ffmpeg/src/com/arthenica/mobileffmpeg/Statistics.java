// Stand-in for mobile-ffmpeg's Statistics (not served by the registry): one progress report of a running ffmpeg.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int videoFrameNumber;
    private final int time;

    Statistics(int videoFrameNumber, int time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Output time reached, in milliseconds. */
    public int getTime() {
        return time;
    }
}
