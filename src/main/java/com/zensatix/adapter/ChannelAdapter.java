/*
 * Renders a mixed list of RecordModel entries as media rows, a loading spinner, a title row or a
 * no-records message. getItemViewType picks the row kind from each entry: a null entry is a
 * loading placeholder, and the iLike field doubles as a marker, "No" or "FirstRow".
 * onCreateViewHolder then inflates the matching layout, and onBindViewHolder fills it by holder
 * class. Taps on a media row pass its RecordModel to the MediaCallback, and updateList swaps the
 * list and redraws.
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

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder;
     * VIEW_TYPE_COUNT is used as the title-row type, not as a count.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_NO_RECORD_FOUND = 2;
    private final int VIEW_TYPE_COUNT = 3;
    /**
     * May be null, in which case getItemCount reports 0, and may hold null entries, which render
     * as loading rows.
     */
    List<RecordModel> records;
    MediaCallback mediaCallback;

    public ChannelAdapter(Context context, List<RecordModel> videos, MediaCallback mediaCallback) {
        this.records = videos;
        this.mediaCallback = mediaCallback;
    }

    public int getItemCount() {
        List<RecordModel> list = this.records;
        return list == null ? 0 : list.size();
    }

    /**
     * Checks run in order: iLike "No" gives the no-record row, "FirstRow" the title row, a null
     * entry the loading row, and anything else a media row. The null tests in the first two checks
     * stop a null entry from being dereferenced before it reaches the loading case; any non-null
     * entry needs a non-null iLike.
     */
    public int getItemViewType(int position) {
        if (records.get(position) != null && records.get(position).iLike.equalsIgnoreCase("No")) {
            return VIEW_TYPE_NO_RECORD_FOUND;
        }
        if (records.get(position) != null && records.get(position).iLike.equalsIgnoreCase("FirstRow")) {
            return VIEW_TYPE_COUNT;
        }
        if(records.get(position) == null){
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Dispatches on the holder class created in onCreateViewHolder, so the view-type mapping
        // there and these branches must stay in step.
        if (viewHolder instanceof TitleRow) {
            ((TitleRow) viewHolder).titleText.setText(records.get(i).title);

        } else if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            // Images load only for a non-empty URL, with no_image as the error drawable; otherwise
            // any pending load on the recycled view is cancelled first so an old request cannot
            // overwrite the placeholder.
            if (records.get(i).displayImage != null && !records.get(i).displayImage.equalsIgnoreCase(""))
                Picasso.get().load(records.get(i).displayImage)
                        .error(R.drawable.no_image)
                        .into(myViewHolder.songImage);
            else {
                Picasso.get().cancelRequest(myViewHolder.songImage);
                myViewHolder.songImage.setImageResource(R.drawable.no_image);
            }


            // The audio-type icon is hidden on every bind of a media row.
            myViewHolder.audioTypeImage.setVisibility(View.GONE);

            // A second user is shown joined to the first as "user1 + user2", while an empty user2
            // shows user1 alone; user2 must not be null here.
            if (records.get(i).user2.equalsIgnoreCase(""))
                myViewHolder.uploaderNameText.setText(records.get(i).user1);
            else
                myViewHolder.uploaderNameText.setText(records.get(i).user1 + " + " + records.get(i).user2);

            // Each text field falls back to an empty string when null, so a recycled row does not
            // keep the previous record's text.
            if (records.get(i).title != null)
                myViewHolder.titleText.setText(records.get(i).title);
            else
                myViewHolder.titleText.setText("");

            if (records.get(i).totalViews != null)
                myViewHolder.totalPlayText.setText(records.get(i).totalViews);
            else
                myViewHolder.totalPlayText.setText("");

            if (records.get(i).likeCount != null)
                myViewHolder.likeCountText.setText(records.get(i).likeCount);
            else
                myViewHolder.likeCountText.setText("");

            if (records.get(i).recordedOnShort != null)
                myViewHolder.dateText.setText(records.get(i).recordedOnShort);
            else
                myViewHolder.dateText.setText("");
            if (records.get(i).totalGifts != null && records.get(i).totalGifts != null)
                myViewHolder.totalGiftsText.setText(records.get(i).totalGifts);
            else
                myViewHolder.totalGiftsText.setText("");

            // Looks up the record at tap time by the position this row was bound with.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mediaCallback.openMedia(records.get(i));
                }
            });
        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.loadingProgressBar.setIndeterminate(true);
        } else if (viewHolder instanceof NoRecordFoundViewHolder) {
            NoRecordFoundViewHolder recordFoundViewHolder = (NoRecordFoundViewHolder) viewHolder;
            // The no-record row reuses the entry's title as its message.
            recordFoundViewHolder.noRecordText.setText(records.get(i).title);

        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_ITEM) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_videos, viewGroup, false);
            return new MyViewHolder(inflate);
        } else if (i == VIEW_TYPE_LOADING) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_loading, viewGroup, false);
            return new LoadingViewHolder(inflate);
        } else if (i == VIEW_TYPE_COUNT) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_of_title, viewGroup, false);
            return new TitleRow(inflate);
        } else if (i == VIEW_TYPE_NO_RECORD_FOUND) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_no_record_found, viewGroup, false);
            return new NoRecordFoundViewHolder(inflate);
        } else {
            return null;
        }
    }


    /**
     * Replaces the list reference and redraws all rows; a null list is accepted because
     * getItemCount treats it as empty.
     */
    public void updateList(List<RecordModel> videos) {
        this.records = videos;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView audioTypeImage;
        ImageView videoTypeImage;
        LinearLayout mainLayout;
        ImageView songImage;
        TextView dateText;
        TextView likeCountText;
        TextView titleText;
        TextView totalPlayText;
        TextView totalGiftsText;
        TextView uploaderNameText;

        public MyViewHolder(View view) {
            super(view);
            songImage = view.findViewById(R.id.ivSongImage);
            videoTypeImage = view.findViewById(R.id.ivVideoType);
            audioTypeImage = view.findViewById(R.id.imgAudioType);
            titleText = view.findViewById(R.id.tvTitle);
            uploaderNameText = view.findViewById(R.id.tvName);
            totalPlayText = view.findViewById(R.id.tvTotalPlay);
            likeCountText = view.findViewById(R.id.tvLikeCount);
            dateText = view.findViewById(R.id.tvDate);
            mainLayout = view.findViewById(R.id.llMainLayout);
            totalGiftsText = view.findViewById(R.id.tvTotalGifts);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingProgressBar;

        public LoadingViewHolder(View view) {
            super(view);
            loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        }
    }

    public class NoRecordFoundViewHolder extends RecyclerView.ViewHolder {
        TextView noRecordText;

        public NoRecordFoundViewHolder(View view) {
            super(view);
            noRecordText = view.findViewById(R.id.tvNoRecordFound);
        }
    }

    /**
     * Header row showing the entry's title, created for entries whose iLike is "FirstRow".
     */
    class TitleRow extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleRow(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
        }
    }

    /**
     * Receives the record of a tapped media row.
     */
    public interface MediaCallback {
        void openMedia(RecordModel recordModel);
    }
}
