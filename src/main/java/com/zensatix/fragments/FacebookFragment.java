/*
 * Shows the user's Facebook friends as returned by the app's server and lets the user follow or
 * unfollow them from each row. onCreateView builds the list and, when a Facebook login exists and
 * the network is up, calls getFriendList. getFriendList pages through the Graph API friend list,
 * gathers id and name pairs, then passes them with the stored userId to FollowingManager. The
 * server result comes back through onSuccess(FacebookFriendUserResponse), which fills the adapter,
 * or through onError, which shows the message. Without a login, tapping the login image runs
 * loginWithFacebook; its result arrives through onActivityResult and then triggers the same friend
 * fetch.
 */
package com.zensatix.fragments;

import android.content.Intent;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.FacebookAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.models.FacebookFriendUserBean;
import com.zensatix.response.FacebookFriendUserResponse;
import com.zensatix.responsecallback.FacebookFriendUserResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookFragment extends Fragment implements FacebookFriendUserResponseCallback, FacebookAdapter.AddAndRemove, ResponseCallback {
    RecyclerView recyclerView;
    FacebookAdapter adapter;
    FollowingManager followingManager;
    FollowersManager followersManager;
    /**
     * Starts empty and is handed to the adapter in onCreateView; onSuccess later points this field
     * at the server's list and passes that list to updateList.
     */
    ArrayList<FacebookFriendUserBean> facebookFriendUsers = new ArrayList<>();
    SharePreferenceSingleton prefSingleton;
    ProgressBar progressBar;
    TextView noRecordTextView;
    LinearLayout notLoginLayout;
    /**
     * Stays null until loginWithFacebook runs, which is why onActivityResult checks it before
     * forwarding.
     */
    CallbackManager callbackManager;

    public FacebookFragment() {
    }

    /**
     * Requests the current token's friends asynchronously, so the method returns before any data
     * arrives; all further work happens in the callback below.
     */
    private void getFriendList() {
        try {
            // Declared outside the callback so that every page of results appends to the same
            // array, and the full set is sent only once.
            final JSONArray dataArrays = new JSONArray();
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/friends",
                    null,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {


                            if (response != null) {
                                // These are set once per page and are only overwritten when
                                // getString succeeds, so an entry missing "id" or "name" reuses
                                // the previous entry's value, or the initial one for the first
                                // entry.
                                String fbid = "";
                                String name = "";
                                JSONObject jsonObject = response.getJSONObject();
                                Log.e("karaoke", "response:" + response.toString());
                                try {
                                    // An error response can carry no JSON body, so jsonObject may
                                    // be null; the exception this throws lands in the catch below,
                                    // which reports it through onError.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        try {
                                            fbid = jsonObject1.getString("id");
                                        } catch (Exception e) {

                                        }
                                        try {
                                            name = jsonObject1.getString("name");
                                        } catch (Exception e) {

                                        }


                                        JSONObject dataObject = new JSONObject();
                                        dataObject.put("fbid", fbid);
                                        dataObject.put("friendname", name);
                                        dataArrays.put(dataObject);
                                    }
                                    // When Facebook has another page, the same callback object is
                                    // attached to the next request and the method returns. Pages
                                    // therefore chain one after another, all adding to dataArrays.
                                    // With three pages, findFacebookFriendUsers runs once, after
                                    // the third page arrives.
                                    GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                                    if (nextRequest != null) {
                                        nextRequest.setCallback(this);
                                        nextRequest.executeAsync();
                                        return;
                                    }
                                    Log.e("Array", dataArrays.toString());
                                    // The reply reaches this fragment's onSuccess or onError
                                    // because onCreateView registered it as the FollowingManager
                                    // callback.
                                    followingManager.findFacebookFriendUsers(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), dataArrays);
                                } catch (Exception e) {

                                    Lib.logError(e);
                                    // Prefers the Graph API's own error message and otherwise uses
                                    // the exception text; String.valueOf turns a null message into
                                    // the text "null" rather than passing null on.
                                    onError(response.getError() != null ? response.getError().getErrorMessage() : String.valueOf(e.getMessage()), "getFriendList");
                                }

                            }
                        }
                    }
            );
            Bundle parameters = new Bundle();
            // Asks for friendlist, id and name; the loop above reads only id and name.
            parameters.putString("fields", "friendlist,id,name");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Called by the adapter for one row. The row's spinner and text views are passed to the
     * manager so it can update that row itself. This fragment is registered as the manager's
     * callback again on every call, before the request is sent.
     */
    @Override
    public void addFollow(String userId, ProgressBar progressBarFollow, TextView textView, TextView txtFollowing, LinearLayout llFollowers) {
        if (!Lib.isNetworkAvailable(getActivity())) {
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        } else {

            progressBarFollow.setVisibility(View.VISIBLE);

            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.addFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userId, textView, txtFollowing, progressBarFollow, llFollowers);
        }
    }

    /**
     * Mirrors addFollow but asks the manager to drop the follow; it uses the same offline alert
     * and the same callback registration.
     */
    @Override
    public void removeFollowing(String userId, ProgressBar progressBarFollow, TextView textView, TextView txtFollowing, LinearLayout llFollowers) {
        if (!Lib.isNetworkAvailable(getActivity())) {
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        } else {

            progressBarFollow.setVisibility(View.VISIBLE);

            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.removeFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userId, textView, txtFollowing, progressBarFollow, llFollowers);
        }
    }

    /**
     * Replaces the list with the server's result and shows the list in place of the login prompt.
     * An empty list shows the no-record text. A null list fails the first check, so the text is
     * hidden.
     */
    @Override
    public void onSuccess(FacebookFriendUserResponse response, String tag) {
        facebookFriendUsers = response.facebookFriendUserList;
        notLoginLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.updateList(facebookFriendUsers);

        if (facebookFriendUsers != null && facebookFriendUsers.size() <= 0) {
            noRecordTextView.setVisibility(View.VISIBLE);
        } else {
            noRecordTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String response, String method) {

    }

    /**
     * Used both for server failures and for parse failures in getFriendList; it reuses the
     * no-record text view to show the message.
     */
    @Override
    public void onError(String errorMessage, String method) {
        progressBar.setVisibility(View.GONE);
        notLoginLayout.setVisibility(View.GONE);
        noRecordTextView.setVisibility(View.VISIBLE);
        noRecordTextView.setText(errorMessage);
    }

    @Override
    public void onShowLoading(String message) {

    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Login is started before the callback manager is created and registered. This still works
     * because the result is delivered later through onActivityResult. A login attempt replaces
     * callbackManager with a new one.
     */
    void loginWithFacebook() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d("onSuccess", "FaceBook Login");

                            // The raw token string is saved under "accessToken"; the SDK's own
                            // AccessToken is what getFriendList uses.
                            final String accessToken = loginResult.getAccessToken().getToken();
                            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("accessToken", accessToken);

                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    try {
                                        // Used as a check: if the profile object is null or has no
                                        // id, getString throws, getFriendList is skipped, and the
                                        // error is only logged.
                                        object.getString("id");
                                        getFriendList();


                                    } catch (Exception e) {
                                        Lib.logError(e);
                                    }
                                }
                            });
                            Bundle parameters = new Bundle();
                            // These profile fields are requested, but the callback reads only id.
                            parameters.putString("fields", "id,first_name,last_name,email");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("onCancel", "FaceBook Login");
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Log.d("onError", "FaceBook Login");
                        }
                    });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Hands the login activity's result to the Facebook SDK so that the FacebookCallback in
     * loginWithFacebook fires; without this, login would finish silently.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "FaceBook Login");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_facebook, container, false);
        // The preference singleton gets its context and editor here, before any
        // getValueFromPrefString call in this fragment.
        prefSingleton = SharePreferenceSingleton.getSingletonInstance();
        prefSingleton.setPref(getActivity());
        prefSingleton.setEditor1();
        try {

            followingManager = new FollowingManager();
            followersManager = new FollowersManager();
            // Registered before getFriendList can run, so the server's reply to
            // findFacebookFriendUsers has a receiver.
            followingManager.setResponseCallbackFindFacebookFriendUsers(this);

            notLoginLayout = view.findViewById(R.id.llNotLogin);
            ImageView imgFacebookLogin = view.findViewById(R.id.imgFacebookLogin);

            recyclerView = view.findViewById(R.id.recyclerView);
            progressBar = view.findViewById(R.id.progressBar);
            noRecordTextView = view.findViewById(R.id.tvNoRecordFound);

            adapter = new FacebookAdapter(getActivity(), facebookFriendUsers, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, rows redrawn through updateList or follow changes appear
            // without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
            // Three possible states: logged in and online loads friends; logged in and offline
            // shows the network message; not logged in shows only the login prompt.
            if (Lib.isLoggedInByFacebook()) {
                notLoginLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (Lib.isNetworkAvailable(getActivity())) {
                    getFriendList();
                } else {
                    progressBar.setVisibility(View.GONE);
                    noRecordTextView.setVisibility(View.VISIBLE);
                    noRecordTextView.setText("Network is not available.");
                }

            } else {
                progressBar.setVisibility(View.GONE);
                notLoginLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // The login image is wired in every state, but it is visible only when the
            // not-logged-in layout is shown.
            imgFacebookLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginWithFacebook();
                }
            });

        } catch (Exception e) {
            Lib.logError(e);
        }


        return view;
    }
}
