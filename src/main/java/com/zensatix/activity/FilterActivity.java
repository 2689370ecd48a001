/*
 * Edits two saved browse filters, a country and a difficulty level, and writes them to
 * SharePreferenceSingleton only when Save is pressed; the back arrow finishes without saving.
 * onCreate restores the saved ids and names into the fields and labels, then requests the user's
 * preferences, whose country list feeds the country picker. Each picker is a fresh Dialog over a
 * RecyclerView. A pick comes back through getCountryName or getDifficultyLevel, which dismiss the
 * dialog and update the matching fields and label. A country id of "0" means the whole world; the
 * switch sets it and remembers the id it replaced.
 */
package com.zensatix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.CustomArrayAdapter;
import com.zensatix.adapter.DifficultyLevelAdapter;
import com.zensatix.managers.UserPreferencesManager;
import com.zensatix.models.CountriesModel;
import com.zensatix.models.GetDifficultyLevelListModels;
import com.zensatix.response.GetDifficultyLevelListResponse;
import com.zensatix.response.GetUserPreferencesResponse;
import com.zensatix.responsecallback.GetDifficultyLevelListResponseCallback;
import com.zensatix.responsecallback.GetUserPreferencesResponseCallback;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class FilterActivity extends BaseSlide implements View.OnClickListener, CustomArrayAdapter.CallBackInterface, GetDifficultyLevelListResponseCallback, GetUserPreferencesResponseCallback, DifficultyLevelAdapter.DifficultyLevelCallBack {
    SwitchCompat countriesSwitch;
    TextView selectedCountryText, difficultyLevelText;
    ImageView countriesDropDownImage, difficultyDropDownImage;
    Dialog countriesDialog,difficultyDialog;
    CustomArrayAdapter countryAdapter;
    DifficultyLevelAdapter difficultyAdapter;
    /**
     * Filled in place by the preferences response; the country dialog's adapter is built over this
     * same list object.
     */
    private ArrayList<CountriesModel> countryList = new ArrayList<>();
    UserPreferencesManager userPreferencesManager;
    String selectedCountryName = "";
    String selectedCountryId = "";
    /**
     * Country id in effect when the switch was last turned on, so that turning it off can hand it
     * back; empty until the switch is first turned on.
     */
    private String countryIdBeforeAllWorld = "";

    String selectedDifficultyName = "";
    String selectedDifficultyId = "";

    /**
     * The difficulty adapter wraps this same list, and each difficulty response clears and refills
     * it in place.
     */
    ArrayList<GetDifficultyLevelListModels> difficultyLevelList = new ArrayList<>();
    ProgressBar difficultyProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_filter, commonContainer);
        setToolbar();
        initViews();

        selectedCountryId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter");
        selectedCountryName = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryNameFilter");

        selectedDifficultyId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter");
        selectedDifficultyName = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelNameFilter");

        // A stored name that is null or empty falls back to the prompt text.
        if (selectedCountryName != null && selectedCountryName.equalsIgnoreCase("") == false) {
            selectedCountryText.setText(selectedCountryName);
        } else {
            selectedCountryText.setText(getString(R.string.select_country));
        }

        if (selectedDifficultyName != null && selectedDifficultyName.equalsIgnoreCase("") == false) {
            difficultyLevelText.setText(selectedDifficultyName);
        } else {
            difficultyLevelText.setText(getString(R.string.select_difficulty_level));
        }

        // An id of "0" is the whole-world choice and overrides the label set above. These
        // setChecked calls run before the switch listener is attached below, so they do not run
        // it, and countryIdBeforeAllWorld stays empty.
        if (selectedCountryId.equalsIgnoreCase("0")) {
            selectedCountryText.setText(getString(R.string.all_world));
            countriesSwitch.setChecked(true);
        } else {
            countriesSwitch.setChecked(false);
            // Routes the restored pair through the same method a dialog pick uses. countriesDialog
            // is still null here, so only the fields and label change. Example: a saved id "5"
            // with an empty name keeps id "5" and sets selectedCountryName to the prompt text.
            getCountryName(selectedCountryName.equalsIgnoreCase("") ? getString(R.string.select_country) : selectedCountryName, selectedCountryId);
        }

        userPreferencesManager = new UserPreferencesManager();
        userPreferencesManager.setResponseCallbackGetUserPreferences(FilterActivity.this);
        // Answered by onSuccess(GetUserPreferencesResponse), which fills countryList; a country
        // dialog opened before that answer shows an empty list.
        userPreferencesManager.getUserPreferences(FilterActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        countriesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on sets the id to "0" and leaves selectedCountryName as it
                // was. Turning it off passes the id held before "0" back through getCountryName.
                if (isChecked) {
                    selectedCountryText.setText(getString(R.string.all_world));
                    countryIdBeforeAllWorld = selectedCountryId;
                    selectedCountryId = "0";
                } else {
                    // Example: with id "5" selected, turning the switch on stores "5" and sets
                    // "0", and turning it off restores "5" with the current name. If the screen
                    // opened on "0", countryIdBeforeAllWorld is empty, so turning the switch off
                    // sets an empty id and the prompt text as the name.
                    getCountryName(selectedCountryName.equalsIgnoreCase("") || countryIdBeforeAllWorld.equalsIgnoreCase("") ? getString(R.string.select_country) : selectedCountryName, countryIdBeforeAllWorld);
                }
            }
        });

        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes all four values together under the same keys onCreate reads, so the next
                // visit restores this state.
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryIdFilter", selectedCountryId);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryNameFilter", selectedCountryName);

                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("difficultyLevelNameFilter", selectedDifficultyName);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("difficultyLevelIDFilter", selectedDifficultyId.equalsIgnoreCase("0") ? "0" : selectedDifficultyId);

                finish();
            }
        });

        getLeftMenu().setOnClickListener(FilterActivity.this);
    }

    /**
     * A new dialog and adapter are built on every open, reading whatever countryList holds at that
     * moment.
     */
    private void countriesDropDownDialog() {
        countriesDialog = new Dialog(FilterActivity.this);
        countriesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countriesDialog.setContentView(R.layout.dialog_country_list);

        RecyclerView recyclerView = countriesDialog.findViewById(R.id.recyclerView);
        // Sizing is applied after setContentView so the dialog spans the screen width and wraps
        // its content height.
        countriesDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        countryAdapter = new CustomArrayAdapter(FilterActivity.this, countryList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(FilterActivity.this,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setAdapter(countryAdapter);
        countriesDialog.show();
    }

    private void initViews() {
        countriesSwitch = findViewById(R.id.switchCompactCountries);
        selectedCountryText = findViewById(R.id.tvSelectedCountry);
        countriesDropDownImage = findViewById(R.id.imgCountriesDropDown);

        difficultyLevelText = findViewById(R.id.tvDifficultyLevel);
        difficultyDropDownImage = findViewById(R.id.imgDifficultyLevel);

        getLeftMenu().setOnClickListener(this);
        selectedCountryText.setOnClickListener(this);
        countriesDropDownImage.setOnClickListener(this);
        difficultyLevelText.setOnClickListener(this);
        difficultyDropDownImage.setOnClickListener(this);
    }

    /**
     * Reuses the country-list layout with its title shown, and requests the difficulty list again
     * each time it opens.
     */
    private void openDifficultyLevelDialog() {
        difficultyDialog = new Dialog(FilterActivity.this);
        difficultyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        difficultyDialog.setContentView(R.layout.dialog_country_list);

        RecyclerView recyclerView = difficultyDialog.findViewById(R.id.recyclerView);
        // Kept in a field so the loading callbacks can reach it. It stays null until this dialog
        // is first built, which is why those callbacks check for null.
        difficultyProgressBar = difficultyDialog.findViewById(R.id.progressBar);
        TextView textView = difficultyDialog.findViewById(R.id.tvTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.select_difficulty_level));

        difficultyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter must exist before the request below, because the difficulty onSuccess
        // notifies it.
        difficultyAdapter = new DifficultyLevelAdapter(FilterActivity.this, difficultyLevelList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(difficultyAdapter);
        userPreferencesManager.setResponseCallbackGetDifficultyLevelList(this);
        userPreferencesManager.getDifficultyLevelList(FilterActivity.this);
        difficultyDialog.show();
    }

    private void setToolbar() {
        setToolbarTitle(getString(R.string.filter));//setting toolbar name here
        setRightMenuSaveButtonVisibility(true, getString(R.string.save));
        setNavigationVisibility(true);
        setNavigationBack();// back button instead of drawer menu
    }

    /**
     * Called by the country adapter on a pick and directly from onCreate and the switch listener.
     * When no dialog has been built yet, the dismiss is skipped.
     */
    @Override
    public void getCountryName(String countryName, String coutryId) {
        if (countriesDialog != null) {
            countriesDialog.dismiss();
        }

        selectedCountryId = coutryId;
        selectedCountryName = countryName;
        selectedCountryText.setText(countryName);
    }

    @Override
    public void getDifficultyLevel(String difficultyLevelName, String difficultyLevelId) {
        if (difficultyDialog != null) {
            difficultyDialog.dismiss();
        }

        selectedDifficultyName = difficultyLevelName;
        selectedDifficultyId = difficultyLevelId;
        difficultyLevelText.setText(difficultyLevelName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLeftMenu:
                finish();
                break;
            case R.id.imgCountriesDropDown:
            case R.id.tvSelectedCountry:
                // The country dialog opens only while the label is non-empty and is not the
                // whole-world text, so it stays closed while the switch is on.
                if (selectedCountryText.getText().toString().equalsIgnoreCase("") == false &&
                        selectedCountryText.getText().toString().equalsIgnoreCase(getString(R.string.all_world)) == false)
                    countriesDropDownDialog();
                break;
            case R.id.tvDifficultyLevel:
            case R.id.imgDifficultyLevel:
                openDifficultyLevelDialog();
                break;
        }
    }

    @Override
    public void onSuccess(GetUserPreferencesResponse getUserPreferencesResponse, String requestUrl) {
        // Clear plus addAll keeps the same list object that countryAdapter wraps. No adapter is
        // notified here; a dialog opened afterwards reads the new contents.
        countryList.clear();
        countryList.addAll(getUserPreferencesResponse.countriesList);
    }

    /**
     * Failures are shown to the user, and the country list keeps its previous contents.
     */
    @Override
    public void onError(String message, String requestUrl) {
        Toast.makeText(FilterActivity.this, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onHideLoading() {
        if (difficultyProgressBar != null)
            difficultyProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        if (difficultyProgressBar != null)
            difficultyProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(GetDifficultyLevelListResponse getDifficultyLevelListResponse, String requestTag) {
        // Rebuilt on each response, so reopening the dialog does not duplicate entries.
        difficultyLevelList.clear();
        GetDifficultyLevelListModels getDifficultyLevelListModels = new GetDifficultyLevelListModels();
        // Position 0 is always a "Select All" entry with id "0". Example: a response with three
        // levels gives four rows, with the server's levels at positions 1 to 3.
        getDifficultyLevelListModels.difficultyLevelID = "0";
        getDifficultyLevelListModels.name = "Select All";
        difficultyLevelList.add(getDifficultyLevelListModels);

        for (int i = 0; i < getDifficultyLevelListResponse.difficultyLevelList.size(); i++) {
            difficultyLevelList.add(getDifficultyLevelListResponse.difficultyLevelList.get(i));
        }
        difficultyAdapter.notifyDataSetChanged();
    }
}
