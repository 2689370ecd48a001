/*
 * Gson target pairing the payment-method list with the user-account list. A missing key leaves its
 * list null, not empty.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WithdrawScreenDataObj {

    @SerializedName("PaymentMethods")
    public ArrayList<GetWithdrawScreenDetailsPaymentMethodsModel> withdrawScreenDetailsPaymentMethodsModelsList;
    @SerializedName("UserAccount")
    public ArrayList<GetWithdrawScreenDetailsUserAccountModel> withdrawScreenDetailsUserAccountModelsList;
}
