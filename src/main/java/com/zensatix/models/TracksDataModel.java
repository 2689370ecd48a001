/*
 * Gson target for a track list entry that also carries per-row UI state. The unannotated fields
 * hold a visibility flag and drawable IDs for the play/pause and bookmark icons, starting from the
 * defaults below. Seq and trackID are Integers and the rest are strings. Helper methods build the
 * like-percentage label and its visibility from the string fields.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.R;
import com.zensatix.utility.Lib;
import com.google.gson.annotations.SerializedName;

public class TracksDataModel {
    @SerializedName("OrignalTrackPath")
    public String orignalTrackPath;
    @SerializedName("Duration")
    public String duration;
    @SerializedName("Seq")
    public Integer seq;
    @SerializedName("FilePath")
    public String filePath;
    @SerializedName("TrackID")
    public Integer trackID;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("Artist")
    public String artist;
    @SerializedName("LikeCount")
    public String likeCount;
    @SerializedName("Genres")
    public String genres;
    @SerializedName("AlbumArt")
    public String albumArt;
    @SerializedName("PercentLiked")
    public String percentLiked;
    @SerializedName("TotalVote")
    public String totalVote;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("Title")
    public String title;
    @SerializedName("AVType")
    public String avType;

    int visibility = View.GONE, playPauseImage= R.drawable.ic_play_arrow_whites, bookmarkImage = R.drawable.png_favourite_unselected;

    public int getBookmarkImage() {
        return bookmarkImage;
    }

    /**
     * Builds the label from percentLiked and an optional likeCount. For example, "80" and "12"
     * give "80 % (12)", and a null likeCount gives "80 %". A null percentLiked prints as "null %".
     */
    public String getLikePercentCount(){
        String likeCountPerct = percentLiked+" %";
        if (likeCount != null){
            return likeCountPerct+" ("+likeCount+")";
        }else{
            return likeCountPerct;
        }
    }

    /**
     * Parses percentLiked as an int: "0" gives GONE and "80" gives VISIBLE. A null or non-integer
     * value such as "12.5" throws NumberFormatException, so the field must hold whole-number text.
     */
    public int getLikePercentCountVisibility(){
        if (Integer.parseInt(percentLiked) > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public int getPlayPauseImage() {
        return playPauseImage;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Follows the global Lib.isBookmark: true hides the bookmark on every row at once.
     */
    public int getVisibilityBookmark() {
        return Lib.isBookmark?View.GONE:View.VISIBLE;
    }

    public void setBookmarkImage(int bookmarkImage) {
        this.bookmarkImage = bookmarkImage;
    }

    public void setPlayPauseImage(int playPauseImage) {
        this.playPauseImage = playPauseImage;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
