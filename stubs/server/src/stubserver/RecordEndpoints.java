package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/GetRecordApi. */
public class RecordEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // user page, status, my videos (type C), favourite videos (type F), favourite tracks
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
        // coin ledger, newest first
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
            List<Recording> recs = type.equalsIgnoreCase("F") ? favourites(st, id, viewer) : !type.equalsIgnoreCase("C") ? tagged(st, r, viewer)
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
        // a track's recordings, comments and GIF gifts
        s.route("Api/SongBook/GetTrackRecordings", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0), track = r.intParam("trackId", 0);
            return Out.page("Json", rows(s, visible(st, viewer).filter(x -> x.trackId == track
                    && (!r.str("videoOnly").equals("1") || x.avType.equals("V"))).collect(Collectors.toList()), viewer), r);
        });
        s.route("Api/Comments/GetComments", (r, tokenUser) -> {
            Recording rec = recording(st, r.intParam("recordingId", 0), r.intParam("userId", 0));
            List<Object> rows = new ArrayList<>();
            st.comments.stream().filter(c -> c.recordingId == rec.id && st.user(c.userId) != null).sorted(Comparator.comparingInt((Comment c) -> c.id).reversed())
                    .forEach(c -> rows.add(Out.row("RecordingCommentID", s(c.id), "UserID", s(c.userId), "UserName", st.user(c.userId).userName,
                            "ProfileImage", s.mediaUrl(st.user(c.userId).profileImageUrl), "Comment", c.text, "CommentedOn", Out.ago(c.createdOn))));
            return FollowersEndpoints.found(rows);
        });
        s.route("Api/Comments/AddComment", (r, tokenUser) -> {
            User u = user(st, r.intParam("userId", 0));
            Recording rec = recording(st, r.intParam("recordingId", 0), u.id);
            String text = r.str("comment").trim();
            if (text.isEmpty()) return Out.err("Please write a comment");
            if (!rec.isCommentAllowed && rec.userId != u.id) return Out.err("Comments are turned off for this recording");
            comment(s, u, rec, text);
            tags(s, text, u.id);
            for (String name : words(text, '@')) {
                User m = st.userByName(name);
                if (m != null) NotificationEndpoints.notify(s, m.id, u.id, "C", "@" + u.userName + " mentioned you: " + text, rec.id);
            }
            return Out.ok("Comment added");
        });
        // the author or the recording's owner (the token's user)
        s.route("api/SongBook/DeleteComment", (r, tokenUser) -> {
            Comment c = Store.byId(st.comments, r.intParam("commentId", 0));
            Recording rec = c == null ? null : Store.byId(st.recordings, c.recordingId);
            if (c == null || rec == null) return Out.err("Comment not found");
            if (tokenUser != c.userId && tokenUser != rec.userId) return Out.err("You can delete only your comments or comments on your videos");
            st.comments.remove(c);
            return Out.ok("Comment deleted");
        });
        s.route("api/Gifs/GetGifs", (r, tokenUser) -> {
            int id = r.intParam("gifId", 0);
            return Out.page("Json", st.gifs.stream().filter(g -> id == 0 || g.id == id).sorted(Comparator.comparingInt(g -> g.seq))
                    .map(g -> gif(s, g)).collect(Collectors.toList()), r);
        });
        // a gift: costs the sender the GIF's coins and shows as a "GIF=<link>" comment
        s.route("api/Gifs/AddGifstoComments", (r, tokenUser) -> {
            User u = user(st, r.intParam("userId", 0));
            Recording rec = recording(st, r.intParam("recordingId", 0), u.id);
            Gif g = Store.byId(st.gifs, r.intParam("gifId", 0));
            if (g == null) return Out.err("GIF not found");
            if (!rec.isCommentAllowed && rec.userId != u.id) return Out.err("Comments are turned off for this recording");
            if (u.coinBalance < g.coinsRequired) return Out.err("You do not have enough coins to send this GIF");
            u.coinBalance -= g.coinsRequired;
            CoinTransaction t = new CoinTransaction();
            t.userId = u.id;
            t.numberOfCoins = g.coinsRequired;
            t.addedOrUsed = "U";
            t.method = "GIF";
            t.description = "GIF sent";
            t.createdOn = System.currentTimeMillis();
            st.add(st.coinTransactions, t);
            rec.totalGifts++;
            comment(s, u, rec, "GIF=" + s.mediaUrl(g.link));
            return Out.ok("GIF sent", "Json", List.of(gif(s, g)));
        });
    }

    /** Live recordings userId marked favourite that the viewer may see, most recently marked first. */
    static List<Recording> favourites(Store st, int userId, int viewer) {
        List<Recording> out = st.recordingFavourites.stream().filter(f -> f.userId == userId).map(f -> Store.byId(st.recordings, f.recordingId))
                .filter(x -> x != null && !x.deleted && st.user(x.userId) != null && (x.isPublic || x.userId == viewer)).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** Type H: tagged with searchText; "dt": of the dance type named searchText; any other type: tagged with the type. */
    static List<Recording> tagged(Store st, Req r, int viewer) {
        int track = r.intParam("trackId", 0), only = r.intParam("recordingId", 0);
        String type = r.str("type"), text = r.str("searchText").trim();
        DanceType dt = st.danceTypes.stream().filter(d -> d.name.equalsIgnoreCase(text)).findFirst().orElse(null);
        String tag = (type.equalsIgnoreCase("H") ? text : type).replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        return visible(st, viewer).filter(x -> type.equalsIgnoreCase("dt") ? dt != null && x.danceTypeId == dt.id : tags(st, x).contains(tag))
                .filter(x -> (track == 0 || x.trackId == track) && (only == 0 || x.id == only) && (!r.str("videoOnly").equals("1") || x.avType.equals("V")))
                .collect(Collectors.toList());
    }

    static Object gif(StubServer s, Gif g) {
        return Out.row("GifId", s(g.id), "Link", s.mediaUrl(g.link), "Seq", s(g.seq), "CreatedOn", Out.date(g.createdOn), "CoinsRequired", s(g.coinsRequired));
    }

    static void comment(StubServer s, User u, Recording rec, String text) {
        Comment c = new Comment();
        c.recordingId = rec.id;
        c.userId = u.id;
        c.text = text;
        c.createdOn = System.currentTimeMillis();
        s.store().add(s.store().comments, c);
        NotificationEndpoints.notify(s, rec.userId, u.id, "C", "@" + u.userName + " commented on your video: " + text, rec.id);
    }

    static User user(Store st, int id) {
        User u = st.user(id);
        if (u == null) throw new Out.Fail("User not found");
        return u;
    }

    /** The recording the viewer may see, else a failure. */
    static Recording recording(Store st, int id, int viewer) {
        Recording rec = Store.byId(st.recordings, id);
        if (!visible(st, rec, viewer)) throw new Out.Fail("Recording not found");
        return rec;
    }

    /** Not deleted, its owner present, public or the viewer's own, and no block between owner and viewer. */
    static boolean visible(Store st, Recording x, int viewer) {
        return x != null && !x.deleted && st.user(x.userId) != null && (x.isPublic || x.userId == viewer) && !FollowersEndpoints.blocked(st, viewer, x.userId);
    }

    /** Every recording the viewer may see, newest first. */
    static Stream<Recording> visible(Store st, int viewer) {
        return st.recordings.stream().filter(x -> visible(st, x, viewer))
                .sorted(Comparator.comparingLong((Recording x) -> x.createdOn).thenComparingInt(x -> x.id).reversed());
    }

    static List<Object> rows(StubServer s, List<Recording> l, int viewer) {
        return l.stream().map(x -> (Object) Rows.recording(s, x, viewer)).collect(Collectors.toList());
    }

    /** The lower-case tags of a recording: its links and the #words of its title and message. */
    static Set<String> tags(Store st, Recording x) {
        Set<String> out = words(x.title + " " + x.message, '#');
        for (RecordingHashtag rh : st.recordingHashtags) {
            Hashtag h = rh.recordingId == x.id ? Store.byId(st.hashtags, rh.hashtagId) : null;
            if (h != null) out.add(h.hashtag.toLowerCase(Locale.ROOT));
        }
        return out;
    }

    /** Finds or creates the hashtags of a text; returns them. */
    static List<Hashtag> tags(StubServer s, String text, int userId) {
        Store st = s.store();
        List<Hashtag> out = new ArrayList<>();
        for (String w : words(text, '#')) {
            Hashtag h = st.hashtags.stream().filter(x -> x.hashtag.equalsIgnoreCase(w)).findFirst().orElse(null);
            if (h == null) {
                h = new Hashtag();
                h.hashtag = w;
                h.createdBy = userId;
                h.createdOn = System.currentTimeMillis();
                st.add(st.hashtags, h);
            }
            out.add(h);
        }
        return out;
    }

    /** Links a recording to the hashtags of its title and message, replacing its old links. */
    public static void linkTags(StubServer s, Recording rec) {
        s.store().recordingHashtags.removeIf(rh -> rh.recordingId == rec.id);
        for (Hashtag h : tags(s, rec.title + " " + rec.message, rec.userId)) {
            RecordingHashtag rh = new RecordingHashtag();
            rh.recordingId = rec.id;
            rh.hashtagId = h.id;
            s.store().recordingHashtags.add(rh);
        }
    }

    /** The #tags (lower case) or @names of a text. */
    static Set<String> words(String text, char mark) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = Pattern.compile(Pattern.quote(String.valueOf(mark)) + "([\\w.]+)").matcher(text == null ? "" : text);
        while (m.find()) out.add(mark == '#' ? m.group(1).toLowerCase(Locale.ROOT) : m.group(1));
        return out;
    }
}
