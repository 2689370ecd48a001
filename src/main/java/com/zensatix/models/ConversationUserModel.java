/*
 * Gson-mapped response holding only the conversation GUID, read from ConversationModel's key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class ConversationUserModel
{
    @SerializedName("ConvertsationGuidID")
    public String convertsationGuidID;

}
