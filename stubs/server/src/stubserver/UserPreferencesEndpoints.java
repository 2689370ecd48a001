package stubserver;

import stubserver.Model.*;

import java.util.Arrays;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/GetUserPreferencesApi. */
public class UserPreferencesEndpoints {
    public static void register(StubServer s) {
        s.route("Api/Account/GetUserID", (r, tokenUser) -> {
            User u = s.store().userByName(r.str("userName"));
            return Out.one("Json", u == null ? null : Out.row("UserId", Out.s(u.id)), "User not found");
        });
        // a guest (or unknown user) gets the whole world and all styles
        s.route("Api/Account/GetUserPreferences", (r, tokenUser) -> {
            Store st = s.store();
            User u = st.user(r.intParam("userId", 0));
            int country = u == null ? 0 : u.prefCountryId;
            String styles = u == null ? "0" : u.prefDanceTypeIds;
            return Out.ok("Success", "Countries", st.countries.stream()
                            .map(c -> Out.row("CountryID", s(c.id), "CountryName", c.name, "isSelected", flag(c.id == country))).collect(Collectors.toList()),
                    "DanceStyles", st.danceTypes.stream().map(d -> Out.row("DanceTypeID", s(d.id), "Name", d.name,
                            "isSelected", flag(Arrays.asList(styles.split(",")).contains(s(d.id))))).collect(Collectors.toList()),
                    "DanscyTypeIds", java.util.List.of(Out.row("DanceTypeIDs", styles, "countryID", s(country))));
        });
        s.route("Api/Dance/GetDifficultyLevelList", (r, tokenUser) -> Out.list("Json", s.store().difficultyLevels.stream()
                .map(d -> Out.row("DifficultyLevelID", s(d.id), "Name", d.name)).collect(Collectors.toList())));
        // countryId "0" = the whole world; danceStyleIDs: csv of known styles, none or "0" = all
        s.route("Api/Account/SetUserPreferences", (r, tokenUser) -> {
            Store st = s.store();
            User u = LoginEndpoints.need(s, r.intParam("userId", 0));
            int country = r.intParam("countryId", -1);
            if (country != 0 && Store.byId(st.countries, country) == null) throw new Out.Fail("Please select a country");
            String styles = Arrays.stream(r.str("danceStyleIDs").split(",")).map(String::trim)
                    .filter(id -> st.danceTypes.stream().anyMatch(d -> s(d.id).equals(id))).distinct().collect(Collectors.joining(","));
            u.prefCountryId = country;
            u.prefDanceTypeIds = styles.isEmpty() ? "0" : styles;
            return Out.ok("Preferences saved");
        });
    }
}
