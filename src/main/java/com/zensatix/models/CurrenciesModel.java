/*
 * Gson-mapped currency option: an identifier and a currency value, both Strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class CurrenciesModel {
	@SerializedName("CurrencyID")
	public String currencyID;
	
	@SerializedName("Currency")
	public String currency;
	
}
