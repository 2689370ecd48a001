/*
 * Lists recordings in a RecyclerView, or a placeholder row for any record whose row type is not 1.
 * onBindViewHolder fills the recording row's counts, title, date, private badge and thumbnail from
 * a RecordModel, and TrackRow.bind makes a tap on the row send that record to the
 * OnItemClickListener given to the constructor.
 */
package com.zensatix.studio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.RecordModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class VideosOnTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor; positions index straight into it.
     */
    List<RecordModel> records;
    Context context;
    OnItemClickListener itemClickListener;

    public VideosOnTrackAdapter(Context ctx, List<RecordModel> records, OnItemClickListener onItemClickListener) {
        this.context = ctx;
        this.records = records;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemClickListener = onItemClickListener;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Row type 1 means a recording; every other value, e.g. 0, selects the no-record layout
     * instead of throwing.
     */
    @Override
    public int getItemViewType(int position) {
        return records.get(position).getRowType();

    }

    // Return the View depending on the Value of "viewType" variable.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_recording_list, viewGroup, false);
            TrackRow trackRow = new TrackRow(layoutView);
            return trackRow;
        }
        // Fallback for any type other than 1, so unknown codes still produce a row rather than an
        // exception.
        View layoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_no_record_found, viewGroup, false);
        NoRecordRow noRecordRow = new NoRecordRow(layoutView);
        return noRecordRow;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holder kept out of the recycled pool, so the row's click listener stays with the record
        // bound here.
        viewHolder.setIsRecyclable(false);
        RecordModel rec = getItem(position);
        if (viewHolder instanceof TrackRow) {
            // Counts are set only when present; a null leaves the text the view already holds,
            // which for a newly inflated row is the layout's default.
            if (rec.likeCount != null) {
                ((TrackRow) viewHolder).likeCountView.setText(rec.likeCount);
            }
            if (rec.totalViews != null) {
                ((TrackRow) viewHolder).totalPlayView.setText(rec.totalViews);
            }
            if (rec.totalGifts != null) {
                ((TrackRow) viewHolder).totalGiftsView.setText(rec.totalGifts);
            }
            ((TrackRow) viewHolder).totalViewsView.setText(rec.totalViewsString);
            ((TrackRow) viewHolder).recordedOnView.setText(rec.recordedOnShort);
            ((TrackRow) viewHolder).privateView.setVisibility(rec.getPrivateVisibility());
            ((TrackRow) viewHolder).titleView.setText(rec.title);
            // Thumbnail comes from displayImage via Lib.GlideLoadImageCashing; title, date, view
            // string and private badge visibility are set without null checks.
            Lib.GlideLoadImageCashing(context, ((TrackRow) viewHolder).thumbnailView, rec.displayImage);
            ((TrackRow) viewHolder).bind(getItem(position), itemClickListener);
        } else {
            // Placeholder rows carry no data, so nothing is bound.
            NoRecordRow noRecordRow = (NoRecordRow) viewHolder;
        }

    }


    /**
     * Receives the record whose row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(RecordModel record);
    }

    class TrackRow extends RecyclerView.ViewHolder {
        TextView likeCountView, totalPlayView, totalGiftsView, titleView, totalViewsView, privateView, recordedOnView;
        ImageView thumbnailView;

        public TrackRow(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.ivVideoThumbnail);
            likeCountView = (TextView) view.findViewById(R.id.tvLikeCount);
            totalPlayView = (TextView) view.findViewById(R.id.tvTotalPlay);
            totalGiftsView = (TextView) view.findViewById(R.id.tvTotalGifts);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            totalViewsView = (TextView) view.findViewById(R.id.tvTotalView);
            privateView = (TextView) view.findViewById(R.id.tvPrivate);
            recordedOnView = (TextView) view.findViewById(R.id.tvRecordedOn);
        }

        /**
         * Called at the end of each bind, replacing any earlier row listener with one for the
         * given record.
         */
        public void bind(final RecordModel record, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(record);
                }
            });
        }
    }

    /**
     * Holder for row_no_record_found; it binds nothing.
     */
    class NoRecordRow extends RecyclerView.ViewHolder {

        public NoRecordRow(View view) {
            super(view);
        }

    }

    private RecordModel getItem(int position) {
        return records.get(position);
    }
}
