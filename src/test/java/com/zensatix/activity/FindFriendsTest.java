/*
 * Drives the find-friends screen under Robolectric. Each test seeds users and follows on the stub
 * server, signs in, grants READ_CONTACTS and registers a fake contacts provider under the contacts
 * authority before starting the activity, so the contacts tab can read them. Each test then
 * reaches a pager tab through page, which selects the tab and waits for its fragment, and checks
 * row texts and the server store. The tests cover following from the contacts, FacebookFragment
 * and recommended tabs, keeping contact details out of the log, and a contacts read that finishes
 * after the screen is destroyed.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.Media;
import com.zensatix.R;
import com.zensatix.SocialTest;
import com.zensatix.fragments.ContactsFragment;
import com.zensatix.fragments.FacebookFragment;
import com.zensatix.fragments.RecommendedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Model;

@Config(qualifiers = "w400dp-h1600dp")
public class FindFriendsTest extends SocialTest {
    /** The phone's contacts: Ravi by phone, Bob by e-mail, a stranger. */
    public static class Contacts extends Media.ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                // Contact 2 has has_phone_number 0, so it is reached only through the e-mail
                // branch below, while contacts 1 and 3 carry phone numbers.
                c.addRow(new Object[]{1, "Ravi K", 1});
                c.addRow(new Object[]{2, "Bob Mail", 0});
                c.addRow(new Object[]{3, "Stranger", 1});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data4", "data1"});
            // Only contact 2 has an e-mail. The address is upper case, yet the test later expects
            // this contact's row to read Following.
            if (path.endsWith("/emails") && args[0].equals("2")) c.addRow(new Object[]{"Bob Mail", "BOB@example.com"});
            // Contact 1's number is the +91 country code plus the digits set on the matching user
            // in the first test. Any other id gets a number no user has, and the test expects
            // contact 3 to be left off the list.
            if (path.endsWith("/phones")) c.addRow(new Object[]{"", args[0].equals("1") ? "+91 98765 43210" : "111 222 333"});
            return c;
        }
    }

    /** Priya with two phones and one e-mail; Dev's e-mail row has no display name. */
    public static class MoreContacts extends Media.ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                c.addRow(new Object[]{1, "Priya R", 1});
                c.addRow(new Object[]{2, "Dev S", 0});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data4", "data1"});
            if (path.endsWith("/emails")) c.addRow(new Object[]{args[0].equals("1") ? "Priya R" : null, args[0].equals("1") ? "priya@example.com" : "dev@example.com"});
            if (path.endsWith("/phones") && args[0].equals("1")) {
                c.addRow(new Object[]{"", "+91 90000 11111"});
                c.addRow(new Object[]{"", "+91 90000 22222"});
            }
            return c;
        }
    }

    /**
     * Fragments are searched by class, not by position, because the pager may also create
     * neighbouring pages. The one-element array lets the waiting lambda hand the found fragment
     * out to the return.
     */
    private View page(FindFriendsActivity activity, int position, Class<?> tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        Fragment[] found = new Fragment[1];
        waitUntil(() -> (found[0] = activity.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().orElse(null)) != null);
        return found[0].getView();
    }

    @Test
    public void contactsFacebookFriendsAndRecommendationsCanBeFollowed() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bob = addUser("bob", 1), star = addUser("star", 1), meera = addUser("meera", 1);
        // Phone plus country code match contact 1's number, which lets the contacts tab offer this
        // user with a follow control.
        ravi.phone = "9876543210";
        ravi.countryCode = "+91";
        ravi.loginType = "F";
        ravi.socialId = "100000000000002"; // stubs/facebook/friends.json
        meera.loginType = "F";
        meera.socialId = "100000000000003";
        follow(bob, star);
        follow(me, bob);
        signIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FindFriendsActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class));
        assertTrue(texts(activity).containsAll(Arrays.asList("Contacts", "Facebook", "Recommended")));

        View contacts = page(activity, 0, ContactsFragment.class);
        View raviRow = row(contacts, R.id.recyclerView, "Ravi K");
        // This e-mail-only contact already reads Following because of the follow made just above.
        assertTrue(texts(row(contacts, R.id.recyclerView, "Bob Mail")).contains("Following"));
        assertTrue(texts(contacts).stream().noneMatch(t -> t.contains("Stranger")));
        raviRow.findViewById(R.id.llFollowing).performClick();
        // Both must hold: the store records the follow, and the same row view kept above updates
        // its label in place.
        waitUntil(() -> server.store().follows(me.id, ravi.id) && texts(raviRow).contains("Following"));

        View facebook = page(activity, 1, FacebookFragment.class);
        facebook.findViewById(R.id.imgFacebookLogin).performClick();
        // This row reads Following because of the follow just made from the contacts tab for the
        // same user.
        assertTrue(texts(row(facebook, R.id.recyclerView, "Ravi Kumar")).contains("Following"));
        View meeraRow = row(facebook, R.id.recyclerView, "Meera Shah");
        // A friend with no matching user must be left out.
        assertTrue(texts(facebook).stream().noneMatch(t -> t.contains("Tom Baker")));
        meeraRow.findViewById(R.id.llFollowing).performClick();
        waitUntil(() -> server.store().follows(me.id, meera.id) && texts(meeraRow).contains("Following"));

        View recommended = page(activity, 2, RecommendedFragment.class);
        row(recommended, R.id.recyclerView, "star").findViewById(R.id.llFollowing).performClick();
        waitUntil(() -> server.store().follows(me.id, star.id));
        assertTrue(texts(recommended).stream().noneMatch(t -> t.equals("bob") || t.equals("asha")));
        recommended.findViewById(R.id.btnInviteFriends).performClick();
        assertEquals(InviteUserActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void contactsAreListedAndStayOutOfTheLog() {
        Model.User me = addUser("asha", 1);
        addUser("priya", 1);
        addUser("dev", 1);
        signIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(MoreContacts.class, ContactsContract.AUTHORITY);
        FindFriendsActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class));

        View contacts = page(activity, 0, ContactsFragment.class);
        row(contacts, R.id.recyclerView, "Priya R");
        row(contacts, R.id.recyclerView, "Dev S");
        // The digit run 90000 is shared by both of contact 1's numbers, so logging either one
        // fails the check.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg != null
                && (l.msg.contains("Priya") || l.msg.contains("priya@") || l.msg.contains("90000") || l.msg.contains("Dev S") || l.msg.contains("dev@"))));
    }

    @Test
    public void leavingTheScreenBeforeTheContactsAreReadShowsNothing() {
        // the read waits, as behind another background task, until the screen is gone
        List<Runnable> background = new ArrayList<>();
        // Every AsyncTask is queued in the list instead of run, so the contacts read cannot start
        // until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        signIn(addUser("asha", 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<FindFriendsActivity> screen = Robolectric.buildActivity(FindFriendsActivity.class).setup();
        page(screen.get(), 0, ContactsFragment.class);
        // The screen is fully torn down before any queued task runs.
        screen.pause().stop().destroy();
        // The queued tasks run on a separate thread, as on a real background executor, and join
        // waits for all of them.
        Thread reader = new Thread(() -> background.forEach(Runnable::run));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        waitUntil(() -> true);
        // No dialog may appear for the destroyed screen.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
