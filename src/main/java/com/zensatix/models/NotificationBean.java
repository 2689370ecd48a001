/*
 * Gson target for one notification entry, with a helper that picks which image to show for it.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class NotificationBean {

    @SerializedName("Type")
    public String type;
    @SerializedName("RecordingID")
    public String recordingID;
    @SerializedName("CreatedOn")
    public String createdOn;
    @SerializedName("FromUserID")
    public String fromUserID;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("IFollowHim")
    public String iFollowHim;
    @SerializedName("NotificationText")
    public String notificationText;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("DisplayImage")
    public String displayImage;
    @SerializedName("TrackID")
    public String trackID;
    @SerializedName("AVType")
    public String AVType;
    /**
     * Key spelled IsSubscibedUser to match the JSON; changing the annotation value would stop this
     * field from filling.
     */
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("UserName1")
    public String userName1;
    @SerializedName("Title")
    public String title;

    /**
     * With a non-empty recordingID the result is displayImage, otherwise profileImage; for example
     * recordingID "" or null returns profileImage. The chosen field may itself be null.
     */
    public String getDisplayImage() {
        String image;
        if (recordingID != null && !recordingID.equalsIgnoreCase("")) {
            image = displayImage;
        } else {
            image = profileImage;
        }

        return image;
    }
}
