/*
 * Screen that runs only RootSlide's creation, with no layout of its own.
 */
package com.zensatix.activity;

import android.os.Bundle;

public class VideoListingActivity extends RootSlide {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
