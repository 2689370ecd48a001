/*
 * A reply type without a Response suffix, whose "Json" array becomes a list of
 * LessonForFreeMemberShip entries.
 */
package com.zensatix.response;

import com.zensatix.models.LessonForFreeMemberShip;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLessonForFreeMemberShip extends BaseModel {
    @SerializedName("Json")
    public ArrayList<LessonForFreeMemberShip> lessonForFreeMemberShips;

}
