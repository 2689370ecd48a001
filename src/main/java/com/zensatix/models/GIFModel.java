/*
 * Holds one GIF record that Gson fills from the JSON keys named in its annotations, keeping every
 * value, coin cost included, as a string.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GIFModel implements Serializable{

	@SerializedName("GifId")
	public String gifID;
	@SerializedName("Link")
	public String link;
	@SerializedName("Seq")
	public String seq;
	@SerializedName("CreatedOn")
	public String createdOn;
	@SerializedName("CoinsRequired")
	public String coinsRequired;

}
