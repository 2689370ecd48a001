/*
 * Shows the user's invite code and shares an invite message through several channels. onCreate
 * inflates the layout into commonContainer and sets up the toolbar. init binds and wires the
 * buttons to this activity's onClick, and then the code stored under "my_invite_code" is
 * displayed. The right toolbar menu opens ShareProfileActivity. onClick fills the
 * invite_user_message template with the app link and the invite code. It then passes the text to
 * Lib.shareOnSocial with a target key, to Lib.share, or to an SMS intent; the copy button puts the
 * displayed code on the clipboard.
 */
package com.zensatix.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zensatix.R;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class InviteUserActivity extends BaseSlide implements View.OnClickListener {

    /**
     * Share buttons bound in init; every one of them uses this activity as its click handler.
     */
    LinearLayout facebookShareButton, whatsAppShareButton, pinterestShareButton, instagramShareButton, shareMoreButton, copyLinkButton,
            twitterShareButton, smsShareButton;
    TextView referralCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_invite_user, commonContainer);
        setToolbar();
        // init must run before setText because referralCodeView is bound there.
        init();
        referralCodeView.setText(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
        // setToolbar shows this right menu with the text "Share"; it opens profile sharing rather
        // than the invite message.
        getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteUserActivity.this, ShareProfileActivity.class);
                startActivity(intent);
            }
        });

    }

    private void init() {
        facebookShareButton = (LinearLayout) findViewById(R.id.llFacebookShare);
        whatsAppShareButton = (LinearLayout) findViewById(R.id.llWhatsAppShare);
        twitterShareButton = (LinearLayout) findViewById(R.id.llTwitterShare);
        pinterestShareButton = (LinearLayout) findViewById(R.id.llPinterestShare);
        smsShareButton = (LinearLayout) findViewById(R.id.llSMSShare);
        instagramShareButton = (LinearLayout) findViewById(R.id.llInstagramShare);
        shareMoreButton = (LinearLayout) findViewById(R.id.llShareMore);
        copyLinkButton = (LinearLayout) findViewById(R.id.llCopyLink);
        referralCodeView = (TextView) findViewById(R.id.tvReferralCode);

        facebookShareButton.setOnClickListener(this);
        whatsAppShareButton.setOnClickListener(this);
        twitterShareButton.setOnClickListener(this);
        pinterestShareButton.setOnClickListener(this);
        smsShareButton.setOnClickListener(this);
        instagramShareButton.setOnClickListener(this);
        shareMoreButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        referralCodeView.setOnClickListener(this);
        // The toolbar back arrow shares this handler and is handled by the llLeftMenu case.
        getLeftMenu().setOnClickListener(this);

    }


    private void setToolbar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.invite_users));
        setNavigationBack();
        setNavigationVisibility(true);
        setRightMenuVisibility(true);
        setNavigationRightMenu("Share");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llFacebookShare:
                // The template's first format argument is the app link and its second the invite
                // code. The code is read from preferences each time, not from the TextView.
                String text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                // The first string selects the target network in Lib.shareOnSocial; the message
                // and a site address follow.
                Lib.shareOnSocial(this, "facebook", text, "https://www.invite.example/");
                break;
            case R.id.llPinterestShare:
                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                Lib.shareOnSocial(this, "pinterest", text, "https://www.invite.example/");
                break;
            case R.id.llTwitterShare:
                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                Lib.shareOnSocial(this, "twitter", text, "https://www.invite.example/");
                break;
            case R.id.llWhatsAppShare:
                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                Lib.shareOnSocial(this, "whatsapp", text, "https://www.invite.example/");
                break;
            case R.id.llInstagramShare:

                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                Lib.shareOnSocial(this, "instagram", text, "https://www.invite.example/");

                break;


            case R.id.llCopyLink:
                // Copies the TextView's text, which onCreate filled from the same preference the
                // share cases read.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", referralCodeView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
                break;

            case R.id.llShareMore:
                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                // Lib.share gets the message, a subject and a chooser title; the title is prefixed
                // with a space.
                Lib.share(this, text, getString(R.string.share_subject), " " + getString(R.string.share_title));
                break;


            case R.id.llSMSShare:
                text = String.format(getString(R.string.invite_user_message), "https://www.invite.example/applink.html", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("my_invite_code"));
                // ACTION_VIEW on a bare "sms:" URI with an "sms_body" extra opens a messaging app
                // with the text filled in and no recipient.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", text);
                // If no app handles the intent, the error is logged and the screen stays open.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Lib.logError(e);
                }
                break;

            case R.id.llLeftMenu:
                finish();
                break;

        }
    }
}
