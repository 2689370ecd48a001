/*
 * Shows event types as a checkable list and tells a callback each time the user ticks or unticks
 * one. During binding each type's id is matched, ignoring case, against selectedIds. The result is
 * stored in the model's isChecked text field as "1" or "0", and the checkbox shows that field.
 * User clicks change the same field and then call the callback with the type name, id and new
 * state.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetEventTypesModels;

import java.util.List;

public class EventTypeAdapter extends RecyclerView.Adapter<EventTypeAdapter.EventTypeViewHolder> {
    List<GetEventTypesModels> eventTypes;
    EventCallBackInterface callBackInterface;
    List<String> selectedIds;

    public EventTypeAdapter(Context context, List<GetEventTypesModels> eventTypes, List<String> selectedIds, EventCallBackInterface mEventCallBackInterface) {
        this.eventTypes = eventTypes;
        callBackInterface = mEventCallBackInterface;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getItemCount() {
        return eventTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final EventTypeViewHolder holder, int position) {
        final GetEventTypesModels model = eventTypes.get(position);
        holder.eventTypeText.setText(model.eventType);

        // Sets isChecked to "1" if any selected id matches and to "0" otherwise. When selectedIds
        // is empty the loop does not run, and the model keeps whatever isChecked it already had.
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).equalsIgnoreCase(model.eventTypeID)) {
                model.isChecked = "1";
                break;
            } else {
                model.isChecked = "0";
            }
        }

        // A null isChecked can remain when the loop did not run, and it shows as unticked.
        if (model.isChecked != null) {
            if (model.isChecked.equalsIgnoreCase("1")) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }

        // A click listener fires only on user taps, not on the setChecked calls above when a row
        // is rebound, so rebinding sends no callbacks.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked() returns the
                // new state. selectedIds is not changed here, and on the next bind the loop sets
                // isChecked from it again.
                if (holder.checkBox.isChecked()) {
                    model.isChecked = "1";
                    callBackInterface.eventCallBack(model.eventType, model.eventTypeID, true);
                } else {
                    model.isChecked = "0";
                    callBackInterface.eventCallBack(model.eventType, model.eventTypeID, false);
                }
            }
        });
    }

    @NonNull
    @Override
    public EventTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_type_list, parent, false);
        return new EventTypeViewHolder(view);
    }

    /**
     * ViewHolder
     */
    public class EventTypeViewHolder extends RecyclerView.ViewHolder {
        TextView eventTypeText;
        CheckBox checkBox;

        public EventTypeViewHolder(@NonNull View row) {
            super(row);
            eventTypeText = row.findViewById(R.id.tvEventType);
            checkBox = row.findViewById(R.id.imgCheck);
        }
    }

    public interface EventCallBackInterface {
        public void eventCallBack(String eventTypes, String eventTypeIds, boolean isChecked);
    }
}
