/*
 * Gson target holding a single hashtag string read from the HashTag key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class HashTagDataModel
{
    @SerializedName("HashTag")
    public String hashtag;
}
