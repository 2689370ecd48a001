/*
 * Pairs a user id with a mutable selected flag; the field's false default is always overwritten,
 * since the only constructor sets it.
 */
package com.zensatix.models;

public class InviteUserSelectedList {
    String userID;
    boolean selected = false;

    public InviteUserSelectedList(String userID, boolean selected) {
        this.userID = userID;
        this.selected = selected;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
