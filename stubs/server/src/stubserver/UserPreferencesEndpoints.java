package stubserver;

import stubserver.Model.*;

/** apis/GetUserPreferencesApi. */
public class UserPreferencesEndpoints {
    public static void register(StubServer s) {
        s.route("Api/Account/GetUserID", (r, tokenUser) -> {
            User u = s.store().userByName(r.str("userName"));
            return Out.one("Json", u == null ? null : Out.row("UserId", Out.s(u.id)), "User not found");
        });
    }
}
