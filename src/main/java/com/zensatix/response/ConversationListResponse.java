/*
 * Holds the conversations of a reply, with each element of its "Json" array parsed into one
 * ConversationModel.
 */
package com.zensatix.response;

import com.zensatix.models.ConversationModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConversationListResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<ConversationModel> conversationModelArrayList;

}
