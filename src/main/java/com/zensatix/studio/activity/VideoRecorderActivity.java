/*
 * Runs the camera preview and records video while an optional track plays alongside. The camera is
 * opened in onResume and released in onPause, and the preview starts from whichever comes last,
 * openCamera or the texture becoming available. A non-null recorder is the recording state: it
 * blocks camera switching and leaving the screen, and every way out goes through stopRecording.
 * That method either hands the file on through handOn or deletes it.
 */
package com.zensatix.studio.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;

import java.io.File;

/**
 * The camera screen. Records a video while the track set in RecordingConstants (FILE_NAME in the
 * downloads folder; a video track or the video joined in a duet plays in a corner) plays, then
 * hands the recording to UploadShareRateActivity through RecordingConstants.
 */
public class VideoRecorderActivity extends RootSlide implements TextureView.SurfaceTextureListener {
    TextureView cameraView;
    ImageView recordImage;
    TextView timeText;
    Camera camera;
    /**
     * Non-null exactly while a recording runs; the checks in this class use it as the recording
     * flag.
     */
    MediaRecorder recorder;
    /**
     * Wall-clock milliseconds at recording start, the base of the on-screen timer.
     */
    long recordStart;
    final Handler handler = new Handler();
    /**
     * Reposts itself every second until releaseRecorder removes it; e.g. 65 000 ms after the start
     * it passes 65 000 to Lib.getStringLength.
     */
    final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeText.setText(Lib.getStringLength((int) (System.currentTimeMillis() - recordStart)));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_video_recorder, commonContainer);
            setToolbarVisibility(false);
            setBottomNavVisible(false);
            disableDrawer();
            setUpCameraDefault();
            Lib.createFolder();
            cameraView = findViewById(R.id.textureCamera);
            cameraView.setSurfaceTextureListener(this);
            recordImage = findViewById(R.id.ivRecord);
            timeText = findViewById(R.id.tvRecordTime);
            // An empty FILE_NAME means no track was chosen, so the title and track player are not
            // set up here.
            if (!RecordingConstants.FILE_NAME.isEmpty()) {
                ((TextView) findViewById(R.id.tvTrackTitle)).setText(RecordingConstants.FILE_DOWNLOADED_TITLE);
                setShowProgressMedia(false);
                setBackgroundVideo(RecordingConstants.IS_BACKGROUND_VIDEO, (TextureView) findViewById(R.id.textureBackground));
                setMediaPlayer(RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME, false);
            }
            recordImage.setOnClickListener(v -> {
                if (recorder == null) startRecording();
                else stopRecording(true);
            });
            findViewById(R.id.ivSwitchCamera).setOnClickListener(v -> {
                // The recorder holds the camera, so a switch during recording is ignored.
                if (recorder != null) return;
                // Flips the id between 0 and 1.
                Lib.cameraId = 1 - Lib.cameraId;
                // The old camera is released before the other one is opened.
                releaseCamera();
                openCamera();
            });
            // picking another track or a video from the gallery leaves this screen; both come back here
            findViewById(R.id.ivAddTrack).setOnClickListener(v -> leaveFor(AddMediaActivity.class));
            findViewById(R.id.ivGallery).setOnClickListener(v -> leaveFor(LocalFileActivity.class));
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void leaveFor(Class<?> screen) {
        // Ignored while recording; otherwise playback stops and this screen finishes, since the
        // next screen opens a new one to return to.
        if (recorder != null) return;
        stopMediaPlayer(false);
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with releaseCamera in onPause, so each return to the screen reopens the camera.
        openCamera();
    }

    @Override
    protected void onPause() {
        // a recording cut off by leaving the screen is dropped
        if (recorder != null) stopRecording(false);
        // Frees the camera while the screen is not in the foreground.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            // Already open: this keeps repeated calls from opening the device twice.
            if (camera != null) return;
            camera = Camera.open(Lib.cameraId);
            // Turns the preview by 90 degrees for the portrait screen.
            camera.setDisplayOrientation(90);
            // When the texture already exists the listener will not fire again, so the preview is
            // started here; the size arguments are not used.
            if (cameraView.isAvailable()) onSurfaceTextureAvailable(cameraView.getSurfaceTexture(), 0, 0);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void releaseCamera() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startRecording() {
        try {
            if (camera == null) return;
            // MediaRecorder can only use the camera once it is unlocked; releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources first, then output format, then encoders and
            // settings, and prepare last.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(2000000);
            // Front camera (id 1) gets 270 and the back camera 90, so the saved video plays
            // upright.
            recorder.setOrientationHint(Lib.cameraId == 1 ? 270 : 90);
            // Stored before recording so that stopRecording can delete the file and handOn can
            // read it.
            RecordingConstants.RECORDED_FILE_NAME = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/VID" + System.currentTimeMillis() + ".mp4";
            recorder.setOutputFile(RecordingConstants.RECORDED_FILE_NAME);
            // on a track the recording ends with the track
            if (rootMediaPlayer != null) {
                // Duration of the track in milliseconds, so the recording cannot outlast it.
                recorder.setMaxDuration(rootMediaPlayer.getDuration());
                recorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecording(true);
                });
            }
            recorder.prepare();
            recorder.start();
            // Lib.startedOn receives the same start time.
            recordStart = Lib.startedOn = System.currentTimeMillis();
            if (rootMediaPlayer != null) {
                // The track restarts at 0 to line up with the first recorded frame.
                rootMediaPlayer.seekTo(0);
                startMediaPlayer();
            }
            recordImage.setImageResource(R.drawable.ic_check_circle_green);
            handler.post(ticker);
        } catch (Exception e) {
            Lib.logError(e);
            // Relocks the camera and resets the button after a failure that may come after unlock.
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        // Stops the timer first, so a stale ticker never outlives the recording.
        handler.removeCallbacks(ticker);
        if (recorder != null) recorder.release();
        recorder = null;
        if (camera != null) camera.lock();
        recordImage.setImageResource(R.drawable.png_record_on_this_track);
    }

    private void stopRecording(boolean handOn) {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: there is no video
            recorded = false;
        }
        // Runs whether or not stop threw, so the recorder is always released and the camera
        // relocked.
        releaseRecorder();
        pauseMediaPlayer();
        // Leaving the screen or pressing back passes false, which removes the file just like an
        // empty recording.
        if (handOn && recorded) handOn();
        else new File(RecordingConstants.RECORDED_FILE_NAME).delete();
    }

    /** Reads the recording's length and shape into RecordingConstants and opens the post screen. */
    private void handOn() {
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(RecordingConstants.RECORDED_FILE_NAME);
            // A missing metadata value makes parseInt throw; the error is logged and the user
            // stays on this screen.
            int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            RecordingConstants.RECORDED_FILE_LENGTH = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            media.release();
            // A 90 or 270 rotation swaps the axes: e.g. 640x480 with rotation 90 gives width >
            // height, so portrait is true.
            RecordingConstants.IS_PROTRAIT = "90".equals(rotation) || "270".equals(rotation) ? width > height : height > width;
            // Short side over long side, e.g. 480 / 640 = 0.75.
            RecordingConstants.VIDEO_DIMENSION_RATIO = (double) Math.min(width, height) / Math.max(width, height);
            // Both volumes default to "100" only when no earlier screen set them.
            if (RecordingConstants.RECORDING_VOLUME_1.isEmpty()) RecordingConstants.RECORDING_VOLUME_1 = "100";
            if (RecordingConstants.RECORDING_VOLUME_2.isEmpty()) RecordingConstants.RECORDING_VOLUME_2 = "100";
            stopMediaPlayer(false);
            startActivity(new Intent(this, UploadShareRateActivity.class));
            finish();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onBackPressed() {
        // A recording interrupted by back is stopped and its file deleted.
        if (recorder != null) stopRecording(false);
        stopMediaPlayer(false);
        super.onBackPressed();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            if (camera == null) return;
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
