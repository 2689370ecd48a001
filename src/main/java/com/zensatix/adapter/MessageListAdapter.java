/*
 * Shows conversation models as rows with a name, an @-prefixed user name and a profile image, and
 * reports the conversation of a tapped row to an OnItemClickListener. onBindViewHolder fills the
 * row views and then has the holder attach a click handler tied to that row's model.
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
import com.zensatix.models.ConversationModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    Context context;
    private ArrayList<ConversationModel> dataList;
    private final OnItemClickListener listener;

    public MessageListAdapter(Context context, ArrayList<ConversationModel> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this reads dataList without a null check, so the list must be
        // non-null.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (dataList != null) {

            ConversationModel conversationModel = dataList.get(position);

            holder.nameView.setText(conversationModel.name);
            // Plain string concatenation is used here, so a null userName would show as "@null".
            holder.userNameView.setText("@" + conversationModel.userName);
            Lib.loadImage(this.context, holder.profileImageView, conversationModel.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

            // Each bind attaches a fresh listener holding the current model, so a recycled row
            // does not report the conversation it showed before.
            holder.bindClick(dataList.get(position), listener);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_message, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, userNameView;
        ProgressBar progressBar;
        ImageView profileImageView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvName);
            profileImageView = view.findViewById(R.id.imgProfile);
            userNameView = view.findViewById(R.id.tvUsername);
            progressBar = view.findViewById(R.id.progressBar);
        }

        /**
         * The model and the listener are captured as final, so a later click reports the
         * conversation that was bound at this moment.
         */
        void bindClick(final ConversationModel conversationModel, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(conversationModel);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ConversationModel conversationModel);
    }
}
