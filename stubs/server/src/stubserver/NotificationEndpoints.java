package stubserver;

import stubserver.Model.*;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/NotificationApi. */
public class NotificationEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // my notifications, newest first; the listed ones become read
        s.route("Api/Notifications/GetNotifications", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Notification> mine = st.notifications.stream().filter(n -> n.toUserId == me && st.user(n.fromUserId) != null)
                    .sorted(Comparator.comparingLong((Notification n) -> n.createdOn).reversed().thenComparing(n -> -n.id)).collect(Collectors.toList());
            mine.forEach(n -> n.isRead = true);
            return Out.page("Json", mine.stream().map(n -> {
                User from = st.user(n.fromUserId);
                Recording rec = Store.byId(st.recordings, n.recordingId);
                if (rec == null) rec = new Recording();
                User owner = st.user(rec.userId);
                return Out.row("Type", n.type, "FromUserID", s(from.id), "UserName", from.userName, "ProfileImage", s.mediaUrl(from.profileImageUrl),
                        "IFollowHim", flag(st.follows(me, from.id)), "IsSubscibedUser", flag(from.isSubscribedUser), "NotificationText", n.text,
                        "RecordingID", s(n.recordingId), "TrackID", s(n.trackId), "AVType", rec.avType, "Title", rec.title,
                        "UserName1", owner == null ? "" : owner.userName, "DisplayImage", s.mediaUrl(rec.displayImageUrl),
                        "CreatedOn", Out.ago(n.createdOn) + " ago");
            }).collect(Collectors.toList()), r);
        });
        // notification settings, "1" = on
        s.route("Api/Notifications/GetNotificationSetting", (r, tokenUser) -> {
            User u = LoginEndpoints.need(s, r.intParam("userId", 0));
            return Out.list("Json", List.of(Out.row("AllowMessagesNotification", flag(u.allowMessagesNotification),
                    "AllowFollowingNotificaion", flag(u.allowFollowingNotification), "AllowCommentNotification", flag(u.allowCommentNotification),
                    "AllowOtherNotification", flag(u.allowOtherNotification))));
        });
        s.route("Api/Notifications/UpdateNotificationSetting", (r, tokenUser) -> {
            User u = LoginEndpoints.need(s, r.intParam("userId", 0));
            u.allowMessagesNotification = r.str("allowMessagesNotification").equals("1");
            u.allowFollowingNotification = r.str("allowFollowingNotificaion").equals("1");
            u.allowCommentNotification = r.str("allowCommentNotification").equals("1");
            u.allowOtherNotification = r.str("allowOtherNotification").equals("1");
            return Out.ok("Notification settings updated");
        });
    }

    /**
     * Adds a notification (type F follow, C comment, M message, R/P recording, L lesson, X other) unless the
     * receiver turned that kind off or it is to oneself.
     */
    public static void notify(StubServer s, int toUserId, int fromUserId, String type, String text, int recordingId) {
        User to = s.store().user(toUserId);
        if (to == null || toUserId == fromUserId) return;
        boolean allowed = type.equals("F") ? to.allowFollowingNotification : type.equals("C") ? to.allowCommentNotification
                : type.equals("M") ? to.allowMessagesNotification : to.allowOtherNotification;
        if (!allowed) return;
        Notification n = new Notification();
        n.toUserId = toUserId;
        n.fromUserId = fromUserId;
        n.type = type;
        n.text = text;
        n.recordingId = recordingId;
        n.createdOn = System.currentTimeMillis();
        s.store().add(s.store().notifications, n);
    }
}
