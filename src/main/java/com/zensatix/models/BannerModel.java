/*
 * Gson-mapped banner record in which each public String is filled from the JSON key named in its
 * annotation. ExploreCustomModel carries a list of these for its row type 1.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerModel implements Serializable{
	@SerializedName("BannerID")
	public String bannerID;
	
	@SerializedName("Title")
	public String title;
	
	@SerializedName("Detail")
	public String detail;
	
	@SerializedName("Image")
	public String image;
	
	@SerializedName("Link")
	public String link;
	
	@SerializedName("ButtonName")
	public String buttonName;
	
	@SerializedName("HashTag")
	public String hashtag;
}
