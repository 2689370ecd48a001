/*
 * Robolectric tests of the main screen: the help slides, the bottom tabs, the navigation drawer,
 * the rate-app dialog and HomePageActivity. Each test first signs in as a guest or as a user added
 * through the inherited helpers. It then builds the activity, clicks views or selects drawer
 * items, and checks either which fragment fills the main container or which intent was started
 * next. The three private helpers are shared: startMain builds the activity, and shown and
 * loginSheetShown read its fragment manager.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.zensatix.activity.EarnCoinActivity;
import com.zensatix.activity.EventsActivity;
import com.zensatix.activity.GuruSubscriberActivity;
import com.zensatix.activity.HelpActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.MessageListActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.activity.UserSubscriptionActivity;
import com.zensatix.activity.WebViewActivity;
import com.zensatix.fragments.ExploreFragmentNew;
import com.zensatix.fragments.HomeFragmentNew;
import com.zensatix.fragments.LearnFragment;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.activity.NotificationFragment;
import com.zensatix.phase_two.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainTest extends AppTest {
    /**
     * Builds MainActivity through its full lifecycle, then calls waitUntil with a condition that
     * is already true before handing the activity back.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        return main;
    }

    /**
     * Returns the first fragment that is added, not hidden and placed in the main container, in
     * the order the fragment manager lists them. Returns null when none matches, so instanceof
     * checks on the result are simply false.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.mainActivityContainer) {
                return f;
            }
        }
        return null;
    }

    /**
     * Any LoginBottomSheetFragment in the manager counts, whether or not it is visible or attached
     * to the main container.
     */
    private boolean loginSheetShown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginBottomSheetFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void helpSlidesSwipeAndNextOpensMain() {
        signInGuest(0);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.view_pager);
        // The pager is moved directly to slide 1 so that the Next button only has to cover the
        // remaining slides.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // Two Next clicks from slide 1 move the pager to 2 and then to 3, which the assertion
        // below treats as the last slide showing the got-it label.
        for (int i = 0; i < 2; i++) {
            help.findViewById(R.id.btnNext).performClick();
        }
        assertEquals(3, pager.getCurrentItem());
        assertTrue(texts(help).contains(help.getString(R.string.got_it)));
        // On the last slide, Next leaves the help screen and starts MainActivity instead of paging
        // further.
        help.findViewById(R.id.btnNext).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirFragmentsAndGuestGetsLoginSheet() {
        signInGuest(0);
        MainActivity guest = startMain();
        assertTrue(shown(guest) instanceof HomeFragmentNew);
        // A guest tapping the profile tab gets the login sheet rather than a fragment swap.
        guest.findViewById(R.id.llProfile).performClick();
        waitUntil(() -> loginSheetShown(guest));

        signIn(addUser("asha", 1));
        MainActivity main = startMain();
        main.findViewById(R.id.llExplore).performClick();
        waitUntil(() -> shown(main) instanceof ExploreFragmentNew);
        main.findViewById(R.id.llLearn).performClick();
        waitUntil(() -> shown(main) instanceof LearnFragment);
        // For a signed-in user, the profile tab shows NotificationFragment.
        main.findViewById(R.id.llProfile).performClick();
        waitUntil(() -> shown(main) instanceof NotificationFragment);
        main.findViewById(R.id.llHome).performClick();
        waitUntil(() -> shown(main) instanceof HomeFragmentNew);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndPages() {
        signIn(addUser("asha", 1));
        MainActivity main = startMain();
        main.findViewById(R.id.llLeftMenu).performClick();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        // A LinkedHashMap keeps insertion order, so items are selected in the listed order and
        // each nextStarted() pairs with the entry just selected. Values starting with "/" are URL
        // parts expected in the "url" extra of a WebViewActivity intent; the other values are
        // activity class names.
        Map<Integer, String> targets = new LinkedHashMap<>();
        targets.put(R.id.events, EventsActivity.class.getName());
        targets.put(R.id.quiz, QuizDetailActivity.class.getName());
        targets.put(R.id.guru_membership, GuruSubscriberActivity.class.getName());
        targets.put(R.id.user_subscription, UserSubscriptionActivity.class.getName());
        targets.put(R.id.message, MessageListActivity.class.getName());
        targets.put(R.id.settings, SettingsActivity.class.getName());
        targets.put(R.id.community, "/Forum/index");
        targets.put(R.id.blog, "/blog");
        targets.put(R.id.leaderboard, "/User/LeaderBoard/uid-asha");
        targets.put(R.id.faqs, "/Faqs/0");
        targets.put(R.id.contact_us_feedback, "/Contactus/0");
        targets.put(R.id.terms_services, "/TermsofService/0");
        targets.put(R.id.privacy_policies, "/PrivacyPolicy/0");
        for (Map.Entry<Integer, String> target : targets.entrySet()) {
            main.onNavigationItemSelected(menu.findItem(target.getKey()));
            Intent intent = nextStarted();
            // For example, R.id.faqs must start WebViewActivity with a url containing "/Faqs/0",
            // while R.id.settings must start SettingsActivity itself.
            if (target.getValue().startsWith("/")) {
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertTrue(intent.getStringExtra("url").contains(target.getValue()));
            } else {
                assertEquals(target.getValue(), intent.getComponent().getClassName());
            }
        }
        // The Get Coins view sits in the drawer header, not in the menu, so it is clicked through
        // the first header view.
        nav.getHeaderView(0).findViewById(R.id.llGetCoins).performClick();
        assertEquals(EarnCoinActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.getIvLeftMenu2().performClick();
        // The second left-menu icon opens a page whose url ends with the announcements path for
        // the signed-in user.
        assertTrue(nextStarted().getStringExtra("url").endsWith("/Announcements?id=uid-asha"));
    }

    @Test
    public void guestDrawerEntriesNeedLogin() {
        signInGuest(0);
        MainActivity main = startMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.quiz));
        waitUntil(() -> loginSheetShown(main));
        // The logout entry stays hidden while only a guest is signed in.
        assertFalse(menu.findItem(R.id.logout).isVisible());
    }

    @Test
    public void rateAppLeadsToStoreOrFeedbackMail() {
        signIn(addUser("asha", 1));
        MainActivity main = startMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        // "Loved it" followed by "Yeah sure" must send the user to the store: an ACTION_VIEW
        // intent whose data contains the app's package id.
        ShadowDialog.getLatestDialog().findViewById(R.id.llLovedIt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYeahSure).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.zensatix"));

        main.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        // "Meh" followed by "Yeah sure" takes the feedback path instead. Only the presence of an
        // action on that intent is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.llMeh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYeahSure).performClick();
        Intent mail = nextStarted();
        assertNotNull(mail.getAction());
    }

    @Test
    public void homePageActivityStartsToItsDrawer() {
        signIn(addUser("asha", 1));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitUntil(() -> true);
        // A non-null Get Coins view in the drawer header shows that the drawer header was built
        // during setup.
        assertNotNull(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.llGetCoins));
    }
}
