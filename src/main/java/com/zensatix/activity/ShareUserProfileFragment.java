/*
 * Lets the user share a link to their own profile, built from the userName preference.
 * onCreateView binds the share rows, shows the link as text, registers the fragment as the click
 * listener for every row and starts a background task that renders a QR code for the same link.
 * onClick routes each view ID to a social-share helper, an SMS composer, a generic share sheet or
 * the clipboard. The progress bar is shown while the QR task runs and hidden when it ends, whether
 * or not a bitmap was produced.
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

public class ShareUserProfileFragment extends Fragment implements View.OnClickListener {

    LinearLayout facebookShare, whatsAppShare, twitterShare, pinterestShare, smsShare, instagramShare, shareMore;
    Button copyLinkButton;
    TextView guruProfileLink;
    ImageView qrImage;
    ProgressBar progressBar;

    @Override
    public void onClick(View view) {
        // One handler serves every clickable view, so a new share target needs both a listener
        // registration in onCreateView and a case in this switch.
        int viewID = view.getId();
        // The message template gets two arguments, the userName prefixed with "@" and the full
        // profile link; it is rebuilt on each click, so it always reads the current stored name.
        String sharedMessage = String.format(getString(R.string.share_user_profile_message), "@" +
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"),
                "https://www.sample-app.example/user/detail/" + SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("userName"));
        switch (viewID) {
            case R.id.llFacebookShare:
                Lib.shareOnSocial(getActivity(), "facebook", sharedMessage, "https://www.sample-app.example/");
                break;
            case R.id.llWhatsAppShare:
                Lib.shareOnSocial(getActivity(), "whatsapp", sharedMessage, "https://www.sample-app.example/");
                break;
            case R.id.llTwitterShare:
                Lib.shareOnSocial(getActivity(), "twitter", sharedMessage, "https://www.sample-app.example/");
                break;
            case R.id.llPinterestShare:
                Lib.shareOnSocial(getActivity(), "pinterest", sharedMessage, "https://www.sample-app.example/");
                break;
            case R.id.llSMSShare:
                // SMS uses an ACTION_VIEW intent on the "sms:" scheme with the text in the
                // sms_body extra; when no app handles it, the exception is only logged and the
                // user sees nothing.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", sharedMessage);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Lib.logError(e);
                }
                break;
            case R.id.llInstagramShare:
                Lib.shareOnSocial(getActivity(), "instagram", sharedMessage, "https://www.sample-app.example/");
                break;
            case R.id.llShareMore:
                Lib.share(getActivity(), sharedMessage, getString(R.string.share_subject), " " + getString(R.string.share_title));
                break;
            case R.id.btnCopyLink:
                // Copies the link exactly as displayed in the text view, not the formatted
                // message, so the copied text and the QR code carry the same bare link.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", guruProfileLink.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_user_profile, container, false);
        facebookShare = view.findViewById(R.id.llFacebookShare);
        whatsAppShare = view.findViewById(R.id.llWhatsAppShare);
        twitterShare = view.findViewById(R.id.llTwitterShare);
        pinterestShare = view.findViewById(R.id.llPinterestShare);
        smsShare = view.findViewById(R.id.llSMSShare);
        instagramShare = view.findViewById(R.id.llInstagramShare);
        shareMore = view.findViewById(R.id.llShareMore);
        copyLinkButton = view.findViewById(R.id.btnCopyLink);
        guruProfileLink = view.findViewById(R.id.tvGuruProfileLink);
        qrImage = view.findViewById(R.id.imgMyQR);
        progressBar = view.findViewById(R.id.progressBar);
        // The link text is set once per view creation; a later change to the stored userName
        // appears only when the view is created again.
        guruProfileLink.setText("https://www.sample-app.example/user/detail/" + SharePreferenceSingleton.getSingletonInstance().
                getValueFromPrefString("userName"));
        facebookShare.setOnClickListener(this);
        whatsAppShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        pinterestShare.setOnClickListener(this);
        smsShare.setOnClickListener(this);
        instagramShare.setOnClickListener(this);
        shareMore.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        guruProfileLink.setOnClickListener(this);
        // Started from onCreateView, so each time the view is created a new QR render runs.
        new loadQRImageAsynTAsk().execute();
        return view;
    }

    /**
     * doInBackground renders off the main thread and only stores the bitmap in a field; the views
     * are touched only in onPreExecute and onPostExecute, which run on the main thread.
     */
    private class loadQRImageAsynTAsk extends AsyncTask<Void, Void, Void> {
        Bitmap qrBitmap = null;

        @Override
        protected Void doInBackground(Void... voids) {
            // The QR input is the same profile link that is shown in the text view and copied by
            // the copy button.
            qrBitmap = Lib.generateQRCode(getContext(), "https://www.sample-app.example/user/detail/" +
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null bitmap leaves the image view unchanged, but the progress bar is still hidden
            // below.
            if (qrBitmap != null) {
                qrImage.setImageBitmap(qrBitmap);
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
