// Stand-in for ExoPlayer 2's LoadControl (not served in this API version): buffering policy type.
package com.google.android.exoplayer2;

public interface LoadControl {
}
