/*
 * Plain holder for one tile of an explore row, built in code and grouped by ExploreCustomModel's
 * row type 2 constructor. It keeps display strings for title, views, likes, gifts and a user name,
 * plus image, recording id and processed file references. Video height and width are doubles, so a
 * ratio computed from them keeps its fraction: 720 / 1280 gives 0.5625, where int division would
 * give 0.
 */
package com.zensatix.models;

public class ExploreCustomItemModel {

	/**
	 * All counts here are Strings, so any arithmetic on views, likes or gifts needs parsing first.
	 */
	String title, totalViewString, totalViews, likeCount, totalGifts, user1;
	String displayImage, recordingID, processedFile;
	double videoHeight,videoWidth;

	/**
	 * Takes totalViews before totalViewString, the reverse of the field order, and height before
	 * width. The nine leading parameters are all Strings, so a swap compiles and only shows up as
	 * wrong labels or links.
	 */
	public ExploreCustomItemModel(String title, String totalViews, String totalViewString, String likeCount, String totalGifts, String user1, String displayImage, String recordingID, String processedFile, double videoHeight, double videoWidth) {
		this.title = title;
		this.totalViewString = totalViewString;
		this.totalViews = totalViews;
		this.likeCount = likeCount;
		this.totalGifts = totalGifts;
		this.user1 = user1;
		this.displayImage = displayImage;
		this.recordingID = recordingID;
		this.processedFile = processedFile;
		this.videoHeight = videoHeight;
		this.videoWidth = videoWidth;

	}

	public String getDisplayImage() {
		return displayImage;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getProcessedFile() {
		return processedFile;
	}

	public String getRecordingID() {
		return recordingID;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalGifts() {
		return totalGifts;
	}

	public String getTotalViewString() {
		return totalViewString;
	}

	public String getTotalViews() {
		return totalViews;
	}

	public String getUser1() {
		return user1;
	}

	public void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setProcessedFile(String processedFile) {
		this.processedFile = processedFile;
	}

	public void setRecordingID(String recordingID) {
		this.recordingID = recordingID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalGifts(String totalGifts) {
		this.totalGifts = totalGifts;
	}

	public void setTotalViewString(String totalViewString) {
		this.totalViewString = totalViewString;
	}

	public void setTotalViews(String totalViews) {
		this.totalViews = totalViews;
	}

	public void setUser1(String user1) {
		this.user1 = user1;
	}

	public double getVideoHeight() {
		return videoHeight;
	}

	public double getVideoWidth() {
		return videoWidth;
	}

	public void setVideoHeight(double videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void setVideoWidth(double videoWidth) {
		this.videoWidth = videoWidth;
	}
}
