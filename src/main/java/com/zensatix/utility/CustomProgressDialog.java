package com.zensatix.utility;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class CustomProgressDialog {
    private static CustomProgressDialog pDialog;

    /**
     * Custom Progress Dialog Fragment
     */
    public ProgressDialogFragment mProgressDialog;

    private CustomProgressDialog() {
    }

    public synchronized static CustomProgressDialog getInstance() {
        if (pDialog == null)
            pDialog = new CustomProgressDialog();
        return pDialog;
    }

    /**
     * Show Progress Dialog With Type and Text Message
     */
    public void showDialog(Context context, String message, int type) {
        // The context must be an AppCompatActivity or this cast fails.
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing())
            return;

        // Only type 5 shows anything; other types are ignored.
        switch (type) {
            case 5:
                // The message is set only when the fragment is first created; a reused fragment
                // keeps its old text. A fragment that is already added is not shown again.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialogFragment();
                    mProgressDialog.message = message;
                } else {
                    if (mProgressDialog.isAdded()) {
                        return;
                    }
                }

                mProgressDialog.show(activity.getSupportFragmentManager(), message);
                break;
        }
    }

    /**
     * Dismiss the current showing dialog
     */
    public void dismissDialog() {
        Fragment progressFragment = mProgressDialog;
        if (progressFragment != null) {
            // The dialog is dismissed and cleared once showDialog has handed it to a fragment
            // manager, even if its add has not run yet; otherwise the fragment is kept for the next
            // showDialog.
            if (progressFragment.getFragmentManager() != null) {
                try {
                    mProgressDialog.dismiss();

                    mProgressDialog = null;
                } catch (Exception e) {
                    Lib.logError(e);
                }
            }
        }
    }
}
