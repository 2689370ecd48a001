// Stand-in for Audience Network's AdError (audience-network-sdk): a plain stand-in; stand-in ads never fail, so none
// is ever made.
package com.facebook.ads;

public class AdError {
    private AdError() {
    }

    public String getErrorMessage() {
        return "";
    }
}
