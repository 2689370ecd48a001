/*
 * Signs a user in with email and password through Firebase Authentication, or registers a new
 * account when sign-in fails. The continue button checks the fields on the device, shows the
 * progress bar and calls loginSignUp. The sign-in listener does one of three things: it hands a
 * verified user's profile fields to LoginApiClass, it asks an unverified user to verify, or it
 * passes the same FirebaseAuth instance to createNewUser. createNewUser registers the account and
 * sends a verification mail before telling the user to check it.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zensatix.R;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Callable;

/**
 * Its layout is inflated into commonContainer, which comes from RootSlide, so the toolbar, back
 * navigation and bottom bar are handled through that base class.
 */
public class EmailSignUpLoginActivity extends RootSlide {

    /**
     * Both Firebase calls read these fields when they run, not when the button is pressed, so
     * createNewUser uses whatever the fields hold once sign-in has failed.
     */
    EditText emailField, passwordField;
    Button continueButton;
    ProgressBar progressBar3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation must come before the findViewById calls below, because these views exist only
        // once activity_email_password is attached to commonContainer.
        getLayoutInflater().inflate(R.layout.activity_email_password, commonContainer);

        emailField = (EditText) findViewById(R.id.edtEmail);
        passwordField = (EditText) findViewById(R.id.edtPassword);
        continueButton = (Button) findViewById(R.id.btnContinue);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar);

        // Bottom Navigation
        setToolbarTitle(getString(R.string.email_login_signup));
        setBottomNavVisible(false);

        setNavigationBack();
        // The toolbar's back action just closes this screen and does not sign out or clear the
        // fields.
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                EmailSignUpLoginActivity.this.finish();
                return null;
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty email, email pattern, then empty password. The first
                // check that fails shows its alert and nothing is sent. No password length is
                // checked here, so any such rule comes from Firebase when the account is created,
                // and its message is shown.
                if(emailField.getText().toString().isEmpty()){
                    CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this,getString(R.string.enter_email_id));
                }else if(!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()){
                    CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this,getString(R.string.enter_valid_email_id));
                }else if(passwordField.getText().toString().isEmpty()){
                    CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this,getString(R.string.enter_password));
                }else {
                    // The bar is shown before the asynchronous call and is hidden only inside the
                    // Firebase completion listeners.
                    progressBar3.setVisibility(View.VISIBLE);
                    loginSignUp();
                }
            }
        });

    }

    private void loginSignUp(){
        // The try only covers exceptions thrown while the request starts. Outcomes arrive later in
        // the listener, and a failed task is handled there, not by this catch.
        try{

            final FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.signInWithEmailAndPassword(emailField.getText().toString(),passwordField.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        @SuppressWarnings("VisibleForTests")
                        public void onComplete(@NonNull final Task<AuthResult> task) {
                            // Any failed sign-in goes on to account creation, whatever the cause.
                            // With an existing email and a wrong password, creation fails too, and
                            // that error is what the user sees.
                            if(task.isSuccessful()){
                                progressBar3.setVisibility(View.GONE);
                                // A signed-in but unverified user gets a fresh verification mail
                                // on every attempt. Closing the alert after a successful send also
                                // finishes the screen.
                                if (!auth.getCurrentUser().isEmailVerified()){
                                    auth.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task1) {
                                            if(task1.isSuccessful()){
                                                CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this,
                                                        "Link already sent to your Email address. Please Verify Your Email",
                                                        new Callable<Void>() {
                                                    @Override
                                                    public Void call() throws Exception {
                                                        EmailSignUpLoginActivity.this.finish();
                                                        return null;
                                                    }
                                                });
                                            }else {
                                                // If the mail cannot be sent, the exception message
                                                // is shown and the screen stays open.
                                                CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this, task1.getException().getMessage());
                                            }
                                        }
                                    });

                                }else {
                                    String fName = "";
                                    String lastName = "";
                                    String uID = "";
                                    String profileImage = "";

                                    // The display name is split on single spaces. For "Ada King
                                    // Lovelace" this gives fName "Ada" and lastName "Lovelace",
                                    // and the middle part is dropped. For a single word such as
                                    // "Ada", lastName stays "".
                                    if (auth.getCurrentUser().getDisplayName() != null && !auth.getCurrentUser().getDisplayName().equalsIgnoreCase("")) {
                                        String splitName[] = auth.getCurrentUser().getDisplayName().split(" ");
                                        fName = splitName[0];
                                        if (splitName.length > 1) {
                                            lastName = splitName[splitName.length - 1];
                                        }
                                    }
                                    // A missing or empty uid or photo URL leaves the empty-string
                                    // default in place.
                                    if (auth.getCurrentUser().getUid() != null && !auth.getCurrentUser().getUid().equalsIgnoreCase("")) {
                                        uID = auth.getCurrentUser().getUid();
                                    }
                                    if (auth.getCurrentUser().getPhotoUrl() != null && !auth.getCurrentUser().getPhotoUrl().toString().equalsIgnoreCase("")) {
                                        profileImage = auth.getCurrentUser().getPhotoUrl().toString();
                                    }
                                    // The constructor gets this activity, the typed email, the
                                    // literal "E" and the derived name, uid and image. finish()
                                    // follows at once, without waiting for anything it starts.
                                    LoginApiClass mLoginApiClass = new LoginApiClass(EmailSignUpLoginActivity.this, emailField.getText().toString(),
                                            "", "E", "", "",
                                            fName, lastName, uID, profileImage);
                                    EmailSignUpLoginActivity.this.finish();
                                }

                            }else {
                                createNewUser(auth);
                            }
                        }
                    });
        }catch (Exception ex){
            Lib.logError(ex);
        }
    }

    /**
     * Expects validated fields and a visible progress bar, since it is reached from loginSignUp's
     * failure branch.
     */
    public void createNewUser(final FirebaseAuth auth) {
        try {
            auth.createUserWithEmailAndPassword(emailField.getText().toString(), passwordField.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Creating an account in Firebase also signs the new user in, so
                                // getCurrentUser here is the account just made. The progress bar
                                // stays visible until this mail request completes.
                                auth.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        progressBar3.setVisibility(View.GONE);
                                        if (task.isSuccessful()) {
                                            CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this,
                                                    "Registered Successfully. Please check your email for verification.", new Callable<Void>() {
                                                @Override
                                                public Void call() throws Exception {
                                                    EmailSignUpLoginActivity.this.finish();
                                                    return null;
                                                }
                                            });

                                        } else {
                                            CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this, task.getException().getMessage());
                                        }
                                    }
                                });

                            } else {
                                // Covers creation failures such as an email already in use or a
                                // password Firebase rejects. The exception message is shown and
                                // the screen stays open.
                                progressBar3.setVisibility(View.GONE);
                                CustomAlertDialog.showAlert(EmailSignUpLoginActivity.this, task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

}
