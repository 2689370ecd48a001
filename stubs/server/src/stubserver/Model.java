package stubserver;

/**
 * The entities of the server (notes/server-api.md §1). Times are epoch millis, flags booleans, ids ints
 * (0 = none). URL fields hold absolute URLs or paths under the files area; replies pass them through
 * StubServer.mediaUrl. Use with: import stubserver.Model.*;
 */
public final class Model {
    private Model() {
    }

    /** An entity with an id; Store.add gives the next free id. */
    public static class Row {
        public int id;
    }

    public static class User extends Row {
        public String uniqueId = "", userName = "", firstName = "", lastName = "", email = "", phone = "", countryCode = "",
                passwordHash = "", loginType = "", socialId = "", firebaseId = "", profileImageUrl = "", dob = "", gender = "",
                city = "", state = "", statusText = "", inviteCode = "", accountIdDocUrl = "", prefDanceTypeIds = "0",
                emailCode = "", smsCode = "";
        public int countryId, referredBy, coinBalance, points, prefCountryId;
        public boolean isSubscribedUser, isSubscribedGuru, deleted;
        public long guruSubscriptionUpto, createdOn;
        /** 0 none/processing, 1 verified, 2 rejected. */
        public int accountIdVerified;
        public boolean allowMessagesNotification = true, allowFollowingNotification = true, allowCommentNotification = true,
                allowOtherNotification = true;
        // guru columns (a guru is a user; GuruID = UserID)
        public String guruIntroText = "", guruLocation = "", guruBannerUrl = "", introVideoUrl = "", contactNumber = "",
                paymentFieldValue = "";
        public double guruLat, guruLon, guruBalance;
        public int currencyId, defaultCpmId, guruCoinBalance, defaultPaymentMethodId;
        public boolean allowUserConnect, allowNearAvailability;
    }

    public static class Token {
        public String token;
        public int userId;
        public long issuedAt;
    }

    public static class Device {
        public int userId;
        public String userType = "U", deviceId = "", deviceType = "A";
    }

    public static class Follow {
        public int followerId, followeeId;
        public long createdOn;
    }

    public static class Block {
        public int blockerId, blockedId;
    }

    public static class Report extends Row {
        public int reporterId, targetUserId, recordingId;
        public String reason = "";
        public long createdOn;
    }

    public static class Country extends Row {
        public String name = "";
    }

    public static class DanceType extends Row {
        public String name = "";
        public int createdBy;
    }

    public static class DifficultyLevel extends Row {
        public String name = "";
    }

    public static class Track extends Row {
        public int userId;
        public String title = "", artist = "", avType = "A", genres = "", categoryIds = "", mood = "", fileUrl = "",
                originalTrackUrl = "", albumArtUrl = "", duration = "";
        public long createdOn;
    }

    public static class TrackFavourite {
        public int userId, trackId;
    }

    public static class TrackVote {
        public int userId, trackId;
        public boolean isLike;
    }

    public static class Recording extends Row {
        /** userId = User1; parentRecordingId: duet/join, User2 = the parent's owner. */
        public int userId, parentRecordingId, trackId, danceTypeId, totalViews, totalGifts;
        public String type = "", avType = "V", singerType = "", title = "", message = "", languageId = "", colorEffect = "",
                equalizer = "", vocalMatch = "", volumes = "", bassBoost = "", remixFile = "", reverb = "", startPosition = "",
                endPosition = "", processedFileUrl = "", displayImageUrl = "", duration = "";
        public boolean isPublic = true, saveToAlbum, isCommentAllowed = true, deleted;
        public double videoWidth, videoHeight;
        public long createdOn;
    }

    public static class RecordingLike {
        public int userId, recordingId;
    }

    public static class RecordingFavourite {
        public int userId, recordingId;
    }

    public static class Comment extends Row {
        public int recordingId, userId;
        /** "GIF=&lt;link&gt;" for GIF gifts. */
        public String text = "";
        public long createdOn;
    }

    public static class Gif extends Row {
        public String link = "";
        public int seq, coinsRequired;
        public long createdOn;
    }

    public static class Hashtag extends Row {
        /** Without '#'. */
        public String hashtag = "", imageUrl = "";
        public int createdBy;
        public long createdOn;
    }

    public static class RecordingHashtag {
        public int recordingId, hashtagId;
    }

    public static class Notification extends Row {
        public int toUserId, fromUserId, recordingId, trackId;
        /** F follow, C comment, M message, R/P recording, L lesson, X other. */
        public String type = "X", text = "";
        public boolean isRead;
        public long createdOn;
    }

    public static class Conversation extends Row {
        public String guid = "";
        public int userA, userB;
        public long createdOn;
    }

    public static class Message extends Row {
        public int fromUserId, toUserId;
        public String text = "";
        public long createdOn;
    }

    public static class Lesson extends Row {
        public int guruId, duration, difficultyLevelId, cpmId, totalViewed;
        public String title = "", description = "", videoUrl = "", thumbnailUrl = "", danceStyleIds = "";
        public boolean isPublic = true, freeForMembership, deleted;
        public long createdOn;
    }

    public static class LessonLike {
        public int userId, lessonId;
    }

    public static class LessonUnlock {
        public int userId, lessonId, coins;
        /** In the guru's currency. */
        public double earning;
        public long createdOn;
    }

    public static class GuruRating {
        public int userId, guruId;
        public double rating;
    }

    public static class GuruFavourite {
        public int userId, guruId;
    }

    public static class Currency extends Row {
        public String code = "";
        public double usdRate = 1;
    }

    /** A lesson price tier. */
    public static class Cpm extends Row {
        public int coinsRequired;
        public double usdValue;
    }

    public static class CoinTransaction extends Row {
        public int userId, numberOfCoins;
        /** "A" added, "U" used; method: SKU, "AD", "DRI".."DRVII", "UNLOCK", "GIF", "REFERRAL"... */
        public String addedOrUsed = "A", method = "", description = "";
        public long createdOn;
    }

    public static class DailyReward {
        public int day, coins;
    }

    public static class DailyRewardClaim {
        public int userId, day;
        /** yyyy-MM-dd. */
        public String date = "";
    }

    public static class Subscription extends Row {
        public int userId;
        /** userType USER or GURU; from "Android". */
        public String sku = "", userType = "USER", from = "Android", responseData = "";
        public boolean isPaymentSuccess;
        public long startDate, endDate;
    }

    public static class PaymentMethod extends Row {
        public String name = "", requiredFieldName = "";
    }

    public static class WithdrawRequest extends Row {
        public int guruId, paymentMethodId;
        public double amount;
        public String fieldValue = "";
        public long requestedOn, processedOn;
        public boolean isProcessed;
    }

    public static class Event extends Row {
        public String guid = "", name = "", description = "", eventTypeIds = "", venueAddress = "", venueCity = "",
                venueState = "", contactNumbers = "", contactEmails = "", charges = "", slotsAvailable = "",
                promotionalVideoUrl = "", bannerImageUrl = "", cancelationReason = "";
        public int userId, venueCountryId, totalViewed;
        public double lat, lon;
        public long startDt, endDt, createdOn;
        public boolean isApproved, isJob;
    }

    public static class EventType extends Row {
        public String name = "";
    }

    public static class EventInterest {
        public int userId, eventId;
        public long createdOn;
    }

    public static class News extends Row {
        /** categories: csv of NewsCategory names. */
        public String title = "", description = "", imageUrl = "", link = "", source = "", publishDate = "", categories = "",
                creator = "";
        public int countryId;
        public long createdOn;
    }

    public static class NewsCategory extends Row {
        public String name = "";
    }

    public static class Banner extends Row {
        /** buttonName "Sing", "Join" or other. */
        public String title = "", detail = "", imageUrl = "", link = "", buttonName = "", hashtag = "";
        public boolean isMain;
    }

    public static class Page extends Row {
        public String link = "", imageUrl = "";
    }

    public static class Quote extends Row {
        public String message = "", by = "";
    }

    public static class Badge extends Row {
        public String name = "", imageUrl = "";
    }

    public static class UserBadge {
        public int userId, badgeId;
    }

    public static class QuizGroup extends Row {
        public String dates = "", rankLink = "", historyLink = "", termsLink = "", termsShort = "";
        /** Seconds. */
        public int answerTime;
    }

    public static class QuizContest extends Row {
        public int groupId;
        public String name = "", dates = "";
        public long start, end;
    }

    public static class QuizQuestion extends Row {
        public int contestId, correctOption, points, onWrongLessPoint;
        public String text = "", option1 = "", option2 = "", option3 = "", option4 = "";
    }

    public static class QuizResult {
        public int userId, contestId, totalScore;
        public String questionIds = "", answers = "";
        public boolean fiftyFiftyUsed;
    }

    public static class QuizGroupVisibility {
        public int userId, groupId;
        public boolean show;
    }

    public static class TvActivation {
        public String code = "";
        public int userId;
        public long createdOn;
    }
}
