/*
 * Shows a guru's lessons in a paged list, with pull-to-refresh, adding a lesson, and editing or
 * deleting one through a per-row popup menu. onCreateView asks LearnManager for the first page of
 * ten, and each page arrives in onSuccess(GurusLessonResponse, String), which appends it to the
 * shared lessons list. Scrolling to the last row asks for the next page from startFrom, using a
 * null row as a loading placeholder. A row's menu records its position in selectedPosition before
 * any edit or delete, and the edit result and delete callback later use that position.
 */
package com.zensatix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.AddLessonActivity;
import com.zensatix.adapter.LessonAdapter;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.GurusLessonModel;
import com.zensatix.response.GurusLessonResponse;
import com.zensatix.responsecallback.GurusLessonsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LessonFragment extends Fragment implements GurusLessonsResponseCallback, LessonAdapter.LessonCallBack, ResponseCallback {

    RecyclerView recyclerView;
    TextView noRecordTextView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    LessonAdapter lessonAdapter;
    SharePreferenceSingleton preferenceSingleton;
    LearnManager learnManager;
    FloatingActionButton addLessonButton;
    ProgressBar lessonProgressBar;
    Dialog deleteDialog;

    /**
     * Sent as the guru id with every lesson request this fragment makes.
     */
    public String guruId = "";
    /**
     * Sent as the search text only by paging and refresh requests; refresh resets it to "" first,
     * and the first load passes "" directly.
     */
    public String searchText = "";
    /**
     * Backs the adapter; while a page loads, its last element can be a null placeholder row,
     * removed by onSuccess or onError.
     */
    ArrayList<GurusLessonModel> lessons = new ArrayList<>();
    /**
     * Start index of the next page, set to size + 1 after each page or delete, e.g. 10 rows loaded
     * gives 11.
     */
    private int startFrom = 0;
    /**
     * Blocks a second page request while one is in flight; onSuccess clears it.
     */
    private boolean isLoading = false;

    /**
     * Position of the row whose menu was opened; -1 until any row's menu has been used.
     */
    int selectedPosition = -1;

    /**
     * Builds a yes/no dialog from the shared dialog_logout layout; on Yes it registers this
     * fragment as the delete callback, then asks LearnManager to delete by lessonID.
     */
    private void openDeleteLessonPopup(GurusLessonModel gurusLessonModel) {
        deleteDialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_logout);

        LinearLayout llCancel = (LinearLayout) deleteDialog.findViewById(R.id.llCancel);
        LinearLayout llSubmit = (LinearLayout) deleteDialog.findViewById(R.id.llSubmit);
        TextView tvMessage = (TextView) deleteDialog.findViewById(R.id.tvMessage);
        TextView tvYes = (TextView) deleteDialog.findViewById(R.id.tvSubmit);
        TextView tvNo = (TextView) deleteDialog.findViewById(R.id.tvCancel);

        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvMessage.setText(getString(R.string.delete_lesson_confirmation_message));

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is set before deleteLesson so the delete result reaches
                // onSuccess(String, String) or onError.
                learnManager.setResponseCallbackDeleteLesson(LessonFragment.this);
                learnManager.deleteLesson(getActivity(), gurusLessonModel.lessonID);
                deleteDialog.dismiss();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Anchors the menu on the row's "more" icon and chooses the action by comparing the clicked
     * item's title with the edit and delete strings, ignoring case.
     */
    private void openPopUpMenu(GurusLessonModel gurusLessonModel, ImageView moreImageView) {
        PopupMenu popup = new PopupMenu(getActivity(), moreImageView);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_lesson_popup, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.edit_lesson))) {
                    // Passes every field of the lesson so AddLessonActivity can prefill its form,
                    // with action "EditLesson" telling it to edit rather than add.
                    Intent intent = new Intent(getActivity(), AddLessonActivity.class);
                    intent.putExtra("action", "EditLesson");
                    intent.putExtra("toolbarTitle", getString(R.string.edit_lesson));
                    intent.putExtra("title", gurusLessonModel.title);
                    intent.putExtra("description", gurusLessonModel.description);
                    intent.putExtra("duration", gurusLessonModel.duration);
                    intent.putExtra("difficultyLevel", gurusLessonModel.difficultyLevel);
                    intent.putExtra("thumbnail", gurusLessonModel.thumbnail);
                    intent.putExtra("videoUrl", gurusLessonModel.videoUrl);
                    intent.putExtra("lessonID", gurusLessonModel.lessonID);
                    intent.putExtra("difficultyLevelId", gurusLessonModel.difficultyLevelId);
                    intent.putExtra("danceStyleIDs", gurusLessonModel.danceStyleIDs);
                    intent.putExtra("danceStyleNames", gurusLessonModel.danceStyleNames);
                    intent.putExtra("isPublic", gurusLessonModel.isPublic);
                    intent.putExtra("CPMID", gurusLessonModel.CPMID);

                    // Request code 9 is shared by edit and add; onActivityResult tells them apart
                    // by the "type" extra in the result.
                    getActivity().startActivityForResult(intent, 9);
                } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.delete_lesson))) {
                    openDeleteLessonPopup(gurusLessonModel);
                }
                // Returning true marks the click as handled for any item, including one matching
                // neither title.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data is ignored. An edit result overwrites the fields of the row at
        // selectedPosition in place. Adding a lesson reloads from page 1 instead, because the new
        // lesson's place in the list isn't known here.
        if (requestCode == 9 && data != null) {
            String type = data.getStringExtra("type");
            if (type.equalsIgnoreCase("EditLesson")) {
                lessons.get(selectedPosition).description = data.getStringExtra("description");
                lessons.get(selectedPosition).thumbnail = data.getStringExtra("thumbnail");
                lessons.get(selectedPosition).difficultyLevel = data.getStringExtra("difficultyLevel");
                lessons.get(selectedPosition).difficultyLevelId = data.getStringExtra("difficultyLevelId");
                lessons.get(selectedPosition).danceStyleIDs = data.getStringExtra("danceStyleIDs");
                lessons.get(selectedPosition).danceStyleNames = data.getStringExtra("danceStyleNames");
                lessons.get(selectedPosition).isPublic = data.getStringExtra("isPublic");
                lessons.get(selectedPosition).CPMID = data.getStringExtra("CPMID");
                // Only the changed row is redrawn, so scroll position is kept.
                lessonAdapter.notifyItemChanged(selectedPosition);
            } else if (type.equalsIgnoreCase("AddNewLesson")) {

                // Clearing first means the reload's onSuccess finds no row to remove as a
                // placeholder and appends only the fresh page.
                lessons.clear();
                learnManager.GetGuruLessons(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), guruId, "1", "10", "", true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guru_lesson, container, false);

        // Without a network the views are never bound and no request is sent; the alert's callback
        // finishes the host activity.
        if (Lib.isNetworkAvailable(getContext())) {
            preferenceSingleton = SharePreferenceSingleton.getSingletonInstance();
            preferenceSingleton.setPref(getActivity());
            preferenceSingleton.setEditor1();
            recyclerView = view.findViewById(R.id.recyclerView);
            noRecordTextView = view.findViewById(R.id.tvNoRecordFound);
            progressBar = view.findViewById(R.id.progressBar);
            swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
            addLessonButton = view.findViewById(R.id.fabAddLesson);

            lessonProgressBar = view.findViewById(R.id.progressBarLessonFragment);

            learnManager = new LearnManager();
            // Registers this fragment for lesson-page results before the first request is sent.
            learnManager.setResponseCallbackGurusLesson(this);

            // Starts empty so the first onSuccess removes nothing and appends page 1, asked for as
            // start "1", count "10".
            lessons.clear();
            learnManager.GetGuruLessons(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), guruId, "1", "10", "", true);
            lessonAdapter = new LessonAdapter(getActivity(), lessons, this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(linearLayoutManager);
            // Item animations are turned off, so inserting and removing the placeholder row
            // doesn't animate.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(lessonAdapter);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Paging starts only when the list holds at least 10 rows and the last row is
                    // visible. isLoading stops a second request while one is in flight.
                    if (lessons.size() >= 10) {
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            Log.e("LastVisible", "Position1234  " + layoutManager.findLastVisibleItemPosition());
                            Log.e("getItemCount", "Position1234   " + layoutManager.getItemCount());

                            if (!isLoading) {
                                // The null row is the loading placeholder at the end of the list;
                                // the next onSuccess or onError drops the last element, assuming
                                // it is this row.
                                lessons.add(null);
                                lessonAdapter.notifyItemInserted(lessons.size() - 1);
                                isLoading = true;
                                // Requests ten rows from startFrom, e.g. after 20 rows the request
                                // starts at 21.
                                learnManager.GetGuruLessons(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), guruId, startFrom + "", "10", searchText, false);
                            }
                        }
                    }
                }
            });

            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh empties the list and sets isLoading so scrolling can't start a
                    // second request, then reloads page 1 with the search text reset.
                    lessons.clear();
                    lessonAdapter.notifyDataSetChanged();
                    isLoading = true;
                    searchText = "";
                    learnManager.GetGuruLessons(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), guruId, "1", "10", searchText, false);
                }
            });

            addLessonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AddLessonActivity.class);
                    intent.putExtra("toolbarTitle", getString(R.string.new_lesson));
                    intent.putExtra("action", "AddNewLesson");
                    // Launches the add form with action "AddNewLesson"; the matching result
                    // reloads the list in onActivityResult.
                    getActivity().startActivityForResult(intent, 9);
                }
            });
        } else {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    getActivity().finish();
                    return null;
                }
            });
        }
        return view;
    }

    @Override
    public void onError(String message, String errorCode) {
        // errorCode carries the endpoint path here; a failed delete only shows the message and
        // leaves the list and spinners unchanged.
        if (errorCode.equalsIgnoreCase("Api/Lesson/DeleteLesson")) {
            CustomAlertDialog.showAlert(getActivity(), message);
            return;
        }
        // For lesson loading errors, the refresh spinner stops and the last row is removed as the
        // placeholder.
        swipeRefreshLayout.setRefreshing(false);

        isLoading = true;
        if (lessons != null && !lessons.isEmpty()) {
            if (lessons.size() - 1 >= 0) {
                lessons.remove(lessons.size() - 1);
                lessonAdapter.notifyItemRemoved(lessons.size());
            }
        }
        // When no rows remain, the list is hidden and the error message is shown in its place.
        if (lessons == null || lessons.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
            noRecordTextView.setText(message);
        }
    }

    @Override
    public void onHideLoading() {
        lessonProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        lessonProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(GurusLessonResponse gurusLessonResponse, String message) {
        swipeRefreshLayout.setRefreshing(false);

        // Clearing isLoading lets the next scroll to the end request another page.
        isLoading = false;
        // Drops the last row, expected to be the paging placeholder, before adding the new page.
        // After a clear on first load, refresh or add, the list is empty and nothing is removed.
        if (lessons != null && !lessons.isEmpty()) {
            if (lessons.size() - 1 >= 0) {
                lessons.remove(lessons.size() - 1);
                lessonAdapter.notifyItemRemoved(lessons.size());
            }
        }

        // New rows are appended after the existing ones, so pages build up in request order.
        lessons.addAll(gurusLessonResponse.gurusLessonList);

        // Example: 10 rows after page 1 give startFrom 11, and 10 more give 21.
        startFrom = lessons.size() + 1;

        lessonAdapter.updateList(lessons);
        // Shows the list again if the no-record message was shown by an earlier error.
        if (lessons != null && lessons.size() > 0) {
            noRecordTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String message, String action) {
        if (lessonAdapter != null) {
            if (selectedPosition > -1) {
                if (lessons.size() - 1 >= 0) {
                    lessons.remove(selectedPosition);
                    lessonAdapter.notifyItemRemoved(selectedPosition);
                    // Recomputes startFrom from the smaller list, e.g. 20 rows become 19, so the
                    // next page starts at 20.
                    startFrom = lessons.size() + 1;
                }
            }
        }
    }

    @Override
    public void popUpMenuCallBack(GurusLessonModel gurusLessonModel, ImageView moreImageView, int position) {
        selectedPosition = position;
        openPopUpMenu(gurusLessonModel, moreImageView);
    }
}
