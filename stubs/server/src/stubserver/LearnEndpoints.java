package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/LearnApi. */
public class LearnEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // lessons, their likes and per-viewer unlocks
        s.route("Api/Lesson/GetGuruLessons", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0), guruId = r.intParam("guruId", 0);
            String q = r.str("searchText").trim().toLowerCase(Locale.ROOT);
            if (st.user(guruId) == null) return Out.err("Guru not found");
            List<Map<String, Object>> rows = st.lessons.stream().filter(l -> !l.deleted && l.guruId == guruId
                            && (l.isPublic || viewer == guruId) && l.title.toLowerCase(Locale.ROOT).contains(q))
                    .sorted(Comparator.comparingLong((Lesson l) -> l.createdOn).thenComparingInt(l -> l.id).reversed())
                    .map(l -> lesson(s, l, viewer)).collect(Collectors.toList());
            return Out.page("Json", rows, r);
        });
        s.route("Api/Lesson/GetUserLessons", (r, tokenUser) -> {
            int viewer = r.intParam("userId", 0);
            String q = r.str("searchText").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.lessonUnlocks.size() - 1; i >= 0; i--) {
                LessonUnlock u = st.lessonUnlocks.get(i);
                Lesson l = Store.byId(st.lessons, u.lessonId);
                User g = l == null ? null : st.user(l.guruId);
                if (u.userId == viewer && g != null && !l.deleted && (l.title + " " + Rows.name(g) + " " + g.userName).toLowerCase(Locale.ROOT).contains(q))
                    rows.add(lesson(s, l, viewer));
            }
            return Out.page("Json", rows, r);
        });
        s.route("Api/Lesson/UnlockLesson", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            Lesson l = visibleLesson(s, r, u);
            if (unlocked(st, l, u.id)) return Out.ok("This lesson is already unlocked.");
            int coins = coins(st, l);
            if (u.coinBalance < coins) throw new Out.Fail("You do not have enough coins to unlock this lesson.");
            User g = st.user(l.guruId);
            double earning = cpm(st, l.cpmId).usdValue * currency(st, g.currencyId).usdRate;
            u.coinBalance -= coins;
            g.guruCoinBalance += coins;
            g.guruBalance += earning;
            CoinTransaction t = new CoinTransaction();
            t.userId = u.id;
            t.numberOfCoins = coins;
            t.addedOrUsed = "U";
            t.method = "UNLOCK";
            t.description = "Unlocked lesson: " + l.title;
            t.createdOn = System.currentTimeMillis();
            st.add(st.coinTransactions, t);
            LessonUnlock lu = new LessonUnlock();
            lu.userId = u.id;
            lu.lessonId = l.id;
            lu.coins = coins;
            lu.earning = earning;
            lu.createdOn = t.createdOn;
            st.lessonUnlocks.add(lu);
            return Out.ok("Lesson unlocked.");
        });
        s.route("Api/Lesson/AddUpdatedLessonLikes", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            Lesson l = visibleLesson(s, r, u);
            if (!unlocked(st, l, u.id)) throw new Out.Fail("Please unlock this lesson first.");
            st.lessonLikes.removeIf(k -> k.userId == u.id && k.lessonId == l.id);
            if (r.str("isLike").equals("1")) {
                LessonLike k = new LessonLike();
                k.userId = u.id;
                k.lessonId = l.id;
                st.lessonLikes.add(k);
            }
            return Out.ok("Success");
        });
        // only the owner (the token's user) may delete
        s.route("Api/Lesson/DeleteLesson", (r, tokenUser) -> {
            Lesson l = Store.byId(st.lessons, r.intParam("lessonId", 0));
            if (l == null || l.deleted || l.guruId != tokenUser) throw new Out.Fail("Lesson not found");
            l.deleted = true;
            return Out.ok("Lesson deleted.");
        });
    }

    /** The lesson of the lessonId parameter that user u may see; fails for a missing user or lesson. */
    static Lesson visibleLesson(StubServer s, Req r, User u) {
        Lesson l = Store.byId(s.store().lessons, r.intParam("lessonId", 0));
        if (u == null) throw new Out.Fail("Please sign in first.");
        if (l == null || l.deleted || s.store().user(l.guruId) == null || !l.isPublic && l.guruId != u.id)
            throw new Out.Fail("Lesson not found");
        return l;
    }

    static boolean unlocked(Store st, Lesson l, int viewer) {
        return l.guruId == viewer || l.freeForMembership || st.lessonUnlocks.stream().anyMatch(u -> u.lessonId == l.id && u.userId == viewer);
    }

    static int coins(Store st, Lesson l) {
        return l.freeForMembership ? 0 : cpm(st, l.cpmId).coinsRequired;
    }

    static Cpm cpm(Store st, int id) {
        Cpm c = Store.byId(st.cpms, id);
        return c == null ? new Cpm() : c;
    }

    /** The currency of that id, else the first one (USD). */
    static Currency currency(Store st, int id) {
        Currency c = Store.byId(st.currencies, id);
        return c != null ? c : st.currencies.isEmpty() ? new Currency() : st.currencies.get(0);
    }

    /** A lesson with the keys of GurusLessonModel, GetUserLessonModel and LessonForFreeMemberShip. */
    static Map<String, Object> lesson(StubServer s, Lesson l, int viewer) {
        Store st = s.store();
        User g = st.user(l.guruId);
        DifficultyLevel d = Store.byId(st.difficultyLevels, l.difficultyLevelId);
        List<String> styles = new ArrayList<>();
        for (String id : l.danceStyleIds.split(",")) {
            DanceType t = Store.byId(st.danceTypes, Integer.parseInt("0" + id.trim()));
            if (t != null) styles.add(t.name);
        }
        long likes = st.lessonLikes.stream().filter(k -> k.lessonId == l.id).count();
        return Out.row("LessonID", s(l.id), "GuruID", s(l.guruId), "Title", l.title, "Description", l.description,
                "VideoUrl", s.mediaUrl(l.videoUrl), "Thumbnail", s.mediaUrl(l.thumbnailUrl), "Duration", l.duration,
                "DanceStyleIDs", l.danceStyleIds, "DanceStyleNames", String.join(", ", styles),
                "DifficultyLevelId", s(l.difficultyLevelId), "DifficultyLevel", d == null ? "" : d.name, "CPMID", s(l.cpmId),
                "NumberOfCoinsRequired", s(coins(st, l)), "isPublic", flag(l.isPublic),
                "isLiked", flag(st.lessonLikes.stream().anyMatch(k -> k.lessonId == l.id && k.userId == viewer)),
                "TotalLiked", s(likes), "TotalVotes", s(likes), "TotalViewed", s(l.totalViewed),
                "TotalUnlocked", s(st.lessonUnlocks.stream().filter(u -> u.lessonId == l.id).count()),
                "isUnlocked", flag(unlocked(st, l, viewer)), "IsOffline", "0", "CreatedOn", Out.date(l.createdOn),
                "Name", Rows.name(g), "Username", g.userName, "FirstName", g.firstName, "LastName", g.lastName,
                "ProfileImage", s.mediaUrl(g.profileImageUrl));
    }
}
