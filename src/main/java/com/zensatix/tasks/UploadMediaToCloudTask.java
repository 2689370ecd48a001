package com.zensatix.tasks;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zensatix.utility.Lib;
import com.zensatix.utility.UploadConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class UploadMediaToCloudTask {
    int mediaType = 0;
    /**
     * Each upload maps its byte fraction onto this many points of the shared percentage, added to
     * its offset. uploadToCloud sets these values before any upload starts.
     */
    int videoProgressScale = 0;
    int imageProgressScale = 0;
    int videoProgressOffset = 0;
    int imageProgressOffset = 0;
    String videoFolder;
    String imageFolder;
    String videoPath;
    String imagePath;

    Callable<Void> completionCallback, failureCallback;
    FirebaseAuth auth;
    /**
     * videoPath is read for types 1, 2, 3 and 5, and imagePath for types 1, 2, 3, 4 and 6. A failed
     * upload of either file calls failureCallback instead of completionCallback.
     */
    public UploadMediaToCloudTask(int type, String videoPath, String imagePath, Callable<Void> completionCallback, Callable<Void> failureCallback) {
        mediaType = type;
        switch (type){
            // Types 1 and 2 use the same pair of folders.
            case 1:
            case 2:
                videoFolder = "Tracks";
                imageFolder = "AlbumArts";
                break;
            case 3:
                // There is no break here, so type 3 falls through to case 4 and gets both the
                // video and thumbnail folders. Type 4 sets only the image folder.
                videoFolder = "LessonVideos";
            case 4:
                imageFolder = "LessonVideoThumbnails";
            break;

            case 5:
                videoFolder = "IntroVideos";
                break;
            case 6:
                imageFolder = "DisplayImages";
                break;
            // Any other type leaves both folders null, and uploadToCloud then returns without
            // uploading.
            default:
                break;
        }
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        this.completionCallback = completionCallback;
        this.failureCallback = failureCallback;
    }
    private void siginUser(){

        try{
            // auth must already be set by startUploading. After a successful anonymous sign-in it
            // goes straight on to uploadToCloud. On failure it only logs, so neither callback
            // runs.
            auth.signInAnonymously()
                    .addOnCompleteListener((Executor) this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.e("UPLOAD", "signInAnonymously:success");
                                auth.getCurrentUser();
                                uploadToCloud();

                            } else {
                                Log.e("UPLOAD", "signInAnonymously:failure", task.getException());
                            }
                        }
                    });
        }catch (Exception e){
            Lib.logError(e);
        }

    }
    private void uploadImageFunctionality(){
        try{
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance("gs://storage-bucket.example");
            StorageReference ref = firebaseStorage.getReference().child("UploadedFiles");
            // The stored object takes the local file name, so two uploads with the same name into
            // one folder write the same object.
            Uri file = Uri.fromFile(new File(imagePath));
            final StorageReference fileRef = ref.child(imageFolder+"/"+file.getLastPathSegment());
            UploadTask uploadTask = fileRef.putFile(file, new StorageMetadata.Builder()
                    .setContentType("image/jpeg")
                    .setCustomMetadata("Name", "Image")
                    .build());


            // These listeners are attached without an executor, so Firebase runs them, and both
            // callbacks, on the main thread.
            uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Example for type 1: with half the bytes sent, 30 * 0.5 = 15, and adding the
                    // offset of 60 gives 75. The logged value is this scaled share, not the file's
                    // own percentage.
                    double progress = ((double) imageProgressScale *
                            taskSnapshot.getBytesTransferred()) /
                            taskSnapshot.getTotalByteCount();
                    UploadConstants.UPLOAD_PERCENTAGE = (int)progress+imageProgressOffset;
                    Log.e("Upload","Upload is " + progress + "% done");
                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("Upload","Upload is paused");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.e("Upload","Exception: "+exception);
                    try {
                        failureCallback.call();
                    }catch (Exception e){
                        Lib.logError(e);
                    }
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot uri) {
                    Log.e("Upload","Success name:  "+fileRef.getDownloadUrl());
                    try {
                        // The image upload is always the last step of a chain, so its success ends
                        // the job.
                        completionCallback.call();
                    }catch (Exception e){
                        Lib.logError(e);
                    }
                }
            });
        }catch (Exception e){
            Lib.logError(e);
        }


    }
    private void uploadToCloud(){
        try {
            // each upload reports progress as a share (scale) of the total, starting at an offset
            if (mediaType == 3) {
                // For types 3 and 2, the media fills 30 to 70 and the image 70 to 90. None of the
                // bands set here reaches 100.
                videoProgressScale = 40;
                videoProgressOffset = 30;
                imageProgressScale = 20;
                imageProgressOffset = 30 + 40;
            } else if (mediaType == 2) {
                videoProgressScale = 40;
                videoProgressOffset = 30;
                imageProgressScale = 20;
                imageProgressOffset = 30 + 40;
            } else if (mediaType == 1) {
                // Type 1 starts at 0, with the media filling 0 to 60 and the image 60 to 90.
                videoProgressScale = 60;
                videoProgressOffset = 0;
                imageProgressScale = 30;
                imageProgressOffset = 0 + 60;
            } else if (mediaType == 5) {
                // Type 5 has no image, so its media fills 40 to 90.
                videoProgressScale = 50;
                videoProgressOffset = 40;
            } else if (mediaType == 4) {
                // Image-only types start the image upload directly and return, so no media upload
                // begins.
                imageProgressScale = 90;
                imageProgressOffset = 0;
                uploadImageFunctionality();
                return;
            } else if (mediaType == 6) {
                imageProgressScale = 90;
                imageProgressOffset = 0;
                uploadImageFunctionality();
                return;
            } else {
                // Unknown types return without uploading and without calling either callback.
                return;
            }
            uploadVideoAudioFunctionality();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
    private void uploadVideoAudioFunctionality(){
        try{
            // This uses the same bucket and root as the image upload; only the folder, content
            // type and metadata name differ.
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance("gs://storage-bucket.example");
            StorageReference ref = firebaseStorage.getReference().child("UploadedFiles");
            Uri file = Uri.fromFile(new File(videoPath));
            final StorageReference fileRef = ref.child(videoFolder+"/"+file.getLastPathSegment());
            UploadTask uploadTask = fileRef.putFile(file, new StorageMetadata.Builder()
                    .setContentType("video/mp4")
                    .setCustomMetadata("Name", "Video")
                    .build());


            uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    double progress = ((double) videoProgressScale *
                            taskSnapshot.getBytesTransferred()) /
                            taskSnapshot.getTotalByteCount();
                    // Example for type 3: with a quarter of the bytes sent, 40 * 0.25 = 10, and
                    // adding the offset of 30 shows 40.
                    UploadConstants.UPLOAD_PERCENTAGE = videoProgressOffset+ (int)progress;
                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("Upload","Upload is paused");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // A failed upload stops the chain and reports through the failure callback.
                    Log.e("Upload","Exception: "+exception);
                    try {
                        failureCallback.call();
                    }catch (Exception e){
                        Lib.logError(e);
                    }
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot uri) {
                    Log.e("Upload","Success name:  "+fileRef.getDownloadUrl());
                    // these types also upload an image after the media file
                    if(mediaType==3 ||mediaType == 2 || mediaType == 1){
                        uploadImageFunctionality();
                    }else{
                        try {
                            // Type 5 has no image step, so its media success completes the job.
                            completionCallback.call();
                        }catch (Exception e){
                            Lib.logError(e);
                        }

                    }

                }
            });
        }catch (Exception e){
            Lib.logError(e);
        }

    }
    public void startUploading(){
        // auth is assigned here, and siginUser also relies on it.
        auth = FirebaseAuth.getInstance();
        // Without a signed-in user nothing uploads and neither callback runs, so the caller gets
        // no outcome.
        if(auth.getCurrentUser()==null){
            Log.e("UNABLE","USER NOT FOUND.......................................................");
        }else{
            uploadToCloud();
        }
    }

}
