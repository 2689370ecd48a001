// Stand-in for ExoPlayer 2's TrackSelector (not served in this API version): nothing is selected.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
