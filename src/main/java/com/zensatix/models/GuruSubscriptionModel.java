/*
 * Plain holder for one subscription item: an int image resource id, a title text and a
 * description, set and read through getters and setters, with no JSON mapping or constructor
 * beyond the default.
 */
package com.zensatix.models;

public class GuruSubscriptionModel {
    int png_guru_subs_img1;
    String text;
    String description;

    public String getDescription() {
        return description;
    }

    public int getPng_guru_subs_img1() {
        return png_guru_subs_img1;
    }

    public String getText() {
        return text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPng_guru_subs_img1(int png_guru_subs_img1) {
        this.png_guru_subs_img1 = png_guru_subs_img1;
    }

    public void setText(String text) {
        this.text = text;
    }
}
