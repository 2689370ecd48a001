/*
 * Plain holder describing a downloaded lesson video: unique and lesson ids, file and user names,
 * title, thumbnail, creation time, difficulty name and id, description, and duration. It has no
 * Gson keys, so values come through the eleven-argument constructor and can be changed through the
 * matching getters and setters. Duration is the only numeric field; everything else, including the
 * difficulty id, is a String.
 */
package com.zensatix.models;

public class DownloadedVideoModel {
	
	/**
	 * Nothing here checks uniqueId or lessonId for null or uniqueness.
	 */
	String uniqueId;
	String lessonId;
	String videoName;
	String userName;
	String videoTitle;
	String videoCreatedOn;
	String videoThumbNail;
	String difficultyLevel;
	String difficultyLevelID;
	String description;
	int duration;
	
	/**
	 * Parameters take videoThumbNail before videoCreatedOn, the reverse of the field declarations,
	 * and description before duration. All but the last are Strings, so a swapped argument
	 * compiles and only shows up later as a wrong title, image or date.
	 */
	public DownloadedVideoModel(String uniqueId, String lessonId,
			String videoName, String userName, String videoTitle,
			String videoThumbNail, String videoCreatedOn,
			String difficultyLevel, String difficultyLevelID, String description,
			int duration) {
		super();
		this.uniqueId = uniqueId;
		this.lessonId = lessonId;
		this.videoName = videoName;
		this.userName = userName;
		this.videoTitle = videoTitle;
		this.videoThumbNail = videoThumbNail;
		this.videoCreatedOn = videoCreatedOn;
		this.difficultyLevel = difficultyLevel;
		this.difficultyLevelID = difficultyLevelID;
		this.duration = duration;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getDifficultyLevel() {
		return difficultyLevel;
	}

	public String getDifficultyLevelID() {
		return difficultyLevelID;
	}

	public int getDuration() {
		return duration;
	}


	public String getLessonId() {
		return lessonId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVideoCreatedOn() {
		return videoCreatedOn;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoThumbNail() {
		return videoThumbNail;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDifficultyLevel(String difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public void setDifficultyLevelID(String difficultyLevelID) {
		this.difficultyLevelID = difficultyLevelID;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}


	
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVideoCreatedOn(String videoCreatedOn) {
		this.videoCreatedOn = videoCreatedOn;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoThumbNail(String videoThumbNail) {
		this.videoThumbNail = videoThumbNail;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	
	
	
	
}
