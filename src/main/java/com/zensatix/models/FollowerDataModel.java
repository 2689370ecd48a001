/*
 * Follower or followed-user record that Gson fills from JSON or code builds through the
 * four-argument constructor. It has getters and setters for every field except name, firstName and
 * lastName. getFollowVisibility compares the record's id with the "userId" preference from
 * SharePreferenceSingleton so a list can hide the follow control on the user's own row.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

public class FollowerDataModel {
	
	@SerializedName("Name")
	public String name;

	@SerializedName("UserName")
	public String userName;

	@SerializedName("FirstName")
	public String firstName;

	@SerializedName("LastName")
	public String lastName;
	
	@SerializedName("UserID")
	public String userID;

	@SerializedName("ProfileImage")
	public String profileImage;

	@SerializedName("IFollowHim")
	public String iFollowHim;
	
	@SerializedName("IsSubscibedUser")
	public String isSubscibedUser;
	
	/**
	 * An explicit no-argument constructor is required once another constructor exists. Gson then
	 * creates instances through it, leaving absent keys null.
	 */
	public FollowerDataModel() {
	}
	
	public int getFollowVisibility() {
		// A null or empty userID yields VISIBLE instead of throwing. Otherwise a case-insensitive
		// match with the stored id gives GONE.
		if(userID != null && !userID.isEmpty() && userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().
				getValueFromPrefString("userId")))
			return View.GONE;
		else
			return View.VISIBLE;
	}

	/**
	 * Leaves name, firstName, lastName and isSubscibedUser null.
	 */
	public FollowerDataModel(String userID, String userName, String profileImage, String iFollowHim) {
		this.userID = userID;
		this.userName = userName;
		this.profileImage = profileImage;
		this.iFollowHim = iFollowHim;
	}

	public String getIsSubscibedUser() {
		return isSubscibedUser;
	}

	public String getProfileImage() {
		return profileImage;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getiFollowHim() {
		return iFollowHim;
	}
	
	public void setIsSubscibedUser(String isSubscibedUser) {
		this.isSubscibedUser = isSubscibedUser;
	}
	
	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setiFollowHim(String iFollowHim) {
		this.iFollowHim = iFollowHim;
	}

}
