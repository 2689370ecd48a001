/*
 * Static helpers build custom dialogs, toasts and plain alerts, while an instance drives the
 * recording options menu. showFavoriteAlert stores a MenuCallback and the menu AlertDialog in
 * fields, then fills a grid of options that open the privacy and delete sub-dialogs, start
 * activities or downloads, or add favourites. Those sub-dialogs report back through menuCallback
 * and dismiss the menu. The instance also serves as the Dialogs callback for reports, so its
 * private helpers and callBack depend on showFavoriteAlert having run first.
 */
package com.zensatix.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zensatix.R;
import com.zensatix.models.DialogListModel;
import com.zensatix.models.PermissionModel;
import com.zensatix.studio.activity.UpdateRecordingActivity;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.tasks.DownloadMediaTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomAlertDialog implements Dialogs.CallbackInterface{

    /**
     * Reuses the delete-confirmation layout as a two-button prompt and relabels the submit text.
     * Submit runs callable and closes the dialog only if the call returns normally; otherwise the
     * exception is logged and the dialog stays open.
     */
    public static void getCoinDialog(String message, Context context, Callable<Void> callable){
        Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_recording_confirmation);

        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llSubmit = dialog.findViewById(R.id.llSubmit);

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);

        tvMessage.setText(message);
        tvDelete.setText(context.getString(R.string.get_more_coins));


        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    callable.call();
                    dialog.dismiss();
                }catch (Exception e){
                    Lib.logError(e);
                }
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-button message dialog. Because setCancelable is false, back presses and outside taps
     * do not close it; only llSubmit does.
     */
    public static void messageDialog(Context context, String message, String body){
        Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_simple);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        LinearLayout llSubmit = dialog.findViewById(R.id.llSubmit);

        tvTitle.setText(message);
        tvMsg.setText(body);

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Menu dialog built by showFavoriteAlert. The option callables read this field at click time,
     * after it has been assigned.
     */
    AlertDialog dialog;
    /**
     * Set by showFavoriteAlert and used by the sub-dialogs and callBack, so those throw if they
     * fire while it is still null.
     */
    MenuCallback menuCallback;
    ProgressBar progressBar;

    /**
     * Switch dialog for a recording's visibility: "1" shows checked with the public text, and any
     * other value shows unchecked with the private text. Submit passes the chosen value to
     * menuCallback and closes both this dialog and the parent menu passed as dialog; cancel closes
     * only this one.
     */
    private void openPrivacySettingDialog(Context context, AlertDialog dialog, String recordingId, String visibility) {
        Dialog mDialog = new Dialog(context, R.style.MyDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_privacy_setting);

        SwitchCompat compactSwitch = mDialog.findViewById(R.id.switchCompactPrivacySetting);
        TextView tvMessage = mDialog.findViewById(R.id.tvMessage);
        LinearLayout llCancel = mDialog.findViewById(R.id.llCancel);
        LinearLayout llSubmit = mDialog.findViewById(R.id.llSubmit);

        // A one-element array is used because the click listeners cannot reassign a captured
        // local, yet they must update the value that submit sends.
        final String[] visibilityStatus = {visibility};

        if(visibility.equalsIgnoreCase("1")){
            compactSwitch.setChecked(true);
            tvMessage.setText(context.getString(R.string.public_visiablity));
        }else{
            compactSwitch.setChecked(false);
            tvMessage.setText(context.getString(R.string.private_visiablity));
        }

        compactSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the switch has toggled, so isChecked gives the new
                // state: checked stores "1" and unchecked stores "0".
                if(compactSwitch.isChecked()){
                    tvMessage.setText(context.getString(R.string.public_visiablity));
                    visibilityStatus[0] = "1";
                }else{
                    tvMessage.setText(context.getString(R.string.private_visiablity));
                    visibilityStatus[0] = "0";
                }
            }
        });

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.recordingVisibilityStatus(recordingId, visibilityStatus[0]);
                dialog.dismiss();
                mDialog.dismiss();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Confirmation before deleting. Submit hands the id to menuCallback and closes both this
     * dialog and the options menu passed as alertDialog.
     */
    private void deleteRecordingConfirmationDialog(Context context,  AlertDialog alertDialog, String recordingId) {
        Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_recording_confirmation);

        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llSubmit = dialog.findViewById(R.id.llSubmit);

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(context.getString(R.string.delete_recording_confirmation_confirmation_message));

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.deleteRecording(recordingId);

                alertDialog.dismiss();
                dialog.dismiss();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Implemented by the host of the options menu. Deletion, visibility changes, report results
     * and login checks all reach the host through it.
     */
    public interface MenuCallback{
        void deleteRecording(String recordingId);

        void recordingVisibilityStatus(String  recordingId, String status);
        void reportUserCallback(String id);
        void checkLoginStatus();
    }

    /**
     * Shows each permission as a row with either its allowed marker or an allow button, chosen by
     * isGranted. Tapping allow runs that model's action and then closes the whole dialog, so one
     * permission is acted on per opening. An empty list shows an empty dialog.
     */
    public static void permissionDialogHome(Context context, List<PermissionModel> permissions){
        Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permissions);

        LinearLayout llPermission = dialog.findViewById(R.id.llPermission);

        for (int i = 0; i < permissions.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.row_permission, null, false);
            TextView tvName = view.findViewById(R.id.tvName);
            TextView tvDesc = view.findViewById(R.id.tvDesc);
            ImageView ivIcon = view.findViewById(R.id.ivIcon);
            LinearLayout llAllowed = view.findViewById(R.id.llAllowed);
            LinearLayout llAllow = view.findViewById(R.id.llAllow);

            tvName.setText(permissions.get(i).getName());
            tvDesc.setText(permissions.get(i).getDescription());
            ivIcon.setImageResource(permissions.get(i).getIcon());

            if(permissions.get(i).isGranted()){
                llAllowed.setVisibility(View.VISIBLE);
            }else{
                llAllow.setVisibility(View.VISIBLE);
            }

            // An effectively final copy of i, so each row's listener reads its own permission.
            int index = i;

            llAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissions.get(index).invokeMethod();
                    dialog.dismiss();
                }
            });

            llPermission.addView(view);
        }

        dialog.show();
    }

    /**
     * Titled message dialog closed by llSubmit. Unlike messageDialog, it stays cancelable.
     */
    public static void showMessage(Context context, String title, String message){
        Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);

        LinearLayout llSubmit = dialog.findViewById(R.id.llSubmit);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);

        tvMessage.setText(message);
        tvTitle.setText(title);

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void toastShow(Context context,  String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }



    /**
     * Does nothing for a null context. Any exception while building or showing the alert is logged
     * instead of propagated.
     */
    public static void showAlert(Context context, String text) {
        if (context != null) {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage(text);
                alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                alertDialog.setCancelable(false);
                alertDialog.show();
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }
    /**
     * Same non-cancelable alert, but the OK button runs callable. Exceptions from the callable are
     * printed rather than logged through Lib, and the positive button still closes the alert as
     * AlertDialog buttons do by default.
     */
    public static void showAlert(Context context, String text,  Callable<Void> callable) {
        if (context != null) {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage(text);
                alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                alertDialog.setCancelable(false);
                alertDialog.show();
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }

    /**
     * Receives the report result from Dialogs. The result code is ignored, and only the id is
     * forwarded to menuCallback.reportUserCallback.
     */
    @Override
    public void callBack(int result, String id) {
        menuCallback.reportUserCallback(id);
    }

    /**
     * Requires an Activity context for the cast below and a non-null userId; a null visibility
     * defaults to "0". Options are added in a fixed order: use sound and more-on-track only for a
     * trackId that is non-null and not "0", duet and download only when isDuetSupportAvailable,
     * add to favourites always, then privacy, delete and edit when userId equals loggedInUserId,
     * or report otherwise. For example, an own recording with a track and duet support gets all
     * eight owner options.
     */
    public void showFavoriteAlert(Context context, LayoutInflater layoutInflater, String mediaUrl, MenuCallback callback, String visibility, String trackId, String uniqueId, String userId, String loggedInUserId, boolean isDuetSupportAvailable) {
        final String[] visiblityStatus = {"0"};
        if(visibility != null){
            visiblityStatus[0] = visibility;
        }

        // Stored before any option can run, because the callables and sub-dialogs call through
        // this field.
        this.menuCallback = callback;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        View optionsView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_list, null);
        LinearLayout llOptions = optionsView.findViewById(R.id.llOptions);
        LinearLayout llCancel = optionsView.findViewById(R.id.llCancel);
        progressBar = optionsView.findViewById(R.id.progressBar);

        LinearLayout llFacebookContainer = optionsView.findViewById(R.id.llFacebookShare);
        LinearLayout llWhatsappContainer = optionsView.findViewById(R.id.llWhatsAppShare);
        LinearLayout llTwitterContainer = optionsView.findViewById(R.id.llTwitterShare);
        LinearLayout llPinterestContainer = optionsView.findViewById(R.id.llPinterestShare);
        LinearLayout llSMSContainer = optionsView.findViewById(R.id.llSMSShare);
        LinearLayout llInstagramContainer = optionsView.findViewById(R.id.llInstagramShare);
        LinearLayout llShareMoreContainer = optionsView.findViewById(R.id.llShareMore);
        List<DialogListModel> items = new ArrayList<>();

        if (trackId != null && !trackId.equalsIgnoreCase("0")) {
            items.add(new DialogListModel(context.getString(R.string.use_this_sound), R.drawable.png_record_on_this_track, new Callable<Void>() {
                @Override
                public Void call() {
                    // A stored userId of "0" sends each option to checkLoginStatus instead of its
                    // action, and the menu stays open in that case.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        menuCallback.checkLoginStatus();
                    } else {
                        GetTrackAndRecordingDetails mDetails = new GetTrackAndRecordingDetails(context, layoutInflater);
                        mDetails.getTrackDeatils(trackId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                        dialog.dismiss();
                    }
                    return null;
                }
            }));
        }

        if(isDuetSupportAvailable){
            items.add(new DialogListModel(context.getString(R.string.duet), R.drawable.png_duet, new Callable<Void>() {
                @Override
                public Void call() {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        menuCallback.checkLoginStatus();
                    } else {
                        dialog.dismiss();
                        GetTrackAndRecordingDetails mDetails = new GetTrackAndRecordingDetails(context, layoutInflater);
                        mDetails.getRecordingDetails(uniqueId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    }
                    return null;
                }
            }));
        }

        if (trackId != null && !trackId.equalsIgnoreCase("0")) {
            items.add(new DialogListModel(context.getString(R.string.more_on_this_track), R.drawable.png_more_on_this_track, new Callable<Void>() {
                @Override
                public Void call() {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        menuCallback.checkLoginStatus();
                    } else {
                        // Sets the shared static track id before starting the activity.
                        VideoStreamingConstants.VIDEO_TRACK_ID = trackId;
                        Intent intent = new Intent(context, VideosOnTrackActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                    return null;
                }
            }));
        }
        items.add(new DialogListModel(context.getString(R.string.add_to_favourites), R.drawable.png_favourite_recording, new Callable<Void>() {
            @Override
            public Void call() {
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    menuCallback.checkLoginStatus();
                } else {
                    // A fresh CommonActions is made per tap, so the context it stores is this
                    // menu's context.
                    CommonActions commonActions = new CommonActions();
                    commonActions.addFavourite(context, uniqueId);
                    dialog.dismiss();
                }
                return null;
            }
        }));

        if(isDuetSupportAvailable){
            items.add(new DialogListModel(context.getString(R.string.Download), R.drawable.png_download_solid_bg, new Callable<Void>() {
                @Override
                public Void call() {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        menuCallback.checkLoginStatus();
                    } else {
                        dialog.dismiss();

                        // The recording constants are reset before the path is set and again after
                        // the completion alert. This clears any values left by an earlier
                        // download.
                        RecordingConstants.setDefaultRecordingData();
                        RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = mediaUrl;
                        new DownloadMediaTask(context, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // The message joins the DCIM folder, "/VideoApp/" and
                                // RecordingConstants.FILE_NAME, reading the name only when the
                                // download finishes.
                                showAlert(context,"Video is downloaded " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +"/VideoApp/"+ RecordingConstants.FILE_NAME);
                                RecordingConstants.setDefaultRecordingData();
                                return null;
                            }
                        }, LayoutInflater.from(context), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +"/VideoApp").startDownload();
                    }
                    return null;
                }
            }));
        }

       // Throws if userId is null. The comparison ignores case.
       if(userId.equalsIgnoreCase(loggedInUserId)){
           items.add(new DialogListModel(context.getString(R.string.privacy_setting), R.drawable.png_privacy_settings, new Callable<Void>() {
               @Override
               public Void call() {
                   if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                       menuCallback.checkLoginStatus();
                   } else {
                       // The menu is not dismissed here; the privacy dialog closes it on submit,
                       // and cancelling leaves it open.
                       openPrivacySettingDialog(context, dialog, uniqueId, visiblityStatus[0]);
                   }
                   return null;
               }
           }));

           items.add(new DialogListModel(context.getString(R.string.delete), R.drawable.png_delete_recording, new Callable<Void>() {
               @Override
               public Void call() {
                   if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                       menuCallback.checkLoginStatus();
                   } else {
                       // Like privacy, the menu stays open unless deletion is confirmed.
                       deleteRecordingConfirmationDialog(context, dialog, uniqueId);
                   }
                   return null;
               }
           }));

           items.add(new DialogListModel(context.getString(R.string.edit), R.drawable.new_edit, new Callable<Void>() {
               @Override
               public Void call() {
                   if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                       menuCallback.checkLoginStatus();
                   } else {
                       VideoStreamingConstants.VIDEO_ID  = uniqueId;
                       context.startActivity(new Intent(context, UpdateRecordingActivity.class));
                       dialog.dismiss();
                   }
                   return null;
               }
           }));

       }else{
           items.add(new DialogListModel(context.getString(R.string.report), R.drawable.png_report, new Callable<Void>() {
               @Override
               public Void call() {
                   if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                       menuCallback.checkLoginStatus();
                   } else {
                       // Passing this instance makes callBack receive the report result, which it
                       // forwards to menuCallback.
                       new Dialogs(context, CustomAlertDialog.this ).reportRecordingDialog(layoutInflater, context, uniqueId);
                       dialog.dismiss();
                   }
                   return null;
               }
           }));
       }

        alertDialogBuilder.setView(optionsView);
        // Assigned only after every callable was created. The callables read the field on click,
        // so they see this dialog.
        dialog = alertDialogBuilder.create();

        // The cast fails for a non-Activity context. A finishing activity skips show, but the grid
        // and listeners are still built.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

        LinearLayout llRowContainer = null;

        // Lays items out four to a row. A new row container starts at each multiple of four and is
        // attached to llOptions once its first cell is in. Each cell has zero width and weight 1
        // out of a sum of 4, so a short last row keeps quarter-width cells; six items give one
        // full row and one half-filled row.
        for (int i = 0 ; i < items.size(); i++){
            if (i ==0 || i % 4 == 0){
                View viewRow = LayoutInflater.from(context).inflate(R.layout.template_view_linear, null, false);
                llRowContainer = viewRow.findViewById(R.id.llContent);
                llRowContainer.setWeightSum(4);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_menu, null, false);
            ImageView ivImage = view.findViewById(R.id.ivImage);
            TextView tvTitle = view.findViewById(R.id.tvTitle);

            ivImage.setImageResource(items.get(i).getImageResource());
            tvTitle.setText(items.get(i).getTitle());

            llRowContainer.addView(view);

            // Cell height is a quarter of Lib.width. Edge cells get a margin of 8 on their outer
            // side and 4 on their inner side, so every gap between neighbours totals 8.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Lib.width / 4);
            params.weight = 1f;

            if(i ==0 || i % 4 == 0){
                params.setMargins(8,8,4,0);
            }

            if(i % 4 == 1){
                params.setMargins(4,8,4,0);
            }

            if(i % 4 == 2){
                params.setMargins(4,8,4,0);
            }

            if(i % 4 == 3){
                params.setMargins(4,8,8,0);
            }

            view.setLayoutParams(params);

            if (i == 0 || (i % 4) == 0) {
                llOptions.addView(llRowContainer);
            }

            // Copied index so each cell's listener runs its own item's callable.
            int index = i;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.get(index).invokeMethod();
                }
            });
        }

        // The share text combines the stored userName prefixed with "@" and a watch link ending in
        // uniqueId. Every share target below uses it.
        String shareText = String.format(context.getString(R.string.invite_user_recordings),
                "@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"),
                "https://www.videoapp.example/Videos/watch/" + uniqueId);

        llFacebookContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.shareOnSocial(context, "facebook", shareText, "https://www.videoapp.example/");
            }
        });

        llWhatsappContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.shareOnSocial(context, "whatsapp", shareText, "https://www.videoapp.example/");
            }
        });

        llTwitterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.shareOnSocial(context, "twitter", shareText, "https://www.videoapp.example/");
            }
        });

        llPinterestContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.shareOnSocial(context, "pinterest", shareText, "https://www.videoapp.example/");
            }
        });

        llSMSContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS composer with the text prefilled. If no app handles the intent, the
                // error is logged and nothing else happens.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", shareText);
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Lib.logError(e);
                }
            }
        });

        llInstagramContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.shareOnSocial(context, "instagram", shareText, "https://www.videoapp.example/");
            }
        });
        // Generic share through Lib.share, with the subject string and a title prefixed by a
        // space.
        llShareMoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.share(context, shareText, context.getString(R.string.share_subject), " " + context.getString(R.string.share_title));
            }
        });

        // Cancel only closes the menu, with no callback.
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
