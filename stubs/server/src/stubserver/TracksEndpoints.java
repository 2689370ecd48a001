package stubserver;

import stubserver.Model.*;

/** apis/GetTracksApi. */
public class TracksEndpoints {
    public static void register(StubServer s) {
        favouriteTrack(s);
    }

    // ---- bookmark a track (search screens): isFavourite 1 adds, 0 removes; idempotent
    static void favouriteTrack(StubServer s) {
        Store st = s.store();
        s.route("Api/SongBook/AddUpdateFavouriteTrack", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            Track t = Store.byId(st.tracks, r.intParam("trackID", 0));
            if (u == null || t == null) return Out.err(u == null ? "Please log in first" : "Track not found");
            boolean add = r.str("isFavourite").equals("1");
            st.trackFavourites.removeIf(f -> f.userId == u.id && f.trackId == t.id);
            if (add) {
                TrackFavourite f = new TrackFavourite();
                f.userId = u.id;
                f.trackId = t.id;
                st.trackFavourites.add(f);
            }
            return Out.ok(add ? "Added to your favourite list" : "Removed from your favourite list");
        });
    }
}
