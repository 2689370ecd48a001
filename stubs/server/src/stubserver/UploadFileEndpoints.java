package stubserver;

import stubserver.Model.*;

/** apis/UploadFileApi. */
public class UploadFileEndpoints {
    public static void register(StubServer s) {
        // the files are already in storage: UploadedFiles/Tracks and UploadedFiles/AlbumArts
        s.route("Api/SongBook/UploadTrackNew", (r, tokenUser) -> {
            User u = s.store().user(r.intParam("userId", 0));
            if (u == null) return Out.err("Please log in first");
            if (r.str("recordedFileName").isEmpty() || r.str("title").trim().isEmpty()) return Out.err("Please choose a file and enter a title");
            Track t = new Track();
            t.userId = u.id;
            t.title = r.str("title").trim();
            t.genres = r.str("genres").trim();
            t.artist = Rows.name(u);
            t.avType = r.str("aVType").equalsIgnoreCase("V") ? "V" : "A";
            t.fileUrl = UploadRecordingEndpoints.stored("Tracks", r.str("recordedFileName"));
            t.albumArtUrl = UploadRecordingEndpoints.stored("AlbumArts", r.str("pictureFile"));
            t.createdOn = System.currentTimeMillis();
            s.store().add(s.store().tracks, t);
            return Out.list("Json", java.util.List.of(Out.row("TrackID", Out.s(t.id), "TrackUrl", s.mediaUrl(t.fileUrl))));
        });
    }
}
