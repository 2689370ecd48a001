/*
 * Sends two chat requests, adding a user to a conversation and fetching a page of conversations,
 * as asynchronous Retrofit calls whose outcomes go to two separate callback fields set beforehand
 * through the setters. Each method checks connectivity, sends onShowLoading, builds a
 * ConversationAPI with the stored "token" and enqueues the call, and onHideLoading comes first in
 * every response path. A reply counts as success only with a 2xx code, a body and status "0"
 * ignoring case.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.ConversationAPI;
import com.zensatix.response.ConversationListResponse;
import com.zensatix.response.ConversationUserResponse;
import com.zensatix.responsecallback.ConversationAddUserResponseCallback;
import com.zensatix.responsecallback.ConversationListResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used for managing the loading and showing error from Server for GETCONVERSATIONLIST and ADDCONVERSTATIONWITHUSER
 */

public class ConversationManager {
    private ConversationAddUserResponseCallback responseCallbackConversationAddUser;
    private ConversationListResponseCallback responseCallbackConversationList;

    /**
     * Passes the whole ConversationUserResponse to onSuccess on status "0"; any other status
     * forwards only its message to onError, tagged with the add-user endpoint.
     */
    private void addConversationUserCheckStatus(ConversationUserResponse conversationUserResponse) {
        if (conversationUserResponse.getStatus().equalsIgnoreCase("0")) {
            responseCallbackConversationAddUser.onSuccess(conversationUserResponse, "Api/Chat/AddConversationUser");
        } else {
            responseCallbackConversationAddUser.onError(conversationUserResponse.getMessage(), "Api/Chat/AddConversationUser");
        }
    }

    /**
     * Same rule for the list reply, tagged "Api/Chat/GetConversationList" so a listener handling
     * several requests can tell them apart.
     */
    private void getConversationListCheckStatus(ConversationListResponse conversationListResponse) {
        if (conversationListResponse.getStatus().equalsIgnoreCase("0")) {
            responseCallbackConversationList.onSuccess(conversationListResponse, "Api/Chat/GetConversationList");
        } else {
            responseCallbackConversationList.onError(conversationListResponse.getMessage(), "Api/Chat/GetConversationList");
        }
    }

    /**
     * This function adds a user to a conversation on the server
     */
    public void addConversationUser(Context context, String conversationID, String toID) {
        // Without a network the method does nothing: no request, no loading event and no error
        // reaches the callback.
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackConversationAddUser.onShowLoading("");
            ConversationAPI conversationAPI = APIClient.getClient().create(ConversationAPI.class);

            SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

            String authString = sharePreferenceSingleton.getValueFromPrefString("token");

            // Arguments go in the order token, toID, conversationID, the reverse of this method's
            // own parameter order.
            Call<ConversationUserResponse> call = conversationAPI.addConversationUser(authString, toID, conversationID);

            call.enqueue(new Callback<ConversationUserResponse>() {
                @Override
                public void onResponse(Call<ConversationUserResponse> call, Response<ConversationUserResponse> response) {
                    responseCallbackConversationAddUser.onHideLoading();
                    // Both tests must hold, so any reply that lacks a body or has a non-2xx code
                    // ends in the generic message.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addConversationUserCheckStatus(response.body());
                    } else {
                        responseCallbackConversationAddUser.onError("Oops! Some thing went wrong", "Api/Chat/AddConversationUser");
                    }
                }

                @Override
                public void onFailure(Call<ConversationUserResponse> call, Throwable t) {
                    responseCallbackConversationAddUser.onHideLoading();
                    // Uses the exception's text when present; a null or empty message falls back
                    // to the generic text so onError always gets something to show.
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackConversationAddUser.onError(t.getMessage(), "Api/Chat/AddConversationUser");
                    } else {
                        responseCallbackConversationAddUser.onError("Oops! Some thing went wrong", "Api/Chat/AddConversationUser");
                    }
                }
            });
        }
    }

    /**
     * This function gets all conversation from the server
     */
    public void getConversationList(Context context, String userId, String pageNo) {
        // As in addConversationUser, an offline call returns silently, so a screen waiting for the
        // list gets no event.
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackConversationList.onShowLoading("");
            ConversationAPI conversationAPI = APIClient.getClient().create(ConversationAPI.class);

            SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

            String authString = sharePreferenceSingleton.getValueFromPrefString("token");

            // pageNo is passed through as a string unchanged, so paging depends on the caller
            // supplying the next page number.
            Call<ConversationListResponse> call = conversationAPI.getConversationList(authString, userId, pageNo);

            call.enqueue(new Callback<ConversationListResponse>() {
                @Override
                public void onResponse(Call<ConversationListResponse> call, Response<ConversationListResponse> response) {
                    responseCallbackConversationList.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getConversationListCheckStatus(response.body());
                    } else {
                        responseCallbackConversationList.onError("Oops! Some thing went wrong", "Api/Chat/GetConversationList");
                    }
                }

                @Override
                public void onFailure(Call<ConversationListResponse> call, Throwable t) {
                    responseCallbackConversationList.onHideLoading();
                    if (t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackConversationList.onError(t.getMessage(), "Api/Chat/GetConversationList");
                    } else {
                        responseCallbackConversationList.onError("Oops! Some thing went wrong", "Api/Chat/GetConversationList");
                    }
                }
            });
        }
    }


    /**
     * Must be set before addConversationUser runs, since its paths call this callback without a
     * null check.
     */
    public void setResponseCallbackConversationAddUser(ConversationAddUserResponseCallback responseCallbackConversationAddUser) {
        this.responseCallbackConversationAddUser = responseCallbackConversationAddUser;
    }

    /**
     * Must be set before getConversationList runs, for the same reason.
     */
    public void setResponseCallbackConversationList(ConversationListResponseCallback responseCallbackConversationList) {
        this.responseCallbackConversationList = responseCallbackConversationList;
    }
}
