package stubserver;

import stubserver.Model.*;

import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** apis/TransactionApi: coins by SKU, ads and the daily-reward streak. */
public class TransactionEndpoints {
    static final List<String> REWARD_METHODS = List.of("DRI", "DR2", "DRIII", "DR4", "DRV", "DR6", "DRVII");

    public static void register(StubServer s) {
        s.route("Api/Transactions/AddCoins", (r, tokenUser) -> {
            Store st = s.store();
            User u = st.user(r.intParam("userId", 0));
            if (u == null) return Out.err("User not found");
            String method = r.str("method");
            Matcher sku = Pattern.compile("(?i)(\\d+)coin").matcher(method);
            int coins;
            String text;
            if (method.equalsIgnoreCase("failed")) return Out.err("Transaction failed");
            if (sku.matches()) {
                coins = Integer.parseInt(sku.group(1));
                text = "Purchased " + coins + " coins";
            } else if (method.equalsIgnoreCase("AD")) {
                coins = 1;
                text = r.str("description", "Ad reward");
            } else if (REWARD_METHODS.contains(method.toUpperCase())) {
                int[] due = rewardDue(st, u.id);
                if (due[1] == 1) return Out.err("You have already claimed today's reward");
                if (REWARD_METHODS.indexOf(method.toUpperCase()) + 1 != due[0]) return Out.err("This reward is not due today");
                DailyRewardClaim c = new DailyRewardClaim();
                c.userId = u.id;
                c.day = due[0];
                c.date = LocalDate.now().toString();
                st.dailyRewardClaims.add(c);
                coins = rewardCoins(st, due[0]);
                text = r.str("description", "Daily reward");
            } else {
                return Out.err("Unknown method");
            }
            credit(st, u, coins, method, text);
            return Out.ok(coins + " coins added to your account", "CoinBalance", u.coinBalance);
        });
    }

    static void credit(Store st, User u, int coins, String method, String description) {
        u.coinBalance += coins;
        CoinTransaction t = new CoinTransaction();
        t.userId = u.id;
        t.numberOfCoins = coins;
        t.method = method;
        t.description = description;
        t.createdOn = System.currentTimeMillis();
        st.add(st.coinTransactions, t);
    }

    /** {streak day due today (1..7), 1 when it was claimed today}: the day after yesterday's, else day 1. */
    static int[] rewardDue(Store st, int userId) {
        DailyRewardClaim last = null;
        for (DailyRewardClaim c : st.dailyRewardClaims)
            if (c.userId == userId && (last == null || c.date.compareTo(last.date) >= 0)) last = c;
        LocalDate today = LocalDate.now();
        if (last != null && last.date.equals(today.toString())) return new int[]{last.day, 1};
        if (last != null && last.date.equals(today.minusDays(1).toString())) return new int[]{last.day % 7 + 1, 0};
        return new int[]{1, 0};
    }

    static int rewardCoins(Store st, int day) {
        for (DailyReward d : st.dailyRewards) if (d.day == day) return d.coins;
        return 0;
    }
}
