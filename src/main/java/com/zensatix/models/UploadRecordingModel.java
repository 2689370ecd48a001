/*
 * Gson target for an upload reply, holding a recording ID and a message as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadRecordingModel implements Serializable {
    @SerializedName("RecordingID")
    public String recordingId;
    @SerializedName("Message")
    public String message;
}
