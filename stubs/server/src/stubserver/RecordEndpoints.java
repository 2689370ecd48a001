package stubserver;

import stubserver.Model.*;

import java.util.List;

/** apis/GetRecordApi. */
public class RecordEndpoints {
    public static void register(StubServer s) {
        recordings(s);
    }

    // ---- GetRecordings: the explore section codes (ExploreEndpoints.SECTIONS), viewer = myUserId
    static void recordings(StubServer s) {
        s.route("Api/SongBook/GetRecordings", (r, tokenUser) -> {
            int viewer = r.intParam("myUserId", 0);
            List<Recording> l = ExploreEndpoints.section(s, r.str("type"), viewer);
            return l == null ? Out.err("Unknown type") : Out.page("Json", ExploreEndpoints.rows(s, l, viewer), r);
        });
    }
}
