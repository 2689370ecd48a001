/*
 * Gson-mapped comment on a recording, with helpers a list can bind directly. getRowType picks a
 * layout from the text, getList scans the same text for tag spans, and getVisibilityDelete
 * compares ids with the "userId" preference held by SharePreferenceSingleton.
 */
package com.zensatix.models;

import android.util.Log;
import android.view.View;

import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentBean
{
    @SerializedName("UserID")
    public String userId;

    @SerializedName("ProfileImage")
    public String profileImage;

    @SerializedName("Comment")
    public String comment;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("CommentedOn")
    public String commentedOn;

    @SerializedName("RecordingCommentID")
    public String recordingCommentID;

    /**
     * Returns 2 when the text begins with "GIF=" and 1 otherwise. A null comment throws
     * NullPointerException here and in getList.
     */
    public int getRowType()
    {
        return comment.startsWith("GIF=") ? 2 : 1;
    }

    /**
     * The row type is always derived from comment, so this setter stores nothing.
     */
    public void setRowType(int rowType)
    {
    }

    public List<LinkedStringModel> getList()
    {
        List<LinkedStringModel> linkedStringModelList = new ArrayList<>();
        int type = 0;
        String s = comment;
        int start = -1;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (start == -1)
            {
                if (c == '#')
                {
                    start = i;
                    type = 1;
                } else if (s.charAt(i) == '@')
                {
                    start = i;
                    type = 2;
                }
            } else
            {
                // Only a space ends a tag here; a tag that runs to the end of the comment is
                // collected after the loop.
                if (c == ' ')
                {
                    int end = i;
                    Log.e("text", " start: " + start + " end: " + end
                            + "text: " + s.substring(start, end) + " type: " + type);
                    linkedStringModelList.add(new LinkedStringModel(start, end
                            , s.substring(start + 1, end), type));
                    start = -1;
                    type = 0;
                }
            }
        }
        if (start != -1)
        {
            linkedStringModelList.add(new LinkedStringModel(start, s.length()
                    , s.substring(start + 1), type));
        }
        return linkedStringModelList;
    }

    /**
     * Returns VISIBLE only when the stored user id equals, ignoring case, either this comment's
     * author or VideoStreamingConstants.VIDEO_OWNER_ID. Otherwise it returns GONE.
     */
    public int getVisibilityDelete()
    {
        if (!SharePreferenceSingleton.getSingletonInstance()
                .getValueFromPrefString("userId").equalsIgnoreCase(userId) && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase(VideoStreamingConstants.VIDEO_OWNER_ID))
        {
            return View.GONE;
        }
        return View.VISIBLE;
    }
}
