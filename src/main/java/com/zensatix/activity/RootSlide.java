/*
 * Plays a left slide on a fresh launch, and a right slide whenever the activity starts again or is
 * restored.
 */
package com.zensatix.activity;

import android.os.Bundle;

import com.zensatix.R;

public class RootSlide extends Root
{
    /**
     * 0 before onCreate, 1 after a fresh create, and 2 after its first onStart or on restore.
     */
    int launchState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        launchState = 1;

        if(savedInstanceState == null)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        else
            launchState = 2;
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if(launchState > 1)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        else if(launchState == 1)
            launchState++;
    }
}
