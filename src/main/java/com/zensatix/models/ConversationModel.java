/*
 * Gson-mapped conversation entry holding the conversation ids and a user's ids, names and picture.
 * Its GUID key "ConvertsationGuidID" is matched exactly as spelled, and ConversationUserModel
 * reads the same key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class ConversationModel
{
    @SerializedName("ConversationID")
    public String conversationID;

    @SerializedName("UserID")
    public String userID;

    @SerializedName("UniqueID")
    public String uniqueID;

    @SerializedName("Name")
    public String name;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("ProfileImage")
    public String profileImage;

    @SerializedName("ConvertsationGuidID")
    public String convertsationGuidID;
}
