/*
 * Compresses a media file into a scaled-down MP4 by building an FFmpeg command line and running it
 * on an AsyncTask worker thread. startShrinking picks the output name prefix from the type code
 * and starts the task. doInBackground builds the paths and scale filter, registers progress and
 * log callbacks, runs FFmpeg, and then calls one of the two callbacks. Progress and the output
 * path go to the rest of the app through static fields on UploadConstants.
 */
package com.zensatix.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;

import java.util.concurrent.Callable;

/**
 * Converts the source file with FFmpeg into a smaller MP4. On success it publishes the output path
 * and 100 percent through UploadConstants, then calls the completion callback. On failure it calls
 * the failure callback instead.
 */
public class ShrinkMediaTask {
    String sourcePath;
    int mediaType;
    Callable<Void> completionCallback, failureCallback;
    /**
     * Time of the last progress update in milliseconds. Starting at 0 lets the first statistics
     * event through, and later events are dropped until a second has passed.
     */
    long lastProgressTime = 0;
    /**
     * Must be in the same unit as the statistics time for the percentage to come out right. A
     * value of 0 turns progress reporting off.
     */
    int totalDuration;
    String filePrefix;
    public ShrinkMediaTask(Context context, int type,String path, int totalDuration, boolean isLocalFile,Callable<Void> completionCallback, Callable<Void> failureCallback){
        this.mediaType = type;
        this.sourcePath = path;
        this.totalDuration = totalDuration;
        this.completionCallback = completionCallback;
        this.failureCallback = failureCallback;
    }
    public void startShrinking(){
        // output file prefix depends on the media type code
        if(mediaType== 3){
            filePrefix = "cfl";
        }else if(mediaType == 5){
            filePrefix = "cfi";
        }else if(mediaType == 2){
            filePrefix = "cft";
        }
        // The work runs on an AsyncTask, so startShrinking returns at once and the outcome arrives
        // only through the callbacks.
        new LongOperation2().execute();
    }
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String path = sourcePath;
            path = path.replace(" ","%20");
            // The name is folder, prefix, the stored unique_id and a timestamp to the second. Two
            // runs in the same second with the same id produce the same name, and the -y flag
            // below lets FFmpeg overwrite that file.
            String outputPath = RecordingConstants.FOLDER_PATH_DOWNLOADS+"/"+filePrefix+ SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id")+ Lib.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss")+".mp4";
            String command = "-i "+path;
            int ratio = 540;
            if(mediaType==2){
                ratio = 400;
            }
            if(UploadConstants.IS_PROTRAIT){
                // In portrait, width becomes min(ratio, iw) and -2 picks an even height that keeps
                // the aspect ratio, so 1080x1920 at ratio 540 gives 540x960. The single quotes
                // reach FFmpeg's filter parser, so the comma inside min() is not read as a filter
                // separator.
                command += (" -filter"+":v"+" scale='min("+ratio+",iw):-2"+" -movflags +faststart -y -c:a aac -strict -2 -preset medium " +""+outputPath);
            }else{
                // Landscape does the same on the height, so 1920x1080 at ratio 540 gives 960x540.
                command += (" -filter"+":v scale="+"-2:'min"+"("+ratio+",ih"+")'"+" -movflags +faststart -y -c:a aac -strict -2 -preset medium " +""+outputPath);
            }

            // spaces in the path were masked so the command splits correctly; restore them
            String[]commandLine = command.split(" ");
            for(int i=0;i<commandLine.length;i++){
                if(commandLine[i].contains("%20")){
                    commandLine[i] = commandLine[i].replace("%20"," ");
                }
            }
            // The callbacks are set on the static Config, so each run replaces the ones an earlier
            // run registered.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d",
                            newStatistics.getVideoFrameNumber(),
                            newStatistics.getTime()));
                    if(lastProgressTime < System.currentTimeMillis()-1000){
                        lastProgressTime = System.currentTimeMillis();
                        if(totalDuration !=0){
                            // For example, a statistics time of 15000 against a totalDuration of
                            // 60000 gives 25.
                            UploadConstants.UPLOAD_PERCENTAGE = (int)(((double)newStatistics.getTime() / (double)totalDuration)* 100);

                        }
                    }
                }
            });
            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage message) {
                    Log.e("mobile-ffmpeg", message.getText());
                }
            });
            // FFmpeg.execute blocks this worker thread until encoding ends and returns the exit
            // code.
            int result = FFmpeg.execute(commandLine);
            if(result==Config.RETURN_CODE_SUCCESS){
                try {
                    // The percentage and path are set before the callback runs so that it can read
                    // them. The callback runs on this worker thread, not the main thread.
                    UploadConstants.UPLOAD_PERCENTAGE = 100;
                    UploadConstants.FILE_NAME = outputPath;
                    completionCallback.call();
                }catch (Exception e){
                    Lib.logError(e);
                }

            }else{
                // On failure the failure callback runs instead, also on the background thread, and
                // UPLOAD_PERCENTAGE keeps its last value.
                Log.e("FFMPEG","error:");
                try {
                    failureCallback.call();
                }catch (Exception e){
                    Lib.logError(e);
                }
            }
            // No result is passed on, and the pre and post hooks add nothing beyond the base
            // class.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
