/*
 * Gson target for a user's profile details: names, contact data, birth date, gender and location,
 * all strings filled from the annotated keys. Missing keys leave fields null, so callers must
 * check before use.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserDetailsdataModel {
    @SerializedName("UserName")
    public String userName;
    @SerializedName("City")
    public String city;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("DOB")
    public String DOB;
    @SerializedName("Gender")
    public String gender;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("Email")
    public String email;
    @SerializedName("CountryID")
    public String countryID;
    @SerializedName("State")
    public String state;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("Phone")
    public String phone;
}
