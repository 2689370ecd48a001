/*
 * Exercises the Explore tab and its See All screen against the stub server. Recordings, banners,
 * hashtags and quiz results are put in the store, the tab is opened, and each tap on shown text is
 * checked by the screen it starts and the static constants it sets. Helpers seed banners and quiz
 * players, tap rows of the nested banner list, and count rows and Timer threads. afterBannerRow
 * lets a test act between the arrival of the banner row and the rest of the sections, which is how
 * failed loads and early exits are staged.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.activity.ExploreSeeAllActivity;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.NewsActivity;
import com.zensatix.activity.PreviousContestActivity;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.SearchActivity;
import com.zensatix.adapter.BannerAdapter;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.Model;

public class ExploreTest extends BrowseTest {
    @Test
    public void browseSectionsAndOpenWhatTheyShow() throws Exception {
        Model.User ravi = addUser("ravi", 1);
        ravi.firstName = "Ravi";
        // Salsa night, 5 minutes old with 50 views, is the only public recording and the only one
        // tagged salsa; the hidden take is newer but private, so it must appear nowhere.
        Model.Recording salsa = addRecording(ravi, "Salsa night", 5);
        salsa.totalViews = 50;
        addRecording(ravi, "Hidden take", 1).isPublic = false;
        Model.Hashtag tag = new Model.Hashtag();
        tag.hashtag = "salsa";
        server.store().add(server.store().hashtags, tag);
        Model.RecordingHashtag rh = new Model.RecordingHashtag();
        rh.recordingId = salsa.id;
        rh.hashtagId = tag.id;
        // The link row goes straight into the list rather than through add, so only its two
        // foreign keys matter.
        server.store().recordingHashtags.add(rh);
        // Gives ravi a quiz score so the quiz section has someone to show.
        quizPlayer(ravi);
        signIn(addUser("asha", 1));

        MainActivity main = openTab(R.id.llExplore);
        waitUntil(() -> texts(main).contains("Trending"));
        assertTrue(texts(main).toString(), texts(main).containsAll(java.util.List.of("Salsa night", "@ravi", "#salsa", "Popular Hashtags")));
        assertFalse(texts(main).contains("Hidden take"));

        // Each click is followed by nextScreen or nextStarted, which takes that started intent, so
        // the next check sees only its own screen.
        click(main, "Salsa night");
        assertEquals(ExoplayerActivity.class.getName(), nextScreen());
        assertEquals(server.mediaUrl(salsa.processedFileUrl), VideoStreamingConstants.VIDEO_PATH);
        click(main, "See All");
        Intent all = nextStarted();
        assertEquals(HomeActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("TRENDING", all.getStringExtra("type"));
        assertEquals("Trending", all.getStringExtra("title"));
        click(main, "#salsa");
        assertEquals(HashtagDetailsActivity.class.getName(), nextScreen());
        // The hashtag screen gets its tag through a static rather than an extra, so the check
        // reads VideoStreamingConstants.
        assertEquals("salsa", VideoStreamingConstants.VIDEO_COMMENT_HASHTAG);
        click(main, "See previous");
        assertEquals(PreviousContestActivity.class.getName(), nextScreen());
        click(main, "@ravi");
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(ravi.id), profile.getStringExtra("forUserId"));
        click(main, "Quiz Contest");
        assertEquals(QuizDetailActivity.class.getName(), nextScreen());
        // The search icon shows no text, so it is clicked by id rather than through click.
        main.findViewById(R.id.llRightMenu).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen());
    }

    @Test
    public void bannersSingJoinAndOpenTheirLink() throws Exception {
        Model.Track track = addTrack("Desi beat", "DJ Ana");
        Model.Recording duet = addRecording(addUser("ravi", 1), "Join my duet", 3);
        // The meaning of each banner's link depends on its button: a track id to sing over, a
        // recording id to duet with, or a page address.
        banner("Sing", String.valueOf(track.id));
        banner("Join", String.valueOf(duet.id));
        banner("Read", "https://www.app.example/news");
        signIn(addUser("asha", 1));

        MainActivity main = openTab(R.id.llExplore);
        // The duet's title appearing in the trending section marks the sections as loaded, after
        // the banner row.
        waitUntil(() -> texts(main).contains("Join my duet"));
        // The banners sit in their own RecyclerView inside the first row of the explore list.
        RecyclerView banners = ((RecyclerView) main.findViewById(R.id.rcvExplore)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.rvBanner);
        // Banner 0 sets recording type S and the track's media address, banner 1 sets type D and
        // the recording id, and banner 2 opens news with an empty Category.
        tap(banners, 0);
        assertEquals(VideoRecorderActivity.class.getName(), nextScreen());
        assertEquals("S", RecordingConstants.RECORDING_TYPE);
        assertEquals(server.mediaUrl(track.fileUrl), RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED);
        tap(banners, 1);
        assertEquals(VideoRecorderActivity.class.getName(), nextScreen());
        assertEquals("D", RecordingConstants.RECORDING_TYPE);
        assertEquals(String.valueOf(duet.id), RecordingConstants.RECORDING_ID);
        tap(banners, 2);
        Intent news = nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("", news.getStringExtra("Category"));
    }

    private void quizPlayer(Model.User user) {
        Model.QuizResult quiz = new Model.QuizResult();
        quiz.userId = user.id;
        quiz.totalScore = 40;
        server.store().quizResults.add(quiz);
    }

    private void banner(String button, String link) {
        Model.Banner b = new Model.Banner();
        // isMain puts the banner in the explore banner row, and the title repeats the button name
        // so every banner carries some text.
        b.isMain = true;
        b.buttonName = button;
        b.link = link;
        b.title = button;
        server.store().add(server.store().banners, b);
    }

    private void tap(RecyclerView list, int position) {
        // A position off screen has no view holder until the list has scrolled and laid it out,
        // hence the wait before the click.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void guestGetsTheLoginSheetForSearchAndProfiles() throws Exception {
        Model.User ravi = addUser("ravi", 1);
        ravi.firstName = "Ravi";
        addRecording(ravi, "Salsa night", 5);
        quizPlayer(ravi);
        signInGuest(0);

        MainActivity main = openTab(R.id.llExplore);
        waitUntil(() -> texts(main).contains("@ravi"));
        // For a guest, both the search icon and the profile handle open a login sheet instead of a
        // screen, so the wait counts two LoginBottomSheetFragments in the EXPLORE fragment's child
        // manager and nothing may be started.
        main.findViewById(R.id.llRightMenu).performClick();
        click(main, "@ravi");
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("EXPLORE").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof LoginBottomSheetFragment).count() == 2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void seeAllPagesThroughASectionAndPlays() throws Exception {
        Model.User ravi = addUser("ravi", 1);
        for (int i = 1; i <= 12; i++) {
            // Views fall as i rises (Take 1 has 99, Take 12 has 88), so trending order runs from
            // Take 1 to Take 12, and twelve items reach past what the first load shows.
            addRecording(ravi, "Take " + i, i).totalViews = 100 - i;
        }
        addRecording(ravi, "Private take", 1).isPublic = false;
        signIn(addUser("asha", 1));

        ExploreSeeAllActivity all = Robolectric.buildActivity(ExploreSeeAllActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExploreSeeAllActivity.class).putExtra("exploreType", "TRENDING").putExtra("exploreTitle", "Trending")).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(all).contains("Take 1"));
        // The first text after the "Trending" heading must be Take 1, the most viewed.
        assertEquals("Take 1", texts(all).get(texts(all).indexOf("Trending") + 1));
        waitUntil(() -> {
            // Scrolling to the last adapter item on each poll pulls in further items until Take 12
            // is bound.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(all).contains("Take 12");
        });
        assertFalse(texts(all).contains("Private take"));
        click(all, "Take 12");
        assertEquals(ExoplayerActivity.class.getName(), nextScreen());
        assertEquals(server.mediaUrl("ProcessedFile/Take_12.mp4"), VideoStreamingConstants.VIDEO_PATH);
    }

    @Test
    public void viewMadeAgainShowsEachRowOnceAndLeavesNoTimer() throws Exception {
        addRecording(addUser("ravi", 1), "Salsa night", 5);
        banner("Read", "https://www.app.example/news");
        banner("Read", "https://www.app.example/help");
        signIn(addUser("asha", 1));
        // Timer threads already alive before this screen are recorded, so the final check requires
        // only the threads this screen started to have ended.
        Set<Thread> timersBefore = timers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.llExplore).performClick();
        waitUntil(() -> texts(main).contains("Trending"));
        int rows = rows(main);

        FragmentManager fm = main.getSupportFragmentManager();
        Fragment explore = fm.findFragmentByTag("EXPLORE");
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view in
        // place; an equal row count shows the rebuilt view did not append its rows to the old
        // ones.
        fm.beginTransaction().detach(explore).commitNow();
        fm.beginTransaction().attach(explore).commitNow();
        waitUntil(() -> texts(main).contains("Trending"));
        assertEquals(rows, rows(main));
        controller.destroy();
        // java.util.Timer names its threads "Timer-" followed by a number; after destroy, every
        // such thread must be one that existed before.
        waitUntil(() -> timersBefore.containsAll(timers()));
    }

    @Test
    public void sectionsThatFailedAreLoadedAgainByPullingDown() throws Exception {
        addRecording(addUser("ravi", 1), "Salsa night", 5);
        banner("Read", "https://www.app.example/news");
        Model.User asha = addUser("asha", 1);
        signIn(asha);
        MainActivity main = openTab(R.id.llExplore);
        // The tokens are cleared while the sections reply is held back, so that request runs
        // without a valid token and the error text is shown below the banner row.
        afterBannerRow(main, () -> server.store().tokens.clear());
        waitUntil(() -> texts(main).contains("Oops! Some thing went wrong"));

        // Restores a session for asha's id so that the reload can succeed.
        signInGuest(asha.id);
        SwipeRefreshLayout swipe = main.getSupportFragmentManager().findFragmentByTag("EXPLORE").getView().findViewById(R.id.simpleSwipeRefreshLayout);
        // A touch down at y 10, a move to 40 that starts the drag, and a move and release at 900
        // pull well past the distance that triggers a refresh.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
        assertTrue(swipe.isRefreshing());
        // the spinner's animation, at whose end the listener is told, ends only when drawn, and Robolectric does not draw
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> texts(main).contains("Salsa night"));
        RecyclerView list = main.findViewById(R.id.rcvExplore);
        // Exactly one banner row may exist after the reload, so the refresh must replace the rows
        // rather than add a second banner row.
        assertEquals(1, IntStream.range(0, list.getChildCount()).mapToObj(i -> (RecyclerView) list.getChildAt(i).findViewById(R.id.rvBanner))
                .filter(r -> r != null && r.getAdapter() instanceof BannerAdapter).count());
    }

    @Test
    public void leavingBeforeTheSectionsArriveDoesNotCrash() throws Exception {
        addRecording(addUser("ravi", 1), "Salsa night", 5);
        banner("Read", "https://www.app.example/news");
        signIn(addUser("asha", 1));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.llExplore).performClick();
        // The activity is destroyed while the sections reply is still held behind the lock.
        afterBannerRow(main.get(), main::destroy);
        // Once the lock is released, the held reply reaches a destroyed screen; the wait lets it
        // run, and the test passes if nothing throws.
        waitUntil(() -> true);
    }

    /** Runs the app until the banner row is in, then does then while the store's lock holds back the sections' reply. */
    private void afterBannerRow(MainActivity main, Runnable then) throws InterruptedException {
        // Polls for up to 20 seconds and sleeps 20 ms between tries outside the lock, so the
        // server can answer the banner request in between.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (server.store()) {
                // Idling the main looper inside the lock delivers any reply already received,
                // while the server cannot answer anything further.
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView list = main.findViewById(R.id.rcvExplore);
                // A non-empty adapter means the banner row is in, and then runs before the lock is
                // released.
                if (list != null && list.getAdapter().getItemCount() > 0) {
                    then.run();
                    return;
                }
            }
        }
        throw new AssertionError("no banner row");
    }

    private static int rows(MainActivity main) {
        // Counts adapter items, not laid-out children, so rows scrolled off the tall screen count
        // too.
        return ((RecyclerView) main.findViewById(R.id.rcvExplore)).getAdapter().getItemCount();
    }

    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }
}
