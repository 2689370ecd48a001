/*
 * Gson target for two image URLs: a profile image and a banner image, both as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class ImageUrlDataModel {
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("GuruBannerImage")
    public String guruBannerImage;
}
