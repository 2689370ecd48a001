package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so it can be passed in an Intent or Bundle extra.
 */
public class DanceTypeModel implements Serializable {
	@SerializedName("DanceTypeID")
	public String danceTypeId;
	
	@SerializedName("Name")
	public String name;
}
