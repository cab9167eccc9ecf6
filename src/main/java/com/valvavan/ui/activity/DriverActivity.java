/*
 * initServices builds the service graph first: one database helper shared by AppDao and
 * AutomobileDao, with CommonService and AutomobileService wired on top together with their
 * web-service clients. onCreate then attaches a DriverStatusClickListener to each label and keeps
 * one more listener for the saved status. The listeners and the location manager reach back into
 * the activity through its getters for the service, ids, driver bean, labels and current position.
 * A permission grant or a successful settings resolution calls refreshDriverStatus on the
 * saved-status listener. The location manager is stopped in onStop and restarted in onRestart.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.ui.address.DriverStatusClickListener;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;

/**
 * Driver mode: four status labels (1 available, 2 unavailable, 3 shed, 4 engaged). A tap on a
 * label sends the status with the device's position (DriverStatusClickListener → DriverStatusTask
 * → POST /automobile/driver/locations); when the location client connects, the saved status is
 * sent again (LocationApiManager mode 10).
 */
public class DriverActivity extends AppCompatActivity {

    /** Request code of the location permission asked by checkLocationPermission. */
    static final int LOCATION_PERMISSION_CODE = 105;

    TextView availableText, unAvailableText, shedText, engagedText;
    DriverStatusClickListener statusClickListener;
    LocationApiManager locationApi;
    AutomobileService automobileService;
    /**
     * Null until setDriver is called, so getDriver callers must allow for null.
     */
    DriverBean driver;
    int userId;
    int driverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        // Runs before any listener or the location manager is created, so userId, driverId and
        // automobileService are already set when they are read through the getters.
        initServices();
        availableText = (TextView) findViewById(R.id.availableText);
        unAvailableText = (TextView) findViewById(R.id.unAvailableText);
        shedText = (TextView) findViewById(R.id.shedText);
        engagedText = (TextView) findViewById(R.id.engagedText);
        availableText.setOnClickListener(new DriverStatusClickListener(this, 1));
        unAvailableText.setOnClickListener(new DriverStatusClickListener(this, 2));
        shedText.setOnClickListener(new DriverStatusClickListener(this, 3));
        engagedText.setOnClickListener(new DriverStatusClickListener(this, 4));
        // Re-applies the saved status on each fix, whatever its own code.
        statusClickListener = new DriverStatusClickListener(this, UiHelper.getSelectedStatus("driverStaus", this));
        // Created last, so the labels and statusClickListener already exist if the manager calls
        // back into the activity.
        locationApi = new LocationApiManager(this, 10);
    }

    void initServices() {
        UserProfile profile = new UiHelper().loadUserProfile(this);
        // A null id in the profile becomes 0 instead of throwing a NullPointerException on
        // unboxing; the same applies to driverId below.
        userId = profile.getUserId() == null ? 0 : profile.getUserId();
        driverId = profile.getDriverId() == null ? 0 : profile.getDriverId();
        ValvavanDbHelper dbHelper = new ValvavanDbHelper(this);
        AppDao commonDao = new AppDao(dbHelper);
        AutomobileDao automobileDao = new AutomobileDao(dbHelper);
        // AutomobileDao gets the AppDao built on the same helper, so both DAOs work through one
        // database helper instance.
        automobileDao.setHelper(commonDao);
        CommonService commonService = new CommonService();
        commonService.setCommonDao(commonDao);
        commonService.setCommonWs(new CommonWebService());
        automobileService = new AutomobileService();
        automobileService.setAutomobileWs(new CabBookingWebService());
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);
    }

    /** Asks for the location permission when it is not held yet. */
    public void checkLocationPermission() {
        UiHelper.requestLocationAccess(this, LOCATION_PERMISSION_CODE, 10);
    }

    /** The device's last known position, or null when there is no fix. */
    public LatLng getCurrentLatLng() {
        // When locationApi is null or refreshLocation reports false, the result is null, so
        // callers must handle a missing position.
        if (locationApi != null && locationApi.refreshLocation()) {
            return new LatLng(locationApi.getLatitude(), locationApi.getLongitude());
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length check comes
        // before indexing.
        if (requestCode == LOCATION_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the saved-status listener is refreshed; the four label listeners are untouched.
            statusClickListener.refreshDriverStatus();
        }
    }

    /** 111: the answer to the location settings resolution started by LocationApiManager. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled resolution, does nothing here.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            statusClickListener.refreshDriverStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onRestart rather than onStart: this activity calls locationApi.onStart only
        // when returning from the stopped state, never on the first start.
        locationApi.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        locationApi.onStart();
    }

    public AutomobileService getAutomobileService() {
        return automobileService;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public int getUserId() {
        return userId;
    }

    public int getDriverId() {
        return driverId;
    }

    public TextView getAvailableText() {
        return availableText;
    }

    public TextView getUnAvailableText() {
        return unAvailableText;
    }

    public TextView getShedText() {
        return shedText;
    }

    public TextView getEngagedText() {
        return engagedText;
    }

    public DriverStatusClickListener getStatusClickListener() {
        return statusClickListener;
    }
}
