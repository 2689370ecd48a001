/*
 * Pairs a Play Billing SkuDetails with a display cost, title and subscription ID, plus a numeric
 * sort key. SubsComparator uses that key to order a list of offers. The sort key is set only by
 * the constructor and has no getter or setter.
 */
package com.zensatix.models;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

public class Subscriptions {
    String cost,title,subsID;

    SkuDetails skuDetails;
    Double sortValue;
    public Subscriptions(String cost, String title, String subsID, SkuDetails skuDetails,Double sortValue) {
        this.cost = cost;
        this.title = title;
        this.subsID = subsID;
        this.skuDetails = skuDetails;
        this.sortValue= sortValue;
    }

    public String getCost() {
        return cost;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSubsID() {
        return subsID;
    }

    public String getTitle() {
        return title;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setSubsID(String subsID) {
        this.subsID = subsID;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Orders ascending by sortValue through Double.compareTo, so 4.99 sorts before 9.99. A null
     * sortValue on either side throws NullPointerException during sorting. The comparator is a
     * single shared static instance and holds no state.
     */
    public static java.util.Comparator<Subscriptions> SubsComparator
            = new Comparator<Subscriptions>() {
        @Override
        public int compare(Subscriptions e1, Subscriptions e2) {
            return e1.sortValue.compareTo(e2.sortValue);
        }
    };
}
