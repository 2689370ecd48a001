/*
 * Shows the user's public profile link, built from the stored userName, and lets it be shared to
 * several targets, copied to the clipboard or viewed as a QR code. onCreateView finds each view
 * and sets the link text. It registers this fragment as the click listener for the share rows, the
 * copy button and the link text, then starts a background task that generates the QR bitmap.
 * Clicks go to onClick, which formats one share message and dispatches on the view id.
 */
package com.zensatix.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zensatix.R;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class ShareGuruProfileFragment extends Fragment implements View.OnClickListener {

    LinearLayout facebookShare, whatsAppShare, twitterShare, pinterestShare, smsShare, instagramShare, shareMore;
    Button copyLinkButton;
    TextView linkText;
    ImageView qrImage;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_guru_profile, container, false);
        facebookShare = view.findViewById(R.id.llFacebookShare);
        whatsAppShare = view.findViewById(R.id.llWhatsAppShare);
        twitterShare = view.findViewById(R.id.llTwitterShare);
        pinterestShare = view.findViewById(R.id.llPinterestShare);
        smsShare = view.findViewById(R.id.llSMSShare);
        instagramShare = view.findViewById(R.id.llInstagramShare);
        shareMore = view.findViewById(R.id.llShareMore);
        copyLinkButton = view.findViewById(R.id.btnCopyLink);
        linkText = view.findViewById(R.id.tvGuruProfileLink);
        qrImage = view.findViewById(R.id.imgMyQR);
        progressBar = view.findViewById(R.id.progressBar);

        // The same profile link is rebuilt from userName in onClick and in the QR task, so the
        // displayed text, the shared message and the QR code agree while userName is unchanged.
        linkText.setText("https://www.app.example/guru/detail/" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
        facebookShare.setOnClickListener(this);
        whatsAppShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        pinterestShare.setOnClickListener(this);
        smsShare.setOnClickListener(this);
        instagramShare.setOnClickListener(this);
        shareMore.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        linkText.setOnClickListener(this);
        // Started after all views are found, since onPreExecute and onPostExecute use progressBar
        // and qrImage.
        new loadQRImageAsynTAsk().execute();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built on every click, including the copy button, which does not use it. The format
        // string receives the app link first and the profile link second.
        String content = String.format(getString(R.string.share_guru_message), "https://www.app.example/applink.html",
                "https://www.app.example/guru/detail/" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));

        switch (id) {
            case R.id.llFacebookShare:
                // Each social target gets the same message and base address; only the target key
                // passed to Lib.shareOnSocial differs.
                Lib.shareOnSocial(getActivity(), "facebook", content, "https://www.app.example/");
                break;
            case R.id.llWhatsAppShare:
                Lib.shareOnSocial(getActivity(), "whatsapp", content, "https://www.app.example/");
                break;
            case R.id.llTwitterShare:
                Lib.shareOnSocial(getActivity(), "twitter", content, "https://www.app.example/");
                break;
            case R.id.llPinterestShare:
                Lib.shareOnSocial(getActivity(), "pinterest", content, "https://www.app.example/");
                break;
            case R.id.llSMSShare:
                // SMS goes through an ACTION_VIEW intent on an empty sms: URI, with the message as
                // sms_body. If no app handles it, the exception is logged and nothing is shown to
                // the user.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("sms_body", content);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Lib.logError(e);
                }
                break;
            case R.id.llInstagramShare:
                Lib.shareOnSocial(getActivity(), "instagram", content, "https://www.app.example/");
                break;
            case R.id.llShareMore:
                // The title is passed with a leading space added to the string resource.
                Lib.share(getActivity(), content, getString(R.string.share_subject), " " + getString(R.string.share_title));
                break;
            case R.id.btnCopyLink:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown in linkText rather than rebuilding the URL, so
                // the clipboard matches what the user sees.
                ClipData clip = ClipData.newPlainText("text", linkText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Generates the QR bitmap off the main thread. The progress bar is shown first, the bitmap is
     * made in doInBackground, and the image is set and the bar hidden back on the main thread.
     */
    private class loadQRImageAsynTAsk extends AsyncTask<Void, Void, Void> {

        Bitmap qrBitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A failure leaves qrBitmap null, and onPostExecute then only hides the progress bar.
            try {
                qrBitmap = Lib.generateQRCode(getContext(), "https://www.app.example/guru/detail/" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
            } catch (Exception e) {
                Lib.logError(e);
                Log.e("SharedGuruProfile", " error");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (qrBitmap != null)
                    qrImage.setImageBitmap(qrBitmap);
                // Hidden whether or not a bitmap was made, so the spinner does not stay up after
                // generation fails.
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Lib.logError(e);
                Log.e("SharedGuruProfile", " errorOnPost");
            }
        }
    }
}
