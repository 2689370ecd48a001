/*
 * Shows a user's badges as rows with a name and an image, and renders a null entry in the list as
 * a loading spinner row. getItemViewType maps null entries to the loading type, onCreateViewHolder
 * inflates row_badges or row_loading, and onBindViewHolder fills whichever holder it receives.
 * updateList swaps the list reference and redraws every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetUserBadgesModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class BadgesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference, not copied. A null list counts as empty, and a null element becomes a
     * loading row.
     */
    List<GetUserBadgesModel> badges;

    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;

    public BadgesAdapter(Context context, List<GetUserBadgesModel> badges) {
        this.context = context;
        this.badges = badges;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout, so this covers both
        // values that getItemViewType returns.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_badges, parent, false);
            return new BadgesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BadgesViewHolder) {
            ((BadgesViewHolder) holder).badgeName.setText(badges.get(position).badgeName);
            // The image URL comes from column1. The row's own progress bar, the leading true and
            // no_image for both drawable arguments are handed to Lib.loadImage.
            Lib.loadImage(true, ((BadgesViewHolder) holder).progress, context, ((BadgesViewHolder) holder).badgeImage, badges.get(position).column1, R.drawable.no_image, R.drawable.no_image);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return badges == null ? 0 : badges.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount has already handled a null list, so this only has to tell null elements
        // apart from badges.
        if (badges.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row is rebound,
     * including any loading row.
     */
    public void updateList(List<GetUserBadgesModel> lessons) {
        this.badges = lessons;
        notifyDataSetChanged();
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Looks up the name view, the image view and the per-row progress bar once per inflated row.
     */
    private class BadgesViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView badgeName;
        ImageView badgeImage;

        public BadgesViewHolder(@NonNull View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progressBar);
            badgeName = itemView.findViewById(R.id.tvBadgesName);
            badgeImage = itemView.findViewById(R.id.imgBadges);
        }
    }
}
