/*
 * Static state for the video being streamed, read and written by any screen: stream type, path,
 * ids, title, seek position, orientation, like flag and cast metadata, plus fixed buffer
 * durations. setDefault resets the per-video fields. It leaves STREAM_TYPE, the three cast fields
 * and IS_FROM_PROFILE as they were.
 */
package com.zensatix.utility;

public class VideoStreamingConstants {

    /**
     * Starts at 0, which matches none of the three stream types 1 to 3 below, and setDefault does
     * not reset it.
     */
    public static int STREAM_TYPE = 0;
    public static int STREAM_TYPE_RECORDING = 1;
    public static int STREAM_TYPE_LESSON = 2;
    public static int STREAM_TYPE_WATCH_INTRO = 3;

    public static String VIDEO_PATH = "";
    public static String VIDEO_ID = "";
    public static String VIDEO_TRACK_ID = "";
    public static String VIDEO_TITLE = "";
    public static int VIDEO_SEEK_TO = 0;
    public static boolean IS_PROTRAIT = true;
    public static boolean STREAM_DONT_DO_ANYTHING = false;
    public static String VIDEO_COMMENT_HASHTAG = "";
    public static String VIDEO_OWNER_ID = "";

    /**
     * The cast fields start as a single space rather than empty, and setDefault never touches
     * them.
     */
    public static String VIDEO_CAST_TITLE = " ";
    public static String VIDEO_CAST_DESCRIPTION = " ";
    public static String VIDEO_CAST_IMAGE = " ";

    /**
     * Held as the string "0", not a boolean, and setDefault restores "0".
     */
    public static String IS_LIKED = "0";

    public static boolean IS_FROM_PROFILE = false;

    public static void setDefault(){
        VIDEO_PATH = "";
        VIDEO_ID = "";
        VIDEO_TRACK_ID = "";
        VIDEO_TITLE = "";
        VIDEO_SEEK_TO = 0;
        IS_PROTRAIT = true;
        STREAM_DONT_DO_ANYTHING = false;
        VIDEO_COMMENT_HASHTAG = "";
        VIDEO_OWNER_ID = "";
        IS_LIKED = "0";
    }

    // Playback buffer durations
    public static final int MIN_BUFFER_DURATION = 3000;
    /**
     * The minimum buffer (3000) equals the resume buffer (3000), while playback may start with
     * only 1500 buffered.
     */
    public static final int MAX_BUFFER_DURATION = 60000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 3000;
}
