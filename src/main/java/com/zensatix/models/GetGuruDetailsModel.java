/*
 * Carries one guru profile parsed by Gson, mostly as strings with the two ratings as doubles.
 * getVerifiedVisibility turns the verification flag into an Android View visibility constant. The
 * class is Serializable.
 */
package com.zensatix.models;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetGuruDetailsModel implements Serializable {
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
	 * GuruLattitude, GuruCoinBalence and isFavourtie.
	 */
	@SerializedName("GuruLattitude")
	public String guruLattitude;
	@SerializedName("GuruLongitude")
	public String guruLongitude;
	/**
	 * Parsed as a number. A missing key leaves 0.0, and the same holds for myRating.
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
	@SerializedName("myRating")
	public double myRating;
	@SerializedName("AllowNearAvailbility")
	public String allowNearAvailbility;
	@SerializedName("AllowUserConnectToGuru")
	public String allowUserConnectToGuru;
	@SerializedName("isFavourtie")
	public String isFavourtie;
	@SerializedName("status")
	public String status;
	/**
	 * The JSON key isAccountIDVerified is stored under the name IsVerified, so a search by key
	 * will not find the field name.
	 */
	@SerializedName("isAccountIDVerified")
	public String IsVerified;

	/**
	 * Comparing from the literal side means a null IsVerified gives GONE instead of throwing. Only
	 * "1", in any case, shows the badge.
	 */
	public int getVerifiedVisibility() {
		if ("1".equalsIgnoreCase(IsVerified)) {
			return View.VISIBLE;
		} else {
			return View.GONE;
		}
	}
}
