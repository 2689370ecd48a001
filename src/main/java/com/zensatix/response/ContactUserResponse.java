/*
 * Maps the "Json" array of a contact lookup reply onto a list of ContactUserBean entries.
 */
package com.zensatix.response;

import com.zensatix.models.ContactUserBean;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactUserResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<ContactUserBean> contactUserData;
}
