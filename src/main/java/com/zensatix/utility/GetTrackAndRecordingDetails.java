/*
 * Fetches the details of a recording or a track through ExploreManager, then prepares the shared
 * RecordingConstants and downloads the media before opening VideoRecorderActivity. Each getter
 * registers this object as the response callback, and onSuccess hands the result to playRecording
 * or playTrack. Loading events show a progress dialog and errors show a toast. Both play paths
 * reset RecordingConstants, fill them from the first list entry, and start the activity from the
 * callback given to DownloadMediaTask, with Lib.recorderId set to 2.
 */
package com.zensatix.utility;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.zensatix.R;
import com.zensatix.managers.ExploreManager;
import com.zensatix.response.GetLyricsDetailsResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.responsecallback.GetLyricsResponseCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.tasks.DownloadMediaTask;

import java.util.concurrent.Callable;

public class GetTrackAndRecordingDetails implements GetLyricsResponseCallback,GetRecordingDetailsResponseCallback {

    Context context;
    LayoutInflater inflater;

    public GetTrackAndRecordingDetails(Context context, LayoutInflater inflater)
    {
        this.context    = context;
        this.inflater   = inflater;
    }

    public void getRecordingDetails(String recordingId,String userId)
    {
        ExploreManager exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackGetRecordingDetails(GetTrackAndRecordingDetails.this);
        exploreManager.getRecordingDetails(context,recordingId,userId);
    }


    public void getTrackDeatils(String trackId,String userId)
    {

        ExploreManager exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackGetLyrics(GetTrackAndRecordingDetails.this);
        exploreManager.getLyrics(context,trackId,userId);

    }

    private void playRecording(GetRecordingDetailsDetailsResponse recordingDetails)
    {
        // Only the first entry of recordingsModelsList is used; an empty list throws, the
        // exception is caught and logged, and no download starts.
        try {

            // Resetting first clears values left by an earlier track or recording before the
            // fields below are set.
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.RECORDING_ID = String.valueOf(recordingDetails.recordingsModelsList.get(0).recordingID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = recordingDetails.recordingsModelsList.get(0).processedFile;
            RecordingConstants.FILE_DOWNLOADED_TITLE = recordingDetails.recordingsModelsList.get(0).title;
            // A recording is always marked as background video, with type "D" and part "2".
            RecordingConstants.RECORDING_TYPE = "D";
            RecordingConstants.RECORDING_MY_PART = "2";
            RecordingConstants.IS_BACKGROUND_VIDEO = true;

            DownloadMediaTask downloadMediaTask = new DownloadMediaTask(context, context.getString(R.string.downloading_video), new Callable<Void>() {

                @Override
                public Void call() throws Exception
                {
                    Lib.recorderId = 2;
                    context.startActivity(new Intent(context, VideoRecorderActivity.class));
                    return null;
                }
            }, inflater);

            downloadMediaTask.startDownload();
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }

    private void playTrack(GetLyricsDetailsResponse trackDetail)
    {

        try{

            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.TRACK_ID = String.valueOf(trackDetail.trackDetailsList.get(0).trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = trackDetail.trackDetailsList.get(0).filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = trackDetail.trackDetailsList.get(0).title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";
            // True when avType is "V" in any letter case; any other avType gives false.
            RecordingConstants.IS_BACKGROUND_VIDEO = trackDetail.trackDetailsList.get(0).avType.equalsIgnoreCase("V")?true:false;

            DownloadMediaTask downloadMediaTask = new DownloadMediaTask(context, context.getString(R.string.downloading_track), new Callable<Void>() {

                @Override
                public Void call() throws Exception
                {
                    Lib.recorderId = 2;
                    context.startActivity(new Intent(context, VideoRecorderActivity.class));
                    return null;
                }
            }, inflater);

            downloadMediaTask.startDownload();

        }catch(Exception e)
        {
            Lib.logError(e);
        }

    }

    @Override
    public void onSuccess(GetRecordingDetailsDetailsResponse result, String apiName) {
        playRecording(result);
    }

    @Override
    public void onSuccess(GetLyricsDetailsResponse result, String apiName) {
        playTrack(result);
    }

    /**
     * Unlike the loading callback in Dialogs, this one passes the loadFrom text to the progress
     * dialog.
     */
    @Override
    public void onShowLoading(String loadFrom) {
        CustomProgressDialog.getInstance().showDialog(context,loadFrom,5);
    }

    @Override
    public void onHideLoading() {
        CustomProgressDialog.getInstance().dismissDialog();
    }

    /**
     * Errors only show a short toast; no constants are reset and nothing is retried.
     */
    @Override
    public void onError(String errorMessage, String apiName) {

        Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show();

    }
}
