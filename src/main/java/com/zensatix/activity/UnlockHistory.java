/*
 * Shows the user's unlocked lessons as a paged, searchable, pull-to-refresh list and marks the
 * lessons already stored offline. Each load goes through LearnManager.GetUserLessons. A successful
 * response is kept in userLessonResponse, then fetchDownloadData reads downloaded lessons from the
 * local database on a background thread, and updateUi flags the matches, appends the page and
 * advances startFrom. Scrolling to the end, typing, the search key, the clear button and
 * pull-to-refresh all share the lessons list, startFrom, searchQuery and isLoading, and onError
 * resets them after a failed load. Likes change the list first and are then sent to the server,
 * and storage permission is requested when the adapter asks for it.
 */
package com.zensatix.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.UnlockHistoryAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.DownloadedVideoModel;
import com.zensatix.models.GetUserLessonModel;
import com.zensatix.response.GetUserLessonResponse;
import com.zensatix.responsecallback.GetUserLessonsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class UnlockHistory extends BaseSlide implements GetUserLessonsResponseCallback, UnlockHistoryAdapter.CommonInteface, ResponseCallback {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    EditText searchEdit;
    ImageView clearButton3;
    TextView noRecordText, searchText;
    ProgressBar progressBar;

    SharePreferenceSingleton prefSingleton;
    GetUserLessonResponse userLessonResponse;
    DBHelper dbHelper;
    /**
     * Start index sent as the next page's offset, set to the row count plus one after each load,
     * so 10 rows give 11. A value of 0 means no further page is requested on scroll.
     */
    private int startFrom = 0;
    /**
     * Guards against overlapping loads. It is set before a request and cleared in
     * fetchDownloadData.onPostExecute or onError.
     */
    private boolean isLoading = false;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * The same list object is handed to the adapter, so adding, removing or clearing here changes
     * what the adapter holds. A null entry is the loading row shown while a further page is
     * fetched.
     */
    ArrayList<GetUserLessonModel> lessons = new ArrayList<>();
    /**
     * Downloaded lessons read from the database. updateUi matches them against each page, and only
     * refresh and emptied search clear them, so rows from earlier reads stay here while paging.
     */
    ArrayList<DownloadedVideoModel> downloadedVideos = new ArrayList<>();
    String searchQuery = "";

    LearnManager learnManager;
    UnlockHistoryAdapter lessonAdapter;
    int selectedPosition = -1;
    /**
     * The request runs only when neither storage permission is granted. If at least one is granted
     * it returns true without asking. A false result does not wait for the user's answer, which
     * arrives later in onRequestPermissionsResult.
     */
    private boolean fn_checkpermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE,
                        permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE,
                        permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up views in the inflated layout, so it must run after the inflate in onCreate and
     * before any listener below uses these fields.
     */
    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        searchEdit = findViewById(R.id.edtSearch);
        noRecordText = findViewById(R.id.tvNoRecordFound);
        progressBar = findViewById(R.id.progressBar);
        searchText = findViewById(R.id.tvSearch);
        clearButton3 = findViewById(R.id.imgClear);
    }

    /**
     * Configures the toolbar from BaseSlide: a right menu labelled Download, no search view, a
     * back control and the title.
     */
    private void setToolBar() {
        setRightMenuVisibility(true);
        setNavigationRightMenu("Download");
        setNavigationSearchViewVisibility(false);
        setToolbarTitle("Unlock History");
        setNavigationBack();
        setNavigationVisibility(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout goes into the base class container, not through setContentView, so the
        // base toolbar stays around it.
        getLayoutInflater().inflate(R.layout.activity_unlock_history, commonContainer);
        // The preference singleton is tied to this activity before any userId lookup below.
        prefSingleton = SharePreferenceSingleton.getSingletonInstance();
        prefSingleton.setPref(this);
        prefSingleton.setEditor1();
        dbHelper = new DBHelper(this);

        setToolBar();
        init();
        // Passes the shared lessons list and this activity as the adapter's callback for likes and
        // storage permission checks.
        lessonAdapter = new UnlockHistoryAdapter(UnlockHistory.this, lessons, UnlockHistory.this, "UnlockHistory");
        learnManager = new LearnManager();
        // Results of GetUserLessons arrive in onSuccess or onError on this activity.
        learnManager.setResponseCallbackGetUserLessons(UnlockHistory.this);
        try {
            // First page is requested from offset 1 with 10 rows and an empty query, and any
            // exception from starting the call is only printed.
            learnManager.GetUserLessons(UnlockHistory.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"","1","10",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UnlockHistory.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Without an animator, rows inserted, removed or redrawn through updateRow appear at once
        // with no animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(lessonAdapter);
        final LinearLayoutManager visibleManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last row is visible
                if (lessons.size() >= 10 && startFrom > 0) {
                    // Fires only when the last adapter row, counting a loading row, is on screen,
                    // so a list shorter than the screen with 10 or more rows also triggers it.
                    if (visibleManager.findLastVisibleItemPosition() == visibleManager.getItemCount() - 1) {
                        if (!isLoading) {
                            // The null loading row goes in before the request, and updateUi or
                            // onError removes the last entry once the page or error arrives.
                            lessons.add(null);
                            lessonAdapter.notifyItemInserted(lessons.size() - 1);
                            isLoading = true;
                            // The current searchQuery is kept, so the next page continues the same
                            // search from startFrom, for example 11 after a first page of 10.
                            learnManager.GetUserLessons(UnlockHistory.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchQuery, startFrom + "", "10", false);
                        }

                    }
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once, because no callback would stop
                // it.
                if (Lib.isNetworkAvailable(UnlockHistory.this)) {
                    lessons.clear();
                    downloadedVideos.clear();
                    // Refresh ignores any load already in flight and restarts from offset 1, while
                    // the scroll listener stays idle until startFrom is set again.
                    isLoading = true;
                    startFrom = 0;
                    learnManager.GetUserLessons(UnlockHistory.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchQuery, "1", "10", false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    CustomAlertDialog.showAlert(UnlockHistory.this, "Network is not available.");
                }
            }
        });
        searchEdit.setHint(getString(R.string.search) + " " + getString(R.string.lesson_title));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text starts a fresh search from offset 1. Changes made while a load is
                // running start no request, so the next change or the search key has to trigger
                // it.
                if (s.length() > 0) {
                    clearButton3.setVisibility(View.VISIBLE);
                    searchText.setBackground(ContextCompat.getDrawable(UnlockHistory.this, R.drawable.layout_bg_color_selector));
                    if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                        if (!isLoading) {
                            lessons.clear();
                            isLoading = true;
                            startFrom = 0;
                            searchQuery = searchEdit.getText().toString().trim();
                            learnManager.GetUserLessons(UnlockHistory.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),searchQuery, "1","10", true);
                        }
                    }
                } else {
                    clearButton3.setVisibility(View.GONE);
                    lessons.clear();
                    downloadedVideos.clear();
                    searchQuery = "";
                    startFrom = 0;
                    searchText.setBackground(ContextCompat.getDrawable(UnlockHistory.this, R.drawable.pressed));
                    learnManager.GetUserLessons(UnlockHistory.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "", "1","10", false);
                    Lib.hideKeyboard(UnlockHistory.this,searchEdit);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Returning true consumes it, while other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The query is trimmed before use, but the emptiness check is on the untrimmed
                    // text, so spaces alone still start a search for an empty query.
                    if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                        if (!isLoading) {
                            lessons.clear();
                            isLoading = true;
                            startFrom = 0;
                            searchQuery = searchEdit.getText().toString().trim();
                            learnManager.GetUserLessons(UnlockHistory.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),searchQuery,"1","10", true);
                            Lib.hideKeyboard(UnlockHistory.this,searchEdit);
                        }
                    } else {
                        CustomAlertDialog.showAlert(UnlockHistory.this, getString(R.string.pleasr_enter_search_text));
                    }
                    return true;
                }
                return false;
            }
        });


        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton3.setVisibility(View.GONE);
                // Emptying the text runs the text watcher's empty branch, which resets the search
                // and reloads the list.
                searchEdit.setText("");
                Lib.hideKeyboard(UnlockHistory.this,searchEdit);
            }
        });

        getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(UnlockHistory.this, DownloadedVideosActivity.class);
                startActivity(intent);

            }
        });

        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public boolean checkStoragePermission() {
        return fn_checkpermission();
    }

    /**
     * Reads the downloaded video table on the calling thread and appends each row to
     * downloadedVideos, then closes the cursor and the helper. A missing or non-numeric duration
     * makes Integer.parseInt throw, and the exception leaves this method.
     */
    public void fetchDownloadedInfoFrom_DOWNLOADE_VIDEO() {
        Cursor cursor = dbHelper.fetchDownloadedInfoFrom_DOWNLOADE_VIDEO();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String unique_id = cursor.getString(cursor.getColumnIndex("_uniq_id"));
                    String lesson_id = cursor.getString(cursor.getColumnIndex("_lesson_id"));
                    String video_name = cursor.getString(cursor.getColumnIndex("_video_name"));
                    String user_name = cursor.getString(cursor.getColumnIndex("_user_name"));
                    String video_title = cursor.getString(cursor.getColumnIndex("_video_title"));
                    String video_thumbnail = cursor.getString(cursor.getColumnIndex("_video_thumbnail"));
                    String videoCreatedOn = cursor.getString(cursor.getColumnIndex("_video_created_on"));
                    String difficultyLevel = cursor.getString(cursor.getColumnIndex("_difficulty_Level"));
                    String difficultyLevelId = cursor.getString(cursor.getColumnIndex("_difficulty_Level_id"));
                    String description = cursor.getString(cursor.getColumnIndex("_description"));
                    int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_duration")));


                    DownloadedVideoModel model = new DownloadedVideoModel(unique_id, lesson_id, video_name,
                            user_name, video_title, video_thumbnail, videoCreatedOn, difficultyLevel,
                            difficultyLevelId, description, duration);
                    downloadedVideos.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        dbHelper.close();
    }

    /**
     * Loads downloaded lessons off the main thread after a successful page, then hands control
     * back to the main thread for updateUi. As an inner class it writes to this activity's lists.
     */
    public class fetchDownloadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads a different table from fetchDownloadedInfoFrom_DOWNLOADE_VIDEO but maps the
            // same columns into DownloadedVideoModel.
            Cursor cursor = dbHelper.fetchDownloadedGurusLessonInfoFrom_TABLE_DOWNLOAD_GURUS_LESSON();
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    do {

                        String unique_id = cursor.getString(cursor.getColumnIndex("_uniq_id"));
                        String lesson_id = cursor.getString(cursor.getColumnIndex("_lesson_id"));
                        String video_name = cursor.getString(cursor.getColumnIndex("_video_name"));
                        String user_name = cursor.getString(cursor.getColumnIndex("_user_name"));
                        String video_title = cursor.getString(cursor.getColumnIndex("_video_title"));
                        String video_thumbnail = cursor.getString(cursor.getColumnIndex("_video_thumbnail"));
                        String videoCreatedOn = cursor.getString(cursor.getColumnIndex("_video_created_on"));
                        String difficultyLevel = cursor.getString(cursor.getColumnIndex("_difficulty_Level"));
                        String difficultyLevelId = cursor.getString(cursor.getColumnIndex("_difficulty_Level_id"));
                        String description = cursor.getString(cursor.getColumnIndex("_description"));
                        int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_duration")));
                        DownloadedVideoModel model = new DownloadedVideoModel(unique_id, lesson_id, video_name,
                                user_name, video_title, video_thumbnail, videoCreatedOn, difficultyLevel, difficultyLevelId,
                                description, duration);

                        downloadedVideos.add(model);

                    }
                    while (cursor.moveToNext());
                }
                } finally {
                    // The cursor is closed even when a duration fails to parse.
                    cursor.close();
                }
            }
            dbHelper.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so touching views and clearing isLoading here is done only
            // after the database read completes.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            updateUi();
        }
    }

    /**
     * Merges userLessonResponse with downloadedVideos and shows the result. Any exception, such as
     * a null response list, is logged, and the rest of the update is skipped.
     */
    private void updateUi() {
        try {
            // Drop the trailing loading placeholder row
            if (lessons != null && !lessons.isEmpty()) {
                // The last entry is treated as the loading row. On a first page or a fresh search
                // the list was cleared before the request, so nothing is removed.
                if (lessons.size() - 1 >= 0) {
                    lessons.remove(lessons.size() - 1);
                    lessonAdapter.notifyItemRemoved(lessons.size());
                }
            }
            // Mark lessons that are already downloaded
            for (int i = 0; i < userLessonResponse.userLessonList.size(); i++) {
                String downloadLessonId = userLessonResponse.userLessonList.get(i).lessonID;
                if (downloadedVideos != null && !downloadedVideos.isEmpty()) {
                    // Matching ignores case. Each mismatch writes 0, and the first match writes 1
                    // with its video name and stops. For lesson 7 against downloaded ids 3 and 7,
                    // the flag goes 0 and then 1.
                    for (int j = 0; j < downloadedVideos.size(); j++) {
                        if (downloadLessonId.equalsIgnoreCase(downloadedVideos.get(j).getLessonId())) {
                            userLessonResponse.userLessonList.get(i).isOffline = "1";
                            userLessonResponse.userLessonList.get(i).dbVideoName = downloadedVideos.get(j).getVideoName();
                            break;
                        } else {
                            userLessonResponse.userLessonList.get(i).isOffline = "0";
                        }
                    }
                } else {
                    userLessonResponse.userLessonList.get(i).isOffline = "0";
                }
            }
            lessons.addAll(userLessonResponse.userLessonList);
            // Counted after the loading row is removed, so 20 lessons make the next request start
            // at 21.
            startFrom = lessons.size() + 1;
            lessonAdapter.updateList(lessons);
            // An empty result shows the no-record text in place of the list.
            if (lessons != null && lessons.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }


    @Override
    public void onError(String message, String code) {
        // A failed like request only shows an alert and leaves the list, paging and refresh state
        // as they are, so the optimistic like change stays on screen.
        if (code.equalsIgnoreCase("Api/Lesson/AddUpdatedLessonLikes")) {
            CustomAlertDialog.showAlert(this, message);
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // isLoading is cleared after an error, so typed searches can run again. startFrom is reset
        // so scrolling asks for no further page until a new load succeeds. Pull-to-refresh checks
        // neither.
        isLoading = false;
        startFrom = 0;
        // The last entry is removed, which is the loading row when a further page failed.
        if (lessons != null && !lessons.isEmpty()) {
            if (lessons.size() - 1 >= 0) {
                lessons.remove(lessons.size() - 1);
                lessonAdapter.notifyItemRemoved(lessons.size());
            }
        }
        // When nothing is left to show, the server message replaces the no-record text.
        if (lessons == null || lessons.isEmpty()) {
            noRecordText.setText(message);
            noRecordText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(GetUserLessonResponse response, String message) {
        // The response is kept for updateUi, which runs only after the background database read
        // finishes.
        userLessonResponse = response;
        new fetchDownloadData().execute();
    }

    @Override
    public void onSuccess(String message, String code) {

    }

    @Override
    public void likeUnlikLesson(String s, String flag, int pos, ArrayList<GetUserLessonModel> lessions, TextView textView1) {
        selectedPosition = pos;
        try {
            if (Lib.isNetworkAvailable(UnlockHistory.this)) {
                int count = Integer.valueOf(lessons.get(selectedPosition).totalLiked);
                if (flag.equalsIgnoreCase("1")) {
                    lessons.get(selectedPosition).isLiked = "1";
                    lessons.get(selectedPosition).totalLiked = (count + 1) + "";
                } else {
                    lessons.get(selectedPosition).isLiked = "0";
                    lessons.get(selectedPosition).totalLiked = (count - 1) + "";
                }
                if (selectedPosition >= 0) {
                    lessonAdapter.updateRow(selectedPosition);
                }
                // The like response callback is set on each call, just before the request that
                // uses it.
                learnManager.setResponseCallbackLikedunlikeLesson(UnlockHistory.this);
                learnManager.addUpdatedLessonLikes(UnlockHistory.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), s, flag);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // Each denied entry shows its own toast, so two denials show it twice. An empty
                // result array, as when the request is cancelled, shows none.
                int lengthGar_result = grantResults.length;
                for (int i = 0; i < lengthGar_result; i++) {
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        Toast.makeText(UnlockHistory.this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * LearnManager calls this and onHideLoading to show and hide the progress bar around a
     * request.
     */
    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

}
