/*
 * Wraps a GoogleApiClient with the fused location provider and passes each fix to one screen, or
 * to the sync service, chosen by mode. Each constructor stores its caller and mode, builds and
 * connects the client, and picks a LocationRequest. Salon and vehicle get a 10 s / 5 s / 10 m
 * request and also start a one-second timer, which turns periodic updates on once the client
 * connects. On connect, and on every later update, the last known location is copied into
 * latitude/longitude and updateActivityLocation hands it to the receiver for the mode. Every
 * refresh also checks location settings: a RESOLUTION_REQUIRED result opens the system resolution
 * screen or this class's own enable dialog. The owning screen must forward its
 * onStart/onResume/onPause/onStop calls so updates and the connection follow its lifecycle.
 */
package com.valvavan.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.valvavan.R;
import com.valvavan.services.DriverSyncService;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

public class LocationApiManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Last coordinates copied from the fused provider. They start at 0.0 and keep their previous
     * values whenever no location is available.
     */
    double latitude;
    double longitude;
    Context context;
    private Location lastLocation;
    LocationSettingsRequest.Builder settingsBuilder;
    PendingResult<LocationSettingsResult> settingsResult;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Whether periodic updates should be running. onResume and onConnected restart them only when
     * this is true; onPause removes them without clearing it.
     */
    private boolean locationUpdatesActive = false;
    /**
     * Request timing in milliseconds, used only by createIntervalLocationRequest: updates about
     * every 10 s, never faster than every 5 s.
     */
    private static int UPDATE_INTERVAL_MS = 10000;
    private static int FASTEST_INTERVAL_MS = 5000;
    /**
     * Minimum movement, in metres, before the interval request delivers a new fix.
     */
    int smallestDisplacement = 10;
    DashboardActivity dashboardActivity;
    DriverActivity driverActivity;
    SalonMainActivity salonActivity;
    AlertDialog alertDialog;
    Activity activity;
    /**
     * Selects the receiver in updateActivityLocation and resolveLocationSettings. The values used
     * are 2 for track map, 4 for salon, 10 for driver, 11 for the sync service and 12 for vehicle.
     * -1 (the plain Context constructor) matches no case, so fixes are stored but not delivered.
     */
    int mode = -1;
    Timer toggleTimer;
    TrackMapActivity trackMapActivity;
    VehicleActivity vehicleActivity;
    boolean resolveEnabled = true;
    DriverSyncService syncService;

    /**
     * With mode -1 and no activity, this instance only connects and stores coordinates; settings
     * problems are never resolved because no mode case applies.
     */
    public LocationApiManager(Context context) {
        this.context = context;
        initLocationClient();
    }

    /**
     * The sync service passes its application context and has no activity, so settings problems
     * are never shown to the user from here.
     */
    public LocationApiManager(DriverSyncService syncService, int mode) {
        this.syncService = syncService;
        this.mode = mode;
        this.context = syncService.getApplicationContext();
        CommonUtility.logMsg("LocationApiManager", "inside DriverSyncService");
        initLocationClient();
    }

    public LocationApiManager(DriverActivity driverActivity, int mode) {
        CommonUtility.logMsg("LocationApiManager", "inside DriverActivity");
        context = driverActivity.getApplicationContext();
        this.driverActivity = driverActivity;
        this.mode = mode;
        this.activity = driverActivity;
        initLocationClient();
    }

    public LocationApiManager(SalonMainActivity salonActivity, int mode) {
        CommonUtility.logMsg("LocationApiManager", "inside SalonMainActivity");
        context = salonActivity.getApplicationContext();
        this.salonActivity = salonActivity;
        this.mode = mode;
        this.activity = salonActivity;
        // The interval request must be built before the toggle timer can start updates with it;
        // these two constructors are the only ones that set activity before starting the timer,
        // which the toggle task requires.
        initLocationWithInterval();
        startLocationToggle();
    }

    public LocationApiManager(TrackMapActivity trackMapActivity, int mode) {
        CommonUtility.logMsg("LocationApiManager", "inside TrackMapActivity");
        context = trackMapActivity.getApplicationContext();
        this.trackMapActivity = trackMapActivity;
        this.mode = mode;
        // activity is still null during initLocationClient here, so the Play Services check runs
        // against the application context; it is assigned right after.
        initLocationClient();
        this.activity = trackMapActivity;
    }

    public LocationApiManager(VehicleActivity vehicleActivity, int mode) {

        CommonUtility.logMsg("LocationApiManager", "inside VehicleActivity");
        context = vehicleActivity.getApplicationContext();
        this.vehicleActivity = vehicleActivity;
        this.mode = mode;
        this.activity = vehicleActivity;
        initLocationWithInterval();
        startLocationToggle();
    }

    // Polls every second until the client is connected, then toggles updates once and stops.
    class LocationToggleTask extends TimerTask {

        @Override
        public void run() {
            // Timer ticks run on a background thread, so the work is posted to the UI thread,
            // where the activity and the client callbacks are used.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CommonUtility.logMsg("LocationApiManager", "LocationTask");
                    // While there is no internet, or the client is not yet connected, the tick
                    // does nothing and the timer keeps polling.
                    if (UiHelper.checkInternetOrToast((Context) activity)) {
                        try {
                            if (apiClient != null && apiClient.isConnected()) {
                                toggleLocationUpdates();
                                stopLocationToggle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Flips the flag and starts or stops updates to match. The toggle task calls it once on the
     * first connected tick, when the flag is false, so it starts updates.
     */
    private void toggleLocationUpdates() {
        if (!locationUpdatesActive) {
            locationUpdatesActive = true;
            startLocationUpdates();
            CommonUtility.logMsg("LocationApiManager", "Periodic location updates started!");
        } else {
            locationUpdatesActive = false;
            stopLocationUpdates();
            CommonUtility.logMsg("LocationApiManager", "Periodic location updates stopped!");
        }
    }

    /**
     * Request code 111 is what the owning activity receives in onActivityResult after the system
     * dialog. Salon and vehicle show this class's own dialog instead. Modes without a case, and a
     * null screen, leave the status unresolved and return it unchanged.
     */
    public Status resolveLocationSettings(int mode, LocationSettingsResult settingsResult) throws IntentSender.SendIntentException {
        Status status = settingsResult.getStatus();
        switch (mode) {
            case 0:
                if (dashboardActivity != null) {
                    status.startResolutionForResult(dashboardActivity, 111);
                }
                break;
            case 2:
                if (trackMapActivity != null) {
                    status.startResolutionForResult(trackMapActivity, 111);
                }
                break;
            case 10:
                if (driverActivity != null) {
                    status.startResolutionForResult(driverActivity, 111);
                }
                break;
            case 4:
                if (salonActivity != null) {
                    showEnableLocationDialog();
                }
                break;
            case 12:
                if (vehicleActivity != null) {
                    showEnableLocationDialog();
                }
                break;
        }

        return status;
    }

    /**
     * The client is built only when Play Services is available. Otherwise apiClient and
     * locationRequest stay null, and every later call guards on apiClient before using it.
     */
    public void initLocationClient() {
        Context ctx;
        if (activity != null) {
            ctx = activity;
        } else {
            ctx = context;
        }
        if (UiHelper.isPlayServicesAvailable(ctx)) {
            buildGoogleApiClient();
            createLocationRequest();
        }
    }


    public void setLatitude(double d) {
        this.latitude = d;
    }

    /**
     * Delivers the current coordinates to the receiver for mode. The track map centres on the fix
     * only while it has no position of its own (a new favourite), so an edited favourite keeps its
     * place; vehicle and salon move the camera only while their current LatLng is still null, so
     * later fixes just store the position without moving the camera.
     */
    public void updateActivityLocation(int mode) {
        // Driver (10) and sync (11) do not read the coordinates here. They re-run status handling,
        // which builds its own position data, so they are called even when there is no fix.
        switch (mode) {
            case 2:
                if (trackMapActivity != null && trackMapActivity.getLatitude() == 0 && trackMapActivity.getLongitude() == 0) {
                    trackMapActivity.getMapManager().showCurrentLocation(new LatLng(getLatitude(), getLongitude()));
                }
                break;
            case 10:
                if (driverActivity != null) {
                    driverActivity.getStatusClickListener().refreshDriverStatus();
                }
                break;
            case 11:
                try {
                    // Exceptions from the sync are caught and printed, so a failed sync cannot
                    // break the location callback that triggered it.
                    if (syncService != null) {
                        syncService.syncDriverStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                CommonUtility.logMsg("LocationApiManager", "callCurrentLocation VEHICLE_ACTIVITY");
                try {
                    if (vehicleActivity != null) {
                        if (vehicleActivity.getCurrentLatLng() == null) {
                            vehicleActivity.getMapHelper().centerOnLocation(new LatLng(getLatitude(), getLongitude()));
                        }
                        vehicleActivity.setCurrentLatLng(new LatLng(getLatitude(), getLongitude()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                if (salonActivity != null) {
                    if (salonActivity.getCurrentLatLng() == null) {
                        salonActivity.getCameraHelper().moveToLocation(new LatLng(getLatitude(), getLongitude()));
                    }
                    salonActivity.setCurrentLatLng(new LatLng(getLatitude(), getLongitude()));
                }
                break;
        }
    }

    public void setResolveEnabled(boolean resolveEnabled) {
        this.resolveEnabled = resolveEnabled;
    }

    public void initLocationWithInterval() {
        Context ctx;
        if (activity != null) {
            ctx = activity;
        } else {
            ctx = context;
        }
        if (UiHelper.isPlayServicesAvailable(ctx)) {
            buildGoogleApiClient();
            createIntervalLocationRequest();
        }
    }

    public void setLongitude(double d) {
        this.longitude = d;
    }

    /**
     * connect() is asynchronous; onConnected or onConnectionFailed is called back later, and
     * nothing can be read until onConnected.
     */
    protected synchronized void buildGoogleApiClient() {
        apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();

        apiClient.connect();
        CommonUtility.logMsg("LocationApiManager", "LocationApiManager buildGoogleApiClient");
    }

    protected void createLocationRequest() {
        // The default request from create(), with no interval or displacement set, used by driver,
        // track map, sync and plain-context instances.
        locationRequest = LocationRequest.create();
    }

    protected void createIntervalLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
        locationRequest.setSmallestDisplacement(smallestDisplacement);
    }

    public void onStart() {
        // onStart reconnects after onStop disconnected; the client was first connected when it was
        // built.
        if (apiClient != null) {
            apiClient.connect();
        }
        CommonUtility.logMsg("LocationApiManager", "onStart");
    }

    public void onResume() {
        // Closes any enable-location dialog left open, for example when returning from the system
        // settings screen.
        UiHelper.dismissDialog(alertDialog);
        UiHelper.isPlayServicesAvailable(activity == null ? context : activity);
        if (apiClient != null && apiClient.isConnected()) {
            if (locationUpdatesActive) {
                startLocationUpdates();
            }
        }
        CommonUtility.logMsg("LocationApiManager", "onResume");
    }

    public void onStop() {
        // Updates must be removed while the client is still connected, so this comes before
        // disconnect.
        if (apiClient != null && apiClient.isConnected() && locationUpdatesActive) {
            stopLocationUpdates();
        }

        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }

        CommonUtility.logMsg("LocationApiManager", "onStop");
    }

    public void onPause() {
        if (apiClient != null && apiClient.isConnected()) {
            // Removes updates whatever the flag says but leaves the flag set, so onResume can
            // restart them.
            stopLocationUpdates();
        }
        CommonUtility.logMsg("LocationApiManager", "onPause");
    }

    public void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                locationRequest, this);
    }

    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
                this);
    }

    /**
     * Returns true only when the fused provider has a last location. The settings check it starts
     * finishes asynchronously through its callback and does not affect the returned value.
     */
    public boolean refreshLocation() {

        checkLocationSettings();
        boolean status = false;
        CommonUtility.logMsg("LocationApiManager", "displayLocation");
        if (apiClient != null) {
            // Re-reads the provider's last location, so a location passed to onLocationChanged is
            // replaced by this value.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                setLatitude(lastLocation.getLatitude());
                setLongitude(lastLocation.getLongitude());
                status = true;
            }

            CommonUtility.logMsg("LocationApiManager", "displayLocation latitude" + latitude);
            CommonUtility.logMsg("LocationApiManager", "displayLocation longitude" + longitude);
            CommonUtility.logMsg("LocationApiManager", "displayLocation status" + status);
        }
        return status;
    }

    public void checkLocationSettings() {
        settingsBuilder = new LocationSettingsRequest.Builder().
                addLocationRequest(locationRequest);
        // setAlwaysShow(true) makes the system resolution dialog appear even when the user has
        // refused it before.
        settingsBuilder.setAlwaysShow(true);
        if (apiClient != null) {
            settingsResult = LocationServices.SettingsApi.checkLocationSettings(
                    apiClient,
                    settingsBuilder.build());
            settingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    handleSettingsResult(locationSettingsResult);
                }

                public void handleSettingsResult(LocationSettingsResult settingsResult) {
                    // Only RESOLUTION_REQUIRED is acted on; success and settings that cannot be
                    // changed are ignored.
                    switch (settingsResult.getStatus().getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                resolveLocationSettings(mode, settingsResult);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

            });
        }
    }

    public void showEnableLocationDialog() {
        if (activity != null) {
            // A new dialog is built only when none exists or the last one is no longer showing, so
            // repeated failed checks do not stack dialogs.
            if (alertDialog == null || (alertDialog != null && !alertDialog.isShowing())) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(context.getString(R.string.locationService_not_enabled));
                dialogBuilder.setPositiveButton(context.getString(R.string.enable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog offers only this button, which opens the system
                        // location-source settings screen.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                alertDialog = dialogBuilder.show();
            }
        }
    }

    public void startLocationToggle() {
        // Cancelling the old timer first keeps at most one toggle timer polling. A cancelled Timer
        // cannot be rescheduled, so a new one is created.
        if (toggleTimer != null) {
            toggleTimer.cancel();
        }
        toggleTimer = new Timer();
        CommonUtility.logMsg("LocationApiManager", "startLocationToggle");
        // First run immediately, then every 1000 ms until a connected tick calls
        // stopLocationToggle.
        toggleTimer.scheduleAtFixedRate(new LocationToggleTask(), 0, 1000);
    }

    @Override
    public void onConnected(Bundle arg0) {
        CommonUtility.logMsg("LocationApiManager", "onConnected");
        try {
            // The driver screen and sync service report a missing fix themselves (0,0).
            if (refreshLocation() || mode == 10 || mode == 11) {
                updateActivityLocation(mode);
            }
            if (apiClient != null) {
                // After a reconnect, periodic updates are re-requested if they were active,
                // because they do not carry over a disconnect.
                if (locationUpdatesActive) {
                    startLocationUpdates();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        CommonUtility.logMsg("LocationApiManager", "onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once; onConnected then restores updates if they were active.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        // Each update also triggers a new location settings check inside refreshLocation.
        refreshLocation();
        updateActivityLocation(mode);
    }

    public void stopLocationToggle() {
        if (toggleTimer != null) {
            toggleTimer.cancel();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
