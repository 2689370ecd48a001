/*
 * Shows a searchable, pull-to-refresh list of dance styles that LearnManager.GetDanceType fetches
 * and reports back through the DanceStyleResponseCallback methods this fragment implements.
 * onCreateView binds the views, registers itself as the callback and fires the first unfiltered
 * request. The swipe, text-watcher, clear, keyboard-search and search-button handlers each issue
 * further requests with the current search text. Every request also passes the difficulty level
 * and country filters read from shared preferences under the keys difficultyLevelIDFilter and
 * selectedCountryIdFilter. onSuccess replaces the contents of the list the adapter shares, while
 * onError swaps the list for the no-record message.
 */
package com.zensatix.fragments;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.DanceStyleAdapter;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.DanceStyleModel;
import com.zensatix.response.DanceStyleResponse;
import com.zensatix.responsecallback.DanceStyleResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class DanceStyleFragment extends Fragment implements DanceStyleResponseCallback {
    public RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so callbacks change it in place and then
     * notify the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<DanceStyleModel> danceStyles = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    DanceStyleAdapter adapter;
    LearnManager learnManager;
    EditText searchEdit;
    TextView noRecordView;
    ProgressBar progressBar;
    SharePreferenceSingleton prefs;
    TextView searchView;
    ImageView clearButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_dance_style, container, false);
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        searchEdit = (EditText) view.findViewById(R.id.edtSearch);
        noRecordView = (TextView) view.findViewById(R.id.tvNoRecordFound);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        searchView = (TextView) view.findViewById(R.id.tvSearch);
        clearButton = (ImageView) view.findViewById(R.id.imgClear);
        searchEdit.setHint(getString(R.string.search_by_dance_style));

        adapter = new DanceStyleAdapter(getActivity(), danceStyles);
        learnManager = new LearnManager();
        // The callback must be registered before the first GetDanceType call so that its result
        // reaches onSuccess or onError here.
        learnManager.setResponseCallbackDanceStyle(this);
        // The first load sends an empty query, meaning no text filter, with the flag set to true;
        // refresh and text-cleared reloads pass false instead.
        learnManager.GetDanceType(getActivity(), "", true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManagerlanguage = (LinearLayoutManager) recyclerView.getLayoutManager();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows vanish at once, and the trimmed search text is resent so a refresh keeps
                // the current query; setRefreshing(false) in onSuccess or onError ends the
                // spinner.
                danceStyles.clear();
                adapter.notifyDataSetChanged();
                learnManager.GetDanceType(getContext(), searchEdit.getText().toString().trim(), false, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field shows the clear icon and the active search background; once
                // the field becomes empty, for example after deleting its last character, the full
                // list is reloaded with no query.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_bg_color_selector));
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pressed));
                    learnManager.GetDanceType(getContext(), "", false, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") below fires onTextChanged, whose empty branch already requests the
                // unfiltered list with flag false, so a click leads to two requests, this one with
                // flag true.
                clearButton.setVisibility(View.GONE);
                searchEdit.setText("");
                searchView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pressed));
                learnManager.GetDanceType(getContext(), "", true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
                Lib.hideKeyboard(getActivity(), searchEdit);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; any other
                // action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only an exactly empty field shows the alert; unlike the refresh handler this
                    // text is not trimmed, so a query of spaces is sent as it stands.
                    if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                        learnManager.GetDanceType(getContext(), searchEdit.getText().toString(), true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
                    } else {
                        CustomAlertDialog.showAlert(getActivity(), getString(R.string.pleasr_enter_search_text));
                    }
                    Lib.hideKeyboard(getActivity(), searchEdit);
                    return true;
                }
                return false;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the keyboard search: send the untrimmed text if the field is not
                // empty, else show the alert, and hide the keyboard either way.
                if (!searchEdit.getText().toString().equalsIgnoreCase("")) {
                    learnManager.GetDanceType(getContext(), searchEdit.getText().toString(), true, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter"));
                } else {
                    CustomAlertDialog.showAlert(getActivity(), getString(R.string.pleasr_enter_search_text));
                }
                Lib.hideKeyboard(getActivity(), searchEdit);
            }
        });
        return view;
    }


    @Override
    public void onError(String message, String type) {
        // Ends any pull-to-refresh spinner and shows the message in place of the list; the rows in
        // danceStyles stay, and the next onSuccess makes the list visible again.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        noRecordView.setVisibility(View.VISIBLE);
        noRecordView.setText(message);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        // The message argument is not used; only the progress bar is shown.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(DanceStyleResponse response, String tag) {
        // Each success replaces the whole list rather than appending, so the last response to
        // arrive decides what is shown.
        danceStyles.clear();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
        danceStyles.addAll(response.danceStyleModelList);
        adapter.notifyDataSetChanged();
    }

    public void scrollToPrevious() {
        // Moves one row up only when there are more than two rows and the first visible position
        // is above 1: with position 5 at the top it smooth-scrolls to 4, while at 0 or 1 it does
        // nothing.
        if (danceStyles.size() > 2) {
            int currentFirstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            if (currentFirstVisible > 1) {
                recyclerView.smoothScrollToPosition(currentFirstVisible - 1);
            }
        }
    }

    public void scrollToTop() {
        try {
            // Any exception from the jump to the first row is logged with Lib.logError instead of
            // being propagated.
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
