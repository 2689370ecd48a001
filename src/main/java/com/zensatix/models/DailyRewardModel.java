/*
 * Plain holder for one entry of a daily reward schedule, built through its five-argument
 * constructor and changeable through setters. Unlike the Gson models here, it has no
 * SerializedName keys. Only the day count is numeric; the day, coin, status and next-reward values
 * are Strings.
 */
package com.zensatix.models;

public class DailyRewardModel {
	
	
	
	String rewardDay;
	String rewardCoin;
	String rewardStatus;
	String nextRewards;
	int noOfRewardDay;
	
	/**
	 * Arguments go in the order day, coin, status, next rewards, day count. The first four are all
	 * Strings, so swapping two of them still compiles and only shows up as wrong data.
	 */
	public DailyRewardModel(String rewardDay, String rewardCoin, String rewardStatus,
			String nextRewards, int noOfRewardDay) {
		super();
		this.rewardDay = rewardDay;
		this.rewardCoin = rewardCoin;
		this.rewardStatus = rewardStatus;
		this.nextRewards = nextRewards;
		this.noOfRewardDay = noOfRewardDay;
	}
	public String getNextRewards() {
		return nextRewards;
	}
	public int getNoOfRewardDay() {
		return noOfRewardDay;
	}
	public String getRewardCoin() {
		return rewardCoin;
	}
	public String getRewardDay() {
		return rewardDay;
	}
	public String getRewardStatus() {
		return rewardStatus;
	}
	public void setNextRewards(String nextRewards) {
		this.nextRewards = nextRewards;
	}
	public void setNoOfRewardDay(int noOfRewardDay) {
		this.noOfRewardDay = noOfRewardDay;
	}
	public void setRewardCoin(String rewardCoin) {
		this.rewardCoin = rewardCoin;
	}
	public void setRewardDay(String rewardDay) {
		this.rewardDay = rewardDay;
	}
	public void setRewardStatus(String rewardStatus) {
		this.rewardStatus = rewardStatus;
	}
	
	
}
