/*
 * Carries one guru profile that Gson fills from the JSON keys in its annotations. Ratings are
 * doubles and every other value is a string. The class is Serializable, so a whole instance can be
 * written out and restored.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetGuruDetailByUserNameModel implements Serializable {
    @SerializedName("GuruID")
	public String guruID;
    @SerializedName("UserName")
	public String userName;
    @SerializedName("FirstName")
	public String firstName;
    @SerializedName("LastName")
	public String lastName;
    @SerializedName("GuruIntroText")
	public String guruIntroText;
    @SerializedName("GuruLocation")
	public String guruLocation;
    /**
     * Annotation values must match the server's keys exactly, including spellings such as
     * GuruLattitude, GuruCoinBalence and isFavourtie. The Java field can be renamed freely as long
     * as the annotation stays the same.
     */
    @SerializedName("GuruLattitude")
	public String guruLattitude;
    @SerializedName("GuruLongitude")
	public String guruLongitude;
    /**
     * Parsed as a number, so a missing key leaves 0.0. The balances, coin counts and rating count
     * below stay strings and need parsing before any arithmetic.
     */
    @SerializedName("GuruRating")
	public double guruRating;
    @SerializedName("GuruBannerImage")
	public String guruBannerImage;
    @SerializedName("ProfileImage")
	public String profileImage;
    @SerializedName("GuruBalance")
	public String guruBalance;
    @SerializedName("GuruCoinBalence")
	public String guruCoinBalence;
    @SerializedName("Currency")
	public String currency;
    @SerializedName("IsSubscibedGuru")
	public String isSubscibedGuru;
    @SerializedName("GuruSubscriptionUpto")
	public String guruSubscriptionUpto;
    @SerializedName("DefaultCoins")
	public String defaultCoins;
    @SerializedName("RatedByNumberofUsers")
	public String ratedByNumberofUsers;
    @SerializedName("ContactNumber")
	public String contactNumber;
    @SerializedName("DefaultCPMID")
	public String defaultCPMID;
    @SerializedName("IntroVideo")
	public String introVideo;
    /**
     * Also a double that defaults to 0.0 when absent.
     */
    @SerializedName("myRating")
	public double myRating;
    @SerializedName("AllowNearAvailbility")
	public String allowNearAvailbility;
    @SerializedName("AllowUserConnectToGuru")
	public String allowUserConnectToGuru;
    @SerializedName("isFavourtie")
	public String isFavourtie;
}
