/*
 * Fetches one URL into a local folder while a modal dialog shows progress. startDownload builds
 * and shows the dialog on the caller's thread, and a background thread copies the stream into the
 * folder. Every UI change goes back through a main-looper handler: the progress updates, the
 * closing of the dialog, the result name, and the callback or the error alert. The source is read
 * from RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED, so a caller sets it before startDownload.
 */
package com.zensatix.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.utility.Constants;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

/**
 * Downloads RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED with a progress dialog into the
 * downloads folder (lessons: the lesson folder; or the folder given), sets
 * RecordingConstants.FILE_NAME to the file's name in that folder, then calls onDone on the main thread.
 */
public class DownloadMediaTask {
    private final Context context;
    private final String message;
    private final Callable<Void> onDone;
    private final LayoutInflater inflater;
    private final String folder;
    /**
     * Bound to the main looper so the worker thread can post UI work; the dialog and its views are
     * only touched there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadMediaTask(Context context, String message, Callable<Void> onDone, LayoutInflater inflater) {
        this(context, message, onDone, inflater, RecordingConstants.FOLDER_PATH_DOWNLOADS);
    }

    public DownloadMediaTask(Context context, String message, Callable<Void> onDone, LayoutInflater inflater, boolean isLesson) {
        this(context, message, onDone, inflater, isLesson ? RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON : RecordingConstants.FOLDER_PATH_DOWNLOADS);
    }

    /**
     * Downloads into the given folder with an empty dialog message.
     */
    public DownloadMediaTask(Context context, Callable<Void> onDone, LayoutInflater inflater, String folder) {
        this(context, "", onDone, inflater, folder);
    }

    /**
     * All public constructors end here; the default folder is chosen in the two that take a
     * message.
     */
    private DownloadMediaTask(Context context, String message, Callable<Void> onDone, LayoutInflater inflater, String folder) {
        this.context = context;
        this.message = message;
        this.onDone = onDone;
        this.inflater = inflater;
        this.folder = folder;
    }

    public void startDownload() {
        View view = inflater.inflate(R.layout.dialog_download_media, null);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        final TextView progressText = view.findViewById(R.id.tvProgress);
        // Not cancelable, so the dialog stays up until the download has either finished or failed.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        dialog.show();
        // The source is read once, before the thread starts, so a change to the shared field
        // during the download does not affect it.
        final String source = RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File directory = new File(folder);
                    directory.mkdirs();
                    // The file is named after the last segment of the URL's path, and an existing
                    // file of that name in the folder is overwritten.
                    String name = Uri.parse(source).getLastPathSegment();
                    File file = new File(directory, name);
                    URLConnection connection = new URL(source).openConnection();
                    // getContentLength gives -1 when the server sends no length; the percent below
                    // then stays 0.
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // done is a long, so done * 100 cannot overflow; with total 200000 and
                            // done 8192 the bar shows 4.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // One post per buffer read, so progress updates come at most every
                            // 8192 bytes.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(percent);
                                    progressText.setText(percent + "%");
                                }
                            });
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // FILE_NAME is set before onDone runs, so the callback can read the
                            // saved name.
                            RecordingConstants.FILE_NAME = file.getName();
                            try {
                                onDone.call();
                            } catch (Exception e) {
                                // A failing callback is only logged; the dialog is already
                                // dismissed by then.
                                Lib.logError(e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any failure in connecting or copying is logged, and the dialog is replaced
                    // by a generic alert on the main thread.
                    Lib.logError(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            CustomAlertDialog.showAlert(context, Constants.SOMETHING_WENT_WRONG);
                        }
                    });
                }
            }
        }).start();
    }
}
