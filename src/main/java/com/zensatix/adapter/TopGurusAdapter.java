/*
 * Feeds a RecyclerView of guru cards mixed with loading rows: a null entry in the list becomes a
 * progress-bar row, and any other entry becomes a card. A card shows name, handle, rating stars,
 * favourite state and intro text, plus distance depending on the screen that created the adapter.
 * Row type flows from getItemViewType to onCreateViewHolder, which picks the layout, and then to
 * onBindViewHolder, which fills the matching holder. Taps are passed out through the CallBack
 * interface, except the intro-video tap, which writes the row's details into static fields of
 * VideoStreamingConstants and then calls Lib.openMedia. updateList swaps the whole list and
 * redraws every row.
 */
package com.zensatix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.TopGurusModel;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;

public class TopGurusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    ArrayList<TopGurusModel> guruList;
    CallBack callBack;
    /**
     * Compared case-insensitively with "TopGurusFragment" in onBindViewHolder; only that value
     * hides the distance views.
     */
    String sourceScreen;

    /**
     * Row type for null list entries; onCreateViewHolder inflates row_loading for any type other
     * than VIEW_TOP_GURUS.
     */
    private final int VIEW_TYPE_LOADING=2;
    private static final int VIEW_TOP_GURUS = 1;

    public TopGurusAdapter(Context context, ArrayList<TopGurusModel> guruList, String sourceScreen, CallBack callBack){
        this.context = context;
        this.guruList = guruList;
        this.sourceScreen = sourceScreen;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so getItemViewType and onBindViewHolder are not asked for
        // any position.
        return guruList == null ? 0 : guruList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null element stands for a loading row; every non-null element is a guru card.
        if(guruList.get(position)==null){
            return VIEW_TYPE_LOADING;
        }else{
            return VIEW_TOP_GURUS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,  @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof TopGurusViewHolder) {

            final TopGurusViewHolder viewHolder = (TopGurusViewHolder) holder;
            // Joined with a single space; a null first or last name appears as the text "null"
            // through string concatenation.
            String userFullName = guruList.get(position).firstName +" "+ guruList.get(position).lastName;
            viewHolder.name.setText(userFullName);
            // The handle is prefixed with "@", so "abc" becomes "@abc". It is cleared when missing
            // so a reused holder does not keep the previous guru's handle.
            if (guruList.get(position).userName != null && !guruList.get(position).userName.equalsIgnoreCase("")){
                viewHolder.userName.setText("@"+guruList.get(position).userName);
            }else{
                viewHolder.userName.setText("");
            }
            // Only a positive rating shows the count text. The singular "user" is chosen only when
            // the count string is exactly "1"; for example, rating 4.5 with count "12" gives "4.5
            // (12 users)".
            if(guruList.get(position).guruRating > 0){
                if(guruList.get(position).ratedByNumberofUsers.equalsIgnoreCase("1")){
                    viewHolder.ratedByUsers.setText(guruList.get(position).guruRating+" ("+guruList.get(position).ratedByNumberofUsers+" user)");
                }else{
                    viewHolder.ratedByUsers.setText(guruList.get(position).guruRating+" ("+guruList.get(position).ratedByNumberofUsers+" users)");
                }
            }else{
                viewHolder.ratedByUsers.setText("");
            }
            Lib.loadImage(context, viewHolder.profilePic, guruList.get(position).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            viewHolder.verifiedImage.setVisibility(guruList.get(position).getVerifiedVisibility());
            // Distance is hidden on the screen identified as TopGurusFragment. Elsewhere it is
            // shown only when non-empty, so "3.2" reads "3.2 KM". Both branches set visibility
            // explicitly because holders are reused across rows.
            if (sourceScreen.equalsIgnoreCase("TopGurusFragment")) {
                viewHolder.distance.setVisibility(View.GONE);
                viewHolder.distanceLayout.setVisibility(View.GONE);
            }else {
                if (guruList.get(position).distance != null && !guruList.get(position).distance.equalsIgnoreCase("")) {
                    viewHolder.distance.setVisibility(View.VISIBLE);
                    viewHolder.distanceLayout.setVisibility(View.VISIBLE);
                    viewHolder.distance.setText(guruList.get(position).distance + " KM");
                }else {
                    viewHolder.distance.setVisibility(View.GONE);
                    viewHolder.distanceLayout.setVisibility(View.GONE);
                }
            }

            // favouriteCount's text doubles as the row's current favourite state; the click
            // handler below reads it back rather than the model.
            if (guruList.get(position).isFavourite != null && guruList.get(position).isFavourite.equalsIgnoreCase("1")){
                viewHolder.favouriteCount.setText("1");
                viewHolder.favouriteImage.setImageResource(R.drawable.png_favourite_selected);
            }else{
                viewHolder.favouriteCount.setText("0");
                viewHolder.favouriteImage.setImageResource(R.drawable.png_favourite_unselected);
            }

            // Stars follow the rating rounded to the nearest whole number: 3.5 rounds to 4 and
            // fills four stars, while 2.4 fills two. A rounded value outside 0 to 5 matches no
            // branch, and the star images are left as they were.
            if (Math.round(guruList.get(position).guruRating) == 0){
                viewHolder.rating1.setImageResource(R.drawable.png_star);
                viewHolder.rating2.setImageResource(R.drawable.png_star);
                viewHolder.rating3.setImageResource(R.drawable.png_star);
                viewHolder.rating4.setImageResource(R.drawable.png_star);
                viewHolder.rating5.setImageResource(R.drawable.png_star);
            }else if (Math.round(guruList.get(position).guruRating) == 1){
                viewHolder.rating1.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating2.setImageResource(R.drawable.png_star);
                viewHolder.rating3.setImageResource(R.drawable.png_star);
                viewHolder.rating4.setImageResource(R.drawable.png_star);
                viewHolder.rating5.setImageResource(R.drawable.png_star);
            }else if (Math.round(guruList.get(position).guruRating) == 2){
                viewHolder.rating1.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating2.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating3.setImageResource(R.drawable.png_star);
                viewHolder.rating4.setImageResource(R.drawable.png_star);
                viewHolder.rating5.setImageResource(R.drawable.png_star);
            }else if (Math.round(guruList.get(position).guruRating) == 3){
                viewHolder.rating1.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating2.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating3.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating4.setImageResource(R.drawable.png_star);
                viewHolder.rating5.setImageResource(R.drawable.png_star);
            }else if (Math.round(guruList.get(position).guruRating) == 4){
                viewHolder.rating1.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating2.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating3.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating4.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating5.setImageResource(R.drawable.png_star);
            }else if (Math.round(guruList.get(position).guruRating) == 5){
                viewHolder.rating1.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating2.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating3.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating4.setImageResource(R.drawable.png_star_filled);
                viewHolder.rating5.setImageResource(R.drawable.png_star_filled);
            }

            viewHolder.introText.setText(guruList.get(position).guruIntroText);

            // Listeners are attached on every bind and capture this bind's position, which the
            // handlers use to index guruList.
            viewHolder.watchIntroLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Lib.openMedia receives only the context, so the video path, stream type
                        // and cast title, description and image reach it through these static
                        // fields, which must be set before the call.
                        VideoStreamingConstants.VIDEO_PATH = guruList.get(position).introVideo;
                        VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_WATCH_INTRO;
                        VideoStreamingConstants.VIDEO_CAST_TITLE = context.getString(R.string.intro_video);
                        VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = "@" + guruList.get(position).userName;
                        VideoStreamingConstants.VIDEO_CAST_IMAGE = guruList.get(position).guruBannerImage;
                        Lib.openMedia(context);
                    }catch (Exception e){
                        Lib.logError(e);
                    }
                }
            });
            viewHolder.watchTutorialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The tutorial tap and the whole-card tap both hand the model and position
                        // to guruLessonCallBack; only this one catches exceptions.
                        callBack.guruLessonCallBack(guruList.get(position), position);
                    }catch (Exception e){
                        Lib.logError(e);
                    }
                }
            });
            viewHolder.favouriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sends the opposite of the shown state: a shown "1" requests "0", and
                        // anything else requests "1". The TextView itself is passed so the
                        // callback can write the new state back into the row.
                        if (viewHolder.favouriteCount.getText().toString().equalsIgnoreCase("1")){
                            callBack.callBack(guruList.get(position).guruID, "0", viewHolder.favouriteCount, position);
                        }else {
                            callBack.callBack(guruList.get(position).guruID, "1", viewHolder.favouriteCount, position);
                        }
                    }catch (Exception e){
                        Lib.logError(e);
                    }

                }
            });
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.guruLessonCallBack(guruList.get(position), position);
                }
            });

        } else if (holder instanceof TopGurusAdapter.LoadingViewHolder) {
            TopGurusAdapter.LoadingViewHolder loadingViewHolder = (TopGurusAdapter.LoadingViewHolder) holder;
            // Loading rows only need the spinner switched to indeterminate mode.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only VIEW_TOP_GURUS gets the card layout; any other type, including VIEW_TYPE_LOADING,
        // gets row_loading. The holder class chosen here decides which instanceof branch
        // onBindViewHolder takes.
        if(viewType == VIEW_TOP_GURUS){

            View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_gurus, parent, false);
            return new TopGurusViewHolder(views);
        }else{

            View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new TopGurusAdapter.LoadingViewHolder(views);
        }

    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar=(ProgressBar)itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Looks up every card view once when the row is inflated, so each bind reuses these
     * references.
     */
    private static class TopGurusViewHolder extends RecyclerView.ViewHolder {

        ImageView profilePic, verifiedImage, favouriteImage;
        TextView name, userName, introText, ratedByUsers, distance, favouriteCount;
        LinearLayout watchIntroLayout, watchTutorialLayout, mainLayout, distanceLayout;
        ImageView rating1, rating2, rating3, rating4, rating5;

        public TopGurusViewHolder(@NonNull View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.imgProfilePic);
            name = itemView.findViewById(R.id.tvName);
            userName = itemView.findViewById(R.id.tvUserName);
            introText = itemView.findViewById(R.id.tvGuruIntro);
            watchIntroLayout = itemView.findViewById(R.id.llWatchIntro);
            watchTutorialLayout = itemView.findViewById(R.id.llWatchTutorial);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            rating1 = itemView.findViewById(R.id.imgRating1);
            rating2 = itemView.findViewById(R.id.imgRating2);
            rating3 = itemView.findViewById(R.id.imgRating3);
            rating4 = itemView.findViewById(R.id.imgRating4);
            rating5 = itemView.findViewById(R.id.imgRating5);
            ratedByUsers = itemView.findViewById(R.id.tvRatingByUsers);
            distance = itemView.findViewById(R.id.tvDistance);
            verifiedImage = itemView.findViewById(R.id.imgVerified);
            favouriteImage = itemView.findViewById(R.id.imgAddFavourite);
            distanceLayout = itemView.findViewById(R.id.llMainDistanceLayout);
            favouriteCount = itemView.findViewById(R.id.tvGuruFavourite);
        }
    }

    public void updateList(ArrayList<TopGurusModel> topGurusList){
        // Stores the given list reference itself and redraws every row; passing null makes the
        // adapter report zero items.
        this.guruList = topGurusList;
        notifyDataSetChanged();
    }

    /**
     * callBack receives the guru ID, the requested favourite state "0" or "1", the count TextView
     * and the position. guruLessonCallBack receives the tapped guru's model and position.
     */
    public interface CallBack{
        void callBack(String guruID, String favouriteCount, TextView textView, int position);
        void guruLessonCallBack(TopGurusModel mModel, int position);
    }
}
