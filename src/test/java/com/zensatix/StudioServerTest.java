/*
 * Calls the stub server directly over HTTP, with no app screens involved, to pin down the rules
 * the studio screens depend on. Before each test a new server starts on a free port, a token is
 * issued for user 0, and two users are added. Every request then goes through call, which sends an
 * empty POST with that token and parses the reply as a JSON object. The tests build tracks,
 * follows and recordings straight in the server's store, then check both the JSON answers and the
 * store's lists.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import stubserver.Model;
import stubserver.StubServer;

/** The stub server's studio rules: track lists and votes, recording posts (duets, tags, notifications). */
public class StudioServerTest {
    StubServer server;
    String token;
    Model.User asha, ravi;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // Every call below sends this token, whatever userId the query names.
        token = server.store().issueToken(0).token;
        asha = user("asha");
        ravi = user("ravi");
    }

    @After
    public void stop() {
        server.stop();
    }

    Model.User user(String name) {
        Model.User u = new Model.User();
        u.userName = name;
        // The store assigns the id, which the tests then put into query strings.
        return server.store().add(server.store().users, u);
    }

    JsonObject call(String pathAndQuery) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + pathAndQuery)).header("Authorization", "Basic " + token)
                .POST(HttpRequest.BodyPublishers.noBody()).build();
        // Each call builds a new HttpClient and expects a JSON object back even for errors, which
        // come as an error field.
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void tracksFilterPageFavouriteAndCountVotes() throws Exception {
        for (String t : new String[]{"Raga A", "Raga B", "Loop"}) {
            Model.Track track = new Model.Track();
            track.title = t;
            // Only Loop is a video ("V"), so the aVType=A filter below leaves the two ragas.
            track.avType = t.equals("Loop") ? "V" : "A";
            server.store().add(server.store().tracks, track);
        }
        // With count=1, startFrom pages through the matches one at a time, and the search text
        // matches the titles regardless of case.
        String list = "Api/SongBook/GetTracks?categoryId=0&userId=" + asha.id + "&count=1&SearchText=raga&aVType=A&onlyFavourite=0&startFrom=";
        // The later-added Raga B comes first, so the list is expected newest first.
        assertEquals("Raga B", call(list + "0").getAsJsonArray("Json").get(0).getAsJsonObject().get("Title").getAsString());
        assertEquals("Raga A", call(list + "1").getAsJsonArray("Json").get(0).getAsJsonObject().get("Title").getAsString());
        // Past the two matches the server answers with error "1" rather than an empty list.
        assertEquals("1", call(list + "2").get("error").getAsString());
        call("Api/SongBook/AddUpdateFavouriteTrack?userId=" + asha.id + "&trackID=1&isFavourite=1");
        // Favouriting the same track twice is refused, so the favourites hold no duplicate.
        assertEquals("1", call("Api/SongBook/AddUpdateFavouriteTrack?userId=" + asha.id + "&trackID=1&isFavourite=1").get("error").getAsString());
        String favourites = "Api/SongBook/GetTracks?categoryId=0&userId=" + asha.id + "&SearchText=&aVType=&onlyFavourite=1&startFrom=0&count=10";
        assertEquals(1, call(favourites).getAsJsonArray("Json").size());
        call("Api/SongBook/AddUpdateFavouriteTrack?userId=" + asha.id + "&trackID=1&isFavourite=0");
        // Once the only favourite is removed, the favourites query gives error "1", like any empty
        // result.
        assertEquals("1", call(favourites).get("error").getAsString());
        call("Api/Follower/TrackLikeDislike?userId=" + asha.id + "&trackId=1&isLike=0");
        // Asha changing her dislike to a like still counts as one vote. With ravi's dislike that
        // makes 2 votes, 1 of them liked, which gives PercentLiked 50.
        call("Api/Follower/TrackLikeDislike?userId=" + asha.id + "&trackId=1&isLike=1");
        call("Api/Follower/TrackLikeDislike?userId=" + ravi.id + "&trackId=1&isLike=0");
        JsonObject raga = call("Api/SongBook/GetLyrics?userId=0&trackId=1").getAsJsonArray("Track Details").get(0).getAsJsonObject();
        assertEquals("2", raga.get("TotalVote").getAsString());
        assertEquals("50", raga.get("PercentLiked").getAsString());
        // Voting on a track id that is not in the store fails.
        assertEquals("1", call("Api/Follower/TrackLikeDislike?userId=" + asha.id + "&trackId=9&isLike=1").get("error").getAsString());
    }

    @Test
    public void postsLinkDuetsTagsAndNotify() throws Exception {
        Model.User fan = user("fan");
        Model.Follow f = new Model.Follow();
        f.followerId = fan.id;
        f.followeeId = ravi.id;
        // The fan follows ravi, so ravi's public post below should notify the fan.
        server.store().follows.add(f);
        // In the values below, %23, %40 and %20 are the URL encodings of '#', '@' and a space.
        String post = "Api/SongBook/UploadRecordingNew?userId=%d&type=%s&parentRecordingId=%s&isPublic=%s&title=%s&message=%s"
                + "&recordedFileName=v.mp4&picturesFIleName=v.jpg&danceTypeId=1";
        call(String.format(post, asha.id, "S", "0", "1", "Rooftop", "%23Salsa"));
        // Ravi's duet (type D) names asha's recording 1 as its parent, tags #salsa and mentions
        // @asha and @nobody.
        JsonObject duet = call(String.format(post, ravi.id, "D", "1", "1", "Duet%20%23salsa", "with%20%40asha%20and%20%40nobody"));
        assertEquals("0", duet.get("error").getAsString());
        // Index 1 is the second recording stored, which is the duet.
        Model.Recording rec = server.store().recordings.get(1);
        assertEquals(1, rec.parentRecordingId);
        assertEquals("UploadedFiles/ProcessedFile/v.mp4", rec.processedFileUrl);
        // #Salsa and #salsa count as one hashtag, linked once to each of the two recordings.
        assertEquals(1, server.store().hashtags.size());
        assertEquals(2, server.store().recordingHashtags.size());
        // asha hears once (mention beats duet), the follower gets the post
        assertEquals(2, server.store().notifications.size());
        assertEquals(asha.id, server.store().notifications.get(0).toUserId);
        assertEquals(fan.id, server.store().notifications.get(1).toUserId);
        assertEquals("P", server.store().notifications.get(1).type);
        JsonObject details = call("Api/SongBook/GetRecordingDetails?userId=0&recordingId=2").getAsJsonArray("Recordings").get(0).getAsJsonObject();
        // The duet's details name the parent recording's owner, asha, as its second user.
        assertEquals(String.valueOf(asha.id), details.get("User2ID").getAsString());
        call(String.format(post, ravi.id, "S", "0", "0", "Secret", "x"));
        // A private post (isPublic=0) adds no notification.
        assertEquals(2, server.store().notifications.size());
        // A duet whose parent recording does not exist is rejected.
        assertEquals("1", call(String.format(post, ravi.id, "D", "42", "1", "x", "x")).get("error").getAsString());
        // The new dance type is expected to get ID 2.
        assertTrue(call("Api/Dance/AddDanceType?danceTypeName=salsa&userId=1").toString().contains("\"DanceTypeID\":\"2\""));
    }
}
