/*
 * Builds the explore screen as a scrolling list of titled horizontal rows, one per "Data" section
 * of the explore JSON, with one card per media item. ExploreManager is asked for data when the
 * view is created and on each pull-to-refresh, and answers through the GetExploreResponseCallback
 * methods: the loading hooks toggle the progress bar, onSuccess rebuilds the rows, and onError
 * swaps the list for the error text. A card tap fills the shared VideoStreamingConstants fields
 * and then calls Lib.openMedia, and "See all" opens ExploreSeeAllActivity for that section. Banner
 * taps are routed by their action type, and search is gated by a login check.
 */
package com.zensatix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.ExploreSeeAllActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SearchActivity;
import com.zensatix.adapter.BannerAdapter;
import com.zensatix.adapter.DuteOfTheWeekAdapter;
import com.zensatix.adapter.RecommendedExploreAdapter;
import com.zensatix.adapter.TrendingExploreAdapter;
import com.zensatix.managers.ExploreManager;
import com.zensatix.models.BannerModel;
import com.zensatix.response.BannerResponse;
import com.zensatix.responsecallback.BannerResponseCallback;
import com.zensatix.responsecallback.GetExploreResponseCallback;
import com.zensatix.utility.GetTrackAndRecordingDetails;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragment extends Fragment implements GetExploreResponseCallback, View.OnClickListener,
        DuteOfTheWeekAdapter.MediaCallback, TrendingExploreAdapter.MediaCallback,
        RecommendedExploreAdapter.MediaCallback, BannerAdapter.BannerCallBack, BannerResponseCallback
{
    /**
     * Reset to null by every LoggedIn call and set only when that call shows the login sheet, so
     * it holds a sheet only if the last check found no logged-in user.
     */
    public LoginBottomSheetFragment bottomSheetFragment;
    ScrollView scrollView;
    ExploreManager exploreManager;
    LinearLayout listContainer;
    MainActivity activity;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView bannerRecycler;
    /**
     * Rows for bannerAdapter; the BannerResponse onSuccess clears and refills this same list
     * rather than replacing it.
     */
    ArrayList<BannerModel> bannerList = new ArrayList<>();
    BannerAdapter bannerAdapter;
    ProgressBar progressBar;
    TextView noRecordText;

    private int counter = 0;

    /**
     * A stored "userId" of "0" (compared ignoring case) counts as logged out: the login sheet is
     * shown on the activity's fragment manager and false is returned. Any other value returns
     * true. Calls getActivity(), so the fragment must be attached.
     */
    private boolean LoggedIn() {
        bottomSheetFragment = null;
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {

            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());

            return false;
        } else
            return true;
    }

    /**
     * "Sing" fetches track details and "Join" fetches recording details for the id in
     * navigateToType with the stored user id. Any other action type is parsed as a URI and handed
     * to Lib.parseZensatixURL with the progress bar and the quiz flag. Matching ignores case, so
     * "JOIN" takes the second branch.
     */
    @Override
    public void bannerClickCallBack(String actionType, String navigateToType, String withQuiz) {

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

    @Override
    public void openMedia(String mediaUrl) {
    }

    /**
     * Smooth scrolls run at a fixed physical speed of 200 ms per inch, so the time per pixel is
     * 200 divided by the screen density. On a 400 dpi screen a pixel takes 0.5 ms, and a
     * 1000-pixel scroll takes about 500 ms.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 200f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Keeps the default direction; only the speed is changed.
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };


            // The target has to be set before startSmoothScroll hands the scroller to the
            // RecyclerView.
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * Search opens only for a logged-in user; otherwise LoggedIn has already shown the login
     * sheet.
     */
    public void ivRightAction() {
        if (LoggedIn())
            startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The host activity is cast to MainActivity, so any other host throws ClassCastException. The
     * explore callback is registered before the first request so that the reply reaches this
     * fragment. Every pull repeats the same request with the stored user id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        activity = (MainActivity) getActivity();
        exploreManager = new ExploreManager();
        listContainer = v.findViewById(R.id.llListing);
        scrollView = v.findViewById(R.id.scrollView);
        progressBar = v.findViewById(R.id.progressBar);
        bannerRecycler = v.findViewById(R.id.rvBanner);
        noRecordText = v.findViewById(R.id.tvNoRecordFound);
        swipeRefresh = v.findViewById(R.id.simpleSwipeRefreshLayout);
        exploreManager.setResponseCallbackExplore(this);
        exploreManager.getExploreData(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);

        // implement setOnRefreshListener event on swipe refresh layout
        swipeRefresh.setOnRefreshListener(
                () ->
                {
                    exploreManager.getExploreData(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);
                }
        );

        return v;
    }

    /**
     * Applies a banner reply only while the fragment is visible. It shows the list, hides the
     * no-record text, stops the spinner and disables pull-to-refresh. bannerList is then emptied
     * and refilled. A null or empty reply leaves it empty, and the adapter is updated only when it
     * exists and there are rows.
     */
    @Override
    public void onSuccess(BannerResponse response, String message)
    {
        if (isVisible())
        {
            swipeRefresh.setEnabled(false);
            scrollView.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            bannerList.clear();
            if (response.bannerDataList != null && response.bannerDataList.size() > 0)
            {
                bannerList.addAll(response.bannerDataList);
                if (bannerAdapter != null)
                    bannerAdapter.updateList(bannerList);
            }

        }
    }

    /**
     * Ignored unless the fragment is visible. removeAllViews runs first, so each reply replaces
     * the rows instead of adding to them. Pull-to-refresh is disabled after a success and turned
     * back on only in onError.
     */
    @Override
    public void onSuccess(JSONObject object, String message) {
        Log.e("Explore Data", "" + object);
        if (isVisible()) {

            scrollView.setVisibility(View.VISIBLE);
            listContainer.removeAllViews();
            swipeRefresh.setEnabled(false);

            swipeRefresh.setRefreshing(false);
            try {


                // Each "Data" entry needs "Titles", "Type" and a "Json" array. A missing key
                // throws JSONException, which ends the whole loop: sections already added stay,
                // and the trailing view is not appended.
                for (int i = 0; i < object.getJSONArray("Data").length(); i++) {
                    String title = object.getJSONArray("Data").getJSONObject(i).getString("Titles");
                    String type = object.getJSONArray("Data").getJSONObject(i).getString("Type");

                    JSONArray mediaArray = object.getJSONArray("Data").getJSONObject(i).getJSONArray("Json");
                    View view = getLayoutInflater().inflate(R.layout.template_horizontal_list, null, false);
                    TextView textViewTitle = view.findViewById(R.id.tvTitle);
                    TextView textViewSeeAll = view.findViewById(R.id.tvSeeAll);
                    textViewTitle.setText(title);
                    // title and type are per-iteration locals captured by the listener, so each
                    // "See all" opens its own section.
                    textViewSeeAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ExploreSeeAllActivity.class);
                            intent.putExtra("exploreType", type);
                            intent.putExtra("exploreTitle", title);
                            startActivity(intent);
                        }
                    });
                    LinearLayout horizontalScrollView = view.findViewById(R.id.hsvList);
                    for (int j = 0; j < mediaArray.length(); j++) {


                        // Declared final so the tap listener below reads this item's own object.
                        final JSONObject jsonObject = mediaArray.getJSONObject(j);

                        View view1 = getLayoutInflater().inflate(R.layout.row_explore, null, false);
                        ImageView imgSongImage = view1.findViewById(R.id.imgSongImage);
                        TextView tvTitle = view1.findViewById(R.id.tvTitle);
                        TextView tvName = view1.findViewById(R.id.tvName);
                        TextView tvPlayCount = view1.findViewById(R.id.tvTotalPlay);
                        TextView tvLikes = view1.findViewById(R.id.tvLikeCount);
                        TextView tvGiftCount = view1.findViewById(R.id.tvTotalGifts);

                        Lib.loadImageWithoutCircleTransform(getActivity(), imgSongImage, jsonObject.getString("DisplayImage"), R.drawable.no_image, R.drawable.no_image);
                        tvTitle.setText(jsonObject.getString("Title"));
                        tvPlayCount.setText(jsonObject.getString("TotalViews"));
                        tvLikes.setText(jsonObject.getString("LikeCount"));
                        tvGiftCount.setText(jsonObject.getString("TotalGifts"));
                        // The user name is prefixed with "@", so a "User1" of "abc" shows as
                        // "@abc".
                        tvName.setText("@" + jsonObject.getString("User1"));

                        horizontalScrollView.addView(view1);


                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // setDefault runs first so that no field from an earlier stream
                                // carries over. The fields must be filled before Lib.openMedia
                                // reads them. A missing key or any other exception is logged, and
                                // nothing opens.
                                try {
                                    VideoStreamingConstants.setDefault();
                                    VideoStreamingConstants.VIDEO_ID = String.valueOf(jsonObject.getInt("RecordingID"));
                                    VideoStreamingConstants.VIDEO_PATH = jsonObject.getString("ProcessedFile");
                                    // A recording is portrait unless its height is positive and
                                    // smaller than its width. Height 720 and width 1280 gives
                                    // false. Height 1920 and width 1080 gives true. Equal sides,
                                    // or a height of 0, give true.
                                    VideoStreamingConstants.IS_PROTRAIT = (jsonObject.getDouble("VideoHeight") > 0) ? (jsonObject.getDouble("VideoHeight") < jsonObject.getDouble("VideoWidth")) ? false : true : true;
                                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                                    Lib.openMedia(getActivity());
                                } catch (Exception e) {
                                    Lib.logError(e);
                                }
                            }
                        });
                    }
                    listContainer.addView(view);

                }
                // After the last section, one more view inflated from R.layout.view is appended to
                // the end of the list.
                View view = getLayoutInflater().inflate(R.layout.view, null, false);
                listContainer.addView(view);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only while visible: stops the spinner, hides the list and shows the error text. It
     * re-enables pull-to-refresh so that a pull sends the request again.
     */
    @Override
    public void onError(String errorMessage, String endPoint)
    {
        if (isVisible())
        {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            scrollView.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(errorMessage);
        }
    }

    /**
     * These loading hooks touch progressBar without a visibility check, so they rely on
     * onCreateView having bound it.
     */
    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }


}
