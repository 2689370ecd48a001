package stubserver;

import stubserver.Model.*;

import java.util.Calendar;
import java.util.List;

/** apis/SubscriptionApi. */
public class SubscriptionEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // the user's running subscription, read by the own profile
        s.route("Api/Transactions/GetUserSubscriptionDetails", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            long now = System.currentTimeMillis();
            Subscription sub = st.subscriptions.stream().filter(x -> x.userId == me && x.userType.equals("USER") && x.isPaymentSuccess
                    && x.startDate <= now && x.endDate > now).reduce((a, b) -> b).orElse(null);
            return Out.list("Json", List.of(sub == null ? Out.row("startDate", "", "endDate", "", "isSubscribedUser", "0")
                    : Out.row("startDate", Out.date(sub.startDate), "endDate", Out.date(sub.endDate), "isSubscribedUser", "1")));
        });
        registerUpdate(s);
    }

    /** A purchase reported by the app (Play billing itself is not checked): monthly or yearly, USER or GURU. */
    private static void registerUpdate(StubServer s) {
        Store st = s.store();
        s.route("Api/Transactions/UpdateSubscription", (r, tokenUser) -> {
            User u = st.users.stream().filter(x -> !x.deleted && !x.uniqueId.isEmpty() && x.uniqueId.equals(r.str("userUniqueID")))
                    .findFirst().orElseThrow(() -> new Out.Fail("User not found"));
            String sku = r.str("type").toLowerCase();
            if (!r.str("isPaymentSuccess").equals("1")) throw new Out.Fail("The payment did not succeed.");
            if (!sku.endsWith("monthly") && !sku.endsWith("yearly")) throw new Out.Fail("Unknown plan");
            boolean guru = r.str("userType").equalsIgnoreCase("GURU");
            Subscription sub = new Subscription();
            sub.userId = u.id;
            sub.sku = sku;
            sub.userType = guru ? "GURU" : "USER";
            sub.from = r.str("from");
            sub.responseData = r.str("responseData");
            sub.isPaymentSuccess = true;
            long now = System.currentTimeMillis();
            sub.startDate = st.subscriptions.stream().filter(x -> x.userId == u.id && x.userType.equals(sub.userType))
                    .mapToLong(x -> x.endDate).filter(end -> end > now).max().orElse(now);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(sub.startDate);
            end.add(sku.endsWith("monthly") ? Calendar.MONTH : Calendar.YEAR, 1);
            sub.endDate = end.getTimeInMillis();
            st.add(st.subscriptions, sub);
            if (guru) {
                u.isSubscribedGuru = true;
                u.guruSubscriptionUpto = Math.max(u.guruSubscriptionUpto, sub.endDate);
            } else {
                u.isSubscribedUser = true;
            }
            return Out.ok("Your subscription is active.", "Json", List.of(Out.row("Message", "Your subscription is active.", "RecordingID", "")));
        });
    }
}
