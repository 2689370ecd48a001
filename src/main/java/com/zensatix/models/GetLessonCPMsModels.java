/*
 * Holds one CPMID entry: the coins it requires, its local value with currency and its USD value,
 * all parsed by Gson as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GetLessonCPMsModels {
	@SerializedName("CPMID")
	public String CPMID;
	@SerializedName("NumberOfCoinsRequired")
	public String numberOfCoinsRequired;
	@SerializedName("LocalValue")
	public String localValue;
	@SerializedName("Currency")
	public String currency;
	@SerializedName("USDvalue")
	public String usdValue;

}
