/*
 * Builds the explore screen as a single RecyclerView whose ExploreAdapter draws a flat list of
 * ExploreCustomModel rows. Loading is chained: view creation and each pull ask for banners first.
 * The banner reply adds a banner row, starts an auto-scroll timer when there are at least two
 * banners, and then requests the explore data. The explore reply appends the hashtag, top-quizster
 * and media-section rows. exploreItems, hashTags and topQuizsters are shared and only appended to,
 * so every new load clears them first. Adapter callbacks route banner, video, see-all, profile,
 * quiz and previous-contest taps, and profile and quiz are gated by a login check.
 */
package com.zensatix.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.PreviousContestActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.SearchActivity;
import com.zensatix.adapter.ExploreAdapter;
import com.zensatix.managers.ExploreManager;
import com.zensatix.models.BannerModel;
import com.zensatix.models.ExploreCustomItemModel;
import com.zensatix.models.ExploreCustomModel;
import com.zensatix.models.HashTagModelNew;
import com.zensatix.models.UserContestModel;
import com.zensatix.response.BannerResponse;
import com.zensatix.responsecallback.BannerResponseCallback;
import com.zensatix.responsecallback.GetExploreResponseCallback;
import com.zensatix.utility.GetTrackAndRecordingDetails;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragmentNew extends Fragment implements GetExploreResponseCallback, BannerResponseCallback
{
    /**
     * Reset to null by every LoggedIn call and set only when that call shows the login sheet.
     */
    public LoginBottomSheetFragment bottomSheetFragment;
    ExploreManager exploreManager;
    ExploreAdapter exploreAdapter;
    View rootView;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView exploreRecycler;
    TextView noRecordText;
    ProgressBar progressBar;
    /**
     * Rows in adapter order: the banner row, then a header row and an item row per section. The
     * hashtag and quizster block is inserted before the section chosen by HashTagPosition.
     */
    List<ExploreCustomModel> exploreItems = new ArrayList<>();
    List<HashTagModelNew> hashTags = new ArrayList<>();
    List<UserContestModel> topQuizsters = new ArrayList<>();
    /**
     * Drives the banner auto-scroll; setTimer replaces it and onDestroy cancels it.
     */
    Timer refreshTimer;
    /**
     * counter is the next banner position the timer scrolls to, and size is the banner count from
     * the last reply that had more than one banner.
     */
    private int counter = 0;
    private int size = 0;


    /**
     * Uses the same "userId" of "0" test as a logged-out check, but shows the login sheet on the
     * child fragment manager, so it lives with this fragment.
     */
    private boolean LoggedIn() {
        bottomSheetFragment = null;
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {

            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());

            return false;
        } else
            return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore_new, container, false);
        exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackExplore(this);
        declaration();
        return rootView;
    }

    /**
     * Binds the views and wires the adapter to exploreItems. With the item animator removed, each
     * notifyDataSetChanged redraws rows without change animations.
     */
    private void declaration() {
        exploreRecycler = rootView.findViewById(R.id.rcvExplore);
        progressBar = rootView.findViewById(R.id.progressBar);
        noRecordText = rootView.findViewById(R.id.tvNoRecordFound);
        swipeRefresh = rootView.findViewById(R.id.simpleSwipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        exploreRecycler.setLayoutManager(manager);
        exploreRecycler.setItemAnimator(null);
        exploreAdapter = new ExploreAdapter(getContext(), exploreItems, new ExploreAdapter.Onclick() {
            // "Sing" fetches track details and "Join" fetches recording details for navigateToType
            // with the stored user id. Any other type is parsed as a URI for Lib.parseZensatixURL,
            // and matching ignores case.
            @Override
            public void bannerClick(String actionType, String navigateToType, String withQuiz) {
                if (actionType.equalsIgnoreCase("Sing"))
                {
                    new GetTrackAndRecordingDetails(getActivity(), getLayoutInflater()).getTrackDeatils(navigateToType, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                }
                else if (actionType.equalsIgnoreCase("Join"))
                {
                    new GetTrackAndRecordingDetails(getActivity(), getLayoutInflater()).getRecordingDetails(navigateToType, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                }
                else
                    Lib.parseZensatixURL(getContext(), Uri.parse(navigateToType), progressBar, withQuiz);

            }

            // setDefault clears the shared streaming fields, which are then filled before
            // Lib.openMedia reads them. A recording is portrait unless its height is positive and
            // below its width, so 720 by 1280 is landscape and a height of 0 is portrait.
            @Override
            public void itemClick(ExploreCustomItemModel exploreCustomItemModel) {
                VideoStreamingConstants.setDefault();
                VideoStreamingConstants.VIDEO_ID = exploreCustomItemModel.getRecordingID();
                VideoStreamingConstants.VIDEO_PATH = exploreCustomItemModel.getProcessedFile();
                VideoStreamingConstants.IS_PROTRAIT = (exploreCustomItemModel.getVideoHeight() > 0) ? (exploreCustomItemModel.getVideoHeight() < exploreCustomItemModel.getVideoWidth()) ? false : true : true;
                VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                Lib.openMedia(getActivity());
            }

            // Opens HomeActivity and passes the section's type and header as the "type" and
            // "title" extras.
            @Override
            public void seeAllClick(ExploreCustomModel exploreCustomModel) {
                startActivity(new Intent(getContext(), HomeActivity.class).putExtra("type", exploreCustomModel.getType()).putExtra("title", exploreCustomModel.getHeader()));
            }

            // A profile opens only for a logged-in user; otherwise the login sheet is shown
            // instead.
            @Override
            public void openProfile(String userId, String zensatixUserName, String userImage, String subscribe) {
                if (LoggedIn())
                    Lib.openProfile(getContext(), userId, zensatixUserName, userImage, subscribe);
            }

            @Override
            public void openQuiz() {
                if (LoggedIn()) {
                    Intent intent = new Intent(getContext(), QuizDetailActivity.class);
                    startActivity(intent);
                }
            }

            // Unlike profile and quiz, previous contests open without a login check.
            @Override
            public void previousClick() {
                startActivity(new Intent(getContext(), PreviousContestActivity.class));
            }
        });
        exploreRecycler.setAdapter(exploreAdapter);

        // Pulling to refresh stays off until onError turns it on; a pull then clears the rows and
        // loads again as the initial request below does.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> {
            exploreItems.clear();
            hashTags.clear();
            topQuizsters.clear();
            exploreAdapter.notifyDataSetChanged();
            exploreManager.getBanner(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true, "1");
        });

        // Initial request: the main banners, whose reply requests the explore data. The callbacks
        // below only append to exploreItems, hashTags and topQuizsters, which the fragment keeps
        // when its view is made again, so they are cleared first.
        exploreManager.setResponseCallbackBanner(this);
        exploreItems.clear();
        hashTags.clear();
        topQuizsters.clear();
        exploreManager.getBanner(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true, "1");
    }

    @Override
    public void onSuccess(BannerResponse response, String message) {
        // The reply can arrive after the fragment is detached, when getContext is null; it is
        // skipped then.
        if (!isAdded()) {
            return;
        }
        // Explore data is requested from here, so it is fetched after a banner reply and not from
        // onCreateView directly.
        exploreManager.getExploreData(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);
        swipeRefresh.setEnabled(false);
        exploreRecycler.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // A banner row is added only for a non-empty list, and the timer starts only with two or
        // more banners. Three banners set size to 3 and start the timer; a single banner gets no
        // auto-scroll.
        if (response.bannerDataList != null && response.bannerDataList.size() > 0) {
            exploreItems.add(new ExploreCustomModel(response.bannerDataList));
            exploreAdapter.notifyDataSetChanged();
            if (response.bannerDataList.size() > 1) {
                size = response.bannerDataList.size();
                setTimer();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject object, String message) {
        // The reply can arrive after the fragment is detached, when getString would throw; it is
        // skipped then.
        if (!isAdded()) {
            return;
        }
        swipeRefresh.setEnabled(false);
        exploreRecycler.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        try {
            // "Data", "HashTags", "Quizsters" and "HashTagPosition" are all read before any row is
            // added, so if one is missing the JSONException leaves exploreItems untouched.
            JSONArray jsonArray = object.getJSONArray("Data");
            JSONArray jsonArrayHashTag = object.getJSONArray("HashTags");

            JSONArray jsonArrayTopQuizsters = object.getJSONArray("Quizsters");
            // The position is 1-based: 2 puts the block just before the second section (i == 1). A
            // value of 0, or one past the section count, matches no i, so the block is left out.
            int hashTagPosition = Integer.parseInt(object.getString("HashTagPosition"));

            for (int i = 0; i < jsonArrayHashTag.length(); i++) {
                JSONObject jsonObject = jsonArrayHashTag.getJSONObject(i);
                hashTags.add(new HashTagModelNew(jsonObject.getString("HashTag"), jsonObject.getString("Count"), jsonObject.getString("HashTagID")));
            }

            for (int i = 0; i < jsonArrayTopQuizsters.length(); i++)
            {
                JSONObject jsonObject = jsonArrayTopQuizsters.getJSONObject(i);

                topQuizsters.add(new UserContestModel(jsonObject.getString("Rank"), jsonObject.getString("UserName"), jsonObject.getString("FirstName"), jsonObject.getString("ProfileImage"), jsonObject.getString("IsSubscibedUser"), jsonObject.getString("TotalScore"), jsonObject.getString("UserID")));

            }

            for (int i = 0; i < jsonArray.length(); i++) {
                if (hashTagPosition - 1 == i) {
                    // The block is an empty model, a hashtag header with empty action text, and
                    // the hashtag row. The quizster header and row follow only when at least one
                    // quizster came back.
                    exploreItems.add(new ExploreCustomModel());
                    exploreItems.add(new ExploreCustomModel(getString(R.string.popular_hashtags), getString(R.string.popular_hashtags), ""));
                    exploreItems.add(new ExploreCustomModel(getString(R.string.popular_hashtags), getString(R.string.popular_hashtags), hashTags));

                    if (topQuizsters.size() > 0)
                    {
                        exploreItems.add(new ExploreCustomModel(getString(R.string.top_quizester), getString(R.string.top_quizester), getString(R.string.quiz_contest)));
                        exploreItems.add(new ExploreCustomModel(5, topQuizsters));
                    }
                }

                JSONArray mediaArray = object.getJSONArray("Data").getJSONObject(i).getJSONArray("Json");

                // Each section adds a header row carrying its title, its type and the "see all"
                // text, and then a row of its items keyed by the same type.
                exploreItems.add(new ExploreCustomModel(object.getJSONArray("Data").getJSONObject(i).getString("Titles"), object.getJSONArray("Data").getJSONObject(i).getString("Type"), getString(R.string.see_all)));


                List<ExploreCustomItemModel> items = new ArrayList<>();

                for (int j = 0; j < mediaArray.length(); j++) {

                    final JSONObject jsonObject = mediaArray.getJSONObject(j);
                    // All eleven keys are required for each item; a missing one throws and ends
                    // the loop. RecordingID is kept as a string here.
                    ExploreCustomItemModel itemModel = new ExploreCustomItemModel(jsonObject.getString("Title"), jsonObject.getString("TotalComments"), jsonObject.getString("TotalViewsString"), jsonObject.getString("LikeCount"), jsonObject.getString("TotalGifts"), jsonObject.getString("User1"), jsonObject.getString("DisplayImage"), jsonObject.getString("RecordingID"), jsonObject.getString("ProcessedFile"), jsonObject.getDouble("VideoHeight"), jsonObject.getDouble("VideoWidth"));
                    items.add(itemModel);
                }

                exploreItems.add(new ExploreCustomModel(object.getJSONArray("Data").getJSONObject(i).getString("Type"), items));
                // The adapter is notified after every section, so sections already added stay on
                // screen if a later one throws.
                exploreAdapter.notifyDataSetChanged();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the success paths, this runs with no isAdded check. Re-enabling pull lets the user
     * retry, and a pull clears the rows and starts again from the banners.
     */
    @Override
    public void onError(String errorMessage, String endPoint) {
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        exploreRecycler.setVisibility(View.GONE);
        noRecordText.setVisibility(View.VISIBLE);
        noRecordText.setText(errorMessage);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * After a 5-second delay and then every 5 seconds, the adapter scrolls its banner to counter,
     * and counter moves forward. When counter reaches size it resets to 0 and scrolls there. With
     * size 3, the targets run 0, 1, 2, 0, 0, 1, and so on.
     */
    private void setTimer()
    {
        // A timer from an earlier banner reply is stopped so that only one runs.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // A tick that fires while the fragment has no activity is skipped.
                    if(getActivity() == null) {
                        return;
                    }
                    // The adapter and counter are touched only on the UI thread, not on the
                    // timer's thread.
                    getActivity().runOnUiThread(() -> {

                        if (size > counter) {
                            exploreAdapter.smoothScrollToPosition(counter);

                            counter++;
                        } else {
                            counter = 0;
                            exploreAdapter.smoothScrollToPosition(counter);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 5000, 5000);
    }

    /**
     * Search opens only for a logged-in user; otherwise the login sheet has been shown.
     */
    public void ivRightAction() {

        if (LoggedIn())
            startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Stops the banner timer so its ticks end with the fragment.
     */
    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }
}
