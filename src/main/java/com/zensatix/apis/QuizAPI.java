/*
 * Declares Retrofit endpoints for group quiz contests: reading contests, posting a score, setting
 * rank visibility to friends and using a fifty-fifty aid. Every call returns the response body as
 * a String, so any parsing happens at the call site.
 */
package com.zensatix.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QuizAPI {
    @GET("api/QuizContest/GetGroupContests")
    Call<String> getQuizDetail(@Header("Authorization") String token,
                                               @Query("userId") String userId);

    /**
     * questionIDs and answerGiven are single strings, so the caller encodes the lists of questions
     * and answers into them.
     */
    @POST("api/QuizContest/UpdateUserQuizContestScore")
    Call<String> updateUserScore(@Header("Authorization") String token,
                                                    @Query("userId") String userId,
                                                    @Query("quizContestID") String quizContestID,
                                                    @Query("totalScore") String totalScore,
                                                    @Query("questionIDs") String questionIDs,
                                                    @Query("answerGiven") String answerGiven);


    /**
     * The query key is groupID, while the Java parameter is groupId; only the annotation value
     * reaches the server.
     */
    @POST("api/QuizContest/UpdateContestGroupPointsToFriend")
    Call<String> updateRankVisibilityToFriend(@Header("Authorization") String token,
                                                                 @Query("userId") String userId,
                                                                 @Query("groupID") String groupId,
                                                                 @Query("show") String show);

    @POST("api/QuizContest/UseContestFiftyFifty")
    Call<String> useFiftyFifty(@Header("Authorization") String token,
                                                  @Query("userId") String userId,
                                                  @Query("quizContestID") String quizContestID);
}
