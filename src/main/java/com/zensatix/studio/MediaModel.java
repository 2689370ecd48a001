/*
 * Holds one row of a media list, and the constructor used fixes its kind: a section title, an item
 * with URL, name and display text, a local video with URI, thumbnail and dimensions, a bare
 * selectable path, or an audio track. The rowType field records which kind was built so code
 * reading the rows can tell them apart. Every other field stays at its default unless that
 * constructor or a setter fills it. getDuration reads the stored length as a whole number and
 * formats it through Lib.
 */
package com.zensatix.studio;

import android.net.Uri;

import com.zensatix.R;
import com.zensatix.utility.Lib;

public class MediaModel {

    /**
     * Each constructor sets this: 0 section title, 1 URL/name/display item, 2 video, 3 path with
     * selection flag, 4 audio track; setRowType can overwrite it.
     */
    int rowType;
    String sectionTitle;
    String strThumb;
    Uri uri;
    String strPath;
    String length;
    String name;
    boolean selected;
    int playPauseImage;
    int videoWidth, videoHeight;
    String mediaDisplay,mediaUrl,mediaName;

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int video_height) {
        this.videoHeight = video_height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int video_width) {
        this.videoWidth = video_width;
    }

    /**
     * videoHeight comes before videoWidth in this parameter list, so callers pass height first.
     */
    public MediaModel(String str_path, Uri uri, String str_thumb, String length, String name,boolean selected,int videoHeight,int videoWidth) {
        this.strPath = str_path;
        this.uri = uri;
        this.strThumb = str_thumb;
        this.length = length;
        this.selected = selected;
        this.name = name;
        rowType = 2;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }

    public MediaModel(String str_path, String name, boolean selected,String length) {
        this.strPath = str_path;
        this.name = name;
        this.length = length;
        this.selected = selected;
        rowType = 4;
        // Audio rows start with the audio-track drawable as their play/pause image; other kinds
        // leave it 0 until setPlayPauseImage.
        playPauseImage=R.drawable.png_audio_track;
    }

    public MediaModel(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        rowType = 0;
    }

    public MediaModel(String str_path, boolean selected) {

        this.strPath = str_path;
        this.selected = selected;

        rowType = 3;
    }

    public MediaModel(String mediaUrl, String mediaName, String mediaDisplay){
        this.mediaUrl=mediaUrl;
        this.mediaName=mediaName;
        this.mediaDisplay=mediaDisplay;

        rowType = 1;
    }

    public int getPlayPauseImage() {
        return playPauseImage;
    }

    public void setPlayPauseImage(int playPauseImage) {
        this.playPauseImage = playPauseImage;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getStr_thumb() {
        return strThumb;
    }

    public Uri getUri() {
        return uri;
    }

    public String getStr_path() {
        return strPath;
    }

    public boolean isBoolean_selected() {
        return selected;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.selected = boolean_selected;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setStr_thumb(String str_thumb) {
        this.strThumb = str_thumb;
    }

    public void setStr_path(String str_path) {
        this.strPath = str_path;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-numeric length. Rows from the
     * section, path and URL constructors never set length, so they throw here unless setLength was
     * called.
     */
    public String getDuration()
    {
        return Lib.getStringLength(Integer.parseInt(getLength()));
    }

    public String getMediaDisplay() {
        return mediaDisplay;
    }

    public void setMediaDisplay(String mediaDisplay) {
        this.mediaDisplay = mediaDisplay;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

}
