/*
 * Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (Google Play services),
 * for running the app under Robolectric.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The place picker. IntentBuilder makes the intent that asks for it: action
 * com.google.android.gms.location.places.ui.PICK_PLACE with extras "mode" (int), "initial_query",
 * "filter_type" (int) and "filter_country" (null for any country). Whoever answers returns the
 * chosen place as extras of the result intent, which getPlace reads: "place_address" (or
 * "place_name" when there is no address), "place_lat" and "place_lng" (double).
 */
public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_INITIAL_QUERY = "initial_query";
    private static final String EXTRA_FILTER_TYPE = "filter_type";
    private static final String EXTRA_FILTER_COUNTRY = "filter_country";
    private static final String EXTRA_PLACE_NAME = "place_name";
    private static final String EXTRA_PLACE_ADDRESS = "place_address";
    private static final String EXTRA_PLACE_LAT = "place_lat";
    private static final String EXTRA_PLACE_LNG = "place_lng";

    public static class IntentBuilder {

        private final Intent intent = new Intent(ACTION_PICK_PLACE);

        public IntentBuilder(int mode) {
            intent.putExtra(EXTRA_MODE, mode);
        }

        /**
         * The text the picker starts with (the library's internal name for it).
         */
        public IntentBuilder zzdB(String initialQuery) {
            intent.putExtra(EXTRA_INITIAL_QUERY, initialQuery);
            return this;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            intent.putExtra(EXTRA_FILTER_TYPE, filter.getTypeFilter());
            intent.putExtra(EXTRA_FILTER_COUNTRY, filter.getCountry());
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // Any result other than SUCCESS throws GooglePlayServicesNotAvailableException here,
            // so this stub never throws GooglePlayServicesRepairableException; the library throws
            // the repairable one when the user can resolve the error, for example by updating
            // Google Play services.
            if (availability != ConnectionResult.SUCCESS) {
                throw new GooglePlayServicesNotAvailableException(availability);
            }
            return new Intent(intent);
        }
    }

    /**
     * The place carried by the picker's result intent, or null when it carries none.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LAT) || !intent.hasExtra(EXTRA_PLACE_LNG)) {
            return null;
        }
        String address = intent.getStringExtra(EXTRA_PLACE_ADDRESS);
        if (address == null) {
            address = intent.getStringExtra(EXTRA_PLACE_NAME);
        }
        final String placeAddress = address == null ? "" : address;
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LNG, 0));
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return placeAddress;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{address=" + placeAddress + ", latLng=" + latLng + "}";
            }
        };
    }
}
