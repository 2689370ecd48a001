/*
 * Gson target for a subscription response, carrying a message and a recording ID as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionModel implements Serializable {
    @SerializedName("Message")
    public      String message;
    @SerializedName("RecordingID")
    public      String recordingId;
}
