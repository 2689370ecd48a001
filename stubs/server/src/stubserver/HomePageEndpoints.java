package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/HomePageAPI. */
public class HomePageEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // the home page's sections; the filters come from the viewer's preferences
        s.route("Api/SongBook/GetHomePageData", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            User me = st.user(viewer);
            List<Object> data = new ArrayList<>();
            data.add(Out.row("Type", "Banner", "Json", st.banners.stream().filter(b -> b.isMain).map(b -> Out.row("BannerID", s(b.id), "Title", b.title,
                    "Detail", b.detail, "Image", s.mediaUrl(b.imageUrl), "Link", b.link, "ButtonName", b.buttonName, "HashTag", b.hashtag)).collect(Collectors.toList())));
            data.add(section("Pages", "Discover", st.pages.stream().map(p -> Out.row("Link", p.link, "Image", s.mediaUrl(p.imageUrl)))));
            data.add(section("FollowingData", "Following", RecordEndpoints.rows(s, top(FollowingEndpoints.feed(st, viewer)), viewer).stream()));
            data.add(section("ForYouData", "For You", RecordEndpoints.rows(s, top(FollowingEndpoints.forYou(st, viewer, me == null ? 0 : me.prefCountryId,
                    me == null ? "0" : me.prefDanceTypeIds)), viewer).stream()));
            List<Recording> seen = RecordEndpoints.visible(st, viewer).filter(x -> x.isPublic).collect(Collectors.toList());
            data.add(section("PopularDanceType", "Popular Dance Styles", st.danceTypes.stream()
                    .map(d -> Out.row("Name", d.name, "VideoCount", s(seen.stream().filter(x -> x.danceTypeId == d.id).count())))
                    .filter(m -> !m.get("VideoCount").equals("0")).sorted(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("VideoCount"))))));
            data.add(section("Quotes", "Quotes", st.quotes.stream().map(q -> Out.row("QuoteMessage", q.message, "QuoteBy", q.by))));
            data.add(section("PopularHashTag", "Trending Hashtags", st.hashtags.stream()
                    .map(h -> Out.row("HashTag", h.hashtag, "Count", s(seen.stream().filter(x -> RecordEndpoints.tags(st, x).contains(h.hashtag.toLowerCase())).count()),
                            "HashTagID", s(h.id))).filter(m -> !m.get("Count").equals("0"))
                    .sorted(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("Count")))).limit(10)));
            List<User> others = st.users.stream().filter(u -> !u.deleted && u.id != viewer && !FollowersEndpoints.blocked(st, viewer, u.id)).collect(Collectors.toList());
            data.add(section("TopUsers", "Top Dancers", users(s, others, viewer, u -> st.follows.stream().filter(f -> f.followeeId == u.id).count())));
            data.add(section("TopGurus", "Top Gurus", users(s, others.stream().filter(u -> u.isSubscribedGuru).collect(Collectors.toList()), viewer,
                    u -> st.guruRatings.stream().filter(g -> g.guruId == u.id).mapToDouble(g -> g.rating).average().orElse(0))));
            return Out.ok("Success", "Data", data);
        });
    }

    private static Map<String, Object> section(String type, String title, java.util.stream.Stream<?> rows) {
        return Out.row("Type", type, "Titles", title, "Json", rows.collect(Collectors.toList()));
    }

    private static List<Recording> top(List<Recording> l) {
        return l.subList(0, Math.min(10, l.size()));
    }

    /** The ten best users by score, as UserNewModel rows with IFollowHim for the viewer. */
    private static java.util.stream.Stream<Object> users(StubServer s, List<User> users, int viewer, ToDoubleFunction<User> score) {
        return users.stream().sorted(Comparator.comparingDouble(score).reversed().thenComparingInt(u -> u.id)).limit(10)
                .map(u -> Out.row("UserID", s(u.id), "UserName", u.userName, "FirstName", u.firstName, "ProfileImage", s.mediaUrl(u.profileImageUrl),
                        "IsSubscibedUser", flag(u.isSubscribedUser), "IFollowHim", flag(s.store().follows(viewer, u.id))));
    }
}
