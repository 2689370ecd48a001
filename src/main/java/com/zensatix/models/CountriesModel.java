/*
 * Gson-mapped country option whose selection flag is a String from the "isSelected" key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class CountriesModel {
	@SerializedName("CountryID")
	public String countryID;
	
	@SerializedName("CountryName")
	public String countryName;
	
	@SerializedName("isSelected")
	public String isSelected;
}
