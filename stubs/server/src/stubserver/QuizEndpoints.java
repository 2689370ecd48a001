package stubserver;

import stubserver.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Out.s;

/** apis/QuizAPI: the current quiz group, its contests, five questions, one score per user and contest. */
public class QuizEndpoints {
    public static void register(StubServer s) {
        s.route("api/QuizContest/GetGroupContests", (r, tokenUser) -> {
            Store st = s.store();
            int userId = r.intParam("userId", 0);
            long now = System.currentTimeMillis();
            QuizContest pick = null; // current group: of the live contest ending first, else of the last one ended
            for (QuizContest c : st.quizContests) {
                boolean live = c.end >= now, pickLive = pick != null && pick.end >= now;
                if (pick == null || live && (!pickLive || c.end < pick.end) || !live && !pickLive && c.end > pick.end) pick = c;
            }
            QuizGroup g = pick == null ? null : Store.byId(st.quizGroups, pick.groupId);
            if (g == null) {
                Map<String, Object> m = Out.err("No quiz right now");
                m.put("QuizContestsScore", List.of(Out.row("error", 1, "message", "No quiz right now")));
                return m;
            }
            int groupId = g.id, total = 0;
            List<QuizContest> contests = new ArrayList<>();
            for (QuizContest c : st.quizContests) if (c.groupId == groupId) contests.add(c);
            contests.sort(Comparator.comparingLong(c -> c.start));
            List<Object> details = new ArrayList<>(), questions = new ArrayList<>();
            for (QuizContest c : contests) {
                QuizResult res = result(st, userId, c.id);
                total += res == null ? 0 : res.totalScore;
                String status = now < c.start ? "tocome" : now > c.end ? "expired" : "running";
                details.add(Out.row("QuizContestID", s(c.id), "ContestName", c.name,
                        "ContestDates", c.dates.isEmpty() ? Out.dateTime(c.start) + " - " + Out.dateTime(c.end) : c.dates,
                        "status", status, "isPlayed", res == null ? 0 : 1, "ContestTotalScore", s(res == null ? 0 : res.totalScore)));
                if (status.equals("running") && res == null && questions.isEmpty())
                    for (QuizQuestion q : st.quizQuestions)
                        if (q.contestId == c.id && questions.size() < 5)
                            questions.add(Out.row("QuizQuestionID", s(q.id), "Question", q.text, "Option1", q.option1,
                                    "Option2", q.option2, "Option3", q.option3, "Option4", q.option4,
                                    "CorrectAnswerOptionNumber", s(q.correctOption), "Points", q.points, "OnWrongLessPoint", q.onWrongLessPoint));
            }
            boolean show = st.quizGroupVisibility.stream().anyMatch(v -> v.userId == userId && v.groupId == groupId && v.show);
            return Out.ok("", "QuizContestsScore", List.of(Out.row("error", 0, "message", "", "GroupID", s(g.id),
                    "TotalScore", s(total), "GroupContestDates", g.dates, "RankLink", g.rankLink, "HistoryLink", g.historyLink,
                    "TermsAndConditionLink", g.termsLink, "TermsAndConditionsShort", g.termsShort, "AnswerTime", g.answerTime,
                    "ShowToFriends", show ? 1 : 0)), "QuizContestsDetail", details, "QuizContestsQuestion", questions);
        });
        // the first call (no answers) marks the contest as started; the second stores the score, computed here
        s.route("api/QuizContest/UpdateUserQuizContestScore", (r, tokenUser) -> {
            Store st = s.store();
            User u = st.user(r.intParam("userId", 0));
            QuizContest c = Store.byId(st.quizContests, r.intParam("quizContestID", 0));
            long now = System.currentTimeMillis();
            if (u == null || c == null) return Out.err("Contest not found");
            if (now < c.start || now > c.end) return Out.err("This contest is not running");
            QuizResult res = result(st, u.id, c.id);
            if (r.str("questionIDs").isEmpty()) {
                if (res != null) return Out.err("You have already played this contest");
                res = new QuizResult();
                res.userId = u.id;
                res.contestId = c.id;
                st.quizResults.add(res);
                return Out.ok("Contest started");
            }
            if (res == null || !res.answers.isEmpty()) return Out.err("Your score for this contest is already saved");
            String[] ids = r.str("questionIDs").split(","), answers = r.str("answerGiven").split(",");
            List<Integer> seen = new ArrayList<>();
            int score = 0;
            for (int i = 0; i < ids.length && i < answers.length; i++) {
                QuizQuestion q = Store.byId(st.quizQuestions, Integer.parseInt(ids[i].trim()));
                if (q == null || q.contestId != c.id || seen.contains(q.id)) continue;
                seen.add(q.id);
                score += answers[i].trim().equals(s(q.correctOption)) ? q.points : -q.onWrongLessPoint;
            }
            res.questionIds = r.str("questionIDs");
            res.answers = r.str("answerGiven");
            res.totalScore = score;
            u.points += score;
            return Out.ok("Score saved", "TotalScore", score);
        });
        s.route("api/QuizContest/UpdateContestGroupPointsToFriend", (r, tokenUser) -> {
            Store st = s.store();
            int userId = r.intParam("userId", 0), groupId = r.intParam("groupID", 0);
            if (st.user(userId) == null || Store.byId(st.quizGroups, groupId) == null) return Out.err("Quiz not found");
            QuizGroupVisibility v = null;
            for (QuizGroupVisibility x : st.quizGroupVisibility) if (x.userId == userId && x.groupId == groupId) v = x;
            if (v == null) {
                v = new QuizGroupVisibility();
                v.userId = userId;
                v.groupId = groupId;
                st.quizGroupVisibility.add(v);
            }
            v.show = r.str("show").equals("1");
            return Out.ok(v.show ? "Your rank is shown to friends" : "Your rank is hidden from friends");
        });
        s.route("api/QuizContest/UseContestFiftyFifty", (r, tokenUser) -> {
            QuizResult res = result(s.store(), r.intParam("userId", 0), r.intParam("quizContestID", 0));
            if (res == null || !res.answers.isEmpty() || res.fiftyFiftyUsed) return Out.err("50-50 is not available in this contest");
            res.fiftyFiftyUsed = true;
            return Out.ok("50-50 used");
        });
    }

    static QuizResult result(Store st, int userId, int contestId) {
        for (QuizResult x : st.quizResults) if (x.userId == userId && x.contestId == contestId) return x;
        return null;
    }
}
