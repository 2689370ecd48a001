/*
 * Lists dance styles, each with a switch the user toggles to pick styles. When allChecked is true,
 * every switch is shown on and disabled; otherwise each switch follows its model's isSelected. A
 * tap writes "1" or "0" back into the model and reports the style id with that status through
 * DanceStyleIdsInterface. updateList swaps both the list and the all-checked mode, then rebinds
 * every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.DanceStylesModel;

import java.util.ArrayList;
import java.util.List;

public class UserDanceStylesAdapter extends
        RecyclerView.Adapter<UserDanceStylesAdapter.DancyTypeViewHolder> {

    List<DanceStylesModel> styles;
    /**
     * When true, binding ignores isSelected and locks every switch on.
     */
    boolean allChecked;
    DanceStyleIdsInterface styleIdsListener;

    public UserDanceStylesAdapter(Context context, List<DanceStylesModel> styles, boolean allChecked, DanceStyleIdsInterface styleIdsListener) {
        this.styles = styles;
        this.allChecked = allChecked;
        this.styleIdsListener = styleIdsListener;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DancyTypeViewHolder holder, int i) {
        final DanceStylesModel style = styles.get(i);
        holder.styleNameText.setText(style.name);

        if (allChecked) {
            holder.styleSwitch.setChecked(true);
            holder.styleSwitch.setEnabled(false);
        } else {
            holder.styleSwitch.setEnabled(true);
            // Only "0" means off; any other value, such as "1", turns the switch on.
            if (style.isSelected.equalsIgnoreCase("0")) {
                holder.styleSwitch.setChecked(false);
            } else {
                holder.styleSwitch.setChecked(true);
            }
        }

        // A SwitchCompat has already toggled when onClick runs, so isChecked gives the new state.
        // The model is changed in place, so a later rebind shows the same state. Switches disabled
        // in the all-checked mode receive no taps.
        holder.styleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.styleSwitch.isChecked()) {
                    style.isSelected = "1";
                } else {
                    style.isSelected = "0";
                }
                styleIdsListener.setDanceStylesIds(style.danceTypeID, style.isSelected);
            }
        });
    }

    @NonNull
    @Override
    public DancyTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_user_dance_style, viewGroup, false);
        return new DancyTypeViewHolder(view);
    }

    class DancyTypeViewHolder extends RecyclerView.ViewHolder {
        TextView styleNameText;
        SwitchCompat styleSwitch;

        DancyTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            styleNameText = itemView.findViewById(R.id.tvDanceStyle);
            styleSwitch = itemView.findViewById(R.id.switchCompact);
        }
    }

    public void updateList(ArrayList<DanceStylesModel> styles, boolean allChecked) {
        this.styles = styles;
        this.allChecked = allChecked;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host; receives the style's danceTypeID with "1" when selected or "0" when
     * cleared.
     */
    public interface DanceStyleIdsInterface {
        void setDanceStylesIds(String danceTypeId, String status);
    }
}
