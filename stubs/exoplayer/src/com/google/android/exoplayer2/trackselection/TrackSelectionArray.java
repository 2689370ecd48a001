// Stand-in for ExoPlayer 2's TrackSelectionArray (not served in this API version): only passed to listeners.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
