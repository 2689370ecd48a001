/*
 * Describes one event type with its ID, its name and an IsChecked flag, all parsed by Gson as
 * strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GetEventTypesModels {
    @SerializedName("EventTypeID")
    public String eventTypeID;
    @SerializedName("EventType")
    public String eventType;
    @SerializedName("IsChecked")
    public String isChecked;
}
