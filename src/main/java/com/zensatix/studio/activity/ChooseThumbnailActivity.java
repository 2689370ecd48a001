/*
 * Builds a row of tappable thumbnails from the shared frame list and shows the current pick in a
 * large preview. onCreate fills the row and preselects the first usable frame. save then writes
 * whichever frame is held in selected when Done is tapped. The frames themselves are only read,
 * never cleared, here.
 */
package com.zensatix.studio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;

import java.io.FileOutputStream;

/**
 * Shows the frames the caller extracted into RecordingConstants.THUMBNAIL_LIST; Done saves the chosen
 * one as FOLDER_PATH_MY_RECORDING/Lib.getImageName() (where the callers read it) with RESULT_OK.
 */
public class ChooseThumbnailActivity extends RootSlide {
    /**
     * The frame shown in the preview and the one save writes; it stays null when the list holds no
     * non-null frame, and then Done does nothing.
     */
    Bitmap selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_choose_thumbnail, commonContainer);
            setToolbarTitle(getString(R.string.choose_thumbnail));
            setNavigationVisibilityLeftMenu(true);
            setNavigationBack();
            setBottomNavVisible(false);
            disableDrawer();
            setLeftCallback(() -> {
                finish();
                return null;
            });
            ImageView selectedImage = findViewById(R.id.ivSelectedFrame);
            LinearLayout frames = findViewById(R.id.llFrames);
            // Each thumbnail is a 64 dp square converted to pixels for the layout params.
            int size = (int) Lib.dpToPX(64, this);
            for (int i = 0; i < RecordingConstants.THUMBNAIL_LIST.size(); i++) {
                Bitmap frame = RecordingConstants.THUMBNAIL_LIST.valueAt(i);
                if (frame == null) continue;
                // Preselecting the first usable frame lets Done work without any tap.
                if (selected == null) selectedImage.setImageBitmap(selected = frame);
                ImageView frameImage = new ImageView(this);
                frameImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                frameImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frameImage.setImageBitmap(frame);
                // Tapping a thumbnail updates both the preview and the field save reads.
                frameImage.setOnClickListener(v -> selectedImage.setImageBitmap(selected = frame));
                frames.addView(frameImage);
            }
            findViewById(R.id.btnDone).setOnClickListener(this::save);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void save(View view) {
        if (selected == null) return;
        // try-with-resources closes the stream on both success and exception.
        try (FileOutputStream out = new FileOutputStream(RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + Lib.getImageName())) {
            // JPEG at quality 90.
            selected.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // An exception while opening or writing skips these two lines: the error is logged and
            // the screen stays open with no result set.
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
