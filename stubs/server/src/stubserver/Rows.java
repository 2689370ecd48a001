package stubserver;

import stubserver.Model.*;

import java.util.Locale;
import java.util.Map;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** JSON rows shared by several areas, with flags relative to a viewer (user id, 0 = guest). */
public final class Rows {
    private Rows() {
    }

    /** "First Last", else the user name. */
    public static String name(User u) {
        String n = (u.firstName + " " + u.lastName).trim();
        return n.isEmpty() ? u.userName : n;
    }

    /**
     * A recording with the keys of RecordModel, FollowingModels and RecordingsModel (all three read it);
     * IFollowUser1/2, IsCommentAllowed, VideoWidth/Height are numbers.
     */
    public static Map<String, Object> recording(StubServer s, Recording r, int viewer) {
        Store st = s.store();
        User u1 = st.user(r.userId), u2 = null;
        Recording parent = Store.byId(st.recordings, r.parentRecordingId);
        if (parent != null) u2 = st.user(parent.userId);
        if (u1 == null) u1 = new User();
        if (u2 == null) u2 = new User();
        Track t = Store.byId(st.tracks, r.trackId);
        if (t == null) t = new Track();
        long likes = st.recordingLikes.stream().filter(l -> l.recordingId == r.id).count();
        long comments = st.comments.stream().filter(c -> c.recordingId == r.id).count();
        String liked = flag(st.recordingLikes.stream().anyMatch(l -> l.recordingId == r.id && l.userId == viewer));
        return Out.row("RecordingID", s(r.id), "RecordingID1", s(r.id), "Title", r.title, "Message", r.message,
                "Type", r.type, "SingerType", r.singerType, "TrackID", s(r.trackId), "ParentRecordingID", s(r.parentRecordingId),
                "danceTypeId", s(r.danceTypeId), "UserID", s(u1.id), "User1ID", s(u1.id), "User1", name(u1),
                "UserName", u1.userName, "UserName1", u1.userName, "User1UserName", u1.userName,
                "UserProfileImage", s.mediaUrl(u1.profileImageUrl), "UserImage1", s.mediaUrl(u1.profileImageUrl), "ProfileImage", s.mediaUrl(u1.profileImageUrl),
                "UserState1", u1.state, "IsSubscibedUser", flag(u1.isSubscribedUser), "IsSubscibedUser1", flag(u1.isSubscribedUser),
                "User2ID", s(u2.id), "User2", u2.id == 0 ? "" : name(u2), "UserName2", u2.userName,
                "User2ProfileImage", s.mediaUrl(u2.profileImageUrl), "UserImage2", s.mediaUrl(u2.profileImageUrl), "UserState2", u2.state,
                "IsSubscibedUser2", flag(u2.isSubscribedUser),
                "IFollowUser1", st.follows(viewer, u1.id) ? 1 : 0, "IFollowUser2", st.follows(viewer, u2.id) ? 1 : 0,
                "ProcessedFile", s.mediaUrl(r.processedFileUrl), "DisplayImage", s.mediaUrl(r.displayImageUrl), "AVType", r.avType,
                "IsPublic", flag(r.isPublic), "SaveToAlbum", flag(r.saveToAlbum), "ILike", liked, "isLiked", liked,
                "LikeCount", s(likes), "TotalLikes", s(likes), "LikeCountString", Out.count(likes),
                "TotalComments", s(comments), "TotalViews", s(r.totalViews), "TotalViewsString", Out.count(r.totalViews),
                "TotalGifts", s(r.totalGifts), "IsCommentAllowed", r.isCommentAllowed ? 1 : 0,
                "RecordedOn", Out.date(r.createdOn), "RecordedOnShort", Out.date(r.createdOn),
                "RecordedOnLong", Out.dateTime(r.createdOn), "PostedOn", Out.ago(r.createdOn), "DateLong", s(r.createdOn),
                "VideoWidth", r.videoWidth, "VideoHeight", r.videoHeight, "Duration", r.duration,
                "Artist", t.artist, "FilePath", s.mediaUrl(t.fileUrl), "Genres", t.genres, "AlbumArt", s.mediaUrl(t.albumArtUrl));
    }

    /** A guru (a user) with the keys of GetGuruDetailsModel, a superset of GetGuruDetailByUserNameModel. */
    public static Map<String, Object> guru(StubServer s, User g, int viewer) {
        Store st = s.store();
        double rating = st.guruRatings.stream().filter(r -> r.guruId == g.id).mapToDouble(r -> r.rating).average().orElse(0);
        long raters = st.guruRatings.stream().filter(r -> r.guruId == g.id).count();
        double mine = st.guruRatings.stream().filter(r -> r.guruId == g.id && r.userId == viewer).mapToDouble(r -> r.rating).findFirst().orElse(0);
        Currency c = Store.byId(st.currencies, g.currencyId);
        Cpm cpm = Store.byId(st.cpms, g.defaultCpmId);
        return Out.row("GuruID", s(g.id), "UserName", g.userName, "FirstName", g.firstName, "LastName", g.lastName,
                "ProfileImage", s.mediaUrl(g.profileImageUrl), "GuruIntroText", g.guruIntroText, "GuruLocation", g.guruLocation,
                "GuruLattitude", String.valueOf(g.guruLat), "GuruLongitude", String.valueOf(g.guruLon),
                "GuruRating", Math.round(rating * 10) / 10.0, "myRating", mine, "RatedByNumberofUsers", s(raters),
                "GuruBannerImage", s.mediaUrl(g.guruBannerUrl), "IntroVideo", s.mediaUrl(g.introVideoUrl),
                "GuruBalance", String.format(Locale.US, "%.2f", g.guruBalance), "GuruCoinBalence", s(g.guruCoinBalance),
                "Currency", c == null ? "" : c.code, "DefaultCoins", cpm == null ? "" : s(cpm.coinsRequired),
                "DefaultCPMID", g.defaultCpmId == 0 ? "" : s(g.defaultCpmId), "ContactNumber", g.contactNumber,
                "AllowNearAvailbility", flag(g.allowNearAvailability), "AllowUserConnectToGuru", flag(g.allowUserConnect),
                "IsSubscibedGuru", flag(g.isSubscribedGuru), "GuruSubscriptionUpto", Out.date(g.guruSubscriptionUpto),
                "isFavourtie", flag(st.guruFavourites.stream().anyMatch(f -> f.guruId == g.id && f.userId == viewer)),
                "status", g.isSubscribedGuru ? "Active" : "Inactive", "isAccountIDVerified", s(g.accountIdVerified));
    }

    /** A track with the keys of TracksDataModel and TrackDetailsModel; Seq is set by lists. */
    public static Map<String, Object> track(StubServer s, Track t, int viewer) {
        Store st = s.store();
        User u = st.user(t.userId);
        if (u == null) u = new User();
        long votes = st.trackVotes.stream().filter(v -> v.trackId == t.id).count();
        long likes = st.trackVotes.stream().filter(v -> v.trackId == t.id && v.isLike).count();
        return Out.row("TrackID", t.id, "Seq", 0, "Title", t.title, "Artist", t.artist, "Genres", t.genres, "Mood", t.mood,
                "CategoryIDs", t.categoryIds, "AVType", t.avType, "FilePath", s.mediaUrl(t.fileUrl),
                "OrignalTrackPath", s.mediaUrl(t.originalTrackUrl), "AlbumArt", s.mediaUrl(t.albumArtUrl), "Duration", t.duration,
                "DurationInMilis", t.duration, "LikeCount", s(likes), "TotalVote", s(votes),
                "PercentLiked", s(votes == 0 ? 0 : likes * 100 / votes), "UserID", s(u.id), "UserName", u.userName,
                "ProfileImage", s.mediaUrl(u.profileImageUrl), "UserState", u.state, "IsSubscibedUser", flag(u.isSubscribedUser),
                "IFollowHim", flag(st.follows(viewer, u.id)), "CreatedOn", Out.date(t.createdOn));
    }

    /** A user with the keys of FollowerDataModel; IFollowHim relative to the viewer. */
    public static Map<String, Object> user(StubServer s, User u, int viewer) {
        return Out.row("UserID", s(u.id), "Name", name(u), "UserName", u.userName, "FirstName", u.firstName, "LastName", u.lastName,
                "ProfileImage", s.mediaUrl(u.profileImageUrl), "IFollowHim", flag(s.store().follows(viewer, u.id)),
                "IsSubscibedUser", flag(u.isSubscribedUser));
    }
}
