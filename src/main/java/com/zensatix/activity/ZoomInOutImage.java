/*
 * Full-screen image viewer with the black default theme: it hides the bottom navigation and
 * drawer, makes the white back button close the screen, and sets the title from the "title" extra.
 * Picasso loads the image from the "url" extra into a TouchImageView. Any exception during setup
 * is logged, and the screen stays as far as it was built.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;

import com.zensatix.R;
import com.zensatix.components.TouchImageView;
import com.zensatix.utility.Lib;
import com.squareup.picasso.Picasso;

public class ZoomInOutImage extends RootSlide {

    TouchImageView zoomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setUpBlackDefault();
            getLayoutInflater().inflate(R.layout.activity_zoom_in_out_image, commonContainer);
            setBottomNavVisible(false);
            setNavigationBackWhite();
            zoomImage = findViewById(R.id.ivImageView);
            getIvLeftMenu().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            disableDrawer();
            setToolbarTitle(getIntent().getStringExtra("title"));
            // Picasso loads in the background and fills the view once the image arrives.
            Picasso.get().load(getIntent().getStringExtra("url")).into(zoomImage);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }
}
