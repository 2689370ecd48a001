// Stand-in for FirebaseUI's sign-in screens: one screen, a button per offered provider, the account typed in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Any account typed here is accepted with no password, link or SMS code, whereas FirebaseUI's real
 * sign-in flows check the account with its provider before returning.
 */
public class SignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.SIGN_IN", PROVIDERS = "com.firebase.ui.auth.PROVIDERS", PHONE = "Phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        for (final String provider : getIntent().getStringArrayListExtra(PROVIDERS)) {
            final boolean phone = PHONE.equals(provider);
            final EditText account = field(layout, phone ? "Phone number" : provider + " e-mail",
                    phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            final EditText name = phone ? null : field(layout, provider + " name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT);
            Button button = new Button(this);
            button.setText("Sign in with " + provider);
            button.setOnClickListener(v -> {
                String key = account.getText().toString().trim();
                if (key.isEmpty()) {
                    account.setError("Required");
                    return;
                }
                String displayName = name == null ? null : name.getText().toString().trim();
                FirebaseAuth.getInstance().signInWithProvider(key, displayName == null || displayName.isEmpty() ? null : displayName);
                setResult(RESULT_OK, (phone ? new IdpResponse(null, key) : new IdpResponse(key, null)).toIntent());
                finish();
            });
            layout.addView(button);
        }
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }
}
