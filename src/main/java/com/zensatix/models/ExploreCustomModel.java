/*
 * One row of an explore screen list, whose kind is fixed by the constructor used and read back
 * through getRowType. The kinds are: 0, a header with a see-all title; 1, banners; 2, item tiles;
 * 3, hashtags with a header; 4, an empty row from the no-argument constructor; and 5, user
 * contests. Only the list that matches the row type is set and the rest stay null, so a consumer
 * switches on getRowType before reading a list.
 */
package com.zensatix.models;

import java.util.List;

public class ExploreCustomModel {
	/**
	 * Set by the constructor. setRowType can change it later without changing which list is
	 * filled.
	 */
	int rowType;
	String header;
	String seeAllTitle;
	String type;

	List<BannerModel> bannerModelList;
	List<ExploreCustomItemModel> exploreCustomItemModels;
	List<HashTagModelNew> hashTagModelNewList;
	List<UserContestModel> userContestModels;

	public ExploreCustomModel() {
		rowType = 4;
	}

	/**
	 * The rowType argument is ignored; this constructor always sets 5.
	 */
	public ExploreCustomModel(int rowType, List<UserContestModel> userContestModels) {
		this.rowType = 5;
		this.userContestModels = userContestModels;
	}

	public ExploreCustomModel(List<BannerModel> bannerModelList) {
		rowType = 1;
		this.bannerModelList = bannerModelList;
	}

	/**
	 * Sets no header, so getHeader returns null for row type 2.
	 */
	public ExploreCustomModel(String type, List<ExploreCustomItemModel> exploreCustomItemModels) {
		this.type = type;
		rowType = 2;
		this.exploreCustomItemModels = exploreCustomItemModels;

	}

	/**
	 * The type of the third argument alone selects this constructor (row 3) or the all-String one
	 * (row 0). A literal null third argument does not compile, because both overloads match.
	 */
	public ExploreCustomModel(String header, String type, List<HashTagModelNew> hashTagModelNewList) {
		this.type = type;
		rowType = 3;
		this.header = header;
		this.hashTagModelNewList = hashTagModelNewList;
	}

	public ExploreCustomModel(String header, String type, String seeAllTitle) {
		rowType = 0;
		this.header = header;
		this.type = type;
		this.seeAllTitle = seeAllTitle;

	}

	public List<BannerModel> getBannerModelList() {
		return bannerModelList;
	}

	public List<ExploreCustomItemModel> getExploreCustomItemModels() {
		return exploreCustomItemModels;
	}

	public List<HashTagModelNew> getHashTagModelNewList() {
		return hashTagModelNewList;
	}

	public String getHeader() {
		return header;
	}

	public int getRowType() {
		return rowType;
	}

	public String getSeeAllTitle() {
		return seeAllTitle;
	}

	public String getType() {
		return type;
	}

	public List<UserContestModel> getUserContestModels() {
		return userContestModels;
	}

	public void setBannerModelList(List<BannerModel> bannerModelList) {
		this.bannerModelList = bannerModelList;
	}

	public void setExploreCustomItemModels(List<ExploreCustomItemModel> exploreCustomItemModels) {
		this.exploreCustomItemModels = exploreCustomItemModels;
	}

	public void setHashTagModelNewList(List<HashTagModelNew> hashTagModelNewList) {
		this.hashTagModelNewList = hashTagModelNewList;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	public void setSeeAllTitle(String seeAllTitle) {
		this.seeAllTitle = seeAllTitle;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserContestModels(List<UserContestModel> userContestModels) {
		this.userContestModels = userContestModels;
	}
}
