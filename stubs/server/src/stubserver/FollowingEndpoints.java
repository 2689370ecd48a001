package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/FollowingApi. */
public class FollowingEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // feeds, favourites, views, likes, delete and privacy of recordings
        s.route("Api/SongBook/GetFeeds", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            return Out.page("Json", RecordEndpoints.rows(s, feed(st, viewer), viewer), r);
        });
        s.route("Api/SongBook/GetFeedsForYou", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            return Out.page("Json", RecordEndpoints.rows(s, forYou(st, viewer, r.intParam("countryId", 0), r.str("danceTypeIds")), viewer), r);
        });
        s.route("Api/SongBook/AddFavouriteRecording", (r, tokenUser) -> {
            User u = RecordEndpoints.user(st, r.intParam("userId", 0));
            Recording rec = RecordEndpoints.recording(st, r.intParam("recordingId", 0), u.id);
            st.recordingFavourites.removeIf(f -> f.userId == u.id && f.recordingId == rec.id);
            if (r.str("isFavourite").equals("0")) return Out.ok("Removed from your favourites");
            RecordingFavourite f = new RecordingFavourite();
            f.userId = u.id;
            f.recordingId = rec.id;
            st.recordingFavourites.add(f);
            return Out.ok("Added to your favourites");
        });
        s.route("Api/SongBook/AddRecordingView", (r, tokenUser) -> {
            RecordEndpoints.recording(st, r.intParam("recordingId", 0), r.intParam("userId", 0)).totalViews++;
            return Out.ok("View added");
        });
        s.route("Api/Comments/AddUpdateRecordingLikes", (r, tokenUser) -> {
            User u = RecordEndpoints.user(st, r.intParam("userId", 0));
            Recording rec = RecordEndpoints.recording(st, r.intParam("recordingId", 0), u.id);
            boolean had = st.recordingLikes.removeIf(l -> l.userId == u.id && l.recordingId == rec.id);
            if (!r.str("isLike").equals("1")) return Out.ok("Like removed");
            RecordingLike l = new RecordingLike();
            l.userId = u.id;
            l.recordingId = rec.id;
            st.recordingLikes.add(l);
            if (!had) NotificationEndpoints.notify(s, rec.userId, u.id, "R", "@" + u.userName + " liked your video", rec.id);
            return Out.ok("Liked");
        });
        s.route("Api/SongBook/DeleteRecordingnew", (r, tokenUser) -> {
            Recording rec = own(st, r.intParam("recordingId", 0), tokenUser);
            rec.deleted = true;
            st.recordingHashtags.removeIf(rh -> rh.recordingId == rec.id);
            return Out.ok("Recording deleted");
        });
        s.route("Api/SongBook/UpdateRecordingVisibilityStatus", (r, tokenUser) -> {
            Recording rec = own(st, r.intParam("recordingId", 0), tokenUser);
            rec.isPublic = r.str("isPublic").equals("1");
            return Out.ok(rec.isPublic ? "Your video is public now" : "Your video is private now");
        });
        // find friends: phone contacts, Facebook friends, recommendations
        s.route("Api/Invite/FindContactsUsers", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (Map<?, ?> c : parse(r.str("contactJson"))) {
                String phone = digits(c.get("phone")), email = c.get("email") == null ? "" : c.get("email").toString().trim();
                Object name = c.containsKey("name") ? c.get("name") : c.get("contactname");
                for (User u : st.users) {
                    boolean byPhone = phone.length() >= 6 && digits(u.phone).length() >= 6
                            && (phone.endsWith(digits(u.phone)) || digits(u.countryCode + u.phone).endsWith(phone));
                    boolean byEmail = !email.isEmpty() && email.equalsIgnoreCase(u.email);
                    if (!u.deleted && u.id != me && !seen.contains(u.id) && (byPhone || byEmail) && !FollowersEndpoints.blocked(st, me, u.id)) {
                        seen.add(u.id);
                        rows.add(Out.row("UserID", s(u.id), "UserName", u.userName, "ContactName", name, "ProfileImage", s.mediaUrl(u.profileImageUrl),
                                "IFollowHim", flag(st.follows(me, u.id)), "IsSubscibedUser", flag(u.isSubscribedUser)));
                    }
                }
            }
            return FollowersEndpoints.found(rows);
        });
        s.route("Api/Invite/FindFacebookFriendUsers", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            for (Map<?, ?> f : parse(r.str("facebookFriendsJson")))
                for (User u : st.users)
                    if (!u.deleted && u.id != me && u.loginType.equals("F") && !u.socialId.isEmpty() && u.socialId.equals(f.get("fbid"))
                            && !FollowersEndpoints.blocked(st, me, u.id))
                        rows.add(Out.row("UserID", s(u.id), "UserName", u.userName, "FriendName", f.get("friendname"),
                                "ProfileImage", s.mediaUrl(u.profileImageUrl), "IFollowHim", flag(st.follows(me, u.id)),
                                "IsSubscibedUser", flag(u.isSubscribedUser)));
            return FollowersEndpoints.found(rows);
        });
        s.route("Api/Invite/GetRecommendedFriend", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            st.users.stream().filter(u -> !u.deleted && u.id != me && !st.follows(me, u.id) && !FollowersEndpoints.blocked(st, me, u.id))
                    .sorted(Comparator.comparingLong((User u) -> -followers(st, u.id)).thenComparingInt(u -> u.id)).limit(50).forEach(u ->
                            rows.add(Out.row("RowNumber", s(rows.size() + 1), "seq", s(rows.size() + 1), "UserID", s(u.id), "UserName", u.userName,
                                    "ProfileImage", s.mediaUrl(u.profileImageUrl), "IsSubscibedUser", flag(u.isSubscribedUser),
                                    "FollowersCount", s(followers(st, u.id)), "Status", u.statusText, "IFollowHim", "0",
                                    "type", u.isSubscribedGuru ? "Guru" : "Dancer")));
            return FollowersEndpoints.found(rows);
        });
    }

    /** A live recording of the token's user, else a failure. */
    static Recording own(Store st, int id, int tokenUser) {
        Recording rec = Store.byId(st.recordings, id);
        if (rec == null || rec.deleted) throw new Out.Fail("Recording not found");
        if (rec.userId != tokenUser) throw new Out.Fail("Only the owner can change this recording");
        return rec;
    }

    /** The viewer's own recordings and those of the users they follow, newest first. */
    static List<Recording> feed(Store st, int viewer) {
        return RecordEndpoints.visible(st, viewer).filter(x -> x.userId == viewer || st.follows(viewer, x.userId)).collect(Collectors.toList());
    }

    /** Public recordings of owners from the country (0 = all) in the dance types (csv, "0" = all), most liked and viewed first. */
    static List<Recording> forYou(Store st, int viewer, int countryId, String danceTypeIds) {
        String types = "," + danceTypeIds.replace(" ", "") + ",";
        return RecordEndpoints.visible(st, viewer).filter(x -> x.isPublic && (countryId == 0 || st.user(x.userId).countryId == countryId)
                        && (types.equals(",,") || types.equals(",0,") || types.contains("," + x.danceTypeId + ",")))
                .sorted(Comparator.comparingLong((Recording x) -> -(x.totalViews + st.recordingLikes.stream().filter(l -> l.recordingId == x.id).count())))
                .collect(Collectors.toList());
    }

    static long followers(Store st, int id) {
        return st.follows.stream().filter(f -> f.followeeId == id).count();
    }

    private static List<Map<?, ?>> parse(String json) {
        Map<?, ?>[] a = json.isEmpty() ? null : StubServer.GSON.fromJson(json, Map[].class);
        return a == null ? List.of() : List.of(a);
    }

    private static String digits(Object o) {
        return o == null ? "" : o.toString().replaceAll("\\D", "");
    }
}
