/*
 * Carries one user ID string read from the exact key "UserId". Gson key matching is
 * case-sensitive.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserIDModel {
    @SerializedName("UserId")
    public String userId;
}
