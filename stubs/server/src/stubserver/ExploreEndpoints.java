package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** apis/ExploreApi. */
public class ExploreEndpoints {
    /** Explore section codes (GetRecordings accepts them as its type) and titles. */
    static final String[][] SECTIONS = {{"TRENDING", "Trending"}, {"WEEK", "Dance of the week"}, {"RECOMMENDED", "Recommended"}};

    public static void register(StubServer s) {
        s.route("Api/SongBook/GetRecordingDetails", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            Recording rec = Store.byId(s.store().recordings, r.intParam("recordingId", 0));
            if (rec == null || rec.deleted || s.store().user(rec.userId) == null) return Out.err("Recording not found");
            if (!rec.isPublic && rec.userId != viewer) return Out.err("This recording is private");
            return Out.list("Recordings", java.util.List.of(Rows.recording(s, rec, viewer)));
        });
        // no envelope; an unknown track must be a non-2xx reply for the app to show its error
        s.route("Api/SongBook/GetLyrics", (r, tokenUser) -> {
            Track t = Store.byId(s.store().tracks, r.intParam("trackId", 0));
            if (t == null) throw new IllegalArgumentException("Track not found");
            return Out.row("Track Details", List.of(Rows.track(s, t, r.intParam("userId", 0))));
        });
        s.route("Api/Banner/GetBanner", (r, tokenUser) -> {
            boolean main = r.str("isMainBanner").equals("1");
            List<Object> rows = new ArrayList<>();
            for (Banner b : s.store().banners)
                if (b.isMain == main)
                    rows.add(Out.row("BannerID", Out.s(b.id), "Title", b.title, "Detail", b.detail, "Image", s.mediaUrl(b.imageUrl),
                            "Link", b.link, "ButtonName", b.buttonName, "HashTag", b.hashtag));
            return Out.list("Json", rows);
        });
        s.route("Api/Search/GetExploreData", (r, tokenUser) -> {
            Store st = s.store();
            int viewer = r.intParam("userId", 0);
            List<Object> data = new ArrayList<>();
            for (String[] sec : SECTIONS) {
                List<Recording> l = section(s, sec[0], viewer);
                if (!l.isEmpty())
                    data.add(Out.row("Titles", sec[1], "Type", sec[0], "Json", rows(s, l.subList(0, Math.min(10, l.size())), viewer)));
            }
            Map<Hashtag, Long> tagged = new HashMap<>();
            for (RecordingHashtag rh : st.recordingHashtags) {
                Hashtag h = Store.byId(st.hashtags, rh.hashtagId);
                if (h != null && visible(s, Store.byId(st.recordings, rh.recordingId), viewer)) tagged.merge(h, 1L, Long::sum);
            }
            List<Object> tags = tagged.entrySet().stream().sorted(Map.Entry.<Hashtag, Long>comparingByValue().reversed()).limit(10)
                    .map(e -> Out.row("HashTag", e.getKey().hashtag, "Count", Out.s(e.getValue()), "HashTagID", Out.s(e.getKey().id)))
                    .collect(Collectors.toList());
            Map<Integer, Integer> scores = new HashMap<>();
            for (QuizResult q : st.quizResults) if (st.user(q.userId) != null) scores.merge(q.userId, q.totalScore, Integer::sum);
            List<Object> quizsters = new ArrayList<>();
            scores.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).limit(10).forEach(e -> {
                User u = st.user(e.getKey());
                quizsters.add(Out.row("Rank", Out.s(quizsters.size() + 1), "UserName", u.userName, "FirstName", u.firstName,
                        "ProfileImage", s.mediaUrl(u.profileImageUrl), "IsSubscibedUser", Out.flag(u.isSubscribedUser),
                        "TotalScore", Out.s(e.getValue()), "UserID", Out.s(u.id)));
            });
            return Out.ok("Success", "HashTagPosition", Out.s(Math.min(2, Math.max(1, data.size()))), "HashTags", tags,
                    "Quizsters", quizsters, "Data", data);
        });
    }

    /** The recordings of an explore section, best first; null when code is no section's. */
    static List<Recording> section(StubServer s, String code, int viewer) {
        Store st = s.store();
        List<Recording> l = st.recordings.stream().filter(x -> visible(s, x, viewer)).collect(Collectors.toList());
        Comparator<Recording> newest = Comparator.comparingLong((Recording x) -> x.createdOn).thenComparingInt(x -> x.id).reversed();
        if (code.equalsIgnoreCase("TRENDING")) {
            l.sort(Comparator.comparingInt((Recording x) -> x.totalViews).reversed().thenComparing(newest));
        } else if (code.equalsIgnoreCase("WEEK")) {
            long since = System.currentTimeMillis() - 7L * 86400000;
            l.removeIf(x -> x.createdOn < since);
            l.sort(Comparator.comparingLong((Recording x) -> st.recordingLikes.stream().filter(k -> k.recordingId == x.id).count())
                    .reversed().thenComparing(newest));
        } else if (code.equalsIgnoreCase("RECOMMENDED")) {
            User u = st.user(viewer);
            String pref = u == null ? "0" : u.prefDanceTypeIds;
            if (!pref.isEmpty() && !pref.equals("0")) l.removeIf(x -> !("," + pref + ",").contains("," + x.danceTypeId + ","));
            l.sort(newest);
        } else {
            return null;
        }
        return l;
    }

    static List<Object> rows(StubServer s, List<Recording> l, int viewer) {
        return l.stream().map(x -> (Object) Rows.recording(s, x, viewer)).collect(Collectors.toList());
    }

    /** Public, not deleted, its owner present, and no block between owner and viewer. */
    static boolean visible(StubServer s, Recording x, int viewer) {
        return x != null && x.isPublic && !x.deleted && s.store().user(x.userId) != null && !blocked(s.store(), viewer, x.userId);
    }

    static boolean blocked(Store st, int a, int b) {
        return st.blocks.stream().anyMatch(k -> k.blockerId == a && k.blockedId == b || k.blockerId == b && k.blockedId == a);
    }
}
