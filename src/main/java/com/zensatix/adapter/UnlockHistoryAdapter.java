/*
 * Lists lessons in a RecyclerView, filling each row from a GetUserLessonModel and wiring its like,
 * download and play controls. The screenName passed in decides the row's look: "UnlockHistory"
 * shows the like and download controls and lets playback fall back to the remote video URL, while
 * any other name hides them and plays only a downloaded file. Like requests and storage-permission
 * checks go out through CommonInteface, downloads run through DownloadMediaTask and are recorded
 * with DBHelper, and media and cast details are handed over in static fields of RecordingConstants
 * and VideoStreamingConstants. Callers swap the data with updateList and refresh one row with
 * updateRow.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.database.DBHelper;
import com.zensatix.models.GetUserLessonModel;
import com.zensatix.tasks.DownloadMediaTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class UnlockHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than VIEW_UNLOCK_HISTORY inflates the loading row.
     */
    private static final int VIEW_UNLOCK_HISTORY = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Context context;
    ArrayList<GetUserLessonModel> unlockList;
    /**
     * Compared case-insensitively with "UnlockHistory", both when binding a row and when play is
     * tapped.
     */
    String screenName;
    /**
     * Created once per adapter and used by the download callable to record each finished download.
     */
    DBHelper dbHelper;

    /**
     * The host that sends like and unlike requests and reports whether storage access is granted;
     * download and play do nothing when it reports false.
     */
    CommonInteface callback;

    public UnlockHistoryAdapter(Context context, ArrayList<GetUserLessonModel> unlockList, CommonInteface callback, String screenName) {
        this.context = context;
        this.unlockList = unlockList;
        this.callback = callback;
        this.screenName = screenName;
        dbHelper = new DBHelper(context);
    }

    /**
     * Passes the path and the lesson stream type to the player through static fields of
     * VideoStreamingConstants, which are set before Lib.openMedia is called. Any exception is
     * logged, not thrown, so a failed open leaves the list as it is.
     */
    private void playVideo(String videoPath, int position) {
        try {
            VideoStreamingConstants.VIDEO_PATH = videoPath;
            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_LESSON;
            Lib.openMedia(context);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (unlockList == null) {
            return 0;
        } else {
            return unlockList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of a non-null list is a lesson row; the loading type is chosen only while the
        // list is null.
        if (unlockList == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_UNLOCK_HISTORY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UnlockHistoryViewHolder) {

            final UnlockHistoryViewHolder viewHolder = (UnlockHistoryViewHolder) holder;

            // Any exception while filling the views is printed and skips the remaining fill steps
            // for this row, but the click listeners below are still attached.
            try {
                // Null and empty values are written as "" rather than skipped because holders are
                // recycled, and a skipped field would keep the previous lesson's text.
                if (unlockList.get(position).title != null && !unlockList.get(position).title.equalsIgnoreCase("")) {
                    viewHolder.titleText.setText(unlockList.get(position).title);
                } else {
                    viewHolder.titleText.setText("");
                }

                if (unlockList.get(position).username != null && !unlockList.get(position).username.equalsIgnoreCase("")) {
                    viewHolder.userNameText.setText("@" + unlockList.get(position).username);
                } else {
                    viewHolder.userNameText.setText("");
                }

                try {
                    // A duration that Integer.valueOf cannot parse leaves the duration blank
                    // instead of ending the whole fill.
                    String secondsToMinSecs = Lib.getHoursMinSecsFromSecs(Integer.valueOf(unlockList.get(position).duration));
                    viewHolder.durationText.setText(secondsToMinSecs);
                } catch (NumberFormatException e) {
                    viewHolder.durationText.setText("");
                }

                if (unlockList.get(position).difficultyLevel != null && !unlockList.get(position).difficultyLevel.equalsIgnoreCase("")) {
                    viewHolder.difficultyText.setText(unlockList.get(position).difficultyLevel);
                } else {
                    viewHolder.difficultyText.setText("");
                }

                //Description
                if (unlockList.get(position).description != null && !unlockList.get(position).description.equalsIgnoreCase("")) {
                    viewHolder.descriptionText.setVisibility(View.VISIBLE);
                    viewHolder.descriptionText.setText(unlockList.get(position).description);
                } else {
                    // GONE removes an empty description from the layout; its earlier text stays in
                    // the view but is not shown.
                    viewHolder.descriptionText.setVisibility(View.GONE);
                }

                // Both control groups are made visible here and gone in the else branch, so a
                // recycled row never keeps the other screen's layout.
                if (screenName.equalsIgnoreCase("UnlockHistory")) {

                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                    viewHolder.downloadLayout.setVisibility(View.VISIBLE);

                    //totalLiked
                    if (unlockList.get(position).totalLiked != null && !unlockList.get(position).totalLiked.equalsIgnoreCase("")) {
                        viewHolder.totalLikesText.setText(unlockList.get(position).totalLiked);
                    } else {
                        viewHolder.totalLikesText.setText("");
                    }

                    //isDownloaded
                    if (unlockList.get(position).isOffline != null && !unlockList.get(position).isOffline.equalsIgnoreCase("")) {
                        // Any non-empty value other than "0" counts as downloaded: "1" shows the
                        // offline label with the download icon hidden, while "0", "" or null show
                        // the online label with the download icon.
                        if (!unlockList.get(position).isOffline.equalsIgnoreCase("0")) {   //downloaded
                            viewHolder.downloadStatusText.setText(context.getString(R.string.offline));
                            viewHolder.downloadStatusText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
                            viewHolder.downloadImage.setVisibility(View.GONE);
                        } else {
                            viewHolder.downloadImage.setVisibility(View.VISIBLE);
                            viewHolder.downloadStatusText.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                            viewHolder.downloadImage.setImageResource(R.drawable.ic_download);
                            viewHolder.downloadStatusText.setText(context.getString(R.string.online));
                        }
                    } else {
                        viewHolder.downloadImage.setVisibility(View.VISIBLE);
                        viewHolder.downloadStatusText.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                        viewHolder.downloadImage.setImageResource(R.drawable.ic_download);
                        viewHolder.downloadStatusText.setText(context.getString(R.string.online));
                    }

                    // A value other than "0" or "1" leaves the like image as it was, and a null
                    // value shows as unliked.
                    if (unlockList.get(position).isLiked == null || unlockList.get(position).isLiked.equalsIgnoreCase("0")) {
                        viewHolder.likeImage.setImageResource(R.drawable.png_unliked);
                    } else if (unlockList.get(position).isLiked.equalsIgnoreCase("1")) {
                        viewHolder.likeImage.setImageResource(R.drawable.png_liked);
                    }

                } else {
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    viewHolder.downloadLayout.setVisibility(View.GONE);
                }

                if (unlockList.get(position).thumbnail != null && !unlockList.get(position).thumbnail.equalsIgnoreCase("")) {
                    Lib.loadImageWithoutCircleTransform(context, viewHolder.lessonImage, unlockList.get(position).thumbnail, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                } else {
                    viewHolder.lessonImage.setImageResource(R.drawable.ic_placeholder);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // These listeners capture the position given to this bind and read the list at that
            // index when tapped. A null or "0" isLiked asks the host to like with "1", and any
            // other value asks it to unlike with "0". The listener changes neither the model nor
            // the views; the host gets the list, the position and the total-likes text view to do
            // so.
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (unlockList.get(position).isLiked == null || unlockList.get(position).isLiked.equalsIgnoreCase("0")) {
                        callback.likeUnlikLesson(unlockList.get(position).lessonID, "1", position, unlockList, viewHolder.totalLikesText);
                    } else {
                        callback.likeUnlikLesson(unlockList.get(position).lessonID, "0", position, unlockList, viewHolder.totalLikesText);
                    }
                }
            });

            viewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Uses the same null, empty or "0" test that binding treats as online, so
                        // only rows shown as online start a download.
                        if (unlockList.get(position).isOffline == null ||
                                unlockList.get(position).isOffline.equalsIgnoreCase("") ||
                                unlockList.get(position).isOffline.equalsIgnoreCase("0")) {

                            // When checkStoragePermission returns false the tap does nothing
                            // further here.
                            if (callback.checkStoragePermission()) {
                                // The source URL reaches the download through this static field,
                                // so it is set before the task is created.
                                RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = unlockList.get(position).videoUrl;
                                // The callable stores the lesson in the local database under
                                // RecordingConstants.FILE_NAME, marks the row's lesson offline under
                                // that file name and switches this row's views to the offline look.
                                DownloadMediaTask downloadAdvanceTask = new DownloadMediaTask(context, context.getString(R.string.downloading_lesson), new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        //Database
                                        dbHelper.insertDownloadedGurusLessonInfoIntoDatabase(unlockList.get(position).thumbnail, unlockList.get(position).title, unlockList.get(position).createdOn, unlockList.get(position).username, RecordingConstants.FILE_NAME, unlockList.get(position).lessonID, unlockList.get(position).difficultyLevel, unlockList.get(position).difficultyLevelId, String.valueOf(unlockList.get(position).duration), unlockList.get(position).description);
                                        dbHelper.close();
                                        unlockList.get(position).isOffline = "1";
                                        unlockList.get(position).dbVideoName = RecordingConstants.FILE_NAME;
                                        viewHolder.downloadStatusText.setText(context.getString(R.string.offline));
                                        viewHolder.downloadStatusText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
                                        viewHolder.downloadImage.setImageResource(R.drawable.png_downloaded);
                                        return null;
                                    }
                                }, LayoutInflater.from(context), true);
                                downloadAdvanceTask.startDownload();
                            }

                        } else {
                            // Rows already marked offline only get an alert saying the lesson is
                            // downloaded.
                            CustomAlertDialog.showAlert(context, context.getString(R.string.already_downloaded));
                        }
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });

            viewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On the unlock-history screen a missing local copy falls back to the lesson's
                    // videoUrl; the other branch below passes an empty path instead.
                    if(screenName.equalsIgnoreCase("UnlockHistory")) {

                        String videoPath = "";

                        if (callback.checkStoragePermission()) {

                            File directory = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON);

                            if (directory.isDirectory()) {
                                // The local file name comes from dbVideoName, which a finished
                                // download in this adapter sets to RecordingConstants.FILE_NAME.
                                // For example, a null dbVideoName gives a path ending in "/null",
                                // which does not exist, so videoUrl is used.
                                videoPath = directory + "/" + unlockList.get(position).dbVideoName;
                                File file = new File(videoPath);
                                if (!file.exists()) {
                                    videoPath = unlockList.get(position).videoUrl;
                                }
                            } else {
                                videoPath = unlockList.get(position).videoUrl;
                            }

                            // The cast title, the "@"-prefixed username and the thumbnail go into
                            // static fields before playVideo, so they are set before the media is
                            // opened.
                            VideoStreamingConstants.VIDEO_CAST_TITLE = unlockList.get(position).title;
                            VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = "@" + unlockList.get(position).username;
                            VideoStreamingConstants.VIDEO_CAST_IMAGE = unlockList.get(position).thumbnail;

                            playVideo(videoPath, position);

                        }

                    } else {

                        // Here only a downloaded copy is played; without one, playVideo receives
                        // "".
                        String videoPath = "";

                        if (callback.checkStoragePermission()) {

                            File directory = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON);

                            if (directory.isDirectory()) {
                                videoPath = directory + "/" + unlockList.get(position).dbVideoName;
                                File file = new File(videoPath);
                                if (!file.exists()) {
                                    videoPath = "";
                                }
                            } else {
                                videoPath = "";
                            }

                            VideoStreamingConstants.VIDEO_CAST_TITLE = unlockList.get(position).title;
                            VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = "@" + unlockList.get(position).username;
                            VideoStreamingConstants.VIDEO_CAST_IMAGE = unlockList.get(position).thumbnail;

                            playVideo(videoPath, position);

                        }

                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row layout follows the type from getItemViewType; any other type gets the loading
        // spinner row.
        if (viewType == VIEW_UNLOCK_HISTORY) {
            View unlockHistoryRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unlock_history, parent, false);
            return new UnlockHistoryViewHolder(unlockHistoryRow);
        } else {
            View loaderRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new UnlockHistoryAdapter.LoadingViewHolder(loaderRow);
        }
    }

    /**
     * Holds the spinner shown while the list is null; binding only sets it to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Looks up each row view once at creation, so binding and the download callable can write to
     * the views directly.
     */
    class UnlockHistoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout playLayout;
        ImageView lessonImage;
        TextView titleText;
        TextView userNameText;
        LinearLayout likeLayout;
        ImageView likeImage;
        TextView totalLikesText;
        LinearLayout downloadLayout;
        TextView durationText;
        ImageView downloadImage;
        TextView downloadStatusText;
        TextView descriptionText;
        TextView difficultyText;

        public UnlockHistoryViewHolder(View view) {
            super(view);

            playLayout = view.findViewById(R.id.rlPlayVideo);
            lessonImage = view.findViewById(R.id.imgLessonImage);
            titleText = view.findViewById(R.id.tvLessonTitle);
            userNameText = view.findViewById(R.id.tvUserName);
            likeLayout = view.findViewById(R.id.llLikeLayout);
            likeImage = view.findViewById(R.id.imgLike);
            totalLikesText = view.findViewById(R.id.tvTotallikes);
            downloadLayout = view.findViewById(R.id.llLessonDownload);
            downloadImage = view.findViewById(R.id.imgDownloadImage);
            downloadStatusText = view.findViewById(R.id.tvDownloadStatus);
            durationText = view.findViewById(R.id.tvDuration);
            descriptionText = view.findViewById(R.id.tvDescription);
            difficultyText = view.findViewById(R.id.tvDifficultyLevel);
        }
    }

    /**
     * Implemented by the host screen. likeUnlikLesson gets the lesson id, "1" to like or "0" to
     * unlike, the row position, the whole list and the row's total-likes text view;
     * checkStoragePermission gates both download and play.
     */
    public interface CommonInteface {
        void likeUnlikLesson(String lessonId, String status, int position, ArrayList<GetUserLessonModel> unlockList, TextView likeLayout);

        boolean checkStoragePermission();
    }

    /**
     * Replaces the list reference and rebinds every row; passing null shows no rows.
     */
    public void updateList(ArrayList<GetUserLessonModel> unlockList) {
        this.unlockList = unlockList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the row at position, for callers that changed that item in the list.
     */
    public void updateRow(int position) {
        notifyItemChanged(position);
    }
}
