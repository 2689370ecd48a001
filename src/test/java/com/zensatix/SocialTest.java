package com.zensatix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

/** Helpers for the profile, friends and messages tests. */
public abstract class SocialTest extends AppTest {
    /** Starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the alert dialog shown last, waiting for one that differs from the given dialog. */
    protected String alertAfter(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The child of the list that shows the text (waiting for it), for clicks inside a row. */
    protected View row(Activity activity, int listId, String text) {
        return row(activity.getWindow().getDecorView(), listId, text);
    }

    protected View row(View root, int listId, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            ViewGroup list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    protected void follow(Model.User follower, Model.User followee) {
        Model.Follow f = new Model.Follow();
        f.followerId = follower.id;
        f.followeeId = followee.id;
        server.store().follows.add(f);
    }
}
