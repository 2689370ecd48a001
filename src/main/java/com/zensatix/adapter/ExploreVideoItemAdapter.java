/*
 * Fills one explore row's horizontal strip of video cards from a list of ExploreCustomItemModel.
 * Each card loads its image through the Lib helper, with no_image as both placeholder and error
 * image, copies the title, counts and "@user" label from the model, and passes the whole model to
 * ClickCallback when tapped. The list is kept by reference and must not be null, because
 * getItemCount calls size() on it without a check.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.ExploreCustomItemModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class ExploreVideoItemAdapter extends RecyclerView.Adapter<ExploreVideoItemAdapter.MyHolder> {
    private Context context;
    private List<ExploreCustomItemModel> exploreCustomItemModels;
    private ClickCallback clickCallback;

    public ExploreVideoItemAdapter(Context context, List<ExploreCustomItemModel> exploreCustomItemModels, ClickCallback clickCallback) {
        this.context = context;
        this.exploreCustomItemModels = exploreCustomItemModels;
        this.clickCallback = clickCallback;
    }


    @Override
    public int getItemCount() {
        // A null list would throw here, since there is no null guard.
        return exploreCustomItemModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreVideoItemAdapter.MyHolder holder, final int position) {
        final ExploreCustomItemModel exploreCustomItemModel = exploreCustomItemModels.get(position);
        Lib.loadImageWithoutCircleTransform(context,holder.image,exploreCustomItemModel.getDisplayImage(),R.drawable.no_image,R.drawable.no_image);
        holder.title.setText(exploreCustomItemModel.getTitle());
        // The play-count view shows getTotalViews, while the separate view-count view below shows
        // getTotalViewString.
        holder.totalPlay.setText(exploreCustomItemModel.getTotalViews());
        holder.totalView.setText(exploreCustomItemModel.getTotalViewString());
        holder.likeCount.setText(exploreCustomItemModel.getLikeCount());
        holder.totalGifts.setText(exploreCustomItemModel.getTotalGifts());
        holder.userName.setText("@"+exploreCustomItemModel.getUser1());
        // The listener is set on the whole card and captures this position's model, not the index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.clickItem(exploreCustomItemModel);
            }
        });
    }

    @NonNull
    @Override
    public ExploreVideoItemAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_explore,parent,false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, userName, totalView, totalPlay,likeCount,totalGifts;

        public MyHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgSongImage);
            title = itemView.findViewById(R.id.tvTitle);
            userName = itemView.findViewById(R.id.tvName);
            totalView = itemView.findViewById(R.id.tvTotalView);
            totalPlay = itemView.findViewById(R.id.tvTotalPlay);
            likeCount = itemView.findViewById(R.id.tvLikeCount);
            totalGifts = itemView.findViewById(R.id.tvTotalGifts);
        }
    }

    public interface ClickCallback {
        void clickItem(ExploreCustomItemModel exploreCustomItemModel);
    }
}
