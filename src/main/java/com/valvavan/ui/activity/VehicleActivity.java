/*
 * Runs the main booking screen, where the user picks pickup and drop addresses over a Google map,
 * sees nearby vehicles and moves on to a vehicle list. onCreate builds the services and DAOs,
 * binds the views and drawer, and loads the map; once onMapReady runs, initialize asks for
 * location, binds every listener and starts a background SyncTask that refreshes local
 * configuration, operators, tariffs and favourites. Each address row is a TextView paired with an
 * AutoCompleteTextView, and the code swaps their visibility and copies text between them. Two
 * Timers run the periodic work: one redraws nearby vehicles and one polls for the device location
 * until it is found. Pickup, drop and the four map corner points live in fields that the map,
 * location and autocomplete callbacks fill and that the vehicle request and the vehicle list
 * Intent read.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.DrawerMenuAdapter;
import com.valvavan.ui.address.FavouriteAddressListener;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.address.MapCameraChangeListener;
import com.valvavan.ui.beans.Automobile;
import com.valvavan.ui.beans.DrawerMenu;
import com.valvavan.ui.beans.SyncConfigurationBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.ui.beans.VehicleTariff;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.FavouriteLoadTask;
import com.valvavan.ui.util.MapFragmentHelper;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.util.VehicleDisplayTask;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VehicleActivity extends AppCompatActivity {

    /**
     * Shared tag for every CommonUtility.logMsg call in this class, including the inner timer
     * tasks.
     */
    static String logTag = VehicleActivity.class.getSimpleName();
    Context appContext = this;
    TextView pickupAddressView, dropAddressView, internetStatusView, vehicleMessageView;
    /**
     * The four corner points are read whenever pickupLatLng is non-null, in buildAutomobileRequest
     * and openVehicleList, so they must be set through their setters before a pickup point exists;
     * currentLatLng is only written through setCurrentLatLng.
     */
    LatLng pickupLatLng, dropLatLng, farLeftLatLng, farRightLatLng, nearLeftLatLng, nearRightLatLng, currentLatLng;
    AutoCompleteTextView pickupInput, dropInput;
    Button favSpinnerButton;
    DrawerLayout drawerLayout;
    ListView drawerListView;
    EditText favTitleInput;
    LinearLayout favTitleLayout, menuButtonLayout;
    ImageView currentLocationIcon;
    Button swapButton, travelNowButton;
    PopupWindow favouritePopup;
    ListView popupListView;
    MapFragmentHelper mapHelper;
    List<VehicleTariff> tariffs = new ArrayList<>();
    List<SyncConfigurationBean> syncConfigs = new ArrayList<>();
    List<FavouriteEntity> favourites = new ArrayList<>();
    LocationApiManager locationHelper;
    GoogleMap googleMap;
    MapCameraChangeListener cameraHandler;
    String regionCode;
    String authToken, cityName, stateName, countryCode;
    AutomobileService automobileService;
    ProgressDialog locationProgressDialog;
    /**
     * radius is passed into both the vehicle request and the vehicle list Intent; userId is copied
     * from the stored profile in initServices, and a value of 0 or less makes drawer position 0
     * open the login screen.
     */
    int radius, userId;
    SyncTask syncTask;
    Timer vehicleTimer, locationTimer;
    DrawerMenuAdapter drawerAdapter;
    /**
     * drawerOpen tracks the drawer toggle callbacks and decides what back does; pickupFocused
     * records which address row the user last worked in; bookedAgain is set from the booking
     * history result and makes the next back press reopen history; mapTouched is cleared on every
     * map tap.
     */
    boolean drawerOpen = false, pickupFocused = true, bookedAgain = false, mapTouched = false;
    /**
     * Written and read only through their public setters and getters; nothing in this class
     * updates them itself.
     */
    double lastLatitude = 0, lastLongitude = 0;
    ValvavanDbHelper dbHelper;
    AppDao commonDao;
    UserDao userDao;
    AutomobileDao automobileDao;
    /**
     * Exposed through getVehicleMarkers so other classes can match map markers to vehicle details;
     * this class only creates the map.
     */
    HashMap<Marker, VehicleLocationDetailsUI> vehicleMarkers = new HashMap<>();
    String deviceId;
    UiHelper appHelper;
    /**
     * Used both to launch BookingHistoryActivity and as the case label in onActivityResult, so it
     * must stay a compile-time constant distinct from 105, 111, 503 and 504.
     */
    final int bookingRequestCode = 1;
    UserProfile userProfile;
    CommonService commonService;
    ActionBarDrawerToggle drawerToggle;
    UserService userService;

    /**
     * When CommonUtility.checkIfNull reports the country code as absent, the filter only restricts
     * place type; otherwise it also limits results to that country, so ("IN", TYPE_FILTER_NONE)
     * gives suggestions from that country only, while (null, TYPE_FILTER_NONE) searches
     * everywhere.
     */
    private AutocompleteFilter buildFilter(String countryCode, int type) {
        return (CommonUtility.checkIfNull(countryCode)) ? new AutocompleteFilter.Builder().setTypeFilter(type).build() :
                new AutocompleteFilter.Builder()
                        .setCountry(countryCode).setTypeFilter(type).build();
    }

    /**
     * Only RESULT_OK applies the chosen place; a cancelled search leaves both rows and their
     * coordinates as they were.
     */
    private void handleAutocompleteResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            applyPlace(PlaceAutocomplete.getPlace(this, data), requestCode);
        }
    }

    /**
     * The request code picks which row's current text is handed to the builder's zzdB call; any
     * code other than the two address codes leaves it null.
     */
    private void startPlaceAutocomplete(int requestCode, String countryCode, int type) {
        try {
            String frmAddress = null;
            if (frmRequestCode == requestCode) {
                frmAddress = pickupAddressView.getText().toString();
            } else if (toRequestCode == requestCode) {
                frmAddress = dropAddressView.getText().toString();
            }
            Intent intent = new PlaceAutocomplete.IntentBuilder(1) // MODE_FULLSCREEN
                    .zzdB(frmAddress)
                    .setFilter(buildFilter(countryCode, type)).build(this);
            // SINGLE_TOP keeps a second tap from stacking another copy of the search screen if it
            // is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, requestCode);

        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * The internet check runs before the switch, so offline taps on either button only show the
     * banner from isInternetAvailable and do nothing else.
     */
    private void bindActionButton(final Button btn) {
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isInternetAvailable())
                    return;
                switch (btn.getId()) {
                    case R.id.travelNow:
                        onTravelNow();
                        break;
                    case R.id.swapeBtn:
                        swapAddresses();
                        break;
                }

            }
        });

    }

    /**
     * onActivityResult and applyPlace compare against these two names while the click handlers
     * pass the frm/to aliases below; each alias equals its original (504 and 503), so both pairs
     * must keep the same values.
     */
    final int fromAddressRequestCode = 504;
    final int toAddressRequestCode = 503;
    final int frmRequestCode = fromAddressRequestCode;
    final int toRequestCode = toAddressRequestCode;

    /**
     * Taps on the read-only address rows open the search with no country filter, unlike taps on
     * the input fields, which pass "IN".
     */
    private void bindAddressClick(final TextView tv) {
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (tv.getId()) {
                    case R.id.pickupAddressTV:
                        focusPickup();
                        startPlaceAutocomplete(frmRequestCode, null, AutocompleteFilter.TYPE_FILTER_NONE);
                        break;
                    case R.id.dropAddressTv:
                        focusDrop();
                        startPlaceAutocomplete(toRequestCode, null, AutocompleteFilter.TYPE_FILTER_NONE);
                        break;
                }
            }
        });
    }

    /**
     * The place's own coordinates are not used for pickup: updateMapToPickup geocodes the written
     * address text again and moves the camera there.
     */
    private void applyPickupPlace(Place place) {

        pickupInput.setText(place.getAddress().toString());
        pickupAddressView.setText(place.getAddress().toString());
        updateMapToPickup();

    }

    /**
     * Any request code other than the two address codes is ignored, so a stray result never
     * touches either row.
     */
    private void applyPlace(Place place, int requestCode) {
        if (requestCode == toAddressRequestCode) {
            applyDropPlace(place);
        }
        if (requestCode == fromAddressRequestCode) {
            applyPickupPlace(place);
        }
    }

    /**
     * Both rows are put into text-view mode before swapping, so the text views and inputs stay
     * paired. The old pickup point becomes the drop point; pickup is then geocoded again from its
     * new text.
     */
    private void swapAddresses() {
        pickupAddressView.setVisibility(View.VISIBLE);
        dropAddressView.setVisibility(View.VISIBLE);
        pickupInput.setVisibility(View.GONE);
        dropInput.setVisibility(View.GONE);
        // Both texts are read before either view is written, otherwise the second setText would
        // copy back the value just written.
        String pickupText = pickupAddressView.getText().toString();
        String dropText = dropAddressView.getText().toString();
        pickupAddressView.setText(dropText);
        dropAddressView.setText(pickupText);
        String pickupInputText = pickupInput.getText().toString();
        String dropInputText = dropInput.getText().toString();
        pickupInput.setText(dropInputText);
        dropInput.setText(pickupInputText);
        dropLatLng = pickupLatLng;
        updateMapToPickup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The switch handles booking and location results; autocomplete codes 503 and 504 have no
        // case here and are handled after the switch.
        CommonUtility.logMsg(logTag, "onActivityResult ==>" + requestCode);
        switch (requestCode) {
            case bookingRequestCode:
                if (resultCode == RESULT_OK) {
                    // A bookedAgain extra of 1 sets the flag that onBackPressed checks; any other
                    // value, or a missing extra, leaves the flag untouched.
                    int intExtra = data.getIntExtra("bookedAgain", 0);
                    if (intExtra == 1) {
                        bookedAgain = true;
                    }
                    String from = data.getStringExtra("FromAddress");
                    String to = data.getStringExtra("ToAddress");
                    // Missing coordinates default to 0.0, and a zero in either one skips the whole
                    // block, so neither address is applied; for example 13.08 with 0.0 is skipped
                    // even when both address strings were returned.
                    double latitude = data.getDoubleExtra("fromLatitude", 0.0);
                    double longitude = data.getDoubleExtra("fromLongitude", 0.0);
                    LatLng ltlg = new LatLng(latitude, longitude);

                    if (ltlg != null && latitude != 0 && longitude != 0) {
                        getGoogleMap().moveCamera(
                                CameraUpdateFactory.newLatLngZoom(ltlg, 15));
                        if (!CommonUtility.checkIfNull(from))
                            pickupAddressView.setText(from);
                        // The drop address is only applied when online, because its coordinates
                        // come from a Geocoder lookup of the returned text.
                        if (!CommonUtility.checkIfNull(to)) {
                            if (UiHelper.checkInternetOrToast(appContext)) {
                                dropAddressView.setVisibility(View.VISIBLE);
                                dropInput.setVisibility(View.GONE);
                                dropInput.setText(to);
                                dropAddressView.setText(to);
                                dropLatLng = CommonUtility.getLatLongFromAddress(new Geocoder(this), to);
                            }
                        }

                    }
                }
                break;
            // 105 is the same request code passed to UiHelper.requestLocationAccess; returning
            // here restarts location updates and the location timer.
            case 105:
                refreshLocation();
                break;
            // Both OK and cancel re-enable resolution on locationHelper, so a later location
            // problem can prompt the user again; only OK also restarts location.
            case 111:
                CommonUtility.logMsg(logTag, "onActivityResult LOCATION_ALERT_ERROR ==>");
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        CommonUtility.logMsg(logTag, "onActivityResult LOCATION_ALERT_ERROR OK==>");
                        refreshLocation();
                        locationHelper.setResolveEnabled(true);
                        break;
                    case Activity.RESULT_CANCELED:
                        CommonUtility.logMsg(logTag, "onActivityResult LOCATION_ALERT_ERROR CANCELLED==>");
                        locationHelper.setResolveEnabled(true);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
        // Runs after the switch for both address codes; handleAutocompleteResult then ignores
        // anything but RESULT_OK.
        if (requestCode == toAddressRequestCode) {
            handleAutocompleteResult(requestCode, resultCode, data);
        }
        if (requestCode == fromAddressRequestCode) {
            handleAutocompleteResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must run after setContentView and after initServices, because setupDrawer builds the header
     * row through appHelper.loadUserProfile.
     */
    private void findViews() {
        pickupInput = (AutoCompleteTextView) findViewById(R.id.pickupAutocomplete);
        dropInput = (AutoCompleteTextView) findViewById(R.id.dropAutocomplete);
        favSpinnerButton = (Button) findViewById(R.id.favListSpin);
        favSpinnerButton.setOnClickListener(spinnerClickListener);
        favTitleInput = (EditText) findViewById(R.id.enterFavAddressTitle);
        favTitleLayout = (LinearLayout) findViewById(R.id.favAddressTitleLayout);
        drawerListView = (ListView) findViewById(R.id.left_drawer);
        drawerListView.setBackgroundResource(R.color.white);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuButtonLayout = (LinearLayout) findViewById(R.id.menuButtonLayout);
        currentLocationIcon = (ImageView) findViewById(R.id.currentLocationIcon);
        swapButton = (Button) findViewById(R.id.swapeBtn);
        travelNowButton = (Button) findViewById(R.id.travelNow);
        dropAddressView = (TextView) findViewById(R.id.dropAddressTv);
        pickupAddressView = (TextView) findViewById(R.id.pickupAddressTV);
        internetStatusView = (TextView) findViewById(R.id.internetConnection);
        vehicleMessageView = (TextView) findViewById(R.id.vehicleMsg);
        setupDrawer(buildDrawerMenus());

    }

    /**
     * Reads appHelper, which initServices has already set, and hands it to the map helper before
     * loading; the map is only usable once onMapReady has run.
     */
    private void showMap() {
        appHelper = getAppHelper();
        UiHelper.checkPlayServices(this);
        CommonUtility.logMsg(logTag, "showMap");
        mapHelper = new MapFragmentHelper(R.id.viewMapFrgament, this, this, 12);
        mapHelper.setAppHelper(appHelper);
        mapHelper.loadMap();
    }

    /**
     * Also creates popupListView, which fromAddressSpinnerItem needs, so this must run before the
     * favourites button can be tapped.
     */
    private void initFavouritePopup() {
        favouritePopup = createFavouritePopup();
    }

    private void bindMenuButton() {

        menuButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

    }

    private void bindCurrentLocationIcon() {
        currentLocationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera only moves when requestLocationAccess returns true; otherwise the
                // permission answer arrives in onRequestPermissionsResult under code 105.
                if (UiHelper.requestLocationAccess(VehicleActivity.this, 105, 12)) {
                    moveToCurrentLocation();
                }

            }
        });

    }

    /**
     * Both inputs get the text watcher, but only the pickup input gets the focus and touch
     * listeners; the drop input sets pickupFocused to false through its text watcher when cleared.
     */
    private void bindAutocompleteInputs() {
        addTextWatcher(pickupInput);
        addTextWatcher(dropInput);
        bindFocusListeners(pickupInput);

    }

    /**
     * If the service throws, the field keeps its previous list and that list is returned, so
     * callers never receive null from here unless the service itself returned null.
     */
    private List<VehicleTariff> fetchVehicleTariffs() {
        try {
            tariffs = automobileService.getVehicleTariff();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tariffs;
    }

    /**
     * The flag is set from the input's id on every focus change, whatever hasFocus is, and on
     * every touch.
     */
    private void bindFocusListeners(final AutoCompleteTextView input) {
        input.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (input.getId() == R.id.pickupAutocomplete) {
                    pickupFocused = true;
                } else {
                    pickupFocused = false;
                }

            }
        });
        input.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (input.getId() == R.id.pickupAutocomplete) {
                    pickupFocused = true;
                } else {
                    pickupFocused = false;
                }
                // Returning false leaves the touch unconsumed, so the field still places the
                // cursor and opens the keyboard as usual.
                return false;
            }
        });

    }

    /**
     * Unlike the pickup path, the drop point is taken straight from the place's coordinates with
     * no geocoding, so it works offline once the place is returned.
     */
    private void applyDropPlace(Place place) {
        dropAddressView.setText(place.getAddress().toString());
        dropInput.setText(place.getAddress().toString());
        dropLatLng = place.getLatLng();
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public MapFragmentHelper getMapHelper() {
        return mapHelper;
    }

    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    public AutoCompleteTextView getPickupInput() {
        return pickupInput;
    }

    public AutoCompleteTextView getDropInput() {
        return dropInput;
    }

    public UiHelper getAppHelper() {
        return appHelper;
    }

    public PopupWindow getFavouritePopup() {
        return favouritePopup;
    }

    public ListView getPopupListView() {
        return popupListView;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public EditText getFavTitleInput() {
        return favTitleInput;
    }

    public Context getContext() {
        return appContext;
    }

    public int getRadius() {
        return radius;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }

    public double getLastLongitude() {
        return lastLongitude;
    }

    public TextView getDropAddressView() {
        return dropAddressView;
    }

    public TextView getPickupAddressView() {
        return pickupAddressView;
    }

    /**
     * Besides returning the result, it shows or hides the internet banner, so calling it just to
     * refresh the banner (as onResume does) is intended.
     */
    public boolean isInternetAvailable() {
        boolean isInternet = false;
        if (UiHelper.checkInternetOrToast(appContext)) {
            internetStatusView.setVisibility(View.GONE);
            isInternet = true;
        } else {
            internetStatusView.setVisibility(View.VISIBLE);
            internetStatusView.setText(appContext.getString(R.string.internetConnectBookingPage));
        }
        return isInternet;
    }

    /**
     * The location client is stopped and started again before updates resume; the location timer
     * starts even when locationHelper is still null, and its ticks create one through
     * getCurrentLocation.
     */
    public void refreshLocation() {
        CommonUtility.logMsg(logTag, "onActivityResult callLocation");
        if (locationHelper != null) {
            locationHelper.onStop();
            locationHelper.onStart();
            locationHelper.startLocationUpdates();

        }
        startLocationTimer();

    }

    /**
     * An AsyncTask can run only once, so a fresh SyncTask is built each time; any running one is
     * cancelled with interruption first.
     */
    public void startSyncTask() {
        if (syncTask != null)
            syncTask.cancel(true);
        syncTask = new SyncTask();
        syncTask.execute();
    }

    /**
     * Runs on the SyncTask background thread; the steps are ordered because syncOperators may
     * overwrite cityName, which syncCommonTariff and syncFavourites then use. An exception from
     * the remote config call or from syncFavourites ends the method early, skipping the reload of
     * tariffs and favourites; the other steps catch their own errors.
     */
    public void syncAllPreferences() {
        try {
            CommonUtility.logMsg(logTag, "syncAllPreferenceData");
            syncConfigs = commonService.getSyncConfig(userProfile.getUserId(), authToken, deviceId);
            saveSyncConfigIfEmpty();
            syncOperators();
            syncCommonTariff();
            syncFavourites();
            tariffs = fetchVehicleTariffs();
            favourites = commonService.getFavouriteListFromDao();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the remote configuration only on first run, when the local table is empty; later
     * version changes replace it in syncCommonTariff.
     */
    void saveSyncConfigIfEmpty() {
        try {
            if (commonService.getSyncConfigFromDao().size() == 0)
                commonService.saveSyncConfig(syncConfigs);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * With no local tariffs for cityName, tariffs are always fetched. Otherwise the local "TAXI
     * COMMON TARIFF" version is compared to the remote one: local 3 against remote 4 fetches
     * tariffs again and replaces the whole stored config, so the next run sees 4 and skips the
     * fetch.
     */
    void syncCommonTariff() {
        try {
            if (automobileService.getCommonTariffListFromDao(cityName).size() != 0) {
                SyncConfigurationBean syncConfig = commonService.getSyncConfigByFunctionCode("TAXI COMMON TARIFF");
                for (SyncConfigurationBean syncConfigurationBean : syncConfigs) {
                    if (syncConfigurationBean.getFunctionCode().equalsIgnoreCase(syncConfig.getFunctionCode())
                            && syncConfigurationBean.getVersion() != syncConfig.getVersion()) {
                        automobileService.saveCommonTariff(userId, authToken);
                        commonService.deleteSyncConfig();
                        commonService.saveSyncConfig(syncConfigs);
                        break;

                    }
                }
            } else {
                automobileService.saveCommonTariff(userId, authToken);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    void syncFavourites() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        commonService.syncFav(userProfile.getUserId(), cityName, authToken);

    }

    /**
     * Passes an empty id list into the provider fetch. With no local providers it always fetches;
     * otherwise it takes cityName from the first remote config entry and refetches only when the
     * stored operator config for that city has a different version. An empty syncConfigs list
     * throws at get(0), is caught, and skips the refresh.
     */
    void syncOperators() {

        ArrayList<Integer> serviceProviderIds = new ArrayList<Integer>();
        try {
            if (automobileService.getSerProviderDetailsFromDao() == null || automobileService.getSerProviderDetailsFromDao().size() == 0) {
                automobileService.getServiceProviderAndSaveToDb(serviceProviderIds,
                        userProfile.getUserId(), authToken);
            } else {
                cityName = syncConfigs.get(0).getCityCode();
                // The function code is matched exactly as spelled here, and the city code goes
                // through toCityCode, so "Chennai" looks up "MAS".
                SyncConfigurationBean operatorConfig = commonService.getSyncConfigByFunctionCodeAndCityCode("TAXI OPEARTOR", toCityCode(syncConfigs.get(0).getCityCode()));
                if (operatorConfig != null) {
                    for (SyncConfigurationBean syncConfigurationBean : syncConfigs) {
                        if (syncConfigurationBean.getFunctionCode().equalsIgnoreCase(operatorConfig.getFunctionCode())
                                && syncConfigurationBean.getVersion() != operatorConfig.getVersion()) {
                            automobileService.getServiceProviderAndSaveToDb(serviceProviderIds,
                                    userProfile.getUserId(), authToken);
                            break;
                        }
                    }

                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Without a pickup point the request carries only userId, radius and empty provider and
     * vehicle-type lists. With one, all four corners must be set; a null corner throws, is caught,
     * and the partly filled object is still returned.
     */
    public Automobile buildAutomobileRequest() {
        Automobile autoRequest = null;
        try {
            autoRequest = new Automobile();
            autoRequest.setUserId(userId);
            if (pickupLatLng != null) {
                autoRequest.setLatitude(pickupLatLng.latitude);
                autoRequest.setLongitude(pickupLatLng.longitude);
                autoRequest.setLatitude(getPickupLatLng().latitude);
                autoRequest.setLongitude(getPickupLatLng().longitude);
                autoRequest.setFarLeftLatitude(farLeftLatLng.latitude);
                autoRequest.setFarLeftLongitude(farLeftLatLng.longitude);
                autoRequest.setFarRightLatitude(farRightLatLng.latitude);
                autoRequest.setFarRightLongitude(farRightLatLng.longitude);
                autoRequest.setNearLeftLatitude(nearLeftLatLng.latitude);
                autoRequest.setNearLeftLongitude(nearLeftLatLng.longitude);
                autoRequest.setNearRightLatitude(nearRightLatLng.latitude);
                autoRequest.setNearRightLongitude(nearRightLatLng.longitude);
            }
            autoRequest.setRadius(getRadius());
            autoRequest.setSpId(new ArrayList<Integer>());
            autoRequest.setVehicleType(new ArrayList<String>());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoRequest;
    }

    /**
     * Only "Chennai", in any letter case, is mapped: "chennai" gives "MAS", "Mumbai" stays
     * "Mumbai", and null stays null.
     */
    public String toCityCode(String cityName) {
        String cityCode = cityName;
        if (cityName != null && cityName.equalsIgnoreCase("Chennai")) {
            cityCode = "MAS";
        }
        return cityCode;
    }


    public void setLastLatitude(double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    /**
     * Positions follow the list order built by buildDrawerMenus; any position above 6 does
     * nothing.
     */
    void onDrawerItemSelected(int position) {

        switch (position) {
            case 0:
                // The profile header opens profile editing only for a stored user id above 0 with
                // a verified phone; anyone else gets the loginFree preference set to true and is
                // sent to the login screen.
                if (getUserId() > 0 && getAppHelper().loadUserProfile(this).getPhoneVerified()) {
                    appHelper.startActivityOf(appContext, EditProfileActivity.class);

                } else {
                    UiHelper.putBooleanPref(this, "loginFree", true, "user_preference");
                    openLoginProfile();

                }
                break;
            case 1:
                openBookingHistory();
                break;
            case 2:
                Intent favouritePage = new Intent(appContext, FavouriteActivity.class);
                favouritePage.putExtra("cityName", cityName);
                appContext.startActivity(favouritePage);
                break;

            case 3:
                appHelper.shareInvite(appContext);
                break;
            case 4:
                appHelper.startActivityOf(appContext, AboutActivity.class);
                break;
            case 5:
                // Passes the literal text "null" to openFeedback, not a null reference.
                appHelper.openFeedback(appContext, "null");
                break;
            case 6:
                appHelper.startActivityOf(appContext, FareDetailsActivity.class);
                break;

        }

    }

    public void addTextWatcher(final AutoCompleteTextView input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows a cancel icon at the end of the field and enables
                // clear-on-touch through UiHelper; emptying the field removes the icon, restores
                // the hint and shows the keyboard again.
                if (s.length() > 0) {
                    UiHelper.enableClearOnTouch(input, VehicleActivity.this, logTag);
                    Drawable cancel_vector = appContext.getResources().getDrawable(R.drawable.ic_action_cancel);
                    input.setCompoundDrawablesWithIntrinsicBounds(null, null, cancel_vector, null);
                } else {
                    input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if (input.getId() == R.id.pickupAutocomplete) {
                        input.setHint(getString(R.string.pickup_place_hint));
                        pickupFocused = true;

                    } else {
                        // Clearing the drop input also drops its coordinates, so openVehicleList
                        // then shows the drop error until a new drop place is chosen.
                        setDropLatLng(null);
                        pickupFocused = false;
                        input.setHint(getString(R.string.drop_address));
                    }
                    UiHelper.showKeyboard(VehicleActivity.this, input);
                }
            }
        });

    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public void setPickupLatLng(LatLng pickupLatLng) {
        this.pickupLatLng = pickupLatLng;
    }

    /**
     * Called from findViews and again from every onResume, so the adapter and toggle are rebuilt
     * and the header picks up the current user name and phone.
     */
    public void setupDrawer(List<DrawerMenu> menuList) {
        drawerAdapter = new DrawerMenuAdapter(this, menuList);
        drawerListView.setAdapter(drawerAdapter);
        drawerListView.bringToFront();
        drawerLayout.requestLayout();
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                // drawerOpen is kept in step with the drawer so onBackPressed can close it instead
                // of leaving the screen.
                drawerOpen = false;
                super.onDrawerClosed(view);
                VehicleActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
                VehicleActivity.this.invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            onDrawerItemSelected(position);
        }
    }

    public void setMapTouched(boolean mapTouched) {
        this.mapTouched = mapTouched;
    }

    /**
     * Writes Login=1 to the "user_preference" store and sends the same value and SkipBtn=false as
     * extras.
     */
    public void openLoginProfile() {

        Intent intent = new Intent(appContext, UserProfileActivity.class);
        UiHelper.putIntPref(appContext, "Login", 1, "user_preference");
        intent.putExtra("Login", 1);
        intent.putExtra("SkipBtn", false);

        startActivity(intent);
    }

    public AutomobileService getAutomobileService() {
        return automobileService;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isMapTouched() {
        return mapTouched;
    }

    public HashMap<Marker, VehicleLocationDetailsUI> getVehicleMarkers() {
        return vehicleMarkers;
    }

    public TextView getVehicleMessageView() {
        return vehicleMessageView;
    }

    /**
     * The check on GONE keeps repeated calls from replaying the move-up animation while the
     * message is already shown.
     */
    public void showVehicleMessage() {
        if (getVehicleMessageView().getVisibility() == View.GONE) {
            getVehicleMessageView().setVisibility(View.VISIBLE);
            UiHelper.moveUpView(appContext, getVehicleMessageView());
        }

    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Timer callbacks run on the Timer's own thread, so the work hops to the UI thread before
     * touching views or starting an AsyncTask; ticks without internet or without a pickup point do
     * nothing.
     */
    class VehicleTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (UiHelper.hasInternet(appContext)) {
                        try {

                            if (getPickupLatLng() != null) {
                                new VehicleDisplayTask(VehicleActivity.this).execute();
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
     * The old Timer is cancelled because a cancelled Timer cannot be reused and onResume calls
     * this each time; the first run is immediate.
     */
    public void startVehicleTimer() {
        if (vehicleTimer != null)
            vehicleTimer.cancel();
        vehicleTimer = new Timer();
        CommonUtility.logMsg(logTag, "getVehicleTimer");
        // refresh nearby vehicles every two minutes
        vehicleTimer.scheduleAtFixedRate(new VehicleTimerTask(), 0, 1000 * 120);
    }

    /**
     * Polls once per second with no delay; the polling stops only through hideLocationProgress,
     * onBackPressed, onDestroy, or a later restart here.
     */
    public void startLocationTimer() {
        CommonUtility.logMsg(logTag, "getLocationTimer");
        if (locationTimer != null)
            locationTimer.cancel();
        locationTimer = new Timer();
        locationTimer.scheduleAtFixedRate(new LocationTimerTask(), 0, 1000);
    }

    /**
     * Creates the dialog once and keeps it in the field, so repeated ticks without a location do
     * not create more dialogs.
     */
    public void showLocationProgress() {
        if (locationProgressDialog == null)
            locationProgressDialog = UiHelper.createProgressDialog(
                    (Context) this,
                    R.string.fetchingCurrentLocation);
    }

    /**
     * Dismissing the dialog also cancels the location timer, which ends the one-second polling as
     * soon as a location is shown.
     */
    public void hideLocationProgress() {
        if (locationProgressDialog != null)
            locationProgressDialog.dismiss();
        if (locationTimer != null)
            locationTimer.cancel();

    }


    public String getRegionCode() {
        return regionCode;
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setLastLongitude(double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setFarLeftLatLng(LatLng farLeftLatLng) {
        this.farLeftLatLng = farLeftLatLng;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFarRightLatLng(LatLng farRightLatLng) {
        this.farRightLatLng = farRightLatLng;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNearLeftLatLng(LatLng nearLeftLatLng) {
        this.nearLeftLatLng = nearLeftLatLng;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setNearRightLatLng(LatLng nearRightLatLng) {
        this.nearRightLatLng = nearRightLatLng;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * deviceId is filled from getAppVersionName. authToken is null when the "authCode" preference
     * is missing. commonService gets its own AppDao over the same ValvavanDbHelper.
     */
    void initServices() {
        appHelper = new UiHelper();
        userProfile = appHelper.loadUserProfile(appContext);
        userId = userProfile.getUserId();
        deviceId = UiHelper.getAppVersionName(appContext);
        authToken = new UiHelper().getStringPrefInstance(appContext, "user_preference", "authCode", (String) null);
        dbHelper = new ValvavanDbHelper(appContext);
        commonDao = new AppDao(dbHelper);
        automobileDao = new AutomobileDao(dbHelper);
        automobileDao.setHelper(commonDao);
        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        // The services are wired only through setters, and the DAOs share one ValvavanDbHelper;
        // all of this must finish before initialize starts the SyncTask that uses them.
        commonService = new CommonService();
        automobileService = new AutomobileService();
        userService = new UserService();
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        automobileService.setAutomobileWs(new CabBookingWebService());
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());
        // An app log entry tagged "TAXI" is written on every screen creation, before any view
        // exists.
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "TAXI"));

    }

    public void setDropLatLng(LatLng dropLatLng) {
        this.dropLatLng = dropLatLng;
    }

    /**
     * A pickup address was chosen outside the camera (a favourite or a suggestion): the pickup row
     * goes back to text-view mode showing it, with the input holding the same text.
     */
    public void onPickupAddressUpdated() {
        // Text typed into a visible input wins; otherwise the text view's current text is copied
        // back into the input.
        if (pickupInput.getVisibility() == View.VISIBLE) {
            pickupAddressView.setText(pickupInput.getText().toString());
        }
        pickupInput.setText(pickupAddressView.getText().toString());
        pickupInput.setVisibility(View.GONE);
        pickupAddressView.setVisibility(View.VISIBLE);
    }

    /**
     * The popup opens 5 pixels left of the tapped view; the item listener is attached on every
     * opening, with 0 passed as FavouriteAddressListener's second argument.
     */
    public void fromAddressSpinnerItem(View view) {
        favouritePopup.showAsDropDown(view, -5, 0);
        popupListView.setOnItemClickListener(new FavouriteAddressListener(this, 0));

    }


    OnClickListener spinnerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.favListSpin:
                    // The load task starts and the popup opens straight away, without waiting for
                    // the task to finish.
                    FavouriteLoadTask loadfavListTask = new
                            FavouriteLoadTask(VehicleActivity.this);
                    loadfavListTask.execute("");
                    fromAddressSpinnerItem(v);

                default:
                    break;
            }

        }
    };

    /**
     * Taps on the input open the search limited to "IN", unlike taps on the read-only rows, which
     * pass no country.
     */
    public void bindPickupClick() {
        pickupInput.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startPlaceAutocomplete(fromAddressRequestCode, "IN", AutocompleteFilter.TYPE_FILTER_NONE);

            }
        });

    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public void bindDropClick() {
        dropInput.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startPlaceAutocomplete(toAddressRequestCode, "IN", AutocompleteFilter.TYPE_FILTER_NONE);
            }
        });

    }

    /**
     * Shows the text view, hides the input, then gives focus to the input and shows the keyboard;
     * validateBooking calls this after a pickup error.
     */
    public void focusPickup() {

        pickupAddressView.setVisibility(View.VISIBLE);
        pickupInput.setVisibility(View.GONE);
        pickupInput.setFocusable(true);
        pickupInput.requestFocus();
        UiHelper.showKeyboard(VehicleActivity.this, pickupInput);
    }

    public void focusDrop() {
        dropAddressView.setVisibility(View.VISIBLE);
        dropInput.setVisibility(View.GONE);
        UiHelper.showKeyboard(VehicleActivity.this, dropInput);
    }

    /**
     * Logs a "TRAVELNOW" entry on every tap; the booking flow continues only while the button
     * shows the rideNow text.
     */
    protected void onTravelNow() {
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "TRAVELNOW"));
        if (travelNowButton.getText().toString().equalsIgnoreCase(getString(R.string.rideNow))) {
            // Booking is blocked while the vehicle message equals the no-vehicles text or the
            // searching text, compared after trimming and lower-casing the message.
            if (getVehicleMessageView().getText().toString().trim().toLowerCase().equals(getString(R.string.no_near_by)) || getVehicleMessageView().getText().toString().trim().toLowerCase().equals(getString(R.string.searchingVehicle).trim().toLowerCase())) {
                UiHelper.makeToastWithGravity(appContext, getString(R.string.vehicle_not_available), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                if (validateBooking()) {
                    openVehicleList();
                }
            }

        }
    }

    private void openVehicleList() {
        try {
            Intent vehicleIntent = new Intent(appContext, VehicleListActivity.class);
            // With no pickup point nothing happens and no message is shown; with one, all four
            // corner points must be set or the catch swallows the error.
            if (pickupLatLng != null) {

                vehicleIntent.putExtra("radius", getRadius());
                vehicleIntent.putExtra("latitude", pickupLatLng.latitude);
                vehicleIntent.putExtra("longitude", pickupLatLng.longitude);
                vehicleIntent.putExtra("farLeft.latitude", farLeftLatLng.latitude);
                vehicleIntent.putExtra("farLeft.longitude", farLeftLatLng.longitude);
                vehicleIntent.putExtra("farRight.latitude", farRightLatLng.latitude);
                vehicleIntent.putExtra("farRight.longitude", farRightLatLng.longitude);
                vehicleIntent.putExtra("nearLeft.latitude", nearLeftLatLng.latitude);
                vehicleIntent.putExtra("nearLeft.longitude", nearLeftLatLng.longitude);
                vehicleIntent.putExtra("nearRight.latitude", nearRightLatLng.latitude);
                vehicleIntent.putExtra("nearRight.longitude", nearRightLatLng.longitude);
                vehicleIntent.putExtra("sourceAddress", pickupAddressView.getText().toString().trim());
                vehicleIntent.putExtra("destinationAddress", dropAddressView.getText().toString().trim());
                vehicleIntent.putExtra("cityName", cityName);
                vehicleIntent.putExtra("stateName", stateName);
                vehicleIntent.putExtra("countryCode", countryCode);
                // The vehicle list opens only when the drop point is non-null with both
                // coordinates non-zero; otherwise a centred drop-location error is shown.
                if (dropLatLng != null && dropLatLng.latitude != 0 && dropLatLng.longitude != 0) {
                    vehicleIntent.putExtra("destLatitude", dropLatLng.latitude);
                    vehicleIntent.putExtra("destLongitude", dropLatLng.longitude);
                    startActivity(vehicleIntent);
                } else {
                    UiHelper.makeToastWithGravity(appContext, getString(R.string.drop_location_valid_err), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any visible input is first committed into its text view, so checks always read the text
     * views. Pickup is checked first and moves focus there, then drop; finally "T Nagar" against
     * "t nagar" is rejected because the match ignores case.
     */
    public boolean validateBooking() {

        boolean isValid = false;
        if (pickupInput.getVisibility() == View.VISIBLE) {
            pickupAddressView.setText(pickupInput.getText().toString().trim());
            pickupAddressView.setVisibility(View.VISIBLE);
            pickupInput.setVisibility(View.GONE);
        }

        if (dropInput.getVisibility() == View.VISIBLE) {
            dropAddressView.setText(dropInput.getText().toString().trim());
            dropAddressView.setVisibility(View.VISIBLE);
            dropInput.setVisibility(View.GONE);
        }

        String pickupAddress = pickupAddressView.getText().toString().trim();
        String dropAddress = dropAddressView.getText().toString().trim();
        if (CommonUtility.checkIfNull(pickupAddress)) {

            UiHelper.showTopToast(appContext, getString(R.string.pick_location_err), Toast.LENGTH_SHORT);
            focusPickup();
        } else if (pickupAddress.isEmpty()) {
            UiHelper.showTopToast(appContext, getString(R.string.pick_location_err), Toast.LENGTH_SHORT);
            focusPickup();
        } else if (CommonUtility.checkIfNull(dropAddress)) {
            UiHelper.showTopToast(appContext, getString(R.string.drop_location_err), Toast.LENGTH_SHORT);
            focusDrop();

        } else if (dropAddress.isEmpty()) {
            UiHelper.showTopToast(appContext, getString(R.string.drop_location_err), Toast.LENGTH_SHORT);
            focusDrop();

        } else if (dropAddress.equalsIgnoreCase(pickupAddress)) {
            UiHelper.makeToastWithGravity(appContext, getString(R.string.drop_pick_err),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            isValid = true;

        }

        return isValid;
    }

    /**
     * A blank pickup text returns at once. Offline the geocoding is skipped, so the camera moves
     * to the previous pickup point; clear removes everything drawn on the map before the zoom-15
     * move.
     */
    public void updateMapToPickup() {
        if (CommonUtility.checkIfNull(pickupAddressView.getText().toString()))
            return;
        if (UiHelper.checkInternetOrToast(appContext))
            pickupLatLng = CommonUtility.getLatLongFromAddress(new Geocoder(this), pickupAddressView.getText().toString());
        appHelper = getAppHelper();
        if (UiHelper.checkPlayServices(this) && pickupLatLng != null) {
            if (pickupLatLng != null) {
                getGoogleMap().clear();
                getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pickupLatLng.latitude, pickupLatLng.longitude), 15));
            }
        }
    }

    /**
     * Does nothing before the map exists, so it is called from onMapReady.
     */
    public void setupMapClick() {
        if (googleMap != null)
            googleMap.setOnMapClickListener(new OnMapClickListener() {

                @Override
                public void onMapClick(LatLng latlng) {
                    // A map tap clears mapTouched, hides the keyboard and commits both address
                    // rows.
                    setMapTouched(false);
                    UiHelper.hideKeyboard(VehicleActivity.this);
                    syncAddressFields();

                }
            });
    }

    /**
     * Both rows end in text-view mode; the pickup row is always geocoded and the camera moved,
     * while the drop row never geocodes here, so dropLatLng keeps its last value.
     */
    public void syncAddressFields() {
        if (pickupInput.getVisibility() == View.VISIBLE) {
            pickupAddressView.setText(pickupInput.getText().toString().trim());
            pickupInput.setVisibility(View.GONE);
            pickupAddressView.setVisibility(View.VISIBLE);
            updateMapToPickup();
        } else {
            pickupAddressView.setVisibility(View.VISIBLE);

            updateMapToPickup();
        }
        if (dropInput.getVisibility() == View.VISIBLE) {
            dropAddressView.setText(dropInput.getText().toString().trim());
            dropInput.setVisibility(View.GONE);
            dropAddressView.setVisibility(View.VISIBLE);
        } else {
            dropAddressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first reopens booking history after a rebook, then closes an open drawer, and only
        // after that stops both timers and finishes the screen.
        if (bookedAgain) {
            openBookingHistory();
            bookedAgain = false;
        } else if (drawerOpen)
            closeDrawer();
        else {
            if (vehicleTimer != null)
                vehicleTimer.cancel();
            if (locationTimer != null)
                locationTimer.cancel();
            finish();
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        // The crash handler is installed before anything else, so failures during the setup steps
        // below reach it too.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarColor(appContext, R.color.steelBlueDark);
        setContentView(R.layout.activity_vehicle);
        // Order matters: services first because findViews builds the drawer from the user profile,
        // and the map last because its ready callback needs the views.
        initServices();
        findViews();
        showMap();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Timers are cancelled here as well as on back, so their tasks stop posting work to a
        // destroyed screen.
        if (vehicleTimer != null)
            vehicleTimer.cancel();
        if (locationTimer != null)
            locationTimer.cancel();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Location updates stop while the screen is paused and restart in onResume.
        if (locationHelper != null)
            locationHelper.stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 105: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshLocation();
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (locationHelper != null)
            locationHelper.startLocationUpdates();
        // The drawer is rebuilt so profile changes made in other screens appear; the vehicle timer
        // restarts with an immediate refresh.
        setupDrawer(buildDrawerMenus());
        isInternetAvailable();
        startVehicleTimer();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // onStart and onStop mirror each other on locationHelper, which exists only once location
        // access was granted in initialize or getCurrentLocation created it.
        if (locationHelper != null)
            locationHelper.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (locationHelper != null)
            locationHelper.onStop();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerListView);
    }

    /**
     * Started for a result so a rebooking can send addresses back through the bookingRequestCode
     * case of onActivityResult.
     */
    void openBookingHistory() {
        startActivityForResult(new Intent(appContext, BookingHistoryActivity.class),
                bookingRequestCode);
    }

    /**
     * The list order sets the drawer positions: 0 header, 1 history, 2 favourites, 3 invite, 4
     * about, 5 feedback, 6 help (the fare chart). onDrawerItemSelected switches on those positions,
     * so the two must change together.
     */
    List<DrawerMenu> buildDrawerMenus() {
        List<DrawerMenu> menuList = new ArrayList<DrawerMenu>();
        DrawerMenu drawerMenu = new DrawerMenu();
        drawerMenu.setName(appHelper.loadUserProfile(appContext).getUserName());
        drawerMenu.setMobileNo(appHelper.loadUserProfile(appContext).getPhoneNumber());
        drawerMenu.setImageId(0);

        DrawerMenu drawerMenu1 = new DrawerMenu();
        drawerMenu1.setImageId(R.drawable.ic_menu_history);
        drawerMenu1.setTitle(getString(R.string.history));

        DrawerMenu drawerMenu2 = new DrawerMenu();
        drawerMenu2.setImageId(R.drawable.ic_meni_favourites);
        drawerMenu2.setTitle(getString(R.string.favourites));

        DrawerMenu drawerMenu4 = new DrawerMenu();
        drawerMenu4.setImageId(R.drawable.ic_menu_preference);
        drawerMenu4.setTitle(getString(R.string.preferences));

        DrawerMenu drawerMenu6 = new DrawerMenu();
        drawerMenu6.setImageId(R.drawable.ic_menu_about_us);
        drawerMenu6.setTitle(getString(R.string.about));

        DrawerMenu drawerMenu7 = new DrawerMenu();
        drawerMenu7.setImageId(R.drawable.ic_menu_help);
        drawerMenu7.setTitle(getString(R.string.help));

        DrawerMenu drawerMenu8 = new DrawerMenu();
        drawerMenu8.setImageId(R.drawable.ic_menu_feedback);
        drawerMenu8.setTitle(getString(R.string.needToTalk));

        DrawerMenu drawerMenu9 = new DrawerMenu();
        drawerMenu9.setImageId(R.drawable.invite);
        drawerMenu9.setTitle(getString(R.string.invite_frnds));
        menuList.add(drawerMenu);
        menuList.add(drawerMenu1);
        menuList.add(drawerMenu2);
        menuList.add(drawerMenu9);
        menuList.add(drawerMenu6);
        menuList.add(drawerMenu8);
        menuList.add(drawerMenu7);


        return menuList;
    }

    /**
     * The map is set up before initialize because the click listener, camera moves and location
     * display all need googleMap; equal top and bottom padding keep the map centre where it was,
     * and the built-in zoom and my-location buttons are hidden.
     */
    public void onMapReady() {
        googleMap = mapHelper.getMap();
        int mapPadding = getMapPadding();

        googleMap.setPadding(0, mapPadding, 0, mapPadding);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        setupMapClick();
        initialize();

    }

    /**
     * Only NORMAL size screens get extra padding: with a base of 100, a height of 2200 gives 225,
     * a height of 1280 gives 130, and 900 stays 100; other screen sizes keep the base value.
     */
    public int getMapPadding() {
        int mapPadding;
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        mapPadding = getResources().getInteger(R.integer.google_map_padding);

        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                if (screenHeight > 2000)
                    mapPadding = mapPadding + 125;
                else if (screenHeight > 1000)
                    mapPadding = mapPadding + 30;
                break;
        }
        return mapPadding;
    }

    /**
     * The listener receives pickupLatLng, cityName and stateName as they are at this call, so
     * values assigned to those fields later do not reach it.
     */
    public void setupCameraListener() {
        cameraHandler = new MapCameraChangeListener(googleMap,
                appContext, null, pickupLatLng, cityName, stateName, VehicleActivity.this, 12);
        googleMap.setOnCameraChangeListener(cameraHandler);
    }

    /**
     * locationHelper is created and location started only when access is already granted; the
     * binding calls and the sync run either way.
     */
    private void initialize() {

        if (UiHelper.requestLocationAccess(this,
                105, 12)) {
            locationHelper = new LocationApiManager(this, 12);
            refreshLocation();
        }
        bindAutocompleteInputs();
        initFavouritePopup();
        bindMenuButton();
        bindCurrentLocationIcon();
        bindActionButton(swapButton);
        bindActionButton(travelNowButton);
        bindAddressClick(pickupAddressView);
        bindAddressClick(dropAddressView);
        startSyncTask();
        bindPickupClick();
        bindDropClick();
    }

    /**
     * popupListView is kept in a field so fromAddressSpinnerItem can attach its click listener; a
     * focusable popup takes key input while open.
     */
    public PopupWindow createFavouritePopup() {
        PopupWindow popUp = new PopupWindow(this);
        popupListView = new ListView(this);
        popupListView.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        popUp.setFocusable(true);
        popUp.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setContentView(popupListView);
        return popUp;
    }

    /**
     * The helper is asked to refresh, but the camera uses currentLatLng as it already stands,
     * which may be the previous position or null; null skips the camera move and is returned as
     * is.
     */
    public LatLng moveToCurrentLocation() {
        if (locationHelper != null) {
            locationHelper.refreshLocation();
            locationHelper.updateActivityLocation(12);

        }
        if (currentLatLng != null)
            getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.0F));
        return currentLatLng;
    }


    /**
     * Returns null when refreshLocation fails; with no helper it creates one and still returns
     * null, so a location first appears on a later timer tick.
     */
    public LatLng getCurrentLocation() {
        LatLng currentLocation = null;
        CommonUtility.logMsg(logTag, "getLocations");
        if (locationHelper != null) {
            if (locationHelper.refreshLocation()) {

                double latitude = locationHelper.getLatitude();
                double longitude = locationHelper.getLongitude();
                currentLocation = new LatLng(latitude, longitude);

            }

        } else {
            locationHelper = new LocationApiManager(this, 12);
        }
        return currentLocation;
    }

    /**
     * Without internet a tick does nothing and polling continues; a found location is shown and
     * ends the polling through hideLocationProgress, while no location keeps the progress dialog
     * up.
     */
    class LocationTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    CommonUtility.logMsg(logTag, "LocationTask");
                    if (UiHelper.hasInternet(appContext)) {
                        try {
                            LatLng loc = getCurrentLocation();
                            if (loc != null) {

                                getMapHelper().showCurrentLocation(loc);
                                hideLocationProgress();


                            } else
                                showLocationProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        }

    }

    /**
     * The background work reads from and assigns to activity fields directly; the post-execute
     * step adds nothing beyond the default behaviour.
     */
    public class SyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return syncInBackground(params);
        }

        protected Void syncInBackground(Void... params) {
            // Local favourites are loaded before the internet check, so the list is filled even
            // offline; the network sync runs only when a connection exists.
            favourites = commonService.getFavouriteListFromDao();
            try {
                if (UiHelper.hasInternet(appContext))
                    syncAllPreferences();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void finishSync(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPostExecute(Void result) {
            finishSync(result);
        }
    }
}
