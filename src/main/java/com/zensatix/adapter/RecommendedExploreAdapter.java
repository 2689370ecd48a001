/*
 * Shows ExploreDataModel items as row_explore rows with a title, the user1 name, total views, like
 * count and a display image. Each text field is set to "" when its value is null or empty, so
 * recycled rows never keep old text. A tap on a row sends its recordingID to the MediaCallback,
 * and updateList replaces the list and redraws every row.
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

public class RecommendedExploreAdapter extends RecyclerView.Adapter<RecommendedExploreAdapter.MyViewHolder> {
    Context context;
    ArrayList<ExploreDataModel> exploreList;
    MediaCallback callback;

    public RecommendedExploreAdapter(Context context, ArrayList<ExploreDataModel> exploreList, MediaCallback callback) {
        this.context = context;
        this.exploreList = exploreList;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data is loaded.
        if (exploreList == null) {
            return 0;
        }
        return exploreList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        if (exploreList.get(position).title != null && !exploreList.get(position).title.isEmpty()) {
            holder.title.setText(exploreList.get(position).title);
        } else {
            holder.title.setText("");
        }
        if (exploreList.get(position).user1 != null && !exploreList.get(position).user1.isEmpty()) {
            holder.name.setText(exploreList.get(position).user1);
        } else {
            holder.name.setText("");
        }
        // totalViews and likeCount are strings and are shown exactly as received, with no number
        // formatting.
        if (exploreList.get(position).totalViews != null && !exploreList.get(position).totalViews.isEmpty()) {
            holder.totalPlay.setText(exploreList.get(position).totalViews);
        } else {
            holder.totalPlay.setText("");
        }
        if (exploreList.get(position).likeCount != null && !exploreList.get(position).likeCount.isEmpty()) {
            holder.likeCount.setText(exploreList.get(position).likeCount);
        } else {
            holder.likeCount.setText("");
        }
        // A non-empty URL loads through Lib.loadImage with no_image for both drawable arguments; a
        // missing URL sets no_image directly.
        if (exploreList.get(position).displayImage != null && !exploreList.get(position).displayImage.isEmpty()) {
            // An exception from the loader is only printed, so binding goes on and the click
            // listener below is still attached.
            try {
                Lib.loadImage(context, holder.songImage, exploreList.get(position).displayImage, R.drawable.no_image, R.drawable.no_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.songImage.setImageResource(R.drawable.no_image);

        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recording ID leaves the adapter; the host decides how the media is
                // opened.
                callback.openMedia(exploreList.get(position).recordingID);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explore, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Stores the given list by reference rather than a copy, then rebinds all rows.
     */
    public void updateList(ArrayList<ExploreDataModel> exploreList) {
        this.exploreList = exploreList;
        notifyDataSetChanged();
    }

    public interface MediaCallback {
        public void openMedia(String recordingID);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView songImage;
        TextView title, name, totalPlay, likeCount;
        LinearLayout mainLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            songImage = itemView.findViewById(R.id.imgSongImage);
            title = itemView.findViewById(R.id.tvTitle);
            name = itemView.findViewById(R.id.tvName);
            totalPlay = itemView.findViewById(R.id.tvTotalPlay);
            likeCount = itemView.findViewById(R.id.tvLikeCount);
            mainLayout = itemView.findViewById(R.id.llMainLayout);

        }
    }

}
