package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** apis/GurusApis. */
public class GurusEndpoints {
    public static void register(StubServer s) {
        // the app sends the viewer's own user id as guruId
        s.route("api/Guru/GetGuruDetailByUserName", (r, tokenUser) -> {
            User g = s.store().userByName(r.str("guruUserName"));
            return Out.one("Json", g == null ? null : Rows.guru(s, g, r.intParam("guruId", 0)), "Guru not found");
        });
        guruLists(s);
    }

    // ---- guru lists and dance styles of the learn tab (LearnApi's GetDanceType, GetGuruList, GetNearByGurus), favourites
    static final double NEAR_KM = 50;

    static void guruLists(StubServer s) {
        Store st = s.store();
        s.route("Api/Dance/GetDanceType", (r, tokenUser) -> {
            String q = r.str("search").trim().toLowerCase(Locale.ROOT);
            int country = r.intParam("countryId", 0);
            List<Object> rows = new ArrayList<>();
            for (DanceType d : st.danceTypes.stream().sorted(Comparator.comparing((DanceType d) -> d.name.toLowerCase(Locale.ROOT)))
                    .collect(Collectors.toList()))
                if (d.name.toLowerCase(Locale.ROOT).contains(q))
                    rows.add(Out.row("DanceTypeID", Out.s(d.id), "Name", d.name, "GuruCount", Out.s(gurus(st).stream()
                            .filter(g -> (country == 0 || g.countryId == country) && teaches(st, g, Out.s(d.id), r.str("difficultyLevelId")))
                            .count())));
            Map<String, Object> m = rows.isEmpty() ? Out.err(Out.NO_RECORD) : Out.ok("Success");
            m.put("Json", rows);
            return m;
        });
        s.route("Api/Lesson/GetGuruList", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0), country = r.intParam("countryId", 0);
            List<User> found = gurus(st).stream().filter(g -> (country == 0 || g.countryId == country)
                            && !ExploreEndpoints.blocked(st, viewer, g.id) && matches(g, r.str("searchText"))
                            && teaches(st, g, r.str("danceTypeId"), r.str("difficultyLevelId")))
                    .sorted(Comparator.comparingDouble((User g) -> -st.guruRatings.stream().filter(x -> x.guruId == g.id)
                            .mapToDouble(x -> x.rating).average().orElse(0)).thenComparing(g -> Rows.name(g).toLowerCase(Locale.ROOT)))
                    .collect(Collectors.toList());
            List<Object> rows = new ArrayList<>();
            for (User g : found) rows.add(guruRow(s, g, viewer, rows.size() + 1, ""));
            return Out.page("Json", rows, r);
        });
        // gurus who allow it, within NEAR_KM of the given point, nearest first
        s.route("Api/Guru/GetNearByGurus", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            double lat = r.dblParam("latitude", 0), lon = r.dblParam("longitude", 0);
            List<User> near = gurus(st).stream().filter(g -> g.allowNearAvailability && (g.guruLat != 0 || g.guruLon != 0)
                            && km(lat, lon, g) <= NEAR_KM && !ExploreEndpoints.blocked(st, viewer, g.id) && matches(g, r.str("searchtext")))
                    .sorted(Comparator.comparingDouble(g -> km(lat, lon, g))).collect(Collectors.toList());
            List<Object> rows = new ArrayList<>();
            for (User g : near) rows.add(guruRow(s, g, viewer, rows.size() + 1, String.format(Locale.US, "%.1f", km(lat, lon, g))));
            return Out.page("Json", rows, r);
        });
        s.route("api/Guru/AddUpdateUserFavouriteGuru", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0)), g = st.user(r.intParam("guruId", 0));
            if (u == null) return Out.err("Please log in first");
            if (g == null || !g.isSubscribedGuru) return Out.err("Guru not found");
            boolean add = r.str("isFavourite").equals("1");
            st.guruFavourites.removeIf(f -> f.userId == u.id && f.guruId == g.id);
            if (add) {
                GuruFavourite f = new GuruFavourite();
                f.userId = u.id;
                f.guruId = g.id;
                st.guruFavourites.add(f);
            }
            return Out.ok(add ? "Guru added to your favourites" : "Guru removed from your favourites");
        });
    }

    /** Active gurus: users with a guru membership. */
    static List<User> gurus(Store st) {
        return st.users.stream().filter(u -> !u.deleted && u.isSubscribedGuru).collect(Collectors.toList());
    }

    static boolean matches(User g, String text) {
        return SearchViewEndpoints.has(text.trim().toLowerCase(Locale.ROOT), g.userName, g.firstName, g.lastName, Rows.name(g));
    }

    /** Whether the guru has a lesson in that dance style and difficulty level ("" or "0" = any). */
    static boolean teaches(Store st, User g, String danceTypeId, String level) {
        boolean anyStyle = danceTypeId.isEmpty() || danceTypeId.equals("0"), anyLevel = level.isEmpty() || level.equals("0");
        return anyStyle && anyLevel || st.lessons.stream().anyMatch(l -> l.guruId == g.id && !l.deleted
                && (anyStyle || ("," + l.danceStyleIds.replace(" ", "") + ",").contains("," + danceTypeId + ","))
                && (anyLevel || Out.s(l.difficultyLevelId).equals(level)));
    }

    /** A TopGurusModel row. */
    static Map<String, Object> guruRow(StubServer s, User g, int viewer, int seq, String distance) {
        Map<String, Object> row = Rows.guru(s, g, viewer);
        row.put("Seq", Out.s(seq));
        row.put("distance", distance);
        row.put("isFavourite", row.get("isFavourtie"));
        return row;
    }

    /** Great-circle distance in km from the point to the guru. */
    static double km(double lat, double lon, User g) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(g.guruLat), dp = p2 - p1, dl = Math.toRadians(g.guruLon - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 12742 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
