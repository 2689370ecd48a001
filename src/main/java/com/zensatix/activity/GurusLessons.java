/*
 * Shows a guru's header and a paged list of the guru's lessons. The header comes from a passed
 * TopGurusModel or, failing that, is fetched by id through GurusManager. Lessons arrive in pages
 * of ten through LearnManager. The scroll listener appends a null placeholder row and asks for the
 * next page when the last row is visible, and the lessons reply removes the placeholder and
 * appends the page. Unlock and like taps from the adapter first pass the guest check; the unlock
 * reply updates the row remembered in selectedPosition.
 */
package com.zensatix.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.GurusLessonsAdapter;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.GetGuruDetailsModel;
import com.zensatix.models.GurusLessonModel;
import com.zensatix.models.TopGurusModel;
import com.zensatix.response.GetGurusDetailsResponse;
import com.zensatix.response.GurusLessonResponse;
import com.zensatix.responsecallback.GetGurusDetailsResponseCallback;
import com.zensatix.responsecallback.GurusLessonsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

/**
 * A guru's public page: the guru and the guru's lessons (extras forUserId or modelObject, optional
 * searchText). Locked lessons unlock with coins; guests get the login sheet.
 */
public class GurusLessons extends BaseSlide implements GurusLessonsResponseCallback, GetGurusDetailsResponseCallback,
        GurusLessonsAdapter.CommonInteface, ResponseCallback {
    RecyclerView recyclerView;
    TextView noRecordText, nameText, userNameText, introText;
    ImageView profileImage;
    ProgressBar progressBar;
    ArrayList<GurusLessonModel> lessons = new ArrayList<>();
    GurusLessonsAdapter adapter;
    LearnManager learnManager;
    TopGurusModel guruModel;
    LoginBottomSheetFragment bottomSheetFragment;
    /**
     * A userId of "0" marks a guest, as isGuest tests.
     */
    String guruId = "", searchText = "", userId;
    /**
     * Stays -1 until the user confirms an unlock, and then holds that row for the unlock reply.
     */
    int selectedPosition = -1;
    /**
     * True while a page request is out, so scrolling can't send a second one.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_gurus_lessons, commonContainer);
        setRightMenuVisibility(false);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.guru_lessons));
        setNavigationBack();
        setNavigationVisibility(true);
        recyclerView = findViewById(R.id.recyclerView);
        noRecordText = findViewById(R.id.tvNoRecordFound);
        progressBar = findViewById(R.id.progressBar);
        nameText = findViewById(R.id.tvName);
        userNameText = findViewById(R.id.tvUserName);
        introText = findViewById(R.id.tvIntro);
        profileImage = findViewById(R.id.imgProfilePic);
        userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
        guruModel = (TopGurusModel) getIntent().getSerializableExtra("modelObject");
        if (guruModel != null) {
            guruId = guruModel.guruID;
            showGuru(guruModel.firstName, guruModel.lastName, guruModel.userName, guruModel.guruIntroText, guruModel.profileImage);
        } else {
            guruId = getIntent().getStringExtra("forUserId");
            GurusManager gurusManager = new GurusManager();
            gurusManager.setResponseCallbackGetGurusDetails(this);
            gurusManager.getGuruDetails(this, guruId, userId);
        }
        // searchText stays "" when the extra is absent.
        if (getIntent().getStringExtra("searchText") != null) {
            searchText = getIntent().getStringExtra("searchText");
        }
        adapter = new GurusLessonsAdapter(this, lessons, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Paging starts only after at least ten rows are loaded. For example, with ten
                // lessons and row 9 visible, a null is added at index 10, the size becomes 11, and
                // the request asks for start "11" and count "10".
                if (lessons.size() >= 10 && !isLoading && layoutManager.findLastVisibleItemPosition() == lessons.size() - 1) {
                    isLoading = true;
                    lessons.add(null);
                    adapter.notifyItemInserted(lessons.size() - 1);
                    learnManager.GetGuruLessons(GurusLessons.this, userId, guruId, String.valueOf(lessons.size()), "10", searchText, false);
                }
            }
        });
        // The manager is created after the listener is attached, but before any scroll can reach
        // it.
        learnManager = new LearnManager();
        learnManager.setResponseCallbackGurusLesson(this);
        learnManager.setResponseCallbackUnlockLesson(this);
        learnManager.setResponseCallbackLikedunlikeLesson(this);
        // Set before the first request so the scroll listener can't send another while it runs.
        isLoading = true;
        // The first page starts at "1", matching the size-based start of later pages.
        learnManager.GetGuruLessons(this, userId, guruId, "1", "10", searchText, true);
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showGuru(String firstName, String lastName, String userName, String intro, String image) {
        // Null parts become "" and trim drops the extra space, so a guru with only a first name
        // shows no trailing gap.
        nameText.setText(((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim());
        userNameText.setText("@" + userName);
        introText.setText(intro);
        // The image is loaded only when a non-empty URL is given.
        if (image != null && !image.equalsIgnoreCase("")) {
            Lib.loadImage(this, profileImage, image, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        }
    }

    /**
     * Shows the login sheet as a side effect and returns true, so callers stop before contacting
     * the server.
     */
    private boolean isGuest() {
        if (userId.equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(GetGurusDetailsResponse response, String endPoint) {
        // Only the first entry of the details reply is used.
        GetGuruDetailsModel guru = response.gurusDetailsList.get(0);
        showGuru(guru.firstName, guru.lastName, guru.userName, guru.guruIntroText, guru.profileImage);
    }

    @Override
    public void onSuccess(GurusLessonResponse response, String endPoint) {
        isLoading = false;
        // Removes the placeholder; on the first page there is none, so the call changes nothing.
        lessons.remove(null);
        lessons.addAll(response.gurusLessonList);
        adapter.updateList(lessons);
        noRecordText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String message, String endPoint) {
        // Only unlock replies are handled here; like replies need nothing, since the like was
        // already applied on tap.
        if (endPoint.equalsIgnoreCase("Api/Lesson/UnlockLesson")) {
            // "1" marks the row unlocked, and only that row is redrawn.
            lessons.get(selectedPosition).isUnlocked = "1";
            adapter.notifyItemChanged(selectedPosition);
            CustomAlertDialog.showAlert(this, message);
        }
    }

    @Override
    public void onError(String message, String endPoint) {
        // A lesson-list error drops the placeholder and, when no lessons were loaded, shows the
        // message in place of the list. A details error is silent, and any other error shows an
        // alert.
        if (endPoint.equalsIgnoreCase("Api/Lesson/GetGuruLessons")) {
            lessons.remove(null);
            adapter.notifyDataSetChanged();
            if (lessons.isEmpty()) {
                noRecordText.setText(message);
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (!endPoint.equalsIgnoreCase("Api/Guru/GetGuruDetails")) {
            CustomAlertDialog.showAlert(this, message);
        }
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void unlockLesson(final String lessonId, final int position) {
        if (isGuest()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.unlock_lesson_for_coins, lessons.get(position).numberOfCoinsRequired))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    // The position is recorded only on confirmation, so a declined dialog leaves
                    // the previous value.
                    selectedPosition = position;
                    learnManager.unlockLesson(GurusLessons.this, userId, lessonId);
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    @Override
    public void likeUnlikLesson(String lessonId, String like, int position, ArrayList<GurusLessonModel> lessonList, TextView likeCountView) {
        if (isGuest()) {
            return;
        }
        // The like is applied locally before the request, on the list the adapter passed in. For
        // example, totalLiked "4" with like "1" becomes "5"; any other like value subtracts one.
        GurusLessonModel lesson = lessonList.get(position);
        lesson.isLiked = like;
        lesson.totalLiked = String.valueOf(Integer.parseInt(lesson.totalLiked) + (like.equals("1") ? 1 : -1));
        adapter.notifyItemChanged(position);
        learnManager.addUpdatedLessonLikes(this, userId, lessonId, like);
    }

    @Override
    public boolean checkStoragePermission() {
        // Asks for write and read access together with request code 100, and returns false until
        // write access is granted so the caller holds off.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the login sheet once it has been shown.
        if (bottomSheetFragment != null) {
            bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The favourite flag goes back only when the screen was opened with a model; otherwise it
        // closes without setting a result.
        if (guruModel != null) {
            setResult(RESULT_OK, new Intent().putExtra("isGuruFavourite", guruModel.isFavourite));
        }
        finish();
    }
}
