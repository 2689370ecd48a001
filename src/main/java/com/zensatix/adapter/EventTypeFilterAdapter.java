/*
 * Shows event types as a list of switches used as a filter. The chosen ids are kept both as a list
 * and as a comma-joined string, and the constructor fills them from saved preferences. In
 * read-only mode every bound switch shows on and is disabled; otherwise a switch is on when its
 * type id is among the chosen ids. User taps add or remove the id, rebuild the string and report
 * the change to the callback. updateList swaps in new types or a new mode and redraws the rows.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetEventTypesModels;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventTypeFilterAdapter extends RecyclerView.Adapter<EventTypeFilterAdapter.EventTypeViewHolder> {
    List<GetEventTypesModels> eventTypes;
    EventTypesIdsInterface callBackInterface;
    List<String> selectedIds;
    /**
     * When true, rows are shown all on and cannot be toggled.
     */
    boolean readOnly;

    public EventTypeFilterAdapter(Context context, List<GetEventTypesModels> eventTypes, boolean readOnly, EventTypesIdsInterface mEventCallBackInterface) {
        this.eventTypes = eventTypes;
        this.readOnly = readOnly;
        this.callBackInterface = mEventCallBackInterface;
        // The saved ids are read from preferences only here, and updateList does not reread them. For example "3,7"
        // gives ["3", "7"]; the list is copied so that toggles can update it.
        selectedIdsString = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids");
        selectedIds = new ArrayList<>(Arrays.asList(selectedIdsString.split(",")));
    }

    @Override
    public int getItemCount() {
        return eventTypes.size();
    }

    /**
     * Declared after the constructor but initialised before the constructor body runs, as all
     * field initialisers are. The value the constructor assigns is therefore the one that holds.
     */
    String selectedIdsString = "";

    @Override
    public void onBindViewHolder(@NonNull final EventTypeViewHolder holder, int position) {
        final GetEventTypesModels model = eventTypes.get(position);
        holder.styleNameText.setText(model.eventType);

        //read-only: every switch is on and cannot be changed
        if (readOnly) {
            holder.switchView.setChecked(true);
            holder.switchView.setEnabled(false);

        } else {
            //switch is on if the event type is among the saved selected ids
            holder.switchView.setChecked(false);
            // Enabling is needed because a recycled holder may come from read-only mode, where it
            // was disabled. The line above also resets the switch to off, so the state of a reused
            // row does not carry over.
            holder.switchView.setEnabled(true);
            // When there are no chosen ids the switch stays off from the reset above. Ids are
            // compared here ignoring case, while the contains and remove calls in the click
            // handler use exact equals.
            if (!selectedIdsString.equalsIgnoreCase("")) {
                String isChecked = "0";
                // For example, chosen ids ["3","7"] and a row with id "7" end the loop with "1",
                // so the switch is turned on.
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (model.eventTypeID.equalsIgnoreCase(selectedIds.get(i))) {
                        isChecked = "1";
                        break;
                    }
                }
                if (isChecked.equalsIgnoreCase("1")) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
            }
        }

        holder.switchView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The switch has already flipped when onClick runs, so isChecked() gives
                        // its new state. The contains check keeps duplicate ids out of the list.
                        if (holder.switchView.isChecked()) {
                            model.isChecked = "1";
                            if (!selectedIds.contains(model.eventTypeID)) {
                                selectedIds.add(model.eventTypeID);
                            }
                        } else {
                            model.isChecked = "0";
                            selectedIds.remove(model.eventTypeID);
                        }
                        // The string is rebuilt after every tap, so the empty check in binding
                        // sees the change. For example, turning off "3" from ["3","7"] leaves "7".
                        // The string is not written back to preferences here.
                        selectedIdsString = TextUtils.join(",", selectedIds);
                        // The new state goes to the callback as the text "1" or "0", after the id
                        // and the type name.
                        callBackInterface.setEventTypesIds(model.eventTypeID, model.eventType, model.isChecked);
                    }
                });
    }

    @NonNull
    @Override
    public EventTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_dance_style, parent, false);
        return new EventTypeViewHolder(view);
    }

    /**
     * ViewHolder
     */
    public class EventTypeViewHolder extends RecyclerView.ViewHolder {
        TextView styleNameText;
        SwitchCompat switchView;

        public EventTypeViewHolder(@NonNull View row) {
            super(row);
            styleNameText = row.findViewById(R.id.tvDanceStyle);
            switchView = row.findViewById(R.id.switchCompact);
        }
    }

    /**
     * Only the types and the mode change; the chosen ids and the joined string carry over, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<GetEventTypesModels> eventTypes, boolean readOnly) {
        this.eventTypes = eventTypes;
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    public interface EventTypesIdsInterface {
        void setEventTypesIds(String eventTypeId, String eventTypeName, String isSelected);
    }
}
