/*
 * Holds one event's details parsed by Gson, all as strings, and derives display values from them.
 * The status label comes from isApproved. The visibility getters compare userID with the "userId"
 * preference from SharePreferenceSingleton, so the event's creator sees the status while other
 * users see one of two interest controls chosen by isInterested. The count getters return "0" in
 * place of null or empty values. The class is Serializable, so a whole instance can be written out
 * and restored.
 */
package com.zensatix.models;

import android.content.Context;
import android.view.View;

import com.zensatix.R;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetEventDetailModels implements Serializable {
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
    @SerializedName("Peoples")
    public String peoples;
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
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("IsInterested")
    public String isInterested;
    @SerializedName("PromotionalVideoURL")
    public String promotionalVideoURL;
    @SerializedName("BannerImageURL")
    public String bannerImageURL;
    @SerializedName("TotalViewed")
    public String totalViewed;
    @SerializedName("TotalInterested")
    public String totalInterested;
    @SerializedName("CancelationReason")
    public String cancelationReason;
    @SerializedName("IsPlayerShow")
    public String isPlayerShow;

    /**
     * Context is needed only to resolve string resources. "1" maps to approved and "-1" maps to
     * not_approved. Null, "0" and any other value, such as "2" or "", all fall back to waiting.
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
     * Shows the status only when the event's userID matches the stored user id, ignoring case, so
     * only the creator sees whether the event is approved.
     */
    public int getStatusVisibility() {
        if (userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }

    }

    /**
     * Hidden for the creator. For anyone else it is shown while isInterested is "0". Together with
     * getImInterestedVisibility, a non-creator whose value is "0" or "1" sees exactly one of the
     * two controls, and any other value hides both.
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
     * Mirrors getShowInterestVisibility: hidden for the creator, and shown to others only when
     * isInterested is "1".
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
     * The play control appears only when a promotional video URL is present, meaning not null and
     * not "".
     */
    public int getPlayVisibility(){
        if(promotionalVideoURL!=null && !promotionalVideoURL.equalsIgnoreCase("")){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    /**
     * Null or empty becomes "0", so the count text is never blank. Any other value, such as "15",
     * is returned unchanged.
     */
    public String getViewCount() {
        if (totalViewed != null && !totalViewed.equalsIgnoreCase("")) {
            return totalViewed;
        } else {
            return "0";
        }
    }

    /**
     * Uses the same fallback as getViewCount: a missing interested count shows as "0".
     */
    public String getInterestCount() {
        if (totalInterested != null && !totalInterested.equalsIgnoreCase("")) {
            return totalInterested;
        } else {
            return "0";
        }
    }

}
