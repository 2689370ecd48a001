/*
 * Holds one user's profile summary as Gson parses it: counts, balances, flags and identity fields,
 * every one kept as a string. A key absent from the JSON leaves its field null, so callers must
 * check for null and parse any numbers themselves. The class is Serializable.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserDetailsModel implements Serializable {

    @SerializedName("Name")
    public String name;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("FollowersCount")
    public String followersCount;
    @SerializedName("FollowingCount")
    public String followingCount;
    /**
     * The Str-prefixed counts come from their own JSON keys and are stored separately from
     * FollowingCount and FollowersCount. Neither pair is derived from the other.
     */
    @SerializedName("StrFollowingCount")
    public String strFollowingCount;
    @SerializedName("StrFollowersCount")
    public String strFollowersCount;
    @SerializedName("SongsCount")
    public String songsCount;
    @SerializedName("BookmarkSongsCount")
    public String bookmarkSongsCount;
    @SerializedName("FavouriteCount")
    public String favouriteCount;
    @SerializedName("InviteCount")
    public String inviteCount;
    @SerializedName("LikeCount")
    public String likeCount;
    @SerializedName("ChannelCount")
    public String channelCount;
    @SerializedName("Points")
    public String points;
    @SerializedName("IsBlocked")
    public String isBlocked;
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("IsSubscibedGuru")
    public String isSubscibedGuru;
    @SerializedName("UserCoinBalence")
    public String userCoinBalence;
    @SerializedName("UserState")
    public String userState;
    @SerializedName("UserTotalGifts")
    public String userTotalGifts;
    @SerializedName("UserName")
    public String userName;

    /**
     * The JSON key isAccountIDVerified is stored under the name IsVerified.
     */
    @SerializedName("isAccountIDVerified")
    public String IsVerified;

    /**
     * The key is "Status" with a capital S. It must match the server's JSON exactly.
     */
    @SerializedName("Status")
    public String status;

    @SerializedName("IFollowHim")
    public String iFollowHim;

}
