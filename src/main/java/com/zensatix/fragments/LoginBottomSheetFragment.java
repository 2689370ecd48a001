/*
 * Shows a bottom sheet offering login or sign-up by email, phone, Facebook or Google, and hands a
 * successful sign-in to LoginApiClass. onCreateView wires the views, the clickable terms links and
 * the click handling, and signs out any current FirebaseUI session. onClick either opens the email
 * screen or launches a FirebaseUI sign-in intent through the host activity, tagged with one of the
 * public request codes. onActivityResult reads the signed-in Firebase user and maps the request
 * code to a login type letter. It passes names, UID, photo and the referral field text to
 * LoginApiClass, then dismisses the sheet. createNewUser and firebaseEmailSignUp form a separate
 * email-and-password path that reports only through alert dialogs.
 */
package com.zensatix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zensatix.R;
import com.zensatix.activity.EmailSignUpLoginActivity;
import com.zensatix.activity.LoginApiClass;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.facebook.FacebookSdk;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

import static android.app.Activity.RESULT_OK;

/**
 * Handles clicks for the four login options itself; the request code constants are public and
 * static, so other classes can compare results against the same numbers.
 */
public class LoginBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    LinearLayout emailLoginLayout, phoneLoginLayout;
    private static final int RC_SIGN_IN = 123;
    TextView emailTab, phoneTab;
    RelativeLayout mainLayout;
    /**
     * Captured from getActivity() in onCreateView and passed as the context to every LoginApiClass
     * call in onActivityResult.
     */
    public Context mContext;
    /**
     * Read only in onActivityResult, so whatever the user typed here before leaving for a provider
     * screen is sent along with the login.
     */
    EditText referralCodeField;

    /**
     * Each code picks both the FirebaseUI flow that is launched and, in onActivityResult, the
     * login type letter: 100 gives E, 99 gives P, 101 gives G and 102 gives F.
     */
    public static int APP_REQUEST_CODE_EMAIL = 100, APP_REQUEST_CODE_GOOGLE = 101, APP_REQUEST_CODE_FACEBOOK = 102, APP_REQUEST_CODE_PHONE = 99;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The dialog already exists when the view is created, so the listener can be attached
        // here; on show it finds the material sheet container and forces it fully expanded instead
        // of opening at the peek height.
        if (getDialog() != null)
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        // Initialised here, before the click handler can launch the Facebook provider flow.
        FacebookSdk.sdkInitialize(getActivity());

        emailLoginLayout = view.findViewById(R.id.llEmailLoginSignUp);
        phoneLoginLayout = view.findViewById(R.id.llPhoneLoginSignUp);
        ImageView facebookLoginImage = view.findViewById(R.id.imgFacebookLogin);
        ImageView googleLoginImage = view.findViewById(R.id.imgGoogleLogin);
        TextView termsofService = view.findViewById(R.id.tvTrems);
        referralCodeField = view.findViewById(R.id.edtReferalCode);
        mainLayout = view.findViewById(R.id.clMainLayout);
        emailTab = view.findViewById(R.id.tvEmail);
        phoneTab = view.findViewById(R.id.tvPhone);

        String termAndCond = getString(R.string.by_sign_up_you_confirm_that);
        Spannable spannableString = new SpannableString(termAndCond);

        ClickableSpan page1Clicked = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the terms page in the app's web view helper, titled with the terms string
                // resource.
                Lib.openWebView(getActivity(), "https://www.app.example/TermsofService/" + "0", getString(R.string.terms_of_service));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the base link styling, then forces an underline and the gradient start
                // color; the privacy span below does the same.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorGradientStart));
            }
        };

        ClickableSpan page2Clciked = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Lib.openWebView(getActivity(), "https://www.app.example/PrivacyPolicy/" + "0", getString(R.string.privacy_policies));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorGradientStart));
            }
        };

        // Fixed character offsets into the localized string, end exclusive: 45 to 56 for terms and
        // 91 to 104 for privacy. Any rewording of that resource must keep those positions, and a
        // string shorter than 105 characters makes setSpan throw.
        spannableString.setSpan(page1Clicked, 45, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(page2Clciked, 91, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsofService.setText(spannableString);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        GoogleSignIn.getClient(getActivity(), gso);


        // Without LinkMovementMethod the ClickableSpans are drawn, but taps on them are never
        // delivered to onClick.
        termsofService.setMovementMethod(LinkMovementMethod.getInstance());

        emailLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);
        facebookLoginImage.setOnClickListener(this);
        googleLoginImage.setOnClickListener(this);
        mContext = getActivity();
        // Signs out any existing FirebaseUI session each time the sheet's view is created, so a
        // later flow starts with no signed-in user; the completion only logs.
        AuthUI.getInstance().signOut(getContext()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.e("HELOO", "LOGOUT SUCCESSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS");
            }
        });

        return view;
    }

    public void res() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent background behind the rounded sheet
        View parent = (View) getView().getParent();
        // getView() is non-null here because onCreateView always returns a view; the parent being
        // recolored is the sheet container supplied by the dialog.
        parent.setBackgroundColor(0x00000000);
    }

    @Override
    public void onClick(View v) {
        // Phone restyles the two tabs before launching its flow. Email hands off to its own
        // activity and closes the sheet. Facebook and Google launch FirebaseUI directly and leave
        // the sheet open.
        switch (v.getId()) {
            case R.id.llPhoneLoginSignUp:
                emailLoginLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_cornor_layout));
                phoneLoginLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_cornor_layout_orange));
                phoneTab.setTextColor(getResources().getColor(R.color.colorWhite));
                emailTab.setTextColor(getResources().getColor(R.color.colorTextSwitchTab));
                firebasePhoneSignUp();
                break;

            case R.id.llEmailLoginSignUp:

                startActivity(new Intent(getActivity(), EmailSignUpLoginActivity.class));
                dismiss();
                break;

            case R.id.imgFacebookLogin:
                firebaseFacebookSignUp();
                break;

            case R.id.imgGoogleLogin:
                firebaseGoogleSignUp();
                break;
        }

    }


    /**
     * Signs in with a fixed email and password. On success it branches on whether the address is
     * verified; any failed sign-in, whatever the cause, is treated as a missing account and passed
     * to createNewUser.
     */
    private void firebaseEmailSignUp() {
        try{
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword("user@mail.example", "PASSWORD_PLACEHOLDER").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    if (!auth.getCurrentUser().isEmailVerified()) {

                        CustomAlertDialog.showAlert(getActivity(),"Please Verify Your Email");
                        // Email Not Verified
                    }else{
                        CustomAlertDialog.showAlert(getActivity(),"dfgbvdfhbnthbnhgfhbgfbythgjnhnbnhn");

                    }
                } else {
                    createNewUser(auth);

                }
            }
        });
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    /**
     * Results from flows started with getActivity().startActivityForResult are delivered to the
     * activity's onActivityResult, so this method sees them only when the host activity passes
     * them on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // response is read only inside the RESULT_OK branch, for the email or phone number.
        IdpResponse response = IdpResponse.fromResultIntent(data);

        if (resultCode == RESULT_OK) {
            // Successfully signed in
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();


            String FirstName = "", LastName = "";
            String Name;
            String ProfilePic;
            String ProviderToken;

            // Splits on single spaces: "Ann Marie Lee" gives FirstName "Ann" and LastName "Lee"
            // with the middle word dropped, while "Ann" alone leaves LastName empty.
            if (user.getDisplayName() != null && !user.getDisplayName().equalsIgnoreCase(""))
            {
                String[] name = user.getDisplayName().split(" ");

                FirstName = name[0];
                if (name.length > 1) {
                    LastName = name[name.length - 1];
                }
            }
            // Name carries the Firebase UID, not a display name.
            if (user.getUid() != null && !user.getUid().equalsIgnoreCase("")) {
                Name = user.getUid();
            } else {
                Name = "";
            }

            try{
                // The first provider entry's UID becomes the provider token; any exception, such
                // as an empty provider list, falls back to an empty string.
                if (user.getProviderData().get(0).getUid() != null && !user.getProviderData().get(0).getUid().equalsIgnoreCase("")) {
                    ProviderToken = user.getProviderData().get(0).getUid();
                } else {
                    ProviderToken = "";
                }
            }catch (Exception e){
                ProviderToken = "";

            }


            if (user.getPhotoUrl() != null && !user.getPhotoUrl().toString().equalsIgnoreCase("")) {
                ProfilePic = user.getPhotoUrl().toString();
            } else {
                ProfilePic = "";
            }


            // Every branch sends the same names, UID, photo and referral text. Only the type
            // letter, the email or phone field and, for Facebook alone, the provider token differ.
            // An unmatched request code sends nothing but still dismisses below.
            if (requestCode == APP_REQUEST_CODE_EMAIL)
            {


                new LoginApiClass(mContext, response.getEmail(), "", "E", "", referralCodeField.getText().toString(), FirstName, LastName, Name, ProfilePic);
            } else if (requestCode == APP_REQUEST_CODE_PHONE)
            {


                new LoginApiClass(mContext, "", response.getPhoneNumber(), "P", "", referralCodeField.getText().toString(), FirstName, LastName, Name, ProfilePic);
            } else if (requestCode == APP_REQUEST_CODE_GOOGLE)
            {


                new LoginApiClass(mContext, response.getEmail(), "", "G", "", referralCodeField.getText().toString(), FirstName, LastName, Name, ProfilePic);
            } else if (requestCode == APP_REQUEST_CODE_FACEBOOK)
            {


                new LoginApiClass(mContext, response.getEmail(), "", "F", ProviderToken, referralCodeField.getText().toString(), FirstName, LastName, Name, ProfilePic);
            }

        } else {
            // Covers any non-OK result code, including the user backing out of the provider
            // screen.
            CustomAlertDialog.showAlert(getActivity(), "Unable to Login/Sign Up, please use other option.");

            // Sign in failed
        }

        // Runs after both outcomes; dismiss can throw IllegalStateException, for example when the
        // fragment is no longer attached, and that is only logged.
        try {
            dismiss();
        } catch (IllegalStateException e) {
            Lib.logError(e);
        }
    }

    /**
     * Creates the account with the same fixed credentials, then sends a verification email. Either
     * failure shows the task exception's message; success tells the user to check their email.
     */
    public void createNewUser(final FirebaseAuth auth) {
        try{
        auth.createUserWithEmailAndPassword("user@mail.example", "PASSWORD_PLACEHOLDER").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    auth.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                CustomAlertDialog.showAlert(getActivity(),"Registered Successfully. Please check your email for verification.");
                            } else {
                                CustomAlertDialog.showAlert(getActivity(), task.getException().getMessage());
                            }
                        }
                    });
                } else {
                    CustomAlertDialog.showAlert(getActivity(), task.getException().getMessage());
                }
            }
        });
        }catch (Exception e){
            Lib.logError(e);
        }

    }

    /**
     * A single provider in the list makes FirebaseUI go straight to phone entry with no chooser.
     * Smart Lock is off, so credentials are neither saved nor offered. The result is tagged with
     * code 99.
     */
    private void firebasePhoneSignUp() {
        try{
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.PhoneBuilder().build());
        // Create and launch sign-in intent
        getActivity().startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setIsSmartLockEnabled(false)
                        .build(),
                APP_REQUEST_CODE_PHONE);
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    /**
     * Same launch shape as the phone flow, using the Facebook provider and code 102;
     * onActivityResult forwards ProviderToken only for this code.
     */
    private void firebaseFacebookSignUp() {
        try{
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.FacebookBuilder().build());
        // Create and launch sign-in intent
        getActivity().startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setIsSmartLockEnabled(false)
                        .build(),
                APP_REQUEST_CODE_FACEBOOK);
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    /**
     * Requests the email, openid and profile scopes from Google and launches with code 101.
     */
    private void firebaseGoogleSignUp() {
        try{
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().setScopes(
                        Arrays.asList("email", "openid", "profile")).build());
        getActivity().startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setIsSmartLockEnabled(false)
                        .build(),
                APP_REQUEST_CODE_GOOGLE);
        }catch (Exception e){
            Lib.logError(e);
        }
    }


}
