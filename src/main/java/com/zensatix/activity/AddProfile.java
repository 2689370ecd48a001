package com.zensatix.activity;

import android.os.Bundle;

public class AddProfile extends BaseSlide {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
