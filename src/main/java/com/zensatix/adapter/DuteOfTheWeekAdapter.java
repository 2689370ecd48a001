/*
 * Renders explore entries as rows with a thumbnail, title, user name, view count and like count,
 * and reports a tapped row's recordingID through MediaCallback. updateList can swap the whole
 * list, which refreshes every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.ExploreDataModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class DuteOfTheWeekAdapter extends RecyclerView.Adapter<DuteOfTheWeekAdapter.MyViewHolder> {

    Context context;
    ArrayList<ExploreDataModel> exploreList;
    MediaCallback mediaCallback;

    public DuteOfTheWeekAdapter(Context context, ArrayList<ExploreDataModel> exploreList,MediaCallback callback) {
        this.context = context;
        this.exploreList = exploreList;
        this.mediaCallback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, as before the first updateList call.
        return exploreList == null? 0 : exploreList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Null or empty fields clear their text, so a recycled row shows nothing from the
            // previous item for that field.
            if (exploreList.get(position).title != null && !exploreList.get(position).title.isEmpty()) {
                holder.titleText.setText(exploreList.get(position).title);
            } else {
                holder.titleText.setText("");
            }
            if (exploreList.get(position).user1 != null && !exploreList.get(position).user1.isEmpty()) {
                holder.userNameText.setText(exploreList.get(position).user1);
            } else {
                holder.userNameText.setText("");
            }
            if (exploreList.get(position).totalViews != null && !exploreList.get(position).totalViews.isEmpty()) {
                holder.totalViewsText.setText(exploreList.get(position).totalViews);
            } else {
                holder.totalViewsText.setText("");
            }
            if (exploreList.get(position).likeCount != null && !exploreList.get(position).likeCount.isEmpty()) {
                holder.likeCountText.setText(exploreList.get(position).likeCount);
            } else {
                holder.likeCountText.setText("");
            }
            // The image goes through Lib.loadImage with no_image as both fallback drawables.
            if (exploreList.get(position).displayImage != null && !exploreList.get(position).displayImage.isEmpty()) {
                try {
                    Lib.loadImage(context,holder.thumbnail,exploreList.get(position).displayImage,R.drawable.no_image,R.drawable.no_image);
                } catch (Exception e) {
                    // A thrown exception is only printed, so binding of the rest of the row goes
                    // on.
                    e.printStackTrace();
                }
            }else{
                // A missing image value sets no_image directly, so a recycled row does not keep
                // the previous item's picture.
                holder.thumbnail.setImageResource(R.drawable.no_image);
            }

        // The listener is on mainLayout, not itemView, so only taps inside that layout count. It
        // sends the row's recordingID to the owner.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.openMedia(exploreList.get(position).recordingID);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses row_explore; the holder below looks up that layout's view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explore, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView titleText;
        TextView userNameText;
        TextView totalViewsText;
        TextView likeCountText;
        LinearLayout mainLayout;

        public MyViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imgSongImage);
            titleText = v.findViewById(R.id.tvTitle);
            userNameText = v.findViewById(R.id.tvName);
            totalViewsText = v.findViewById(R.id.tvTotalPlay);
            likeCountText = v.findViewById(R.id.tvLikeCount);
            mainLayout = v.findViewById(R.id.llMainLayout);
        }
    }

    /**
     * Replaces the held list reference rather than copying items, then notifyDataSetChanged
     * rebinds all rows. Passing null leaves an empty view, since getItemCount treats null as zero.
     */
    public void updateList(ArrayList<ExploreDataModel> responseList) {
        this.exploreList = responseList;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owner, which receives the recording id of the tapped row.
     */
    public interface MediaCallback{
        void openMedia(String recordingId);
    }
}
