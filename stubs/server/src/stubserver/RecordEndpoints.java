package stubserver;

import stubserver.Model.*;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/GetRecordApi. */
public class RecordEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // user page, status, my videos (type C), favourite videos (type F), favourite tracks (issue 7)
        s.route("GetUserPageData", (r, tokenUser) -> {
            int viewer = r.intParam("myUserId", 0);
            User u = st.user(r.intParam("userId", 0));
            if (u == null) return Out.err("User not found");
            long followers = FollowingEndpoints.followers(st, u.id), following = st.follows.stream().filter(f -> f.followerId == u.id).count();
            List<Recording> recs = st.recordings.stream().filter(x -> x.userId == u.id && !x.deleted).collect(Collectors.toList());
            long likes = st.recordingLikes.stream().filter(l -> recs.stream().anyMatch(x -> x.id == l.recordingId)).count();
            long songs = st.trackFavourites.stream().filter(f -> f.userId == u.id).count();
            return Out.ok("Success", "UserProfile", List.of(Out.row("Name", Rows.name(u), "UserName", u.userName,
                    "ProfileImage", s.mediaUrl(u.profileImageUrl), "FollowersCount", s(followers), "FollowingCount", s(following),
                    "StrFollowersCount", Out.count(followers), "StrFollowingCount", Out.count(following),
                    "ChannelCount", s(recs.stream().filter(x -> x.isPublic || x.userId == viewer).count()), "SongsCount", s(songs),
                    "BookmarkSongsCount", s(songs), "FavouriteCount", s(favourites(st, u.id, viewer).size()),
                    "InviteCount", s(st.users.stream().filter(x -> x.referredBy == u.id).count()), "LikeCount", s(likes),
                    "Points", s(u.points), "IsBlocked", flag(st.blocks.stream().anyMatch(b -> b.blockerId == viewer && b.blockedId == u.id)),
                    "IsSubscibedUser", flag(u.isSubscribedUser), "IsSubscibedGuru", flag(u.isSubscribedGuru), "UserCoinBalence", s(u.coinBalance),
                    "UserState", u.state, "UserTotalGifts", s(recs.stream().mapToLong(x -> x.totalGifts).sum()),
                    "isAccountIDVerified", s(u.accountIdVerified), "Status", u.statusText, "IFollowHim", flag(st.follows(viewer, u.id)))),
                    "UserBadges", st.userBadges.stream().filter(b -> b.userId == u.id).map(b -> Store.byId(st.badges, b.badgeId))
                            .filter(b -> b != null).map(b -> Out.row("BadgeID", s(b.id), "BadgeName", b.name, "Column1", s.mediaUrl(b.imageUrl)))
                            .collect(Collectors.toList()));
        });
        // coin ledger (issue 9), newest first
        s.route("api/Transactions/GetCoinTransactions", (r, tokenUser) -> {
            List<Object> rows = new java.util.ArrayList<>();
            for (int i = st.coinTransactions.size() - 1; i >= 0; i--) {
                CoinTransaction t = st.coinTransactions.get(i);
                if (t.userId == r.intParam("userId", 0))
                    rows.add(Out.row("CoinTransactionID", s(t.id), "Description", t.description, "NumberOfCoins", s(t.numberOfCoins),
                            "AddedOrUsed", t.addedOrUsed, "CreatedOn", Out.dateTime(t.createdOn)));
            }
            return Out.page("Json", rows, r);
        });
        s.route("Api/Follower/UpdateUserStatus", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            if (u == null) return Out.err("User not found");
            u.statusText = r.str("status");
            return Out.ok("Status updated successfully");
        });
        s.route("Api/SongBook/GetRecordings", (r, tokenUser) -> {
            int id = r.intParam("userId", 0), viewer = r.intParam("myUserId", 0);
            String type = r.str("type");
            List<Recording> sec = ExploreEndpoints.section(s, type, viewer);
            if (sec != null) return Out.page("Json", ExploreEndpoints.rows(s, sec, viewer), r);
            List<Recording> recs = type.equalsIgnoreCase("F") ? favourites(st, id, viewer) : !type.equalsIgnoreCase("C") ? List.of()
                    : st.recordings.stream().filter(x -> x.userId == id && !x.deleted && (x.isPublic || x.userId == viewer))
                    .sorted(Comparator.comparingLong((Recording x) -> -x.createdOn).thenComparingInt(x -> -x.id)).collect(Collectors.toList());
            return Out.page("Json", recs.stream().map(x -> Rows.recording(s, x, viewer)).collect(Collectors.toList()), r);
        });
        s.route("Api/SongBook/GetSongs", (r, tokenUser) -> {
            int id = r.intParam("userId", 0);
            List<Track> tracks = st.trackFavourites.stream().filter(f -> f.userId == id).map(f -> Store.byId(st.tracks, f.trackId))
                    .filter(t -> t != null).collect(Collectors.toList());
            return Out.page("Tracks", tracks.stream().map(t -> {
                Map<String, Object> row = Rows.track(s, t, id);
                row.put("Seq", tracks.indexOf(t) + 1);
                return row;
            }).collect(Collectors.toList()), r);
        });
    }

    /** Live recordings userId marked favourite that the viewer may see, most recently marked first. */
    static List<Recording> favourites(Store st, int userId, int viewer) {
        List<Recording> out = st.recordingFavourites.stream().filter(f -> f.userId == userId).map(f -> Store.byId(st.recordings, f.recordingId))
                .filter(x -> x != null && !x.deleted && st.user(x.userId) != null && (x.isPublic || x.userId == viewer)).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }
}
