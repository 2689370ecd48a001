/*
 * Parses the "Json" array into ConversationUserModel entries; the field stays null unless the
 * reply carries that key.
 */
package com.zensatix.response;

import com.zensatix.models.ConversationUserModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConversationUserResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<ConversationUserModel> conversationUserModelArrayList;

}
