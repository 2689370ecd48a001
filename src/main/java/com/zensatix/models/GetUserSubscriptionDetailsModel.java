/*
 * Holds a user's subscription start date, end date and subscribed flag, read by Gson from
 * camel-case keys as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserSubscriptionDetailsModel implements Serializable {

	@SerializedName("startDate")
	public String startDate;
	@SerializedName("endDate")
	public String endDate;
	@SerializedName("isSubscribedUser")
	public String isSubscribedUser;

}
