/*
 * Shows the signed-in user's activity notifications in a paged, pull-to-refresh list and handles
 * the row actions the adapter reports through its interfaces. onCreateView requests the first page
 * of 10 rows from NotificationManagerClass. Reaching the last row appends a null placeholder, sets
 * isLoading and asks for the next page from startFrom. The success or error callback then removes
 * the last row before adding results or showing a message. Follow, comment, media and reply
 * actions each call a manager with the stored userId and react in that manager's callbacks. Most
 * entry points check isVisible() first, so callbacks that arrive once the fragment is not shown
 * change nothing.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zensatix.activity.CommentActivity;
import com.zensatix.adapter.ActivityAdapter2;
import com.zensatix.managers.ConversationManager;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.NotificationManagerClass;
import com.zensatix.models.NotificationBean;
import com.zensatix.response.ConversationUserResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.response.NotificationResponse;
import com.zensatix.responsecallback.ConversationAddUserResponseCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.responsecallback.NotificationResponseCallBack;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;

public class ActivityFragment extends Fragment implements NotificationResponseCallBack, ActivityAdapter2.AddAndRemove, ResponseCallback, ActivityAdapter2.OpenProfileInterface, ActivityAdapter2.MediaCallback {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ActivityAdapter2 activityAdapter;
    NotificationManagerClass notificationManager;
    TextView emptyText;
    ProgressBar progressBar;
    FollowersManager followersManager;
    /**
     * The same list instance is shared with the adapter. A null entry is appended at the end as a
     * placeholder while a page request is pending.
     */
    ArrayList<NotificationBean> notificationList;
    /**
     * This is the 1-based row the next page request starts from, and it is recomputed after each
     * successful page.
     */
    private int startFrom = 0;
    /**
     * This flag keeps the scroll listener from sending a second page request while one is pending.
     * Only onSuccess sets it back to false.
     */
    private boolean isLoading = false;


    /**
     * Checks the network, shows the row's own progress bar, and registers this fragment as the
     * response callback before the request. It then hands the row's views to the manager along
     * with both user ids.
     */
    @Override
    public void addFollow(String userIdFollowing, ProgressBar progressBar, TextView followTV, TextView followingTV, LinearLayout followLL) {
        if (isVisible()) {
            if (!Lib.isNetworkAvailable(getActivity())) {
                Lib.showSnackBar(recyclerView, "Network is not available.");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.addFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userIdFollowing, followTV, followingTV, progressBar, followLL);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        // The list is created before the adapter so both refer to the same instance.
        notificationList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        emptyText = view.findViewById(R.id.tvNoRecordFound);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));

        notificationManager = new NotificationManagerClass();
        followersManager = new FollowersManager();
        notificationManager.setResponsecallBack(this);

        // The first page covers rows 1 to 10. The last argument is true only on this first load;
        // paging and refresh pass false.
        notificationManager.getNotification(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "10", true);

        activityAdapter = new ActivityAdapter2(getActivity(), notificationList, this, this, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, inserting and removing the placeholder row happens without change
        // animations.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(activityAdapter);

        final LinearLayoutManager linearLayoutManager;
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires when the last adapter position is on screen, for example position 9
                // with 10 rows. It runs on every scroll event, so isLoading is what limits it to
                // one request.
                if ((linearLayoutManager.findLastVisibleItemPosition()) == (linearLayoutManager.getItemCount() - 1)) {

                    if (!isLoading) {
                        // The placeholder goes at the end so that onSuccess and onError can drop
                        // it by removing the last row.
                        notificationList.add(null);
                        activityAdapter.notifyItemInserted(notificationList.size() - 1);
                        isLoading = true;
                        notificationManager.getNotification(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), startFrom + "", "10", false);
                    }

                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh clears all rows and asks for rows 1 to 10 again. Setting isLoading keeps
                // the scroll listener quiet meanwhile, and onSuccess then finds an empty list and
                // removes nothing.
                notificationList.clear();
                activityAdapter.notifyDataSetChanged();
                isLoading = true;
                notificationManager.getNotification(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "10", false);
            }
        });
        return view;
    }


    @Override
    public void onError(String errorMessage, String errorOrigin) {

        if (isVisible()) {
            swipeRefreshLayout.setRefreshing(false);

            // Only errors from the notification list request touch the list. The "noNetworkFound"
            // origin is handled separately, and any other origin is ignored.
            if (errorOrigin.equalsIgnoreCase("Api/Notifications/GetNotifications")) {

// Check if we were fetching more items in the list
                isLoading = true;
                // Drops the last row, normally the placeholder. notifyItemRemoved takes the old
                // last index, which equals the new size: with 11 rows, index 10 is removed, size
                // becomes 10, and position 10 is reported. isLoading is left true, so scrolling
                // sends no new request until a later success clears it.
                if (notificationList != null && !notificationList.isEmpty() && notificationList.size() - 1 >= 0) {
                    notificationList.remove(notificationList.size() - 1);
                    activityAdapter.notifyItemRemoved(notificationList.size());
                }


                // When rows remain, the message text is set but kept hidden. Only an empty list
                // shows it.
                if (notificationList != null && !notificationList.isEmpty()) {
                    emptyText.setVisibility(View.GONE);
                    emptyText.setText(errorMessage);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(errorMessage);
                }


            } else if (errorOrigin.equalsIgnoreCase("noNetworkFound")) {

                // With no network the list is hidden entirely and only the message shows.
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(errorMessage);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHideLoading() {

        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowLoading(String type) {

        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(NotificationResponse response, String type) {

        if (isVisible()) {
            swipeRefreshLayout.setRefreshing(false);

            // Clearing the flag lets the next arrival at the bottom load another page.
            isLoading = false;
            // This is the same placeholder removal as in onError. On the first load the list is
            // empty, so nothing is removed.
            if (notificationList != null && !notificationList.isEmpty() && notificationList.size() - 1 >= 0) {
                notificationList.remove(notificationList.size() - 1);
                activityAdapter.notifyItemRemoved(notificationList.size());
            }

            notificationList.addAll(response.notificationBeansList);
            // Rows are counted from 1, so 10 rows after the first page make the next request start from "11".
            startFrom = notificationList.size() + 1;
            // The adapter receives the same list that was just extended.
            activityAdapter.updateList(notificationList);

            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follow requests register this fragment as their ResponseCallback. Their string result is not
     * used here.
     */
    @Override
    public void onSuccess(String response, String tag) {

    }

    @Override
    public void openCommentFragment(String videoID) {

        if (isVisible()) {

            try {

                // Each tap creates a fresh ExploreManager with its own callback, which is
                // registered before the request is sent.
                ExploreManager exploreManager = new ExploreManager();
                exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
                    @Override
                    public void onError(String errorMessage, String errorOrigin) {
                        CustomAlertDialog.showAlert(getContext(), errorMessage);
                    }

                    @Override
                    public void onHideLoading() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowLoading(String type) {

                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(GetRecordingDetailsDetailsResponse response, String type) {

                        Intent intent = new Intent(getContext(), CommentActivity.class);
                        // The first recording's title, id and owner id are written to static
                        // VideoStreamingConstants fields before CommentActivity starts. Whether
                        // comments are allowed travels as an intent extra instead.
                        VideoStreamingConstants.VIDEO_TITLE = response.recordingsModelsList.get(0).title;
                        VideoStreamingConstants.VIDEO_ID = response.recordingsModelsList.get(0).recordingID;
                        VideoStreamingConstants.VIDEO_OWNER_ID = response.recordingsModelsList.get(0).user1ID;
                        VideoStreamingConstants.VIDEO_OWNER_ID = response.recordingsModelsList.get(0).user1ID;
                        intent.putExtra("clickFrom", "comments");
                        intent.putExtra("isCommentAllowed", response.recordingsModelsList.get(0).IsCommentAllowed);
                        startActivity(intent);


                    }
                });
                // The recording is looked up by the tapped video id together with the stored
                // userId.
                exploreManager.getRecordingDetails(getContext(), videoID, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }

    @Override
    public void openMedia(String videoId) {
        try {
            if (isVisible()) {

                ExploreManager exploreManager = new ExploreManager();
                exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
                    @Override
                    public void onError(String errorMessage, String errorOrigin) {
                        CustomAlertDialog.showAlert(getContext(), errorMessage);
                    }

                    @Override
                    public void onHideLoading() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowLoading(String type) {

                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(GetRecordingDetailsDetailsResponse response, String type) {
                        // The shared playback fields are reset first, then the first recording's
                        // id, processed file path and recording stream type are written.
                        VideoStreamingConstants.setDefault();
                        VideoStreamingConstants.VIDEO_ID = response.recordingsModelsList.get(0).recordingID;
                        VideoStreamingConstants.VIDEO_PATH = response.recordingsModelsList.get(0).processedFile;
                        VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;

                        // A positive height selects portrait when the height is at least the
                        // width. For example, 1920x1080 gives true and 720x1280 gives false. A
                        // height of 0 or less falls back to portrait.
                        if (response.recordingsModelsList.get(0).videoHeight > 0) {

                            VideoStreamingConstants.IS_PROTRAIT = response.recordingsModelsList.get(0).videoHeight >= response.recordingsModelsList.get(0).videoWidth;

                        } else {
                            VideoStreamingConstants.IS_PROTRAIT = true;
                        }

                        Lib.openMedia(getContext());

                    }
                });
                exploreManager.getRecordingDetails(getContext(), videoId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void profile(String userId, String firstName, String lastName, String imagePath) {
        if (isVisible()) {
            // The row's user id, names and image path are passed straight to the profile opener.
            Lib.openProfile(getContext(), userId, firstName, lastName, imagePath);
        }
    }

    /**
     * This mirrors addFollow, but calls removeFollowing with the same user ids and row views.
     */
    @Override
    public void removeFollowing(String userIdFollowing, ProgressBar progressBar, TextView followTV, TextView followingTV, LinearLayout followLL) {
        if (isVisible()) {

            if (!Lib.isNetworkAvailable(getActivity())) {
                Lib.showSnackBar(recyclerView, "Network is not available.");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.removeFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userIdFollowing, followTV, followingTV, progressBar, followLL);
            }
        }
    }

    @Override
    public void replyAction(String friendGUID, String userName) {

        if (isVisible()) {
            // A fresh ConversationManager is used for each reply, and its callback shows errors
            // and toggles the fragment-level progress bar.
            ConversationManager conversationManager = new ConversationManager();
            conversationManager.setResponseCallbackConversationAddUser(new ConversationAddUserResponseCallback() {
                @Override
                public void onError(String errorMessage, String errorOrigin) {
                    CustomAlertDialog.showAlert(getContext(), errorMessage);
                }

                @Override
                public void onHideLoading() {

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onShowLoading(String type) {

                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ConversationUserResponse response, String type) {


                    // The chat page address is built from the first returned conversation's GUID
                    // and the stored "unique_id". It opens in a web view titled with the friend's
                    // user name.
                    String url = "https://www.app.example/user/ChatMessageList/" + response.conversationUserModelArrayList.get(0).convertsationGuidID + "?fromUser=" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id");
                    Lib.openWebView(getContext(), url, userName);

                }
            });

            // This adds friendGUID to a conversation with the stored userId. The web view opens
            // only from the success callback.
            conversationManager.addConversationUser(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), friendGUID);

        }

    }

    public void scrollToTop() {
        try {
            // The catch covers calls made before onCreateView, when recyclerView is still null.
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
