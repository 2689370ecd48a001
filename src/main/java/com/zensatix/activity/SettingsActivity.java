/*
 * Builds the settings screen as a vertical list of header and option rows, which can include four
 * notification switches fetched from the server, and handles each row's action. For a logged-in
 * user with network, onCreate first requests the notification settings. The success or error
 * callback then sets the four flags and calls addSettingItem, which fills options and hands them
 * to addView to inflate the rows. Taps and switch changes reach onClickOption by numeric id.
 * Account deletion runs as a chain of callbacks: delete succeeds, the device registration is sent
 * with a stored token of "0", then preferences are cleared, the FirebaseUI account is deleted and
 * a final alert restarts the app.
 */
package com.zensatix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zensatix.R;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.LoginManager;
import com.zensatix.managers.NotificationManagerClass;
import com.zensatix.response.NotificationSettingResponse;
import com.zensatix.responsecallback.NotificationSettingResponseCallBack;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.CustomProgressDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseSlide implements ResponseCallback, NotificationSettingResponseCallBack {

    LinearLayout optionList;
    List<SettingOption> options = new ArrayList<>();
    FollowersManager followersManager;
    NotificationManagerClass notificationManager;
    /**
     * hasNotificationSettings decides whether the notification header and four switch rows are
     * added. The four flags hold the current switch states and are sent as "1" or "0" on each
     * update.
     */
    boolean hasNotificationSettings = false, messagesEnabled, followersEnabled, commentsEnabled, othersEnabled;
    /**
     * Holds the push token across account deletion: it is read before the stored value is
     * overwritten and written back after preferences are cleared.
     */
    String savedFcmToken = "0";
    LoginManager loginManager;
    SharePreferenceSingleton prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_settings, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.settings));
        setNavigationBack();
        setNavigationVisibility(true);
        followersManager = new FollowersManager();
        followersManager.setResponseCallbackDeleteUser(this);
        notificationManager = new NotificationManagerClass();
        notificationManager.setResponseCallBackNotificationSetting(this);
        notificationManager.setResponseCallBackUpdateNotificationSetting(this);
        optionList = findViewById(R.id.llOptionList);
        // A stored userId of "0" is treated as no logged-in user. With no network or no user, the
        // list is built right away without notification rows; otherwise building waits for the
        // settings callback.
        if (Lib.isNetworkAvailable(this) && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) { // check for internet availability
            hasNotificationSettings = true;
            notificationManager.getNotificationSetting(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        } else {
            addSettingItem();
        }

        getLeftMenu().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Lib.openWebView(SettingsActivity.this, "https://www.app.example/DisclaimerPolicy/0", getString(R.string.disclaimer_policy));
                    }
                });

        getLeftMenu().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    /**
     * Builds the option list in display order. Each entry has an id that onClickOption switches
     * on, where 0 means no action, and a row type: 0 is a section header, 1 an option row, 2 an
     * option row with an arrow. Verification and account deletion rows are added only for a
     * logged-in user, and notification switches only when hasNotificationSettings is set. Any
     * exception stops the build and is logged.
     */
    private void addSettingItem() {
        try {
            // If the package lookup fails, the version row shows this empty string.
            String appVersion = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            options.add(new SettingOption(getString(R.string.language), 0, 0));
            options.add(new SettingOption(getString(R.string.select_language), 1, 2));
            if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                options.add(new SettingOption(getString(R.string.Get_Verified), 0, 0));
                options.add(new SettingOption(getString(R.string.Upload_Documents), 11, 1));
            }
            // The flag values are copied into each SettingOption here, so the switches start in
            // the state fetched from the server.
            if (hasNotificationSettings) {
                options.add(new SettingOption(getString(R.string.notification), 0, 0));
                options.add(new SettingOption(getString(R.string.messages), 7, 1, messagesEnabled));
                options.add(new SettingOption(getString(R.string.new_followers), 8, 1, followersEnabled));
                options.add(new SettingOption(getString(R.string.comments), 9, 1, commentsEnabled));
                options.add(new SettingOption(getString(R.string.others), 10, 1, othersEnabled));
            }
            options.add(new SettingOption(getString(R.string.tv_activation), 0, 0));
            options.add(new SettingOption(getString(R.string.verify_and_activate), 12, 1));
            options.add(new SettingOption(getString(R.string.about_boot_n_booty), 0, 0));
            options.add(new SettingOption(getString(R.string.terms_of_service), 2, 1));
            options.add(new SettingOption(getString(R.string.privacy_policy), 3, 1));
            options.add(new SettingOption(getString(R.string.content_policy), 4, 1));
            options.add(new SettingOption(getString(R.string.disclaimer_policy), 5, 1));
            options.add(new SettingOption(getString(R.string.contact_us), 0, 0));
            options.add(new SettingOption(getString(R.string.contact_mail_address), 0, 1));
            options.add(new SettingOption(getString(R.string.app_version), 0, 0));
            options.add(new SettingOption(appVersion, 0, 1));
            if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                options.add(new SettingOption(getString(R.string.delete_account), 6, 1));
            }
            addView();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Picks a layout for each entry and appends it to optionList. Headers use the header layout.
     * Rows with id 0, such as the contact address and the version, use a plain title layout. Ids 7
     * to 10 use the switch layout, and the rest use the option layout.
     */
    private void addView() {
        try {
            for (int i = 0; i < options.size(); i++) {
                View view;
                if (options.get(i).getRowType() == 0) {
                    view = getLayoutInflater().inflate(R.layout.row_header_setting, null, false);
                } else if (options.get(i).getRowType() == 1 && options.get(i).getId() == 0) {
                    view = getLayoutInflater().inflate(R.layout.row_option_title_setting, null, false);
                } else if (options.get(i).getId() >= 7 && options.get(i).getId() != 11 && options.get(i).getId() != 12) {
                    view = getLayoutInflater().inflate(R.layout.row_option_switch_setting, null, false);
                } else {
                    view = getLayoutInflater().inflate(R.layout.row_option_setting, null, false);
                }
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                tvTitle.setText(options.get(i).getName());
                // Because && binds tighter than ||, this reads as (row type above 0 and id from 1
                // to 6) or id 11 or id 12; those rows get a tap listener on llOptionMain. For
                // example, the language row (id 1, row type 2) qualifies and also shows its arrow.
                if (options.get(i).getRowType() > 0 && options.get(i).getId() > 0 && options.get(i).getId()< 7 || options.get(i).getId() == 11 || options.get(i).getId() == 12) {
                    // Copied into a final local so the anonymous listener can capture the index,
                    // which the loop variable cannot provide.
                    final int position = i;
                    LinearLayout llMainLayout = view.findViewById(R.id.llOptionMain);
                    llMainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickOption(options.get(position).getId());
                        }
                    });
                    if (options.get(i).getRowType() == 2) {
                        ImageView arrow = view.findViewById(R.id.ivArrow);
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
                // The delete account row (id 6) is drawn in the primary color.
                if (options.get(i).getId() == 6) {
                    tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // This is the same id range, 7 to 10, as the switch layout choice above, so
                // switchBtn exists in these views.
                if (options.get(i).getId() > 6 && options.get(i).getId() != 11 && options.get(i).getId() != 12) {
                    final int position = i;
                    Switch switchBtn = view.findViewById(R.id.switchBtn);
                    // Set before the listener is attached, so applying the initial state does not
                    // send an update request.
                    switchBtn.setChecked(options.get(i).isChecked());
                    switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // onClickOption flips the matching flag rather than reading b, so the
                            // flag mirrors the switch because each change of the switch arrives
                            // here once.
                            onClickOption(options.get(position).getId());
                            Log.e("Log", "done");
                        }
                    });
                }
                optionList.addView(view);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Maps an option id to its action. Ids 2 to 5 open a web page with a title; 1, 11 and 12 start
     * an activity; 6 asks to confirm deletion; 7 to 10 flip a notification flag and send all four
     * flags to the server. A URL takes precedence over an intent, and ids with neither, such as 0,
     * do nothing.
     */
    private void onClickOption(int id) {
        try {
            Intent intent = null;
            String url = null;
            String title = null;
            switch (id) {
                case 1:
                    intent = new Intent(this, SelectLanguageActivity.class);
                    break;
                case 2:
                    url = "https://www.app.example/TermsofService/0";
                    title = getString(R.string.terms_of_service);
                    break;
                case 3:
                    url = "https://www.app.example/PrivacyPolicy/0";
                    title = getString(R.string.privacy_policies);
                    break;
                case 4:
                    url = "https://www.app.example/ContentPolicy/0";
                    title = getString(R.string.content_policy);
                    break;
                case 5:
                    url = "https://www.app.example/DisclaimerPolicy/0";
                    title = getString(R.string.disclaimer_policy);
                    break;
                case 6:
                    showDialogDelete();
                    break;
                case 7:
                    messagesEnabled = !messagesEnabled;
                    hitUpdateSetting();
                    break;
                case 8:
                    followersEnabled = !followersEnabled;
                    hitUpdateSetting();
                    break;
                case 9:
                    commentsEnabled = !commentsEnabled;
                    hitUpdateSetting();
                    break;
                case 10:
                    othersEnabled = !othersEnabled;
                    hitUpdateSetting();
                    break;
                case 11:
                    intent = new Intent(this, UploadDocumentActivity.class);
                    break;
                case 12:
                    intent = new Intent(this, TvActivation.class);
                    break;
            }
            if (url != null && !url.isEmpty()) {
                Lib.openWebView(this, url, title);
            } else if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Sends all four flags in one request for the stored userId, each as "1" or "0". For example,
     * messages on and the rest off sends "1", "0", "0", "0".
     */
    private void hitUpdateSetting() {
        notificationManager.updateNotificationSetting(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                , messagesEnabled ? "1" : "0", followersEnabled ? "1" : "0", commentsEnabled ? "1" : "0", othersEnabled ? "1" : "0");
    }

    /**
     * Only the positive button acts: it calls deleteUser with the stored unique_id, and the
     * outcome comes back through onSuccess or onError with the delete header.
     */
    private void showDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage(getString(R.string.your_account_will_be_deleted));
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                try {
                    followersManager.deleteUser(SettingsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("I changed my mind", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Handles the fetched notification settings. Only the first bean is read, and a flag becomes
     * true only when its value equals "1" ignoring case; any other value leaves it false. A null
     * response drops the notification rows, and so does an empty list or a null field, through the
     * catch. Either way the list is built once from here.
     */
    @Override
    public void onSuccess(NotificationSettingResponse response, String message) {
        try {
            if (response != null) {
                if (response.notificationBeansList.get(0).allowMessagesNotification.equalsIgnoreCase("1")) {
                    messagesEnabled = true;
                }
                if (response.notificationBeansList.get(0).allowFollowingNotificaion.equalsIgnoreCase("1")) {
                    followersEnabled = true;
                }
                if (response.notificationBeansList.get(0).allowCommentNotification.equalsIgnoreCase("1")) {
                    commentsEnabled = true;
                }
                if (response.notificationBeansList.get(0).allowOtherNotification.equalsIgnoreCase("1")) {
                    othersEnabled = true;
                }
            } else {
                hasNotificationSettings = false;
            }
            addSettingItem();
        } catch (Exception e) {
            Lib.logError(e);
            hasNotificationSettings = false;
            addSettingItem();
        }
    }

    @Override
    public void onError(String message, String header) {
        // A failed settings fetch still builds the list, just without notification rows; errors
        // from other requests are shown in an alert.
        if (header.equalsIgnoreCase("Api/Notifications/GetNotificationSetting")) {
            hasNotificationSettings = false;
            addSettingItem();
        } else
            CustomAlertDialog.showAlert(this, message);
    }

    /**
     * Routes generic success responses by request header. Delete success leads to the device
     * update, and device update success finishes the logout. Notification-setting updates are
     * silent, and any other header shows its message.
     */
    @Override
    public void onSuccess(String message, String header) {
        if (header.equalsIgnoreCase("api/Account/DeleteUser")) {
            // The current token is kept before the stored one is set to "0", and the "0" just
            // stored is the token passed to addDevice.
            savedFcmToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken");
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("fcmtoken", "0");
            loginManager = new LoginManager();
            loginManager.setResponseCallbackUpdateFCMId(this);
            loginManager.addDevice(SettingsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "U", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken"), "A");
        } else if (header.equalsIgnoreCase("Api/Notifications/AddDevice")) {
            prefs = SharePreferenceSingleton.getSingletonInstance();
            prefs.setPref(this);
            // Clearing every preference removes the stored user id, so the app next starts with no
            // user. The push token is put back below so it survives.
            prefs.getPrefRefrence().edit().clear().apply();
            // The alert that restarts the app waits for the FirebaseUI account delete to complete,
            // whether or not it succeeded.
            AuthUI.getInstance().delete(this).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    showAlert();
                }
            });
            // Runs right after the delete is started, not after it completes, restoring the token
            // read before deletion.
            prefs.setValueToPrefString("fcmtoken", savedFcmToken);
        } else if (!header.equalsIgnoreCase("Api/Notifications/UpdateNotificationSetting")) {
            CustomAlertDialog.showAlert(this, message);
        }
    }

    /**
     * Not cancelable, so OK is the only way out. It closes every activity in the task and starts
     * the splash screen.
     */
    private void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage(getString(R.string.account_deleted_successfully));
        alertDialog.setPositiveButton(getString(R.string.ok), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finishAffinity();
                        Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onShowLoading(String message) {
        CustomProgressDialog.getInstance().showDialog(this, message, 5);
    }

    @Override
    public void onHideLoading() {
        CustomProgressDialog.getInstance().dismissDialog();
    }

    /**
     * One entry in the settings list: the text to show, an action id for onClickOption, the row
     * type that chooses the layout and, for switch rows, the initial checked state. The
     * three-argument constructor leaves checked false.
     */
    class SettingOption {

        String name;
        int id, rowType;
        boolean checked;

        public SettingOption(String name, int id, int rowType) {
            this.name = name;
            this.id = id;
            this.rowType = rowType;
        }

        public SettingOption(String name, int id, int rowType, boolean checked) {
            this.name = name;
            this.id = id;
            this.rowType = rowType;
            this.checked = checked;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRowType() {
            return rowType;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRowType(int rowType) {
            this.rowType = rowType;
        }
    }
}
