/*
 * Holds one feed row that Gson fills from the JSON keys named in each @SerializedName, mostly as
 * strings, plus unannotated fields that carry per-row playback and layout state. Callers store
 * player status, seek position and duration through the small setter and getter pairs and read
 * them back when the row is rebound. The remaining methods turn fields into Android View
 * visibility constants, a views label and a video height in pixels. getFollowVisibility also reads
 * the stored "userId" preference through SharePreferenceSingleton, and getHeightVideoPlayer scales
 * against Lib.width.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

public class FollowingModels {

	@SerializedName("rowType")
	public String rowType;
	@SerializedName("UserID")
	public String userID;
	@SerializedName("Artist")
	public String artist;
	@SerializedName("Duration")
	public String duration;
	@SerializedName("Title")
	public String title;
	@SerializedName("FilePath")
	public String filePath;
	@SerializedName("Genres")
	public String genres;
	@SerializedName("isLiked")
	public String isLiked;
	@SerializedName("LikeCountString")
	public String LikeCountString;
	@SerializedName("SaveToAlbum")
	public String saveToAlbum;
	@SerializedName("TrackID")
	public String trackID;
	@SerializedName("AlbumArt")
	public String albumArt;
	@SerializedName("User1ID")
	public String user1ID;
	@SerializedName("User2ID")
	public String user2ID;
	@SerializedName("User1")
	public String user1;
	@SerializedName("TotalComments")
	public String totalComments;
	@SerializedName("TotalVote")
	public String totalVote;

	@SerializedName("User2")
	public String user2;
	@SerializedName("UserImage1")
	public String userImage1;
	@SerializedName("UserImage2")
	public String userImage2;
	@SerializedName("RecordingID")
	public String recordingID;
	@SerializedName("TotalLikes")
	public String totalLikes;
	@SerializedName("TotalViews")
	public String totalViews;
	@SerializedName("TotalGifts")
	public String totalGifts;
	@SerializedName("IsPublic")
	public String isPublic;
	@SerializedName("RecordedOn")
	public String recordedOn;
	@SerializedName("ProcessedFile")
	public String processedFile;
	@SerializedName("DateLong")
	public String dateLong;
	@SerializedName("RecordingID1")
	public String recordingID1;
	@SerializedName("User1UserName")
	public String user1username;
	@SerializedName("UserProfileImage")
	public String UserProfileImage;
	@SerializedName("ProfileImage")
	public String profileImage;
	@SerializedName("UserName")
	public String userName;
	@SerializedName("UserName1")
	public String UserName1;
	@SerializedName("Message")
	public String message;
	@SerializedName("ILike")
	public String ILike;
	@SerializedName("DisplayImage")
	public String displayImage;
	@SerializedName("AVType")
	public String AVType;
	@SerializedName("RecordedOnLong")
	public String RecordedOnLong;

	/**
	 * These three are numeric, so Gson parses them as numbers and a missing key leaves 0.
	 * getHeightVideoPlayer relies on that 0 to choose its fallback height.
	 */
	@SerializedName("IsCommentAllowed")
	public int IsCommentAllowed;
	@SerializedName("VideoHeight")
	public double videoHeight;
	@SerializedName("VideoWidth")
	public double videoWidth;


	@SerializedName("PercentLiked")
	public String percentLiked;
	@SerializedName("IFollowUser1")
	public String IFollowUser1;
	@SerializedName("IFollowUser2")
	public String IFollowUser2;
	@SerializedName("comment")
	public String comment;
	@SerializedName("date")
	public String date;
	@SerializedName("PostedOn")
	public String postedOn;
	@SerializedName("IsSubscibedUser")
	public String isSubscibedUser;
	@SerializedName("IsSubscibedUser1")
	public String isSubscibedUser1;
	@SerializedName("IsSubscibedUser2")
	public String isSubscibedUser2;
	/**
	 * Starts at 0 and is read and written through getIsAdd and setIsAdd.
	 */
	public int isAdd = 0;
	/**
	 * Playback state has no JSON annotation and is changed only through playerStatus, goSeekTo and
	 * setDurationPlayer, or from the same package.
	 */
	int playerStatus = 0;
	int seekPosition = 0;
	int playerDuration = 0;
	/**
	 * Defaults to true until setPortrait changes it.
	 */
	boolean portrait=true;

	public boolean isPortrait() {
		return portrait;
	}

	public void setPortrait(boolean portrait) {
		this.portrait = portrait;
	}

	public int getDurationPlayer() {
		return playerDuration;
	}

	public int getPlayerStatus() {
		return playerStatus;
	}

	public void playerStatus(int playerStatus) {
		this.playerStatus = playerStatus;
	}

	public void goSeekTo(int seekPosition) {
		this.seekPosition = seekPosition;
	}

	public void setDurationPlayer(int duration) {
		playerDuration = duration;
	}

	/**
	 * Shows the time progress only after a positive seek position has been stored. A position of
	 * 0, the initial value, gives GONE.
	 */
	public int getTimeMenuProgressVisibility() {
		if (seekPosition > 0) {
			return View.VISIBLE;
		} else {
			return View.GONE;
		}
	}
	/**
	 * A true hideFollow wins over everything else. Otherwise the button shows only when
	 * IFollowUser1 is "0" and the stored userId is not "0". For example, IFollowUser1 "0" with
	 * userId "57" gives VISIBLE, and the same row with userId "0" gives GONE.
	 */
	public int getFollowVisibility(boolean hideFollow) {
		if (hideFollow) {
			return View.GONE;
		}
		if (IFollowUser1.equalsIgnoreCase("0") && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
			return View.VISIBLE;
		} else {
			return View.GONE;

		}
	}

	/**
	 * A count of "0" or an empty string becomes "", so no label is shown. Otherwise the unit is
	 * appended: "12" becomes "12 views".
	 */
	public String getTotalViews() {
		if (totalViews.equalsIgnoreCase("0") || totalViews.isEmpty()) {
			return "";
		}
		return totalViews + " views";
	}

	/**
	 * The available width is Lib.width minus margin. The height is that width times
	 * videoHeight/videoWidth, capped at 1.33 times the width. With Lib.width 1080 and margin 40, a
	 * 1080x1920 portrait video has ratio 1.78, so it is capped at 1040*1.33 = 1383.2. A 1920x1080
	 * landscape video gives 1040*0.5625 = 585. With no height, the result is 16*margin, here 640.
	 */
	public double getHeightVideoPlayer(double margin) {
		if (videoHeight > 0) {
			double aspectRatio = videoHeight / videoWidth;
			double height;
			if ((Lib.width - margin) * aspectRatio > (Lib.width - margin) * 1.33) {
				height = (Lib.width - margin) * 1.33;
			} else {
				height = (Lib.width - margin) * aspectRatio;
			}
			return height;

		} else {
			return 16 * margin;
		}
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public int getSeekTo() {
		return seekPosition;
	}


}
