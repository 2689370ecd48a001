/*
 * Reads a "Recordings" array, not "Json", into RecordingsModel entries, alongside BaseModel's
 * inherited fields.
 */
package com.zensatix.response;

import com.zensatix.models.RecordingsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetRecordingDetailsDetailsResponse extends BaseModel {

    @SerializedName("Recordings")
    public ArrayList<RecordingsModel> recordingsModelsList;

}
