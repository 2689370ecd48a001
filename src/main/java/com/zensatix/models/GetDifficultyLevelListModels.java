/*
 * Pairs a difficulty level ID with its display name, both read by Gson as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GetDifficultyLevelListModels {

	@SerializedName("DifficultyLevelID")
	public String difficultyLevelID;
	@SerializedName("Name")
	public String name;

}
