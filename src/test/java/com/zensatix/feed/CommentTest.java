/*
 * Exercises the comment screen for a video owned by ravi. Covered: posting with an @mention picked
 * from a dialog and a #tag picked from suggestions, sending a GIF paid in coins, deleting one's
 * own comment, the owner turning comments off, and the 100-character limit. setUpVideo seeds asha,
 * ravi, a recording with one comment by ravi, then signs in as asha. comments writes the static
 * VIDEO_ID and VIDEO_OWNER_ID that the activity reads, so it must run after setUpVideo and before
 * each build.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.zensatix.R;
import com.zensatix.activity.CommentActivity;
import com.zensatix.components.FieldHashtag;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class CommentTest extends FeedBase {
    private Model.User me, ravi;
    private Model.Recording rec;

    private CommentActivity comments(Model.User owner) {
        // The activity takes the video and owner ids from these static fields, not from the
        // intent, which carries only clickFrom.
        VideoStreamingConstants.VIDEO_ID = String.valueOf(rec.id);
        VideoStreamingConstants.VIDEO_OWNER_ID = String.valueOf(owner.id);
        return Robolectric.buildActivity(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("clickFrom", "comments")).setup().get();
    }

    private void setUpVideo() {
        me = addUser("asha", 1);
        ravi = addUser("ravi", 1);
        rec = addRecording(ravi, "Salsa night", "fun #salsa", 2);
        Model.Comment c = new Model.Comment();
        c.recordingId = rec.id;
        c.userId = ravi.id;
        c.text = "Welcome";
        server.store().add(server.store().comments, c);
        signIn(me);
    }

    private EditText field(CommentActivity a) {
        return ((FieldHashtag) a.findViewById(R.id.edtComment)).getEditText();
    }

    @Test
    public void readPostWithMentionAndTagSendAPaidGifAndDeleteMine() {
        setUpVideo();
        // A follow from asha to ravi is seeded before the screen opens, and the test then expects
        // ravi in the mention dialog.
        Model.Follow f = new Model.Follow();
        f.followerId = me.id;
        f.followeeId = ravi.id;
        server.store().follows.add(f);
        CommentActivity a = comments(ravi);
        waitUntil(() -> texts(a).contains("Welcome"));

        // Typing a trailing @ opens a dialog listing users; the wait lasts until ravi's row is
        // shown in it.
        field(a).setText("Great @");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && find(root(ShadowDialog.getLatestDialog()), "ravi") != null);
        tap(ShadowDialog.getLatestDialog(), "ravi");
        // A trailing # shows tag suggestions; #salsa exists because addRecording linked the tags
        // from the message "fun #salsa".
        field(a).append("#");
        waitUntil(() -> find(a, "#salsa") != null);
        tap(a, "#salsa");
        // Each pick inserts the name after its sign plus one space, which is why the text ends in
        // a space.
        assertEquals("Great @ravi #salsa ", field(a).getText().toString());
        waitUntil(() -> find(a, R.id.relSend) != null);
        tap(a, R.id.relSend);
        waitUntil(() -> texts(a).contains("Great @ravi #salsa"));
        // The test expects this one comment to yield two type C notifications addressed to ravi,
        // who is both the video's owner and the mentioned user.
        assertEquals(2, server.store().notifications.stream().filter(n -> n.toUserId == ravi.id && n.type.equals("C")).count());

        tap(a, R.id.relGIF);
        waitUntil(() -> find(a, "5") != null);
        tap(a, "5");
        // asha starts without enough coins for the GIF tile labelled 5, so the first try is
        // refused with an alert.
        assertEquals("You do not have enough coins to send this GIF", alert());
        me.coinBalance = 12;
        tap(a, R.id.relGIF);
        waitUntil(() -> find(a, "5") != null);
        tap(a, "5");
        // 12 coins minus the GIF's 5 leaves 7, and the GIF is stored as a comment whose text
        // starts with "GIF=".
        waitUntil(() -> me.coinBalance == 7 && server.store().comments.stream().anyMatch(c -> c.text.startsWith("GIF=")));

        waitUntil(() -> find(a, R.id.relMore) != null);
        tap(a, R.id.relMore);
        // The more button opens a popup whose content is a ListView of menu items, so its adapter
        // yields MenuItem objects.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Delete", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(null, 0, 0);
        waitUntil(() -> !texts(a).contains("Great @ravi #salsa"));
        assertFalse(server.store().comments.stream().anyMatch(c -> c.text.startsWith("Great")));
    }

    @Test
    public void ownerTurnsCommentsOffThenOthersCannotPost() {
        setUpVideo();
        signIn(ravi);
        CommentActivity a = comments(ravi);
        // The allow-comments switch is waited for because it is checked only once shown, here to
        // the owner ravi.
        waitUntil(() -> texts(a).contains("Welcome") && a.findViewById(R.id.switchComment).isShown());
        Switch allow = a.findViewById(R.id.switchComment);
        assertTrue(allow.isChecked());
        allow.performClick();
        // Turning the switch off reaches the server, which clears isCommentAllowed on the shared
        // recording object.
        waitUntil(() -> !rec.isCommentAllowed);

        signIn(me);
        CommentActivity other = comments(ravi);
        waitUntil(() -> texts(other).contains("Welcome"));
        field(other).setText("Hi");
        waitUntil(() -> find(other, R.id.relSend) != null);
        tap(other, R.id.relSend);
        assertEquals("Comments are turned off for this recording", alert());
        // Only the seeded "Welcome" comment remains, since the send was refused.
        assertEquals(1, server.store().comments.size());
    }

    @Test
    public void aCommentOver100CharactersIsCutWithAnAlert() {
        setUpVideo();
        CommentActivity a = comments(ravi);
        // A new char[101] is all '\0', so replacing it gives 101 letter a's, one over the limit.
        field(a).setText(new String(new char[101]).replace('\0', 'a'));
        assertEquals("You exceed the limit. Maximum limit is 100", alert());
        // The field keeps the first 100 characters after the alert.
        assertEquals(100, field(a).length());
    }
}
