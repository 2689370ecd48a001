/*
 * Lists gurus in pages of 10, with search, pull-to-refresh, favourite toggling and a lessons
 * screen for each guru. Every load goes through one LearnManager whose results return to onSuccess
 * or onError. The adapter and all handlers share guruList, startFrom and isLoading. Reaching the
 * last row appends a null placeholder and requests the next page, while refresh, search and
 * clearing the search text empty the list and request page one. Favourite changes are shown in the
 * row before the request is sent, and changes made on the lessons screen are copied back in
 * onActivityResult.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.GurusLessons;
import com.zensatix.adapter.TopGurusAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.TopGurusModel;
import com.zensatix.response.TopGurusResponse;
import com.zensatix.responsecallback.TopGurusResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecyclerViewPositionHelper;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class TopGurusFragment extends Fragment implements TopGurusResponseCallback, TopGurusAdapter.CallBack, ResponseCallback {
    RecyclerView recyclerView;
    TopGurusAdapter adapter;
    public LoginBottomSheetFragment bottomSheetFragment;
    LearnManager learnManager;
    /**
     * Request code for the lessons screen; onActivityResult matches it to read back the favourite
     * flag.
     */
    private static final int REQUEST_CODE_FOR_IS_GURU_FAVOURITE = 11;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noRecordText;
    ProgressBar progressBar;
    RecyclerViewPositionHelper recyclerViewPositionHelper;
    LinearLayout searchViewLayout;
    EditText searchEdit;
    TextView searchLabel;
    ImageView clearButton;
    SharePreferenceSingleton prefs;
    /**
     * The same list object is handed to the adapter, so adds, removes and clears here change what
     * the adapter shows. During paging, the last element may be a null placeholder.
     */
    ArrayList<TopGurusModel> guruList = new ArrayList<>();
    /**
     * One-based start index of the next page. onSuccess sets it to the row count plus one; for
     * example, after 20 rows the next request asks from 21.
     */
    private int startFrom = 1;
    /**
     * While true, the scroll listener sends no page request. This stops repeated scroll events at
     * the bottom from stacking requests and placeholders.
     */
    private boolean isLoading = false;
    public String danceType = "";
    public String searchText = "";
    /**
     * Both positions use -1 to mean no row has been chosen yet.
     */
    int selectedPosition = -1;
    int lessonPosition = -1;

    /**
     * Called by the adapter when a favourite toggle is tapped. A stored userId of "0" opens the
     * login bottom sheet instead of sending the request. With no network, nothing happens and no
     * alert is shown.
     */
    @Override
    public void callBack(String userGuruId, String isGuruFavourite, TextView tvFavCount, int position) {
        selectedPosition = position;
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else if (Lib.isNetworkAvailable(getActivity())) {
            // The row is updated and redrawn before the server replies. An empty isGuruFavourite
            // value skips this local change but still sends the request.
            if (selectedPosition > -1 && !isGuruFavourite.equalsIgnoreCase("")) {
                guruList.get(selectedPosition).isFavourite = isGuruFavourite;
                adapter.notifyItemChanged(selectedPosition);
            }
            GurusManager gurusManager = new GurusManager();
            gurusManager.setResponsecallBackAddUpdateUserFavouriteGuru(this);
            gurusManager.addUpdateUserFavouriteGuru(getActivity(), userGuruId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), isGuruFavourite, tvFavCount);
        }
    }

    @Override
    public void guruLessonCallBack(TopGurusModel model, int position) {
        // The tapped position is kept so the result from the lessons screen can be applied to the
        // same row.
        lessonPosition = position;
        Intent intent = new Intent(getActivity(), GurusLessons.class);
        intent.putExtra("modelObject", model);
        getActivity().startActivityForResult(intent, REQUEST_CODE_FOR_IS_GURU_FAVOURITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read inside try because a null data Intent or a stale position throws. The
        // error is logged and the list stays as it was. The row is redrawn only when the returned
        // flag differs, ignoring case.
        if (requestCode == REQUEST_CODE_FOR_IS_GURU_FAVOURITE) {
            try {
                if (lessonPosition > -1) {
                    String isGuruFavourite = data.getStringExtra("isGuruFavourite");
                    if (!guruList.get(lessonPosition).isFavourite.equalsIgnoreCase(isGuruFavourite)) {
                        guruList.get(lessonPosition).isFavourite = isGuruFavourite;
                        adapter.notifyItemChanged(lessonPosition);
                    }
                }
            } catch (Exception ex) {
                Lib.logError(ex);
            }
        } else if (requestCode == 99) {
            if (bottomSheetFragment != null)
                bottomSheetFragment.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = getLayoutInflater().inflate(R.layout.fragment_top_gurus, container, false);
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();
        recyclerView = v.findViewById(R.id.recyclerView);
        swipeRefreshLayout = v.findViewById(R.id.simpleSwipeRefreshLayout);
        searchEdit = v.findViewById(R.id.edtSearch);
        noRecordText = (TextView) v.findViewById(R.id.tvNoRecordFound);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        searchLabel = v.findViewById(R.id.tvSearch);
        clearButton = v.findViewById(R.id.imgClear);
        searchEdit.setHint(getString(R.string.search_by_guru_or_username));
        searchViewLayout = (LinearLayout) v.findViewById(R.id.llSearchViewTemplate);
        adapter = new TopGurusAdapter(getActivity(), guruList, "TopGurusFragment", TopGurusFragment.this);

        learnManager = new LearnManager();
        learnManager.setResponseCallbackTopGurus(this);
        // The first page is always requested with an empty search term, from index 1 with size 10.
        // The difficulty and country filters are read from preferences on every request.
        learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "", danceType, "1", "10", true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // The scroll listener below captures this manager, so it must be fetched after
        // setLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                             }

                                             @Override
                                             public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 recyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                                                 // Paging starts once the held rows fill the first page
                                                 // of 10 and the last row is visible.
                                                 if (guruList.size() >= 10 && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                                                     // The null row acts as the loading placeholder;
                                                     // onSuccess or onError removes it again. The page
                                                     // request uses the trimmed search text, so pages
                                                     // continue the current search. For example, with 10
                                                     // rows, startFrom is 11.
                                                     if (!isLoading) {
                                                         guruList.add(null);
                                                         adapter.notifyItemInserted(guruList.size() - 1);
                                                         isLoading = true;
                                                         learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchEdit.getText().toString().trim(), danceType, String.valueOf(startFrom), "" + 10, false, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));

                                                     }
                                                 }
                                             }
                                         }
        );
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        // A refresh empties the list and sets isLoading, which blocks scroll paging until
        // onSuccess clears it. startFrom is recomputed from the list size when the reply arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            guruList.clear();
            adapter.notifyDataSetChanged();
            isLoading = true;
            startFrom = 0;
            learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchEdit.getText().toString().trim(), danceType, "1", "10", false, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text shows the clear button. Becoming empty, which also happens when the
                // clear button sets the text to "", reloads the unfiltered first page.
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_bg_color_selector));
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pressed));
                    // The callback is registered again before the list is cleared and reloaded, so
                    // the reply reaches this fragment.
                    learnManager.setResponseCallbackTopGurus(TopGurusFragment.this);
                    guruList.clear();
                    learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "", danceType, "1", "10", false, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);
                searchEdit.setText("");
                Lib.hideKeyboard(getActivity(), searchEdit);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text shows an alert and sends no request. Non-empty text replaces the
                    // list with the first page of results for that text.
                    if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                        guruList.clear();
                        learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchEdit.getText().toString(), danceType, "1", "10", true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));


                    } else {
                        CustomAlertDialog.showAlert(getActivity(), getString(R.string.pleasr_enter_search_text));

                    }
                    Lib.hideKeyboard(getActivity(), searchEdit);
                    return true;
                }
                return false;
            }
        });
        searchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search label follows the same rules as the keyboard search action.
                if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                    guruList.clear();
                    learnManager.GetGuruList(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchEdit.getText().toString(), danceType, "1", "10", true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));


                } else {
                    CustomAlertDialog.showAlert(getActivity(), getString(R.string.pleasr_enter_search_text));

                }
                Lib.hideKeyboard(getActivity(), searchEdit);
            }
        });

        return v;
    }

    /**
     * Runs for failed page, refresh and search loads. A non-empty list has its last row removed,
     * which after a scroll-triggered load is the null placeholder. The error text is shown only
     * when no rows remain; otherwise the list stays visible.
     */
    @Override
    public void onError(String error, String TAG) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = true;
        if (guruList != null && !guruList.isEmpty() && guruList.size() - 1 >= 0) {
            guruList.remove(guruList.size() - 1);
            adapter.notifyItemRemoved(guruList.size());
        }
        if (guruList != null && !guruList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(error);
        }
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * When this runs, the list either was cleared by a refresh or search, or ends with the scroll
     * placeholder. Removing the last row drops that placeholder before the new page is appended.
     * For example, 10 rows plus the placeholder becomes 10, then 20 after adding a page, and
     * startFrom becomes 21.
     */
    @Override
    public void onSuccess(TopGurusResponse response, String TAG) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        isLoading = false;
        if (guruList != null && !guruList.isEmpty()) {
            guruList.remove(guruList.size() - 1);
        }
        adapter.notifyItemRemoved(guruList.size());
        guruList.addAll(response.topGurusModelList);
        startFrom = guruList.size() + 1;
        adapter.updateList(guruList);
    }

    /**
     * Left empty; no action is taken for the favourite request's reply in this fragment.
     */
    @Override
    public void onSuccess(String message, String TAG) {

    }

    /**
     * Smooth-scrolls one row up from the first visible row. It acts only with more than 2 rows and
     * a first visible position above 1; for example, position 5 scrolls to 4, while position 1
     * stays put.
     */
    public void scrollToPrevious() {
        if (guruList.size() > 2) {
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (firstVisibleItem > 1) {
                recyclerView.smoothScrollToPosition(firstVisibleItem - 1);
            }
        }
    }

    /**
     * Jumps to the first row without animation. Any exception is logged rather than thrown.
     */
    public void scrollToTop() {
        try {
            recyclerView.scrollToPosition(0);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }
}
