package stubserver;

import stubserver.Model.*;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All data, in memory. seed.json fills the lists of the same names at start. Handlers run while holding
 * this object's lock; other threads (tests) use synchronized (store) { ... } around direct list access.
 */
public class Store {
    public List<User> users = new ArrayList<>();
    public Map<String, Token> tokens = new HashMap<>();
    public List<Device> devices = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Block> blocks = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<DanceType> danceTypes = new ArrayList<>();
    public List<DifficultyLevel> difficultyLevels = new ArrayList<>();
    public List<Track> tracks = new ArrayList<>();
    public List<TrackFavourite> trackFavourites = new ArrayList<>();
    public List<TrackVote> trackVotes = new ArrayList<>();
    public List<Recording> recordings = new ArrayList<>();
    public List<RecordingLike> recordingLikes = new ArrayList<>();
    public List<RecordingFavourite> recordingFavourites = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Gif> gifs = new ArrayList<>();
    public List<Hashtag> hashtags = new ArrayList<>();
    public List<RecordingHashtag> recordingHashtags = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<Conversation> conversations = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Lesson> lessons = new ArrayList<>();
    public List<LessonLike> lessonLikes = new ArrayList<>();
    public List<LessonUnlock> lessonUnlocks = new ArrayList<>();
    public List<GuruRating> guruRatings = new ArrayList<>();
    public List<GuruFavourite> guruFavourites = new ArrayList<>();
    public List<Currency> currencies = new ArrayList<>();
    public List<Cpm> cpms = new ArrayList<>();
    public List<CoinTransaction> coinTransactions = new ArrayList<>();
    public List<DailyReward> dailyRewards = new ArrayList<>();
    public List<DailyRewardClaim> dailyRewardClaims = new ArrayList<>();
    public List<Subscription> subscriptions = new ArrayList<>();
    public List<PaymentMethod> paymentMethods = new ArrayList<>();
    public List<WithdrawRequest> withdrawRequests = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<EventType> eventTypes = new ArrayList<>();
    public List<EventInterest> eventInterests = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<NewsCategory> newsCategories = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Page> pages = new ArrayList<>();
    public List<Quote> quotes = new ArrayList<>();
    public List<Badge> badges = new ArrayList<>();
    public List<UserBadge> userBadges = new ArrayList<>();
    public List<QuizGroup> quizGroups = new ArrayList<>();
    public List<QuizContest> quizContests = new ArrayList<>();
    public List<QuizQuestion> quizQuestions = new ArrayList<>();
    public List<QuizResult> quizResults = new ArrayList<>();
    public List<QuizGroupVisibility> quizGroupVisibility = new ArrayList<>();
    public List<TvActivation> tvActivations = new ArrayList<>();

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Token lifetime in millis (the server sets it from tokenHours). */
    long tokenMillis = 48L * 3600 * 1000;

    /** Appends row, giving it the next free id when its id is 0. */
    public synchronized <T extends Row> T add(List<T> list, T row) {
        if (row.id == 0) row.id = list.stream().mapToInt(r -> r.id).max().orElse(0) + 1;
        list.add(row);
        return row;
    }

    public static <T extends Row> T byId(List<T> list, int id) {
        for (T r : list) if (r.id == id) return r;
        return null;
    }

    /** The user with that id, null when absent or deleted. */
    public synchronized User user(int id) {
        User u = byId(users, id);
        return u == null || u.deleted ? null : u;
    }

    /** The user with that user name (case-insensitive, a leading '@' ignored), null when absent or deleted. */
    public synchronized User userByName(String name) {
        String n = name.trim().replaceFirst("^@", "");
        for (User u : users) if (!u.deleted && u.userName.equalsIgnoreCase(n)) return u;
        return null;
    }

    public synchronized boolean follows(int followerId, int followeeId) {
        for (Follow f : follows) if (f.followerId == followerId && f.followeeId == followeeId) return true;
        return false;
    }

    public synchronized Token issueToken(int userId) {
        Token t = new Token();
        t.token = new BigInteger(160, RANDOM).toString(36);
        t.userId = userId;
        t.issuedAt = System.currentTimeMillis();
        tokens.put(t.token, t);
        return t;
    }

    /** The user id of a valid "Basic &lt;token&gt;" header (0 = guest), null when missing, unknown or expired. */
    public synchronized Integer tokenUser(String authorization) {
        if (authorization == null) return null;
        Token t = tokens.get(authorization.trim().replaceFirst("(?i)^Basic\\s+", ""));
        return t == null || System.currentTimeMillis() - t.issuedAt > tokenMillis ? null : t.userId;
    }
}
