package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/FollowingApi. */
public class FollowingEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // find friends: phone contacts, Facebook friends, recommendations (issue 7)
        s.route("Api/Invite/FindContactsUsers", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (Map<?, ?> c : parse(r.str("contactJson"))) {
                String phone = digits(c.get("phone")), email = c.get("email") == null ? "" : c.get("email").toString().trim();
                Object name = c.containsKey("name") ? c.get("name") : c.get("contactname");
                for (User u : st.users) {
                    boolean byPhone = phone.length() >= 6 && digits(u.phone).length() >= 6
                            && (phone.endsWith(digits(u.phone)) || digits(u.countryCode + u.phone).endsWith(phone));
                    boolean byEmail = !email.isEmpty() && email.equalsIgnoreCase(u.email);
                    if (!u.deleted && u.id != me && !seen.contains(u.id) && (byPhone || byEmail) && !FollowersEndpoints.blocked(st, me, u.id)) {
                        seen.add(u.id);
                        rows.add(Out.row("UserID", s(u.id), "UserName", u.userName, "ContactName", name, "ProfileImage", s.mediaUrl(u.profileImageUrl),
                                "IFollowHim", flag(st.follows(me, u.id)), "IsSubscibedUser", flag(u.isSubscribedUser)));
                    }
                }
            }
            return FollowersEndpoints.found(rows);
        });
        s.route("Api/Invite/FindFacebookFriendUsers", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            for (Map<?, ?> f : parse(r.str("facebookFriendsJson")))
                for (User u : st.users)
                    if (!u.deleted && u.id != me && u.loginType.equals("F") && !u.socialId.isEmpty() && u.socialId.equals(f.get("fbid"))
                            && !FollowersEndpoints.blocked(st, me, u.id))
                        rows.add(Out.row("UserID", s(u.id), "UserName", u.userName, "FriendName", f.get("friendname"),
                                "ProfileImage", s.mediaUrl(u.profileImageUrl), "IFollowHim", flag(st.follows(me, u.id)),
                                "IsSubscibedUser", flag(u.isSubscribedUser)));
            return FollowersEndpoints.found(rows);
        });
        s.route("Api/Invite/GetRecommendedFriend", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            List<Object> rows = new ArrayList<>();
            st.users.stream().filter(u -> !u.deleted && u.id != me && !st.follows(me, u.id) && !FollowersEndpoints.blocked(st, me, u.id))
                    .sorted(Comparator.comparingLong((User u) -> -followers(st, u.id)).thenComparingInt(u -> u.id)).limit(50).forEach(u ->
                            rows.add(Out.row("RowNumber", s(rows.size() + 1), "seq", s(rows.size() + 1), "UserID", s(u.id), "UserName", u.userName,
                                    "ProfileImage", s.mediaUrl(u.profileImageUrl), "IsSubscibedUser", flag(u.isSubscribedUser),
                                    "FollowersCount", s(followers(st, u.id)), "Status", u.statusText, "IFollowHim", "0",
                                    "type", u.isSubscribedGuru ? "Guru" : "Dancer")));
            return FollowersEndpoints.found(rows);
        });
    }

    static long followers(Store st, int id) {
        return st.follows.stream().filter(f -> f.followeeId == id).count();
    }

    private static List<Map<?, ?>> parse(String json) {
        Map<?, ?>[] a = json.isEmpty() ? null : StubServer.GSON.fromJson(json, Map[].class);
        return a == null ? List.of() : List.of(a);
    }

    private static String digits(Object o) {
        return o == null ? "" : o.toString().replaceAll("\\D", "");
    }
}
