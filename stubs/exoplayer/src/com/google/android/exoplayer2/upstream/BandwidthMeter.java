// Stand-in for ExoPlayer 2's BandwidthMeter (not served in this API version): nothing is measured.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
