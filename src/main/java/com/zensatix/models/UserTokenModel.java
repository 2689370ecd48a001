/*
 * Gson target for a token response, holding a request token, subscription and announcement flags,
 * and version values.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserTokenModel {

    @SerializedName("RequestToken")
    public String requestToken;
    /**
     * Filled from the short key "su", like the next field from "sg". A missing key leaves 0.
     */
    @SerializedName("su")
    public int subscribeAsUser;
    @SerializedName("sg")
    public int subscribeAsGuru;
    @SerializedName("hasNewAnnouncement")
    public String hasNewAnnouncement;
    @SerializedName("iOSVersion")
    public String iOSVersion;
    @SerializedName("AndroidVersion")
    public int    AndroidVersion;
    @SerializedName("showAnnouncement")
    public String showAnnouncement;
    /**
     * The annotated key ends with a space, so only a JSON key spelled exactly that way fills this
     * field. Otherwise it stays 0.
     */
    @SerializedName("hasUnreadNotification ")
    public int hasUnreadNotification ;
}
