/*
 * Exercises the quiz overview and the question screen against a store seeded in quiz(). The seed
 * holds one quiz group, a finished contest already played for 12 points, a running contest with
 * five questions and one starting in a day. detail builds the overview and waits for its first
 * page, and ready joins the running contest from its row and returns the intent started. The tests
 * read the activities' fields directly and check points, links, the guest login sheet, and a full
 * scored run whose result feeds back into the overview.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.fragments.LoginBottomSheetFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Model;

public class QuizTest extends ScreenTest {
    Model.User user;
    Model.QuizContest running;

    /**
     * Times are epoch millis and each contest lasts two hours. A startHoursFromNow of -1 gives a
     * window from an hour ago to an hour ahead, so that contest is running now.
     */
    private Model.QuizContest contest(Model.QuizGroup g, String name, long startHoursFromNow) {
        Model.QuizContest c = new Model.QuizContest();
        c.groupId = g.id;
        c.name = name;
        c.start = System.currentTimeMillis() + startHoursFromNow * 3600000;
        c.end = c.start + 2 * 3600000;
        return server.store().add(server.store().quizContests, c);
    }

    @Before
    public void quiz() {
        user = addUser("asha", 1);
        signIn(user);
        Model.QuizGroup g = new Model.QuizGroup();
        g.dates = "This week";
        g.rankLink = "https://quiz.example/rank";
        g.historyLink = "https://quiz.example/history";
        g.termsLink = "https://quiz.example/terms";
        g.termsShort = "Five questions";
        g.answerTime = 10;
        server.store().add(server.store().quizGroups, g);
        Model.QuizResult played = new Model.QuizResult();
        played.userId = user.id;
        played.contestId = contest(g, "Warm-up", -5).id;
        played.totalScore = 12;
        played.answers = "1";
        server.store().quizResults.add(played);
        // The warm-up ended three hours ago and the finals start in 24 hours, so this is the only
        // running contest.
        running = contest(g, "Salsa round", -1);
        contest(g, "Finals", 24);
        for (int i = 0; i < 5; i++) {
            Model.QuizQuestion q = new Model.QuizQuestion();
            q.contestId = running.id;
            q.text = "Question " + (i + 1);
            q.option1 = "a";
            q.option2 = "b";
            q.option3 = "c";
            q.option4 = "d";
            // Right options cycle 1, 2, 3, 4, 1. At 10 points a right answer and 5 in
            // onWrongLessPoint, the run later scores 20: three right answers make 30, less 5 each
            // for the wrong and the timed-out one.
            q.correctOption = i % 4 + 1;
            q.points = 10;
            q.onWrongLessPoint = 5;
            server.store().add(server.store().quizQuestions, q);
        }
    }

    private QuizDetailActivity detail() {
        QuizDetailActivity a = Robolectric.buildActivity(QuizDetailActivity.class).setup().get();
        // The first page showing marks the group and contests as loaded.
        waitUntil(() -> a.firstPageLayout.getVisibility() == View.VISIBLE);
        return a;
    }

    private Intent ready(QuizDetailActivity a) {
        a.participateButton.performClick();
        // Child 1 is the running contest, since the rows follow contest order: warm-up, running,
        // finals.
        a.contestLayout.getChildAt(1).findViewById(R.id.btnReady).performClick();
        return nextStarted();
    }

    @Test
    public void quizShowsMyPointsAndContestsSharesMyRankAndStartsTheRunningContest() {
        QuizDetailActivity a = detail();
        assertEquals("12", a.pointsText.getText().toString());
        assertEquals("This week", a.contestDateText.getText().toString());
        // There are three rows: the played warm-up shows its 12 points, and the future finals row
        // shows the exclamation mark.
        assertEquals(3, a.contestLayout.getChildCount());
        assertEquals("12", ((TextView) a.contestLayout.getChildAt(0).findViewById(R.id.tvPoint)).getText().toString());
        assertEquals(View.VISIBLE, a.contestLayout.getChildAt(2).findViewById(R.id.tvExclamation).getVisibility());

        a.showToFriendsCheckBox.performClick();
        waitUntil(() -> {
            synchronized (server.store()) {
                return server.store().quizGroupVisibility.stream().anyMatch(v -> v.userId == user.id && v.show);
            }
        });
        View[] links = {a.rankLayout, a.historyLayout, a.termLinkText};
        String[] urls = {"https://quiz.example/rank", "https://quiz.example/history", "https://quiz.example/terms"};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertEquals(urls[i], nextStarted().getStringExtra("url"));
        }

        Intent start = ready(a);
        assertEquals(QuestionnaireActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(String.valueOf(running.id), start.getStringExtra("QuizContestID"));
        assertEquals(10, start.getIntExtra("answerTime", 0));
        // Starting the contest also finishes the overview.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGuestGetsTheLoginSheetToParticipate() {
        signInGuest(0);
        QuizDetailActivity a = detail();
        a.participateButton.performClick();
        // Idling runs the pending fragment transaction that adds the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginBottomSheetFragment));
        assertEquals(View.GONE, a.secondPageLayout.getVisibility());
    }

    @Test
    public void fiveTimedAnswersAreScoredOnceWithOneFiftyFiftyAndNoWayBack() {
        // The intent from ready gives the question screen the running contest's id and the
        // 10-second answer time.
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, ready(detail())).setup().get();
        waitUntil(() -> q.questionText.getText().toString().equals("Question 1"));
        // Back is refused with an alert once the quiz has started.
        q.onBackPressed();
        ok(q.getString(R.string.you_cant_quit_quiz_once_started));

        q.fiftyFiftyImage.performClick();
        waitUntil(() -> q.disableFiftyImage.getVisibility() == View.VISIBLE);
        // Fifty-fifty is used on question 1, and the second option is among those it hides.
        assertEquals(View.GONE, q.secondOption.getVisibility());
        q.fiftyFiftyImage.performClick();
        ok(q.getString(R.string.fifty_fity_not_available));

        TextView[] options = {q.firstOption, q.secondOption, q.thirdOption, q.fourthOption};
        int[] answers = {1, 1, 0, 4, 1}; // the right ones are 1, 2, 3, 4, 1: right, wrong, time runs out, right, right
        for (int i = 0; i < 5; i++) {
            if (answers[i] == 0) {
                // Idling past the 10-second answer time lets the timer run out with no option
                // chosen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            } else {
                options[answers[i] - 1].performClick();
            }
            q.nextButton.performClick();
            // next is the 1-based number of the question that should follow. After the fifth
            // answer it is 6, and no wait is made.
            int next = i + 2;
            if (next <= 5) {
                waitUntil(() -> q.questionText.getText().toString().equals("Question " + next));
            }
        }
        assertEquals(View.VISIBLE, q.celebrateLayout.getVisibility());
        assertEquals("20", q.totalPointText.getText().toString());
        waitUntil(() -> {
            synchronized (server.store()) {
                // A total of 20, not 40, shows the score was credited once.
                return user.points == 20;
            }
        });

        // played: the contest shows my score and can't be started again
        QuizDetailActivity again = detail();
        View row = again.contestLayout.getChildAt(1);
        assertEquals("20", ((TextView) row.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btnReady).getVisibility());
        // 32 is the warm-up's 12 plus the 20 just earned.
        assertEquals("32", again.pointsText.getText().toString());
    }
}
