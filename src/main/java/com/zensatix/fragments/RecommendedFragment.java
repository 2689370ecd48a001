/*
 * Shows a list of recommended users, fetched once when the view is created, and lets each row
 * follow or unfollow that user. onCreateView binds the views, builds the adapter over
 * recommendedBeans with this fragment as its AddAndRemove listener, and requests the list for the
 * stored userId. The result comes back through onSuccess or onError, and the loading callbacks
 * toggle the progress bar. Follow and unfollow both go through one FollowersManager, which
 * receives the row's own views. A button opens the invite screen.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zensatix.R;
import com.zensatix.activity.InviteUserActivity;
import com.zensatix.adapter.RecommendedAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.models.RecommendedBean;
import com.zensatix.response.RecommendedResponse;
import com.zensatix.responsecallback.RecommendedResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.NonScrollableRecyclerView;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;

public class RecommendedFragment extends Fragment implements RecommendedAdapter.AddAndRemove, ResponseCallback, RecommendedResponseCallback {
    NonScrollableRecyclerView recyclerView;
    RecommendedAdapter adapter;
    FollowingManager followingManager;
    FollowersManager followersManager;
    TextView noRecordText;
    ProgressBar progressBar;
    Button inviteButton;
    SharePreferenceSingleton prefs;

    /**
     * Starts empty so the adapter can be built before any data arrives; onSuccess replaces this
     * reference with the response list.
     */
    List<RecommendedBean> recommendedBeans = new ArrayList<>();

    /**
     * Called by the adapter for a row's follow action. followersManager is created in onCreateView
     * together with the adapter, so this can only run after the view exists. With no network, an
     * alert is shown and no request is sent.
     */
    @Override
    public void addFollow(final String followingID, final ProgressBar progressBarLoader, final TextView tvFollowings, final TextView tvFollowers, final LinearLayout llFollow) {
        if (!Lib.isNetworkAvailable(getActivity()))
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        else {
            progressBarLoader.setVisibility(View.VISIBLE);
            // Registers this fragment on the manager before each request, so the reply is
            // delivered here.
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.addFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), followingID, tvFollowings, tvFollowers, progressBarLoader, llFollow);

        }
    }

    /**
     * Mirror of addFollow for unfollowing. It shows the same row loader, registers the same
     * callback and passes the same row views, but calls removeFollowing instead of addFollowing.
     */
    @Override
    public void removeFollowing(final String followingID, final ProgressBar progressBarLoader, final TextView tvFollowings, final TextView tvFollowers, final LinearLayout llFollow) {
        if (!Lib.isNetworkAvailable(getActivity()))
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        else {
            progressBarLoader.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.removeFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), followingID, tvFollowings, tvFollowers, progressBarLoader, llFollow);


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommended, container, false);
        // The shared preferences singleton is given this activity and its editor is set up before
        // any userId read below.
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();

        recyclerView = v.findViewById(R.id.recyclerView);
        noRecordText = (TextView) v.findViewById(R.id.tvNoRecordFound);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        inviteButton = (Button) v.findViewById(R.id.btnInviteFriends);
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        followingManager = new FollowingManager();
        followersManager = new FollowersManager();
        adapter = new RecommendedAdapter(getActivity(), recommendedBeans, RecommendedFragment.this);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // The callback must be registered before getRecommendedFriend is called, so the reply
        // reaches onSuccess or onError here.
        followingManager.setResponseCallbackGetRecommendedFriend(this);
        followingManager.getRecommendedFriend(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inviteUserIntent = new Intent(getContext(), InviteUserActivity.class);
                startActivity(inviteUserIntent);
            }
        });

        return v;
    }

    @Override
    public void onError(String error, String TAG) {

        // The error text replaces the list only when no rows are held yet. If rows are already
        // shown, an error leaves them on screen and the message is not displayed.
        if (recommendedBeans != null && recommendedBeans.size() <= 0) {
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(error);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(RecommendedResponse response, String message) {
        // The adapter receives the new list directly. An empty response shows the no-record text
        // and hides the list and progress bar. A null list skips that branch.
        recommendedBeans = response.recommendedDataList;
        adapter.updateList((ArrayList<RecommendedBean>) recommendedBeans);
        if (recommendedBeans != null && recommendedBeans.size() <= 0) {
            noRecordText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        recyclerView.setExpanded(true);

    }

    /**
     * Left empty; this fragment takes no action on this callback.
     */
    @Override
    public void onSuccess(String message, String TAG) {

    }


}
