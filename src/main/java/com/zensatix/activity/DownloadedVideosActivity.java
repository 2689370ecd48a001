/*
 * Shows the lessons whose videos are stored in a local database table and lets the user filter
 * them by title. onCreate inflates the layout into the base container, builds the views and
 * adapter in init, and then starts fetchDownloadData. Its background step fills downloadedVideos
 * from a cursor, and onPostExecute calls updateUi on the main thread, which turns each record into
 * a GetUserLessonModel in visibleLessons and copies them into allLessons. The search watcher
 * rebuilds visibleLessons from allLessons on each keystroke. The adapter asks for storage
 * permission through the checkStoragePermission callback.
 */
package com.zensatix.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.UnlockHistoryAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.models.DownloadedVideoModel;
import com.zensatix.models.GetUserLessonModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class DownloadedVideosActivity extends BaseSlide implements UnlockHistoryAdapter.CommonInteface {
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so updateUi and the search watcher change it
     * in place and then tell the adapter to refresh.
     */
    ArrayList<GetUserLessonModel> visibleLessons = new ArrayList<>();
    /**
     * Unfiltered copy, filled once in updateUi; filtering always starts from it, so clearing
     * visibleLessons never loses rows.
     */
    ArrayList<GetUserLessonModel> allLessons = new ArrayList<>();
    EditText searchEdit;
    TextView noRecordView;
    ProgressBar progressBar;
    UnlockHistoryAdapter adapter;
    TextView searchLabel;
    ImageView clearButton2;
    /**
     * Written only by the background task and read by updateUi after the task has finished.
     */
    ArrayList<DownloadedVideoModel> downloadedVideos = new ArrayList<>();
    DBHelper dbHelper;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's storage
     * request.
     */
    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Returns true unless both write and read are denied; in that case it requests both and
     * returns false, and the user's answer arrives later in onRequestPermissionsResult. Either
     * branch of the rationale check makes the same request.
     */
    private boolean fn_checkpermission() {
        int permissionCheckWrite = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED && permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
            if ((ActivityCompat.shouldShowRequestPermissionRationale(DownloadedVideosActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (ActivityCompat.shouldShowRequestPermissionRationale(DownloadedVideosActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) ) {
                ActivityCompat.requestPermissions(DownloadedVideosActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, REQUEST_PERMISSIONS);
                 } else {
                 ActivityCompat.requestPermissions(DownloadedVideosActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,}, REQUEST_PERMISSIONS);
              }
              return false;
           } else {
        return true;
        }
    }

    /*@@ METHOD Title  :  init
      @@ Detail       :  Initialising the UIID and  setting the adapter*/
    private void init() {
        // Must run after the layout is inflated in onCreate, or these lookups return null.
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit=findViewById(R.id.edtSearch);
        noRecordView=findViewById(R.id.tvNoRecordFound);
        progressBar=findViewById(R.id.progressBar);
        searchLabel=findViewById(R.id.tvSearch);
        clearButton2=findViewById(R.id.imgClear);
        // The activity is passed as the callback interface, together with a tag string naming the
        // caller.
        adapter = new UnlockHistoryAdapter(DownloadedVideosActivity.this, visibleLessons, DownloadedVideosActivity.this,"DownloadedVideosActivity");
          LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
          recyclerView.setLayoutManager(mLinearLayoutManager);
          // With no item animator, list refreshes replace rows at once.
          recyclerView.setItemAnimator(null);
          recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visible list is emptied and rebuilt from allLessons each time. For example,
                // with titles "Yoga Basics" and "Advanced Flow", typing "FLOW" lowercases both
                // sides and keeps only "Advanced Flow".
                visibleLessons.clear();
                recyclerView.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                if (s.length() > 0) {
                    clearButton2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < allLessons.size(); i++) {
                        GetUserLessonModel chatModel = allLessons.get(i);
                        if (chatModel.title.toLowerCase().contains(s.toString().toLowerCase())) {
                            visibleLessons.add(chatModel);
                        }
                    }
                }
                // Empty text restores every lesson and hides the clear button.
                if (s.length() <= 0) {
                    clearButton2.setVisibility(View.GONE);
                    visibleLessons.addAll(allLessons);

                }
                adapter.updateList(visibleLessons);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = getLayoutInflater();
        // The screen's layout goes inside the base class's commonContainer rather than replacing
        // the content view.
        inflater.inflate(R.layout.activity_downloaded_videos, commonContainer);
        // The background task uses this helper and closes it when it finishes reading.
        dbHelper = new DBHelper(DownloadedVideosActivity.this);
        setToolBar();
        init();
        // Runs after init because searchEdit is only assigned there.
        searchEdit.setHint(getString(R.string.search)+" "+getString(R.string.lesson_title));

        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton2.setVisibility(View.GONE);
                // Setting empty text fires onTextChanged, which restores the full list.
                searchEdit.setText("");
                Lib.hideKeyboard(DownloadedVideosActivity.this,searchEdit);

            }
        });
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started last so that the adapter and views exist by the time updateUi runs.
        new fetchDownloadData().execute();
    }

    private void setToolBar() {
        setRightMenuVisibility(false);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle("Downloaded Videos");
        setNavigationBack();
        setNavigationVisibility(true);

    }

    @Override
    public void likeUnlikLesson(String lessonID, String type,int index,ArrayList<GetUserLessonModel> videos, TextView widgetTextView) {

    }

    public void fetchDownloadedInfoFrom_DOWNLOADE_VIDEO() {

    }

    @Override
    public boolean checkStoragePermission() {
        // Called by the adapter through CommonInteface, so the adapter can trigger the request
        // without knowing about the activity.
        return fn_checkpermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // The message is shown once for each denied result, so denying both permissions shows
            // it twice.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(DownloadedVideosActivity.this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Reads the download table off the main thread and hands the result to updateUi.
     */
    public class fetchDownloadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null or empty cursor leaves downloadedVideos empty, and updateUi then shows the
            // no-record message.
            Cursor cursor = dbHelper.fetchDownloadedGurusLessonInfoFrom_TABLE_DOWNLOAD_GURUS_LESSON();
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String uniqIdMatchDB = cursor.getString(cursor.getColumnIndex("_uniq_id"));
                        String lessonIdMatchDB = cursor.getString(cursor.getColumnIndex("_lesson_id"));
                        String videoNameMatchDB = cursor.getString(cursor.getColumnIndex("_video_name"));
                        String userNameMatchDB = cursor.getString(cursor.getColumnIndex("_user_name"));
                        String videoTitleMatchDB = cursor.getString(cursor.getColumnIndex("_video_title"));
                        String videoThumbNailMatchDB = cursor.getString(cursor.getColumnIndex("_video_thumbnail"));
                        String videoCreatedOnMatchDB = cursor.getString(cursor.getColumnIndex("_video_created_on"));
                        String video_difficulty_Level = cursor.getString(cursor.getColumnIndex("_difficulty_Level"));
                        String video_difficulty_Level_id = cursor.getString(cursor.getColumnIndex("_difficulty_Level_id"));
                        String video_description = cursor.getString(cursor.getColumnIndex("_description"));
                        // Duration is stored as text; a non-numeric value throws
                        // NumberFormatException here, on the background thread.
                        int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_duration")));

                        DownloadedVideoModel downloadedVideoModel = new DownloadedVideoModel(uniqIdMatchDB, lessonIdMatchDB, videoNameMatchDB, userNameMatchDB,videoTitleMatchDB, videoThumbNailMatchDB, videoCreatedOnMatchDB, video_difficulty_Level, video_difficulty_Level_id, video_description,duration);
                        downloadedVideos.add(downloadedVideoModel);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even if a row fails to parse.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The helper is closed once the rows are copied, so it is not reused after this task.
            dbHelper.close();
            return null;
        }




        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread, where view updates are allowed.
                updateUi();
        }
    }

    private void updateUi() {
        // Each downloaded record becomes one list row. For example, three records give three
        // entries in visibleLessons, which are then copied into allLessons.
        if (downloadedVideos != null && downloadedVideos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            for (int i = 0; i < downloadedVideos.size(); i++) {
                // Only the fields the list needs are copied; the unique id and the difficulty
                // level id are not carried over.
                GetUserLessonModel getUserLessonModel = new GetUserLessonModel();
                getUserLessonModel.username = downloadedVideos.get(i).getUserName();
                getUserLessonModel.thumbnail = downloadedVideos.get(i).getVideoThumbNail();
                getUserLessonModel.title = downloadedVideos.get(i).getVideoTitle();
                getUserLessonModel.createdOn = downloadedVideos.get(i).getVideoCreatedOn();
                getUserLessonModel.lessonID = downloadedVideos.get(i).getLessonId();
                getUserLessonModel.dbVideoName = downloadedVideos.get(i).getVideoName();
                getUserLessonModel.duration = downloadedVideos.get(i).getDuration();
                getUserLessonModel.difficultyLevel=downloadedVideos.get(i).getDifficultyLevel();
                getUserLessonModel.description=downloadedVideos.get(i).getDescription();
                visibleLessons.add(getUserLessonModel);


            }
            // The snapshot is taken after the loop, so the search watcher filters over exactly the
            // loaded rows.
            allLessons.addAll(visibleLessons);
            // The adapter already holds visibleLessons, so a notify is enough and no new list is
            // passed.
            adapter.notifyDataSetChanged();
        } else {
            // With nothing downloaded, the list is hidden and the empty-state text is shown
            // instead.
            recyclerView.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            noRecordView.setText(getString(R.string.no_video_downloaded));
        }
    }
}
