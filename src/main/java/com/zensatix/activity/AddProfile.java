/*
 * Collects and saves the signed-in user's profile. onCreate wires the toolbar and save button,
 * then asks GetUpdateProfileManager for the country list and the user's details; their replies
 * arrive through the overloaded onSuccess methods in either order. Both replies call showCountry,
 * so the country name appears only once the list and countryId are both known. The country dialog
 * reports a pick through getCountryName, which sets countryId. saveProfile checks the fields and
 * sends them, and the string reply copies the saved values into shared preferences before leaving.
 */
package com.zensatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.CustomArrayAdapter;
import com.zensatix.managers.GetUpdateProfileManager;
import com.zensatix.models.CountriesModel;
import com.zensatix.models.UserDetailsdataModel;
import com.zensatix.response.CountryListResponse;
import com.zensatix.response.UserDetailsResponse;
import com.zensatix.responsecallback.CountryListResponseCallback;
import com.zensatix.responsecallback.UserDetailsResponseCallBack;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

/**
 * Completes the profile after login (a user without a country): loads the user's details and the
 * country list, then saves them with UpdateUserProfile and goes on through SplashActivity.
 */
public class AddProfile extends BaseSlide implements CountryListResponseCallback, UserDetailsResponseCallBack, ResponseCallback, CustomArrayAdapter.CallBackInterface {
    /**
     * Filled from the user-details reply and read back trimmed through text() both when saving and
     * when the save reply arrives.
     */
    EditText firstNameField, lastNameField, userNameField, emailField, phoneField, dobField, genderField, cityField, stateField, referralCodeField;
    TextView countryText;
    Dialog countryDialog;
    /**
     * Empty until the country-list reply fills it; each dialog is built from whatever it holds at
     * that moment.
     */
    ArrayList<CountriesModel> countries = new ArrayList<>();
    /**
     * Empty means no country is chosen, and saveProfile refuses to send in that case. It is set
     * from the user details, where null becomes "", or by a pick in the dialog.
     */
    String countryId = "";
    GetUpdateProfileManager profileManager;
    /**
     * The same preferences instance supplies userId for both requests and receives the saved
     * values.
     */
    SharePreferenceSingleton prefs = SharePreferenceSingleton.getSingletonInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_add_profile, commonContainer);
        setToolbarTitle(getString(R.string.profile_complete_title));
        setRightMenuSaveButtonVisibility(true, getString(R.string.save));
        setNavigationVisibility(true);
        setNavigationBack();
        firstNameField = findViewById(R.id.edtFirstName);
        lastNameField = findViewById(R.id.edtLastName);
        userNameField = findViewById(R.id.edtUserName);
        emailField = findViewById(R.id.edtEmail);
        phoneField = findViewById(R.id.edtPhone);
        dobField = findViewById(R.id.edtDob);
        genderField = findViewById(R.id.edtGender);
        cityField = findViewById(R.id.edtCity);
        stateField = findViewById(R.id.edtState);
        referralCodeField = findViewById(R.id.edtReferalCode);
        countryText = findViewById(R.id.tvSelectedCountry);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCountryDialog();
            }
        });
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
        // All callbacks are registered before either request starts, so both replies have
        // somewhere to land.
        profileManager = new GetUpdateProfileManager();
        profileManager.setResponseCallback(this);
        profileManager.setUserDetailsResponseCallback(this);
        profileManager.updateProfileResponseCallback(this);
        // Both requests are in flight together, and nothing fixes which reply comes first.
        profileManager.getCountryList();
        profileManager.getUserDetails(prefs.getValueFromPrefString("userId"));
    }

    /**
     * A new dialog is built on every tap and replaces the stored reference, so getCountryName
     * always dismisses the most recent one.
     */
    private void openCountryDialog() {
        countryDialog = new Dialog(this);
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countryDialog.setContentView(R.layout.dialog_country_list);
        TextView title = countryDialog.findViewById(R.id.tvTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.select_country));
        RecyclerView list = countryDialog.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as both context and callback, so a tap on a row comes back as
        // getCountryName.
        list.setAdapter(new CustomArrayAdapter(this, countries, this));
        // Set after setContentView so the dialog spans the screen width and sizes its height to
        // the list.
        countryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countryDialog.show();
    }

    /**
     * The checks run in order (first name, user name, country), one alert per tap. The manager's
     * parameter names differ from what it sends: the values are passed in the order of the query
     * (name, email, phone, city, dob, gender, countryId, state, referalCode).
     */
    private void saveProfile() {
        if (text(firstNameField).isEmpty()) {
            CustomAlertDialog.showAlert(this, getString(R.string.profile_enter_first_name));
        } else if (text(userNameField).isEmpty()) {
            CustomAlertDialog.showAlert(this, getString(R.string.profile_enter_user_name));
        } else if (countryId.isEmpty()) {
            CustomAlertDialog.showAlert(this, getString(R.string.please_select_any_country));
        } else {
            // Every text value is trimmed, so fields left blank, or holding only spaces, are sent
            // as empty strings.
            profileManager.updateProfile(prefs.getValueFromPrefString("userId"), text(firstNameField), text(lastNameField),
                    text(userNameField), text(emailField), text(phoneField), text(cityField), text(dobField),
                    text(genderField), countryId, text(stateField), text(referralCodeField));
        }
    }

    /**
     * Trimming makes whitespace count as empty; for example "  " becomes "" and fails the
     * first-name check.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** Shows the name of the chosen country once both the details and the list have arrived. */
    private void showCountry() {
        // The loop does not stop at the first match, so if two entries share an id the last one's
        // name is shown; with no match, the text stays as it was.
        for (CountriesModel country : countries) {
            if (country.countryID.equals(countryId)) {
                countryText.setText(country.countryName);
            }
        }
    }

    /**
     * The profile is complete: the app goes on as after a login with a country, through
     * SplashActivity, which asks the server for a token for the signed-in user.
     */
    protected void onProfileSaved(String message) {
        startActivity(new Intent(this, SplashActivity.class));
        finishAffinity();
    }

    @Override
    public void getCountryName(String countryName, String countryID) {
        countryDialog.dismiss();
        countryId = countryID;
        countryText.setText(countryName);
    }

    @Override
    public void onSuccess(CountryListResponse response, String endPoint) {
        // Clearing first means a repeated reply replaces the list instead of doubling it.
        countries.clear();
        countries.addAll(response.countryListData);
        showCountry();
    }

    @Override
    public void onSuccess(UserDetailsResponse response, String endPoint) {
        // Only the first entry of the reply is read.
        UserDetailsdataModel user = response.userDetails.get(0);
        firstNameField.setText(user.firstName);
        lastNameField.setText(user.lastName);
        userNameField.setText(user.userName);
        emailField.setText(user.email);
        phoneField.setText(user.phone);
        dobField.setText(user.DOB);
        genderField.setText(user.gender);
        cityField.setText(user.city);
        stateField.setText(user.state);
        // The null check keeps countryId non-null for saveProfile's isEmpty test.
        countryId = user.countryID == null ? "" : user.countryID;
        showCountry();
    }

    /** Reply to UpdateUserProfile: the stored profile follows what was saved. */
    @Override
    public void onSuccess(String message, String endPoint) {
        // Values come from the fields at reply time; dob, gender and the referral code are not
        // written here.
        prefs.setValueToPrefString("firstName", text(firstNameField));
        prefs.setValueToPrefString("lastName", text(lastNameField));
        prefs.setValueToPrefString("userName", text(userNameField));
        prefs.setValueToPrefString("email", text(emailField));
        prefs.setValueToPrefString("phoneNumber", text(phoneField));
        prefs.setValueToPrefString("city", text(cityField));
        prefs.setValueToPrefString("_state", text(stateField));
        prefs.setValueToPrefString("countryId", countryId);
        // The reply message is passed on, but onProfileSaved does not read it.
        onProfileSaved(message);
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        // The loading indicator is hidden first, so it does not stay up behind the alert after a
        // failed call.
        setLoadingVisible(false);
        CustomAlertDialog.showAlert(this, errorMsg);
    }

    @Override
    public void onShowLoading(String endPoint) {
        setLoadingVisible(true);
    }

    @Override
    public void onHideLoading() {
        setLoadingVisible(false);
    }
}
