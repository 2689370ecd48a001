/*
 * Recording item parsed by Gson, plus four unannotated UI state fields: rowType, visibility, a
 * play/pause drawable and a bookmark drawable, each given a default and changed through setters.
 * Its helpers build the artist label and the private marker visibility from parsed fields. It is
 * Serializable, so the UI state fields travel with the parsed data.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordModel implements Serializable {
    /**
     * Starts at 1 unless changed with setRowType; Gson could still fill it from a JSON key named
     * rowType, as it matches unannotated fields by name.
     */
    int rowType = 1;

    @SerializedName("Title")
    public String title;
    @SerializedName("User1")
    public String user1;
    @SerializedName("User1ID")
    public String user1ID;
    @SerializedName("RowNumber")
    public String rowNumber;
    @SerializedName("User2ID")
    public String user2ID;
    @SerializedName("User2")
    public String user2;
    @SerializedName("SingerType")
    public String singerType;
    @SerializedName("RecordingID")
    public String recordingID;
    @SerializedName("ParentRecordingID")
    public String parentRecordingID;
    @SerializedName("TrackID")
    public String trackID;
    @SerializedName("ProcessedFile")
    public String processedFile;
    @SerializedName("UserProfileImage")
    public String userProfileImage;
    @SerializedName("User2ProfileImage")
    public String user2ProfileImage;
    @SerializedName("IsPublic")
    public String isPublic;
    @SerializedName("RecordedOnShort")
    public String recordedOnShort;
    @SerializedName("RecordedOnLong")
    public String recordedOnLong;
    @SerializedName("Message")
    public String messageNew;
    @SerializedName("TotalComments")
    public String totalComments;
    @SerializedName("ILike")
    public String iLike;
    @SerializedName("LikeCount")
    public String likeCount;
    @SerializedName("Type")
    public String type;
    @SerializedName("TotalViewsString")
    public String totalViewsString;
    @SerializedName("TotalViews")
    public String totalViews;
    @SerializedName("VideoWidth")
    public double videoWidth;
    @SerializedName("VideoHeight")
    public double videoHeight;
    @SerializedName("IFollowUser1")
    public int iFollowUser1;
    @SerializedName("IFollowUser2")
    public int iFollowUser2;
    @SerializedName("AVType")
    public String AVType;
    @SerializedName("TotalGifts")
    public String totalGifts;
    @SerializedName("DisplayImage")
    public String displayImage;

    /**
     * These three start hidden, on the play icon and on the plain bookmark icon until their
     * setters change them.
     */
    int visibility = View.GONE;
    int playPauseImage = R.drawable.ic_play_arrow_whites;
    int bookmarkImage = R.drawable.png_bookmark;

    /**
     * Gives user1 alone when user2 is empty, else both joined, so "x" and "y" give "x + y"; a null
     * user2 throws NullPointerException.
     */
    public String getArtist(){
        if(user2.equalsIgnoreCase("")){
            return user1;
        }else{
            return user1+" + "+user2;
        }
    }

    public int getBookmarkImage() {
        return bookmarkImage;
    }

    public int getPlayPauseImage() {
        return playPauseImage;
    }

    /**
     * Only an isPublic of "1" hides the private marker; any other value shows it, and a null
     * isPublic throws NullPointerException.
     */
    public int getPrivateVisibility(){
        return isPublic.equalsIgnoreCase("1") ? View.GONE : View.VISIBLE;
    }

    public int getRowType() {
        return rowType;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setBookmarkImage(int bookmarkImage) {
        this.bookmarkImage = bookmarkImage;
    }

    public void setPlayPauseImage(int playPauseImage) {
        this.playPauseImage = playPauseImage;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
