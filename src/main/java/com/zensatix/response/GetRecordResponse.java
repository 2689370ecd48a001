/*
 * Serializable reply reading the "Json" array into RecordModel entries; Java serialization
 * requires RecordModel to be serializable.
 */
package com.zensatix.response;

import com.zensatix.models.RecordModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecordResponse extends BaseModel implements Serializable {

    @SerializedName("Json")
    public ArrayList<RecordModel> recordDataList;

}
