/*
 * Gson target for the full user record. It holds profile, location and contact fields,
 * subscription flags for the user and guru roles, user type, intro video, invite code and a unique
 * ID. Every field is a String, so flags such as isSubscibedUser are compared as text, not as
 * booleans or ints. Missing keys leave null.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserModel {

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
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("IsSubscibedGuru")
    public String isSubscibedGuru;
    @SerializedName("State")
    public String state;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("CountryName")
    public String countryName;
    @SerializedName("UserType")
    public String userType;
    @SerializedName("GuruIntroVideo")
    public String guruIntroVideo;
    @SerializedName("MyInviteCode")
    public String myInviteCode;
    @SerializedName("UniqueID")
    public String uniqueID;

}
