// Stand-in for the Places SDK's autocomplete screen: a place name typed in, optionally "lat,lng".
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        final EditText name = new EditText(this), coordinates = new EditText(this);
        name.setHint("Place");
        coordinates.setHint("lat,lng (optional)");
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        // The SDK screen searches the Places service and returns the chosen prediction, but here
        // the typed name becomes the place as it stands, and coordinates come only from a typed
        // "lat,lng".
        done.setOnClickListener(v -> {
            String text = name.getText().toString().trim();
            if (text.isEmpty()) {
                setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.STATUS, new Status(CommonStatusCodes.ERROR, "No place entered")));
            } else {
                Intent data = new Intent().putExtra(Autocomplete.NAME, text);
                String[] latLng = coordinates.getText().toString().split(",");
                try {
                    data.putExtra(Autocomplete.LAT_LNG, new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
                } catch (RuntimeException e) {
                    // no (valid) coordinates typed: the place has none
                }
                setResult(RESULT_OK, data);
            }
            finish();
        });
        layout.addView(name);
        layout.addView(coordinates);
        layout.addView(done);
        setContentView(layout);
    }
}
