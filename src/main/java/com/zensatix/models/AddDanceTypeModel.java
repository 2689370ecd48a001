/*
 * Gson-mapped holder for a single dance type identifier read from the "DanceTypeID" JSON key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddDanceTypeModel implements Serializable {
	@SerializedName("DanceTypeID")
	public String	danceTypeId;
	
}
