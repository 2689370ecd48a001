/*
 * Covers the message list and the notifications tab of the main screen against the stub server.
 * conversation stores a conversation between two users with a guid and a creation time. The first
 * test expects only the signed-in user's conversations, newest first, and a chat URL built from
 * the guid and the user's uid. The second seeds notifications of several kinds through
 * NotificationEndpoints, opens them from the profile control, and checks what each row's controls
 * start, ending with the other side replying from its own notifications.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zensatix.R;
import com.zensatix.SocialTest;
import com.zensatix.studio.ExoplayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Model;
import stubserver.NotificationEndpoints;

@Config(qualifiers = "w400dp-h1600dp")
public class MessagesAndNotificationsTest extends SocialTest {
    /**
     * Adds straight to the store and returns what add returns, so callers get the stored record.
     */
    private Model.Conversation conversation(Model.User a, Model.User b, String guid, long createdOn) {
        Model.Conversation c = new Model.Conversation();
        c.userA = a.id;
        c.userB = b.id;
        c.guid = guid;
        c.createdOn = createdOn;
        return server.store().add(server.store().conversations, c);
    }

    @Test
    public void myConversationsListOtherPeopleAndOpenTheChatPage() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bob = addUser("bob", 1);
        conversation(bob, me, "g-bob", 1000);
        conversation(me, ravi, "g-ravi", 2000);
        // The newest conversation is between two other users and must not be listed, which leaves
        // 2 rows.
        conversation(ravi, bob, "g-other", 3000);
        signIn(me);
        MessageListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        View first = row(activity, R.id.recyclerView, "ravi");
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The row after ravi's is bob's, which puts the conversation created at 2000 ahead of the
        // one at 1000.
        assertTrue(texts(((android.view.ViewGroup) first.getParent()).getChildAt(1)).contains("bob"));
        first.performClick();
        Intent chat = nextStarted();
        // The chat URL carries the conversation guid and, as fromUser, the signed-in user's uid.
        assertEquals("https://www.app.example/user/ChatMessageList/g-ravi?fromUser=uid-asha", chat.getStringExtra("url"));

        // A user with no conversations gets the no-record view.
        signIn(addUser("lone", 1));
        MessageListActivity empty = start(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        waitUntil(() -> empty.findViewById(R.id.tvNoRecordFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationsTabListsMineAndActsOnEachKind() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bob = addUser("bob", 1);
        Model.Recording rec = new Model.Recording();
        rec.userId = me.id;
        rec.title = "My salsa";
        rec.processedFileUrl = "ProcessedFile/salsa.mp4";
        server.store().add(server.store().recordings, rec);
        // Each call adds a notification to me from the given user, with a kind letter, its text
        // and a recording id or 0. Rows are then found by that text.
        NotificationEndpoints.notify(server, me.id, ravi.id, "F", "@ravi started following you", 0);
        NotificationEndpoints.notify(server, me.id, bob.id, "C", "@bob commented: nice moves", rec.id);
        NotificationEndpoints.notify(server, me.id, bob.id, "M", "@bob sent you a message", 0);
        NotificationEndpoints.notify(server, me.id, ravi.id, "L", "ravi added a new Lesson: Salsa basics", 0);
        NotificationEndpoints.notify(server, me.id, me.id, "R", "ignored: to oneself", rec.id);
        // With following notifications off, bob's follow is not expected among the rows. Together
        // with the self-sent one, that leaves four of the six.
        me.allowFollowingNotification = false;
        NotificationEndpoints.notify(server, me.id, bob.id, "F", "@bob started following you", 0);
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llProfile).performClick();

        View follow = row(main, R.id.recyclerView, "@ravi started following you");
        // the next page starts after the 4 rows: none more, and the loading row goes
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        // Opening the tab must mark every stored notification read.
        assertTrue(server.store().notifications.stream().allMatch(n -> n.isRead));
        follow.findViewById(R.id.llFollowing).performClick();
        waitUntil(() -> server.store().follows(me.id, ravi.id) && texts(follow).contains("Following"));
        follow.findViewById(R.id.rrProfileSelect).performClick();
        assertEquals(String.valueOf(ravi.id), nextStarted().getStringExtra("forUserId"));

        View comment = row(main, R.id.recyclerView, "@bob commented: nice moves");
        comment.performClick();
        Intent comments = nextStarted();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // A comment notification opens the comment screen with clickFrom set to comments, and its
        // play control opens the player.
        assertEquals("comments", comments.getStringExtra("clickFrom"));
        comment.findViewById(R.id.rlPlayRecording).performClick();
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());

        row(main, R.id.recyclerView, "@bob sent you a message").findViewById(R.id.llReply).performClick();
        Intent reply = nextStarted();
        // No conversation is seeded directly in this test, so the reply URL must carry the guid of
        // the first one in the store.
        String guid = server.store().conversations.get(0).guid;
        assertEquals("https://www.app.example/user/ChatMessageList/" + guid + "?fromUser=uid-asha", reply.getStringExtra("url"));

        row(main, R.id.recyclerView, "ravi added a new Lesson: Salsa basics").findViewById(R.id.llFollowing).performClick();
        Intent lessons = nextStarted();
        assertEquals(GurusLessons.class.getName(), lessons.getComponent().getClassName());
        // The search text is the lesson name after the colon, for example Salsa basics from ravi
        // added a new Lesson: Salsa basics.
        assertEquals("Salsa basics", lessons.getStringExtra("searchText"));
        // the reply tells bob, who answers from his own notifications
        signIn(bob);
        MainActivity bobs = Robolectric.buildActivity(MainActivity.class).setup().get();
        bobs.findViewById(R.id.llProfile).performClick();
        row(bobs, R.id.recyclerView, "@asha sent you a message").findViewById(R.id.llReply).performClick();
        // The other side's reply must reach the same conversation, so only the fromUser part of
        // the URL differs.
        assertEquals(reply.getStringExtra("url").replace("uid-asha", "uid-bob"), nextStarted().getStringExtra("url"));
    }
}
