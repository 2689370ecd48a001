/*
 * Shows lesson rows in a RecyclerView, where a null entry in the list becomes a loading-spinner
 * row instead of a lesson. Binding fills each lesson row from its GurusLessonModel and wires four
 * click targets: unlock and like are handed to the CommonInteface host, download runs a
 * DownloadMediaTask whose completion Callable saves the lesson through DBHelper and marks it
 * offline, and play fills static VideoStreamingConstants fields before calling Lib.openMedia. The
 * list reference is shared with the host, because updateList swaps it and likeUnlikLesson receives
 * the same list to edit in place.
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
import com.zensatix.models.GurusLessonModel;
import com.zensatix.tasks.DownloadMediaTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class GurusLessonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<GurusLessonModel> lessonList;
    CommonInteface callback;

    /**
     * getItemViewType picks between these two values, and onCreateViewHolder treats any value
     * other than VIEW_TOP_GURUS_DETAILS as a loading row.
     */
    private static final int VIEW_TOP_GURUS_DETAILS = 1;
    private final int VIEW_TYPE_LOADING = 2;

    /**
     * Built once per adapter from the constructor's context and used only inside the download
     * completion Callable.
     */
    DBHelper dbHelper;

    public GurusLessonsAdapter(Context context, ArrayList<GurusLessonModel> lessonlist,
                               CommonInteface callback) {
        this.context = context;
        this.lessonList = lessonlist;
        this.callback = callback;
        dbHelper = new DBHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return lessonList == null ? 0 : lessonList.size();
    }

    /**
     * A null entry is a loading placeholder; for example, the list [lesson, lesson, null] shows
     * two lesson rows followed by a spinner.
     */
    public int getItemViewType(int position) {
        return lessonList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TOP_GURUS_DETAILS;
    }

    /**
     * Keeps the caller's list object rather than a copy and redraws every row, since no finer
     * change information is available.
     */
    public void updateList(ArrayList<GurusLessonModel> lessonlist) {
        this.lessonList = lessonlist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, 
                                 int position) {

        // Only lesson rows carry data; a loading row just has its progress bar set to
        // indeterminate.
        if (holder instanceof TopGurusDetailViewHolder) {

            ((TopGurusDetailViewHolder) holder).titleView.setText(lessonList.get(position).title);
            ((TopGurusDetailViewHolder) holder).likeCountView.setText(lessonList.get(position).totalLiked);
            ((TopGurusDetailViewHolder) holder).descriptionView.setText(lessonList.get(position).description);
            ((TopGurusDetailViewHolder) holder).difficultyView.setText(lessonList.get(position).difficultyLevel);
            ((TopGurusDetailViewHolder) holder).lockLabelView.setText(lessonList.get(position).numberOfCoinsRequired);

            // A null or empty createdOn shows a fixed fallback text instead of a blank date.
            if (lessonList.get(position).createdOn != null && !lessonList.get(position).createdOn.equalsIgnoreCase("")) {
                ((TopGurusDetailViewHolder) holder).dateView.setText(lessonList.get(position).createdOn);
            } else {
                ((TopGurusDetailViewHolder) holder).dateView.setText("07 May");
            }

            // isOffline is a string flag where null, "" and "0" mean not downloaded and any other
            // value shows the downloaded icon; playback below treats only "1" as a local file.
            if (lessonList.get(position).isOffline != null && !lessonList.get(position).isOffline.equalsIgnoreCase("")
                    && !lessonList.get(position).isOffline.equalsIgnoreCase("0")) {
                ((TopGurusDetailViewHolder) holder).downloadedImage.setImageResource(R.drawable.png_downloaded);
            } else {
                ((TopGurusDetailViewHolder) holder).downloadedImage.setImageResource(R.drawable.png_download);
            }

            // Only "0" and "1" change the icon, so any other isLiked value leaves whatever image
            // the recycled view last showed.
            if (lessonList.get(position).isLiked.equalsIgnoreCase("0")) {
                ((TopGurusDetailViewHolder) holder).likeImage.setImageResource(R.drawable.png_unliked);
            } else if (lessonList.get(position).isLiked.equalsIgnoreCase("1")) {
                ((TopGurusDetailViewHolder) holder).likeImage.setImageResource(R.drawable.png_liked);
            }

            // duration is held in seconds and converted to display text by Lib.
            String durationStr = Lib.getHoursMinSecsFromSecs(lessonList.get(position).duration);
            ((TopGurusDetailViewHolder) holder).durationView.setText(durationStr);

            // isUnlocked "0" shows only the locked layout and any other value shows only the
            // unlocked one, so only one of those two click handlers can be reached at a time.
            if (lessonList.get(position).isUnlocked.equalsIgnoreCase("0")) {
                ((TopGurusDetailViewHolder) holder).lockedLayout.setVisibility(View.VISIBLE);
                ((TopGurusDetailViewHolder) holder).unlockedLayout.setVisibility(View.GONE);
            } else {
                ((TopGurusDetailViewHolder) holder).lockedLayout.setVisibility(View.GONE);
                ((TopGurusDetailViewHolder) holder).unlockedLayout.setVisibility(View.VISIBLE);
            }

            // Both drawable arguments are the placeholder; an empty thumbnail sets it directly so
            // a recycled row does not keep a previous lesson's image.
            if (lessonList.get(position).thumbnail != null && !lessonList.get(position).thumbnail.equalsIgnoreCase("")) {
                Lib.loadImageWithoutCircleTransform(context, ((TopGurusDetailViewHolder) holder).lessonImage, lessonList.get(position).thumbnail,
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            } else {
                ((TopGurusDetailViewHolder) holder).lessonImage.setImageResource(R.drawable.ic_placeholder);
            }

            ((TopGurusDetailViewHolder) holder).lockedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlocking is left to the host; the position is passed so the host can
                    // refresh this row afterwards.
                    callback.unlockLesson(lessonList.get(position).lessonID, position);
                }
            });

            ((TopGurusDetailViewHolder) holder).unlockedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same offline test as binding, so a lesson showing the downloaded
                    // icon gets an alert instead of a second download.
                    if (lessonList.get(position).isOffline != null && !lessonList.get(position).isOffline.equalsIgnoreCase("")
                            && !lessonList.get(position).isOffline.equalsIgnoreCase("0")) {
                        CustomAlertDialog.showAlert(context, context.getString(R.string.already_downloaded));

                    } else {
                        // If the host reports no storage permission, nothing happens here.
                        if (callback.checkStoragePermission()) {

                            // The task constructor takes no URL, so the video URL is placed in
                            // this shared static field just before the task is built.
                            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = lessonList.get(position).videoUrl;

                            DownloadMediaTask downloadMediaTask = new DownloadMediaTask(context, context.getString(R.string.downloading_lesson),
                                    new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {

                                            // The completion Callable stores the lesson row,
                                            // passing RecordingConstants.FILE_NAME as the video
                                            // name and an empty string as the fourth value.
                                            dbHelper.insertDownloadedGurusLessonInfoIntoDatabase(lessonList.get(position).thumbnail,
                                                    lessonList.get(position).title,
                                                    lessonList.get(position).createdOn,
                                                    "", RecordingConstants.FILE_NAME, lessonList.get(position).lessonID,
                                                    lessonList.get(position).difficultyLevel, lessonList.get(position).difficultyLevelId,
                                                    String.valueOf(lessonList.get(position).duration), lessonList.get(position).description);
                                            // The helper is closed after each insert, while the
                                            // same DBHelper instance is kept for later downloads.
                                            dbHelper.close();

                                            // Setting isOffline to "1" and saving the file name
                                            // makes a later play tap build the local path
                                            // FOLDER_PATH_DOWNLOADS_LESSON + "/" + dbVideoName,
                                            // and notifyItemChanged rebinds the row to show the
                                            // downloaded icon.
                                            lessonList.get(position).isOffline = "1";
                                            lessonList.get(position).dbVideoName = RecordingConstants.FILE_NAME;
                                            notifyItemChanged(position);

                                            return null;
                                        }
                                    }, LayoutInflater.from(context), true);

                            downloadMediaTask.startDownload();
                        }
                    }
                }
            });

            ((TopGurusDetailViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes are allowed only on unlocked lessons; the requested state is the
                    // opposite of the current one, so "0" sends "1" and any other value sends "0".
                    if (!lessonList.get(position).isUnlocked.equalsIgnoreCase("0")) {
                        if (lessonList.get(position).isLiked.equalsIgnoreCase("0")) {
                            // The list and the count TextView are passed so the host can update
                            // the model and the shown count without a full rebind.
                            callback.likeUnlikLesson(lessonList.get(position).lessonID, "1", position, lessonList, ((TopGurusDetailViewHolder) holder).likeCountView);
                        } else {
                            callback.likeUnlikLesson(lessonList.get(position).lessonID, "0", position, lessonList, ((TopGurusDetailViewHolder) holder).likeCountView);
                        }
                    } else {
                        CustomAlertDialog.showAlert(context, context.getString(R.string.unlock_lesson));
                    }
                }
            });

            ((TopGurusDetailViewHolder) holder).playVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (lessonList.get(position).isUnlocked.equalsIgnoreCase("0")) {
                        CustomAlertDialog.showAlert(context, context.getString(R.string.unlock_lesson));

                    } else {

                        // Any exception while preparing or opening the player is only logged, and
                        // the user gets no message.
                        try {

                            // isOffline exactly "1" plays the saved file, e.g. the folder path +
                            // "/" + the stored name; otherwise the remote videoUrl is streamed.
                            VideoStreamingConstants.VIDEO_PATH = "1".equalsIgnoreCase(lessonList.get(position).isOffline) ?
                                    RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON + "/" + lessonList.get(position).dbVideoName : lessonList.get(position).videoUrl;
                            // The player settings travel through static fields, all set before
                            // Lib.openMedia is called.
                            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_LESSON;
                            VideoStreamingConstants.VIDEO_CAST_TITLE = lessonList.get(position).title;
                            VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = lessonList.get(position).description;
                            VideoStreamingConstants.VIDEO_CAST_IMAGE = lessonList.get(position).thumbnail;

                            Lib.openMedia(context);

                        } catch (Exception e1) {
                            Lib.logError(e1);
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
        // Inflated with the parent's context and not attached, as RecyclerView requires; every
        // other view type gets the loading layout.
        if (viewType == VIEW_TOP_GURUS_DETAILS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_gurus_detail, parent, false);
            return new TopGurusDetailViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    private class TopGurusDetailViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout unlockedLayout, lockedLayout;
        RelativeLayout playVideoLayout;
        ImageView likeImage, lessonImage;
        LinearLayout likeLayout;
        TextView likeCountView;
        TextView durationView;
        TextView dateView;
        TextView difficultyView;
        TextView lockLabelView;
        ImageView downloadedImage;
        TextView descriptionView;

        public TopGurusDetailViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvDanceTitle);
            unlockedLayout = itemView.findViewById(R.id.llUnlocked);
            lockedLayout = itemView.findViewById(R.id.llUnLock);
            playVideoLayout = itemView.findViewById(R.id.rlPlayVideo);
            likeImage = itemView.findViewById(R.id.imgLike);
            lessonImage = itemView.findViewById(R.id.imgLessonImage);
            likeLayout = itemView.findViewById(R.id.llLikeLayout);
            likeCountView = itemView.findViewById(R.id.tvlike);
            durationView = itemView.findViewById(R.id.tvDuration);
            dateView = itemView.findViewById(R.id.tvDate);
            difficultyView = itemView.findViewById(R.id.tvDifficultyLevel);
            lockLabelView = itemView.findViewById(R.id.tvLock);
            downloadedImage = itemView.findViewById(R.id.imgDownloaded);
            descriptionView = itemView.findViewById(R.id.tvDescription);
        }
    }

    /**
     * Implemented by the host screen, which owns the unlock and like requests and the storage
     * permission check.
     */
    public interface CommonInteface {
        void unlockLesson(String lessonid, int position);

        void likeUnlikLesson(String lessonid, String like, int position, ArrayList<GurusLessonModel> lessonList, TextView likeCountView);

        /**
         * Returns true when a download may proceed; a false result makes the download tap do
         * nothing.
         */
        boolean checkStoragePermission();
    }
}
