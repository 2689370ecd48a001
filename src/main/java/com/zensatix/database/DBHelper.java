/*
 * Stores the app's local data in one SQLite file: recent search terms, two lists of downloaded
 * videos, a row of ad counts with a date and time, rate-and-review prompt state, event-filter
 * choices and daily-reward status. onCreate runs the table scripts, and onUpgrade runs them again;
 * because each script uses IF NOT EXISTS, only tables that are absent get created. Fetch methods
 * return a raw cursor over a whole table, and write methods bind their values through
 * placeholders. Some writes choose between insert and update themselves: ad counts by whether the
 * table has any row, and event filters by event id. The rate-and-review methods leave that choice
 * to the caller, and daily rewards can only be updated here.
 */
package com.zensatix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zensatix.utility.Lib;

/**
 * Owns the zensatix_01.db file, the SQL that creates its tables, and the reads and writes on them.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper opens this file in the app's database directory, so renaming it makes the
     * app start with a new, empty database built by onCreate; the old data is not moved.
     */
    public static final String DATABASE_NAME = "zensatix_01.db";

    /**
     * Each table uses this as its integer autoincrement primary key, so ids only grow and are not
     * reused; the update methods find their row by this id.
     */
    public static final String UNIQUE_ID = "_uniq_id";

    public static final String TABLE_RECENT_SEARCH = "_search_text_table";
    public static final String SEARCH_TEXT = "_search_text";

    public static final String TABLE_DOWNLOAD_VIDEO = "_download_video_table";

    public static final String TABLE_DOWNLOAD_GURUS_LESSON = "_download_gurus_lesson_table";
    public static final String VIDEO_TITLE = "_video_title";
    public static final String VIDEO_THUMBNAIL = "_video_thumbnail";
    public static final String VIDEO_NAME = "_video_name";
    public static final String VIDEO_CREATED_ON = "_video_created_on";
    public static final String USER_NAME = "_user_name";
    public static final String DIFFICULTY_LEVEL = "_difficulty_Level";
    public static final String LESSON_ID = "_lesson_id";
    public static final String DIFFICULTY_LEVEL_ID = "_difficulty_Level_id";
    public static final String DURATION = "_duration";
    public static final String DESCRIPTION = "_description";

    public static final String TABLE_ADS_DATE_TIME = "_date_time_table";
    /**
     * Two tables use this column: the ad-count table and the rate-and-review table, which keeps a
     * time in milliseconds here as text.
     */
    public static final String DATE = "_date";
    public static final String TIME = "_time";
    public static final String ADMOB_REWARDED_COUNT = "_admob_rewarded_count";
    public static final String ADMOB_INTERSTITIAL_COUNT = "_admob_interstitial_count";
    public static final String FACEBOOK_REWARDED_COUNT = "_facebook_rewarded_count";
    public static final String FACEBOOK_INTERSTITIAL_COUNT = "_facebook_interstitial_count";

    public static final String TABLE_RATE_AND_REVIEW = "_rate_review_table";
    public static final String DO_NOT_SHOW = "do_not_show";

    public static final String TABLE_EVENT_FILTER = "_event_filter_table";
    public static final String IS_SELECTED = "is_selected";
    public static final String EVENT_NAME = "event_name";
    public static final String INCLUDE_PAST_EVENT = "include_past_event";
    public static final String EVENT_ID = "event_id";

    public static final String TABLE_DAILY_REWARDS = "_daily_rewards_table";
    public static final String REWARD_DATE = "rewards_date";
    public static final String LAST_OPEN_DATE = "last_open_date";
    public static final String REWARD_DAY = "rewards_time";
    public static final String REWARD_STATUS = "reward_status";
    public static final String REWARDED_COIN = "rewarded_coin";
    public static final String NEXT_REWARDED = "next_rewarded";


    public DBHelper(Context context) {
        // Version 1; raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
    }

 /* this is used when create the database file for the first time
  */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No table refers to another, so the order has no effect, and IF NOT EXISTS lets this run
        // again without touching existing tables or their rows.
        sqLiteDatabase.execSQL(SCRIPT_TABLE_SEARCH);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_DOWNLOAD_VIDEO);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_DOWNLOAD_GURUS_LESSON);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_ADS_DATE_TIME);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_RATE_AND_REVIEW);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_EVENT_FILTER);
        sqLiteDatabase.execSQL(SCRIPT_TABLE_DAILY_REWARDS);
    }


    //Change version
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Running the scripts again only adds tables that are absent; an existing table keeps its
        // rows but gains no column, so editing a script does not change tables already on a
        // device.
        onCreate(sqLiteDatabase);
    }

    public Cursor fetchSearchTextFromTABLE_RECENT_SEARCH() {
        SQLiteDatabase db = this.getReadableDatabase();

        // DISTINCT returns each search text once, newest id first; the caller owns the cursor and
        // must close it, while the database stays open and belongs to this helper.
        return db.rawQuery("SELECT DISTINCT " + SEARCH_TEXT + " from " + TABLE_RECENT_SEARCH + " ORDER BY " + UNIQUE_ID + " DESC", null);
    }

    public Cursor fetchDownloadedInfoFrom_DOWNLOADE_VIDEO() {
        SQLiteDatabase db = this.getReadableDatabase();

        // SELECT * returns columns in script order, so callers should look columns up by name
        // rather than by position.
        return db.rawQuery("SELECT * FROM " + TABLE_DOWNLOAD_VIDEO, null);

    }


    //*************************************Download Gurus Lesson************************************************************
    public Cursor fetchDownloadedGurusLessonInfoFrom_TABLE_DOWNLOAD_GURUS_LESSON() {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery("SELECT * FROM " + TABLE_DOWNLOAD_GURUS_LESSON, null);

    }

    /**
     * Each null argument becomes an empty string before binding, so every column in the new row
     * holds text; a null description, for example, is stored as "".
     */
    public void insertDownloadedGurusLessonInfoIntoDatabase(String thumnail, String video_title, String created_on, String user_name, String video_name, String lessonId, String mDifficultyLevel, String mDifficultyLevelId, String duration, String description) {
        if (thumnail == null)
            thumnail = "";
        if (video_title == null)
            video_title = "";
        if (created_on == null)
            created_on = "";
        if (user_name == null)
            user_name = "";
        if (video_name == null)
            video_name = "";
        if (lessonId == null)
            lessonId = "";
        if (mDifficultyLevel == null)
            mDifficultyLevel = "";
        if (mDifficultyLevelId == null)
            mDifficultyLevelId = "";
        if (duration == null)
            duration = "";
        if (description == null)
            description = "";

        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("download info before", " lessonId " + lessonId);
        try {
            // The array follows the column list, not the parameter list, so video_name goes third
            // here although it is the fifth parameter.
            db.execSQL(" INSERT INTO " + TABLE_DOWNLOAD_GURUS_LESSON + " ( " + VIDEO_THUMBNAIL + "," + VIDEO_TITLE + "," + VIDEO_NAME + "," + VIDEO_CREATED_ON + "," + USER_NAME + "," + LESSON_ID + "," + DIFFICULTY_LEVEL + "," + DIFFICULTY_LEVEL_ID + "," + DURATION + "," + DESCRIPTION + ")" + " VALUES ( ?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{thumnail, video_title, video_name, created_on, user_name, lessonId, mDifficultyLevel, mDifficultyLevelId, duration, description});
        } catch (Exception e) {
            // A failed insert is only logged; the caller gets no exception and no return value
            // telling it the row was not written.
            Lib.logError(e);
        }
        Log.e("download info after", " lessonId " + lessonId);

    }


    //*************************************Download Gurus Lesson End************************************************************


    public void insertDownloadedInfoIntoDatabase(String thumnail, String video_title, String created_on, String user_name, String video_name, String lessonId, String mDifficultyLevel, String mDifficultyLevelId) {

        // This method does not replace nulls and does not catch exceptions, so an SQLException
        // from execSQL reaches the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("download info before", " lessonId " + lessonId);
        db.execSQL(" INSERT INTO " + TABLE_DOWNLOAD_VIDEO + " ( " + VIDEO_THUMBNAIL + "," + VIDEO_TITLE + "," + VIDEO_NAME + "," + VIDEO_CREATED_ON + "," + USER_NAME + "," + LESSON_ID + "," + DIFFICULTY_LEVEL + "," + DIFFICULTY_LEVEL_ID + ")" + " VALUES ( ?,?,?,?,?,?,?,?)",
                new Object[]{thumnail, video_title, video_name, created_on, user_name, lessonId, mDifficultyLevel, mDifficultyLevelId});
        Log.e("download info after", " lessonId " + lessonId);

    }

    public void insertSearchTextIntoDatabase(String album) {
        SQLiteDatabase db = this.getWritableDatabase();

        System.out.println("album into databases " + album);
        // Each call adds a new row even when the text is already stored; repeats are removed only
        // when read, by the DISTINCT query.
        db.execSQL(" INSERT INTO " + TABLE_RECENT_SEARCH + " ( " + SEARCH_TEXT + ")" + " VALUES ( ?)", new Object[]{album});
        System.out.println("album into databases after " + album);

    }


    public Cursor fetchTimeAndDateFromTABLE_TIME_AND_DATE() {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery("SELECT * FROM " + TABLE_ADS_DATE_TIME, null);
    }

    public void updateRewardedCount(int uniqueId, String mDate, String timeInMiliSec, String mAdmobRewardedCount, String mAdmobInterstitialCount, String mFacebookRewardedCount, String mFacebookInterstitialCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The check looks for any row in the table, not for a row with uniqueId, and the cursor is
        // closed before the write.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ADS_DATE_TIME, null);
        boolean hasRows = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }

        // With an empty table, the insert creates the first row, which gets _uniq_id 1, and later
        // calls that pass 1 update it. If rows exist but none has uniqueId, the UPDATE matches no
        // row and nothing is written.
        if(hasRows) {
            db.execSQL("UPDATE " + TABLE_ADS_DATE_TIME + " SET " + DATE + " = ?, " + TIME + " = ?," + ADMOB_REWARDED_COUNT + " = ?," + ADMOB_INTERSTITIAL_COUNT + " = ?," + FACEBOOK_REWARDED_COUNT + " = ?," + FACEBOOK_INTERSTITIAL_COUNT + " = ? WHERE " + UNIQUE_ID + " = " + uniqueId,
                    new Object[]{mDate, timeInMiliSec, mAdmobRewardedCount, mAdmobInterstitialCount, mFacebookRewardedCount, mFacebookInterstitialCount});
        } else {
            db.execSQL(" INSERT INTO " + TABLE_ADS_DATE_TIME + " ( " + DATE + "," + TIME + "," + ADMOB_REWARDED_COUNT + "," + ADMOB_INTERSTITIAL_COUNT + "," + FACEBOOK_REWARDED_COUNT + "," + FACEBOOK_INTERSTITIAL_COUNT + ")" + " VALUES ( ?,?,?,?,?,?)",
                    new Object[]{mDate, timeInMiliSec, mAdmobRewardedCount, mAdmobInterstitialCount, mFacebookRewardedCount, mFacebookInterstitialCount});
        }


    }

    public Cursor fetchValueFrom_TABLE_RATE_AND_REVIEW() {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery("SELECT * FROM " + TABLE_RATE_AND_REVIEW, null);
    }

    public void insertRateAndReviewDateIntoDatabase(String current_time_in_mile_sec, String do_not_show) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("ReviewTime before", " " + current_time_in_mile_sec);
        // Each call adds a row, and the fetch method returns all rows, so callers use the update
        // method once a row exists.
        db.execSQL(" INSERT INTO " + TABLE_RATE_AND_REVIEW + " ( " + DATE + "," + DO_NOT_SHOW + ")" + " VALUES ( ?,?)", new Object[]{current_time_in_mile_sec, do_not_show});
        Log.e("ReviewTime After", " " + current_time_in_mile_sec);

    }

    public void updateRateAndReviewDateIntoDatabase(int uniqueId, String current_time_in_mile_sec, String do_not_show) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("ReviewTime before", " " + current_time_in_mile_sec);
        // Both the time and the do-not-show flag are replaced in the row with uniqueId; if no row
        // has that id, nothing changes.
        db.execSQL("UPDATE " + TABLE_RATE_AND_REVIEW + " SET " + DATE + " = ?," + DO_NOT_SHOW + " = ? WHERE " + UNIQUE_ID + " = " + uniqueId,
                new Object[]{current_time_in_mile_sec, do_not_show});
        Log.e("ReviewTime After", " " + current_time_in_mile_sec);

    }

    public Cursor fetchEventTypesStatusFromDB() {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery("SELECT * FROM " + TABLE_EVENT_FILTER, null);

    }

    public void insertEventsIdsIntoDatabase(String eventId, String eventName, String isSelect, String includePastEvent) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("eventId before", " " + eventId);
        // This check decides between insert and update, so each event id gets one row no matter
        // how often its selection is saved.
        if (checkEventIdExist(eventId)) {

            // Only the selection flag changes; the event name and include-past flag keep the
            // values from the first insert.
            db.execSQL(" UPDATE " + TABLE_EVENT_FILTER + " SET " + IS_SELECTED + " = ? WHERE " + EVENT_ID + " = ?", new Object[]{isSelect, eventId});
        } else {
            db.execSQL(" INSERT INTO " + TABLE_EVENT_FILTER + " ( " + EVENT_ID + "," + EVENT_NAME + "," + IS_SELECTED + "," + INCLUDE_PAST_EVENT + ")" + " VALUES ( ?,?,?,?)",
                    new Object[]{eventId, eventName, isSelect, includePastEvent});
        }
        Log.e("eventId After", " " + eventId);

    }

    private boolean checkEventIdExist(String eventId) {

        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound as a parameter, and the cursor is used only for its count, then closed.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_EVENT_FILTER + " WHERE " + EVENT_ID + " = ?", new String[]{String.valueOf(eventId)});

        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public void updateDailyRewardStatus(int uniqueID, String mRewardsDate, String mLastOpenDate, String status, String nextRewarded) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Only the two dates, the status and the next-reward value change; REWARD_DAY and
        // REWARDED_COIN are left as they are, and if no row has uniqueID, nothing changes.
        db.execSQL("UPDATE " + TABLE_DAILY_REWARDS + " SET " + REWARD_DATE + " = ?, " + LAST_OPEN_DATE + " = ?, " + REWARD_STATUS + " = ?, " + NEXT_REWARDED + " = ? WHERE " + UNIQUE_ID + " = " + uniqueID,
                new Object[]{mRewardsDate, mLastOpenDate, status, nextRewarded});

        Log.e("daily rewards after", " id " + uniqueID);
    }


    //Table creation scripts
    public static final String SCRIPT_TABLE_SEARCH = "CREATE TABLE IF NOT EXISTS " + TABLE_RECENT_SEARCH + " (" + UNIQUE_ID + " integer primary key autoincrement," + SEARCH_TEXT + " string" + "  ) " + ";";
    /**
     * SQLite gives columns declared "string" or "boolean" NUMERIC affinity, so text that reads as
     * a number, such as "12345", is stored and returned as the integer 12345.
     */
    public static final String SCRIPT_TABLE_DOWNLOAD_VIDEO = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_VIDEO + " (" + UNIQUE_ID + " integer primary key autoincrement," + LESSON_ID + " string," + VIDEO_TITLE + " string," + VIDEO_THUMBNAIL + " string," + VIDEO_CREATED_ON + " string," + USER_NAME + " string," + VIDEO_NAME + " string ," + DIFFICULTY_LEVEL + " string," + DIFFICULTY_LEVEL_ID + " string" + "  ) " + ";";
    public static final String SCRIPT_TABLE_DOWNLOAD_GURUS_LESSON = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_GURUS_LESSON + " (" + UNIQUE_ID + " integer primary key autoincrement," + LESSON_ID + " string," + VIDEO_TITLE + " string," + VIDEO_THUMBNAIL + " string," + VIDEO_CREATED_ON + " string," + USER_NAME + " string," + VIDEO_NAME + " string ," + DIFFICULTY_LEVEL + " string," + DURATION + " string," + DESCRIPTION + " string," + DIFFICULTY_LEVEL_ID + " string" + "  ) " + ";";
    public static final String SCRIPT_TABLE_ADS_DATE_TIME = "CREATE TABLE IF NOT EXISTS " + TABLE_ADS_DATE_TIME + " (" + UNIQUE_ID + " integer primary key autoincrement," + DATE + " string," + TIME + " string," + ADMOB_REWARDED_COUNT + " string," + ADMOB_INTERSTITIAL_COUNT + " string," + FACEBOOK_REWARDED_COUNT + " string," + FACEBOOK_INTERSTITIAL_COUNT + " string" + "  ) " + ";";
    /**
     * The DATE column here is declared boolean but holds a time in milliseconds as text, which
     * NUMERIC affinity stores as an integer.
     */
    public static final String SCRIPT_TABLE_RATE_AND_REVIEW = "CREATE TABLE IF NOT EXISTS " + TABLE_RATE_AND_REVIEW + " (" + UNIQUE_ID + " integer primary key autoincrement, " + DO_NOT_SHOW + " string, " + DATE + " boolean );";
    /**
     * EVENT_ID has NUMERIC affinity as well, so a numeric id is stored as a number and a text id
     * is stored as text.
     */
    public static final String SCRIPT_TABLE_EVENT_FILTER = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_FILTER + " (" + UNIQUE_ID + " integer primary key autoincrement, " + IS_SELECTED + " string, " + EVENT_NAME + " string, " + INCLUDE_PAST_EVENT + " string, " + EVENT_ID + " boolean );";
    public static final String SCRIPT_TABLE_DAILY_REWARDS = "CREATE TABLE IF NOT EXISTS " + TABLE_DAILY_REWARDS + " (" + UNIQUE_ID + " integer primary key autoincrement, " + REWARD_DATE + " string, " + LAST_OPEN_DATE + " string, " + REWARD_DAY + " string, " + REWARDED_COIN + " string, " + REWARD_STATUS + " string, " + NEXT_REWARDED + " boolean );";

}
