/*
 * Gson target for one guru listing entry: mostly strings, including location coordinates and the
 * rater count, with the two ratings as doubles. getVerifiedVisibility turns the verification flag
 * into an Android View visibility constant, so a verified badge can be shown or hidden directly.
 */
package com.zensatix.models;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopGurusModel implements Serializable {
    @SerializedName("GuruID")
    public String guruID;
    @SerializedName("Seq")
    public String seq;
    @SerializedName("IntroVideo")
    public String introVideo;
    @SerializedName("AllowUserConnectToGuru")
    public String allowUserConnectToGuru;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("distance")
    public String distance;
    @SerializedName("GuruLongitude")
    public String guruLongitude;
    @SerializedName("GuruLattitude")
    public String guruLattitude;
    @SerializedName("RatedByNumberofUsers")
    public String ratedByNumberofUsers;
    /**
     * A missing key leaves 0.0, which cannot be told apart from a real zero rating.
     */
    @SerializedName("GuruRating")
    public double guruRating;
    /**
     * Filled from the "isAccountIDVerified" key whatever the field is called. Only the annotation
     * string decides which JSON key fills it.
     */
    @SerializedName("isAccountIDVerified")
    public String IsVerified;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("AllowNearAvailbility")
    public String allowNearAvailbility;
    @SerializedName("GuruLocation")
    public String guruLocation;
    @SerializedName("GuruIntroText")
    public String guruIntroText;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("myRating")
    public double myRating;
    @SerializedName("GuruBannerImage")
    public String guruBannerImage;
    @SerializedName("ContactNumber")
    public String contactNumber;
    @SerializedName("isFavourite")
    public String isFavourite;

    /**
     * VISIBLE only when the flag equals "1", ignoring case. Null, "0", "" and any other text give
     * GONE, and the null check runs first, so a missing key cannot throw.
     */
    public int getVerifiedVisibility(){
        if (IsVerified != null && IsVerified.equalsIgnoreCase("1"))
            return View.VISIBLE;
        else
            return View.GONE;
    }

}
