/*
 * Holds a badge's ID and name plus a value under the generic JSON key Column1, all read by Gson as
 * strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBadgesModel implements Serializable {
	@SerializedName("BadgeID")
	public String badgeID;
	@SerializedName("BadgeName")
	public String badgeName;
	@SerializedName("Column1")
	public String column1;

}
