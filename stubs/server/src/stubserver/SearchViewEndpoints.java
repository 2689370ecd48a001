package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** apis/SearchViewApi. */
public class SearchViewEndpoints {
    public static void register(StubServer s) {
        // type "" previews every section (count rows each), "U"/"R"/"T" pages one section
        s.route("Api/Search/GetSearchResults", (r, tokenUser) -> {
            Store st = s.store();
            int viewer = r.intParam("userId", 0);
            String q = r.str("searchText").trim().toLowerCase(Locale.ROOT), type = r.str("type").toUpperCase(Locale.ROOT);
            String tag = q.replaceFirst("^#", "");
            List<Object> users = new ArrayList<>(), tracks = new ArrayList<>(), recs = new ArrayList<>();
            if (type.isEmpty() || type.equals("U"))
                for (User u : st.users)
                    if (!u.deleted && !ExploreEndpoints.blocked(st, viewer, u.id)
                            && has(q, u.userName, u.firstName, u.lastName, Rows.name(u)))
                        users.add(Rows.user(s, u, viewer));
            if (type.isEmpty() || type.equals("T"))
                for (Track t : st.tracks)
                    if (has(q, t.title, t.artist, t.genres)) {
                        Map<String, Object> row = Rows.track(s, t, viewer);
                        row.put("Seq", tracks.size() + 1);
                        tracks.add(row);
                    }
            if (type.isEmpty() || type.equals("R"))
                for (int i = st.recordings.size() - 1; i >= 0; i--) {
                    Recording x = st.recordings.get(i);
                    if (ExploreEndpoints.visible(s, x, viewer) && (has(q, x.title, x.message) || st.recordingHashtags.stream()
                            .anyMatch(h -> h.recordingId == x.id && Store.byId(st.hashtags, h.hashtagId) != null
                            && has(tag, Store.byId(st.hashtags, h.hashtagId).hashtag))))
                        recs.add(Rows.recording(s, x, viewer));
                }
            String[] keys = {"users", "Track", "Recordings"};
            List<?>[] lists = {users, tracks, recs};
            int k = type.length() == 1 ? "UTR".indexOf(type) : type.isEmpty() ? 3 : -1;
            if (k < 0) return Out.err("Unknown type");
            Map<String, Object> m = k < 3 ? Out.page(keys[k], lists[k], r) : users.isEmpty() && tracks.isEmpty() && recs.isEmpty()
                    ? Out.err(Out.NO_RECORD) : Out.ok("Success");
            for (int i = 0; i < 3 && k == 3; i++) m.put(keys[i], Out.page(keys[i], lists[i], r).get(keys[i]));
            for (String key : keys) m.putIfAbsent(key, List.of());
            return m;
        });
    }

    /** Whether any of the texts contains q (already lower case). */
    static boolean has(String q, String... texts) {
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }
}
