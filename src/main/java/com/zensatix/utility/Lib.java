/*
 * Static helpers used across the app: Glide and Picasso image loading, share intents,
 * runtime-permission checks, deep-link routing into activities, clickable hashtag and mention
 * text, image compression, QR generation, time and date formatting, and file and log utilities on
 * external storage. Most methods stand alone, but several share static state. setPermission fills
 * appPermissions, which getPermission then filters. parseZensatixURL sets doFinish, which its
 * asynchronous callbacks read later. Deep links, hashtag taps and setOrientation write
 * VideoStreamingConstants before openMedia starts the player. Exceptions are usually caught and
 * passed to logError, which appends stack traces to a file on external storage.
 */
package com.zensatix.utility;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.zensatix.R;
import com.zensatix.activity.EventDetailActivity;
import com.zensatix.activity.EventsActivity;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.NewsActivity;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.TvActivation;
import com.zensatix.activity.WebViewActivity;
import com.zensatix.activity.ZoomInOutImage;
import com.zensatix.components.BlurImageView;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.UserPreferencesManager;
import com.zensatix.models.LinkedStringModel;
import com.zensatix.models.PermissionModel;
import com.zensatix.response.GetGuruDetailByUserNameResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.response.GetUserIDResponse;
import com.zensatix.responsecallback.GetGuruDetailByUserNameResponseCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.responsecallback.GetUserIDResponseCallback;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

import static androidx.core.content.ContextCompat.checkSelfPermission;

/**
 * Everything is static except saveImage, which needs an instance; the public static fields act as
 * app-wide mutable state that other classes read and overwrite directly.
 */
public class Lib {
    public static int cameraId = 1;
    public static boolean commentDoes;
    public static int recorderId = 2;
    public static boolean isForYouFragment = true;
    public static int height = 640, width = 480;
    public static LinearLayout ll;
    public static boolean isBookmark;
    /**
     * Filled by setPermission with one entry per checked permission and filtered by getPermission;
     * it stays empty until setPermission has run at least once.
     */
    public static List<PermissionModel> appPermissions = new ArrayList<>();
    public static int positionClicked = 0;
    public static String profileImage = "";

    public static PlayerView videoFullScreenPlayer = null;


    public static SimpleExoPlayer player;
    public static PlayerView playerView;
    public static boolean isCastPlaying = false;

    public static boolean plus = false;
    public static long startedOn;
    public static int delay = 0;

    /**
     * Set by parseZensatixURL and read later inside its network callbacks to decide whether to
     * finish the calling task; parsing a second link before the first callback arrives overwrites
     * it.
     */
    public static boolean doFinish = false;

    /**
     * Request codes 1 to 6 identify permission groups; checkPermission and getPermission branch on
     * them and getPermissionCode maps manifest permission names back to them, so the values must
     * stay distinct.
     */
    public static int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 1;
    public static int CAMERA_PERMISSION_CODE = 2;
    public static int RECORD_AUDIO_PERMISSION_CODE = 3;
    public static int READ_EXTERNAL_STORAGE_PERMISSION_CODE = 4;
    public static int ACCESS_COARSE_LOCATION_PERMISSION_CODE = 5;
    public static int ACCESS_FINE_LOCATION_PERMISSION_CODE = 6;

    /**
     * URLSpan that keeps the link's click behaviour and colour but draws no underline;
     * stripUnderlines swaps it in for ordinary URL spans.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            // super sets colour and underline first, so the underline has to be cleared after that
            // call or it would be turned back on.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
    /**
     * Builds one intent per whichApp key, matched ignoring case, and starts it. The whatsapp
     * branch URL-encodes shareText as UTF-8, while the facebook, twitter and pinterest branches
     * insert shareText and url into the query as given. An unknown key leaves shareIntent null, so
     * startActivity throws and the outer catch prints the trace.
     */
    public static void shareOnSocial(final Context context, final String whichApp, final String shareText, final String url) {
        try {
            Intent shareIntent = null;
            if (whichApp.equalsIgnoreCase("whatsapp")) {
                String resulti = "https://api.whatsapp.com/send?text=" + URLEncoder.encode(shareText, "UTF-8");
                try {
                    shareIntent =new Intent(Intent.ACTION_VIEW);
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.setData(Uri.parse(resulti));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (whichApp.equalsIgnoreCase("facebook")) {
                String resulti = "https://www.facebook.com/sharer.php" + "?t=" + shareText + "&u=" + url;
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resulti));
            }
            if (whichApp.equalsIgnoreCase("twitter")) {
                String resulti =  "https://twitter.com/intent/tweet?text="+shareText+"&url="+url;
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resulti));
            }
            if (whichApp.equalsIgnoreCase("pinterest")) {
                String resulti = "https://pinterest.com/pin/create/button/?description="+shareText+"&url="+url;
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resulti));
            }
            if (whichApp.equalsIgnoreCase("instagram")) {
                // A null launch intent means the package is not installed; the alert is shown and
                // the method returns before anything is started.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                if (launchIntent != null) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    // The HTML extra carries the text followed directly by the url, while the
                    // plain text extra carries only shareText.
                    shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, shareText + url);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.setPackage("com.instagram.android");
                } else {
                    CustomAlertDialog.showAlert(context, "Instagram not found");
                    return;
                }
            }
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Plain-text ACTION_SEND shown through a chooser titled title; caption goes in as the subject
     * and link as the body text.
     */
    public static void share(Context ctx, String link, String caption, String title) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, caption);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        ctx.startActivity(Intent.createChooser(sendIntent, title));
    }
    public static void appPurchase(Context context, Activity activity, String productId) {
    }
    /**
     * Loads a drawable resource id through Glide; this and the next three loaders differ only in
     * the source type, and each logs instead of throwing if Glide rejects the call.
     */
    public static void GlideLoadImage(Context context, ImageView img, int image) {
        try {
            Glide.with(context).load(image).into(img);
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void GlideLoadImageVideoLocalFiles(Context context,ImageView img,Uri image) {
        try {
            Glide.with(context).load(image).into(img);
        } catch (Exception e) {
            logError(e);
        }
    }
    public static void GlideLoadImageVideo(Context context,ImageView img,String image) {
        try {
            Glide.with(context).load(image).into(img);
        } catch (Exception e) {
            logError(e);
        }
    }
    public static void GlideLoadImageCashing(Context context,ImageView img,String image) {
        try {
            Glide.with(context).load(image).into(img);
        } catch (Exception e) {
            logError(e);
        }
    }
    /**
     * The signature is the current time, so each call gets a new cache key and Glide fetches the
     * image again instead of reusing a cached copy.
     */
    public static void GlideLoadImageWithoutCaching(Context context,ImageView img,String image) {
        try {
            Glide.with(context).load(image).signature(new ObjectKey(System.currentTimeMillis())).into(img);
        } catch (Exception e) {
            logError(e);
        }
    }
    /**
     * Starts ExoplayerActivity from the settings already placed in VideoStreamingConstants, after
     * resetting the seek position to 0. For recordings, a missing network shows an alert and skips
     * the start; for every other stream type STREAM_DONT_DO_ANYTHING is set and the player starts
     * regardless of the network.
     */
    public static void openMedia(Context context){
        // This local flag, not the static doFinish field, decides whether the player is started.
        boolean doFinish = true;
        VideoStreamingConstants.VIDEO_SEEK_TO = 0;
        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING){
            if(!isNetworkAvailable(context)){
                CustomAlertDialog.showAlert(context,"Network is not available.");
                doFinish = false;
            }
        }else{
            VideoStreamingConstants.STREAM_DONT_DO_ANYTHING = true;
        }
        if(doFinish) {
            Intent i = ExoplayerActivity.getStartIntent(context);
            context.startActivity(i);
        }
    }
    /**
     * Deletes the files directly inside the recordings folder and, when deleteDemoVideos is true,
     * inside the downloads folder. It does not recurse, so a subfolder with content stays. If the
     * recordings folder cannot be listed, listFiles gives null, the loop throws, and the exception
     * is logged with the downloads folder left untouched.
     */
    public static void DeleteFolderContents(boolean deleteDemoVideos) {
        try {
            File dir = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING + "/");
            File[] names = dir.listFiles();
            int namesSize = names.length;

            for (File file : names) {
                Log.e("karaoke", "names" + file.getName());
                if (file.delete()) {
                    Log.e("karaoke", "deleted");
                }
            }
            if (deleteDemoVideos) {
                dir = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS + "/");
                Log.e("karaoke", "namesSize" + namesSize);
                names = dir.listFiles();
                for (File file : names) {
                    Log.e("karaoke", "names" + file.getName());
                    if (file.delete()) {
                        Log.e("karaoke", "deleted");
                    }
                }
            }


        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * Returns true when the active network is CONNECTED or CONNECTING; no active network, any
     * other state, or an exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork==null){
                return false;
            }
            NetworkInfo.State  networkState = activeNetwork.getState();

            if (networkState == NetworkInfo.State.CONNECTED
                    || networkState == NetworkInfo.State.CONNECTING)
                isNetworkAvailable = true;

        } catch (Exception e) {
            Lib.logError(e);
        }


        return isNetworkAvailable;
    }
    /**
     * Checks the permission group chosen by types and runs callbacks: c on success, el when
     * something is missing, e only in the storage branch. WRITE needs camera, audio and write but
     * never calls c; RECORD_AUDIO needs the same three and calls c; READ needs read and write;
     * COARSE needs fine and coarse; CAMERA needs camera and calls c. READ and COARSE return true
     * without a callback, any other code returns false with no callback, and an exception from a
     * callback is logged and yields false.
     */
    public static boolean checkPermission(Callable<Void> c, Callable<Void> e, Callable<Void> el, int types, Context context) {
        try {
            if (types == WRITE_EXTERNAL_STORAGE_PERMISSION_CODE) {
                if (checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // e runs as soon as write storage is granted, even when the three-permission
                    // check below then fails and el runs too.
                    e.call();
                }
                if (checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    if ((checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        el.call();
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    el.call();
                    return false;
                }
            } else if (types == RECORD_AUDIO_PERMISSION_CODE) {
                if (checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    if ((checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        el.call();
                        return false;
                    } else {
                        c.call();
                        return true;
                    }
                } else {
                    el.call();
                    return false;
                }
            } else if (types == READ_EXTERNAL_STORAGE_PERMISSION_CODE) {
                if (checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    return checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                } else {
                    el.call();
                    return false;
                }
            } else if (types == ACCESS_COARSE_LOCATION_PERMISSION_CODE) {
                if (checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    return checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                } else {
                    el.call();
                    return false;
                }
            } else if (types == CAMERA_PERMISSION_CODE) {
                if (checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    el.call();
                    return false;
                } else if (checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    c.call();
                    return true;
                } else {
                    el.call();
                    return false;
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
        return false;
    }
    /**
     * Any non-null current access token from the login SDK counts as logged in.
     */
    public static boolean isLoggedInByFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }
    /**
     * Log-out is requested only when a current token exists.
     */
    public static void logOutByFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
        }
    }
    /**
     * Renders text into textView with tappable hashtags, mentions and a more/less toggle. A text
     * over 100 characters is cut to 100 plus "  ...more" when collapsed, or kept whole plus "
     * ...less" when expanded. getList then scans that final string, so the span positions match
     * what is shown. Tapping the toggle calls this method again with isExpanded flipped, which
     * rebuilds every span.
     */
    public static void hashtagUserLink(Context context,TextView textView, String text, boolean isExpanded) {
        String linkedText;
        if (text.length() > 100) {
            if (isExpanded) {
                linkedText = text + "  ...less";
            } else {
                if (text.length() > 100) {
                    linkedText = text.substring(0, 100) + "  ...more";
                } else {
                    linkedText = text;
                }
            }
        } else {
            linkedText = text;
        }
        SpannableString ss = new SpannableString(linkedText);
        // Tokens are found in the displayed string, so in collapsed text a tag that runs past
        // character 100 ends at the space before the suffix.
        List<LinkedStringModel> links = getList(linkedText);

        for (int i = 0; i < links.size(); i++) {
            // Copied to a final local so the click handler can look up this token's word later.
            final int position = i;
            // type 1 is a #hashtag, type 2 is an @user mention
            if (links.get(i).getType() == 1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The tag word, without '#', reaches HashtagDetailsActivity through this
                        // static field rather than an intent extra.
                        VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = links.get(position).getWord();
                        context.startActivity(new Intent(context, HashtagDetailsActivity.class));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(context.getResources().getColor(R.color.colorGradientStart));
                    }
                };
                ss.setSpan(clickableSpan, links.get(i).getStartPosition(), links.get(i).getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (links.get(i).getType() == 2) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.e("USER", "USER");
                        // The dialog is only built here; it appears when the manager reports
                        // loading through onShowLoading.
                        final ProgressDialog loading = new ProgressDialog(context);
                        loading.setMessage("Please wait...");
                        loading.setCancelable(false);
                        loading.setIndeterminate(true);

                        UserPreferencesManager userPreferencesManager = new UserPreferencesManager();
                        userPreferencesManager.setResponseCallbackGetUserID(new GetUserIDResponseCallback() {
                            @Override
                            public void onShowLoading(String message) {
                                loading.show();
                            }

                            @Override
                            public void onHideLoading() {
                                loading.dismiss();
                            }

                            @Override
                            public void onSuccess(GetUserIDResponse response, String success) {
                                // Opens the profile of the first returned user; the lookup was
                                // made with the mention word without '@'.
                                openProfile(context, response.userIDModels.get(0).userId, null, null, null);
                            }

                            @Override
                            public void onError(String message, String error) {
                                loading.dismiss();
                                CustomAlertDialog.showAlert(context, message);
                            }
                        });
                        // The callback was registered on the line before, so it is in place when
                        // the result arrives.
                        userPreferencesManager.getUserID(context, links.get(position).getWord());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(context.getResources().getColor(R.color.colorGradientStart));
                    }
                };
                ss.setSpan(clickableSpan, links.get(i).getStartPosition(), links.get(i).getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // make "more"/"less" link clickable
        if (linkedText.length() > 100) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(isExpanded) {
                        hashtagUserLink(context,textView, text, false);
                    }else{
                        hashtagUserLink(context,textView, text, true);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setFakeBoldText(true);
                    ds.setColor(context.getResources().getColor(R.color.red));
                }

            };
            // The last 7 characters are "...more" or "...less", because both suffixes are 9
            // characters with two leading spaces; a 150-character text collapses to 109
            // characters, and the span covers 102 to 109.
            ss.setSpan(clickableSpan, linkedText.length() - 7, linkedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same layout and token handling as hashtagUserLink, but tags and mentions are drawn bold in
     * colorTextWhite, and a mention tap shows no progress dialog and ignores lookup errors.
     */
    public static void hashtagUserLinkWhite(Context context,TextView textView, String text, boolean isExpanded) {
        String linkedText;
        if (text.length() > 100) {
            if (isExpanded) {
                linkedText = text + "  ...less";
            } else {
                if (text.length() > 100) {
                    linkedText = text.substring(0, 100) + "  ...more";
                } else {
                    linkedText = text;
                }
            }
        } else {
            linkedText = text;
        }
        SpannableString ss = new SpannableString(linkedText);
        List<LinkedStringModel> links = getList(linkedText);

        for (int i = 0; i < links.size(); i++) {
            final int position = i;
            // type 1 is a #hashtag, type 2 is an @user mention
            if (links.get(i).getType() == 1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = links.get(position).getWord();
                        context.startActivity(new Intent(context, HashtagDetailsActivity.class));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setFakeBoldText(true);
                        ds.setColor(context.getResources().getColor(R.color.colorTextWhite));
                    }
                };
                ss.setSpan(clickableSpan, links.get(i).getStartPosition(), links.get(i).getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (links.get(i).getType() == 2) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.e("USER", "USER");
                        UserPreferencesManager userPreferencesManager = new UserPreferencesManager();
                        userPreferencesManager.setResponseCallbackGetUserID(new GetUserIDResponseCallback() {
                            @Override
                            public void onShowLoading(String message) {
                            }

                            @Override
                            public void onHideLoading() {
                            }

                            @Override
                            public void onSuccess(GetUserIDResponse response, String success) {
                                openProfile(context, response.userIDModels.get(0).userId, null, null, null);
                            }

                            // Errors are dropped here: no alert appears and nothing on screen
                            // changes.
                            @Override
                            public void onError(String message, String error) {
                            }
                        });
                        userPreferencesManager.getUserID(context, links.get(position).getWord());

                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setFakeBoldText(true);
                        ds.setColor(context.getResources().getColor(R.color.colorTextWhite));
                    }
                };
                ss.setSpan(clickableSpan, links.get(i).getStartPosition(), links.get(i).getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // make "more"/"less" link clickable
        if (linkedText.length() > 100) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(isExpanded) {
                        hashtagUserLinkWhite(context,textView, text, false);
                    }else{
                        hashtagUserLinkWhite(context,textView, text, true);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setFakeBoldText(true);
                    ds.setColor(context.getResources().getColor(R.color.red));
                }

            };
            // Covers the trailing "...more" or "...less", as in hashtagUserLink.
            ss.setSpan(clickableSpan, linkedText.length() - 7, linkedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Scans text once and returns a token for each run starting with '#' or '@'. A marker opens a
     * token only when none is open, so a marker inside an open token becomes part of it. For "hi
     * #dance now", the '#' at 3 opens and the space at 9 closes, giving start 3, end 9, word
     * "dance" and type 1; the stored word leaves out the marker.
     */
    public static List<LinkedStringModel> getList(String text) {
        List<LinkedStringModel> list = new ArrayList<>();

        int start = -1;
        int type = 0;
        for (int i = 0; i < text.length(); i++) {
            char temp = text.charAt(i);
            if (start == -1) {
                if (text.charAt(i) == '#') {
                    start = i;
                    type = 1;
                } else if (text.charAt(i) == '@') {
                    type = 2;
                    start = i;
                }
            } else {
                // At the last character, end becomes i + 1 so that character is kept; for "go
                // @ann" the end is 7 and the word is "ann". A marker on the very last character
                // opens a token that is never closed, so it is dropped.
                if (temp == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '.' || text.charAt(i) == ',' || text.charAt(i) == ';' || i == text.length() - 1) {
                    int end;
                    if (i == text.length() - 1)
                        end = i + 1;
                    else
                        end = i;
                    Log.e("text", " start: " + start + " end: " + end + "text: " + text.substring(start, end) + " type: " + type);
                    list.add(new LinkedStringModel(start, end, text.substring(start + 1, end), type));
                    type = 0;
                    start = -1;
                }
            }
        }
        return list;
    }
    /**
     * Turns year-month-day text split by '-' or '/' into "day Mon year", so the parts Y-03-D give
     * "D Mar Y". Text containing a space is returned unchanged, and anything else becomes an empty
     * string. A month outside 1 to 12, or fewer than three parts, throws.
     */
    public static String changeDate(String toBeConverted) {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        if(toBeConverted.contains("-")) {
            String[] date = toBeConverted.split("-");
            toBeConverted =date[2]+" "+months[Integer.valueOf(date[1])-1]+" "+date[0];
        }else if(toBeConverted.contains("/")) {
            String[] date = toBeConverted.split("/");
            toBeConverted =date[2]+" "+months[Integer.valueOf(date[1])-1]+" "+date[0];
        }else if(toBeConverted.contains(" ")){
            // it has already in format.
        }  else {
            toBeConverted="";
        }
        return toBeConverted;
    }

    /**
     * Picks a button background by list position: 0 to 7 map to selectors one to eight, and 8 to
     * 15 repeat that cycle, so 10 gives three. 98 and 99 get nine and ten, and any other position,
     * or a failed lookup, falls back to one.
     */
    public static Drawable getBackground(int position, Context context){
        try{
            switch (position){
                case 0: return context.getResources().getDrawable(R.drawable.button_selector_one);
                case 1: return context.getResources().getDrawable(R.drawable.button_selector_two);
                case 2: return context.getResources().getDrawable(R.drawable.button_selector_three);
                case 3: return context.getResources().getDrawable(R.drawable.button_selector_four);
                case 4: return context.getResources().getDrawable(R.drawable.button_selector_five);
                case 5: return context.getResources().getDrawable(R.drawable.button_selector_six);
                case 6: return context.getResources().getDrawable(R.drawable.button_selector_seven);
                case 7: return context.getResources().getDrawable(R.drawable.button_selector_eight);
                case 8: return context.getResources().getDrawable(R.drawable.button_selector_one);
                case 9: return context.getResources().getDrawable(R.drawable.button_selector_two);
                case 10: return context.getResources().getDrawable(R.drawable.button_selector_three);
                case 11: return context.getResources().getDrawable(R.drawable.button_selector_four);
                case 12: return context.getResources().getDrawable(R.drawable.button_selector_five);
                case 13: return context.getResources().getDrawable(R.drawable.button_selector_six);
                case 14: return context.getResources().getDrawable(R.drawable.button_selector_seven);
                case 15: return context.getResources().getDrawable(R.drawable.button_selector_eight);
                case 98: return context.getResources().getDrawable(R.drawable.button_selector_nine);
                case 99: return context.getResources().getDrawable(R.drawable.button_selector_ten);
                default: return context.getResources().getDrawable(R.drawable.button_selector_one);
            }
        }catch (Exception ex){
            Lib.logError(ex);
            return context.getResources().getDrawable(R.drawable.button_selector_one);
        }
    }
    /**
     * Days 1 to 7 each map to their own name string; any other day falls back to the day-1 name.
     */
    public static String getDailyRewardMethodName(int day) {
        switch (day) {
            case 1: return "DRI";
            case 2: return "DR2";
            case 3: return "DRIII";
            case 4: return "DR4";
            case 5: return "DRV";
            case 6: return "DR6";
            case 7: return "DRVII";
            default: return "DRI";
        }
    }
    /**
     * Makes sure the recordings, downloads and lesson-downloads folders exist; a failed mkdirs is
     * only logged, and the next folder is still tried.
     */
    public static void createFolder() {
        try {
            File folder = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING);

            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Log.e("Dancely", "failed to create directory");
                }
            }

            File folder2 = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS);
            if (!folder2.exists()) {
                if (!folder2.mkdirs()) {
                    Log.e("Dancely", "failed to create directory");
                }
            }
            File folder3 = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON);
            if (!folder3.exists()) {
                if (!folder3.mkdirs()) {
                    Log.e("Dancely", "failed to create directory");
                }
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * Returns the largest value in the array, not its index; because it starts at 0, an empty or
     * all-negative array gives 0.
     */
    public static int getMaxPosition(int[] currentMatrix){
        int maxNumber =0;
        for (int i = 0; i < currentMatrix.length; i++) {
            if (currentMatrix[i]>maxNumber)
                maxNumber =currentMatrix[i];
        }
        return maxNumber;
    }
    /**
     * Builds a new upload path from a folder, a type prefix, the stored unique_id, the current GMT
     * time as yyyyMMddHHmmss and the old extension. Types 1, 2 and 6 use fixed app folders, while
     * 3 to 5 keep the old file's own folder. For "/a/clip.mp4" with type 4 the result is "/a/cfl"
     * + id + timestamp + ".mp4". Unknown types return an empty string.
     */
    public static String getUploadNameWithExtension(String oldPath,int type){
        String name = "";
        String appendName = "";
        String[] temp = oldPath.split("\\.");
        // The extension is whatever follows the last '.'; for a path with no dot, this is the
        // whole path.
        String extention = temp[temp.length -1];
        switch (type){
            case 1:
                name = RecordingConstants.FOLDER_PATH_DOWNLOADS+"/";
                appendName = "cft";
                break;
            case 2:
                name = RecordingConstants.FOLDER_PATH_DOWNLOADS+"/";
                appendName = "cft";
                break;
            case 3:
                File f = new File(oldPath);
                String fileNameOrig = f.getName();
                // Taking the file name out of the absolute path leaves the parent folder with its
                // trailing separator.
                name = f.getAbsolutePath().replace(fileNameOrig, "");
                appendName = "cfl";
                break;
            case 4:
                File f1 = new File(oldPath);
                String fileNameOrig1 = f1.getName();
                name = f1.getAbsolutePath().replace(fileNameOrig1, "");
                appendName = "cfl";
                break;
            case 5:
                File f2 = new File(oldPath);
                String fileNameOrig2 = f2.getName();
                name = f2.getAbsolutePath().replace(fileNameOrig2, "");
                appendName = "cfi";
                break;
            case 6:
                name = RecordingConstants.FOLDER_PATH_MY_RECORDING+"/";
                appendName = "cfr";
                break;
            default:
                return "";
        }
        String newName = name+appendName+ SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id")+ Lib.getDate(System.currentTimeMillis(),"yyyyMMddHHmmss")+"."+extention;
        return newName;
    }
    /**
     * Copies the file with commons-io; on failure the error is only logged, and the method returns
     * normally either way.
     */
    public static void copyFileToDownload(String from, String to) {
        File fileFrom = new File(from);
        File fileTo = new File(to);
        try {
            FileUtils.copyFile(fileFrom, fileTo);
        } catch (IOException e) {
            Log.e("Status", "failed");
            e.printStackTrace();
        }

    }

    /**
     * Rescales an image so its longer side is 480 pixels, applies the EXIF rotation and writes a
     * JPEG at quality 80 to a new path from getFilename, which it returns. It reads only the
     * bounds first, then decodes with a sample size from calculateInSampleSize, then draws onto a
     * bitmap of the exact target size. If the output file cannot be opened, the original path is
     * returned instead.
     */
    public static String compressImage(String filePath) {
        Bitmap selectedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, and only outWidth and outHeight are filled
        // in.
        options.inJustDecodeBounds = true;
        selectedBitmap = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight;
        float maxWidth = 480.0f;
        // maxWidth and maxHeight keep the image's own aspect ratio with 480 on the longer side, so
        // 4000 by 3000 gives 480 by 360. maxRatio then equals imgRatio up to float rounding, so
        // the final branch below usually sets the target to exactly those numbers.
        float imgRatio = (float) actualWidth / actualHeight;
        if (actualHeight > actualWidth) {
            maxWidth = imgRatio * 480.0f;
            maxHeight = 480.0f;
        } else {
            maxHeight = ((float) actualHeight / actualWidth) * 480.0f;
        }
        float maxRatio = maxWidth / maxHeight;

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // For 4000 by 3000 with a 480 by 360 target, both ratios round to 8, and 12,000,000 / 64 =
        // 187,500 is under the cap of 345,600, so the image decodes at 500 by 375.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder to use during this decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
            selectedBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // outWidth and outHeight now hold the sampled size, so in the example ratioX and ratioY
        // are 480 / 500 = 0.96, which shrinks the 500 by 375 bitmap into the 480 by 360 canvas.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling around the canvas centre, while the bitmap is drawn centred on that same point,
        // keeps the image centred after the shrink.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(selectedBitmap, middleX - selectedBitmap.getWidth() / 2, middleY - selectedBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            // EXIF orientation values 6, 3 and 8 mean rotate by 90, 180 and 270 degrees; any other
            // value leaves the identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The bitmap is re-created even with an identity matrix; if the EXIF data cannot be
            // read, this step is skipped and the unrotated bitmap is kept.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

    /**
     * Picks a sample factor in two steps. When the source exceeds the request, it starts from the
     * smaller of the rounded height and width ratios. It then raises the factor until the sampled
     * pixel count is at most twice the requested area. For a 1000 by 1000 source and a 100 by 100
     * request the ratios give 10, and 1,000,000 / 100 = 10,000 is under 20,000, so 10 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Returns a new .jpg path in the recordings folder, named after the current time in
     * milliseconds, and creates the folder if needed; two calls in the same millisecond give the
     * same name.
     */
    public static String getFilename() {
        File file = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING);
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/IMAGE" + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }

    /**
     * Derives a .jpg name from the last path segment of the recorded video, with ".mp4" removed
     * and RECORDED_FILE_NAME_IMAGE_TIME appended; "/x/rec.mp4" with time "12" gives "rec12.jpg".
     */
    public static String getImageName() {
        String[] parts = RecordingConstants.RECORDED_FILE_NAME.split("/");
        return parts[parts.length - 1].replace(".mp4", "") + RecordingConstants.RECORDED_FILE_NAME_IMAGE_TIME + ".jpg";
    }

    /**
     * Picasso load with an error image; the progress bar is hidden on both success and failure, so
     * progressBar must not be null.
     */
    public static void loadImage(boolean isProgressBar, ProgressBar progressBar,final Context context, ImageView imageView, String resourceUrl, int placeHolderImage, int errorImage) {
        try {
            Picasso.get().load(resourceUrl).error(errorImage).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });
          }catch (Exception ex){
            logError(ex);
        }
    }
    /**
     * Picasso load with no placeholder or error image.
     */
    public static void loadImage(final Context context, ImageView imageView, String resourceUrl) {
        try {
            Picasso.get().load(resourceUrl).into(imageView);
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * Glide load cropped to a circle, with placeholder and error images; a null URL returns
     * without touching the view, which keeps whatever it showed before.
     */
    public static void loadImage(final Context context, ImageView imageView, String resourceUrl,int defaultImg,int errorImg) {
        if(resourceUrl!=null) {
            try {
                Glide.with(context).load(resourceUrl).placeholder(defaultImg).apply(RequestOptions.circleCropTransform()).error(errorImg).into(imageView);
            } catch (Exception ex) {
                logError(ex);
            }
        }
    }
    /**
     * Rebuilds the view's text as a copy, replaces each URLSpan with a URLSpanNoUnderline over the
     * same range, then sets the copy back; other spans stay as they were.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable toolbarSpan = new SpannableString(textView.getText());
        URLSpan[] urls = toolbarSpan.getSpans(0, toolbarSpan.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = toolbarSpan.getSpanStart(span);
            int end = toolbarSpan.getSpanEnd(span);
            toolbarSpan.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            toolbarSpan.setSpan(span, start, end, 0);
        }
        textView.setText(toolbarSpan);
    }
    /**
     * Writes the message and stack trace to logcat, then appends the stack trace under a timestamp
     * line to ErrorLog.txt in the log folder on external storage. Failures to write the file are
     * swallowed, so logging never throws an IOException back to callers.
     */
    public static void logError(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();

        String msg;
        if (ex.getMessage() != null) {
            msg = "Error:" + ex.getMessage() + "\n" + "StackTrace: " + stackTrace;
        } else {
            msg = "Error!\nStackTrace: " + stackTrace;
        }
        Log.e("Dancely", msg);
        // The folder is created on first use; if mkdirs fails, opening the writer fails and the
        // empty catch below swallows it.
        String logPath = Environment.getExternalStorageDirectory().toString() + "/DancelyLOG/Log/";
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(logPath + "/ErrorLog.txt", true));
            bw.write("\n\n" + "------------" + Calendar.getInstance().getTime().toString() + "-------------" + "\n");
            bw.write(stackTrace);
            bw.flush();
            bw.close();
        } catch (IOException ex1) {
        }
    }
    /**
     * Appends msg under a timestamp header to a separate ErrorLog.txt in the FFMPEG subfolder;
     * write failures are ignored, as in logError.
     */
    public static void logFfmpeg(String msg) {
        String logPath = Environment.getExternalStorageDirectory().toString() + "/DancelyLOG/Log/FFMPEG";
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(logPath + "/ErrorLog.txt", true));
            bw.write("\n\n" + "------------" + Calendar.getInstance().getTime().toString() + "-------------" + "\n");
            bw.write(msg);
            bw.flush();
            bw.close();
        } catch (IOException ex1) {
        }
    }

    /**
     * WebViewActivity reads the page and its heading from the "url" and "title" extras.
     */
    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    /**
     * ZoomInOutImage takes the same "url" and "title" extras as the web view.
     */
    public static void openImageView(Context context, String url, String title) {
        Intent intent = new Intent(context, ZoomInOutImage.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    /**
     * GurusLessons expects the guru's id under "forUserId"; the guru branch of parseZensatixURL
     * builds the same intent.
     */
    public static void openGuruProfile(Context context, String forUserId) {
        Intent intent = new Intent(context, GurusLessons.class);
        intent.putExtra("forUserId", forUserId);
        context.startActivity(intent);
    }

    /**
     * Routes a deep link by its path segments. Passing finish "FINISH" sets doFinish and clears
     * finish, so the caller's task closes once the target opens; any other finish is used as a web
     * view title or passed on as the profile user name. User, guru and video links fetch data over
     * the network and return at once, finishing in their callbacks; the other branches start an
     * activity directly and fall through to the finish check at the end.
     */
    public static void parseZensatixURL(Context context, Uri url, ProgressBar progressBar, String finish) {
        doFinish = false;

        Log.e("UR$L", url.toString());
        if(finish.equalsIgnoreCase("FINISH")){
            doFinish = true;
            finish = "";
        }
        if(url.getPath()!=null) {
            // Splitting "/user/x/name" gives ["", "user", "x", "name"]: index 0 is the empty text
            // before the leading slash, the first real segment is at 1, and length 4 passes the ">
            // 3" checks, so index 3 is the user name.
            String splitURL[] = url.getPath().split("/");
            int pathSegmentsSize =splitURL.length;
            // A path of only "/" splits to an empty array and an empty path to one element, so
            // both go to the web view branch at the bottom.
            if(pathSegmentsSize > 1) {
                // Matching ignores case, so "/TV" and "/tv" both open TvActivation.
                if (splitURL[1].equalsIgnoreCase("danssuptv")||splitURL[1].equalsIgnoreCase("tv")) {
                    context.startActivity(new Intent(context, TvActivation.class));
                    // This branch returns right after starting the activity, before the finish
                    // check at the end, with doFinish left set.
                    doFinish = true;
                    return;
                } else if (pathSegmentsSize > 3 && splitURL[1].equalsIgnoreCase("user")) {
                    UserPreferencesManager userPreferencesManager = new UserPreferencesManager();
                    // Copied into an effectively final local so the callback can read it.
                    String finalFinish = finish;
                    userPreferencesManager.setResponseCallbackGetUserID(new GetUserIDResponseCallback() {
                        @Override
                        public void onShowLoading(String message) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onHideLoading() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(GetUserIDResponse response, String success) {
                            // doFinish is read when the response arrives, not when the request was
                            // made.
                            if (doFinish) {
                                // Passing "FINISH" makes openProfile close the task after it
                                // starts ProfileActivity.
                                openProfile(context, response.userIDModels.get(0).userId, null, null, "FINISH");
                            } else {
                                openProfile(context, response.userIDModels.get(0).userId, null, null, finalFinish);
                            }
                        }

                        @Override
                        public void onError(String message, String error) {
                            CustomAlertDialog.showAlert(context, message);
                            if (doFinish) {
                                ((Activity) context).finishAffinity();
                            }
                        }
                    });
                    userPreferencesManager.getUserID(context, splitURL[3]);
                    return;
                } else if (pathSegmentsSize > 3 && splitURL[1].equalsIgnoreCase("guru")) {
                    GurusManager gurusManager = new GurusManager();
                    gurusManager.setResponseCallbackGetGuruDetailByUserName(new GetGuruDetailByUserNameResponseCallback() {
                        @Override
                        public void onShowLoading(String message) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onHideLoading() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(GetGuruDetailByUserNameResponse response, String success) {
                            Intent intent = new Intent(context, GurusLessons.class);
                            intent.putExtra("forUserId", response.getGuruDetailByUserNameList.get(0).guruID);
                            context.startActivity(intent);
                            if (doFinish) {
                                ((Activity) context).finishAffinity();
                            }
                        }

                        @Override
                        public void onError(String message, String error) {
                            CustomAlertDialog.showAlert(context, message);
                            if (doFinish) {
                                ((Activity) context).finishAffinity();
                            }
                        }
                    });
                    // The stored userId goes first and the guru user name from the link second.
                    gurusManager.getGuruDetailByUserName(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), splitURL[3]);
                    return;
                } else if (pathSegmentsSize > 3 && splitURL[1].equalsIgnoreCase("videos") && splitURL[2].equalsIgnoreCase("watch")) {
                    ExploreManager exploreManager = new ExploreManager();
                    exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
                        @Override
                        public void onShowLoading(String message) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onHideLoading() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(GetRecordingDetailsDetailsResponse response, String success) {
                            // Resets the shared player settings before filling in id, path, stream
                            // type and orientation, which openMedia then reads.
                            VideoStreamingConstants.setDefault();
                            VideoStreamingConstants.VIDEO_ID = response.recordingsModelsList.get(0).recordingID;
                            VideoStreamingConstants.VIDEO_PATH = response.recordingsModelsList.get(0).processedFile;
                            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                            // Portrait when the height is at least the width; a zero or negative
                            // height counts as unknown and defaults to portrait.
                            if(response.recordingsModelsList.get(0).videoHeight > 0 ){
                                VideoStreamingConstants.IS_PROTRAIT = response.recordingsModelsList.get(0).videoHeight >= response.recordingsModelsList.get(0).videoWidth ?  true : false;
                            }else{
                                VideoStreamingConstants.IS_PROTRAIT = true;
                            }
                            // STREAM_TYPE was just set to recording, so openMedia checks the
                            // network and shows an alert instead of the player when offline.
                            Lib.openMedia(context);
                            if (doFinish) {
                                ((Activity) context).finishAffinity();
                            }
                        }

                        @Override
                        public void onError(String message, String error) {
                            CustomAlertDialog.showAlert(context, message);
                            if (doFinish) {
                                ((Activity) context).finishAffinity();
                            }
                        }
                    });
                    // Here the recording id from the link comes before the stored userId, the
                    // reverse of the argument order in the guru call.
                    exploreManager.getRecordingDetails(context, splitURL[3], SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    return;
                } else if (pathSegmentsSize > 3 && splitURL[1].equalsIgnoreCase("Event") && splitURL[2].equalsIgnoreCase("EventDetail")) {
                    // Event detail takes the event GUID from segment 3 and the action
                    // "UpdateEvents".
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("eventGUID", splitURL[3]);
                    intent.putExtra("action", "UpdateEvents");
                    context.startActivity(intent);
                } else if (pathSegmentsSize > 2 && splitURL[1].equalsIgnoreCase("Event") && splitURL[2].equalsIgnoreCase("Index")) {
                    Intent intent = new Intent(context, EventsActivity.class);
                    intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    context.startActivity(intent);
                } else if (splitURL[1].equalsIgnoreCase("jobs")) {
                    Intent intent = new Intent(context, EventsActivity.class);
                    intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    intent.putExtra("isJOB", true);
                    context.startActivity(intent);
                } else if (splitURL[1].equalsIgnoreCase("quiz")) {
                    context.startActivity(new Intent(context, QuizDetailActivity.class));
                } else if (splitURL[1].equalsIgnoreCase("news")) {
                    Intent intent = new Intent(context, NewsActivity.class);
                    intent.putExtra("Category", "");
                    context.startActivity(intent);
                }  else if (pathSegmentsSize > 2 && splitURL[1].equalsIgnoreCase("Forum") && splitURL[2].equalsIgnoreCase("Index")) {
                    // The forum page opens with the stored unique_id and sh=0 added as query
                    // parameters.
                    String url1 = "https://www.dancely.example/Forum/index?id=" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id") + "&sh=" + 0;
                    Lib.openWebView(context, url1, context.getString(R.string.Community_Forum));
                } else {
                    String title = "";
                    // Any URL containing "shop" anywhere gets the title SHOP; otherwise finish
                    // becomes the title, and it is empty when the caller passed FINISH.
                    if(url.toString().contains("shop")){
                        title ="SHOP";
                    }else{
                        title = finish;
                    }
                    Uri finalUrl = url;
                    // The {unieuqeid} placeholder is replaced with the stored unique_id; the
                    // replace call matches that exact lowercase spelling.
                    if(url.toString().toLowerCase().contains("{unieuqeid}")){
                       finalUrl = Uri.parse(url.toString().replace("{unieuqeid}",
                               SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id")));
                    }

                    Lib.openWebView(context, finalUrl.toString(), title);
                }
            } else {
                Lib.openWebView(context, url.toString(), finish);
                return;
            }
            // Reached only by the branches that start an activity directly.
            if (doFinish)
                ((Activity)context).finishAffinity();
        }else if(doFinish){
            ((Activity)context).finishAffinity();
        }
    }
    /**
     * Starts ProfileActivity for userID. A null or empty image, button text or finish becomes ""
     * before use. finish "FINISH" sends an empty user name and closes the task after starting; any
     * other finish value is sent as the "userName" extra. Because of the cast, the context must be
     * an Activity when FINISH is passed.
     */
    public static void openProfile(final Context context, final String userID, final String image, final String submitButtonText,String finish) {
        String imageUrl = image;
        String btnText = submitButtonText;
        if (image == null || image.equalsIgnoreCase("")) {
            imageUrl = "";
        }
        if (submitButtonText == null || submitButtonText.equalsIgnoreCase("")) {
            btnText = "";
        }
        if (finish == null || finish.equalsIgnoreCase("")) {
            finish = "";
        }
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("forUserId", userID);
        intent.putExtra("profileImage", imageUrl);
        intent.putExtra("name", btnText);
        if(finish.equalsIgnoreCase("FINISH")) {
            intent.putExtra("userName", "");
        }else{
            intent.putExtra("userName", finish);
        }
        context.startActivity(intent);
        if(finish.equalsIgnoreCase("FINISH")) {
            ((Activity) context).finishAffinity();
        }
    }
    /**
     * Grabs a frame and returns its width when height is "width", otherwise its height. A
     * RuntimeException from the retriever, including a null frame, leaves the result at 0. The
     * retriever is released whether or not the read succeeds.
     */
    public static int getVideoWidthOrHeight(String resource, String height) {
        MediaMetadataRetriever retriever = null;
        int size = 0;
        try {
            retriever = new MediaMetadataRetriever();
            // This overload takes a header map, here empty, and is the form meant for network
            // URLs.
            retriever.setDataSource(resource, new HashMap<String, String>());
            Bitmap bmp = retriever.getFrameAtTime();
            if (height.equals("width"))
                size = bmp.getWidth();
            else
                size = bmp.getHeight();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return size;
    }
    /**
     * Same as getVideoWidthOrHeight, but uses the single-argument setDataSource for a local file
     * path.
     */
    public static int getVideoWidthOrHeightLocal(String resource, String height) {
        MediaMetadataRetriever retriever = null;
        int size = 0;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(resource);
            Bitmap bmp = retriever.getFrameAtTime();
            if (height.equals("width"))
                size = bmp.getWidth();
            else
                size = bmp.getHeight();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return size;
    }
    /**
     * Builds a multipart file part named partName, with the MIME type guessed from the path's
     * extension by getMimeType.
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        File file = new File(fileUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(fileUri)), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
    /**
     * Wraps a plain string as a multipart form-data body so it can be sent alongside file parts.
     */
    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }
    /**
     * Converts dp to pixels with the display density; 16 dp at density 2.0 gives 32.0.
     */
    public static double dpToPX(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Filters appPermissions to the entries for a request code: the write and audio codes take
     * write, camera and audio; read takes write and read; coarse location takes fine and coarse;
     * camera takes camera. Other codes get an empty list. With the list setPermission builds, the
     * read code returns only the write entry and the location code returns nothing.
     */
    public static List<PermissionModel> getPermission(int forView) {
        List<PermissionModel> permissionModelList = new ArrayList<>();
        if (forView == WRITE_EXTERNAL_STORAGE_PERMISSION_CODE || forView == RECORD_AUDIO_PERMISSION_CODE) {
            for (int i = 0; i < appPermissions.size(); i++) {
                if (appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.CAMERA) ||
                        appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    permissionModelList.add(appPermissions.get(i));
                }
            }
        } else if (forView == READ_EXTERNAL_STORAGE_PERMISSION_CODE) {
            for (int i = 0; i < appPermissions.size(); i++) {
                if (appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionModelList.add(appPermissions.get(i));
                }
            }
        } else if (forView == ACCESS_COARSE_LOCATION_PERMISSION_CODE) {
            for (int i = 0; i < appPermissions.size(); i++) {
                if (appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionModelList.add(appPermissions.get(i));
                }
            }
        } else if (forView == CAMERA_PERMISSION_CODE) {
            for (int i = 0; i < appPermissions.size(); i++) {
                if (appPermissions.get(i).getPermission().equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    permissionModelList.add(appPermissions.get(i));
                }
            }
        }
        return permissionModelList;
    }
    /**
     * Rebuilds appPermissions as exactly three entries, in the order camera, write storage,
     * microphone. The fifth constructor argument is true when that permission is currently granted
     * and false otherwise. clear() empties the old list first, so anyone still holding a reference
     * to it sees it empty.
     */
    public static void setPermission(Context context) {

        if (appPermissions != null) {
            appPermissions.clear();
            appPermissions = null;
        }
        appPermissions = new ArrayList<>();
        if (checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            appPermissions.add(new PermissionModel(Manifest.permission.CAMERA, "Camera", "This allow us to access your camera.", R.drawable.permission_camera, false, true));
        else
            appPermissions.add(new PermissionModel(Manifest.permission.CAMERA, "Camera", "This allow us to access your camera.", R.drawable.permission_camera, true, true));
        if (checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            appPermissions.add(new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Photo Library", "This allow us to access your photo library.", R.drawable.permission_photo, false, true));
        else
            appPermissions.add(new PermissionModel("android.permission.WRITE_EXTERNAL_STORAGE", "Photo Library", "This allow us to access your photo library.", R.drawable.permission_photo, true, true));
        if (checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            appPermissions.add(new PermissionModel(Manifest.permission.RECORD_AUDIO, "Microphone", "This allow us to access your microphone.", R.drawable.permission_microphone, false, true));
        else
            appPermissions.add(new PermissionModel(Manifest.permission.RECORD_AUDIO, "Microphone", "This allow us to access your microphone.", R.drawable.permission_microphone, true, true));
    }
    /**
     * Colours the status bar on Lollipop and later; this variant also replaces the decor view's
     * system UI flags with the light-status-bar flag, which setStatusBarColor2 leaves alone.
     */
    public static void setStatusBarColor(Context context, Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status has to be cleared and system bar backgrounds enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, color));
        }
    }
    public static void setStatusBarColor2(Context context, Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, color));
        }
    }
    /**
     * Hides the soft keyboard for the view's window and clears the view's focus; a null view is
     * replaced by a new, detached view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (view == null)
            view = new View(context);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }
    /**
     * Formats milliseconds as minutes and zero-padded seconds, with no hour part; 125000 gives
     * "2:05" and 3725000 gives "62:05".
     */
    public static String millisecondsToTime(long milliseconds) {
        long sec = (milliseconds / 1000);
        long min = sec / 60;
        String dur = Long.toString(sec % 60);

        // sec % 60 is at most 59, so this only decides whether a leading zero is added.
        if (dur.length() >= 2)
            dur = dur.substring(0, 2);
        else
            dur = "0" + dur;
        return "" + min + ":" + dur;
    }
    /**
     * 3725 seconds gives "01:02:05"; under an hour the hour part is dropped, so 125 gives "02:05".
     */
    public static String getHoursMinSecsFromSecs(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
    /**
     * Formats milliseconds as two-digit minutes and seconds; 65000 gives "01:05" and 600000 gives
     * "10:00". Minutes keep growing past 99 instead of rolling over into hours.
     */
    public static String getStringLength(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String length;
        if (minutes == 0) {
            length = "00:";
        } else if (minutes < 10) {
            length = "0" + minutes + ":";
        } else {
            length = String.valueOf(minutes) + ":";
        }
        if (seconds == 0) {
            return length + "00";
        } else if (seconds < 10) {
            return length + "0" + seconds;
        }
        return length + String.valueOf(seconds);
    }
    /**
     * Adds a fixed "00:" hour, so 65000 gives "00:01:05" even for lengths over an hour.
     */
    public static String getStringLengthHMS(int milliseconds) {
        return "00:" + getStringLength(milliseconds);
    }
    /**
     * Both durations are cut to whole seconds first, so 30500 of 120000 ms is 30 of 120 s, giving
     * 25. A total under 1000 ms makes the divisor zero, so the double is NaN, which intValue turns
     * into 0, or Infinity, which becomes Integer.MAX_VALUE.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }
    /**
     * Inverse of getProgressPercentage: the total is cut to whole seconds, so 25 percent of 120500
     * ms is 25 percent of 120 s, which is 30 s, returned as 30000 ms.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        return currentDuration * 1000;
    }
    /**
     * Guesses the MIME type from the URL's extension and returns null when MimeTypeMap does not
     * know the extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }
    /**
     * Formats an epoch time with the given pattern in GMT rather than the device time zone;
     * getUploadNameWithExtension takes its timestamp from here.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    /**
     * Returns File.renameTo's result; false means nothing was moved, and no exception explains
     * why.
     */
    public static boolean renameFile(String oldName, String newName) {
        return new File(oldName).renameTo(new File(newName));
    }
    /**
     * Parses value and rounds it through a DecimalFormat pattern, so "3.14159" with "#.##" gives
     * 3.14. A parse failure returns 0.0. So does a default locale with a comma decimal separator,
     * because the formatted "3,14" cannot be parsed back.
     */
    public static Double round(String value, String pattern) {
        try {
            Double number = Double.parseDouble(value);
            return Double.valueOf(new DecimalFormat(pattern).format(number));
        } catch (Exception e) {
            return 0.0;
        }
    }
    public static long getCurrentDATEMillis() {
        Date date = new Date();
        return date.getTime();
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss", or the 'T'-separated form when the text contains a T, in the
     * device time zone and returns it as "dd-MMM-yyyy, hh:mm:ss a". An empty string or "-" returns
     * "-"; text that fails to parse is logged and returns an empty string.
     */
    public static String formatDate(String raw) {
        SimpleDateFormat formatter = null;
        String date = "";
        if (raw.isEmpty() || raw.equals("-")) {
            date = "-";
            return date;
        }
        try {
            if (raw.indexOf("T") == -1) {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            }
            long milliSeconds = formatter.parse(raw).getTime();
            formatter = new SimpleDateFormat("dd-MMM-yyyy, hh:mm:ss a");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            date = formatter.format(calendar.getTime());
        } catch (ParseException e) {
            Lib.logError(e);
        }
        return date;
    }
    /**
     * Same parsing as formatDate, but the output has only the day, short month name and year.
     */
    public static String formatDate2(String raw) {
        SimpleDateFormat formatter = null;
        String date = "";
        if (raw.isEmpty() || raw.equals("-")) {
            date = "-";
            return date;
        }
        try {
            if (raw.indexOf("T") == -1) {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            }
            long milliSeconds = formatter.parse(raw).getTime();
            formatter = new SimpleDateFormat("dd MMM yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            date = formatter.format(calendar.getTime());
        } catch (ParseException e) {
            Lib.logError(e);
        }
        return date;
    }
    /**
     * Returns whole days between date1 and date2 when value is "day" (any case), otherwise the
     * hours left over after whole days; a 50-hour gap gives 2 days or 2 hours. A date2 earlier
     * than date1 gives negative results.
     */
    public static long getDateDifference(Date date1, Date date2, String value) {
        long diff = date2.getTime() - date1.getTime();
        System.out.println("startDate : " + date1);
        System.out.println("endDate : " + date2);
        System.out.println("different : " + diff);
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (value.equalsIgnoreCase("day"))
            return diffDays;
        else
            return diffHours;
    }


    /**
     * Current local time in 24-hour HH:mm form.
     */
    public static String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Calendar c = Calendar.getInstance();
        String formattedDate = df.format(c.getTime());
        return String.valueOf(formattedDate);
    }

    /**
     * Sets IS_PROTRAIT from the thumbnail in a list item: a drawable wider than it is tall means
     * landscape, and equal or taller means portrait. position is used as a child index in the
     * layout manager, which counts only the views currently attached. Any failure, such as a
     * missing view or drawable, is logged and leaves IS_PROTRAIT unchanged.
     */
    public static void setOrientation(Context context,RecyclerView lst, int position) {
        try {
            View v = lst.getLayoutManager().getChildAt(position);
            // The drawable is put into a throwaway ImageView only to be read back; the decision
            // comes from its intrinsic size.
            ImageView im = new ImageView(context);
            im.setImageDrawable(((ImageView) v.findViewById(R.id.ivImageTemp)).getDrawable());
            try {
                if (im.getDrawable().getIntrinsicWidth() > im.getDrawable().getIntrinsicHeight()) {
                    VideoStreamingConstants.IS_PROTRAIT = false;
                } else {
                    VideoStreamingConstants.IS_PROTRAIT = true;
                }
            } catch (Exception ex) {
                Lib.logError(ex);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }
    /**
     * Same orientation rule as the list version, read from an ImageView the caller supplies.
     */
    public static void setOrientation(Context context,ImageView img) {
        try {
            ImageView im = new ImageView(context);
            im.setImageDrawable(img.getDrawable());
            try {
                if (im.getDrawable().getIntrinsicWidth() > im.getDrawable().getIntrinsicHeight()) {
                    VideoStreamingConstants.IS_PROTRAIT = false;
                } else {
                    VideoStreamingConstants.IS_PROTRAIT = true;
                }
            } catch (Exception ex) {
                Lib.logError(ex);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Shows a full-width, centred dialog and starts the scale_up animation on its coin image; the
     * dialog is not dismissed here.
     */
    public static void showCoinAnimation(Context context) {
        try {
            final Dialog dogInitDialog;
            dogInitDialog = new Dialog(context, R.style.MyDialogTheme);
            dogInitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dogInitDialog.setContentView(R.layout.dialog_coin_animation);
            ImageView imgCoin = (ImageView) dogInitDialog.findViewById(R.id.imgCoin);
            dogInitDialog.show();
            Animation zoomIn = AnimationUtils.loadAnimation(context,R.anim.scale_up);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(zoomIn);
            imgCoin.startAnimation(animationSet);
            Window window = dogInitDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Maps a manifest permission name, ignoring case, to its request code; unknown names return 0,
     * which matches no code.
     */
    public static int getPermissionCode(String which) {
        if (which.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return WRITE_EXTERNAL_STORAGE_PERMISSION_CODE;
        else if (which.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
            return READ_EXTERNAL_STORAGE_PERMISSION_CODE;
        else if (which.equalsIgnoreCase(Manifest.permission.CAMERA))
            return CAMERA_PERMISSION_CODE;
        else if (which.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO))
            return RECORD_AUDIO_PERMISSION_CODE;
        else if (which.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
            return ACCESS_COARSE_LOCATION_PERMISSION_CODE;
        else if (which.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
            return ACCESS_FINE_LOCATION_PERMISSION_CODE;
        return 0;
    }
    /**
     * Returns a 500 by 500 QR bitmap for the text, or null when encoding fails.
     */
    public static Bitmap generateQRCode(Context context, String studentInfo) {

        Bitmap qrCodeImage = null;
        try {
            qrCodeImage = TextToImageEncode(studentInfo, context);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrCodeImage;
    }

    private static Bitmap TextToImageEncode(String Value, Context context) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Encodes at 500 by 500 with no hints; an IllegalArgumentException from the encoder
            // returns null instead of propagating.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    500, 500, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        Bitmap bitmap = null;
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Each set module becomes colorBlack and each clear one colorWhite, written row by
                // row into a flat array at y * width + x.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        context.getResources().getColor(R.color.colorBlack) : context.getResources().getColor(R.color.colorWhite);
            }
        }
        // ARGB_4444 stores 2 bytes per pixel, so the 500 by 500 bitmap takes about 500,000 bytes.
        bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Shows a short Snackbar on the given view; a null view is ignored.
     */
    public static void showSnackBar(View findViewById, String message) {
         if(findViewById!=null) {
             Snackbar.make(findViewById, message, Snackbar.LENGTH_SHORT).show();
         }
    }

    /**
     * Loads resourceUrl into imageView and, once Glide has the drawable, copies it into imageView1
     * as a blurred backdrop. Without circular mode the main image loads as it is and the backdrop
     * blur is 2. In circular mode the main image is centre- and circle-cropped with placeholders,
     * and the backdrop is shifted up 30 pixels with blur 4. Each listener returns false, so Glide
     * still puts the image into imageView.
     */
    public static void loadImageWithBlurBackGround(Context context,ImageView imageView,String resourceUrl,int defaultImg,int errorImg,BlurImageView imageView1,boolean backgroundCircular) {
            try {
                Log.e("image",resourceUrl);
                if(!backgroundCircular){
                    try {
                    Glide.with(context).load(resourceUrl).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView1.setImageDrawable(resource);
                            imageView1.setBlur(2);
                            return false;
                        }
                    }).into(imageView);
                    } catch (Exception ex) {
                        logError(ex);
                    }
                }else{
                    Glide.with(context).load(resourceUrl).placeholder(defaultImg).error(errorImg).apply(new RequestOptions().centerCrop().circleCrop().placeholder(R.drawable.no_image)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                imageView1.setImageDrawable(resource);
                                imageView1.setPadding(0, -30, 0, 0);
                                imageView1.setBlur(4);
                            }catch (Exception ex){
                                Lib.logError(ex);
                            }
                            return false;
                        }
                    }).into(imageView);
                }
            } catch (Exception ex) {
                logError(ex);
            }
    }
    /**
     * Decodes the image at 20 by 20 pixels, so the view stretches a tiny bitmap and shows it
     * blurred; defaultImg is used as the error image.
     */
    public static void loadBlurImage(final Context context, ImageView imageView, String resourceUrl,int defaultImg) {
        try {
            Glide.with(context).load(resourceUrl).override(20, 20).error(defaultImg).into(imageView);
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Plain Glide load with an error image and no crop transform.
     */
    public static void loadImageWithoutCircleTransform(final Context context, ImageView imageView, String resourceUrl,int defaultImg,int errorImg) {
        try {
            Glide.with(context).load(resourceUrl).error(errorImg).into(imageView);
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into QRcodeDemonuts under the recordings folder,
     * named by the current time in milliseconds. It asks the media scanner to index the file and
     * returns its absolute path; an IOException returns an empty string.
     */
    public String saveImage(Bitmap myBitmap,Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole JPEG is built in memory first and then written to the file in one call.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                RecordingConstants.FOLDER_PATH_MY_RECORDING+"/QRcodeDemonuts");

        if (!wallpaperDirectory.exists()) {
            // mkdirs runs inside the log call; the second call then finds the folder present and
            // returns false.
            Log.d("dirrrrrr", "" + wallpaperDirectory.mkdirs());
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Scanning after the write adds the file to the media store so other apps can find
                // it.
                MediaScannerConnection.scanFile(context,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                fo.close();
            }
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
