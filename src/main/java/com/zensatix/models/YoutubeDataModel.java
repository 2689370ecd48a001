/*
 * Serializable holder of a YouTube video's title, thumbnail, URL, time, width and height, all as
 * strings. It has only getters, so values arrive from outside its methods, for example when a
 * serialized copy is restored.
 */
package com.zensatix.models;

import java.io.Serializable;

/**
 * A YouTube video being posted as a recording; handed on under the extra Constants.ISFROMYOUTUBE.
 */
public class YoutubeDataModel implements Serializable {
    private String title;
    private String thumbnail;
    private String youtubeUrl;
    private String videoTime;
    private String width;
    private String height;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
