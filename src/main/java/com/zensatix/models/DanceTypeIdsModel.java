package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class DanceTypeIdsModel {
	/**
	 * DanceTypeIDs is one string, not a list. The key countryID starts with a lower-case letter.
	 */
	@SerializedName("DanceTypeIDs")
	public String danceTypeIDs;
	
	@SerializedName("countryID")
	public String countryID;

}
