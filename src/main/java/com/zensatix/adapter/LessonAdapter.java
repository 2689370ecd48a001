/*
 * Binds lesson models to a RecyclerView, drawing each null entry as a loading row and each
 * non-null entry as a lesson card. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the card's text, counts, duration and thumbnail.
 * Tapping the play area copies the lesson's fields into static fields of VideoStreamingConstants
 * and then calls Lib.openMedia. Tapping the edit icon passes the lesson, the icon and its index to
 * the LessonCallBack.
 */
package com.zensatix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GurusLessonModel;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. onCreateViewHolder tests only for 1, so any other code, including 2,
     * inflates the loading row.
     */
    private static final int VIEW_TOP_GURUS_DETAILS = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Context context;
    /**
     * Held by reference, not copied. A null list counts as empty in getItemCount, and null entries
     * stand for loading rows.
     */
    ArrayList<GurusLessonModel> lessons;
    LessonCallBack callBack;

    public LessonAdapter(Context context, ArrayList<GurusLessonModel> lessons, LessonCallBack callBack) {
        this.context = context;
        this.lessons = lessons;
        this.callBack = callBack;
    }

    /**
     * Shows a popup anchored on the given image and matches the chosen item by its title text,
     * ignoring case, so renaming a menu title changes which branch runs. Every item, matched or
     * not, returns true to mark the click handled.
     */
    private void openPopUpMenu(ImageView image) {
        PopupMenu popup = new PopupMenu(context, image);
        popup.getMenuInflater().inflate(R.menu.menu_lesson_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().toString().equalsIgnoreCase("Update Lesson")) {
                    Toast.makeText(context, "Update lesson", Toast.LENGTH_SHORT).show();
                } else if (item.getTitle().toString().equalsIgnoreCase("Delete Lesson")) {
                    Toast.makeText(context, "Delete lesson", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return this.lessons == null ? 0 : this.lessons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the loading row. The list must be non-null here, which holds
        // whenever getItemCount reported more than zero.
        return lessons.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TOP_GURUS_DETAILS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof GuruLessonViewHolder) {
            GuruLessonViewHolder guruLessonViewHolder = (GuruLessonViewHolder) holder;

            // Captured once so the edit callback passes this exact object; the other reads below
            // go through lessons.get(position) each time.
            GurusLessonModel lesson = lessons.get(position);

            guruLessonViewHolder.titleView.setText(lessons.get(position).title);

            guruLessonViewHolder.descriptionView.setText(lessons.get(position).description);

            if (lessons.get(position).totalLiked == null) {
                guruLessonViewHolder.likeCountView.setText("0");
            } else {
                guruLessonViewHolder.likeCountView.setText(lessons.get(position).totalLiked);
            }

            guruLessonViewHolder.difficultyLevelView.setText(lessons.get(position).difficultyLevel);

            // Builds the unlock label from the text as stored, without parsing it: null or empty
            // gives "0 User", "0" and "1" keep the singular, and any other value such as "5" gives
            // "5 Users".
            if (this.lessons.get(position).totalUnlocked == null || this.lessons.get(position).totalUnlocked.equalsIgnoreCase(""))
                guruLessonViewHolder.coinsRequiredView.setText("0 User");
            else {
                if (this.lessons.get(position).totalUnlocked.equalsIgnoreCase("0") || this.lessons.get(position).totalUnlocked.equalsIgnoreCase("1"))
                    guruLessonViewHolder.coinsRequiredView.setText(this.lessons.get(position).totalUnlocked + " User");
                else
                    guruLessonViewHolder.coinsRequiredView.setText(this.lessons.get(position).totalUnlocked + " Users");
            }

            String duration = Lib.getHoursMinSecsFromSecs(this.lessons.get(position).duration);
            guruLessonViewHolder.durationView.setText(duration);

            // The like icon is set to the liked image on every bind, whatever the lesson's data.
            guruLessonViewHolder.likeImage.setImageResource(R.drawable.png_liked);

            // A null or empty thumbnail sets the placeholder directly and skips the loader.
            // Otherwise the placeholder is passed to Lib for both of its drawable arguments.
            if (this.lessons.get(position).thumbnail == null || this.lessons.get(position).thumbnail.equalsIgnoreCase(""))
                guruLessonViewHolder.lessonImage.setImageResource(R.drawable.ic_placeholder);
            else Lib.loadImageWithoutCircleTransform(context, guruLessonViewHolder.lessonImage, this.lessons.get(position).thumbnail, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

            // position is the index at bind time, but the handler reads lessons again when tapped,
            // so it uses whatever item sits at that index then.
            guruLessonViewHolder.playVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These are static fields, so they hold only the last tapped lesson, and all
                    // of them are assigned before Lib.openMedia runs.
                    VideoStreamingConstants.VIDEO_ID = lessons.get(position).lessonID;
                    VideoStreamingConstants.VIDEO_PATH = lessons.get(position).videoUrl;
                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_LESSON;

                    VideoStreamingConstants.VIDEO_CAST_TITLE = lessons.get(position).title;
                    VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = lessons.get(position).description;
                    VideoStreamingConstants.VIDEO_CAST_IMAGE = lessons.get(position).thumbnail;

                    Lib.openMedia(context);
                }
            });

            guruLessonViewHolder.editLessonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.popUpMenuCallBack(lesson, guruLessonViewHolder.editLessonImage, position);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TOP_GURUS_DETAILS) {
            View guruLessonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gurus_lesson, parent, false);
            return new GuruLessonViewHolder(guruLessonView);
        } else {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(loadingView);
        }
    }

    /**
     * Replaces the list reference and redraws every row; passing null leaves zero rows.
     */
    public void updateList(ArrayList<GurusLessonModel> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    //region View Holder

    private class GuruLessonViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, likeCountView, difficultyLevelView, coinsRequiredView, descriptionView, durationView;
        RelativeLayout playVideoLayout;
        ImageView lessonImage;
        ImageView likeImage, editLessonImage;
        LinearLayout likeLayout;

        GuruLessonViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tvDanceTitle);
            difficultyLevelView = view.findViewById(R.id.tvDifficultyLevel);
            playVideoLayout = view.findViewById(R.id.rlPlayVideo);
            coinsRequiredView = view.findViewById(R.id.tvCoinsRequired);
            likeCountView = view.findViewById(R.id.tvlike);
            likeImage = view.findViewById(R.id.imgLike);
            lessonImage = view.findViewById(R.id.imgLessonImage);
            likeLayout = view.findViewById(R.id.llLikeLayout);
            editLessonImage = view.findViewById(R.id.imgEditLesson);
            durationView = view.findViewById(R.id.tvDuration);
            descriptionView = view.findViewById(R.id.tvDescription);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadingProgressBar);
        }
    }
    //endregion

    //region Interface

    public interface LessonCallBack {
        void popUpMenuCallBack(GurusLessonModel lesson, ImageView editImage, int position);
    }
    //endregion
}
