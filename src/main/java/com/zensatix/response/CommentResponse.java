/*
 * Gson fills commentBeanList from the reply's "Json" array, one CommentBean for each array
 * element.
 */
package com.zensatix.response;

import com.zensatix.models.CommentBean;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<CommentBean> commentBeanList;
}
