package stubserver;

import stubserver.Model.*;

/** apis/GetTracksApi. */
public class TracksEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // bookmark a track (issue 7)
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
