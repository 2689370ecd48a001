// Stand-in for ExoPlayer 2's DefaultAllocator (not served in this API version): nothing is allocated.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
