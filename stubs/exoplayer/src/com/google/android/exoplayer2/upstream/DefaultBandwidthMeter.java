// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served in this API version): nothing is measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
