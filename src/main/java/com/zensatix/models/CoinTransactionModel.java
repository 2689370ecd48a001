/*
 * Gson-mapped coin ledger entry. Every value, including the coin count, the added-or-used marker
 * and the timestamp, arrives as a String, so callers parse numbers and dates themselves.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinTransactionModel implements Serializable {
	
	@SerializedName("CoinTransactionID")
	public String coinTransactionID;
	
	@SerializedName("Description")
	public String description;
	
	@SerializedName("NumberOfCoins")
	public String numberOfCoins;
	
	@SerializedName("AddedOrUsed")
	public String addedOrUsed;
	
	@SerializedName("CreatedOn")
	public String createdOn;
	
	
}
