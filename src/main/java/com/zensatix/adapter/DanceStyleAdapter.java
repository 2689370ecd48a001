/*
 * Lists dance styles in a RecyclerView, with null list entries standing in for a loading row.
 * getItemViewType reports the loading type for null entries and the style type otherwise, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills style rows with the name
 * and guru count and makes a tap open DanceTypeActivity for that style.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.DanceTypeActivity;
import com.zensatix.models.DanceStyleModel;

import java.util.ArrayList;

public class DanceStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<DanceStyleModel> danceStyles;
    /**
     * View type ids. A null entry maps to VIEW_TYPE_LOADING, and onCreateViewHolder treats every
     * value other than VIEW_DANCE_STYLE as loading.
     */
    private static final int VIEW_DANCE_STYLE = 1;
    private final int VIEW_TYPE_LOADING = 2;

    public DanceStyleAdapter(Context context,ArrayList<DanceStyleModel> danceStyles) {
        this.context = context;
        this.danceStyles = danceStyles;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return danceStyles == null? 0 : danceStyles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return danceStyles.get(position) == null ? VIEW_TYPE_LOADING : VIEW_DANCE_STYLE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DanceStyleHolder){
            DanceStyleHolder danceStyleHolderholder =(DanceStyleHolder) holder;
            danceStyleHolderholder.danceTypeText.setText(danceStyles.get(position).name);
            // count is a string. "0" hides the guru line with GONE, "1" reads "1 Guru", and any
            // other value gets the plural, so "3" reads "3 Gurus". The count must be non-null.
            if (!danceStyles.get(position).count.equalsIgnoreCase("0")){
                danceStyleHolderholder.gurusLayout.setVisibility(View.VISIBLE);
                if (danceStyles.get(position).count.equalsIgnoreCase("1")){
                    danceStyleHolderholder.gurusCountText.setText(danceStyles.get(position).count + " Guru");
                }else {
                    danceStyleHolderholder.gurusCountText.setText(danceStyles.get(position).count + " Gurus");
                }
            }else {
                danceStyleHolderholder.gurusLayout.setVisibility(View.GONE);
            }

            danceStyleHolderholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity receives the style's name under "danceName" and its danceTypeID
                    // under "danceType", and it is started from the adapter's context.
                    Intent intent = new Intent(context, DanceTypeActivity.class);
                    intent.putExtra("danceName",danceStyles.get(position).name);
                    intent.putExtra("danceType",danceStyles.get(position).danceTypeID);
                    context.startActivity(intent);
                }
            });
        }
        else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_DANCE_STYLE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dance_style, parent, false);
            return new DanceStyleHolder(view);
        }
        else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    /**
     * Holder for a style row: the name, the guru count text and the layout that wraps the count.
     */
    private class DanceStyleHolder extends RecyclerView.ViewHolder{
        TextView danceTypeText;
        TextView gurusCountText;
        LinearLayout gurusLayout;
        public DanceStyleHolder(View v) {
            super(v);
            danceTypeText = v.findViewById(R.id.tvDanceType);
            gurusCountText = v.findViewById(R.id.tvGurusCount);
            gurusLayout = v.findViewById(R.id.llGurus);
        }
    }

    /**
     * Holder for the loading row. Binding sets its progress bar to indeterminate, since there is
     * no progress value to show.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadingProgressBar);
        }
    }


}
