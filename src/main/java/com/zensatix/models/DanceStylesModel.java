package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class DanceStylesModel {
	@SerializedName("DanceTypeID")
	public String danceTypeID;
	
	@SerializedName("Name")
	public String name;
	
	/**
	 * isSelected is a lower-case key, and it is held as a string, not a boolean.
	 */
	@SerializedName("isSelected")
	public String isSelected;
}
