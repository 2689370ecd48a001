/*
 * Credits coins to a user through one asynchronous Retrofit request and reports the outcome to a
 * listener, set through setResponseCallbackSearch, which must be called before addCoins. On the
 * reply, loading is hidden. A server status of "0" yields the server message as success, and
 * anything else becomes an error tagged with the endpoint path.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.TransactionApi;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionManager {

    private ResponseCallback responseCallbackAddCoins;
    /**
     * Success passes only the message string, not the response object.
     */
    private void addCoinsCheckStatus(BaseModel _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddCoins.onSuccess(_response.getMessage(), "Api/Transactions/AddCoins");
        } else {
            responseCallbackAddCoins.onError(_response.getMessage(), "Api/Transactions/AddCoins");
        }
    }


    /**
     * The package id, coin count and transaction id are forwarded as strings as given, together
     * with the saved token.
     */
    public void addCoins(Context mContext, String userID,String coinPackageId,String coins,String transactionId){
        if (Lib.isNetworkAvailable(mContext)) {
            responseCallbackAddCoins.onShowLoading("");
            
            APIClient.getClient().create(TransactionApi.class).addCoin(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),userID,coinPackageId,coins,transactionId).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    // Hiding first clears the indicator on every failure; a null or empty message
                    // falls back to the generic text.
                    responseCallbackAddCoins.onHideLoading();
                    if(t !=null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())){
                        responseCallbackAddCoins.onError(t.getMessage(), "Api/Transactions/AddCoins");
                    }else{
                        responseCallbackAddCoins.onError("Oops! Some thing went wrong", "Api/Transactions/AddCoins");
                    }
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackAddCoins.onHideLoading();
                    // The body is checked before isSuccessful, but both must hold to reach the
                    // status check; if either fails, the listener gets the generic error.
                    if(response != null && response.body() != null && response.isSuccessful()){
                        addCoinsCheckStatus(response.body());
                    }else{
                        responseCallbackAddCoins.onError("Oops! Some thing went wrong", "Api/Transactions/AddCoins");
                    }
                }
            });
        }
    }


    /**
     * Despite its name, this stores the add-coins listener.
     */
    public void setResponseCallbackSearch(ResponseCallback _callback) {
        responseCallbackAddCoins = _callback;
    }
}
