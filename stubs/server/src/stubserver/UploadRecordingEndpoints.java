package stubserver;

import stubserver.Model.*;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** apis/UploadRecordingApi. */
public class UploadRecordingEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // dance types: searched by name; adding a name that exists returns the existing one
        s.route("Api/Dance/GetDanceTypeList", (r, tokenUser) -> {
            String q = r.str("search").trim().toLowerCase(Locale.ROOT);
            return Out.list("Json", st.danceTypes.stream().filter(t -> t.name.toLowerCase(Locale.ROOT).contains(q))
                    .map(t -> Out.row("DanceTypeID", Out.s(t.id), "Name", t.name)).collect(Collectors.toList()));
        });
        s.route("Api/Dance/AddDanceType", (r, tokenUser) -> {
            String name = r.str("danceTypeName").trim();
            if (name.isEmpty()) throw new Out.Fail("Please enter a dance type.");
            DanceType t = st.danceTypes.stream().filter(d -> d.name.equalsIgnoreCase(name)).findFirst().orElse(null);
            if (t == null) {
                t = new DanceType();
                t.name = name;
                t.createdBy = r.intParam("userId", 0);
                st.add(st.danceTypes, t);
            }
            return Out.ok("Dance type added.", "Json", List.of(Out.row("DanceTypeID", Out.s(t.id))));
        });
        // editing a recording and its comment setting: the owner only (issue 5)
        s.route("Api/SongBook/UpdateUploadRecording", (r, tokenUser) -> {
            Recording rec = FollowingEndpoints.own(st, r.intParam("recordingId", 0), tokenUser);
            if (r.str("title").trim().isEmpty()) return Out.err("Please enter a title");
            if (Store.byId(st.danceTypes, r.intParam("danceTypeId", 0)) == null) return Out.err("Please select a dance type");
            String pic = r.str("picturesFileName");
            if (!pic.isEmpty() && !rec.displayImageUrl.endsWith("/" + pic) && !rec.displayImageUrl.equals(pic))
                rec.displayImageUrl = pic.matches("(?i)https?://.*") ? pic : "UploadedFiles/DisplayImages/" + pic;
            rec.title = r.str("title").trim();
            rec.message = r.str("message");
            rec.isPublic = r.str("isPublic").equals("1");
            rec.saveToAlbum = r.str("saveToAlbum").equals("1");
            rec.danceTypeId = r.intParam("danceTypeId", 0);
            RecordEndpoints.linkTags(s, rec);
            return Out.ok("Your recording is updated");
        });
        s.route("api/SongBook/UpdateRecordingCommentIsAllowed", (r, tokenUser) -> {
            Recording rec = FollowingEndpoints.own(st, r.intParam("recordingId", 0), tokenUser);
            rec.isCommentAllowed = r.str("isRecordingCommentAllowed").equals("1");
            return Out.ok(rec.isCommentAllowed ? "Comments are on" : "Comments are off");
        });
    }
}
