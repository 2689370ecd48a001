package stubserver;

import stubserver.Model.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/LoginApi. */
public class LoginEndpoints {
    public static void register(StubServer s) {
        // the app trusts the sign-in provider: find the account by firebase id, social id, e-mail or phone, else create it
        s.route("LoginSignUp", (r, tokenUser) -> {
            Store st = s.store();
            String type = r.str("type").toUpperCase(), email = r.str("email").trim(), phone = r.str("phone").trim();
            String fid = r.str("firebaseId"), sid = r.str("socialId");
            if ((email + phone + fid + sid).isEmpty()) throw new Out.Fail("Unable to Login/Sign Up, please use other option.");
            User u = find(st, x -> !fid.isEmpty() && fid.equals(x.firebaseId));
            if (u == null) u = find(st, x -> !sid.isEmpty() && sid.equals(x.socialId) && type.equals(x.loginType));
            if (u == null) u = find(st, x -> type.equals("P") ? !phone.isEmpty() && phone.equals(x.phone) : !email.isEmpty() && email.equalsIgnoreCase(x.email));
            if (u == null) {
                u = new User();
                u.uniqueId = UUID.randomUUID().toString();
                u.email = email;
                u.phone = phone;
                u.loginType = type;
                u.socialId = sid;
                u.userName = freeName(st, email.isEmpty() ? r.str("firstName") + phone : email.replaceAll("@.*", ""));
                u.inviteCode = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
                u.createdOn = System.currentTimeMillis();
                st.add(st.users, u);
                refer(st, u, r.str("referalCode"));
            }
            if (u.firebaseId.isEmpty()) u.firebaseId = fid;
            if (u.firstName.isEmpty()) u.firstName = r.str("firstName");
            if (u.lastName.isEmpty()) u.lastName = r.str("lastName");
            if (u.profileImageUrl.isEmpty()) u.profileImageUrl = r.str("profileImage");
            return Out.list("Json", List.of(user(s, u)));
        });
        // one device per user and a token on one user only; deviceId "0" (log out, account deleted) or none stops pushes
        s.route("Api/Notifications/AddDevice", (r, tokenUser) -> {
            int id = r.intParam("userId", 0);
            String device = r.str("deviceId");
            boolean off = device.equals("0") || device.isEmpty();
            if (!off) need(s, id);
            s.store().devices.removeIf(d -> d.userId == id || d.deviceId.equals(device));
            if (off) return Out.ok("Device removed");
            Device d = new Device();
            d.userId = id;
            d.userType = r.str("userType", "U");
            d.deviceId = device;
            d.deviceType = r.str("deviceType", "A");
            s.store().devices.add(d);
            return Out.ok("Device added");
        });
        s.route("api/Account/SetTVActivationCodeUser", (r, tokenUser) -> {
            Store st = s.store();
            User u = need(s, r.intParam("userId", 0));
            String code = r.str("code").trim().toUpperCase();
            if (!code.matches("[A-Z0-9]{6}")) throw new Out.Fail("Invalid code");
            if (st.tvActivations.stream().anyMatch(t -> t.code.equals(code))) throw new Out.Fail("This code has already been used");
            TvActivation t = new TvActivation();
            t.code = code;
            t.userId = u.id;
            t.createdOn = System.currentTimeMillis();
            st.tvActivations.add(t);
            return Out.ok("TV activated");
        });
    }

    /** The UserModel keys (also the UserDetailsdataModel ones). */
    static Map<String, Object> user(StubServer s, User u) {
        Country c = Store.byId(s.store().countries, u.countryId);
        return Out.row("UserID", s(u.id), "UniqueID", u.uniqueId, "UserName", u.userName, "FirstName", u.firstName,
                "LastName", u.lastName, "Email", u.email, "Phone", u.phone, "DOB", u.dob, "Gender", u.gender,
                "ProfileImage", s.mediaUrl(u.profileImageUrl), "City", u.city, "State", u.state,
                "CountryID", c == null ? "" : s(c.id), "CountryName", c == null ? "" : c.name,
                "IsSubscibedUser", flag(u.isSubscribedUser), "IsSubscibedGuru", flag(u.isSubscribedGuru), "UserType", "U",
                "GuruIntroVideo", s.mediaUrl(u.introVideoUrl), "MyInviteCode", u.inviteCode);
    }

    /** The user with that id, else the reply is "User not found". */
    static User need(StubServer s, int id) {
        User u = s.store().user(id);
        if (u == null) throw new Out.Fail("User not found");
        return u;
    }

    /** Links a new user to the owner of the invite code, once. */
    static void refer(Store st, User u, String code) {
        User by = code.isBlank() || u.referredBy != 0 ? null : find(st, x -> x != u && x.inviteCode.equalsIgnoreCase(code.trim()));
        if (by != null) u.referredBy = by.id;
    }

    static String freeName(Store st, String base) {
        String b = base.replaceAll("[^A-Za-z0-9]", "");
        if (b.isEmpty()) b = "user";
        String n = b;
        for (int i = 1; st.userByName(n) != null; i++) n = b + i;
        return n;
    }

    static User find(Store st, java.util.function.Predicate<User> p) {
        return st.users.stream().filter(u -> !u.deleted && p.test(u)).findFirst().orElse(null);
    }
}
