/*
 * Gson target carrying a single string read from the "IntroVideo" key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadIntroVideoModel implements Serializable {
    @SerializedName("IntroVideo")
    public String introVideo;
}
