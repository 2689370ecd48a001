/*
 * Robolectric tests of the contest list, the news list, WebViewActivity's link, download and
 * upload handling, the forum flow, and the guest and offline cases. Tests seed the stub server's
 * store through contest and news, sign in, and build activities. Results are then checked through
 * started intents, loaded URLs and visible texts. open builds a WebViewActivity from any intent,
 * web finds its WebView, and request makes a main-frame GET request so the page's WebViewClient
 * can be driven by hand.
 */
package com.zensatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.NewsActivity;
import com.zensatix.activity.PreviousContestActivity;
import com.zensatix.activity.WebViewActivity;
import com.zensatix.fragments.LoginBottomSheetFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Model;

public class NewsWebTest extends BrowseTest {
    @Test
    public void contestsListAndOpen() {
        // Only the non-main banner should be listed; the main banner below is added to check that
        // it is left out.
        contest("Salsa Cup", "salsacup", "https://www.app.example/Contest/Rules/1", false);
        contest("Main offer", "", "https://www.app.example/offer", true);
        signIn(addUser("asha", 1));
        PreviousContestActivity contests = Robolectric.buildActivity(PreviousContestActivity.class).setup().get();
        waitUntil(() -> texts(contests).contains("Salsa Cup"));
        assertFalse(texts(contests).contains("Main offer"));
        contests.findViewById(R.id.ivBanner).performClick();
        Intent feed = nextStarted();
        assertEquals(HomeActivity.class.getName(), feed.getComponent().getClassName());
        // The banner's hashtag travels to HomeActivity as the "type" extra.
        assertEquals("salsacup", feed.getStringExtra("type"));
        click(contests, "Terms and conditions");
        WebViewActivity page = open(nextStarted());
        assertEquals("https://www.app.example/Contest/Rules/1", shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(texts(page).contains("Salsa Cup"));
    }

    @Test
    public void newsByCategoryAndStories() {
        news("Salsa festival", "Dance,Events", 60);
        news("New album", "Music", 5);
        signIn(addUser("asha", 1));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("Category", "")).setup().get();
        waitUntil(() -> texts(news).contains("Salsa festival"));
        // In the list, each story's title text directly follows its category text: "New album"
        // comes right after "Music".
        assertEquals("New album", texts(news).get(texts(news).indexOf("Music") + 1));
        click(news, "Music");
        // Tapping the Music category filters the list until the Dance/Events story is gone.
        waitUntil(() -> !texts(news).contains("Salsa festival"));
        assertTrue(texts(news).contains("New album"));
        click(news, "Music", 2);
        assertEquals("Music", nextStarted().getStringExtra("Category"));
        click(news, "New album");
        Intent story = nextStarted();
        assertEquals(WebViewActivity.class.getName(), story.getComponent().getClassName());
        // The story link comes from the news helper, which replaces spaces with underscores: "New
        // album" becomes .../New_album.
        assertEquals("https://news.example/New_album", shadowOf(web(open(story))).getLastLoadedUrl());
    }

    /** Stands in for the WebView provider's file chooser statics (Chromium), absent under Robolectric. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Yields the picked Uri only for RESULT_OK with an intent carrying data. Cancelled
            // results, null intents or null data give null.
            return resultCode != Activity.RESULT_OK || data == null || data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }

    @Test
    @Config(shadows = FileChooserResult.class)
    public void pageLinksUploadsAndDownloads() {
        signIn(addUser("asha", 1));
        WebViewActivity page = open(new Intent().putExtra("url", "https://www.app.example/help").putExtra("title", "Help"));
        WebView view = web(page);
        // A tel: link is taken over by the page, returning true, and opens the dialer with the
        // same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("tel:+15550100")));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("mailto:help@app.example"));
        // A mailto: link starts an intent whose EXTRA_EMAIL holds the bare address.
        assertArrayEquals(new String[]{"help@app.example"}, shadowOf(page).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A download is passed on as an activity start carrying the file URL as its data.
        shadowOf(view).getDownloadListener().onDownloadStart("https://www.app.example/guide.pdf", "", "", "application/pdf", 10);
        assertEquals("https://www.app.example/guide.pdf", shadowOf(page).getNextStartedActivity().getDataString());

        // A one-element array lets the callback lambda store the result it receives.
        Uri[][] chosen = new Uri[1][];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"*/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return pick;
            }
        }));
        Uri file = Uri.parse("content://files/photo.jpg");
        // The chooser intent started for result is answered with RESULT_OK and a content Uri,
        // which must reach the page's callback through parseResult above.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

    @Test
    public void forumAskFlow() {
        Model.User me = addUser("asha", 1);
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.community));
        WebViewActivity forum = open(nextStarted());
        // The forum page is loaded with the user's id and sh=0 appended to the path chosen from
        // the drawer.
        assertEquals("https://www.dance-app.example/Forum/index?id=uid-asha&sh=0", shadowOf(web(forum)).getLastLoadedUrl());
        shadowOf(web(forum)).getWebViewClient().shouldOverrideUrlLoading(web(forum),
                request("https://www.dancehub.example/Forum/ForumQuestionDetail?qid=7"));
        // A link to another forum page opens in a new activity, with "&sh=0" appended to its url.
        assertEquals("https://www.dancehub.example/Forum/ForumQuestionDetail?qid=7&sh=0", nextStarted().getStringExtra("url"));
        forum.getRightMenu().performClick();
        WebViewActivity ask = open(nextStarted());
        assertEquals("https://www.dancehub.example/Forum/AddForumQuestion?id=uid-asha&sh=0", shadowOf(web(ask)).getLastLoadedUrl());
        shadowOf(web(ask)).getWebViewClient().shouldOverrideUrlLoading(web(ask), request("https://www.dancehub.example/Forum/index?id=uid-asha"));
        // Navigating back to the forum index from the ask page closes that page.
        assertTrue(ask.isFinishing());
    }

    @Test
    public void guestAskGetsLoginAndOfflinePageOffersReload() {
        signInGuest(0);
        WebViewActivity forum = open(new Intent().putExtra("url", "https://www.dance-app.example/Forum/index?id=&sh=0").putExtra("title", "Forum"));
        forum.getRightMenu().performClick();
        // A guest pressing the ask button gets the login sheet instead of the ask page.
        waitUntil(() -> forum.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginBottomSheetFragment));

        // A null active network makes the next page open offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity offline = open(new Intent().putExtra("url", "https://www.app.example/help").putExtra("title", "Help"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llRelaod).getVisibility());
        offline.findViewById(R.id.ivReload).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Tapping reload while still offline shows a dialog with the network_problem message.
        assertEquals(offline.getString(R.string.network_problem), message.getText().toString());
    }

    private WebViewActivity open(Intent intent) {
        // setClass redirects the given intent to WebViewActivity and keeps its extras, such as url
        // and title.
        return Robolectric.buildActivity(WebViewActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class))
                .setup().get();
    }

    private static WebView web(WebViewActivity page) {
        return page.findViewById(R.id.webView);
    }

    private static WebResourceRequest request(String url) {
        // Every request is a main-frame GET with a user gesture, no redirect and no headers; only
        // the URL varies.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    private void contest(String title, String hashtag, String link, boolean main) {
        Model.Banner b = new Model.Banner();
        b.title = title;
        b.hashtag = hashtag;
        b.link = link;
        // isMain marks the banner that the contest list leaves out.
        b.isMain = main;
        server.store().add(server.store().banners, b);
    }

    private void news(String title, String categories, int minutesAgo) {
        Model.News n = new Model.News();
        n.title = title;
        n.categories = categories;
        n.link = "https://news.example/" + title.replace(' ', '_');
        n.source = "Dance Daily";
        // The long literal keeps the product from overflowing int: 60 minutes gives 3,600,000 ms
        // before now.
        n.createdOn = System.currentTimeMillis() - minutesAgo * 60000L;
        server.store().add(server.store().news, n);
    }
}
