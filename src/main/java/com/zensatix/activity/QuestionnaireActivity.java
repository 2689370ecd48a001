/*
 * Runs a timed five-question quiz for one contest whose questions come in as a JSON intent extra,
 * scoring each answer and sending the result to the server. The startContest task posts the
 * current score, question IDs and answers; its callback shows the next question, so the first
 * question appears only after the opening post returns. Each question starts a CountDownTimer, and
 * an answer (or the timer running out as answer 0) cancels it, updates the shared score and answer
 * strings, and reveals the Next button. After the fifth question, Next switches to the result
 * screen and runs startContest again to submit the totals. The fifty-fifty option pauses the
 * timer, asks the server for permission through useFiftyFifty, and resumes the countdown from
 * where it stopped.
 */
package com.zensatix.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.apis.QuizAPI;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works as a small state machine: the visibility of nextButton marks whether the current question
 * has been answered, disableFiftyImage marks whether fifty-fifty has been used, and
 * celebrateLayout marks whether the quiz is over; the callbacks read these views to decide what to
 * do next.
 */
public class QuestionnaireActivity extends BaseSlide implements View.OnClickListener {
    RelativeLayout celebrateLayout;
    LinearLayout rankLayout, questionsLayout;
    TextView pointsText;
    TextView messageText, totalPointText, congratulationText;
    Button doneButton;
    TextView headerText, contestDateText, questionNumberText, countDownText, questionText;
    TextView firstOption, secondOption, thirdOption, fourthOption;
    ImageView fiftyFiftyImage, disableFiftyImage;
    Button nextButton;
    ProgressBar progressBar, questionProgressBar;
    JSONObject contestData;
    CountDownTimer countDownTimer;
    /**
     * Zero-based position in QuizContestsQuestion; 0 to 4 are shown as questions, and 5 means the
     * quiz is finished.
     */
    int questionIndex = 0;
    String contestId;
    /**
     * Running total that grows by a question's Points and shrinks by its OnWrongLessPoint, so it
     * can go below zero.
     */
    int score = 0;
    /**
     * Comma-joined IDs of answered questions, kept in the same order as answers so the server can
     * pair them by position.
     */
    String questionIds = "";
    String answers = "";
    /**
     * Seconds allowed per question, taken from the intent with a default of 10; it is also the
     * maximum of the per-question progress bar.
     */
    int answerTime;
    /**
     * Holds the elapsed-seconds number read from countDownText when fifty-fifty is pressed, which
     * startCountDownFiftyFifty uses to resume the remaining time.
     */
    int secondsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_questionnaire, commonContainer);
            Lib.setStatusBarColor2(this, getWindow(), R.color.colorPrimaryDark);
            setToolbarVisibility(false);
            contestId = getIntent().getStringExtra("QuizContestID");
            // Throws if the extra is missing or is not valid JSON; the catch below then only logs
            // it, and the rest of setup is skipped.
            contestData = new JSONObject(getIntent().getStringExtra("dataObject"));
            // Must be read before declaration(), which uses answerTime as the progress bar
            // maximum.
            answerTime = getIntent().getIntExtra("answerTime", 10);
            declaration();
            // Sends score 0 with empty question and answer strings; the callback's setQuestion
            // call is what shows the first question, so no question appears until this request
            // completes.
            new startContest().execute();
            setHeader();
            addOnClick();
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void addOnClick() {
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        fiftyFiftyImage.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
    }

    /**
     * Binds every view field; all other methods assume this has run and that the views are
     * non-null.
     */
    private void declaration() {
        headerText = findViewById(R.id.tvHeader);
        contestDateText = findViewById(R.id.tvContestDate);
        progressBar = findViewById(R.id.progressBar);
        questionNumberText = findViewById(R.id.tvQuestionNumber);
        countDownText = findViewById(R.id.tvCountDown);
        questionText = findViewById(R.id.tvQuestion);
        questionProgressBar = findViewById(R.id.progressBarQuestion);
        pointsText = findViewById(R.id.tvPoints);
        firstOption = findViewById(R.id.tvFirstOption);
        secondOption = findViewById(R.id.tvSecondOption);
        thirdOption = findViewById(R.id.tvThirdOption);
        fourthOption = findViewById(R.id.tvFourthOption);
        nextButton = findViewById(R.id.btnNext);
        rankLayout = findViewById(R.id.llRank);
        questionsLayout = findViewById(R.id.llQuestions);
        celebrateLayout = findViewById(R.id.relCelebrate);
        fiftyFiftyImage = findViewById(R.id.ivFiftyFifty);
        disableFiftyImage = findViewById(R.id.ivDisableFifty);
        messageText = findViewById(R.id.tvMessage);
        totalPointText = findViewById(R.id.tvTotalPoint);
        congratulationText = findViewById(R.id.tvCongratulation);
        doneButton = findViewById(R.id.btnDone);
        questionProgressBar.setMax(answerTime);
    }

    /**
     * Fills the header from the QuizContestsDetail entry whose ID matches contestId, ignoring
     * case; if several entries match, the last one wins, and if none match the header stays
     * unchanged.
     */
    private void setHeader() {
        try {
            JSONArray jsonArray = contestData.getJSONArray("QuizContestsDetail");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("QuizContestID").equalsIgnoreCase(contestId)) {
                    headerText.setText(jsonObject.getString("ContestName"));
                    contestDateText.setText(jsonObject.getString("ContestDates"));
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Resets the option views from any earlier highlighting or fifty-fifty hiding, then fills them
     * from the question at questionIndex and restarts the timer.
     */
    private void setQuestion() {
        try {
            JSONArray jsonArray = contestData.getJSONArray("QuizContestsQuestion");
            nextButton.setVisibility(View.GONE);

            // Clears the red and green backgrounds that checkAnswer set on the previous question.
            firstOption.setBackgroundResource(0);
            secondOption.setBackgroundResource(0);
            thirdOption.setBackgroundResource(0);
            fourthOption.setBackgroundResource(0);

            // Undoes any options that setFiftyOptions hid on the previous question.
            firstOption.setVisibility(View.VISIBLE);
            secondOption.setVisibility(View.VISIBLE);
            thirdOption.setVisibility(View.VISIBLE);
            fourthOption.setVisibility(View.VISIBLE);
            // Each branch differs only in the "n/5" label; an index outside 0 to 4 leaves the old
            // text in place but still resets the views and restarts the timer.
            if (questionIndex == 0) {
                questionNumberText.setText("1/5");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                questionText.setText(jsonObject.getString("Question"));
                firstOption.setText(jsonObject.getString("Option1"));
                secondOption.setText(jsonObject.getString("Option2"));
                thirdOption.setText(jsonObject.getString("Option3"));
                fourthOption.setText(jsonObject.getString("Option4"));
            } else if (questionIndex == 1) {
                questionNumberText.setText("2/5");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                questionText.setText(jsonObject.getString("Question"));
                firstOption.setText(jsonObject.getString("Option1"));
                secondOption.setText(jsonObject.getString("Option2"));
                thirdOption.setText(jsonObject.getString("Option3"));
                fourthOption.setText(jsonObject.getString("Option4"));
            } else if (questionIndex == 2) {
                questionNumberText.setText("3/5");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                questionText.setText(jsonObject.getString("Question"));
                firstOption.setText(jsonObject.getString("Option1"));
                secondOption.setText(jsonObject.getString("Option2"));
                thirdOption.setText(jsonObject.getString("Option3"));
                fourthOption.setText(jsonObject.getString("Option4"));
            } else if (questionIndex == 3) {
                questionNumberText.setText("4/5");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                questionText.setText(jsonObject.getString("Question"));
                firstOption.setText(jsonObject.getString("Option1"));
                secondOption.setText(jsonObject.getString("Option2"));
                thirdOption.setText(jsonObject.getString("Option3"));
                fourthOption.setText(jsonObject.getString("Option4"));
            } else if (questionIndex == 4) {
                questionNumberText.setText("5/5");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                questionText.setText(jsonObject.getString("Question"));
                firstOption.setText(jsonObject.getString("Option1"));
                secondOption.setText(jsonObject.getString("Option2"));
                thirdOption.setText(jsonObject.getString("Option3"));
                fourthOption.setText(jsonObject.getString("Option4"));
            }
            progressBar.setVisibility(View.GONE);
            // Cancels any timer still running so that two timers never tick on the same question.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            startCountDown();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * All clickable views are sent here; any view not listed in the switch is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFiftyFifty:
                // Fifty-fifty is refused once the question has been answered (Next visible) or
                // once it has already been used (disable image visible).
                if (nextButton.getVisibility() == View.VISIBLE || disableFiftyImage.getVisibility() == View.VISIBLE) {
                    CustomAlertDialog.showAlert(this, getString(R.string.fifty_fity_not_available));
                    return;
                }
                // Saves the elapsed seconds before the timer stops; for example, with answerTime
                // 10 and "4" showing, the resumed timer will later run for 6 seconds.
                secondsLeft = Integer.parseInt(countDownText.getText().toString());
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Shown right away so that repeated taps while the request is pending hit the
                // check above and are refused.
                disableFiftyImage.setVisibility(View.VISIBLE);
                new useFiftyFifty().execute();
                break;

            case R.id.btnDone:
                finish();
                break;

            case R.id.tvFirstOption:
                checkAnswer(1);
                break;

            case R.id.tvSecondOption:
                checkAnswer(2);
                break;

            case R.id.tvThirdOption:
                checkAnswer(3);
                break;

            case R.id.tvFourthOption:
                checkAnswer(4);
                break;

            case R.id.btnNext:
                Log.e("questionIds", questionIds);
                Log.e("answers", answers);
                // Moves to the next question; reaching 5 means all five have been answered.
                questionIndex++;
                if (questionIndex < 5) {
                    setQuestion();
                } else {
                    try {
                        questionsLayout.setVisibility(View.GONE);
                        // The result screen must be visible before startContest runs, because its
                        // callback checks celebrateLayout to decide between showing another
                        // question and finishing the activity.
                        celebrateLayout.setVisibility(View.VISIBLE);
                        // Submits the final score together with the comma-joined question IDs and
                        // answers built up by checkAnswer.
                        new startContest().execute();
                        // A score of zero or less counts as a loss, so a run that broke even
                        // because of deductions still shows the losing message.
                        if (score > 0) {
                            messageText.setText(getString(R.string.you_have_got));
                            congratulationText.setText(getString(R.string.congratulation));
                        } else {
                            messageText.setText(getString(R.string.you_have_lost));
                            congratulationText.setText(getString(R.string.better_luck_next_time));
                        }
                        totalPointText.setText("" + score);
                        Log.e("totalPoint", "" + score);
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
                break;

            case R.id.llRank:
                try {
                    JSONArray jsonArray = contestData.getJSONArray("QuizContestsScore");
                    // Only the first QuizContestsScore entry is used for the rank link; an empty
                    // array throws and is only logged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Lib.openWebView(this, jsonObject.getString("RankLink"), getString(R.string.hashtag_ranks));
                } catch (Exception e) {
                    Lib.logError(e);
                }
                break;
        }
    }

    // Hides two wrong options, leaving the correct one and one wrong one
    private void setFiftyOptions() {
        try {
            JSONArray jsonArray = contestData.getJSONArray("QuizContestsQuestion");
            JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
            // An answer number outside 1 to 4 hides nothing, but fifty-fifty is still marked used
            // and the countdown still resumes.
            int answer = Integer.parseInt(jsonObject.getString("CorrectAnswerOptionNumber"));

            if (answer == 1) {
                secondOption.setVisibility(View.GONE);
                fourthOption.setVisibility(View.GONE);
            } else if (answer == 2) {
                firstOption.setVisibility(View.GONE);
                thirdOption.setVisibility(View.GONE);
            } else if (answer == 3) {
                firstOption.setVisibility(View.GONE);
                fourthOption.setVisibility(View.GONE);
            } else if (answer == 4) {
                firstOption.setVisibility(View.GONE);
                secondOption.setVisibility(View.GONE);
            }
            disableFiftyImage.setVisibility(View.VISIBLE);
            // Restarts the timer that onClick paused, using the seconds left when fifty-fifty was
            // pressed.
            startCountDownFiftyFifty();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Does not call super, so the back button never closes the quiz; only the Done button on the
     * result screen does.
     */
    @Override
    public void onBackPressed() {
        CustomAlertDialog.showAlert(this, getString(R.string.you_cant_quit_quiz_once_started));
    }

    /**
     * Stops the timer so its onFinish cannot call checkAnswer after the activity has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Scores one choice for the current question, where 1 to 4 are the options and 0 means time
     * ran out, then highlights the correct option in green and a wrong pick in red.
     */
    private void checkAnswer(int answer) {
        try {
            boolean isCorrect = false;
            // A hidden Next button means the question is still open; once it is shown, more taps
            // and a late timer finish are ignored, so each question is scored at most once.
            if (nextButton.getVisibility() == View.GONE) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = null;
                nextButton.setVisibility(View.VISIBLE);
                JSONArray jsonArray = contestData.getJSONArray("QuizContestsQuestion");
                JSONObject jsonObject = jsonArray.getJSONObject(questionIndex);
                int answer1 = Integer.parseInt(jsonObject.getString("CorrectAnswerOptionNumber"));
                Log.e("Check", "CorrectAnswer: "+answer1);
                if (answer1 == answer) {
                    isCorrect = true;
                    // For example, a question worth 10 Points with OnWrongLessPoint 5 moves a
                    // score of 20 to 30 when answered correctly, or to 15 when answered wrongly.
                    score = score + jsonObject.getInt("Points");
                } else {
                    score = score - jsonObject.getInt("OnWrongLessPoint");
                }
                Log.e("Check", "TotalScore: "+score);
                Log.e("Check", "isCorrect: "+isCorrect);
                pointsText.setText("Points: "+score);
                // After picking option 2 on question ID 11 and then option 4 on ID 17, answers is
                // "2,4" and questionIds is "11,17"; a timeout adds 0.
                answers = answers.isEmpty() ? "" + answer : answers + "," + answer;
                questionIds = questionIds.isEmpty() ? jsonObject.getString("QuizQuestionID") : questionIds + "," + jsonObject.getString("QuizQuestionID");
                // A timeout answer of 0 matches no branch, so nothing turns red and only the
                // correct option is marked green.
                if (isCorrect == false) {
                    if (answer == 1) {
                        firstOption.setBackgroundResource(R.color.dark_red);
                    } else if (answer == 2) {
                        secondOption.setBackgroundResource(R.color.dark_red);
                    } else if (answer == 3) {
                        thirdOption.setBackgroundResource(R.color.dark_red);
                    } else if (answer == 4) {
                        fourthOption.setBackgroundResource(R.color.dark_red);
                    }
                }
                if (answer1 == 1) {
                    firstOption.setBackgroundResource(R.color.green);
                } else if (answer1 == 2) {
                    secondOption.setBackgroundResource(R.color.green);
                } else if (answer1 == 3) {
                    thirdOption.setBackgroundResource(R.color.green);
                } else if (answer1 == 4) {
                    fourthOption.setBackgroundResource(R.color.green);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Counts up the elapsed seconds for a full answerTime; when the time runs out, the question is
     * scored as answer 0 if it is still open.
     */
    public void startCountDown() {
        countDownTimer = new CountDownTimer(answerTime * 1000, 1 * 1000) {
            public void onTick(long millisUntilFinished) {
                // Converts the remaining time to elapsed seconds; with answerTime 10 and 7500 ms
                // left, 7500 / 1000 is 7 and the text shows 3.
                int seconds = (int) (answerTime - millisUntilFinished / 1000);
                countDownText.setText("" + seconds);
                questionProgressBar.setProgress(seconds);
            }

            public void onFinish() {
                // Shows the full time on both the text and the bar, because the last tick happens
                // before the timer reaches zero.
                countDownText.setText(String.valueOf(answerTime));
                questionProgressBar.setProgress(answerTime);
                if (nextButton.getVisibility() == View.GONE) {
                    checkAnswer(0);
                }
            }
        }.start();
    }

    /**
     * Same as startCountDown, except it runs only for the seconds that were left when fifty-fifty
     * paused the question.
     */
    public void startCountDownFiftyFifty() {
        // With answerTime 10 and secondsLeft 4, the timer runs 6000 ms, and its ticks show 5, 6
        // and onwards, continuing the elapsed count from about where it stopped.
        int count = answerTime - secondsLeft;
        countDownTimer = new CountDownTimer(count * 1000, 1 * 1000) {
            public void onTick(long millisUntilFinished) {
                // Uses answerTime, not count, as the base, so the displayed value continues from
                // the paused point instead of starting again at zero.
                int seconds = (int) (answerTime - millisUntilFinished / 1000);
                countDownText.setText("" + seconds);
                questionProgressBar.setProgress(seconds);
            }

            public void onFinish() {
                countDownText.setText(String.valueOf(answerTime));
                questionProgressBar.setProgress(answerTime);
                if (nextButton.getVisibility() == View.GONE) {
                    checkAnswer(0);
                }
            }
        }.start();

    }

    /**
     * Posts the score, question IDs and answers; the same task serves as the opening call that
     * shows question one and as the final submission after question five.
     */
    public class startContest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // doInBackground only queues the Retrofit call; Retrofit on Android runs the enqueue
            // callbacks on the main thread, which is what lets them update views.
            QuizAPI service = APIClient.getClient().create(QuizAPI.class);
            String token = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            String userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
            Call<String> call = service.updateUserScore(token, userId, contestId, "" + score, questionIds, answers);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                // While the quiz is still running, a successful response shows the
                                // question at questionIndex; on the result screen it only logs the
                                // body.
                                if (celebrateLayout.getVisibility() != View.VISIBLE) {
                                    setQuestion();
                                }
                                Log.e("respnse", response.body());
                            } else {
                                // An unsuccessful response closes the activity if the quiz is
                                // over, and otherwise still shows the question so the quiz can go
                                // on.
                                if (celebrateLayout.getVisibility() == View.VISIBLE) {
                                    finish();
                                } else {
                                    setQuestion();
                                }

                            }
                        } else {
                            if (celebrateLayout.getVisibility() == View.VISIBLE) {
                                finish();
                            } else {
                                setQuestion();
                            }
                        }
                    } catch (Exception e) {
                        Lib.logError(e);
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Shows the error message, or a fixed fallback text when there is none.
                    progressBar.setVisibility(View.GONE);
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        CustomAlertDialog.showAlert(QuestionnaireActivity.this, t.getMessage());
                    } else {
                        CustomAlertDialog.showAlert(QuestionnaireActivity.this, "Oops! Some thing went wrong");
                    }
                    // A network failure still lets the quiz go on; on the result screen the user
                    // stays there and can leave with Done.
                    if (celebrateLayout.getVisibility() != View.VISIBLE) {
                        setQuestion();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Asks the server whether fifty-fifty may be used in this contest; only an "error" value of
     * "0" in the response body leads to two options being hidden.
     */
    public class useFiftyFifty extends AsyncTask<Void, Void, Void> {
        /**
         * Records the question index at the time the task is created in onClick, so a reply that
         * arrives after the user has moved on can be recognised.
         */
        int fiftyIndex = questionIndex;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            QuizAPI service = APIClient.getClient().create(QuizAPI.class);
            String token = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            String userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
            Call<String> call = service.useFiftyFifty(token, userId, contestId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressBar.setVisibility(View.GONE);
                    // Drops the reply if Next has moved to another question in the meantime, so
                    // options are not hidden on the wrong question and no extra timer is started.
                    if (fiftyIndex != questionIndex) return;
                    try {
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                Log.e("respnse", response.body());
                                JSONObject jsonObject = new JSONObject(response.body());
                                String sucess = jsonObject.getString("error");
                                // The value is compared as a string, so a numeric 0 and a string
                                // "0" both pass, but a missing "error" key throws and is only
                                // logged, leaving the timer stopped.
                                if (sucess.equalsIgnoreCase("0")) {
                                    setFiftyOptions();
                                } else {
                                    // On refusal, fifty-fifty stays marked as used and the paused
                                    // countdown resumes with the remaining seconds.
                                    CustomAlertDialog.showAlert(QuestionnaireActivity.this, getString(R.string.fifty_fity_not_available));
                                    disableFiftyImage.setVisibility(View.VISIBLE);
                                    startCountDownFiftyFifty();
                                }
                            } else {
                                CustomAlertDialog.showAlert(QuestionnaireActivity.this, getString(R.string.fifty_fity_not_available));
                                disableFiftyImage.setVisibility(View.VISIBLE);
                                startCountDownFiftyFifty();
                            }
                        } else {
                            CustomAlertDialog.showAlert(QuestionnaireActivity.this, getString(R.string.fifty_fity_not_available));
                            disableFiftyImage.setVisibility(View.VISIBLE);
                            startCountDownFiftyFifty();
                        }
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    if (fiftyIndex != questionIndex) return;
                    // This check has no effect; every failure shows the same not-available alert
                    // below, whatever the message.
                    if (t != null && !"".equalsIgnoreCase(t.getMessage())) {
                    }
                    CustomAlertDialog.showAlert(QuestionnaireActivity.this, getString(R.string.fifty_fity_not_available));
                    disableFiftyImage.setVisibility(View.VISIBLE);
                    // Resumes the paused countdown so the question can still time out after a
                    // failed request.
                    startCountDownFiftyFifty();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
