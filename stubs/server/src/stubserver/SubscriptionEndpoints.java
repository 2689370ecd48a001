package stubserver;

import stubserver.Model.*;

import java.util.List;

/** apis/SubscriptionApi. */
public class SubscriptionEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        // the user's running subscription, read by the own profile (issue 7)
        s.route("Api/Transactions/GetUserSubscriptionDetails", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            long now = System.currentTimeMillis();
            Subscription sub = st.subscriptions.stream().filter(x -> x.userId == me && x.userType.equals("USER") && x.isPaymentSuccess
                    && x.startDate <= now && x.endDate > now).reduce((a, b) -> b).orElse(null);
            return Out.list("Json", List.of(sub == null ? Out.row("startDate", "", "endDate", "", "isSubscribedUser", "0")
                    : Out.row("startDate", Out.date(sub.startDate), "endDate", Out.date(sub.endDate), "isSubscribedUser", "1")));
        });
    }
}
