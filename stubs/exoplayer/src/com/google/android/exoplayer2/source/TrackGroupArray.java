// Stand-in for ExoPlayer 2's TrackGroupArray (not served in this API version): only passed to listeners.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
