// Stand-in for Audience Network's RewardData (audience-network-sdk): a plain stand-in; the reward is not sent anywhere.
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
