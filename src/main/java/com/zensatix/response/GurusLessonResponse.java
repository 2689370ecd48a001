/*
 * Holds GurusLessonModel entries read from the "Json" array; absent key means a null list.
 */
package com.zensatix.response;

import com.zensatix.models.GurusLessonModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GurusLessonResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GurusLessonModel> gurusLessonList;

}
