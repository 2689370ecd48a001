/*
 * Holds one list row for track display, built either as a full track entry or as a title-only row,
 * with rowType telling consumers which kind it is. Besides track data it carries per-row UI state:
 * a visibility flag and drawable IDs for the play/pause and bookmark icons. Callers change that
 * state through setters. Bookmark visibility comes from the static Lib.isBookmark flag instead, so
 * it is the same for every instance at any moment.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.R;
import com.zensatix.utility.Lib;

public class TempList {
    /**
     * By default every new row has the extra view hidden, the play icon and the unselected
     * favourite icon. These are Android resource and View constants, so replacement values must
     * come from R.drawable or View, not arbitrary ints.
     */
    int visibility = View.GONE, playPauseImage= R.drawable.ic_play_arrow_whites, bookmarkImage = R.drawable.png_favourite_unselected;

    /**
     * Boxed Integers, so the title-only constructor can leave them null. Unboxing them to int on
     * such a row throws NullPointerException.
     */
    public Integer seq, trackID;
    public String title, genres, likeCount, totalVote, artist, percentLiked, userName, filePath, profileImage, albumArt, orignalTrackPath, duration,AVtype;
    int rowType;

    /**
     * Leaves AVtype null. Use the overload with the trailing AVType argument when the row must
     * carry it.
     */
    public TempList(Integer seq, Integer trackID, String title, String genres, String likeCount, String totalVote, String artist,
                    String percentLiked, String userName, String filePath, String profileImage, String albumArt,
                    String orignalTrackPath, String duration, int rowType) {
        this.seq = seq;
        this.trackID = trackID;
        this.title = title;
        this.genres = genres;
        this.likeCount = likeCount;
        this.totalVote = totalVote;
        this.artist = artist;
        this.percentLiked = percentLiked;
        this.userName = userName;
        this.filePath = filePath;
        this.profileImage = profileImage;
        this.albumArt = albumArt;
        this.orignalTrackPath = orignalTrackPath;
        this.duration = duration;
        this.rowType = rowType;
    }

    /**
     * Header-style row. Only title and rowType are set, every track field stays null, and the UI
     * defaults still apply.
     */
    public TempList(String title, int rowType) {
        this.title = title;
        this.rowType = rowType;
    }

    public TempList(Integer seq, Integer trackID, String title, String genres, String likeCount, String totalVote, String artist,
                    String percentLiked, String userName, String filePath, String profileImage, String albumArt,
                    String orignalTrackPath, String duration, int rowType,String AVType) {
        this.seq = seq;
        this.trackID = trackID;
        this.title = title;
        this.genres = genres;
        this.likeCount = likeCount;
        this.totalVote = totalVote;
        this.artist = artist;
        this.percentLiked = percentLiked;
        this.userName = userName;
        this.filePath = filePath;
        this.profileImage = profileImage;
        this.albumArt = albumArt;
        this.orignalTrackPath = orignalTrackPath;
        this.duration = duration;
        this.rowType = rowType;
        this.AVtype = AVType;
    }

    public String getAVtype() {
        return AVtype;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public int getBookmarkImage() {
        return bookmarkImage;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGenres() {
        return genres;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getOrignalTrackPath() {
        return orignalTrackPath;
    }

    public String getPercentLiked() {
        return percentLiked;
    }

    public int getPlayPauseImage() {
        return playPauseImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getRowType() {
        return rowType;
    }

    public Integer getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalVote() {
        return totalVote;
    }

    public Integer getTrackID() {
        return trackID;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored flag, which starts as View.GONE until setVisibility changes it.
     */
    public int getVisibility() {
        return visibility;
    }

    /**
     * Reads the global Lib.isBookmark, not per-row state. While that flag is true every row
     * reports GONE, otherwise VISIBLE, so toggling it affects all rows at once.
     */
    public int getVisibilityBookmark() {
        return Lib.isBookmark?View.GONE:View.VISIBLE;
    }

    public void setAVtype(String AVtype) {
        this.AVtype = AVtype;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBookmarkImage(int bookmarkImage) {
        this.bookmarkImage = bookmarkImage;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setOrignalTrackPath(String orignalTrackPath) {
        this.orignalTrackPath = orignalTrackPath;
    }

    public void setPercentLiked(String percentLiked) {
        this.percentLiked = percentLiked;
    }

    /**
     * Takes a drawable resource ID that this row keeps until it is set again. Other rows are not
     * touched, so each row that needs a reset must be updated separately.
     */
    public void setPlayPauseImage(int playPauseImage) {
        this.playPauseImage = playPauseImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalVote(String totalVote) {
        this.totalVote = totalVote;
    }

    public void setTrackID(Integer trackID) {
        this.trackID = trackID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
