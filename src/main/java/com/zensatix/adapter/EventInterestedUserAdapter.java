/*
 * Lists users who are interested in an event, one row per entry with name, handle and profile
 * picture, and reports taps on a row to the listener given at construction. onBindViewHolder fills
 * the row and then calls bindItemClick. That call attaches a new click handler holding the current
 * item each time a holder is reused.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.EventInterestedUserModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class EventInterestedUserAdapter extends RecyclerView.Adapter<EventInterestedUserAdapter.ViewHolder> {
    Context context;
    private ArrayList<EventInterestedUserModel> dataList;
    private final OnItemClickListener listener;


    public EventInterestedUserAdapter(Context context, ArrayList<EventInterestedUserModel> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null when the count is read, because size() is called without a
        // check.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (dataList != null) {
            final EventInterestedUserModel mEventInterestedUserModel = dataList.get(position);
            holder.nameText.setText(mEventInterestedUserModel.name);
            // The user name gets an "@" prefix, so "sam" becomes "@sam".
            holder.userNameText.setText("@" + mEventInterestedUserModel.userName);
            // The same placeholder drawable is passed for both image arguments of Lib.loadImage.
            Lib.loadImage(context, holder.profileImage, mEventInterestedUserModel.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            // Rebinding replaces the click handler, so a recycled row reports the item it shows
            // now, not the one it first showed.
            holder.bindItemClick(dataList.get(position), listener);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the row_message layout, and the holder looks up its views by id in it.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new ViewHolder(row);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView userNameText;
        ImageView profileImage;
        ProgressBar progressBar;


        ViewHolder(final View row) {
            super(row);

            nameText = row.findViewById(R.id.tvName);
            profileImage = row.findViewById(R.id.imgProfile);
            userNameText = row.findViewById(R.id.tvUsername);
            progressBar = row.findViewById(R.id.progressBar);
        }

        /**
         * Sets a new listener on the whole row, so a tap passes this row's item to the callback.
         */
        void bindItemClick(final EventInterestedUserModel lMyVideosResponseObject, final OnItemClickListener onItemClickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(lMyVideosResponseObject);
                }
            });
        }
    }

    /**
     * Receives the model of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(EventInterestedUserModel lEventInterestedUserModel);
    }

}
