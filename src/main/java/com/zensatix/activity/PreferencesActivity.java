/*
 * Lets the user choose which dance styles and which country they want: it loads the current choice
 * and the option lists from the server and saves the new choice back. On creation the activity
 * requests the stored preferences. onSuccess then fills the full style list, the shown style list
 * and the country list, and sets both switches from the returned ids. Searching filters the shown
 * styles out of the full list, the adapter reports each ticked style through setDanceStylesIds,
 * and the country dialog reports its pick through getCountryName. Saving writes the ids to shared
 * preferences and, for a signed-in user, also sends them to the server before the screen closes.
 */
package com.zensatix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.CustomArrayAdapter;
import com.zensatix.adapter.UserDanceStylesAdapter;
import com.zensatix.managers.UserPreferencesManager;
import com.zensatix.models.CountriesModel;
import com.zensatix.models.DanceStylesModel;
import com.zensatix.response.GetUserPreferencesResponse;
import com.zensatix.responsecallback.GetUserPreferencesResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PreferencesActivity extends BaseSlide implements GetUserPreferencesResponseCallback, View.OnClickListener, CustomArrayAdapter.CallBackInterface, ResponseCallback, UserDanceStylesAdapter.DanceStyleIdsInterface {
    RecyclerView danceStylesRecyclerView;
    EditText searchEditText2;
    TextView noRecordFoundText;
    TextView searchTextView;
    ImageView clearSearchImage;
    SwitchCompat danceStyleCompactSwitch;
    SwitchCompat countriesCompactSwitch;
    /**
     * Mirrors the dance-style switch; when true, saving turns the style ids into "0", and the flag
     * is passed to the adapter with each list update.
     */
    boolean danceStyleCompact = false;
    ProgressBar progressBar;
    Button retryButton;
    LinearLayout mainLayout;
    ImageView countriesDropDownIcon;
    TextView selectedCountryText;
    /**
     * Styles currently shown in the list; the adapter is built on this same list, and each search
     * rebuilds it from allDanceStyles.
     */
    ArrayList<DanceStylesModel> displayedDanceStyles = new ArrayList<>();
    /**
     * Full set of styles from the last server response, kept unfiltered so that an emptied search
     * can restore every row.
     */
    ArrayList<DanceStylesModel> allDanceStyles = new ArrayList<>();
    ArrayList<CountriesModel> countriesList = new ArrayList<>();
    UserDanceStylesAdapter danceStylesAdapter;
    Dialog countryDialog;
    CustomArrayAdapter countryListAdapter;
    /**
     * Holds the name last passed to getCountryName; the countries switch uses it to put the label
     * back when the switch is turned off.
     */
    String selectedCountryName = "";
    /**
     * Country id to save; "0" stands for all countries, both when it is set on save from the
     * countries switch and when it is read back in onSuccess.
     */
    String selectedCountryId = "";
    UserPreferencesManager userPreferencesManager;
    /**
     * Comma-separated ids of the ticked styles, e.g. "3,12"; "0" stands for all styles and the
     * empty string for none picked yet.
     */
    String danceTypeIds = "";

    /**
     * Builds a new dialog on every open, listing countriesList; the adapter calls back
     * getCountryName, which dismisses the dialog kept in countryDialog.
     */
    private void openCountryListropDownDialog() {
        countryDialog = new Dialog(this);
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countryDialog.setContentView(R.layout.dialog_country_list);
        RecyclerView lvCountry = countryDialog.findViewById(R.id.recyclerView);
        TextView tvTitle = countryDialog.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.select_country));
        // Set on the window after setContentView so the dialog spans the screen width and its
        // height follows the list.
        countryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        countryListAdapter = new CustomArrayAdapter(this, countriesList, this);
        lvCountry.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // With no item animator, rebinding rows does not run the default change animations.
        lvCountry.setItemAnimator(null);
        lvCountry.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        lvCountry.setAdapter(countryListAdapter);

        countryDialog.show();
    }

    private void setToolbar() {
        setToolbarTitle(getString(R.string.preferences));
        setRightMenuSaveButtonVisibility(true, getString(R.string.save));
        setNavigationVisibility(true);
        setNavigationBack();
    }

    /**
     * The server is only called for a signed-in user (userId not "0"). Both paths write the choice
     * to shared preferences first, then the screen closes; without a country it stays open.
     */
    private void setUserPreferences() {
        // These overrides happen before the check below, so they stay in the fields even when the
        // save is refused for lack of a country.
        if (danceStyleCompact) {
            danceTypeIds = "0";
        }
        if (countriesCompactSwitch.isChecked()) {
            selectedCountryId = "0";
        }
        // The label still shows the prompt only if no country was picked and the all-countries
        // switch is off, because checking the switch replaces the label with the all-world text.
        if (selectedCountryText.getText().toString().equalsIgnoreCase(getString(R.string.select_country))) {
            CustomAlertDialog.showAlert(this, getString(R.string.please_select_any_country));
        } else {
            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryId", selectedCountryId);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("danceTypeIds", danceTypeIds);
            } else {
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryId", selectedCountryId);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("danceTypeIds", danceTypeIds);
                // The callback is set before the request so that a success reply reaches
                // onSuccess(String, String), which writes the same two values again.
                userPreferencesManager.setResponseCallbackSetUserPreferences(this);
                userPreferencesManager.setUserPreferences(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), selectedCountryId, danceTypeIds);
            }
            finish();
        }
    }

    /**
     * Called both by the country adapter and by the countries switch; it updates the id, the
     * remembered name and the label together. When the switch passes the prompt text, that prompt
     * becomes selectedCountryName.
     */
    @Override
    public void getCountryName(String countryDesc, String countryId) {
        if (countryDialog != null)
            countryDialog.dismiss();
        selectedCountryName = countryDesc;
        selectedCountryId = countryId;
        selectedCountryText.setText(selectedCountryName);
    }

    /**
     * Binds every view field; onCreate calls it before any listener is set and before the load
     * request is made.
     */
    public void init() {
        danceStylesRecyclerView = findViewById(R.id.recyclerView);
        searchEditText2 = findViewById(R.id.edtSearch);
        noRecordFoundText = findViewById(R.id.tvNoRecordFound);
        searchTextView = findViewById(R.id.tvSearch);
        clearSearchImage = findViewById(R.id.imgClear);
        danceStyleCompactSwitch = findViewById(R.id.danceStyleCompactButton);
        countriesCompactSwitch = findViewById(R.id.switchCompactCountries);
        countriesDropDownIcon = findViewById(R.id.imgCountriesDropDown);
        selectedCountryText = findViewById(R.id.tvSelectedCountry);
        progressBar = findViewById(R.id.progress_bar);
        retryButton = findViewById(R.id.btnRetry);
        mainLayout = findViewById(R.id.llMainLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCountriesDropDown:
            case R.id.tvSelectedCountry:
                // The dropdown opens only while the label holds a country name or the prompt; taps
                // are ignored while it shows the all-world text or is still empty before the first
                // reply.
                if (!selectedCountryText.getText().toString().equalsIgnoreCase("") && !selectedCountryText.getText().toString().equalsIgnoreCase(getString(R.string.all_world))) {
                    openCountryListropDownDialog();
                }
                break;
            case R.id.btnRetry:
                // Retry repeats the same load as onCreate; onSuccess then shows the main layout
                // again and hides this button.
                userPreferencesManager.setResponseCallbackGetUserPreferences(this);
                userPreferencesManager.getUserPreferences(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_preferences, commonContainer);
        // Without a network, the views are never bound or wired, and the alert's callback closes
        // the screen.
        if (Lib.isNetworkAvailable(this)) {
            setToolbar();
            init();
            userPreferencesManager = new UserPreferencesManager();
            userPreferencesManager.setResponseCallbackGetUserPreferences(this);
            userPreferencesManager.getUserPreferences(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            searchEditText2.setHint(R.string.search_by_dance_style);
            // The adapter shares displayedDanceStyles and reports each tick back through
            // setDanceStylesIds.
            danceStylesAdapter = new UserDanceStylesAdapter(this, displayedDanceStyles, false, this);
            LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getApplicationContext());
            danceStylesRecyclerView.setLayoutManager(MyLayoutManager);
            danceStylesRecyclerView.setItemAnimator(null);
            danceStylesRecyclerView.setAdapter(danceStylesAdapter);

            searchEditText2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A non-empty query keeps styles whose name contains it, ignoring case; e.g.
                    // "sal" keeps "Salsa".
                    if (s.length() > 0) {
                        clearSearchImage.setVisibility(View.VISIBLE);
                        searchTextView.setBackground(ContextCompat.getDrawable(PreferencesActivity.this, R.drawable.layout_bg_color_selector));
                        displayedDanceStyles.clear();
                        for (DanceStylesModel dancesContact : allDanceStyles) {
                            if (dancesContact.name.toUpperCase().contains(s.toString().toUpperCase())) {
                                displayedDanceStyles.add(dancesContact);
                            }
                        }
                        if (displayedDanceStyles.size() > 0) {
                            danceStylesRecyclerView.setVisibility(View.VISIBLE);
                            noRecordFoundText.setVisibility(View.GONE);
                        } else {
                            danceStylesRecyclerView.setVisibility(View.GONE);
                            noRecordFoundText.setVisibility(View.VISIBLE);
                            noRecordFoundText.setText(getString(R.string.no_match_found));
                            // Returning here skips updateList, so the adapter keeps its earlier
                            // rows while the list view is hidden.
                            return;
                        }
                    } else {
                        clearSearchImage.setVisibility(View.GONE);
                        searchTextView.setBackground(ContextCompat.getDrawable(PreferencesActivity.this, R.drawable.pressed));
                        displayedDanceStyles.clear();
                        // An empty query, including the one set by the clear button, restores the
                        // full list.
                        displayedDanceStyles.addAll(allDanceStyles);
                    }
                    danceStylesAdapter.updateList(displayedDanceStyles, danceStyleCompact);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            clearSearchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSearchImage.setVisibility(View.GONE);
                    // Emptying the text fires onTextChanged, which restores the full list.
                    searchEditText2.setText("");
                    noRecordFoundText.setVisibility(View.GONE);
                    danceStylesRecyclerView.setVisibility(View.VISIBLE);
                }
            });

            searchEditText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Lib.hideKeyboard(PreferencesActivity.this, searchEditText2);
                        // Returning true consumes the search key after the keyboard is hidden;
                        // filtering already happens as the text changes.
                        return true;
                    }
                    return false;
                }
            });
            countriesCompactSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking only changes the label; selectedCountryId becomes "0" at save time,
                    // so unchecking can bring back the earlier country.
                    if (isChecked) {
                        selectedCountryText.setText(getString(R.string.all_world));
                    } else {
                        if (selectedCountryName.equalsIgnoreCase("")) {
                            getCountryName(getString(R.string.select_country), selectedCountryId);
                        } else {
                            getCountryName(selectedCountryName, selectedCountryId);
                        }
                    }
                }
            });
            danceStyleCompactSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    danceStyleCompact = isChecked;
                    // Turning the switch off drops the "0" all-styles marker, so new ticks start
                    // from an empty list instead of being appended after "0".
                    if (!isChecked && "0".equals(danceTypeIds)) {
                        danceTypeIds = "";
                    }
                    danceStylesAdapter.updateList(displayedDanceStyles, danceStyleCompact);
                }
            });
            getSaveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUserPreferences();
                }
            });
            getLeftMenu().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            selectedCountryText.setOnClickListener(this);
            countriesDropDownIcon.setOnClickListener(this);
            retryButton.setOnClickListener(this);
        } else {
            CustomAlertDialog.showAlert(this, "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });
        }

    }

    @Override
    public void onError(String message, String methodName) {
        // Only a failed load hides the form and offers retry; errors reported under any other
        // method name are ignored.
        if (methodName.equalsIgnoreCase("Api/Account/GetUserPreferences")) {
            mainLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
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

    @Override
    public void onSuccess(GetUserPreferencesResponse response, String methodName) {
        displayedDanceStyles.clear();
        allDanceStyles.clear();
        countriesList.clear();
        displayedDanceStyles.addAll(response.danceStylesList);
        countriesList.addAll(response.countriesList);
        allDanceStyles.addAll(response.danceStylesList);
        // Reads only the first entry of danceTypeIdsList; that list must hold at least one entry,
        // or get(0) throws.
        danceTypeIds = response.danceTypeIdsList.get(0).danceTypeIDs;
        selectedCountryId = response.danceTypeIdsList.get(0).countryID;

        if (danceTypeIds.equalsIgnoreCase("0")) {
            danceStyleCompact = true;
            // setChecked fires the switch listener when the state changes, which also sets
            // danceStyleCompact and refreshes the adapter.
            danceStyleCompactSwitch.setChecked(true);
        }

        // A guest (userId "0") always starts with the all-styles switch on, whatever ids came
        // back.
        if(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")){
            danceStyleCompactSwitch.setChecked(true);
        }
        if (!selectedCountryId.equalsIgnoreCase("0")) {
            // If the switch was on, unchecking fires its listener, which puts back
            // selectedCountryName or the prompt; the loop then replaces the label with the
            // matching country's name. If no country matches, the label keeps what it already
            // held.
            countriesCompactSwitch.setChecked(false);
            for (CountriesModel country : response.countriesList) {
                if (country.countryID.equalsIgnoreCase(selectedCountryId)) {
                    selectedCountryText.setText(country.countryName);
                    break;
                }
            }
        } else {
            selectedCountryText.setText(getString(R.string.all_world));
            countriesCompactSwitch.setChecked(true);
        }
        // This refresh also covers the case where no switch changed state, so no listener
        // refreshed the adapter.
        danceStylesAdapter.updateList(displayedDanceStyles, danceStyleCompact);
        retryButton.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDanceStylesIds(String id, String isChecked) {
        try {
            if (isChecked.equalsIgnoreCase("1")) {
                if (danceTypeIds != null && !danceTypeIds.equalsIgnoreCase("")) {
                    // Wrapping both sides in commas matches whole ids only: with "3,12" and id
                    // "2", ",3,12," does not contain ",2,", while a plain contains would find the
                    // "2" inside "12".
                    if (("," + danceTypeIds + ",").contains("," + id + ",")) {
                        return;
                    }
                    danceTypeIds = danceTypeIds + "," + id;
                } else {
                    danceTypeIds = id;
                }
            } else {
                // The string is wrapped in commas so that only a whole id and one separator are
                // removed.
                if (danceTypeIds != null) {
                    String ids = ("," + danceTypeIds + ",").replace("," + id + ",", ",");
                    // Strips the wrapping commas; e.g. removing "12" from "3,12,2" gives ",3,2,"
                    // and then "3,2". Removing the only id "5" leaves ",", where Math.max keeps
                    // the end index at 1 and the result is empty.
                    danceTypeIds = ids.substring(1, Math.max(1, ids.length() - 1));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null isChecked, is logged and leaves danceTypeIds as it was.
            Lib.logError(e);
        }
    }

    @Override
    public void onSuccess(String isFrom, String message) {
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryId", selectedCountryId);
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("danceTypeIds", danceTypeIds);
    }
}
