// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served in this API version): nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
