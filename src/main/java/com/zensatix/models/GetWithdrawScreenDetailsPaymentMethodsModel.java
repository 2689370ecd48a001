/*
 * Gson target for one withdrawal payment method; each annotation maps a JSON key onto a string
 * field.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GetWithdrawScreenDetailsPaymentMethodsModel {
    @SerializedName("PaymentMethodID")
    public String paymentMethodID;
    @SerializedName("Name")
    public String name;
    @SerializedName("RequiredFieldName")
    public String requiredFieldName;
}
