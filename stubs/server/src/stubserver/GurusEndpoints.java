package stubserver;

import stubserver.Model.*;

/** apis/GurusApis. */
public class GurusEndpoints {
    public static void register(StubServer s) {
        // the app sends the viewer's own user id as guruId
        s.route("api/Guru/GetGuruDetailByUserName", (r, tokenUser) -> {
            User g = s.store().userByName(r.str("guruUserName"));
            return Out.one("Json", g == null ? null : Rows.guru(s, g, r.intParam("guruId", 0)), "Guru not found");
        });
    }
}
