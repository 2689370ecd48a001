package stubserver;

import stubserver.Model.*;

/** apis/FollowersApi. */
public class FollowersEndpoints {
    public static void register(StubServer s) {
        follow(s);
    }

    // ---- follow / unfollow (search screens); idempotent, never self, never across a block
    static void follow(StubServer s) {
        Store st = s.store();
        s.route("Api/Follower/AddFollowing", (r, tokenUser) -> {
            User u = st.user(r.intParam("userId", 0)), f = st.user(r.intParam("followedToUserId", 0));
            if (u == null || f == null) return Out.err("User not found");
            if (u.id == f.id) return Out.err("You can't follow yourself");
            if (ExploreEndpoints.blocked(st, u.id, f.id)) return Out.err("You can't follow this user");
            if (!st.follows(u.id, f.id)) {
                Follow x = new Follow();
                x.followerId = u.id;
                x.followeeId = f.id;
                x.createdOn = System.currentTimeMillis();
                st.follows.add(x);
                if (f.allowFollowingNotification) {
                    Notification n = new Notification();
                    n.toUserId = f.id;
                    n.fromUserId = u.id;
                    n.type = "F";
                    n.text = "@" + u.userName + " started following you";
                    n.createdOn = x.createdOn;
                    st.add(st.notifications, n);
                }
            }
            return Out.ok("You are now following " + Rows.name(f));
        });
        s.route("Api/Follower/RemoveFollowing", (r, tokenUser) -> {
            int u = r.intParam("userId", 0), f = r.intParam("followedToUserId", 0);
            st.follows.removeIf(x -> x.followerId == u && x.followeeId == f);
            return Out.ok("You have unfollowed this user");
        });
    }
}
