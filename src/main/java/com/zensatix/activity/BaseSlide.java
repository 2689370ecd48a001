/*
 * Sits between RootSlide and the sliding screens. It hides the bottom navigation and exposes
 * RootSlide's toolbar views and setters under the names its subclasses call.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensatix.R;
import com.zensatix.utility.Lib;

/**
 * A sliding screen without the bottom tabs: its layout goes into commonContainer, the toolbar's
 * left menu is its back button, and its right menu or save text is the screen's action.
 */
public class BaseSlide extends RootSlide {
    public EditText searchEditText;
    public RelativeLayout saveButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These aliases hold whatever RootSlide's fields hold when this runs; later reassignments
        // of those fields are not reflected here.
        searchEditText = searchEdit;
        saveButtonLayout = rightMenuTextLayout;
        setBottomNavVisible(false);
    }

    public LinearLayout getLeftMenu() {
        return getIvLeftMenu();
    }

    public LinearLayout getRightMenu() {
        return rightMenuLayout;
    }

    public RelativeLayout getSaveButton() {
        return saveButtonLayout;
    }

    public void setNavigationVisibility(boolean isVisible) {
        setNavigationVisibilityLeftMenu(isVisible);
    }

    public void setRightMenuVisibility(boolean isVisible) {
        setNavigationVisibilityRightMenu(isVisible);
    }

    /**
     * Showing only sets the title through RootSlide and leaves the layout's visibility alone;
     * hiding sets the layout to GONE directly.
     */
    public void setRightMenuSaveButtonVisibility(boolean isVisible, String text) {
        if (isVisible) {
            setNavigationRightMenuTitle(text);
        } else {
            rightMenuTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception is logged and swallowed, so a failure leaves the current backgrounds in place
     * instead of crashing the screen.
     */
    public void setUpBackground(int drawable) {
        try {
            mainAppContainer.setBackgroundResource(drawable);
            mainContainer.setBackgroundResource(drawable);
            Lib.setStatusBarColor(this, getWindow(), R.color.colorTransparent);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    public void setUpBackgroundSubscriptions() {
        // Applies one fixed drawable through setUpBackground.
        setUpBackground(R.drawable.drawable_bg_membership_12_month_plan);
    }
}
