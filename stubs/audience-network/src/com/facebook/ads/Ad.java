// Stand-in for Audience Network's Ad (audience-network-sdk): a plain stand-in, what every ad is.
package com.facebook.ads;

public interface Ad {
}
