/*
 * Mutable static fields holding one recording session's state for any screen to read or write:
 * folder paths, file names and ids, metadata for the recorded clip, and solo, duet and part tags.
 * Because everything is static, a value written by one screen stays visible to all others until
 * setDefaultRecordingData resets it. That reset restores most fields to their starting values. It
 * leaves RECORDED_FILE_URI, THUMBNAIL_LIST, RECORDED_FILE_NAME_IMAGE_TIME and TRIM_LOCAL_FILE as
 * they are.
 */
package com.zensatix.utility;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.LongSparseArray;

import java.util.ArrayList;

public class RecordingConstants {

    /**
     * Built once when the class loads, from the external storage directory plus a fixed subfolder,
     * and never changed by the reset.
     */
    public static String FOLDER_PATH_DOWNLOADS = Environment.getExternalStorageDirectory() + "/ZENSATIX/Downloads";

    public static String FOLDER_PATH_DOWNLOADS_LESSON = Environment.getExternalStorageDirectory() + "/ZENSATIX/Downloads/.Lesson";
    public static String FOLDER_PATH_MY_RECORDING = Environment.getExternalStorageDirectory() + "/ZENSATIX/Recordings";

    public static String FILE_NAME = "";
    public static String FILE_PATH_TO_BE_DOWNLOADED = "";
    public static String FILE_DOWNLOADED_TITLE = "";
    public static String TRACK_ID = "";
    public static String RECORDING_ID = "";


    public static String RECORDED_FILE_NAME = "";
    public static Uri RECORDED_FILE_URI = null;
    public static String RECORDED_FILE_THUMB = "";
    public static String RECORDED_MESSAGE = "";
    public static String RECORDED_TITLE = "";
    public static String RECORDED_IS_PUBLIC = "";
    public static String RECORDED_SELECTED_TYPE_ID = "";
    public static int RECORDED_FILE_LENGTH = 0;
    public static int RECORDED_FILE_ROTATE = 0;
    public static String RECORDING_TYPE = "";
    /**
     * Fixed one-letter and one-digit tags, final unlike the session fields around them.
     */
    public final static String TAG_SOLO = "S";

    public final static String TAG_DUET = "D";

    public final static String TAG_PART_ONE = "1";
    public final static String TAG_PART_TWO = "2";

    public final static String TAG_MINE = "0";
    /**
     * Defaults to "V", and the reset restores "V" rather than an empty string.
     */
    public static String RECORDING_AV_TYPE = "V";
    public static String RECORDING_MY_PART = "";
    public static String RECORDING_COLOR_EFFECT = "";
    public static String RECORDING_VOLUME_1 = "";
    public static String RECORDING_VOLUME_2 = "";

    public static ArrayList<String> IMAGES_PATH_LIST = new ArrayList<String>();
    /**
     * Keyed by long values; the reset below does not empty it.
     */
    public static LongSparseArray<Bitmap> THUMBNAIL_LIST = new LongSparseArray<Bitmap>();
    public static String RECORDED_FILE_NAME_IMAGE_TIME = "";
    public static boolean IS_PROTRAIT = true;

    public static boolean TRIM_LOCAL_FILE = false;

    public static boolean IS_BACKGROUND_VIDEO = false;
    public static boolean IS_LOCAL = false;

    /**
     * Starts at 1.5 and is reset to 1.5.
     */
    public static double VIDEO_DIMENSION_RATIO = 1.5;

    /**
     * The reset restores the same starting value, 999, which
     * UploadConstants.RECORDED_VIDEO_ROTATION_DEGREE also starts at.
     */
    public static int VIDEO_ROTATION_DEGREE = 999;

    public static void setDefaultRecordingData() {

        FILE_NAME = "";
        FILE_PATH_TO_BE_DOWNLOADED = "";
        FILE_DOWNLOADED_TITLE = "";
        TRACK_ID = "";
        RECORDING_ID = "";
        RECORDED_FILE_NAME = "";
        RECORDED_FILE_THUMB = "";
        RECORDED_MESSAGE = "";
        RECORDED_IS_PUBLIC = "";
        RECORDED_SELECTED_TYPE_ID = "";
        RECORDED_FILE_LENGTH = 0;
        RECORDED_FILE_ROTATE = 0;
        RECORDING_TYPE = "";
        RECORDING_AV_TYPE = "V";
        RECORDING_MY_PART = "";
        IS_LOCAL = false;
        VIDEO_DIMENSION_RATIO = 1.5;

        new LongSparseArray<>();
        RECORDED_TITLE = "";
        RECORDING_COLOR_EFFECT = "";
        RECORDING_VOLUME_1 = "";
        RECORDING_VOLUME_2 = "";
        // Clears the shared list in place, so any code holding a reference to it sees the empty
        // list.
        IMAGES_PATH_LIST.clear();
        IS_PROTRAIT = true;
        IS_BACKGROUND_VIDEO = false;
        VIDEO_ROTATION_DEGREE = 999;
    }

}
