package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DanceStyleModel implements Serializable {
	@SerializedName("DanceTypeID")
	public String	danceTypeID;
	
	@SerializedName("Name")
	public String	name;
	
	/**
	 * The JSON key GuruCount is read into the field named count.
	 */
	@SerializedName("GuruCount")
	public String	count;
	
}
