package stubserver;

import stubserver.Model.*;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Out.flag;
import static stubserver.Out.s;

/** apis/GurusApis. */
public class GurusEndpoints {
    public static void register(StubServer s) {
        // the app sends the viewer's own user id as guruId
        s.route("api/Guru/GetGuruDetailByUserName", (r, tokenUser) -> {
            User g = s.store().userByName(r.str("guruUserName"));
            return Out.one("Json", g == null ? null : Rows.guru(s, g, r.intParam("guruId", 0)), "Guru not found");
        });
        // daily rewards: today's streak day and the 7-day calendar
        s.route("Api/Account/GetUserDailyReward", (r, tokenUser) -> {
            Store st = s.store();
            User u = st.user(r.intParam("userId", 0));
            if (u == null) return Out.err("User not found");
            int[] due = TransactionEndpoints.rewardDue(st, u.id);
            List<Object> days = new ArrayList<>();
            for (DailyReward d : st.dailyRewards)
                days.add(Out.row("day", d.day, "coins", Out.s(d.coins), "donotshow", d.day < due[0] || d.day == due[0] && due[1] == 1 ? 1 : 0));
            return Out.ok("Success", "dailyRewardsTodayCoins", List.of(Out.row("day", due[0],
                    "coins", Out.s(TransactionEndpoints.rewardCoins(st, due[0])), "donotshow", due[1])), "noOfDailyRewards", days);
        });
        guruLists(s);
        registerGuru(s);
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

    // ---- the guru dashboard
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    /** The guru dashboard: profile, lessons, free membership, steps, earnings and payouts. */
    private static void registerGuru(StubServer s) {
        Store st = s.store();
        s.route("Api/Guru/GetGuruDetails", (r, tokenUser) -> {
            User g = st.user(r.intParam("guruId", 0));
            if (g == null) return Out.err("Guru not found");
            List<Object> currencies = st.currencies.stream().map(c -> Out.row("CurrencyID", s(c.id), "Currency", c.code)).collect(Collectors.toList());
            return Out.ok("Success", "GuruDetails", List.of(Rows.guru(s, g, r.intParam("userId", 0))), "Currencies", currencies);
        });
        s.route("UpdateGuruBanner", (r, tokenUser) -> {
            User g = user(st, r.intParam("guruId", 0));
            if (r.str("imageInBase64").isEmpty()) throw new Out.Fail("Please choose an image.");
            g.guruBannerUrl = s.saveBase64("GuruBanners", "jpg", r.str("imageInBase64"));
            return Out.ok("Your banner is updated.", "Json", List.of(Out.row("GuruBannerImage", s.mediaUrl(g.guruBannerUrl), "ProfileImage", s.mediaUrl(g.profileImageUrl))));
        });
        s.route("Api/Guru/UpdateGuruIntroVideoNew", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            g.introVideoUrl = uploaded(s, "IntroVideos", r.str("recordedFile"));
            return Out.ok("Your intro video is updated.", "Json", List.of(Out.row("IntroVideo", s.mediaUrl(g.introVideoUrl))));
        });
        s.route("Api/Guru/UpdateGuruDetail", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            if (Store.byId(st.currencies, r.intParam("currencyID", 0)) == null) throw new Out.Fail("Please select a currency.");
            if (Store.byId(st.cpms, r.intParam("defaultCPMID", 0)) == null) throw new Out.Fail("Please select a default price.");
            g.firstName = r.str("firstName", g.firstName);
            g.lastName = r.str("lastName");
            g.guruIntroText = r.str("guruIntroText");
            g.currencyId = r.intParam("currencyID", 0);
            g.defaultCpmId = r.intParam("defaultCPMID", 0);
            g.allowUserConnect = r.str("allowUserConnectToGuru").equals("1");
            g.allowNearAvailability = r.str("allowNearAvailbility").equals("1");
            g.contactNumber = r.str("contactNumber");
            g.guruLocation = r.str("guruLocation");
            g.guruLat = r.dblParam("guruLattitude", 0);
            g.guruLon = r.dblParam("guruLongitude", 0);
            return Out.ok("Your guru profile is updated.");
        });
        s.route("Api/Lesson/GetLessonCPMs", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0));
            Currency c = LearnEndpoints.currency(st, r.intParam("currencyID", u == null ? 0 : u.currencyId));
            return Out.list("Json", st.cpms.stream().map(p -> Out.row("CPMID", s(p.id), "NumberOfCoinsRequired", s(p.coinsRequired),
                    "LocalValue", money(p.usdValue * c.usdRate), "Currency", c.code, "USDvalue", money(p.usdValue))).collect(Collectors.toList()));
        });
        s.route("Api/Lesson/AddLessonNew", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            Lesson l = new Lesson();
            l.guruId = g.id;
            l.videoUrl = uploaded(s, "LessonVideos", r.str("recordedFileName"));
            lessonFields(s, r, l, r.intParam("videoDuration", 0));
            st.add(st.lessons, l);
            for (Follow f : st.follows)
                if (f.followeeId == g.id) {
                    Notification n = new Notification();
                    n.toUserId = f.followerId;
                    n.fromUserId = g.id;
                    n.type = "L";
                    n.text = Rows.name(g) + " added new Lesson: " + l.title;
                    n.createdOn = l.createdOn;
                    st.add(st.notifications, n);
                }
            return Out.ok("Your lesson is uploaded.");
        });
        s.route("Api/Lesson/UpdateLessonNew", (r, tokenUser) -> {
            Lesson l = Store.byId(st.lessons, r.intParam("lessonId", 0));
            if (l == null || l.deleted || l.guruId != r.intParam("userId", -1)) throw new Out.Fail("Lesson not found");
            lessonFields(s, r, l, r.intParam("duration", l.duration));
            return Out.ok("Your lesson is updated.");
        });
        s.route("Api/Guru/GetLessonsForFreeMembership", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            return Out.list("Json", st.lessons.stream().filter(l -> l.guruId == g.id && !l.deleted)
                    .map(l -> LearnEndpoints.lesson(s, l, g.id)).collect(Collectors.toList()));
        });
        s.route("Api/Guru/ChooseLessonForFreeMembership", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            Set<Lesson> chosen = new LinkedHashSet<>();
            for (String id : r.str("lessonIds").split(",")) {
                Lesson l = Store.byId(st.lessons, Integer.parseInt("0" + id.trim()));
                if (!id.trim().isEmpty() && (l == null || l.deleted || l.guruId != g.id)) throw new Out.Fail("Lesson not found");
                if (l != null) chosen.add(l);
            }
            if (chosen.size() < 2) throw new Out.Fail("Please choose at least two lessons.");
            for (Lesson l : chosen) l.freeForMembership = true;
            g.isSubscribedGuru = true;
            g.guruSubscriptionUpto = Math.max(g.guruSubscriptionUpto, System.currentTimeMillis() + YEAR);
            return Out.ok("Your free guru membership is active.");
        });
        s.route("Api/Guru/GetGuruStepStatus", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            boolean profile = !g.guruIntroText.isEmpty() && !g.guruLocation.isEmpty() && !g.introVideoUrl.isEmpty();
            boolean lesson = st.lessons.stream().anyMatch(l -> l.guruId == g.id && !l.deleted);
            return Out.one("Json", Out.row("Step1Completed", flag(profile), "Step1Text", "Complete your guru profile and intro video",
                    "Step2Completed", flag(lesson), "Step2Text", "Upload your first lesson",
                    "Step3Completed", flag(g.isSubscribedGuru), "Step3Text", "Get your guru membership",
                    "Step4Completed", flag(g.defaultPaymentMethodId != 0 && g.accountIdVerified == 1),
                    "Step4Text", "Set up payouts: payment method and verified ID"), "");
        });
        // earnings per lesson per day, newest first
        s.route("Api/Guru/GetGuruEarnings", (r, tokenUser) -> {
            User g = user(st, r.intParam("guruId", 0));
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            for (int i = st.lessonUnlocks.size() - 1; i >= 0; i--) {
                LessonUnlock u = st.lessonUnlocks.get(i);
                Lesson l = Store.byId(st.lessons, u.lessonId);
                if (l == null || l.guruId != g.id) continue;
                String date = iso(u.createdOn);
                Map<String, Object> row = days.computeIfAbsent(date.substring(0, 10) + "/" + l.id, k -> Out.row("Seq", s(days.size() + 1),
                        "Title", l.title, "Currency", LearnEndpoints.currency(st, g.currencyId).code, "Date", date, "LessonID", s(l.id),
                        "TotalCoin", 0, "TotalEarning", 0.0));
                row.put("TotalCoin", (int) row.get("TotalCoin") + u.coins);
                row.put("TotalEarning", (double) row.get("TotalEarning") + u.earning);
            }
            List<Map<String, Object>> rows = new ArrayList<>(days.values());
            for (Map<String, Object> row : rows) {
                row.put("TotalCoin", String.valueOf(row.get("TotalCoin")));
                row.put("TotalEarning", money((double) row.get("TotalEarning")));
            }
            return Out.page("Json", rows, r);
        });
        s.route("Api/Transactions/GetWithdrawScreenDetails", (r, tokenUser) -> {
            User g = byUniqueId(st, r.str("uniqueId"));
            Currency c = LearnEndpoints.currency(st, g.currencyId);
            PaymentMethod p = Store.byId(st.paymentMethods, g.defaultPaymentMethodId);
            Map<String, Object> account = Out.row("GuruBalance", money(g.guruBalance), "Currency", c.code, "CurrencyID", s(c.id),
                    "isAccountIDVerified", s(g.accountIdVerified), "AccountIDLink", s.mediaUrl(g.accountIdDocUrl),
                    "DefaultPaymentMethodID", p == null ? "" : s(p.id), "DefaultPaymentMethodName", p == null ? "" : p.name,
                    "DefaultPaymentMethodFieldValue", g.paymentFieldValue, "RequiredFieldName", p == null ? "" : p.requiredFieldName,
                    "GuruBalanceInUSD", money(g.guruBalance / c.usdRate));
            if (g.accountIdDocUrl.isEmpty()) account.remove("AccountIDLink");
            List<Object> methods = st.paymentMethods.stream().map(m -> Out.row("PaymentMethodID", s(m.id), "Name", m.name,
                    "RequiredFieldName", m.requiredFieldName)).collect(Collectors.toList());
            return Out.ok("Success", "Data", Out.row("PaymentMethods", methods, "UserAccount", List.of(account)));
        });
        s.route("Api/Guru/GetWithdrawList", (r, tokenUser) -> {
            int guruId = r.intParam("guruId", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.withdrawRequests.size() - 1; i >= 0; i--) {
                WithdrawRequest w = st.withdrawRequests.get(i);
                if (w.guruId == guruId) rows.add(Out.row("Seq", s(rows.size() + 1), "Amount", money(w.amount),
                        "RequestedOn", iso(w.requestedOn), "ProcessedOn", iso(w.processedOn),
                        "isProcessed", flag(w.isProcessed), "text", w.isProcessed ? "Processed" : "Pending"));
            }
            return Out.page("Json", rows, r);
        });
        s.route("Api/Account/UploadIDDocument", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            if (r.file("idfile") == null) throw new Out.Fail("Please choose a document.");
            g.accountIdDocUrl = r.file("idfile").path;
            g.accountIdVerified = 0;
            return Out.ok("Your document is uploaded. It will be verified soon.");
        });
        // withdrawals need a verified ID and enough balance
        s.route("Api/Transactions/AddWithdrawRequest", (r, tokenUser) -> {
            User g = byUniqueId(st, r.str("uniqueId"));
            double amount = r.dblParam("amount", 0);
            if (g.accountIdVerified != 1) throw new Out.Fail("Your account is not verified yet.");
            if (!(amount > 0)) throw new Out.Fail("Please enter a valid amount.");
            if (amount > g.guruBalance) throw new Out.Fail("The amount is more than your balance.");
            if (Store.byId(st.paymentMethods, r.intParam("paymentMethodId", 0)) == null) throw new Out.Fail("Please select a payment method.");
            WithdrawRequest w = new WithdrawRequest();
            w.guruId = g.id;
            w.amount = amount;
            w.paymentMethodId = r.intParam("paymentMethodId", 0);
            w.fieldValue = r.str("fieldValue");
            w.requestedOn = System.currentTimeMillis();
            st.add(st.withdrawRequests, w);
            g.guruBalance -= amount;
            return Out.ok("Your withdrawal request has been sent.");
        });
        s.route("Api/Transactions/UpdatePaymentMethod", (r, tokenUser) -> {
            User g = user(st, r.intParam("userId", 0));
            if (Store.byId(st.paymentMethods, r.intParam("PaymentMethodId", 0)) == null) throw new Out.Fail("Please select a payment method.");
            if (r.str("PaymentMethodRequireFieldValue").trim().isEmpty()) throw new Out.Fail("Please enter the required field.");
            g.defaultPaymentMethodId = r.intParam("PaymentMethodId", 0);
            g.paymentFieldValue = r.str("PaymentMethodRequireFieldValue").trim();
            return Out.ok("Your payment method is updated.");
        });
    }

    private static User user(Store st, int id) {
        User u = st.user(id);
        if (u == null) throw new Out.Fail("User not found");
        return u;
    }

    private static User byUniqueId(Store st, String uniqueId) {
        for (User u : st.users) if (!u.deleted && !uniqueId.isEmpty() && u.uniqueId.equals(uniqueId)) return u;
        throw new Out.Fail("User not found");
    }

    /** "2024-03-05T15:04:05" as the app parses it; "" for none. */
    private static String iso(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The path of a file the app uploaded to UploadedFiles/folder (URLs stay); fails when it never arrived. */
    private static String uploaded(StubServer s, String folder, String name) {
        if (name.matches("(?i)https?://.*")) return name;
        String rel = "UploadedFiles/" + folder + "/" + name;
        if (name.isEmpty() || name.contains("..") || !Files.isRegularFile(s.dataDir().resolve(rel))) throw new Out.Fail("The file was not uploaded.");
        return rel;
    }

    /** The fields AddLessonNew and UpdateLessonNew share; an unchanged thumbnail name keeps the stored one. */
    private static void lessonFields(StubServer s, Req r, Lesson l, int duration) {
        Store st = s.store();
        if (r.str("title").trim().isEmpty()) throw new Out.Fail("Please enter a title.");
        if (Store.byId(st.cpms, r.intParam("cpmId", 0)) == null) throw new Out.Fail("Please select a price.");
        if (Store.byId(st.difficultyLevels, r.intParam("difficultyLevelID", 0)) == null) throw new Out.Fail("Please select a difficulty level.");
        List<String> styles = new ArrayList<>();
        for (String id : r.str("danceStyleIDs").split(","))
            if (id.trim().matches("\\d+") && Store.byId(st.danceTypes, Integer.parseInt(id.trim())) != null) styles.add(id.trim());
        if (styles.isEmpty()) throw new Out.Fail("Please select a dance style.");
        String thumb = r.str("picturesFIleName");
        if (!l.thumbnailUrl.endsWith("/" + thumb)) l.thumbnailUrl = uploaded(s, "LessonVideoThumbnails", thumb);
        l.title = r.str("title").trim();
        l.description = r.str("description");
        l.duration = duration;
        l.danceStyleIds = String.join(",", styles);
        l.difficultyLevelId = r.intParam("difficultyLevelID", 0);
        l.cpmId = r.intParam("cpmId", 0);
        l.isPublic = !r.str("isPublic").equals("0");
        if (l.createdOn == 0) l.createdOn = System.currentTimeMillis();
    }
}
