package stubserver;

import stubserver.Model.*;

/** apis/ExploreApi. */
public class ExploreEndpoints {
    public static void register(StubServer s) {
        s.route("Api/SongBook/GetRecordingDetails", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            Recording rec = Store.byId(s.store().recordings, r.intParam("recordingId", 0));
            if (rec == null || rec.deleted || s.store().user(rec.userId) == null) return Out.err("Recording not found");
            if (!rec.isPublic && rec.userId != viewer) return Out.err("This recording is private");
            return Out.list("Recordings", java.util.List.of(Rows.recording(s, rec, viewer)));
        });
    }
}
