/*
 * Holds one event row from an events list parsed by Gson, with every JSON value kept as a string,
 * and derives display values for it. isApproved maps to a localized status label. The visibility
 * getters compare userID with the "userId" preference from SharePreferenceSingleton, so the
 * creator sees the status while other users see an interest control chosen by isInterested. The
 * count getters substitute "0" for null or empty values. The class is Serializable.
 */
package com.zensatix.models;

import android.content.Context;
import android.view.View;

import com.zensatix.R;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetEventsModels implements Serializable {
    @SerializedName("EventID")
    public String eventID;
    @SerializedName("EventGUID")
    public String eventGUID;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("EventName")
    public String eventName;
    @SerializedName("Description")
    public String description;
    @SerializedName("EventTypes")
    public String eventTypes;
    @SerializedName("VenueAddress")
    public String venueAddress;
    @SerializedName("VenueCity")
    public String venueCity;
    @SerializedName("VenueState")
    public String venueState;
    @SerializedName("VenueCountryID")
    public String venueCountryID;
    @SerializedName("EventLatitude")
    public String eventLatitude;
    @SerializedName("EventLongitude")
    public String eventLongitude;
    @SerializedName("StartDateTime")
    public String startDateTime;
    @SerializedName("EndDateTime")
    public String endDateTime;
    @SerializedName("Period")
    public String period;
    @SerializedName("Seq")
    public String seq;
    @SerializedName("SlotsAvailable")
    public String slotsAvailable;
    @SerializedName("DaysToStart")
    public String daysToStart;
    @SerializedName("CreatedOn")
    public String createdOn;
    @SerializedName("IsApproved")
    public String isApproved;
    @SerializedName("ContactNumbers")
    public String contactNumbers;
    @SerializedName("ContactEmails")
    public String contactEmails;
    @SerializedName("Charges")
    public String charges;
    @SerializedName("EventTypeNames")
    public String eventTypeNames;
    @SerializedName("distance")
    public String distance;
    @SerializedName("PromotionalVideoURL")
    public String promotionalVideoURL;
    @SerializedName("BannerImageURL")
    public String bannerImageURL;
    @SerializedName("TotalViewed")
    public String totalViewed;
    @SerializedName("TotalInterested")
    public String totalInterested;
    @SerializedName("IsInterested")
    public String isInterested;
    @SerializedName("CancelationReason")
    public String cancelationReason;
    @SerializedName("IsPlayerShow")
    public String isPlayerShow;


    /**
     * Resolves the label through the given Context. "1" gives approved and "-1" gives
     * not_approved. Null, "0" and unrecognised values such as "" all give waiting.
     */
    public String getStatus(Context context) {
        if (isApproved == null) {
            return context.getString(R.string.waiting);
        }

        if (isApproved.equalsIgnoreCase("0")) {
            return context.getString(R.string.waiting);

        } else if (isApproved.equalsIgnoreCase("1")) {
            return context.getString(R.string.approved);

        } else if (isApproved.equalsIgnoreCase("-1")) {
            return context.getString(R.string.not_approved);

        } else {
            return context.getString(R.string.waiting);
        }

    }

    /**
     * Visible only when the row's userID equals the stored user id, ignoring case, so the status
     * is shown to the event's creator alone.
     */
    public int getStatusVisibility() {
        if (userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }

    }

    /**
     * Hidden for the creator. Other users see it only when isInterested is "1", which is the
     * opposite case to getShowInterestVisibility.
     */
    public int getImInterestedVisibility() {
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase(userID)) {
            return View.GONE;
        } else {
            if (isInterested.equalsIgnoreCase("1")) {
                return View.VISIBLE;
            } else {
                return View.GONE;

            }

        }
    }

    /**
     * Hidden for the creator. Other users see it while isInterested is "0", so for a value of "0"
     * or "1" exactly one of the two interest controls is visible.
     */
    public int getShowInterestVisibility() {
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase(userID)) {
            return View.GONE;
        } else {
            if (isInterested.equalsIgnoreCase("0")) {
                return View.VISIBLE;
            } else {
                return View.GONE;

            }

        }

    }

    /**
     * Returns "0" when the value is null or "" so the text is never empty. Otherwise the server
     * string is passed through, for example "8".
     */
    public String getViewCount() {
        if (totalViewed != null && !totalViewed.equalsIgnoreCase("")) {
            return totalViewed;
        } else {
            return "0";
        }
    }

    /**
     * Same fallback rule as getViewCount, applied to the interested count.
     */
    public String getInterestCount() {
        if (totalInterested != null && !totalInterested.equalsIgnoreCase("")) {
            return totalInterested;
        } else {
            return "0";
        }
    }

    /**
     * Visible only for a non-null, non-empty promotional video URL.
     */
    public int getPlayVisibility(){
        if(promotionalVideoURL!=null && !promotionalVideoURL.equalsIgnoreCase("")){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

}
