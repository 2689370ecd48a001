/*
 * Builds in code a dialog that can't be cancelled, showing a spinner followed by a message.
 * onCreateView reads message only once, so it has to be assigned before the fragment creates its
 * view.
 */
package com.zensatix.utility;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The progress dialog of CustomProgressDialog: a spinner with the message set before it is shown.
 */
public class ProgressDialogFragment extends DialogFragment {
    public String message;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels for the screen density, used around the whole row and again as
        // the gap between spinner and text.
        int padding = (int) Lib.dpToPX(16, getContext());
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView messageText = new TextView(getContext());
        messageText.setText(message);
        messageText.setPadding(padding, 0, 0, 0);
        layout.addView(messageText);
        return layout;
    }
}
