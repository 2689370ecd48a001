/*
 * Checks the share-profile and invite screens. Each share target's started intent must carry the
 * profile link or the referral code, and copy actions must put it on the clipboard and show a
 * toast. The profile QR image must decode back to the link through ZXing. sharedText reads the
 * text however a target packs it, and clipboard reads the first item of the primary clip.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zensatix.R;
import com.zensatix.SocialTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

public class ShareAndInviteTest extends SocialTest {
    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The shared text a share target's intent carries, whatever the target. */
    private String sharedText(Intent i) {
        // A chooser wraps the real intent in EXTRA_INTENT, whose EXTRA_TEXT holds the text.
        // Otherwise an SMS intent carries sms_body, and any other target is expected to put the
        // text in its data URI.
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) return inner.getStringExtra(Intent.EXTRA_TEXT);
        return i.hasExtra("sms_body") ? i.getStringExtra("sms_body") : i.getDataString();
    }

    @Test
    public void shareMyProfileLinkCopyItAndShowItsQrCode() throws Exception {
        signIn(addUser("asha", 1));
        ShareProfileActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ShareProfileActivity.class));
        String link = "https://www.sample-app.example/user/detail/asha";
        assertEquals(link, ((TextView) activity.findViewById(R.id.tvGuruProfileLink)).getText().toString());
        ImageView qr = activity.findViewById(R.id.imgMyQR);
        // The QR bitmap may arrive after start, so the test waits for a BitmapDrawable before
        // reading it.
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects, so ZXing
        // can decode what the activity drew.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        for (int id : new int[]{R.id.llShareMore, R.id.llSMSShare, R.id.llWhatsAppShare}) {
            activity.findViewById(id).performClick();
            assertTrue(sharedText(nextStarted()).contains("asha"));
        }
        activity.findViewById(R.id.btnCopyLink).performClick();
        assertEquals(link, clipboard());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llInstagramShare).performClick();
        // No app for that target is installed under Robolectric, so an alert with this message is
        // expected.
        assertEquals("Instagram not found", alertAfter(null));
    }

    @Test
    public void subscribedGuruAlsoSharesTheGuruProfile() {
        Model.User me = addUser("asha", 1);
        me.isSubscribedGuru = true;
        signIn(me);
        // pagerPosition 1 opens the second page, which a subscribed guru gets for the guru profile
        // link. The user link must still appear too.
        ShareProfileActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ShareProfileActivity.class).putExtra("pagerPosition", 1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil(() -> texts(activity).contains("https://www.app.example/guru/detail/asha"));
        assertTrue(texts(activity).contains("https://www.sample-app.example/user/detail/asha"));
    }

    @Test
    public void inviteFriendsWithMyCodeThroughEachTargetAndCopyIt() {
        signIn(addUser("asha", 1));
        InviteUserActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), InviteUserActivity.class));
        // For the user asha, the code shown is INVASHA.
        assertEquals("INVASHA", ((TextView) activity.findViewById(R.id.tvReferralCode)).getText().toString());
        for (int id : new int[]{R.id.llFacebookShare, R.id.llWhatsAppShare, R.id.llTwitterShare, R.id.llPinterestShare, R.id.llSMSShare, R.id.llShareMore}) {
            activity.findViewById(id).performClick();
            assertTrue(sharedText(nextStarted()).contains("INVASHA"));
        }
        activity.findViewById(R.id.llCopyLink).performClick();
        assertEquals("INVASHA", clipboard());
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
        // The right menu leads to the share-profile screen.
        activity.findViewById(R.id.llRightMenu).performClick();
        assertEquals(ShareProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
