/*
 * Runs a restartable background job that re-encodes a recorded video with FFmpeg, uploads the
 * result and its thumbnail to Firebase Storage, then posts the recording details through
 * UploadRecordingManager. The job's inputs sit as JSON in shared preferences, and a numeric step
 * status is persisted as each step starts and ends, so every start reloads the JSON into static
 * UploadConstants fields and resumes at the saved step. Steps chain through callbacks: encode on
 * an AsyncTask thread, then video upload, then thumbnail upload, then the API call, whose result
 * callbacks record the final status. UploadConstants.UPLOAD_PERCENTAGE is the shared progress
 * value: up to 60 while encoding, 60 to 90 for the video, 90 to 95 for the thumbnail, 95 for the
 * API call and 100 on success.
 */
package com.zensatix.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zensatix.managers.UploadRecordingManager;
import com.zensatix.response.UploadRecordingResponse;
import com.zensatix.responsecallback.UploadRecordingCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Registers itself as the manager's UploadRecordingCallback, so the result of the final API call
 * comes back into onSuccess or onError here.
 */
public class UploadRecordingServiceNew extends Service implements UploadRecordingCallback {

    /**
     * Time in milliseconds of the last progress update from the FFmpeg statistics callback, used
     * to limit those updates to about one per second.
     */
    long lastProgressTime = 0;
    /**
     * Replaced on every start command. The success and error callbacks of the final upload arrive
     * through it.
     */
    UploadRecordingManager recordingManager;

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start command reruns assignData, which resumes from the persisted status. A second
     * start while a step is still running launches that step a second time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        recordingManager = new UploadRecordingManager();
        recordingManager.setResponsecallBack(UploadRecordingServiceNew.this);
        assignData();
        // START_STICKY lets the system recreate the service after killing it. The recreated
        // service calls onStartCommand again and resumes from the stored status.
        return START_STICKY;
    }

    /**
     * Loading hints from the manager are ignored, because the service shows no UI.
     */
    @Override
    public void onShowLoading(String message) {

    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Status 12 matches no branch in assignData, so a later start loads the data but runs no step.
     */
    @Override
    public void onSuccess(UploadRecordingResponse response, String message) {
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 12);
        UploadConstants.UPLOAD_PERCENTAGE = 100;
    }

    /**
     * Status 11 sends a later start back to uploadRecording, which retries only the API call and
     * not the uploads.
     */
    @Override
    public void onError(String message, String type) {
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 11);
        Log.e("ERROR", "message" + message);
    }

    @Override
    public void onDestroy() {
        Log.e("KILLED", "KILLED");
        super.onDestroy();
    }

    /**
     * Reloads every job field from the persisted JSON into the static UploadConstants, then
     * resumes by status. A missing required key throws JSONException, which is only logged, so no
     * step runs. Statuses 1, 4 and 7 mark a step in progress; a start that finds one (a restart
     * after the process was killed mid-step) runs that step again.
     */
    private void assignData() {
        try {
            // The status is read first. The JSON reads that follow can throw, and when one does,
            // the catch skips every step whatever the status is.
            int status = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS);
            JSONObject jsonObject = new JSONObject(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
            UploadConstants.RECORDED_FILE_NAME = jsonObject.getString("recordedFilename");
            UploadConstants.TRACK_ID = jsonObject.getString("trackID");
            UploadConstants.RECORDING_ID = jsonObject.getString("recordingID");
            UploadConstants.FILE_NAME = jsonObject.getString("backgroundFileName");
            UploadConstants.IS_BACKGROUND_VIDEO = jsonObject.getBoolean("isBackgroundVideo");
            UploadConstants.IS_PROTRAIT = jsonObject.getBoolean("isPortrait");
            UploadConstants.RECORDED_FILE_LENGTH = jsonObject.getInt("recordedFileLength");
            UploadConstants.RECORDING_VOLUME_1 = jsonObject.getString("volumeOne");
            UploadConstants.RECORDING_VOLUME_2 = jsonObject.getString("volumeTwo");
            UploadConstants.RECORDING_COLOR_EFFECT = jsonObject.getString("colorEffect");
            UploadConstants.RECORDED_FILE_THUMB = jsonObject.getString("selectedThumb");
            UploadConstants.RECORDING_TYPE = jsonObject.getString("recordingType");
            UploadConstants.RECORDING_AV_TYPE = jsonObject.getString("avType");
            UploadConstants.RECORDING_MY_PART = jsonObject.getString("myPart");
            UploadConstants.RECORDED_MESSAGE = jsonObject.getString("message");
            UploadConstants.RECORDED_TITLE = jsonObject.getString("title");
            UploadConstants.RECORDED_SAVE_TO_ALBUM = jsonObject.getString("saveToAlbum");
            UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE = jsonObject.getInt("rotationDegree");
            // Width and height are written into the JSON only by uploadVideoFunctionality, so they
            // are absent before the first video upload step.
            if (jsonObject.has("recordedFileWidth")) {
                UploadConstants.RECORDED_FILE_WIDTH = jsonObject.getInt("recordedFileWidth");
                UploadConstants.RECORDED_FILE_HEIGHT = jsonObject.getInt("recordedFileHeight");
            }
            UploadConstants.RECORDED_IS_PUBLIC = jsonObject.getString("isPublic");
            UploadConstants.RECORDED_SELECTED_TYPE_ID = jsonObject.getString("danceTypeID");
            // Resume the pipeline from the step stored in the background task status
            if (status == UploadConstants.DEFAULT_STATUS || status == 1 || status == 2) {
                // Storing 1 before encoding means a process killed mid-encode starts the encode
                // again. Status 2, written after a failed encode, also lands here and retries it.
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 1);
                UploadConstants.UPLOAD_PERCENTAGE = 0;
                declareFFMpeg();
            } else if (status == 3 || status == 4 || status == 5) {
                // 60 is the base that uploadVideoFunctionality's progress listener adds its 0 to
                // 30 share to.
                UploadConstants.UPLOAD_PERCENTAGE = 60;
                uploadVideoFunctionality();
            } else if (status == 6 || status == 7 || status == 8) {
                UploadConstants.UPLOAD_PERCENTAGE = 90;
                uploadImageFunctionality();
            } else if (status == 9 || status == 11) {
                // Status 9 means the thumbnail upload has finished. Status 11 means the API call
                // failed. Both rerun only the API call.
                UploadConstants.UPLOAD_PERCENTAGE = 95;
                uploadRecording();
            }
        } catch (Exception e) {
            // Any failure is logged here and stops the pipeline. The stored status is left
            // unchanged, so the next start tries the same step again.
            Lib.logError(e);
        }
    }

    /**
     * The encode runs on an AsyncTask because FFmpeg.execute blocks until the encode finishes.
     */
    private void declareFFMpeg() {
        new LongOperation2().execute();
    }

    /**
     * Builds and runs the FFmpeg command in doInBackground. On success it continues into the video
     * upload on that same background thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The logo and font are copied out of the app assets to files, because FFmpeg reads
            // its inputs and fonts by file path. A failed copy is only printed, and the encode
            // still runs.
            String mPath = RecordingConstants.FOLDER_PATH_DOWNLOADS
                    + "/logo.png";

            try (InputStream stream = getAssets().open("logo.png");
                 OutputStream output = new FileOutputStream(mPath)) {

                byte data[] = new byte[1024];
                int count;

                while ((count = stream.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fontFilePath = RecordingConstants.FOLDER_PATH_DOWNLOADS
                    + "/arial.ttf";

            try (InputStream stream = getAssets().open("arial.ttf");
                 OutputStream output = new FileOutputStream(fontFilePath)) {

                byte data[] = new byte[1024];
                int count;

                while ((count = stream.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Output name is "cfr" plus the stored unique_id plus a yyyyMMddHHmmss timestamp, so
            // each retried encode writes a new file rather than overwriting the last one.
            String destinationVideoPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/"
                    + "cfr" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id")
                    + Lib.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".mp4";
            String composition = "";
            String soundPath = "";
            String filterComplex = "";
            String outputOptions = "";
            // Spaces in the path are encoded so the command can be split on spaces below
            String processedVideoPath = UploadConstants.RECORDED_FILE_NAME.replace(" ", "%20");
            // With neither a track nor a recording id, the only inputs are the recording (input 0)
            // and the logo (input 1). Otherwise the sound file becomes input 1 and the logo
            // becomes input 2.
            if (UploadConstants.TRACK_ID.equalsIgnoreCase("") && UploadConstants.RECORDING_ID.equalsIgnoreCase("")) {
                composition += "-i " + processedVideoPath;
            } else {
                // As an input option, -ss seeks the sound input forward by this many seconds,
                // measured from Lib.delay plus one second.
                String delay = String.valueOf((Lib.delay + 1000) / 1000);
                soundPath = RecordingConstants.FOLDER_PATH_DOWNLOADS
                        + "/" + UploadConstants.FILE_NAME;
                composition += "-i " + processedVideoPath + " -ss " + delay + " -i " + soundPath;
            }
            // The logo is always the last input, which fixes its index at 1 or 2 as described
            // above.
            composition += " -i " + mPath;
            String rotateFilter = "";
            // Any stored degree other than 999 adds a rotate step. transpose=1 turns the video 90°
            // clockwise and transpose=2 turns it 90° counterclockwise, so 90 maps to one clockwise
            // turn and 270 to one counterclockwise turn.
            if (UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE != 999) {
                if (UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE == 90) {
                    rotateFilter = "transpose=1";
                } else if (UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE == 180) {
                    rotateFilter = "transpose=1,transpose=1";
                } else if (UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE == 270) {
                    rotateFilter = "transpose=2";
                } else if (UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE == 360) {
                    rotateFilter = "transpose=2,transpose=2";
                }
                // The "[rotate];[rotate]" suffix labels the rotated stream and feeds it straight
                // into the next filter, so the filter that follows is written in the same way
                // whether or not a rotation is present.
                rotateFilter += "[rotate];[rotate]";
            }
            // Background-video mode mixes the audio of inputs 0 and 1, with separate volumes, into
            // one stream labelled [a]. It then places the two videos side by side.
            if (UploadConstants.IS_BACKGROUND_VIDEO) {
                filterComplex += "[0:a]" + "volume=" + getVolumeVocal() + "[a1];" +
                        "[1:a]" + "volume=" + getVolumeSound() + "[a2];[a1][a2]amerge=inputs=2[am];[am]aresample=async=1[a];";
                filterComplex += "[0:v]" + rotateFilter;
                // Each video is scaled to fit 360x360, keeping its aspect ratio and padding the
                // rest, then hstack joins the two into a 720x360 frame labelled [vvv].
                filterComplex += "scale=w=360:h=360:force_original_aspect_ratio=1,pad=360:360:(ow-iw)/2:(oh-ih)/2[v1];[1:v]" +
                        "scale=w=360:h=360:force_original_aspect_ratio=1,pad=360:360:(ow-iw)/2:(oh-ih)/2[v2];[v1][v2]hstack=2[vvv];[vvv]";
            } else {
                // The video from input 0 is buffered through fifo, then optionally rotated, before
                // the size limit is applied.
                String scaleFilter = "[0:v]fifo[v0];[v0]" + rotateFilter;
                // Portrait keeps the width at most 400 and lets -2 pick an even height that
                // preserves the aspect ratio; landscape limits the height the same way. A
                // 300-pixel-wide portrait source keeps its width of 300.
                if (UploadConstants.IS_PROTRAIT)
                    scaleFilter += "scale='min(400,iw)':-2[scaled];";
                else
                    scaleFilter += "scale=-2:'min(400,ih)'[scaled];";
                filterComplex += scaleFilter;
                // The colour step is added only when an effect is stored. It reads [scaled] and
                // outputs [color_effect].
                if (getColorFilter() != null) {
                    filterComplex += "[scaled]";
                    filterComplex += "colorchannelmixer=" + getColorFilter() + "[color_effect];";
                }
                // The overlay's second input is the logo, which is input 1 without a track or
                // recording and input 2 otherwise.
                if (UploadConstants.TRACK_ID.equalsIgnoreCase("") && UploadConstants.RECORDING_ID.equalsIgnoreCase("")) {
                    if (filterComplex.endsWith("[color_effect];")) {
                        filterComplex += "[color_effect][1:v]";
                    } else if (filterComplex.endsWith("[scaled];")) {
                        filterComplex += "[scaled][1:v]";
                    }
                } else {
                    if (filterComplex.endsWith("[color_effect];")) {
                        filterComplex += "[2:v]fifo[vvv];[color_effect][vvv]";
                    } else if (filterComplex.endsWith("[scaled];")) {
                        filterComplex += "[2:v]fifo[vvv];[scaled][vvv]";
                    }
                }
            }
            // The logo is overlaid 5 pixels from the right edge and 20 from the bottom. The text
            // "@" plus the stored userName is drawn in white at size 12, 5 pixels in from the
            // bottom-right corner.
            filterComplex += "overlay=main_w-overlay_w-5:main_h-overlay_h-20" +
                    ",drawtext=fontfile='" + fontFilePath + "':text=@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName")
                    + ":fontcolor=white:" + "fontsize=12:x=w-tw-5:y=h-th-5";
            String t = "";
            if (UploadConstants.IS_BACKGROUND_VIDEO) {
                // -t limits the output to the recorded length in whole seconds, with the length
                // taken as milliseconds.
                t = String.valueOf(UploadConstants.RECORDED_FILE_LENGTH / 1000);
                filterComplex += "[v] -map [v] -map [a]";
                outputOptions += " -vcodec libx264 -b:v 1.5M -pix_fmt yuv420p -movflags +faststart -t " + t + " -vsync 0 -threads 6 -preset medium ";
            } else {
                // Outside background-video mode the audio chain is built after the video chain. It
                // is a single volume-adjusted stream with no track, or a mix of the vocal and the
                // sound input when a track or recording is set.
                filterComplex += "[v];";
                if (UploadConstants.TRACK_ID.equalsIgnoreCase("") && UploadConstants.RECORDING_ID.equalsIgnoreCase("")) {
                    filterComplex += "[0:a]" + "volume=" + getVolumeVocal()
                            + "[am];" + "[am]aresample=async=1[a]";
                } else {
                    filterComplex += "[0:a]" + "volume=" + getVolumeVocal()
                            + "[a1];" + "[1:a]" + "volume=" + getVolumeSound()
                            + "[a2];[a1][a2]amerge=inputs=2[am];[am]aresample=async=1[a]";
                }
                filterComplex += " -map [v] -map [a]";
                if (UploadConstants.TRACK_ID.equalsIgnoreCase("") && UploadConstants.RECORDING_ID.equalsIgnoreCase("")) {
                    // -y lets FFmpeg overwrite an existing output file. The -t limit is used only
                    // when a second audio input is present.
                    outputOptions += " -movflags +faststart -y -c:a aac -strict -2 -preset medium ";
                } else {
                    t = String.valueOf(UploadConstants.RECORDED_FILE_LENGTH / 1000);
                    outputOptions += " -c:a aac -strict -2 -movflags +faststart -preset medium -y -t " + t + " ";
                }
            }
            // outputOptions starts and ends with a space, so the output path follows it as a
            // separate argument.
            composition += " -filter_complex " + filterComplex + outputOptions;
            composition += destinationVideoPath;
            // FFmpeg.execute takes an argument array, so the command is split on single spaces,
            // and the %20 written into the recorded path earlier is turned back into spaces inside
            // each argument.
            String[] message = composition.split(" ");
            for (int i = 0; i < message.length; i++) {
                if (message[i].contains("%20")) {
                    message[i] = message[i].replace("%20", " ");
                }
            }
            // Progress maps encoded time against the recorded length onto 0 to 60. For example,
            // 5000 ms into a 10000 ms recording gives 50 percent, and 50 / 1.667 truncates to 29.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {
                    Log.d("mobile-ffmpeg", String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                    if (lastProgressTime < System.currentTimeMillis() - 1000) {
                        lastProgressTime = System.currentTimeMillis();
                        UploadConstants.UPLOAD_PERCENTAGE = (int) (((int) ((double) newStatistics.getTime() / (double) UploadConstants.RECORDED_FILE_LENGTH * 100)) / 1.667f);
                    }
                }
            });
            // Every FFmpeg log line goes to logcat at error level, which is where a failed encode
            // can be diagnosed.
            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage message) {
                    Log.e("mobile-ffmpeg", message.getText());
                }
            });
            // Returns only when the encode ends. A return code of 0 means success.
            int rc = FFmpeg.execute(message);
            if (rc == 0) {
                try {
                    UploadConstants.RECORDED_FILE_NAME = destinationVideoPath;
                    UploadConstants.UPLOAD_PERCENTAGE = 60;
                    // The processed file's path replaces recordedFilename in the stored JSON, so a
                    // restart at statuses 3 to 5 uploads the encoded video and not the raw
                    // recording.
                    JSONObject jsonObject = new JSONObject(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
                    jsonObject.remove("recordedFilename");
                    jsonObject.put("recordedFilename", UploadConstants.RECORDED_FILE_NAME);
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, jsonObject.toString());
                    // Status 3 is saved only after the new path is stored, so a kill between the
                    // two writes leaves status 1 and the encode simply runs again.
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 3);
                    uploadVideoFunctionality();
                } catch (Exception e) {
                    Lib.logError(e);
                }
            } else {
                // Status 2 marks a failed encode. The stored recordedFilename still points at the
                // raw recording, so a later start encodes it again.
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Converts a stored percentage into an FFmpeg volume factor: "50" becomes "0.5" and an empty
     * value becomes "0", which mutes that input.
     */
    private String getVolumeVocal() {
        if (UploadConstants.RECORDING_VOLUME_1.isEmpty()) {
            return "0";
        }
        return String.valueOf(Double.parseDouble(UploadConstants.RECORDING_VOLUME_1) * 0.01);
    }

    private String getVolumeSound() {
        if (UploadConstants.RECORDING_VOLUME_2.isEmpty()) {
            return "0";
        }
        return String.valueOf(Double.parseDouble(UploadConstants.RECORDING_VOLUME_2) * 0.01);
    }

    /**
     * Returns null when no effect is stored, and then no colour step is added. An effect with
     * fewer than four comma-separated parts gives an empty string.
     */
    private String getColorFilter() {
        String effectString = "";
        if (UploadConstants.RECORDING_COLOR_EFFECT == null || UploadConstants.RECORDING_COLOR_EFFECT.equalsIgnoreCase(""))
            return null;
        String[] rgbEffect = UploadConstants.RECORDING_COLOR_EFFECT.split(",");
        if (rgbEffect.length >= 4) {
            // The four values fill the diagonal of the colorchannelmixer matrix (rr, gg, bb, aa),
            // with every cross term set to 0.0, so each channel is only scaled. For example,
            // "0.9,1,1.1,1" scales red by 0.9 and blue by 1.1.
            effectString = rgbEffect[0] + ":0.0:0.0:0.0:" + rgbEffect[1] + ":0.0:0.0:0.0:" + rgbEffect[2] + ":0.0:0.0:0.0:" + rgbEffect[3] + ":0.0:0.0:0.0";
        }
        return effectString;
    }

    /**
     * Sends the recording details to the server through recordingManager. The result arrives in
     * onSuccess or onError.
     */
    private void upload() {
        try {

            AssetManager assetManager = getAssets();
            String[] files = null;

            try {
                // The asset list is used only to log each asset name.
                files = assetManager.list("");
            } catch (IOException e) {
                Log.e("FFMPEG", "Failed to get asset file list.");
            }

            for (int i = 0; i < files.length; i++) {
                Log.e("FFMPEG", "NAME:" + files[i]);
            }
            try {
                // Only the file names are sent. They match the object names used under
                // ProcessedFile and DisplayImages in storage.
                String videoPathSegment = Uri.fromFile(new File(UploadConstants.RECORDED_FILE_NAME)).getLastPathSegment();
                String imagePathSegment = Uri.fromFile(new File(UploadConstants.RECORDED_FILE_THUMB)).getLastPathSegment();
                // Width and height hold the values probed in uploadVideoFunctionality, or the
                // values reloaded from the JSON when the job resumed past that step.
                recordingManager.uploadRecordingNew(getApplicationContext(), SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("token"), SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("userId"), UploadConstants.RECORDING_TYPE, UploadConstants.TRACK_ID, UploadConstants.RECORDING_AV_TYPE,
                        UploadConstants.RECORDING_MY_PART, UploadConstants.RECORDING_ID, UploadConstants.RECORDING_COLOR_EFFECT, "", "0", UploadConstants.RECORDING_VOLUME_1 + "," + UploadConstants.RECORDING_VOLUME_2, "",
                        "", "", "", "", UploadConstants.RECORDED_MESSAGE, UploadConstants.RECORDED_IS_PUBLIC, "0", "1", UploadConstants.RECORDED_SELECTED_TYPE_ID, videoPathSegment, imagePathSegment,
                        UploadConstants.RECORDED_TITLE, UploadConstants.RECORDED_SAVE_TO_ALBUM, String.valueOf(UploadConstants.RECORDED_FILE_LENGTH), String.valueOf(UploadConstants.RECORDED_FILE_HEIGHT),
                        String.valueOf(UploadConstants.RECORDED_FILE_WIDTH));
            } catch (Exception e) {
                Lib.logError(e);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Called after the thumbnail upload succeeds, or on resume at status 9 or 11.
     */
    private void uploadRecording() {
        try {
            // An empty file name means the static fields are not loaded. assignData reloads them
            // and, with status 9 or 11, calls this method again.
            if (UploadConstants.RECORDED_FILE_NAME.equalsIgnoreCase("")) {
                Log.e("EMPTY", "EMPTY");
                try {
                    assignData();
                } catch (Exception e) {
                    Lib.logError(e);
                }
            } else {
                upload();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Moves the thumbnail to a new name, uploads it, then on success continues to the API call.
     */
    private void uploadImageFunctionality() {
        StorageReference storageRef;
        try {
            // Status 7 marks the thumbnail upload as in progress; a start while it stays at 7
            // uploads the thumbnail again.
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 7);
            String urlRef = "gs://YOUR_STORAGE_BUCKET";
            FirebaseStorage storage = FirebaseStorage.getInstance(urlRef);
            StorageReference storageReference = storage.getReference();
            storageRef = storageReference.child("UploadedFiles");
            // Same naming scheme as the encoded video but with .jpg, so the stored thumbnail name
            // carries the user id and a timestamp.
            String storageFilePath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + "cfr" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id") + Lib.
                    getDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
            File fOld = new File(UploadConstants.RECORDED_FILE_THUMB);
            File fNew = new File(storageFilePath);
            // The new path is stored only when the rename succeeds. On a resumed run the old file
            // may already be gone, and the last stored path is then kept and uploaded.
            if (fOld.renameTo(fNew)) {
                Log.e("Status", "Success");
                JSONObject jsonObject = new JSONObject(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
                jsonObject.remove("selectedThumb");
                jsonObject.put("selectedThumb", storageFilePath);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, jsonObject.toString());
                UploadConstants.RECORDED_FILE_THUMB = storageFilePath;
            } else {
                Log.e("Status", "Fail");
            }
            // Uploads whichever thumbnail path is current: the renamed path on success, the
            // previous path otherwise.
            Uri file = Uri.fromFile(new File(UploadConstants.RECORDED_FILE_THUMB));
            final StorageReference rackRef = storageRef.child("DisplayImages" + "/" + file.getLastPathSegment());
            StorageMetadata metadata = new StorageMetadata.Builder().setContentType("image/jpeg").setCustomMetadata("Name", "Image").build();
            UploadTask uploadTask = rackRef.putFile(file, metadata);
            uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // The thumbnail adds up to 5 points on top of 90. For example, half the bytes
                    // sent gives 2.5, so the percentage shows 92.
                    double progress = (5.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    UploadConstants.UPLOAD_PERCENTAGE = 90 + (int) progress;
                    Log.e("Upload", "Upload is " + progress + "% done");
                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("Upload", "Upload is paused");
                    // Statuses 5 and 8, written when an upload pauses or fails, lead assignData to
                    // redo the whole upload of that file on the next start.
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 8);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle unsuccessful uploads
                    Log.e("Upload", "Exception: " + exception);
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 8);
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // Status 9 is saved before the API call starts, so a kill during the call
                    // resumes at uploadRecording. The listeners run on the main thread.
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 9);
                    uploadRecording();
                    Log.e("Upload", "Success name:  " + rackRef.getDownloadUrl());
                }
            });
        } catch (
                Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Records the encoded video's size, uploads it to storage, then on success continues to the
     * thumbnail.
     */
    private void uploadVideoFunctionality() {
        StorageReference storageRef;
        StorageReference riversRef;
        try {
            // Width and height are read from the local encoded file.
            UploadConstants.RECORDED_FILE_WIDTH = Lib.getVideoWidthOrHeightLocal(UploadConstants.RECORDED_FILE_NAME, "width");
            UploadConstants.RECORDED_FILE_HEIGHT = Lib.getVideoWidthOrHeightLocal(UploadConstants.RECORDED_FILE_NAME, "height");
            // Storing them in the JSON lets a resume at status 6 or later skip this step and still
            // send the size with the recording.
            JSONObject jsonObject = new JSONObject(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
            jsonObject.put("recordedFileHeight", UploadConstants.RECORDED_FILE_HEIGHT);
            jsonObject.put("recordedFileWidth", UploadConstants.RECORDED_FILE_WIDTH);
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, jsonObject.toString());
            // Status 4 marks the video upload as in progress; a start while it stays at 4
            // uploads the video again.
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 4);
            String urlRef = "gs://YOUR_STORAGE_BUCKET";
            FirebaseStorage storage = FirebaseStorage.getInstance(urlRef);
            StorageReference storageReference = storage.getReference();
            storageRef = storageReference.child("UploadedFiles");
            Uri file = Uri.fromFile(new File(UploadConstants.RECORDED_FILE_NAME));
            // The stored object is named after the local file's last path segment, which upload()
            // later passes to the server.
            riversRef = storageRef.child("ProcessedFile" + "/" + file.getLastPathSegment());
            StorageMetadata metadata = new StorageMetadata.Builder().setContentType("video/mp4").setCustomMetadata("Name", "Video").build();
            UploadTask uploadTask = riversRef.putFile(file, metadata);
            uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // The video adds up to 30 points on top of 60. For example, 40 percent of
                    // bytes sent gives 12, so the percentage shows 72.
                    double progress = (30.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    UploadConstants.UPLOAD_PERCENTAGE = 60 + (int) progress;
                    Log.e("Upload", "Upload is " + progress + "% done");
                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("Upload", "Upload is paused");
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 5);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle unsuccessful uploads
                    Log.e("Upload", "Exception: " + exception);
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 5);
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("Upload", "Success name:  " + riversRef.getDownloadUrl());
                    // Status 6 is saved before the thumbnail step starts, so a kill between the
                    // two writes still resumes at the thumbnail.
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 6);
                    uploadImageFunctionality();
                }
            });
        } catch (
                Exception e) {
            // Any setup failure, such as unreadable JSON, is stored as status 5, so the next start
            // retries the video upload.
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 5);
            Lib.logError(e);
        }
    }
}
