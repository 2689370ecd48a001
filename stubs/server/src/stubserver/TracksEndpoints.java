package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** apis/GetTracksApi. */
public class TracksEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // the studio's track list; startFrom is a 0-based offset: the only caller sends 0, then the rows it holds
        s.route("Api/SongBook/GetTracks", (r, tokenUser) -> {
            int user = r.intParam("userId", 0), from = Math.max(r.intParam("startFrom", 0), 0), count = r.intParam("count", 10);
            String av = r.str("aVType"), text = r.str("SearchText").trim().toLowerCase(Locale.ROOT), cat = r.str("categoryId");
            boolean fav = r.str("onlyFavourite").equals("1");
            List<Object> rows = new ArrayList<>();
            for (int i = st.tracks.size() - 1; i >= 0; i--) {
                Track t = st.tracks.get(i);
                if ((av.isEmpty() || t.avType.equalsIgnoreCase(av)) && t.title.toLowerCase(Locale.ROOT).contains(text)
                        && (cat.isEmpty() || cat.equals("0") || ("," + t.categoryIds + ",").contains("," + cat + ","))
                        && (!fav || st.trackFavourites.stream().anyMatch(f -> f.userId == user && f.trackId == t.id))) {
                    Map<String, Object> row = Rows.track(s, t, user);
                    row.put("Seq", rows.size() + 1);
                    rows.add(row);
                }
            }
            List<Object> page = from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + Math.max(count, 0)));
            if (!page.isEmpty()) return Out.list("Json", new ArrayList<>(page));
            Map<String, Object> none = Out.err(Out.NO_RECORD);
            none.put("Json", page);
            return none;
        });
        // bookmark a track
        s.route("Api/SongBook/AddUpdateFavouriteTrack", (r, tokenUser) -> {
            int me = r.intParam("userId", 0), id = r.intParam("trackID", 0);
            if (st.user(me) == null || Store.byId(st.tracks, id) == null) return Out.err("Track not found");
            if (!r.str("isFavourite").equals("1")) {
                st.trackFavourites.removeIf(f -> f.userId == me && f.trackId == id);
                return Out.ok("Removed from your favourite list");
            }
            if (st.trackFavourites.stream().anyMatch(f -> f.userId == me && f.trackId == id))
                return Out.err("You have already added it to your favourite list");
            TrackFavourite f = new TrackFavourite();
            f.userId = me;
            f.trackId = id;
            st.trackFavourites.add(f);
            return Out.ok("Added to your favourite list");
        });
    }
}
