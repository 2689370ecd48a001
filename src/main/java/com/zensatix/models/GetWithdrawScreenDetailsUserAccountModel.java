/*
 * Gson target for the account part of a withdrawal screen: balance in its own currency and in USD,
 * currency, verification flag and default payout method, all read as strings from the JSON keys
 * the annotations name.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GetWithdrawScreenDetailsUserAccountModel {
    @SerializedName("GuruBalance")
    public String guruBalance;
    @SerializedName("Currency")
    public String currency;
    @SerializedName("CurrencyID")
    public String currencyID;
    /**
     * Held as a string, not a boolean, so any test on this flag must compare text.
     */
    @SerializedName("isAccountIDVerified")
    public String isAccountIDVerified;
    @SerializedName("AccountIDLink")
    public String accountIDLink;
    @SerializedName("DefaultPaymentMethodID")
    public String defaultPaymentMethodID;
    @SerializedName("DefaultPaymentMethodName")
    public String defaultPaymentMethodName;
    @SerializedName("DefaultPaymentMethodFieldValue")
    public String defaultPaymentMethodFieldValue;
    @SerializedName("RequiredFieldName")
    public String requiredFieldName;
    @SerializedName("GuruBalanceInUSD")
    public String guruBalanceInUSD;



}
