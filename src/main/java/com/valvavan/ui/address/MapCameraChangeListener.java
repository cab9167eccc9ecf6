/*
 * Reverse-geocodes the point at the centre of a map camera and fills in the address, region and
 * search bounds on one of three screens, chosen by mode (2 track map, 4 salon, 12 vehicle). Every
 * camera change cancels that mode's previous CameraAddressTask and starts a new one. The task's
 * background step writes location, geoAddress and addressText. Its completion step on the UI
 * thread copies the address parts into fields and calls the update method for the mode. The
 * vehicle and salon updates also compute the visible region and a radius from its width. They then
 * start the screen's nearby search, vehicle timer or SalonAsyncTask, but only once an address was
 * found.
 */
package com.valvavan.ui.address;

import android.content.Context;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.services.CommonService;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.SalonAsyncTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.RadiusUtility;
import com.valvavan.ws.beans.GoogleAddress;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class MapCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    GoogleMap map;
    GoogleAddress geoAddress;
    CommonService commonService;
    TrackMapActivity trackMapActivity;
    SalonMainActivity salonActivity;
    String addressLine;
    String stateName;
    Context context;
    /**
     * Holds four strings for the shown code but is never read here.
     */
    String[] values = new String[4];
    /**
     * One pending geocoding task per mode, so a newer camera move can cancel the one still
     * running.
     */
    CameraAddressTask trackTask;
    CameraAddressTask vehicleTask;
    CameraAddressTask salonTask;
    final String tag = MapCameraChangeListener.class.getSimpleName();
    Geocoder geocoder;
    AutoCompleteTextView searchField;
    LatLng location;
    String countryCode;
    String countryName;
    String locality;
    LatLng currentLatLng;
    TextView addressView;
    /**
     * Corners of the visible map region, refreshed by updateVisibleRegion and passed to the
     * vehicle and salon screens as search bounds.
     */
    LatLng farLeft, nearLeft, farRight, nearRight;
    VehicleActivity vehicleActivity;
    int mode = -1;
    String addressText;
    private float currentZoom = 0.0F;
    /**
     * Distance between the far-right and far-left corners as returned by RadiusUtility; 7.0 is
     * added to it to get the search radius.
     */
    double distance;

    public MapCameraChangeListener(GoogleMap map, Context context,
            AutoCompleteTextView searchField, LatLng loc, String name, TrackMapActivity activity, int mode) {
        this.mode = mode;
        this.map = map;
        this.context = context;
        this.searchField = searchField;
        this.location = loc;
        locality = name;
        commonService = new CommonService();
        geocoder = new Geocoder(activity);
        this.trackMapActivity = activity;
        activity.updateInternetAlert();
    }

    public MapCameraChangeListener(GoogleMap map, Context context,
            TextView addressView, LatLng loc, String name, String state, VehicleActivity activity, int mode) {
        this.mode = mode;
        this.location = loc;
        locality = name;
        this.map = map;
        this.context = context;
        this.addressView = addressView;
        commonService = new CommonService();
        geocoder = new Geocoder(activity);
        this.vehicleActivity = activity;
        this.stateName = state;
        // Shows the read-only address view in place of the pickup input while the camera drives
        // the address.
        activity.getPickupInput().setVisibility(View.GONE);
        activity.getPickupAddressView().setVisibility(View.VISIBLE);
        activity.isInternetAvailable();
    }

    public MapCameraChangeListener(GoogleMap map, Context context,
            LatLng loc, String name, SalonMainActivity activity, int mode) {
        this.mode = mode;
        this.location = loc;
        locality = name;
        this.map = map;
        this.context = context;
        salonActivity = activity;
        commonService = new CommonService();
        geocoder = new Geocoder(activity);
        CommonUtility.logMsg(tag, "inside MapCameraChangeListener");
        salonActivity.checkInternet();
    }

    /**
     * Must run on the UI thread, because the map projection is read from the GoogleMap.
     */
    void updateVisibleRegion() {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        farLeft = visibleRegion.farLeft;
        farRight = visibleRegion.farRight;
        nearLeft = visibleRegion.nearLeft;
        nearRight = visibleRegion.nearRight;
        distance = RadiusUtility.getDistance(farRight,farLeft);
    }

    public void refreshView(int mode) {
        switch (mode) {
            case 4:
                if (salonActivity != null) {
                    salonActivity.checkInternet();
                }
                break;
            case 12:
                if (vehicleActivity != null) {
                    vehicleActivity.isInternetAvailable();
                }
                break;
        }
    }

    void updateVehicleView() {
        // A missing address leaves the pickup text empty and shows the "no nearby vehicle"
        // message.
        vehicleActivity.getPickupAddressView().setText(CommonUtility.checkIfNull(addressText) ? "" : addressText);
        if (CommonUtility.checkIfNull(addressText)) {
            vehicleActivity.getVehicleMessageView().setText(vehicleActivity.getString(R.string.no_near_by_vehicle));
        }
        // This first setRadius uses the distance from the previous region, because
        // updateVisibleRegion runs on the next line. The int cast truncates: a distance of 3.6
        // gives 10.
        vehicleActivity.setRadius((int) (distance + 7.0));
        updateVisibleRegion();
        if (location != null) {
            vehicleActivity.setPickupLatLng(location);
            vehicleActivity.setFarLeftLatLng(farLeft);
            vehicleActivity.setFarRightLatLng(farRight);
            vehicleActivity.setNearLeftLatLng(nearLeft);
            vehicleActivity.setNearRightLatLng(nearRight);
            vehicleActivity.setCityName(locality);
            vehicleActivity.setCountryCode(countryCode);
            vehicleActivity.setRegionCode(countryName);
            vehicleActivity.setStateName(stateName);
            // Set again with the refreshed distance whenever a location is known.
            vehicleActivity.setRadius((int) (distance + 7.0));
        }

        // The vehicle timer starts only with internet, an untouched map and a resolved address, so
        // a failed lookup does not start a search.
        if (vehicleActivity.isInternetAvailable() && !vehicleActivity.isMapTouched() && !CommonUtility.checkIfNull(addressText)) {
            vehicleActivity.startVehicleTimer();
        }
    }

    public void onAddressResolved(int mode) {
        if (geoAddress != null) {
            // The city name is used when checkIfNull accepts it; otherwise the locality name takes
            // its place. When geoAddress is null, all these fields keep their previous values.
            locality = CommonUtility.checkIfNull(geoAddress.getCityName()) ? geoAddress.getLocalityName() : geoAddress.getCityName();
            countryName = geoAddress.getCountryName();
            stateName = geoAddress.getStateName();
            addressLine = geoAddress.getAddress();
            countryCode = geoAddress.getCountryCode();
        }

        switch (mode) {
            case 2:
                if (trackMapActivity != null) {
                    updateTrackView();
                }
                break;
            case 12:
                if (vehicleActivity != null) {
                    updateVehicleView();
                }
                break;
            case 4:
                if (salonActivity != null) {
                    updateSalonView();
                }
                break;
        }
    }

    void updateSalonView() {
        salonActivity.checkInternet();
        // currentLatLng keeps the user position from before this update; the user position is then
        // replaced with the camera target below.
        currentLatLng = salonActivity.getUserLatLng();
        salonActivity.getCurrentAddressInput().setVisibility(View.GONE);
        salonActivity.currentAddressTextView().setVisibility(View.VISIBLE);
        salonActivity.currentAddressTextView().setText(CommonUtility.checkIfNull(addressText) ? salonActivity.getResources().getString(R.string.noAddress) : addressText);
        salonActivity.setUserLocationText(locality);
        updateVisibleRegion();
        // Kept as a double, unlike the vehicle radius, so 3.6 gives 10.6.
        salonActivity.setSearchRadius(7.0 + distance);
        if (location != null) {
            salonActivity.setCurrentLatLng(location);
            salonActivity.setUserLatLng(location);
            salonActivity.setFarLeftBound(farLeft);
            salonActivity.setFarRightBound(farRight);
            salonActivity.setNearLeftBound(nearLeft);
            salonActivity.setNearRightBound(nearRight);
        }
        // A salon search runs only when the camera has stopped and an address was found.
        // setMapLoaded(false) is called first.
        if (!salonActivity.isCameraMoving() && !CommonUtility.checkIfNull(addressText)) {
            salonActivity.setMapLoaded(false);
            new SalonAsyncTask(salonActivity).execute();
        }
    }

    void updateTrackView() {
        trackMapActivity.getAddressView().setText(CommonUtility.checkIfNull(addressText) ? trackMapActivity.getResources().getString(R.string.noAddress) : addressText);
        // Reads location, which the background step set to the camera target before this callback
        // ran.
        trackMapActivity.setLatitude(location.latitude);
        trackMapActivity.setLongitude(location.longitude);
        trackMapActivity.setLatLng(location);
        trackMapActivity.setCityName(locality);
        trackMapActivity.setCountryName(countryName);
        trackMapActivity.setStateName(stateName);
        trackMapActivity.updateSaveButton();

    }

    @Override
    public void onCameraChange(CameraPosition pos) {
        CommonUtility.logMsg("onCameraChange", "");
        switch (mode) {
            case 2:
                if (trackMapActivity != null) {
                    if (trackTask != null) {
                        // cancel(true) may interrupt a running lookup, and a cancelled AsyncTask
                        // does not call onPostExecute, so only the latest camera position updates
                        // the screen.
                        trackTask.cancel(true);
                    }
                    trackTask = new CameraAddressTask();
                    trackTask.execute(pos);
                }
                break;
            case 4:
                if (salonActivity != null) {
                    CommonUtility.logMsg(tag, "inside onCameraChange");
                    if (salonTask != null) {
                        salonTask.cancel(true);
                    }
                    salonTask = new CameraAddressTask();
                    salonTask.execute(pos);
                }
                break;
            case 12:
                if (vehicleActivity != null) {
                    if (vehicleTask != null) {
                        vehicleTask.cancel(true);
                    }
                    vehicleTask = new CameraAddressTask();
                    vehicleTask.execute(pos);
                }
                break;
        }
    }

    private class CameraAddressTask extends AsyncTask<CameraPosition, Integer, CameraPosition> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread and refreshes the internet state for salon and
            // vehicle; for track map, refreshView does nothing.
            if (mode != -1) {
                refreshView(mode);
            }

        }

        @Override
        protected CameraPosition doInBackground(CameraPosition... params) {
            return resolveAddress(params);
        }

        protected CameraPosition resolveAddress(CameraPosition... params) {
            CameraPosition position = params[0];
            LatLng reqLatLng = position.target;
            // Shared field written off the UI thread; the UI-thread updates read it after the task
            // finishes.
            location = reqLatLng;
            try {
                // A zero latitude or longitude skips the lookup. Without internet, addressText
                // also keeps its previous value.
                if (location != null && location.latitude!=0.0 && location.longitude!=0.0) {
                    if (UiHelper.hasInternet(context)) {
                        // Cleared before the lookup, so a lookup that throws, including a null
                        // result, leaves addressText null and the screens show their "no address"
                        // state.
                        addressText = null;
                        geoAddress = CommonUtility.getAddressFromLatLng(geocoder, location);
                        addressText = geoAddress.getAddress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(CameraPosition result) {
            onAddressReady(result);
        }

        protected void onAddressReady(CameraPosition result) {
            onAddressResolved(mode);
            // Records the zoom of the latest finished task; it is only stored in this class.
            if (result.zoom != currentZoom) {
                currentZoom = result.zoom;
            }
        }
    }
}
