/*
 * Gson-mapped explore feed entry for a recording involving up to two users, with their ids, names
 * and profile images, counts, titles and timestamps. The follow and like flags and rowType are
 * ints, so a missing key reads as 0. Every count, id and date is a String that stays null when
 * absent. The class is Serializable, so instances can be written with Java serialization.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExploreDataModel implements Serializable{
	
	@SerializedName("IFollowUser1")
	public int iFollowUser1;
	
	@SerializedName("IFollowUser2")
	public int iFollowUser2;
	
	@SerializedName("ILike")
	public int iLike;
	
	@SerializedName("User1ID")
	public String user1ID;
	
	@SerializedName("User2ID")
	public String user2ID;
	
	@SerializedName("AVType")
	public String AVType;
	
	@SerializedName("DisplayImage")
	public String displayImage;
	
	@SerializedName("LikeCount")
	public String likeCount;
	
	/**
	 * The field name differs from its key, so code reads the "Message" value as messageNew.
	 */
	@SerializedName("Message")
	public String messageNew;
	
	@SerializedName("ParentRecordingID")
	public String parentRecordingID;
	
	@SerializedName("ProcessedFile")
	public String processedFile;
	
	@SerializedName("RecordedOnLong")
	public String recordedOnLong;
	
	@SerializedName("RecordedOnShort")
	public String recordedOnShort;
	
	@SerializedName("RecordingID")
	public String recordingID;
	
	@SerializedName("RowName")
	public String rowName;
	
	@SerializedName("RowNumber")
	public String rowNumber;
	
	/**
	 * This value comes from the JSON, unlike ExploreCustomModel's row type, which its constructors
	 * set.
	 */
	@SerializedName("RowType")
	public int rowType;
	
	@SerializedName("SingerType")
	public String singerType;
	
	@SerializedName("Title")
	public String title;
	
	@SerializedName("TotalComments")
	public String totalComments;
	
	@SerializedName("TotalViews")
	public String totalViews;
	
	@SerializedName("TrackID")
	public String trackID;
	
	@SerializedName("Type")
	public String type;
	
	@SerializedName("User1")
	public String user1;
	
	@SerializedName("User2")
	public String user2;
	
	@SerializedName("User2ProfileImage")
	public String user2ProfileImage;
	
	@SerializedName("UserProfileImage")
	public String userProfileImage;
}
