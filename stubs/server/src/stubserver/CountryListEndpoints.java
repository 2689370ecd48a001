package stubserver;

import stubserver.Model.*;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** apis/GetCountryListApi. */
public class CountryListEndpoints {
    public static void register(StubServer s) {
        s.route("CountryList", (r, tokenUser) -> Out.list("Json", s.store().countries.stream()
                .sorted(Comparator.comparing(c -> c.name))
                .map(c -> Out.row("CountryID", Out.s(c.id), "CountryName", c.name, "isSelected", "0")).collect(Collectors.toList())));
        s.route("GetUserDetail", (r, tokenUser) -> {
            User u = s.store().user(r.intParam("userId", 0));
            return Out.one("Json", u == null ? null : LoginEndpoints.user(s, u), "User not found");
        });
        s.route("UpdateUserImage", (r, tokenUser) -> {
            User u = LoginEndpoints.need(s, r.intParam("userId", 0));
            if (r.str("imageInBase64").isBlank()) throw new Out.Fail("Please choose an image");
            u.profileImageUrl = s.saveBase64("ProfileImages", "jpg", r.str("imageInBase64"));
            return Out.list("Json", List.of(Out.row("ProfileImage", s.mediaUrl(u.profileImageUrl), "GuruBannerImage", s.mediaUrl(u.guruBannerUrl))));
        });
        // "name" is the user name; a country completes the profile
        s.route("UpdateUserProfile", (r, tokenUser) -> {
            Store st = s.store();
            User u = LoginEndpoints.need(s, r.intParam("userId", 0));
            String name = r.str("name").trim();
            int country = r.intParam("countryId", 0);
            if (r.str("firstName").isBlank()) throw new Out.Fail("Please enter your first name");
            if (!name.isEmpty() && !name.matches("[A-Za-z0-9]+")) throw new Out.Fail("User name may only hold letters and digits");
            User other = name.isEmpty() ? null : st.userByName(name);
            if (other != null && other != u) throw new Out.Fail("This user name is already taken");
            if (Store.byId(st.countries, country) == null) throw new Out.Fail("Please select a country");
            if (!name.isEmpty()) u.userName = name;
            u.firstName = r.str("firstName").trim();
            u.lastName = r.str("lastName").trim();
            if (!r.str("email").isBlank()) u.email = r.str("email").trim();
            u.phone = r.str("phone").trim();
            u.city = r.str("city").trim();
            u.state = r.str("state").trim();
            u.dob = r.str("dob").trim();
            u.gender = r.str("gender").trim();
            u.countryId = country;
            LoginEndpoints.refer(st, u, r.str("referalCode"));
            return Out.ok("Profile updated successfully");
        });
    }
}
