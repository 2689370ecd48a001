/*
 * Lists difficulty levels by name and hands the tapped level's name and id to the
 * DifficultyLevelCallBack owner. Rows use the country list layout and write the level name into
 * its country text view.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetDifficultyLevelListModels;

import java.util.ArrayList;

public class DifficultyLevelAdapter extends RecyclerView.Adapter<DifficultyLevelAdapter.DifficultyLevelViewHolder> {


    DifficultyLevelCallBack callBack;
    ArrayList<GetDifficultyLevelListModels> difficultyLevels;

    public DifficultyLevelAdapter(Context context,ArrayList<GetDifficultyLevelListModels> difficultyLevels,DifficultyLevelCallBack
            callBack) {
        this.difficultyLevels = difficultyLevels;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null.
        return difficultyLevels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DifficultyLevelViewHolder holder, int position) {
        // The model is read once here and captured by the click listener, so a tap reports the
        // level bound to this row at bind time.
        GetDifficultyLevelListModels difficultyLevel = difficultyLevels.get(position);
        holder.nameText.setText(difficultyLevel.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.getDifficultyLevel(difficultyLevel.name,difficultyLevel.difficultyLevelID);
            }
        });
    }

    @NonNull
    @Override
    public DifficultyLevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates row_country_list; the level name goes into its tvCountry view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_list,parent,false);
        return new DifficultyLevelViewHolder(v);
    }

    public class DifficultyLevelViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        public DifficultyLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvCountry);
        }
    }

    /**
     * Called on tap with the level's name and its difficultyLevelID, in that order.
     */
    public interface DifficultyLevelCallBack{
        void getDifficultyLevel(String name,String id);
    }
}
