package stubserver;

import stubserver.Model.*;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/FollowersApi. */
public class FollowersEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // follow graph, reports and blocks
        s.route("Api/Follower/AddFollowing", (r, tokenUser) -> {
            int me = r.intParam("userId", 0), to = r.intParam("followedToUserId", 0);
            User u = st.user(me), v = st.user(to);
            if (u == null || v == null) return Out.err("User not found");
            if (me == to) return Out.err("You can't follow yourself");
            if (blocked(st, me, to)) return Out.err("You can't follow this user");
            if (!st.follows(me, to)) {
                Follow f = new Follow();
                f.followerId = me;
                f.followeeId = to;
                f.createdOn = System.currentTimeMillis();
                st.follows.add(f);
                NotificationEndpoints.notify(s, to, me, "F", "@" + u.userName + " started following you", 0);
            }
            return Out.ok("You are following @" + v.userName);
        });
        s.route("Api/Follower/RemoveFollowing", (r, tokenUser) -> {
            int me = r.intParam("userId", 0), to = r.intParam("followedToUserId", 0);
            st.follows.removeIf(f -> f.followerId == me && f.followeeId == to);
            return Out.ok("Unfollowed");
        });
        s.route("Api/Follower/GetFollowerList", (r, tokenUser) -> {
            int id = r.intParam("userId", 0);
            return users(s, st.follows.stream().filter(f -> f.followeeId == id).map(f -> st.user(f.followerId)).collect(Collectors.toList()), r.intParam("myUserId", 0));
        });
        s.route("Api/Follower/GetFollowingList", (r, tokenUser) -> {
            int id = r.intParam("userId", 0);
            return users(s, st.follows.stream().filter(f -> f.followerId == id).map(f -> st.user(f.followeeId)).collect(Collectors.toList()), r.intParam("myUserId", 0));
        });
        s.route("Api/SongBook/ReportUser", (r, tokenUser) -> {
            if (st.user(r.intParam("userId", 0)) == null || st.user(r.intParam("toUserId", 0)) == null) return Out.err("User not found");
            Report rep = new Report();
            rep.reporterId = r.intParam("userId", 0);
            rep.targetUserId = r.intParam("toUserId", 0);
            rep.reason = r.str("reason");
            rep.createdOn = System.currentTimeMillis();
            st.add(st.reports, rep);
            return Out.ok("Thank you, your report has been sent");
        });
        s.route("Api/Account/BlockUnblockUser", (r, tokenUser) -> {
            int me = r.intParam("userId", 0), to = r.intParam("toUserId", 0);
            if (st.user(me) == null || st.user(to) == null || me == to) return Out.err("User not found");
            st.blocks.removeIf(b -> b.blockerId == me && b.blockedId == to);
            if (!r.str("isBlocked").equals("1")) return Out.ok("User unblocked");
            Block b = new Block();
            b.blockerId = me;
            b.blockedId = to;
            st.blocks.add(b);
            st.follows.removeIf(f -> f.followerId == me && f.followeeId == to || f.followerId == to && f.followeeId == me);
            return Out.ok("User blocked");
        });
        // hashtags, mention suggestions and recording reports
        s.route("Api/Hash/GetHashTags", (r, tokenUser) -> {
            String q = r.str("searchText").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
            return found(st.hashtags.stream().filter(h -> h.hashtag.toLowerCase(Locale.ROOT).contains(q))
                    .sorted(Comparator.comparingLong((Hashtag h) -> -st.recordingHashtags.stream().filter(x -> x.hashtagId == h.id).count()).thenComparing(h -> h.hashtag))
                    .limit(20).map(h -> (Object) Out.row("HashTag", h.hashtag)).collect(Collectors.toList()));
        });
        // hashTagId carries the hashtag's text (or else its id)
        s.route("Api/Hash/GetHashTagDetails", (r, tokenUser) -> {
            String q = r.str("hashTagId").trim().replaceFirst("^#", "");
            Hashtag h = st.hashtags.stream().filter(x -> x.hashtag.equalsIgnoreCase(q) || s(x.id).equals(q)).findFirst().orElse(null);
            if (h == null) return Out.err("Hashtag not found");
            User by = st.user(h.createdBy);
            Recording top = RecordEndpoints.visible(st, tokenUser).filter(x -> RecordEndpoints.tags(st, x).contains(h.hashtag.toLowerCase(Locale.ROOT))).findFirst().orElse(null);
            return Out.list("Json", List.of(Out.row("HashTagID", h.id, "HashTag", h.hashtag, "CreatedByID", h.createdBy, "CreatedByName", by == null ? "" : by.userName,
                    "CreatedOn", Out.date(h.createdOn), "HashTagImage", s.mediaUrl(top == null ? h.imageUrl : top.displayImageUrl))));
        });
        s.route("Api/Follower/GetUserFollowersAndFollowings", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            String q = r.str("searchText").trim().toLowerCase(Locale.ROOT);
            return found(st.users.stream().filter(u -> !u.deleted && u.id != me && (st.follows(me, u.id) || st.follows(u.id, me))
                            && (Rows.name(u) + " " + u.userName).toLowerCase(Locale.ROOT).contains(q))
                    .map(u -> (Object) Out.row("UserID", s(u.id), "Name", Rows.name(u), "UserName", u.userName, "State", u.state,
                            "ProfileImage", s.mediaUrl(u.profileImageUrl), "IsSubscibedUser", u.isSubscribedUser ? 1 : 0)).collect(Collectors.toList()));
        });
        s.route("Api/SongBook/ReportRecording", (r, tokenUser) -> {
            User u = RecordEndpoints.user(st, r.intParam("userId", 0));
            Recording rec = RecordEndpoints.recording(st, r.intParam("recordingId", 0), u.id);
            if (r.str("reason").trim().isEmpty()) return Out.err("Please give a reason");
            Report rep = new Report();
            rep.reporterId = u.id;
            rep.targetUserId = rec.userId;
            rep.recordingId = rec.id;
            rep.reason = r.str("reason").trim();
            rep.createdOn = System.currentTimeMillis();
            st.add(st.reports, rep);
            return Out.ok("Thank you, we will review this video");
        });
        // account deletion (by unique id): the user disappears from every lookup and gets no pushes
        s.route("api/Account/DeleteUser", (r, tokenUser) -> {
            User u = LoginEndpoints.find(st, x -> x.uniqueId.equals(r.str("uniqueId")));
            if (u == null || r.str("uniqueId").isEmpty()) throw new Out.Fail("User not found");
            u.deleted = true;
            st.devices.removeIf(d -> d.userId == u.id);
            return Out.ok("Your account has been deleted");
        });
        // a vote on the track the user danced on; voting again replaces the vote
        s.route("Api/Follower/TrackLikeDislike", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            Track t = Store.byId(st.tracks, r.intParam("trackId", 0));
            if (u == null || t == null) return Out.err(u == null ? "Please log in first" : "Track not found");
            st.trackVotes.removeIf(v -> v.userId == u.id && v.trackId == t.id);
            TrackVote v = new TrackVote();
            v.userId = u.id;
            v.trackId = t.id;
            v.isLike = r.str("isLike").equals("1");
            st.trackVotes.add(v);
            return Out.ok("Thanks for rating");
        });
    }

    /** Whether either user blocked the other. */
    static boolean blocked(Store st, int a, int b) {
        return st.blocks.stream().anyMatch(x -> x.blockerId == a && x.blockedId == b || x.blockerId == b && x.blockedId == a);
    }

    /** Users as FollowerDataModel rows with IFollowHim for the viewer. */
    static Map<String, Object> users(StubServer s, List<User> users, int viewer) {
        List<Object> rows = users.stream().filter(u -> u != null).map(u -> Out.row("UserID", s(u.id), "Name", Rows.name(u),
                "UserName", u.userName, "FirstName", u.firstName, "LastName", u.lastName, "ProfileImage", s.mediaUrl(u.profileImageUrl),
                "IFollowHim", flag(s.store().follows(viewer, u.id)), "IsSubscibedUser", flag(u.isSubscribedUser))).collect(Collectors.toList());
        return found(rows);
    }

    /** Rows under "Json"; none is error 1 "No Record Found" with []. */
    static Map<String, Object> found(List<Object> rows) {
        Map<String, Object> m = rows.isEmpty() ? Out.err(Out.NO_RECORD) : Out.ok("Success");
        m.put("Json", rows);
        return m;
    }
}
