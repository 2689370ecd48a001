/*
 * Registers two chat routes on the stub server's shared Store. The first lists a user's
 * conversations, latest activity first, keeping those whose other user's name or user name
 * contains the search text. The second finds or creates the pair's conversation and notifies the
 * recipient on every call.
 */
package stubserver;

import stubserver.Model.*;

import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Out.s;

/** apis/ConversationAPI: conversations between two users; the messages live on the chat web page. */
public class ConversationEndpoints {
    public static void register(StubServer s) {
        Store st = s.store();
        s.route("Api/Chat/GetConversationList", (r, tokenUser) -> {
            int me = r.intParam("userId", 0);
            String q = r.str("searchText").trim().toLowerCase(Locale.ROOT);
            return Out.list("Json", st.conversations.stream().filter(c -> c.userA == me || c.userB == me)
                    .sorted(Comparator.comparingLong(c -> -lastActivity(st, c))).map(c -> {
                        User o = st.user(c.userA == me ? c.userB : c.userA);
                        if (o == null || !(Rows.name(o) + " " + o.userName).toLowerCase(Locale.ROOT).contains(q)) return null;
                        return Out.row("ConversationID", s(c.id), "ConvertsationGuidID", c.guid, "UserID", s(o.id), "UniqueID", o.uniqueId,
                                "Name", Rows.name(o), "UserName", o.userName, "ProfileImage", s.mediaUrl(o.profileImageUrl));
                    }).filter(x -> x != null).collect(Collectors.toList()));
        });
        s.route("Api/Chat/AddConversationUser", (r, tokenUser) -> {
            int from = r.intParam("fromUserId", 0), to = r.intParam("toUserId", 0);
            if (st.user(from) == null || st.user(to) == null || from == to) return Out.err("User not found");
            if (FollowersEndpoints.blocked(st, from, to)) return Out.err("You cannot message this user");
            Conversation c = st.conversations.stream().filter(x -> x.userA == from && x.userB == to || x.userA == to && x.userB == from)
                    .findFirst().orElse(null);
            if (c == null) {
                c = new Conversation();
                c.guid = UUID.randomUUID().toString();
                c.userA = from;
                c.userB = to;
                c.createdOn = System.currentTimeMillis();
                st.add(st.conversations, c);
            }
            NotificationEndpoints.notify(s, to, from, "M", "@" + st.user(from).userName + " sent you a message", 0);
            return Out.list("Json", java.util.List.of(Out.row("ConvertsationGuidID", c.guid)));
        });
    }

    /** Time of the pair's last message, else of the conversation's start. */
    static long lastActivity(Store st, Conversation c) {
        return st.messages.stream().filter(m -> m.fromUserId == c.userA && m.toUserId == c.userB || m.fromUserId == c.userB && m.toUserId == c.userA)
                .mapToLong(m -> m.createdOn).max().orElse(c.createdOn);
    }
}
