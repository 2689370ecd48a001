/*
 * Holds the seek-bar thumbs as the selected range in milliseconds and previews the video through
 * the player inherited from RootSlide. The seek listener pauses playback while a thumb moves and
 * restarts it from the left thumb afterwards. trim checks the range, runs FFmpeg on a background
 * thread, and only then, back on the UI thread, writes the shared RecordingConstants fields and
 * closes the screen.
 */
package com.zensatix.studio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.innovattic.rangeseekbar.RangeSeekBar;
import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.UploadConstants;

/**
 * Cuts RecordingConstants.RECORDED_FILE_NAME (RECORDED_FILE_LENGTH ms long) to the part between the
 * two thumbs, 10 s to 3 min (lessons: no upper limit), with FFmpeg into the downloads folder. The cut
 * comes back in RECORDED_FILE_NAME and RECORDED_FILE_LENGTH with result 200; a cancel clears
 * RECORDED_FILE_NAME. Started without a caller waiting (a video picked from the gallery), it goes on
 * to UploadShareRateActivity.
 */
public class TrimmerActivity extends RootSlide {
    /**
     * Both in milliseconds: 10 000 and 180 000.
     */
    static final int MIN_LENGTH = 10 * 1000, MAX_LENGTH = 3 * 60 * 1000;
    RangeSeekBar rangeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_trimmer, commonContainer);
            setToolbarTitle(getString(R.string.trim));
            setNavigationVisibilityLeftMenu(true);
            setNavigationBack();
            setBottomNavVisible(false);
            disableDrawer();
            setLeftCallback(() -> {
                onBackPressed();
                return null;
            });
            int length = RecordingConstants.RECORDED_FILE_LENGTH;
            TextView startText = findViewById(R.id.tvTrimStart), endText = findViewById(R.id.tvTrimEnd);
            rangeSeekBar = findViewById(R.id.rangeSeekBar);
            rangeSeekBar.setMax(length);
            // E.g. a 300 000 ms non-lesson recording starts with the right thumb at 180 000, so
            // the default range already passes trim's upper check.
            rangeSeekBar.setMaxThumbValue(UploadConstants.IS_LESSON ? length : Math.min(length, MAX_LENGTH));
            startText.setText(Lib.getStringLength(0));
            endText.setText(Lib.getStringLength(rangeSeekBar.getMaxThumbValue()));
            rangeSeekBar.setSeekBarChangeListener(new RangeSeekBar.SeekBarChangeListener() {
                @Override
                public void onStartedSeeking() {
                    pauseMediaPlayer();
                }

                @Override
                public void onStoppedSeeking() {
                    // Without a player there is nothing to preview; otherwise playback resumes at
                    // the new start of the range.
                    if (rootMediaPlayer == null) return;
                    rootMediaPlayer.seekTo(rangeSeekBar.getMinThumbValue());
                    startMediaPlayer();
                }

                @Override
                public void onValueChanged(int minThumbValue, int maxThumbValue) {
                    startText.setText(Lib.getStringLength(minThumbValue));
                    endText.setText(Lib.getStringLength(maxThumbValue));
                }
            });
            findViewById(R.id.btnTrim).setOnClickListener(v -> trim());
            setMediaVideo(true);
            setMediaPlayer(RecordingConstants.RECORDED_FILE_NAME, false);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void trim() {
        // E.g. thumbs at 5 000 and 20 000 give start 5 000 and length 15 000, which passes both
        // checks.
        int start = rangeSeekBar.getMinThumbValue(), length = rangeSeekBar.getMaxThumbValue() - start;
        if (length < MIN_LENGTH) {
            CustomAlertDialog.showAlert(this, getString(R.string.minimum_ten_second));
            return;
        }
        // Lessons skip only this upper bound; the 10 s minimum applies to every video.
        if (length > MAX_LENGTH && !UploadConstants.IS_LESSON) {
            CustomAlertDialog.showAlert(this, getString(R.string.maximum_three_min));
            return;
        }
        stopMediaPlayer(false);
        setLoadingVisible(true);
        // Copied before the thread starts because a successful cut overwrites this shared field.
        String source = RecordingConstants.RECORDED_FILE_NAME;
        // The timestamp gives each cut its own file, so an earlier output is not overwritten.
        String output = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/trim" + System.currentTimeMillis() + ".mp4";
        new Thread(() -> {
            // Times go to FFmpeg as seconds, e.g. start 5 000 ms becomes "5.0"; -ss before -i
            // seeks in the input, -c copy copies the streams without re-encoding, and -y
            // overwrites an existing output.
            int rc = FFmpeg.execute(new String[]{"-ss", String.valueOf(start / 1000.0), "-i", source, "-t", String.valueOf(length / 1000.0),
                    "-c", "copy", "-y", output});
            // Views may only be touched on the UI thread, so the result is handled there.
            runOnUiThread(() -> {
                setLoadingVisible(false);
                // On failure the shared fields still point at the source, so the user can adjust
                // the range and try again.
                if (rc != Config.RETURN_CODE_SUCCESS) {
                    CustomAlertDialog.showAlert(this, getString(R.string.processing_video_has_failed_retry));
                    return;
                }
                RecordingConstants.RECORDED_FILE_NAME = output;
                // The stored length is the requested span, not one measured from the output file.
                RecordingConstants.RECORDED_FILE_LENGTH = length;
                // A null calling activity means the screen was opened with plain startActivity, so
                // nobody receives the result and the flow moves on to the next screen itself.
                if (getCallingActivity() == null) {
                    if (RecordingConstants.RECORDING_VOLUME_1.isEmpty()) RecordingConstants.RECORDING_VOLUME_1 = "100";
                    startActivity(new Intent(this, UploadShareRateActivity.class));
                }
                // Result 200 marks a finished cut for a caller that started this screen for a
                // result.
                setResult(200);
                finish();
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        stopMediaPlayer(false);
        // The toolbar back arrow also ends here through the left callback, so both ways out clear
        // the file name.
        RecordingConstants.RECORDED_FILE_NAME = "";
        super.onBackPressed();
    }
}
