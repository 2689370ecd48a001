/*
 * Sends two subscription requests asynchronously through Retrofit: one reads the user's
 * subscription details, and the other records a subscription change. Each request has its own
 * listener, set through getUserSubscriptionDetailsCallBack or setResponseCallBack, and that
 * listener must be set before its request is made. A request checks connectivity, shows loading
 * and enqueues the call. On the reply it hides loading and passes on either the parsed response,
 * when the server status is "0", or an error message, tagged with the endpoint path.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.SubscriptionApi;
import com.zensatix.response.GetUserSubscriptionDetailsResponse;
import com.zensatix.response.SubscriptionResponse;
import com.zensatix.responsecallback.GetUserSubscriptionDetailsCallback;
import com.zensatix.responsecallback.SubscriptionCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionManager {

    /**
     * Listener for updateSubscription. It is read when the reply arrives, so replacing it mid-call
     * redirects the result.
     */
    SubscriptionCallback subscriptionCallback;
    GetUserSubscriptionDetailsCallback userSubscriptionDetailsCallback;

    /**
     * Decides the outcome of updateSubscription: status "0" passes the full response, and any
     * other status reports the server message.
     */
    private void uploadCheckStatus(SubscriptionResponse _response){
        if(_response.getStatus().equalsIgnoreCase("0")){
            subscriptionCallback.onSuccess(_response,"Api/Transactions/UpdateSubscription");
        }else{
            subscriptionCallback.onError(_response.getMessage(),"Api/Transactions/UpdateSubscription");
        }
    }

    /**
     * Same rule for the details request, tagged with its own endpoint path so a shared listener
     * can tell the two apart.
     */
    private void getUserSubscriptionDetailsCheckStatus(GetUserSubscriptionDetailsResponse _response){
        if(_response.getStatus().equalsIgnoreCase("0")){
            userSubscriptionDetailsCallback.onSuccess(_response,"Api/Transactions/GetUserSubscriptionDetails");
        }else{
            userSubscriptionDetailsCallback.onError(_response.getMessage(),"Api/Transactions/GetUserSubscriptionDetails");
        }
    }

    /**
     * Fetches the details for userId with the saved token. When offline, the listener gets an
     * error tagged "noNetworkFound" and nothing is sent.
     */
    public void getUserSubscriptionDetails(Context _context, String userId) {
        if (Lib.isNetworkAvailable(_context)) {
            userSubscriptionDetailsCallback.onShowLoading("");
            
            APIClient.getClient().create(SubscriptionApi.class).getUserSubscriptionDetails
                    (SharePreferenceSingleton.getSingletonInstance()
                            .getValueFromPrefString("token"),userId).enqueue(new Callback<GetUserSubscriptionDetailsResponse>() {
                @Override
                public void onFailure(Call<GetUserSubscriptionDetailsResponse> call, Throwable t) {
                    userSubscriptionDetailsCallback.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        userSubscriptionDetailsCallback.onError(t.getMessage(),"Api/Transactions/GetUserSubscriptionDetails");
                    } else {
                        userSubscriptionDetailsCallback.onError("Oops! Some thing went wrong","Api/Transactions/GetUserSubscriptionDetails");
                    }
                }

                @Override
                public void onResponse(Call<GetUserSubscriptionDetailsResponse> call, Response<GetUserSubscriptionDetailsResponse> response) {
                    userSubscriptionDetailsCallback.onHideLoading();
                    // Non-2xx codes and missing bodies are reported with the generic message;
                    // server-level failures are caught in the status check instead.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getUserSubscriptionDetailsCheckStatus(response.body());
                    } else {
                        userSubscriptionDetailsCallback.onError("Oops! Some thing went wrong","Api/Transactions/GetUserSubscriptionDetails");
                    }
                }
            });
        } else {
            userSubscriptionDetailsCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Despite its name, this stores the listener rather than calling it, and it must run before
     * getUserSubscriptionDetails.
     */
    public void getUserSubscriptionDetailsCallBack(GetUserSubscriptionDetailsCallback _callback) {
        userSubscriptionDetailsCallback = _callback;
    }

    public void setResponseCallBack(SubscriptionCallback _callback){
        this.subscriptionCallback = _callback;
    }

    /**
     * Forwards the id, user, subscriber, amount, currency, status and plan values as strings,
     * exactly as given; no formatting or validation of amount or currency happens here.
     */
    public void updateSubscription(Context _context, String Id,String UserId, String SubscriberId, String amount, String currency,String status,String SubscriptionPlan){
        if (Lib.isNetworkAvailable(_context)) {
            subscriptionCallback.onShowLoading("");
            
            APIClient.getClient().create(SubscriptionApi.class).subscribe
                    (Id,UserId,SubscriberId,amount,currency,status,SubscriptionPlan).enqueue(new Callback<SubscriptionResponse>() {
                @Override
                public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                    // Hides loading before reporting, so the indicator is cleared on every
                    // failure; a null or empty throwable message falls back to the generic text.
                    subscriptionCallback.onHideLoading();
                    if(t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()) ){
                        subscriptionCallback.onError(t.getMessage(),"Api/Transactions/UpdateSubscription");
                    }else{
                        subscriptionCallback.onError("Oops! Some thing went wrong","Api/Transactions/UpdateSubscription");
                    }
                }

                @Override
                public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                    subscriptionCallback.onHideLoading();
                    // Only a 2xx reply with a parsed body goes on to uploadCheckStatus, which
                    // reads the server status.
                    if(response != null && response.isSuccessful() && response.body() != null){
                        uploadCheckStatus(response.body());
                    }else{
                        subscriptionCallback.onError("Oops! Some thing went wrong","Api/Transactions/UpdateSubscription");
                    }
                }
            });
        }else {
            subscriptionCallback.onError("Network is not available.", "noNetworkFound");
        }
    }
}
