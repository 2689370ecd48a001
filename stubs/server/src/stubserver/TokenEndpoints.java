package stubserver;

import stubserver.Model.*;

/** apis/GetTokenApi. */
public class TokenEndpoints {
    public static void register(StubServer s) {
        s.openRoute("Api/RequestToken/RequestToken", (r, tokenUser) -> {
            if (!r.str("appId").equals(s.setting("appId", "")) || !r.str("appKey").equals(s.setting("appKey", "")))
                return Out.err("Invalid app credentials");
            Store st = s.store();
            int userId = Math.max(r.intParam("userId", 0), 0);
            User u = st.user(userId);
            boolean unread = st.notifications.stream().anyMatch(n -> n.toUserId == userId && !n.isRead);
            return Out.list("Json", java.util.List.of(Out.row("RequestToken", st.issueToken(userId).token,
                    "su", u != null && u.isSubscribedUser ? 1 : 0, "sg", u != null && u.isSubscribedGuru ? 1 : 0,
                    "hasNewAnnouncement", s.setting("hasNewAnnouncement", "0"), "iOSVersion", s.setting("iosVersion", "0"),
                    "AndroidVersion", Integer.parseInt(s.setting("androidVersion", "0")),
                    "showAnnouncement", s.setting("showAnnouncement", "0"), "hasUnreadNotification ", unread ? 1 : 0)));
        });
    }
}
