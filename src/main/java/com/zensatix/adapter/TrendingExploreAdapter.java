/*
 * Shows explore entries as cards of title, name, play count, like count and cover image in a
 * RecyclerView, all using one row layout. onCreateViewHolder inflates row_explore into a
 * MyViewHolder, and onBindViewHolder copies the entry's fields into it. A tap on the card sends
 * the entry's recordingID to the MediaCallback given at construction. updateList replaces the list
 * and redraws all rows.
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

public class TrendingExploreAdapter extends RecyclerView.Adapter<TrendingExploreAdapter.MyViewHolder>{

    Context context;
    ArrayList<ExploreDataModel> exploreList;
    MediaCallback mediaCallback;

    public TrendingExploreAdapter(Context context, ArrayList<ExploreDataModel> exploreList, MediaCallback mediaCallback){
        this.context = context;
        this.exploreList = exploreList;
        this.mediaCallback = mediaCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return exploreList == null ? 0 : exploreList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Each text is set only when non-null and non-empty; otherwise the TextView keeps whatever
        // text it already had, which on a reused holder is the previous entry's.
        if(exploreList.get(position).title != null && !exploreList.get(position).title.isEmpty()){
            holder.title.setText(exploreList.get(position).title);
        }

        if(exploreList.get(position).user1 != null && !exploreList.get(position).user1.isEmpty()){
            holder.name.setText(exploreList.get(position).user1);
        }

        if(exploreList.get(position).totalViews != null && !exploreList.get(position).totalViews.isEmpty()){
            holder.totalPlays.setText(exploreList.get(position).totalViews);
        }

        if(exploreList.get(position).likeCount != null && !exploreList.get(position).likeCount.isEmpty()){
            holder.likeCount.setText(exploreList.get(position).likeCount);
        }

        // A missing image URL sets no_image directly. A present one is loaded through
        // Lib.loadImage with no_image for both drawable arguments, and any exception is printed
        // rather than thrown.
        if(exploreList.get(position).displayImage != null && !exploreList.get(position).displayImage.isEmpty()) {
            try {
                Lib.loadImage(context, holder.songImage, exploreList.get(position).displayImage, R.drawable.no_image, R.drawable.no_image);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            holder.songImage.setImageResource(R.drawable.no_image);
        }

        // The handler uses the position captured at bind time to look up the recording ID it
        // passes on.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaCallback.openMedia(exploreList.get(position).recordingID);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explore, parent, false);
        return new MyViewHolder(views);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView songImage;
        TextView title, name, totalPlays, likeCount;
        LinearLayout mainLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            songImage = itemView.findViewById(R.id.imgSongImage);
            title = itemView.findViewById(R.id.tvTitle);
            name = itemView.findViewById(R.id.tvName);
            totalPlays = itemView.findViewById(R.id.tvTotalPlay);
            likeCount = itemView.findViewById(R.id.tvLikeCount);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
        }
    }

    /**
     * Keeps the passed list reference and redraws every row; null leaves the adapter with zero
     * items.
     */
    public void updateList(ArrayList<ExploreDataModel> mList){
        this.exploreList = mList;
        notifyDataSetChanged();
    }

    public interface MediaCallback{
        void openMedia(String recordingID);
    }
}
