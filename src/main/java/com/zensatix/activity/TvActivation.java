/*
 * Screen where a user types the six-character code shown on a TV and submits it with their stored
 * user id to activate the TV. onCreate binds the views, fills the header from shared preferences
 * and wires the listeners. Each edit of an EditText is mirrored into six digit boxes, and
 * codeComplete is set only at exactly six characters. The done button calls LoginManager.signUpTv,
 * whose result comes back through the ResponseCallback methods: success closes the screen, an
 * error shows an alert, and loading toggles the progress bar. Signed-out users get a login bottom
 * sheet, and activity results are forwarded to it.
 */
package com.zensatix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zensatix.R;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.LoginManager;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class TvActivation extends BaseSlide implements ResponseCallback {
    RelativeLayout signUpLayout;
    ProgressBar progressBar;
    Button inDoneButton;
    Button doneButton;
    EditText codeInput;
    TextView digitOne;
    TextView digitTwo;
    TextView digitThree;
    TextView digitFour;
    TextView digitFive;
    TextView digitSix;
    LinearLayout textContainer;

    /**
     * True only while the input holds exactly six characters; the done button checks it before
     * sending the code.
     */
    boolean codeComplete = false;
    /**
     * Assigned only when a signed-out user taps the sign-up layout, so it stays null otherwise.
     */
    LoginBottomSheetFragment loginFragment;
    LoginManager loginManager;

    ImageView userLogo;
    ImageView userImage;
    TextView fullNameView;
    TextView userNameView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the bottom sheet's login flow receives them; skipped when the sheet
        // was never opened.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base class's shared container instead of calling setContentView, so
        // the toolbar from BaseSlide stays in place.
        getLayoutInflater().inflate(R.layout.activity_tvactivation, commonContainer);
        setToolbarTitle(getString(R.string.tv_activation));
        setNavigationVisibility(true);
        // Must run before addValues and addListener, which both use the fields it assigns; in the
        // other order they would be null.
        declaration();
        addValues();
        addListener();
        // The toolbar's left menu item simply closes this screen.
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loginManager = new LoginManager();
        // Registers this activity so signUpTv responses arrive in onSuccess, onError and the
        // loading callbacks below.
        loginManager.setResponseCallbackTvSignUp(this);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before teardown, since tapping the digit row may have forced it open.
        Lib.hideKeyboard(this, codeInput);
        super.onDestroy();
    }

    private void addValues() {
        // A stored user id of "0" or an empty string counts as signed out. That branch shows the
        // generic logo and prompt, and swaps in inDoneButton for doneButton.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0") ||
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("")) {
            userLogo.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.GONE);

            fullNameView.setText(getString(R.string.sign_in_register));
            userNameView.setText(getString(R.string.for_all_new_zensatix_experienced));

            doneButton.setVisibility(View.GONE);
            inDoneButton.setVisibility(View.VISIBLE);

            // This listener is set only for signed-out users, so tapping the layout does nothing
            // once signed in.
            signUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh sheet is created on each tap, and the field keeps the latest one for
                    // onActivityResult.
                    loginFragment = new LoginBottomSheetFragment();
                    loginFragment.show(getSupportFragmentManager(), loginFragment.getTag());
                }
            });
        } else {
            inDoneButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);

            // Joins the first and last name with one space, for example "A" and "B" give "A B";
            // the user name is shown with a leading "@".
            String fullName = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName") + " " +
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("lastName");

            fullNameView.setText(fullName);
            userNameView.setText("@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));

            userLogo.setVisibility(View.GONE);
            userImage.setVisibility(View.VISIBLE);
            // An empty profile value shows the placeholder directly; otherwise the image is loaded
            // with the placeholder used for both fallback slots.
            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile").equalsIgnoreCase("")) {
                userImage.setImageResource(R.drawable.ic_placeholder);
            } else {
                Lib.loadImage(this, userImage, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"),
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            }
        }
    }

    private void addListener() {
        textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The digit boxes act as a face for the single EditText: tapping them forces the
                // soft keyboard open and moves focus to codeInput.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(codeInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                codeInput.requestFocus();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deletions, so the boxes always match the
                // current text.
                setTextInView();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a complete six-character code is sent; otherwise the user is asked to enter
                // the code from the TV.
                if (codeComplete) {
                    loginManager.signUpTv(TvActivation.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), codeInput.getText().toString());
                } else {
                    CustomAlertDialog.showAlert(TvActivation.this, getString(R.string.Enter_the_code_shown_on_zensatix_app_on_your_tv));
                }
            }
        });
    }

    /**
     * Redraws the digit boxes from the whole current text rather than from the changed character.
     * For example, "abc" hits case 3, which fills boxes one to three and clears four and five; it
     * then breaks, and the shared tail clears box six.
     */
    private void setTextInView() {
        String str = codeInput.getText().toString();
        // Reset on every change, so any edit away from six characters blocks submission again.
        codeComplete = false;
        if (!str.isEmpty()) {
            switch (str.length()) {
                case 1:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText("");
                    digitThree.setText("");
                    digitFour.setText("");
                    digitFive.setText("");
                    break;
                case 2:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText(String.valueOf(str.charAt(1)));
                    digitThree.setText("");
                    digitFour.setText("");
                    digitFive.setText("");
                    break;
                case 3:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText(String.valueOf(str.charAt(1)));
                    digitThree.setText(String.valueOf(str.charAt(2)));
                    digitFour.setText("");
                    digitFive.setText("");
                    break;
                case 4:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText(String.valueOf(str.charAt(1)));
                    digitThree.setText(String.valueOf(str.charAt(2)));
                    digitFour.setText(String.valueOf(str.charAt(3)));
                    digitFive.setText("");
                    break;
                case 5:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText(String.valueOf(str.charAt(1)));
                    digitThree.setText(String.valueOf(str.charAt(2)));
                    digitFour.setText(String.valueOf(str.charAt(3)));
                    digitFive.setText(String.valueOf(str.charAt(4)));
                    break;
                case 6:
                    digitOne.setText(String.valueOf(str.charAt(0)));
                    digitTwo.setText(String.valueOf(str.charAt(1)));
                    digitThree.setText(String.valueOf(str.charAt(2)));
                    digitFour.setText(String.valueOf(str.charAt(3)));
                    digitFive.setText(String.valueOf(str.charAt(4)));
                    digitSix.setText(String.valueOf(str.charAt(5)));
                    // Case 6 returns early so the shared tail does not clear the sixth box it just
                    // filled.
                    codeComplete = true;
                    return;
                default:
                    // Text longer than six leaves the boxes as they were, and codeComplete stays
                    // false.
                    return;
            }
        } else {
            digitOne.setText("");
            digitTwo.setText("");
            digitThree.setText("");
            digitFour.setText("");
            digitFive.setText("");
        }
        // Shared tail for lengths zero to five: clears box six, for example after deleting from
        // six characters down to five.
        digitSix.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String tag, String response) {
        // Any success response closes the screen; the tag and body are not read.
        finish();
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        // The screen stays open after an error, so the code can be corrected and sent again.
        CustomAlertDialog.showAlert(TvActivation.this, errorMsg);
    }

    @Override
    public void onShowLoading(String tag) {
        // Shown for every request tag.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each cast must match the view type in activity_tvactivation; R.id.edtTemp is the EditText
     * that collects the code.
     */
    private void declaration() {
        signUpLayout = (RelativeLayout) findViewById(R.id.relSignUp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        inDoneButton = (Button) findViewById(R.id.btnInDone);
        doneButton = (Button) findViewById(R.id.btnDone);
        codeInput = (EditText) findViewById(R.id.edtTemp);
        digitOne = (TextView) findViewById(R.id.tvOne);
        digitTwo = (TextView) findViewById(R.id.tvTwo);
        digitThree = (TextView) findViewById(R.id.tvThree);
        digitFour = (TextView) findViewById(R.id.tvFour);
        digitFive = (TextView) findViewById(R.id.tvFive);
        digitSix = (TextView) findViewById(R.id.tvSix);
        textContainer = (LinearLayout) findViewById(R.id.llText);
        userLogo = (ImageView) findViewById(R.id.imgUserLogo);
        userImage = (ImageView) findViewById(R.id.imgUserImage);
        fullNameView = (TextView) findViewById(R.id.tvSignInOrRegister);
        userNameView = (TextView) findViewById(R.id.tvUserName);
    }

    /**
     * Builds an alert with the given message and a "Retry" button whose handler does nothing, so
     * tapping it only dismisses the dialog. Exceptions from building or showing the dialog are
     * printed and not rethrown.
     */
    public void showAlertRetry(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
