/*
 * Shows a list of recordings in which a null entry is drawn as a loading spinner row instead of a
 * recording. Each recording row loads its image with Picasso and fills its text views from the
 * model, using empty text wherever a field is null. A tap on the row reports the recording through
 * MediaCallback. The list is kept by reference, so the loading row appears or disappears as the
 * null entry is added to or removed from that list.
 */
package com.zensatix.adapter;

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
import com.zensatix.models.RecordModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExploreSeeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    List<RecordModel> records;

    /**
     * Only the list and callback are kept; the context argument is not stored.
     */
    public ExploreSeeAllAdapter(Context context, List<RecordModel> records,MediaCallback mediaCallback){
        this.records = records;
        this.mediaCallback = mediaCallback;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row; any non-null element is a recording.
        return records.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  MyViewHolder){
            // With no image, any pending Picasso load into this recycled view is cancelled first.
            // Otherwise a finishing earlier request could replace the placeholder with another
            // row's picture.
            if(records.get(position).displayImage != null && !records.get(position).displayImage.equalsIgnoreCase("")){
                Picasso.get().load(records.get(position).displayImage).error(R.drawable.no_image).into(((MyViewHolder) holder).image);
            }else{
                Picasso.get().cancelRequest(((MyViewHolder) holder).image);
                ((MyViewHolder) holder).image.setImageResource(R.drawable.no_image);
            }
            // With no second user the label is "@alice". With one, it is "@alice + @bob".
            if(records.get(position).user2 == null || records.get(position).user2.equalsIgnoreCase("")){
                ((MyViewHolder) holder).userNames.setText("@"+ records.get(position).user1);
            }else{
                ((MyViewHolder) holder).userNames.setText("@"+ records.get(position).user1 + " + " + "@" + records.get(position).user2);
            }
            // Null fields are set to empty text explicitly, because recycled views would otherwise
            // keep the previous row's values.
            if(records.get(position).title != null){
                ((MyViewHolder) holder).title.setText(records.get(position).title);
            }else{
                ((MyViewHolder) holder).title.setText("");
            }
            if(records.get(position).totalViews != null){
                ((MyViewHolder) holder).totalViews.setText(records.get(position).totalViews);
            }else{
                ((MyViewHolder) holder).totalViews.setText("");
            }
            if(records.get(position).likeCount != null){
                ((MyViewHolder) holder).likeCount.setText(records.get(position).likeCount);
            }else{
                ((MyViewHolder) holder).likeCount.setText("");
            }
            if(records.get(position).recordedOnShort != null){
                ((MyViewHolder) holder).dateText.setText(records.get(position).recordedOnShort);
            }else{
                ((MyViewHolder) holder).dateText.setText("");
            }
            if (records.get(position).totalGifts != null){
                ((MyViewHolder) holder).totalGifts.setText(records.get(position).totalGifts);
            }else{
                ((MyViewHolder) holder).totalGifts.setText("");
            }
            ((MyViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, and the record is read from the list
                    // at that index when the tap happens.
                    mediaCallback.openMedia(records.get(position));
                }
            });
        }else if(holder instanceof  LoadingViewHolder){
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two view types from getItemViewType reach here. Any other value returns null.
        if(viewType == VIEW_TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explore_see_all, parent, false);
            return new MyViewHolder(v);
        }else if(viewType == VIEW_TYPE_LOADING){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,userNames,totalViews,likeCount,dateText,totalGifts;
        ImageView image;
        LinearLayout mainLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivSongImage);
            title = itemView.findViewById(R.id.tvTitle);
            userNames = itemView.findViewById(R.id.tvName);
            totalViews = itemView.findViewById(R.id.tvTotalPlay);
            likeCount = itemView.findViewById(R.id.tvLikeCount);
            dateText = itemView.findViewById(R.id.tvDate);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            totalGifts = itemView.findViewById(R.id.tvTotalGifts);
        }
    }

    /**
     * Row containing only a progress bar, made indeterminate when bound.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View inflate) {
            super(inflate);
            progressBar = inflate.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Assigned in the constructor and called from each recording row's click listener.
     */
    MediaCallback mediaCallback ;
    /**
     * Implemented by the host to open the tapped recording.
     */
    public interface MediaCallback {
        void openMedia(RecordModel recordModel);
    }
}
