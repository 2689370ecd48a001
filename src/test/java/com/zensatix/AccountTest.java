package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.firebase.ui.auth.SignInActivity;
import com.zensatix.fragments.LoginBottomSheetFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Model;

/** Helpers of the sign-in, profile and settings tests: the login sheet, the sign-in screen, dialogs. */
public abstract class AccountTest extends AppTest {
    /** The login sheet shown by the activity or one of its fragments, waiting for it. */
    protected LoginBottomSheetFragment sheet(FragmentActivity host) {
        LoginBottomSheetFragment[] found = new LoginBottomSheetFragment[1];
        waitUntil(() -> (found[0] = find(host.getSupportFragmentManager())) != null && found[0].getView() != null);
        return found[0];
    }

    private static LoginBottomSheetFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            LoginBottomSheetFragment in = f instanceof LoginBottomSheetFragment ? (LoginBottomSheetFragment) f
                    : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (in != null && in.isAdded()) return in;
        }
        return null;
    }

    /**
     * Taps a provider of the host's login sheet, types the account (and name) into the sign-in
     * screen, hands its result back to the host as the system does, and returns the next screen.
     */
    protected Intent signInWith(FragmentActivity host, int provider, String... account) {
        sheet(host).getView().findViewById(provider).performClick();
        assertEquals("com.firebase.ui.auth.SIGN_IN", nextStarted().getAction());
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(request.intent)).setup().get();
        List<EditText> fields = views(signIn.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < account.length; i++) fields.get(i).setText(account[i]);
        views(signIn.getWindow().getDecorView(), Button.class).get(0).performClick();
        shadowOf(host).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return nextStarted();
    }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The first text view under root showing that text. */
    protected static TextView text(View root, String shown) {
        return views(root, TextView.class).stream().filter(v -> v.getText().toString().equals(shown)).findFirst().orElse(null);
    }

    /** Opens the list dialog from the label and taps the row with that name. */
    protected void pick(Activity screen, int label, String name) {
        screen.findViewById(label).performClick();
        waitUntil(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).performClick();
        waitUntil(() -> ((TextView) screen.findViewById(label)).getText().toString().equals(name));
    }

    /** Waits for a shown dialog whose texts start with the text. */
    protected void dialogShows(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && String.join("\n", texts(d.getWindow().getDecorView())).startsWith(text);
        });
    }

    /** Taps the positive button of the latest (app compat) alert. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /** Runs the action on the server's data under its lock. */
    protected <T> T store(java.util.function.Function<stubserver.Store, T> action) {
        synchronized (server.store()) {
            return action.apply(server.store());
        }
    }

    protected static Model.Device device(int userId, String id) {
        Model.Device d = new Model.Device();
        d.userId = userId;
        d.deviceId = id;
        return d;
    }

    protected Model.User userWhere(java.util.function.Predicate<Model.User> p) {
        return store(st -> st.users.stream().filter(p).findFirst().orElse(null));
    }
}
