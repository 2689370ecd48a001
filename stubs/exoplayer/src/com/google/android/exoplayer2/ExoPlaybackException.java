// Stand-in for ExoPlayer 2's ExoPlaybackException (not served in this API version): the listener's error type.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
