/*
 * Serializable response base that Gson fills, mapping the JSON "error" key to the status string
 * and "message" to the message, with plain accessors for both.
 */
package com.zensatix.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * getStatus therefore returns the text of the "error" key.
     */
    @SerializedName("error")
    private String mStatus;
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
