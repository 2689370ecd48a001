/*
 * Checks the stub server's browse rules by plain HTTP calls, without running the app. get sends
 * each request with a guest token and parses the JSON reply, error statuses included. names and
 * pairs turn one array of that reply into strings that a test compares in order. Each test fills
 * the server's store with users, recordings, gurus, lessons, blocks and news, then asserts what
 * the endpoints return, refuse or store.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Model;

/** The server rules the explore, search, gurus and news screens rest on, asked over HTTP. */
public class BrowseRulesTest extends BrowseTest {
    @Test
    public void searchAndExploreHideWhatTheViewerMayNotSee() throws Exception {
        // asha is the viewer; salsa_bad blocks asha below, so its user and its recording must not
        // appear in asha's results.
        Model.User me = addUser("asha", 1), ravi = addUser("salsa_ravi", 1), blocked = addUser("salsa_bad", 1);
        me.prefDanceTypeIds = "2";
        // Only Salsa old has dance type 2, asha's preferred type, which puts it alone in
        // RECOMMENDED below.
        addRecording(ravi, "Salsa old", 60 * 24 * 10).danceTypeId = 2;
        addRecording(ravi, "Salsa hiphop", 5).danceTypeId = 1;
        addRecording(ravi, "Salsa gone", 4).deleted = true;
        addRecording(blocked, "Salsa blocked", 3);
        Model.Block block = new Model.Block();
        block.blockerId = blocked.id;
        block.blockedId = me.id;
        server.store().blocks.add(block);
        // A deleted user and a deleted recording are set up so that the search has to skip both.
        addUser("salsa_left", 1).deleted = true;
        // With salsa_ravi, these eleven fans make twelve matching users, expected in the order
        // salsa_ravi, salsa_fan0 through salsa_fan10.
        for (int i = 0; i < 11; i++) {
            addUser("salsa_fan" + i, 1);
        }
        // The search text is in capitals, so matching is expected to ignore case.
        String q = "Api/Search/GetSearchResults?userId=" + me.id + "&searchText=SALSA";

        assertEquals(List.of("Salsa hiphop", "Salsa old"), names(get(q + "&type=&startFrom=1&count=3"), "Recordings", "Title"));
        assertEquals(List.of("salsa_ravi", "salsa_fan0", "salsa_fan1"), names(get(q + "&type=&startFrom=1&count=3"), "users", "UserName"));
        // startFrom counts from 1: the twelfth match is salsa_fan10, the only one left on that
        // page, and startFrom 13 finds nothing.
        assertEquals(List.of("salsa_fan10"), names(get(q + "&type=U&startFrom=12&count=10"), "users", "UserName"));
        assertEquals("No Record Found", get(q + "&type=U&startFrom=13&count=10").get("message").getAsString());
        assertEquals("No Record Found", get("Api/Search/GetSearchResults?userId=1&searchText=tango&type=&startFrom=1&count=3").get("message").getAsString());

        JsonObject explore = get("Api/Search/GetExploreData?userId=" + me.id);
        assertEquals("[TRENDING, WEEK, RECOMMENDED]", names(explore, "Data", "Type").toString());
        JsonArray data = explore.getAsJsonArray("Data");
        assertEquals(List.of("Salsa hiphop"), names(data.get(1).getAsJsonObject(), "Json", "Title"));
        assertEquals(List.of("Salsa old"), names(data.get(2).getAsJsonObject(), "Json", "Title"));
        // With count 1 each page holds one recording: page 2 is Salsa old and page 3 is empty, so
        // TRENDING holds exactly the two recordings asha may see.
        String all = "Api/SongBook/GetRecordings?userId=" + me.id + "&myUserId=" + me.id + "&type=TRENDING&count=1&startFrom=";
        assertEquals(List.of("Salsa old"), names(get(all + "2"), "Json", "Title"));
        assertEquals("No Record Found", get(all + "3").get("message").getAsString());
    }

    @Test
    public void guruFiltersDistanceAndFavourites() throws Exception {
        // The lessons give maya styles 1 and 2 at level 1, omar style 2 at level 3 and far style 2
        // at level 1; only omar moves to country 2.
        Model.User maya = addGuru("maya", "salsa"), omar = addGuru("omar", "hip hop"), far = addGuru("far", "salsa");
        addUser("notguru", 1).allowNearAvailability = true;
        omar.countryId = 2;
        lesson(maya, "1,2", 1);
        lesson(omar, "2", 3);
        lesson(far, "2", 1);
        for (Model.User g : List.of(maya, omar, far)) {
            g.allowNearAvailability = true;
            g.guruLat = 12.97;
            // All three gurus sit on latitude 12.97, east of the query point by 0.01, 0.1 and 1
            // degree of longitude.
            g.guruLon = 77.59 + (g == far ? 1 : g == omar ? 0.1 : 0.01);
        }
        String list = "Api/Lesson/GetGuruList?startFrom=1&count=10&danceTypeId=";
        assertEquals(List.of("far", "maya", "omar"), names(get(list + "2&searchText=&difficultyLevelId=0&countryId=0"), "Json", "UserName"));
        // Level 1 drops omar, whose only lesson is level 3; country 1 drops omar too; the search
        // text OM matches him regardless of case.
        assertEquals(List.of("far", "maya"), names(get(list + "2&searchText=&difficultyLevelId=1&countryId=0"), "Json", "UserName"));
        assertEquals(List.of("omar"), names(get(list + "0&searchText=OM&difficultyLevelId=0&countryId=0"), "Json", "UserName"));
        assertEquals(List.of("far", "maya"), names(get(list + "0&searchText=&difficultyLevelId=0&countryId=1"), "Json", "UserName"));
        JsonObject styles = get("Api/Dance/GetDanceType?search=&difficultyLevelId=0&countryId=1");
        assertEquals(List.of("Ballet:0", "Bharatanatyam:0", "Contemporary:0", "Hip Hop:1", "Salsa:2"), pairs(styles, "Json", "Name", "GuruCount"));

        JsonObject near = get("Api/Guru/GetNearByGurus?userId=0&latitude=12.97&longitude=77.59&searchtext=&startFrom=1&count=10");
        // At this latitude 0.01 degree of longitude is about 1.1 km and 0.1 degree about 10.8 km;
        // far, about 108 km off, is left out.
        assertEquals(List.of("maya:1.1", "omar:10.8"), pairs(near, "Json", "UserName", "distance"));

        Model.User me = addUser("asha", 1);
        String fav = "api/Guru/AddUpdateUserFavouriteGuru?userId=" + me.id + "&guruId=";
        // A favourite must name a guru and needs a signed-in user; user id 0 is refused.
        assertEquals("Guru not found", get(fav + server.store().userByName("notguru").id + "&isFavourite=1").get("message").getAsString());
        assertEquals("Please log in first", get("api/Guru/AddUpdateUserFavouriteGuru?userId=0&guruId=" + maya.id + "&isFavourite=1")
                .get("message").getAsString());
        get(fav + maya.id + "&isFavourite=1");
        get(fav + maya.id + "&isFavourite=1");
        // Adding the same favourite twice leaves one row, and isFavourite 0 below removes it
        // again.
        assertEquals(1, server.store().guruFavourites.size());
        // When userId is passed to the guru list, the row reports whether that viewer has the guru
        // as a favourite.
        assertEquals("1", get(list + "0&searchText=maya&difficultyLevelId=0&countryId=0&userId=" + me.id)
                .getAsJsonArray("Json").get(0).getAsJsonObject().get("isFavourite").getAsString());
        get(fav + maya.id + "&isFavourite=0");
        assertEquals(0, server.store().guruFavourites.size());
    }

    @Test
    public void followFavouriteTrackAndNewsRules() throws Exception {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bad = addUser("bad", 1);
        Model.Block block = new Model.Block();
        block.blockerId = bad.id;
        block.blockedId = me.id;
        server.store().blocks.add(block);
        String follow = "Api/Follower/AddFollowing?userId=" + me.id + "&followedToUserId=";
        // Following yourself, or someone who blocks you, is refused with a message.
        assertEquals("You can't follow yourself", get(follow + me.id).get("message").getAsString());
        assertEquals("You can't follow this user", get(follow + bad.id).get("message").getAsString());
        get(follow + ravi.id);
        get(follow + ravi.id);
        // A repeated follow leaves one follow row and one notification.
        assertEquals(1, server.store().follows.size());
        assertEquals(1, server.store().notifications.size());
        Model.Track track = addTrack("Beat", "DJ");
        String fav = "Api/SongBook/AddUpdateFavouriteTrack?userId=" + me.id + "&trackID=" + track.id + "&isFavourite=";
        get(fav + "1");
        get(fav + "1");
        // Favouriting a track twice leaves one row, and isFavourite 0 removes it.
        assertEquals(1, server.store().trackFavourites.size());
        get(fav + "0");
        assertEquals(0, server.store().trackFavourites.size());

        Model.News local = new Model.News();
        local.title = "Local show";
        local.categories = "Events";
        // Local show is tied to country 2; World cup leaves countryId unset and is expected to
        // show for country 1.
        local.countryId = 2;
        server.store().add(server.store().news, local);
        Model.News world = new Model.News();
        world.title = "World cup";
        world.categories = "Dance, Events";
        server.store().add(server.store().news, world);
        // Category matching ignores case and finds Events inside the comma-separated list "Dance,
        // Events".
        assertEquals(List.of("World cup"), names(get("Api/News/GetNews?userId=0&countryId=1&category=events"), "News", "Title"));
        // With country 0 and no category, the Category array counts each name over both items:
        // Dance 1, Events 2.
        assertEquals(List.of("Dance:1", "Events:2"), pairs(get("Api/News/GetNews?userId=0&countryId=0&category="), "Category", "Category", "NewsCount"));
    }

    private void lesson(Model.User guru, String styles, int level) {
        Model.Lesson l = new Model.Lesson();
        l.guruId = guru.id;
        l.danceStyleIds = styles;
        l.difficultyLevelId = level;
        server.store().add(server.store().lessons, l);
    }

    /**
     * Relative paths are joined to the server's base URL; replies with status 400 and up are read
     * from the error stream, so refusals parse as JSON just like successes.
     */
    private JsonObject get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + server.store().issueToken(0).token);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Collects one field from each element of the named array, keeping the reply's order.
     */
    private static List<String> names(JsonObject reply, String list, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray(list)) {
            out.add(e.getAsJsonObject().get(key).getAsString());
        }
        return out;
    }

    /**
     * Like names, but joins two fields as key:value, for example Salsa:2.
     */
    private static List<String> pairs(JsonObject reply, String list, String key, String value) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray(list)) {
            out.add(e.getAsJsonObject().get(key).getAsString() + ":" + e.getAsJsonObject().get(value).getAsString());
        }
        return out;
    }
}
