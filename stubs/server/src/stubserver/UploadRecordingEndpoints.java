package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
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
        // editing a recording and its comment setting: the owner only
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
        // a recording posted once its files are in storage (ProcessedFile, DisplayImages), or a YouTube URL
        s.route("Api/SongBook/UploadRecordingNew", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            if (u == null) return Out.err("Please log in first");
            if (r.str("recordedFileName").isEmpty()) return Out.err("No recording was uploaded");
            Recording parent = Store.byId(st.recordings, r.intParam("parentRecordingId", 0));
            if (r.str("type").equalsIgnoreCase("D") && (parent == null || parent.deleted)) return Out.err("Recording not found");
            Recording rec = new Recording();
            rec.userId = u.id;
            rec.type = r.str("type");
            rec.singerType = r.str("singerType");
            rec.trackId = r.intParam("trackId", 0);
            rec.parentRecordingId = parent == null ? 0 : parent.id;
            rec.avType = r.str("aVType", "V");
            rec.colorEffect = r.str("colorEffect");
            rec.volumes = r.str("volumes");
            rec.languageId = r.str("LanguageId");
            rec.danceTypeId = r.intParam("danceTypeId", 0);
            rec.title = r.str("title").trim();
            rec.message = r.str("message").trim();
            rec.isPublic = !r.str("isPublic").equals("0");
            rec.saveToAlbum = r.str("saveToAlbum").equals("1");
            rec.duration = r.str("duration");
            rec.videoHeight = r.dblParam("videoHeight", 0);
            rec.videoWidth = r.dblParam("videoWidth", 0);
            rec.processedFileUrl = stored("ProcessedFile", r.str("recordedFileName"));
            rec.displayImageUrl = stored("DisplayImages", r.str("picturesFIleName"));
            rec.createdOn = System.currentTimeMillis();
            st.add(st.recordings, rec);
            tagAndNotify(s, rec);
            return Out.list("Json", List.of(Out.row("RecordingID", Out.s(rec.id), "Message", "Your recording has been posted")));
        });
    }

    /** A name the app uploaded as UploadedFiles/&lt;folder&gt;/&lt;name&gt;, kept as that path; URLs stay. */
    static String stored(String folder, String nameOrUrl) {
        if (nameOrUrl.isEmpty() || nameOrUrl.matches("(?i)https?://.*")) return nameOrUrl;
        return "UploadedFiles/" + folder + "/" + nameOrUrl.replaceFirst(".*/", "");
    }

    /** Links #hashtags; notifies @mentions and, when public, the duet's parent owner (R) and followers (P), once each. */
    static void tagAndNotify(StubServer s, Recording rec) {
        Store st = s.store();
        RecordEndpoints.linkTags(s, rec);
        User me = st.user(rec.userId);
        Set<Integer> told = new HashSet<>();
        for (String name : RecordEndpoints.words(rec.title + " " + rec.message, '@')) {
            User to = st.userByName(name);
            if (to != null && told.add(to.id))
                NotificationEndpoints.notify(s, to.id, me.id, "X", "@" + me.userName + " mentioned you in a video", rec.id);
        }
        if (!rec.isPublic) return;
        Recording parent = Store.byId(st.recordings, rec.parentRecordingId);
        if (parent != null && told.add(parent.userId))
            NotificationEndpoints.notify(s, parent.userId, me.id, "R", "@" + me.userName + " made a duet with your video", rec.id);
        for (Follow f : new ArrayList<>(st.follows))
            if (f.followeeId == me.id && told.add(f.followerId))
                NotificationEndpoints.notify(s, f.followerId, me.id, "P", "@" + me.userName + " posted a new video", rec.id);
    }
}
