/*
 * Shows a quiz group's detail screen: onCreate binds the views, then getQuizData fetches the quiz
 * JSON. setUI fills the first page from the first QuizContestsScore entry and builds one contest
 * row per QuizContestsDetail entry. quizData, answerTime, groupId and showToFriendsFlag are shared
 * fields that the click handlers and the two AsyncTask classes read only after the fetch has
 * filled them. The participate button shows the second page to a logged-in user or opens a login
 * sheet, and Back returns from the second page to the first. Toggling the friends checkbox after
 * loading sends the new choice to the server through updateRankVisibility.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zensatix.R;
import com.zensatix.apis.QuizAPI;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizDetailActivity extends BaseSlide
{

    CheckBox showToFriendsCheckBox;
    /**
     * showToFriendsFlag holds "1" or "0" and groupId holds the score entry's GroupID. The checkbox
     * listener sets both just before it starts updateRankVisibility, which reads them.
     */
    String showToFriendsFlag, groupId;
    RelativeLayout firstPageLayout;
    LinearLayout secondPageLayout, rankLayout, contestLayout, historyLayout;
    ProgressBar progressBar;
    TextView pointsText, termLinkText, termsText, contestDateText, messageText;
    /**
     * Parsed response body, set in getQuizData's onResponse; it stays null until then, so every
     * reader runs only after a successful fetch.
     */
    JSONObject quizData;
    Button participateButton;
    /**
     * Seconds-or-units value from the score entry's AnswerTime, forwarded unchanged to
     * QuestionnaireActivity; it stays 0 if setUI never reaches it.
     */
    int answerTime = 0;
    /**
     * Becomes true only once setUI has applied the server's ShowToFriends value, so that
     * programmatic setChecked call does not send an update request.
     */
    boolean dataLoaded = false;
    /**
     * Kept as a field so onActivityResult can forward results to the sheet once the participate
     * button has created it.
     */
    LoginBottomSheetFragment loginFragment;


    /**
     * Must run after onCreate has inflated activity_quiz_detail into commonContainer, otherwise
     * the findViewById calls return null.
     */
    private void declaration()
    {
        firstPageLayout = (RelativeLayout) findViewById(R.id.relFirstPage);
        rankLayout = (LinearLayout) findViewById(R.id.llRank);
        secondPageLayout = (LinearLayout) findViewById(R.id.llSecondPage);
        contestLayout = (LinearLayout) findViewById(R.id.llContest);
        messageText = (TextView) findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pointsText = (TextView) findViewById(R.id.tvPoints);
        termLinkText = (TextView) findViewById(R.id.tvTermLink);
        contestDateText = (TextView) findViewById(R.id.tvContestDate);
        termsText = (TextView) findViewById(R.id.tvTermsAndConditions);
        participateButton = (Button) findViewById(R.id.btnParticipate);
        showToFriendsCheckBox = (CheckBox) findViewById(R.id.chkBox);
        historyLayout = (LinearLayout) findViewById(R.id.llHistory);

        participateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A stored userId of "0" counts as not logged in. Any other value switches
                // straight to the second page without another request.
                if(!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0"))
                {
                    firstPageLayout.setVisibility(View.GONE);
                    secondPageLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    loginFragment = new LoginBottomSheetFragment();
                    loginFragment.show(getSupportFragmentManager(), loginFragment.getTag());
                }
            }
        });

        showToFriendsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes before loading, including the setChecked call in setUI, which
                // runs while dataLoaded is still false.
                if(dataLoaded)
                {
                    try
                    {
                        if (isChecked)
                            showToFriendsFlag = "1";
                        else
                            showToFriendsFlag = "0";

                        // The group id always comes from the first score entry, the same entry
                        // setUI reads.
                        groupId = quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("GroupID");
                        // The task reads groupId and showToFriendsFlag from the fields just set,
                        // so they must be assigned before execute.
                        new updateRankVisibility().execute();
                    }
                    catch (Exception e)
                    {
                        Lib.logError(e);
                    }
                }
            }
        });
    }

    /**
     * Appends one row_contest view to contestLayout per QuizContestsDetail entry, in array order.
     * A JSON error stops the loop, and rows already added stay on screen.
     */
    private void setContestList()
    {
        try
        {
            JSONArray contestDetailJsonArray = quizData.getJSONArray("QuizContestsDetail");

            for(int i = 0; i < contestDetailJsonArray.length(); i++)
            {
                final JSONObject contest = contestDetailJsonArray.getJSONObject(i);
                View cell = getLayoutInflater().inflate(R.layout.row_contest, null, false);

                TextView nameText = cell.findViewById(R.id.tvName);
                TextView dateText = cell.findViewById(R.id.tvDate);
                TextView pointText = cell.findViewById(R.id.tvPoint);
                TextView exclamationText = cell.findViewById(R.id.tvExclamation);
                Button readyButton = cell.findViewById(R.id.btnReady);
                LinearLayout pointLayout = cell.findViewById(R.id.llPointEarned);

                nameText.setText(contest.getString("ContestName"));
                dateText.setText(contest.getString("ContestDates"));

                // tocome shows the exclamation mark. running shows the Ready button if unplayed,
                // or the score if played. expired shows the exclamation if unplayed, or the score
                // if played. Any other status leaves only the name and date.
                if(contest.getString("status").equalsIgnoreCase("tocome"))
                    exclamationText.setVisibility(View.VISIBLE);
                else if(contest.getString("status").equalsIgnoreCase("running"))
                {
                    if(contest.getInt("isPlayed") != 1)
                    {
                        readyButton.setVisibility(View.VISIBLE);
                        readyButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                try
                                {
                                    // Passes the whole quiz JSON as a string, plus answerTime and
                                    // this row's QuizContestID, so the questionnaire needs no
                                    // refetch.
                                    startActivity(new Intent(QuizDetailActivity.this, QuestionnaireActivity.class)
                                            .putExtra("dataObject", quizData.toString())
                                            .putExtra("answerTime", answerTime)
                                            .putExtra("QuizContestID", contest.getString("QuizContestID")));

                                    // Finishing here means Back from the questionnaire does not
                                    // return to this screen.
                                    finish();
                                }
                                catch (Exception e)
                                {
                                    Lib.logError(e);
                                }
                            }
                        });
                    }
                    else
                    {
                        pointLayout.setVisibility(View.VISIBLE);
                        // The score arrives as a decimal string and is truncated toward zero, e.g.
                        // "12.7" becomes 12.
                        int score = (int) Double.parseDouble(contest.getString("ContestTotalScore"));
                        pointText.setText(String.valueOf(score));
                    }
                }
                else if(contest.getString("status").equalsIgnoreCase("expired"))
                {
                    if(contest.getInt("isPlayed") != 1)
                        exclamationText.setVisibility(View.VISIBLE);
                    else
                    {
                        pointLayout.setVisibility(View.VISIBLE);
                        int score = (int) Double.parseDouble(contest.getString("ContestTotalScore"));
                        pointText.setText(String.valueOf(score));
                    }
                }

                // Rows are added on every call, so calling this twice would duplicate the list.
                contestLayout.addView(cell);

            }
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }

    }

    /**
     * Every value comes from QuizContestsScore[0]. An error of 0 fills the first page; any other
     * value shows the entry's message and finishes the activity when the alert's callback runs.
     */
    private void setUI()
    {
        try
        {
            if((quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getInt("error")) == 0)
            {
                // Same truncation as the contest rows: "85.5" shows as 85.
                int pointsEarned = (int) Double.parseDouble(quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("TotalScore"));
                pointsText.setText(String.valueOf(pointsEarned));
                contestDateText.setText(quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("GroupContestDates"));
                messageText.setText(quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("message"));
                // Each link is re-read from quizData at click time and opened in the in-app web
                // view with a fixed title string.
                rankLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Lib.openWebView(QuizDetailActivity.this, quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("RankLink"), getString(R.string.hashtag_ranks));
                        }
                        catch (Exception e)
                        {
                            Lib.logError(e);
                        }
                    }
                });

                historyLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Lib.openWebView(QuizDetailActivity.this, quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("HistoryLink"), getString(R.string.my_quiz_history));
                        }
                        catch (Exception e)
                        {
                            Lib.logError(e);
                        }
                    }
                });

                termLinkText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Lib.openWebView(QuizDetailActivity.this, quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("TermsAndConditionLink"), getString(R.string.terms_and_conditions));
                        }
                        catch (Exception e)
                        {
                            Lib.logError(e);
                        }
                    }
                });

                // Order matters: real newlines are first turned into carriage returns, then
                // literal backslash-n sequences become real newlines. For example, the text A\nB
                // typed as backslash and n displays on two lines. Swapping the steps would turn
                // the new newlines into carriage returns too.
                String terms = quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("TermsAndConditionsShort").replace("\n", "\r").replace("\\n", "\n");
                answerTime = quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getInt("AnswerTime");

                termsText.setText(terms);
                // ShowToFriends equal to 1 checks the box; any other number unchecks it.
                showToFriendsCheckBox.setChecked(quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getInt("ShowToFriends") == 1 ? true : false);
                // Set after setChecked, so the listener ignores the initial state and reacts only
                // to user toggles from here on.
                dataLoaded = true;

                // Rows are built before the first page becomes visible, so it appears already
                // filled.
                setContestList();
                firstPageLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // On a server-side error the first page stays hidden and the activity closes once
                // the alert's callback runs.
                CustomAlertDialog.showAlert(QuizDetailActivity.this, (quizData.getJSONArray("QuizContestsScore").getJSONObject(0).getString("message")), new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        finish();
                        return null;
                    }
                });
            }
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }

    /**
     * Forwards results to the login sheet so it can finish a sign-in flow started from it; nothing
     * happens before the sheet exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        if (loginFragment != null)
            loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Back on the second page only swaps back to the first page; from the first page it leaves
        // the activity.
        if(secondPageLayout.getVisibility() == View.VISIBLE)
        {
            secondPageLayout.setVisibility(View.GONE);
            firstPageLayout.setVisibility(View.VISIBLE);
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated into BaseSlide's commonContainer rather than set as the content
        // view.
        getLayoutInflater().inflate(R.layout.activity_quiz_detail, commonContainer);

        Lib.setStatusBarColor2(this, QuizDetailActivity.this.getWindow(), R.color.colorPrimaryDark);
        setToolbarVisibility(false);

        declaration();

        // Without a network the fetch is skipped and the alert closes the activity.
        if(Lib.isNetworkAvailable(this))
            new getQuizData().execute();
        else
        {
            CustomAlertDialog.showAlert(QuizDetailActivity.this, "Network is not available.", new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    finish();
                    return null;
                }
            });
        }
    }

    /**
     * doInBackground only builds and enqueues the Retrofit call, which returns at once. Retrofit
     * on Android delivers the callbacks on the main thread, which is why they can touch views.
     */
    public class getQuizData extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            QuizAPI quizAPI = APIClient.getClient().create(QuizAPI.class);
            String token = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            String userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
            // Token and userId come from shared preferences, the same store the participate button
            // checks.
            Call<String> call = quizAPI.getQuizDetail(token, userId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressBar.setVisibility(View.GONE);
                    // Only a successful response with a body is parsed. A parse or UI error inside
                    // is logged without any alert, leaving the first page hidden.
                    if(response != null && response.isSuccessful() && response.body() != null)
                    {
                        try
                        {
                            quizData = new JSONObject(response.body());
                            setUI();
                            Log.e("respnse", response.body());
                        }
                        catch (Exception e)
                        {
                            Lib.logError(e);
                        }
                    }
                    else
                        CustomAlertDialog.showAlert(QuizDetailActivity.this, "Oops! Some thing went wrong");
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Shows the throwable's message when it is non-null and non-empty, otherwise
                    // the generic text.
                    CustomAlertDialog.showAlert(QuizDetailActivity.this, (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()) ? t.getMessage() : "Oops! Some thing went wrong"));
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
     * Sends groupId and showToFriendsFlag, read from the activity's fields, as set by the checkbox
     * listener just before execute.
     */
    public class updateRankVisibility extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            QuizAPI quizAPI = APIClient.getClient().create(QuizAPI.class);
            String token = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            String userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
            Call<String> call = quizAPI.updateRankVisibilityToFriend(token, userId, groupId, showToFriendsFlag);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    progressBar.setVisibility(View.GONE);
                    // A successful reply needs no handling; only failures reach the user as an
                    // alert.
                    if(response != null && response.isSuccessful() && response.body() != null)
                    {

                    }
                    else
                        CustomAlertDialog.showAlert(QuizDetailActivity.this, "Oops! Some thing went wrong");
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    CustomAlertDialog.showAlert(QuizDetailActivity.this, (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()) ? t.getMessage() : "Oops! Some thing went wrong"));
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
