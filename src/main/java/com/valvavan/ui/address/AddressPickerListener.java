/*
 * Shows place-autocomplete suggestions for an address field and applies a picked suggestion to the
 * track-map, salon or vehicle screen. The nested adapter's filter passes the typed text to
 * fetchPlaceSuggestions, which calls the Places autocomplete web service and returns the
 * prediction descriptions. The filter then swaps those strings into the adapter's own list. A row
 * click reaches onItemClick, which switches on pickerSource (2, 4 or 12), geocodes the text into
 * the shared latLng field and updates that screen's views and map camera. The constructor sets
 * only trackMapActivity and pickerSource, so the salon and vehicle branches run only when their
 * activity fields are non-null.
 */
package com.valvavan.ui.address;

import android.content.Context;
import android.location.Geocoder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressPickerListener implements AdapterView.OnItemClickListener {

    /**
     * Log tag passed to CommonUtility.logMsg.
     */
    final String tag = AddressPickerListener.class.getSimpleName();
    TrackMapActivity trackMapActivity;
    /**
     * pickerSource picks the screen branch in onItemClick and onPlacesError. pickerTarget picks
     * the pickup (1) or drop (2) fields in applyVehicleAddress.
     */
    int pickerSource, pickerTarget;
    VehicleActivity vehicleActivity;
    /**
     * Coordinates from the most recent geocoding, written by the selection methods and read by the
     * show methods. They are null when the address could not be resolved, which is why each reader
     * checks for null.
     */
    LatLng latLng;
    SalonMainActivity salonActivity;

    /**
     * Builds the suggestion adapter and attaches it to the track-map address view. Any exception
     * is printed and swallowed, so the listener is still created even when the field gets no
     * suggestions.
     */
    public AddressPickerListener(TrackMapActivity trackMapActivity, int pickerSource) {
        this.trackMapActivity = trackMapActivity;
        this.pickerSource = pickerSource;

        try {
            PlaceSuggestionAdapter adapter = new PlaceSuggestionAdapter(trackMapActivity, R.layout.salon_address_list_item);
            trackMapActivity.getAddressView().setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes the chosen text and replaces the input with a read-only text view for the field
     * chosen by pickerTarget. For pickup, the activity is notified and the camera moves only when
     * geocoding succeeded. Drop stores latLng even when it is null. Any other pickerTarget value
     * only hides the keyboard.
     */
    private void applyVehicleAddress(String data) {
        Geocoder coder = new Geocoder(vehicleActivity);
        latLng = CommonUtility.getLatLongFromAddress(coder, data);

        switch (pickerTarget) {
            case 1:
                vehicleActivity.getPickupAddressView().setVisibility(View.VISIBLE);
                vehicleActivity.getPickupInput().setVisibility(View.GONE);
                vehicleActivity.getPickupAddressView().setText(data);

                if (latLng != null) {
                    vehicleActivity.onPickupAddressUpdated();
                    if (UiHelper.checkPlayServices(vehicleActivity)) {
                        vehicleActivity.getGoogleMap().clear();
                        vehicleActivity.getGoogleMap().animateCamera(
                                CameraUpdateFactory.newLatLngZoom
                                        (new LatLng(latLng.latitude, latLng.longitude), 15.0F));

                    }
                }
                break;

            case 2:
                vehicleActivity.getDropAddressView().setVisibility(View.VISIBLE);
                vehicleActivity.getDropInput().setVisibility(View.GONE);
                vehicleActivity.getDropAddressView().setText(data);
                vehicleActivity.setDropLatLng(latLng);
                break;
        }

        UiHelper.hideKeyboard(vehicleActivity);
    }

    /**
     * The source argument is not read; the switch uses the pickerSource field. A report reaches
     * the server only for a logged-in user (id > 0) on screen 2 or 4. errorMsg is "2" for
     * OVER_QUERY_LIMIT and "1" for REQUEST_DENIED, as passed by fetchPlaceSuggestions.
     */
    public void onPlacesError(int source, String errorMsg) {

        switch (pickerSource) {
            case 2:
                if (trackMapActivity != null && trackMapActivity.getUserId() > 0) {
                    trackMapActivity.getCommonService().sendQueryOverLimitException(trackMapActivity.getUserId(),
                            trackMapActivity.getAuthCode(), errorMsg);
                }
                break;

            case 4:
                if (salonActivity != null && salonActivity.getUserId() > 0) {
                    salonActivity.getCommonService().sendQueryOverLimitException(salonActivity.getUserId(),
                            salonActivity.getAuthCode(), errorMsg);
                }
                break;
        }
    }

    /**
     * Geocoding must finish before showTrackAddress, because that method reads latLng.
     */
    public void onTrackAddressSelected(String data) {
        Geocoder coder = new Geocoder(trackMapActivity);
        latLng = CommonUtility.getLatLongFromAddress(coder, data);

        showTrackAddress(data);
    }

    public void onSalonAddressSelected(String data) {
        Geocoder coder = new Geocoder(salonActivity);
        latLng = CommonUtility.getLatLongFromAddress(coder, data);

        showSalonAddress(data);
    }

    /**
     * Runs the view updates in order: text, keyboard, coordinates, then the city name looked up
     * from those coordinates. The activity receives latLng even when it is null.
     */
    void showTrackAddress(String data) {
        trackMapActivity.getAddressView().setText(data);

        trackMapActivity.getUtils().hideKeyboard(trackMapActivity, null, trackMapActivity.getAddressView());

        trackMapActivity.setLatLng(latLng);

        Geocoder mGeocoder = new Geocoder(trackMapActivity);
        String cityName = CommonUtility.getCityNameFromLatLong(mGeocoder, latLng);
        trackMapActivity.setCityName(cityName);
        trackMapActivity.getUtils();

        // When geocoding found nothing the camera is not moved; the earlier steps have already run.
        if (latLng != null && UiHelper.checkPlayServices(trackMapActivity)) {
            trackMapActivity.getMap().animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(latLng.latitude, latLng.longitude), 15.0F));
            CommonUtility.logMsg(tag, "setAddressTrackingPage camera moved" + data);
        }
    }

    /**
     * If geocoding found nothing, the whole update is skipped, so the input field stays visible
     * and the salon list is not refreshed.
     */
    void showSalonAddress(String data) {

        if (latLng != null) {
            salonActivity.currentAddressTextView().setVisibility(View.VISIBLE);
            salonActivity.getCurrentAddressInput().setVisibility(View.GONE);
            salonActivity.currentAddressTextView().setText(data);
            salonActivity.refreshSalonList();

            if (UiHelper.checkPlayServices(salonActivity)) {
                salonActivity.clearMarkers();
                salonActivity.googleMap().animateCamera(
                        CameraUpdateFactory.newLatLngZoom
                                (new LatLng(latLng.latitude, latLng.longitude), 15.0F));
            }

            UiHelper.hideKeyboard(salonActivity);
        }
    }

    /**
     * Keeps its own suggestions list and overrides getCount and getItem, so the rows come from
     * that list and not from ArrayAdapter's internal storage.
     */
    class PlaceSuggestionAdapter extends ArrayAdapter implements Filterable {
        private ArrayList<String> suggestions = new ArrayList<String>();

        public PlaceSuggestionAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public String getSuggestion(int position) {
            return suggestions.get(position);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    if (constraint != null) {
                        ArrayList<String> fetched = fetchPlaceSuggestions(constraint.toString());
                        results.values = fetched;
                        results.count = fetched.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Null values keep the previous suggestions. A count of 0 invalidates the
                    // list, so the dropdown shows nothing.
                    if (results != null && results.values != null) {
                        suggestions = (ArrayList<String>) results.values;
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        @Override
        public Object getItem(int position) {
            return getSuggestion(position);
        }
    }

    /**
     * Returns description strings for predictions, or an empty list on a network error, a
     * malformed response or any status other than OK. For example, status OK with three
     * predictions gives a list of three descriptions.
     */
    public ArrayList<String> fetchPlaceSuggestions(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            StringBuilder strUrl = new StringBuilder();
            // The base host can be overridden through the valvavan.maps system property. Otherwise
            // the public Google Maps host is used.
            strUrl.append(System.getProperty("valvavan.maps", "https://maps.googleapis.com") + "/maps/api/place/autocomplete/json?");
            strUrl.append("key=YOUR_PLACES_API_KEY");
            // Restricts predictions to a single country.
            strUrl.append("&components=country:in");
            // Percent-encodes the typed text, so spaces and symbols become valid query characters.
            strUrl.append("&input=" + URLEncoder.encode(input, "utf8"));
            URL url = new URL(strUrl.toString());

            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            CommonUtility.logMsg(tag, "CHEKCING" + in);

            // Load the results into a StringBuilder
            int read;
            // Reads the response in 1024-character chunks until read returns -1 at end of stream.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "autocomplete" + e);

            return resultList;
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "autocomplete" + e);

            return resultList;
        } finally {
            // The finally block runs on the early returns too, so the connection is released on
            // every path.
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {

            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            String status = jsonObj.getString("status");
            // predictions is read before the status is checked, so a response without that array
            // ends in JSONException and an empty list.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            if (status.equals("OK")) {
                resultList = new ArrayList<String>(predsJsonArray.length());
                // Extract the Place descriptions from the results
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                }
            } else if (status.equals("OVER_QUERY_LIMIT")) {
                // OVER_QUERY_LIMIT and REQUEST_DENIED are reported with codes "2" and "1". The
                // remaining statuses just return the empty list.
                onPlacesError(pickerSource, "2");
            } else if (status.equals("REQUEST_DENIED")) {
                onPlacesError(pickerSource, "1");
            } else if (status.equals("INVALID_REQUEST")
                    || status.equals("UNKNOWN_ERROR")) {
                // not reported
            } else if (status.equals("ZERO_RESULTS")) {
                // no suggestions to show
            }
        } catch (JSONException e) {
            CommonUtility.logMsg(tag, "Cannot process JSON results" + e);
        }
        return resultList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        try {
            // getItemAtPosition goes through the adapter's getItem, so this is the suggestion
            // string shown in the row.
            String data1 = (String) parent.getItemAtPosition(position);
            switch (pickerSource) {
                case 2:
                    if (trackMapActivity != null) {
                        onTrackAddressSelected(data1);
                    }
                    break;

                case 4:
                    if (salonActivity != null) {
                        onSalonAddressSelected(data1);
                    }
                    break;

                case 12:
                    if (vehicleActivity != null) {
                        applyVehicleAddress(data1);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions thrown while applying the selection are printed and swallowed, so a
            // failed geocode or view update does not crash the click handler.
            e.printStackTrace();
        }
    }
}
