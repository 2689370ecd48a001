// Stand-in for ExoPlayer 2's Timeline (not served in this API version): only passed to listeners.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
