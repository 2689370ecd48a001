/*
 * Shows a guru's four setup steps, each marked done or pending from a status request made through
 * GurusManager, and links each step to the screen that completes it. onCreate registers this
 * activity as the manager's status callback before initViews sends the first request, so the first
 * reply has somewhere to go. Every screen opened from a button is started for a result, and
 * onActivityResult asks for the status again when the user comes back. onSuccess repaints the four
 * rows and compares the new flags with a saved snapshot, so it can show a completion dialog when a
 * step has just turned done.
 */
package com.zensatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zensatix.R;
import com.zensatix.components.AnimatedTick;
import com.zensatix.managers.GurusManager;
import com.zensatix.response.GetGuruStepStatus;
import com.zensatix.responsecallback.GetGuruStepStatusResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class GuruSubscriberStepsActivity extends BaseSlide implements View.OnClickListener, GetGuruStepStatusResponseCallback {
    Button profileButton, uploadLessonButton, membershipButton, payoutsButton;
    GurusManager gurusManager;
    TextView step1Text, step2Text, step3Text, step4Text;
    LinearLayout tutorialLayout;
    ImageView step1Icon, step2Icon, step3Icon, step4Icon;
    /**
     * Done flags from the latest status reply, one per step row.
     */
    boolean step1Done, step2Done, step3Done, step4Done;
    /**
     * Snapshot of the done flags from the last reply that was compared; a step that is true here
     * no longer triggers the completion dialog.
     */
    boolean prevStep1Done, prevStep2Done, prevStep3Done, prevStep4Done;
    /**
     * Stays false until the first successful reply, which only records the snapshot, so steps that
     * were already done when the screen opened show no dialog.
     */
    boolean firstLoad = false;

    private void initViews() {
        profileButton = findViewById(R.id.btnGotoProfile);
        uploadLessonButton = findViewById(R.id.btnUploadLesson);
        membershipButton = findViewById(R.id.btnGetGuruMembership);
        payoutsButton = findViewById(R.id.btnSetupPayouts);
        step1Text = findViewById(R.id.tvOneStatus);
        step2Text = findViewById(R.id.tvTwoStatus);
        step3Text = findViewById(R.id.tvThreeStatus);
        step4Text = findViewById(R.id.tvFourStatus);
        step1Icon = findViewById(R.id.ivOneStatus);
        step2Icon = findViewById(R.id.ivTwoStatus);
        step3Icon = findViewById(R.id.ivThreeStatus);
        step4Icon = findViewById(R.id.ivFourStatus);
        tutorialLayout = findViewById(R.id.llGuruTutorial);

        tutorialLayout.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        uploadLessonButton.setOnClickListener(this);
        membershipButton.setOnClickListener(this);
        payoutsButton.setOnClickListener(this);

        // The stored user id is sent as the guru id, so the status belongs to the signed-in user.
        String guruId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");

        //this is to get the status of the 4 steps by calling this API
        gurusManager.getGuruStepStatus(this, guruId);
    }

    /**
     * Pending look for a step: medium text colour and a clock icon.
     */
    private void setFalse(TextView textview, ImageView imageView) {
        textview.setTextColor(getResources().getColor(R.color.colorTextMedium));
        imageView.setImageResource(R.drawable.ic_time);
    }

    private void setToolbar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.guru_subscriptions_steps));
        setNavigationBack();
        setNavigationVisibility(true);
    }

    /**
     * Done look for a step: green text and a green check icon.
     */
    private void setTrue(TextView textview, ImageView imageView) {
        textview.setTextColor(getResources().getColor(R.color.green));
        imageView.setImageResource(R.drawable.ic_check_circle_green);
    }


    /**
     * Copies the current flags into the snapshot, so the next reply is compared against this one.
     */
    private void setValue() {
        prevStep1Done = step1Done;
        prevStep2Done = step2Done;
        prevStep3Done = step3Done;
        prevStep4Done = step4Done;
    }

    /**
     * Runs on return from any activity started for a result, whatever the request or result code,
     * and always asks for the status again so a step finished elsewhere shows up here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String guruId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");

        gurusManager.getGuruStepStatus(this, guruId);
    }

    /**
     * Every button uses request code 101 so that onActivityResult refreshes the steps. The
     * profile, upload-lesson and payouts buttons all open GuruProfileActivity and differ only in
     * pagerPosition (0, 1 and 3), which picks the starting page there.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnGetGuruMembership:
                intent = new Intent(this, GuruSubscriberActivity.class);
                startActivityForResult(intent, 101);
                break;

            case R.id.btnGotoProfile:
                intent = new Intent(this, GuruProfileActivity.class);
                intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                intent.putExtra("pagerPosition", 0);
                startActivityForResult(intent, 101);
                break;

            case R.id.btnSetupPayouts:
                intent = new Intent(this, GuruProfileActivity.class);
                intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                intent.putExtra("pagerPosition", 3);
                startActivityForResult(intent, 101);
                break;

            case R.id.btnUploadLesson:
                intent = new Intent(this, GuruProfileActivity.class);
                intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                intent.putExtra("pagerPosition", 1);
                startActivityForResult(intent, 101);
                break;

            // The tutorial row passes a fixed video address and a title to Lib.openWebView instead
            // of starting a screen for a result.
            case R.id.llGuruTutorial:
                String url = "https://www.youtube.com/watch?v=4zQ56KwXIQs";
                String name = "Stepwise Guru";
                Lib.openWebView(this, url, name);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_guru_subscriber_steps, commonContainer);

        // The callback must be set before initViews, because initViews already sends the first
        // status request.
        gurusManager = new GurusManager();
        gurusManager.setResponseCallbackGetGuruStepStatus(this);

        setToolbar();
        initViews();

        // The toolbar's left button closes this screen.
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Failures are only logged, so the rows keep whatever the last successful reply set.
     */
    @Override
    public void onError(String message, String messageCode) {
        Log.e("Stepwise", message);
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void onShowLoading(String message) {
    }

    /**
     * Only the first entry of guruStepStatuses is read, and a null response changes nothing. A
     * step counts as done only when its completed field equals "1", ignoring case; any other
     * value, for example "0", shows it as pending.
     */
    @Override
    public void onSuccess(GetGuruStepStatus response, String message) {
        if (response != null) {
            step1Text.setText(response.guruStepStatuses.get(0).step1Text);
            if (response.guruStepStatuses.get(0).step1Completed.equalsIgnoreCase("1")) {
                step1Done = true;
                setTrue(step1Text, step1Icon);
            } else {
                step1Done = false;
                setFalse(step1Text, step1Icon);
            }

            step2Text.setText(response.guruStepStatuses.get(0).step2Text);
            if (response.guruStepStatuses.get(0).step2Completed.equalsIgnoreCase("1")) {
                setTrue(step2Text, step2Icon);
                step2Done = true;
            } else {
                setFalse(step2Text, step2Icon);
                step2Done = false;
            }

            step3Text.setText(response.guruStepStatuses.get(0).step3Text);
            if (response.guruStepStatuses.get(0).step3Completed.equalsIgnoreCase("1")) {
                setTrue(step3Text, step3Icon);
                step3Done = true;
            } else {
                setFalse(step3Text, step3Icon);
                step3Done = false;
            }

            step4Text.setText(response.guruStepStatuses.get(0).step4Text);
            if (response.guruStepStatuses.get(0).step4Completed.equalsIgnoreCase("1")) {
                setTrue(step4Text, step4Icon);
                step4Done = true;
            } else {
                setFalse(step4Text, step4Icon);
                step4Done = false;
            }

            // Example: on the first reply, steps 1 and 2 are done, so the snapshot becomes true,
            // true, false, false. If a later reply marks step 3 done, prevStep3Done is false and
            // step3Done is true, so the step_3 dialog appears. Only the lowest-numbered newly
            // finished step gets a dialog, and showCompletedDialog then copies all four flags into
            // the snapshot. When nothing new is done, including when a step falls back to pending,
            // the final branch still updates the snapshot, so a later re-completion shows the
            // dialog again.
            if (!firstLoad) {
                firstLoad = true;
                setValue();
            } else if (prevStep1Done != step1Done && step1Done)
                showCompletedDialog(getString(R.string.step_1));
            else if (prevStep2Done != step2Done && step2Done)
                showCompletedDialog(getString(R.string.step_2));
            else if (prevStep3Done != step3Done && step3Done)
                showCompletedDialog(getString(R.string.step_3));
            else if (prevStep4Done != step4Done && step4Done)
                showCompletedDialog(getString(R.string.step_4));
            else
                setValue();
        }
    }

    /**
     * Shows a full-width untitled dialog that names the finished step, starts the tick animation a
     * second later, and closes when its main content is tapped. Any exception while building it is
     * logged and swallowed, so the activity keeps running without the dialog.
     */
    public void showCompletedDialog(String message) {
        try {
            Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_step_completed);

            TextView tvstep = (TextView) dialog.findViewById(R.id.tvstep);
            RelativeLayout rlMainDialog = (RelativeLayout) dialog.findViewById(R.id.relMainContent);
            tvstep.setText(message);
            final AnimatedTick checkIcon = dialog.findViewById(R.id.check);
            // The tick is animated after a 1000 ms delay, so it plays after the dialog is already
            // visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIcon.check();
                }
            }, 1000);

            // The snapshot is refreshed here rather than by the caller, so the same completion
            // does not show the dialog again on the next refresh.
            prevStep1Done = step1Done;
            prevStep2Done = step2Done;
            prevStep3Done = step3Done;
            prevStep4Done = step4Done;

            // The window size is set after setContentView, so the dialog fills the screen width
            // and is as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            rlMainDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }
}
