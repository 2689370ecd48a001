package com.zensatix.studio.activity;

import android.os.Bundle;

import com.zensatix.activity.BaseSlide;

public class TrimmerActivity extends BaseSlide {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
