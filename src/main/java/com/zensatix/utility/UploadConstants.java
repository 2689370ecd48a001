/*
 * Static state for one upload in flight: copies of the recording's metadata, its percentage,
 * string keys for background task data, status and retry count, and numeric status codes, upload
 * types and per-phase progress caps. setDefault resets the per-upload metadata and the percentage.
 * It leaves RECORDED_TITLE, width and height, RECORDED_SAVE_TO_ALBUM, IS_LESSON,
 * IS_GETTING_FILE_FROM_LOCAL and RECORDED_VIDEO_ROTATION_DEGREE untouched, so those keep their
 * last values across uploads.
 */
package com.zensatix.utility;

public class UploadConstants {

    public static int UPLOAD_PERCENTAGE = 0;
    /**
     * A fixed dotted key string, not per-upload data, so setDefault leaves it alone; the status
     * and retry-count keys below follow the same pattern.
     */
    public static String BACKGROUND_TASK_DATA = "processing.upload.task.data";

    public static String RECORDED_TITLE = "";
    public static String RECORDED_FILE_NAME = "";
    public static String FILE_NAME = "";
    public static String RECORDED_MESSAGE = "";
    public static String RECORDED_IS_PUBLIC = "";
    public static String RECORDED_SELECTED_TYPE_ID = "";
    /**
     * Starts at 999, the same value RecordingConstants uses for its rotation, and setDefault does
     * not reset it.
     */
    public static int RECORDED_VIDEO_ROTATION_DEGREE = 999;
    public static String RECORDING_ID = "";
    public static int RECORDED_FILE_WIDTH = 0;
    public static int RECORDED_FILE_HEIGHT = 0;
    public static int RECORDED_FILE_LENGTH = 0;
    public static String RECORDED_FILE_THUMB = "";
    public static String RECORDED_SAVE_TO_ALBUM = "";
    public static boolean IS_PROTRAIT = true;
    public static boolean IS_LESSON = false;

    /**
     * Non-final status codes, each distinct: 0 default, 1 to 4 processing, 5, 7 and 8 uploading,
     * with 6 unused. They overlap numerically with the final stage codes further down, for example
     * 1 is both PROCESSING_STARTED and STARTED_PROCESSING. A status therefore has to be compared
     * against the set it came from.
     */
    public static int DEFAULT_STATUS = 0;
    public static int UPLOADING_STARTED = 5;
    public static int UPLOADING_COMPLETED = 8;
    public static int UPLOADING_STUCKED = 7;
    public static int PROCESSING_STARTED = 1;
    public static int PROCESSING_IN_PROGRESS = 2;
    public static int PROCESSING_STUCKED = 3;
    public static int PROCESSING_COMPLETED = 4;

    public static String BACKGROUND_TASK_STATUS = "processing.upload.task.status";
    public static String BACKGROUND_TASK_RETRY_COUNT = "processing.upload.task.retrycount";
    /**
     * A value rather than a key, marking that no background task is recorded.
     */
    public static String BACKGROUND_NO_TASK = "no_background_task";

    public static String RECORDING_TYPE = "";
    public static String RECORDING_AV_TYPE = "V";
    public static String RECORDING_MY_PART = "";
    public static String RECORDING_COLOR_EFFECT = "";
    public static String RECORDING_VOLUME_1 = "";
    public static String RECORDING_VOLUME_2 = "";

    public static boolean IS_BACKGROUND_VIDEO = false;
    public static boolean IS_GETTING_FILE_FROM_LOCAL = false;
    public static String TRACK_ID = "";

    /**
     * Clears the per-upload fields and sets UPLOAD_PERCENTAGE back to 0. RECORDING_AV_TYPE returns
     * to "V", matching its declared start.
     */
    public static void setDefault(){
        RECORDED_FILE_NAME = "";
        FILE_NAME = "";
        RECORDING_ID = "";
        TRACK_ID = "";
        IS_BACKGROUND_VIDEO = false;
        IS_PROTRAIT = true;
        RECORDED_FILE_LENGTH =0;
        RECORDING_COLOR_EFFECT = "";
        RECORDING_VOLUME_1 = "";
        RECORDING_VOLUME_2 = "";
        RECORDED_FILE_THUMB = "";
        RECORDING_TYPE  = "";
        RECORDING_AV_TYPE = "V";
        RECORDING_MY_PART = "";
        RECORDED_MESSAGE = "";
        RECORDED_IS_PUBLIC = "";
        RECORDED_SELECTED_TYPE_ID = "";
        UPLOAD_PERCENTAGE = 0;
    }

    /**
     * Final stage codes 1 to 12, each distinct, grouped in threes as started, stuck and completed.
     * The groups are processing 1 to 3, video 4 to 6, image 7 to 9 and server 10 to 12, though
     * they are declared out of numeric order.
     */
    public static final int STARTED_PROCESSING = 1;
    public static final int STARTED_FCM_VIDEO = 4;
    public static final int STUCKED_FCM_VIDEO = 5;
    public static final int COMPLETED_FCM_VIDEO = 6;

    public static final int STARTED_SERVER = 10;
    public static final int STUCKED_SERVER = 11;
    public static final int COMPLETED_SERVER = 12;

    public static final int STARTED_FCM_IMAGE = 7;
    public static final int STUCKED_FCM_IMAGE = 8;
    public static final int COMPLETED_FCM_IMAGE = 9;
    public static final int STUCKED_PROCESSING = 2;
    public static final int COMPLETED_PROCESSING = 3;



    /**
     * Upload kinds numbered 1 to 6, each distinct.
     */
    public static final int UPLOAD_TYPE_TRACK_AUDIO = 1;
    public static final int UPLOAD_TYPE_TRACK_VIDEO = 2;
    public static final int UPLOAD_TYPE_ADD_LESSON = 3;
    public static final int UPLOAD_TYPE_UPDATE_LESSON = 4;
    public static final int UPLOAD_TYPE_ADD_UPDATE_GURU_INTRO_VIDEO = 5;
    public static final int UPLOAD_TYPE_UPDATE_RECORDING = 6;


    /**
     * Caps on progress values for the shrinking phase of each flow; for example an intro video's
     * shrink phase is capped at 40 while its cloud upload below is capped at 50.
     */
    public static final int SHRINK_INTRO_VIDEO_PROGRESS_MAX_VALUE = 40;
    public static final int SHRINK_ADD_TRACK_VIDEO_PROGRESS_MAX_VALUE = 30;
    public static final int SHRINK_ADD_LESSON_PROGRESS_MAX_VALUE = 30;


    /**
     * Caps on progress values for the cloud-upload phase of each flow, from 20 for lesson and
     * track-video images up to 90 for updating a lesson image.
     */
    public static final int UPLOAD_UPDATE_LESSON_IMAGE_TO_CLOUD_PROGRESS_MAX_VALUE = 90;
    public static final int UPLOAD_ADD_LESSON_TO_CLOUD_PROGRESS_MAX_VALUE = 40;
    public static final int UPLOAD_ADD_TRACK_VIDEO_TO_CLOUD_PROGRESS_MAX_VALUE = 40;
    public static final int UPLOAD_ADD_TRACK_AUDIO_TO_CLOUD_PROGRESS_MAX_VALUE = 60;
    public static final int UPLOAD_ADD_TRACK_AUDIO_IMAGE_TO_CLOUD_PROGRESS_MAX_VALUE = 30;
    public static final int UPLOAD_ADD_LESSON_IMAGE_TO_CLOUD_PROGRESS_MAX_VALUE = 20;
    public static final int UPLOAD_ADD_TRACK__VIDEO_IMAGE_TO_CLOUD_PROGRESS_MAX_VALUE = 20;
    public static final int UPLOAD_INTRO_VIDEO_TO_CLOUD_PROGRESS_MAX_VALUE = 50;
}
