/*
 * Shows a home feed as a RecyclerView of typed rows: two fixed rows built from the stored first
 * name, followed by sections parsed from the home-page data response. onCreateView binds the views
 * and asks HomePageManager for data with this fragment as the callback, and swipe-to-refresh and
 * the reload icon repeat the same request. onSuccess rebuilds the shared homeItems list and the
 * per-section lists in place and notifies the adapter; onError falls back to the two fixed rows
 * and swaps the list for the reload layout. When more than one banner arrives, a timer moves the
 * banner carousel every five seconds until the view is destroyed. Adapter callbacks route banner,
 * page, profile, follow and see-all taps, and some of them show a login sheet when the stored
 * userId is "0".
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.FindFriendsActivity;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.PreferencesActivity;
import com.zensatix.adapter.HomeAdapterNew;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.HomePageManager;
import com.zensatix.models.BannerModel;
import com.zensatix.models.FollowingModels;
import com.zensatix.models.HashTagModelNew;
import com.zensatix.models.HomeNewCustomModel;
import com.zensatix.models.PageModel;
import com.zensatix.models.PopularDanceTypeModel;
import com.zensatix.models.QuotesModel;
import com.zensatix.models.UserNewModel;
import com.zensatix.response.FollowerResponse;
import com.zensatix.responsecallback.FollowerResponseCallback;
import com.zensatix.responsecallback.GetHomePageDataResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.GetTrackAndRecordingDetails;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentNew extends Fragment implements GetHomePageDataResponseCallback, FollowerResponseCallback {

    View rootView;
    LinearLayout reloadLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noRecordTextView;
    HomeAdapterNew homeAdapter;
    /**
     * Rows the adapter renders. This list object is passed to HomeAdapterNew when the adapter is
     * built and is only changed in place, never reassigned, so each clear-and-refill must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    List<HomeNewCustomModel> homeItems = new ArrayList<>();
    HomePageManager homePageManager;
    public LoginBottomSheetFragment bottomSheetFragment;
    /**
     * Buffers for each section, filled by onSuccess. Each is cleared at the start of every
     * successful response, and the same list object is then placed inside its section row, so a
     * row keeps pointing at the list that the next refresh clears and refills.
     */
    List<BannerModel> banners = new ArrayList<>();
    List<PageModel> pages = new ArrayList<>();
    List<FollowingModels> followingList = new ArrayList<>();
    List<FollowingModels> forYouList = new ArrayList<>();
    List<PopularDanceTypeModel> popularDanceTypes = new ArrayList<>();
    List<QuotesModel> quotes = new ArrayList<>();
    List<HashTagModelNew> hashTags = new ArrayList<>();
    List<UserNewModel> topUsers = new ArrayList<>();
    List<UserNewModel> topGurus = new ArrayList<>();
    /**
     * Passed by value to the adapter only when declaration() builds it, so a later change here
     * does not reach an adapter that already exists.
     */
    public int widthQuote = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView reloadImage;
    FollowersManager followersManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // declaration() runs before the managers exist, which works because its refresh listener
        // only reads homePageManager when a pull happens, after this method has returned.
        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        declaration();
        homePageManager = new HomePageManager();
        followersManager = new FollowersManager();
        homePageManager.setGetHomePageDataResponseCallback(this);
        // The spinner is turned on before the first request; onSuccess and onError are the places
        // that turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        homePageManager.getHomePageData(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);

        // The reload icon only hides the reload layout and asks again. The list and swipe layout
        // that onError hid stay hidden until onSuccess makes them visible.
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                homePageManager.getHomePageData(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);
            }
        });

        return rootView;
    }

    /**
     * Binds the views, sets up pull-to-refresh and the list, seeds the two fixed rows and builds
     * the adapter with its click handlers.
     */
    private void declaration() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvHome);
        progressBar = rootView.findViewById(R.id.progressBar);
        noRecordTextView = rootView.findViewById(R.id.tvNoRecordFound);
        swipeRefreshLayout = rootView.findViewById(R.id.simpleSwipeRefreshLayout);
        reloadLayout = rootView.findViewById(R.id.llRelaod);
        swipeRefreshLayout.setEnabled(true);
        reloadImage = rootView.findViewById(R.id.ivReload);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                homePageManager.getHomePageData(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the full-list notifyDataSetChanged calls redraw the rows without
        // change animations.
        recyclerView.setItemAnimator(null);

        // The two fixed rows, types 0 and 1, appear before any data arrives; onSuccess and onError
        // add the same pair first, so they always lead the list.
        homeItems.clear();
        homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 0));
        homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 1));

        homeAdapter = new HomeAdapterNew(getContext(), homeItems, widthQuote, new HomeAdapterNew.Onclick() {
            @Override
            public void bannerClick(String type, String url, String userList) {
                // Banner routing ignores case: "Sing" loads track details and "Join" loads
                // recording details, each for the stored userId; any other type is treated as an
                // app URL and userList is passed through.
                if (type.equalsIgnoreCase("Sing")) {
                    new GetTrackAndRecordingDetails(getActivity(), getLayoutInflater()).getTrackDeatils(url, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                } else if (type.equalsIgnoreCase("Join")) {
                    new GetTrackAndRecordingDetails(getActivity(), getLayoutInflater()).getRecordingDetails(url, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                } else {
                    Lib.parseZensatixURL(getContext(), Uri.parse(url), progressBar, userList);
                }


            }

            @Override
            public void followClick(UserNewModel newModel) {
                // Follow needs network. A successful follow marks the user as followed, so the
                // row keeps "Following" when it is bound again; a failed one is shown as an alert.
                if (!Lib.isNetworkAvailable(getContext())) {
                    CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                } else {
                    followersManager.setResponseCallbackAddFollowings(new ResponseCallback() {
                        public void onSuccess(String endpoint, String message) { newModel.IFollowHim = "1"; }
                        public void onError(String errorMsg, String endPoint) { CustomAlertDialog.showAlert(getContext(), errorMsg); }
                        public void onShowLoading(String message) { }
                        public void onHideLoading() { }
                    });
                    followersManager.addUserFollowing(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), newModel.userID);
                }
            }

            @Override
            public void openGuruProfile(String guruID) {
                // A guest gets the login sheet from LoggedIn() instead of the guru profile.
                if (LoggedIn()) {
                    Lib.openGuruProfile(getContext(), guruID);
                }
            }

            @Override
            public void openProfile(String id, String firstName, String lastName, String pic) {
                if (LoggedIn()) {
                    Lib.openProfile(getContext(), id, firstName, lastName, pic);
                }
            }

            // The network is checked before login, so with no network the alert is shown even to a
            // guest.
            @Override
            public void pageClick(String url) {
                if (Lib.isNetworkAvailable(getContext())) {
                    if (LoggedIn()) {
                        Lib.parseZensatixURL(getContext(), Uri.parse(url), progressBar,"");
                    }
                } else {
                    CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                }


            }

            // Requires the host activity to be a MainActivity, because of the casts. HomeActivity
            // opens with type "dt" and the row's header as title only when
            // checkPermissionAndPerformAction(DEFAULT) returns true.
            @Override
            public void seeAll(HomeNewCustomModel home) {
                MainActivity activity = (MainActivity) getActivity();
                MainActivity activity1 = (MainActivity) getActivity();
                if(activity.checkPermissionAndPerformAction(MainActivity.DEFAULT)) {
                    startActivity(new Intent(getContext(), HomeActivity.class).putExtra("type", "dt").putExtra("title", home.getHeader()));
                }
            }
        });

        recyclerView.setAdapter(homeAdapter);

    }


    /**
     * A guest (userId "0") gets the login sheet, and a signed-in user goes to FindFriendsActivity.
     */
    public void ivRightAction() {
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            startActivity(new Intent(getActivity(), FindFriendsActivity.class));
        }

    }

    /**
     * The preferences screen opens only when the network is available; otherwise an alert is
     * shown.
     */
    public void ivRightAction2() {
        if (Lib.isNetworkAvailable(getContext())) {
            startActivity(new Intent(getActivity(), PreferencesActivity.class));
        } else {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.");
        }

    }

    /**
     * Loading feedback comes from swipeRefreshLayout in onCreateView, onSuccess and onError, so
     * this callback and onHideLoading do nothing.
     */
    @Override
    public void onShowLoading(String message) {

    }

    /**
     * Turns the "Data" array into rows in array order. Each known Type fills its list, and only
     * when that list is non-empty it adds a title row and then a content row: Banner gives 2 with
     * no title, Pages 3+5, FollowingData 4+6, ForYouData 4+7, PopularDanceType 3+8, Quotes 9 with
     * no title, PopularHashTag 3+11, TopUsers 3+10, TopGurus 3+12. Unknown types add nothing.
     * Example: Banner with three entries, then TopUsers with none, gives rows [0, 1, 2] and starts
     * the carousel.
     */
    @Override
    public void onSuccess(JSONObject jsonResponse, String message) {
        try {
            homeItems.clear();
            banners.clear();
            pages.clear();
            followingList.clear();
            forYouList.clear();
            popularDanceTypes.clear();
            quotes.clear();
            hashTags.clear();
            topUsers.clear();
            topGurus.clear();

            homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 0));
            homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 1));
            // The adapter is notified of the reset two-row list before parsing begins, so a parse
            // failure later still leaves a list the adapter knows about. Visibility is restored
            // here because an earlier onError may have hidden it.
            homeAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            Log.e("Success", "body:" + jsonResponse);


            // A missing "Data" key or a missing "Type", "Json" or "Titles" throws JSONException,
            // which jumps to the catch block with only the rows added before it.
            JSONArray mainJsonArray = jsonResponse.getJSONArray("Data");
            for (int i = 0; i < mainJsonArray.length(); i++) {
                JSONObject jsonObject = mainJsonArray.getJSONObject(i);

                // If a Type appears twice in Data, its entries append to the same list and a
                // second pair of rows is added that points at that same list.
                if (jsonObject.getString("Type").equalsIgnoreCase("Banner")) {
                    JSONArray jsonArrayBanner = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayBanner.length(); j++) {
                        JSONObject jsonObjectBanner = jsonArrayBanner.getJSONObject(j);
                        BannerModel bannerModel = new Gson().fromJson(jsonObjectBanner.toString(), BannerModel.class);
                        banners.add(bannerModel);
                    }
                    if (banners.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(banners, 2));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("Pages")) {

                    JSONArray jsonArrayPage = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayPage.length(); j++) {
                        JSONObject jsonObjectPage = jsonArrayPage.getJSONObject(j);
                        PageModel pageModel = new Gson().fromJson(jsonObjectPage.toString(), PageModel.class);
                        pages.add(pageModel);
                    }
                    if (pages.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(3, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(5, pages));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("FollowingData")) {
                    JSONArray jsonArrayFollowing = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayFollowing.length(); j++) {
                        JSONObject jsonObjectFollowing = jsonArrayFollowing.getJSONObject(j);
                        FollowingModels followingModel = new Gson().fromJson(jsonObjectFollowing.toString(), FollowingModels.class);
                        followingList.add(followingModel);
                    }
                    if (followingList.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(4, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(6, followingList, true));
                    }

                } else if (jsonObject.getString("Type").equalsIgnoreCase("ForYouData")) {
                    JSONArray jsonArrayFollowing = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayFollowing.length(); j++) {
                        JSONObject jsonObjectFollowing = jsonArrayFollowing.getJSONObject(j);
                        FollowingModels followingModel = new Gson().fromJson(jsonObjectFollowing.toString(), FollowingModels.class);
                        forYouList.add(followingModel);
                    }
                    if (forYouList.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(4, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(7, forYouList, false));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("PopularDanceType")) {

                    JSONArray jsonArrayPDT = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayPDT.length(); j++) {
                        JSONObject jsonObjectPDT = jsonArrayPDT.getJSONObject(j);
                        PopularDanceTypeModel popularDanceTypeModel = new Gson().fromJson(jsonObjectPDT.toString(), PopularDanceTypeModel.class);
                        popularDanceTypes.add(popularDanceTypeModel);
                    }
                    if (popularDanceTypes.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(3, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(8, popularDanceTypes, null));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("Quotes")) {

                    JSONArray jsonArrayQuotes = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayQuotes.length(); j++) {
                        JSONObject jsonObjectQuotes = jsonArrayQuotes.getJSONObject(j);
                        QuotesModel quotesModel = new Gson().fromJson(jsonObjectQuotes.toString(), QuotesModel.class);
                        quotes.add(quotesModel);
                    }
                    if (quotes.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(9, null, quotes));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("PopularHashTag")) {
                    JSONArray jsonArrayHashtag = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayHashtag.length(); j++) {
                        JSONObject jsonObjectHashtag = jsonArrayHashtag.getJSONObject(j);
                        // Hashtags are built by hand from the "HashTag", "Count" and "HashTagID"
                        // strings instead of through Gson; if one key is missing, the rest of the
                        // parsing stops.
                        HashTagModelNew hashTagModel = new HashTagModelNew(jsonObjectHashtag.getString("HashTag"), jsonObjectHashtag.getString("Count"), jsonObjectHashtag.getString("HashTagID"));
                        hashTags.add(hashTagModel);
                    }
                    jsonObject.getString("Titles");
                    if (hashTags.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(3, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(11, hashTags, null, 1));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("TopUsers")) {
                    JSONArray jsonArrayTopUsers = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayTopUsers.length(); j++) {
                        JSONObject jsonUserObject = jsonArrayTopUsers.getJSONObject(j);
                        UserNewModel userModel = new Gson().fromJson(jsonUserObject.toString(), UserNewModel.class);
                        topUsers.add(userModel);
                    }
                    if (topUsers.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(3, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(10, null, topUsers, 1));
                    }
                } else if (jsonObject.getString("Type").equalsIgnoreCase("TopGurus")) {
                    JSONArray jsonArrayTopGurus = jsonObject.getJSONArray("Json");
                    for (int j = 0; j < jsonArrayTopGurus.length(); j++) {
                        JSONObject jsonUserObject = jsonArrayTopGurus.getJSONObject(j);
                        UserNewModel userModel = new Gson().fromJson(jsonUserObject.toString(), UserNewModel.class);
                        topGurus.add(userModel);
                    }
                    if (topGurus.size() > 0) {
                        homeItems.add(new HomeNewCustomModel(3, jsonObject.getString("Titles")));
                        homeItems.add(new HomeNewCustomModel(12, topGurus, 1));
                    }
                }
            }
            // One notify after all sections covers every row added in the loop.
            homeAdapter.notifyDataSetChanged();
            // The carousel runs only with two or more banners. Because setTimer keeps an existing
            // timer, a refresh updates size but leaves the running timer and its counter as they
            // are.
            if (banners.size() > 1) {
                size = banners.size();
                setTimer();
            }


        } catch (Exception ex) {
            homeAdapter.notifyDataSetChanged();
            Lib.logError(ex);
        }

    }

    @Override
    public void onHideLoading() {
    }

    /**
     * Resets to the two fixed rows and hides both the list and the swipe layout, which also
     * removes pull-to-refresh, so the reload icon is the way to request again.
     */
    @Override

    public void onError(String error, String message) {
        swipeRefreshLayout.setRefreshing(false);
        homeItems.clear();
        homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 0));
        homeItems.add(new HomeNewCustomModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName"), 1));
        homeAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        Log.e("Error", "message:" + error);
    }

    /**
     * Clears the stored sheet reference on every call. A guest (userId "0") gets a new login sheet
     * and false, and any other userId returns true with no sheet.
     */
    private boolean LoggedIn() {
        bottomSheetFragment = null;
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            return true;
        } else {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
            return false;
        }
    }

    /**
     * counter is the next banner index to show, and size is the banner count that onSuccess sets.
     * Both are read and written only on the UI thread, because the timer posts its work there.
     */
    Timer timer;
    private int counter = 0, size = 0;

    /**
     * Creates at most one timer per view: the first tick after 5000 ms, then one every 5000 ms.
     * With size 3, the ticks scroll to 0, 1 and 2, then reset and scroll to 0, and the next tick
     * scrolls to 0 again before moving on to 1.
     */
    private void setTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // When the fragment is detached, getActivity() is null and the tick is skipped
                    // instead of posting to a missing activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // The Timer runs on its own thread, so the scroll is posted to the UI
                        // thread, where views may be touched.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (size > counter) {
                                    homeAdapter.smoothScrollToPosition(counter);
                                    counter++; // Move to the next item
                                } else {
                                    counter = 0;
                                    homeAdapter.smoothScrollToPosition(counter);// Reset to the first item
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 5000, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view goes away, so no tick reaches the destroyed list.
        // It is set to null so that setTimer creates a new one after the view is recreated.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess(FollowerResponse followerResponse, String pageIndicator) {

    }

    /**
     * Resets the VideoStreamingConstants defaults, then jumps to the first row without animation.
     * If the list is not bound yet, the exception is printed instead of being thrown.
     */
    public void scrollToTop() {
        VideoStreamingConstants.setDefault();
        try {
            recyclerView.scrollToPosition(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
