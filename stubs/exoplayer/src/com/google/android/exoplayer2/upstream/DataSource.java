// Stand-in for ExoPlayer 2's DataSource (not served in this API version): only its Factory type is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
