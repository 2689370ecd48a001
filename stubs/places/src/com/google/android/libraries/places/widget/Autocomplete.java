// Stand-in for the Places SDK's Autocomplete: intents to and results from the stand-in AutocompleteActivity.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public class Autocomplete {
    static final String NAME = "places.NAME", LAT_LNG = "places.LAT_LNG", STATUS = "places.STATUS";

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(NAME), intent.getParcelableExtra(LAT_LNG));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(STATUS);
    }

    public static class IntentBuilder {
        /**
         * The mode and fields are ignored here, while the real builder passes the fields on so
         * that the returned Place holds only those.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setTypeFilter(TypeFilter filter) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
