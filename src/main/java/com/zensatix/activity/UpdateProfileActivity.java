/*
 * Reuses the inherited profile form for editing, hides its referral field and adds a tappable
 * profile picture. A tap opens a square crop screen. The crop result returns through
 * onActivityResult, where it is decoded, encoded as base64 JPEG at quality 100 and handed to the
 * profile manager with the stored user id. Because onCreate passes this activity to the manager as
 * its image callback, the reply reaches onSuccess, which stores the returned URL under "profile"
 * and reloads the picture. When the form is saved, a dialog is shown, and the screen closes from
 * that dialog's callback.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zensatix.R;
import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.responsecallback.UpdateProfileImageResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Edits my profile (the AddProfile form without the referral code) and my picture: a square crop
 * sent as base64 JPEG with UpdateUserImage. The stored profile is updated, so the drawer and the
 * profile show it on return.
 */
public class UpdateProfileActivity extends AddProfile implements UpdateProfileImageResponseCallback {
    ImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the inherited form setup before the lines below, which look up and change views of
        // that form.
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.profile_edit_title));
        referralCodeField.setVisibility(View.GONE);
        profileImage = findViewById(R.id.imgProfile);
        profileImage.setVisibility(View.VISIBLE);
        // The picture is loaded only when a URL is stored under "profile"; with an empty value the
        // view keeps its layout image.
        if (!prefs.getValueFromPrefString("profile").isEmpty()) {
            Lib.loadImage(this, profileImage, prefs.getValueFromPrefString("profile"));
        }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no source URI, the cropper first lets the user pick an image; the 1:1 ratio
                // keeps the crop square, and the result comes back to onActivityResult.
                CropImage.activity(null).setAspectRatio(1, 1).start(UpdateProfileActivity.this);
            }
        });
        // Without this registration, upload replies would not reach onSuccess below.
        profileManager.updateProfileImageResponseCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished crop is handled; a cancelled crop or any other request code is ignored
        // here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The stream is closed by try-with-resources. Any failure, from opening the URI to
            // encoding, is logged, and nothing is uploaded.
            try (InputStream in = getContentResolver().openInputStream(CropImage.getActivityResult(data).getUri())) {
                // A stream that is not an image decodes to null; compress then throws, and the
                // catch below logs it.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Uploads under the id stored as "userId", using the fixed file name
                // "profile.jpg".
                profileManager.updateImage(prefs.getValueFromPrefString("userId"), encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100), "profile.jpg");
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }

    @Override
    protected void onProfileSaved(String message) {
        // finish() runs only from the alert's callback, so the screen stays open until that
        // callback fires.
        CustomAlertDialog.showAlert(this, message, new Callable<Void>() {
            @Override
            public Void call() {
                finish();
                return null;
            }
        });
    }

    @Override
    public void onSuccess(UpdateProfileImageResponse response, String endPoint) {
        // Takes the URL from the first returned entry and saves it under the same key that
        // onCreate reads, so the picture is already stored the next time this screen opens.
        prefs.setValueToPrefString("profile", response.imageUrl.get(0).profileImage);
        Lib.loadImage(this, profileImage, response.imageUrl.get(0).profileImage);
    }

    /**
     * Compresses into memory and returns the bytes as base64; quality runs from 0 to 100.
     * Base64.DEFAULT wraps the output with line breaks.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }
}
