/*
 * Runs the salon search screen: it sets up the services, views, drawer and map, then lets the user
 * look for salons near an address or by name and open bookings for a chosen salon. onCreate wires
 * every DAO and service to one database helper, binds the views and asks a MapFragmentHelper to
 * load the map. onMapReady then reads the map back from that helper, configures it and runs
 * initMainScreen to attach listeners and start a one-second location poll that repeats until a fix
 * arrives. Search inputs, viewport corners, offsets and the selected salon live in fields that
 * helper classes given this activity can read and change through the public getters and setters.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.SalonServices;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.DrawerMenuAdapter;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.address.MapCameraChangeListener;
import com.valvavan.ui.address.SalonClickListener;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.MapFragmentHelper;
import com.valvavan.ui.util.SalonAsyncTask;
import com.valvavan.ui.util.SalonDateTimeDialog;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.DrawerMenu;
import com.valvavan.ui.beans.SalonAppointmentBean;
import com.valvavan.ui.beans.SalonServicesUIBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonInput;
import com.valvavan.ws.beans.SalonOffer;
import com.valvavan.ws.beans.SalonServicesBean;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SalonMainActivity extends FragmentActivity {

    /**
     * Log tag passed to CommonUtility.logMsg and to UiHelper.enableClearOnTouch.
     */
    static String TAG = SalonMainActivity.class.getSimpleName();
    CommonService commonService;
    SalonServices salonServices;
    UserService userService;
    LocationApiManager locationHelper;
    GoogleMap googleMap;
    ValvavanDbHelper dbHelper;
    UiHelper appUtility;
    UserDao userDao;
    AppDao commonDao;
    SalonDao salonDao;
    MapCameraChangeListener cameraChangeHandler;
    int userId;
    String authCode;
    /**
     * Default zoom exposed through getZoomLevel and setZoomLevel; the camera moves in this class
     * use their own fixed levels of 15 and 12.
     */
    int zoomLevel = 13;
    boolean mapLoaded = false;
    boolean cameraMoving = false;
    SalonInput salonInput;
    /**
     * The activity itself, used wherever a Context is needed, including inside anonymous listeners
     * where "this" would mean the listener.
     */
    Context context = this;
    TextView aboutUsView;
    TextView currentAddressTextView;
    ImageView filterIcon;
    TextView salonNameTextView;
    ImageView offersIcon;
    int salonId;
    UserProfile userProfile;
    String userName;
    SalonDateTimeDialog appointmentDialogHelper;
    String phoneNumber;

    String userLocationText;
    LatLng userLatLng;
    /**
     * The four viewport corners are filled in through their setters and copied pair by pair into
     * the SalonInput by searchSalons.
     */
    LatLng nearLeftBound;
    LatLng nearRightBound;
    LatLng farLeftBound;
    LatLng farRightBound;
    Timer locationTimer;
    ProgressDialog locationProgressDialog;
    /**
     * PERMISSION_ALL goes to LocationApiManager, MapFragmentHelper and MapCameraChangeListener.
     * The other codes are matched in onActivityResult and onRequestPermissionsResult, so each one
     * must stay distinct.
     */
    private static final int PERMISSION_ALL = 4;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 105;
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 111;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 505;
    /**
     * Collaborators read and write these offsets through their getters and setters; this class
     * only sets them back to zero, in refreshSalonList.
     */
    double searchLatitudeOffset = 0;
    double searchLongitudeOffset = 0;
    TextView messageView;
    String salonName;
    String salonAddress;
    /**
     * Changed only through setServicePage and read through getSearchPage.
     */
    int searchPage = 0;
    Set<Marker> markerSet = new HashSet<>();
    AutoCompleteTextView currentAddressInput;
    AutoCompleteTextView salonNameInput;
    Dialog helpDialog;
    TextView noInternetView;
    ListView drawer;
    DrawerMenuAdapter drawerAdapter;
    boolean showBookings = true;
    boolean helpEnabled = true;
    String pushMessage;
    /**
     * Tracks the drawer state from the toggle callbacks in setupDrawer, so that onBackPressed
     * closes an open drawer instead of finishing.
     */
    boolean DRAWER_OPEN = false;
    /**
     * Stays at 1 in this class, so showHelpDialog stores a count of 2 for the overview and booking
     * screens.
     */
    int helpStep = 1;
    ActionBarDrawerToggle mToggle;
    /**
     * Cleared together with the map's markers in clearMarkers, so entries never point at markers
     * that are gone.
     */
    HashMap<Marker, Salon> markerSalonMap = new HashMap<>();
    HashMap<Marker, Salon> filteredMarkerSalonMap = new HashMap<>();
    MapFragmentHelper mapFragmentHelper;
    boolean mapReady = false;
    List<Salon> salonList = new ArrayList<>();
    List<SalonServicesBean> servicesList = new ArrayList<>();
    List<SalonServicesBean> selectedServicesList = new ArrayList<>();
    /**
     * searchSalons casts this to int before sending it, so a radius of 7.9 would go out as 7.
     */
    double searchRadius = 7D;
    List<String> salonNameList = new ArrayList<>();
    /**
     * An empty string means no name filter. A suggestion pick sets it, emptying the name input
     * resets it, and searchSalons sends it as the salon name.
     */
    String salonNameFilter = "";
    /**
     * showAppointments opens the appointment dialog for 0 and the queue screen for 1; any other
     * value opens neither.
     */
    int searchType = 1;
    LatLng currentLatLng;
    /**
     * Starts as an empty Salon rather than null, so getSelectedSalon returns an object before any
     * salon is picked.
     */
    Salon selectedSalon = new Salon();
    DrawerLayout drawerLayout;
    LinearLayout menuButtonLayout;
    LinearLayout appointmentsButton;
    LinearLayout servicesButton;
    RelativeLayout bottomLayout;
    LinearLayout promoButton, rewardsButton, calendarButton, preferencesButton;
    LinearLayout galleryButton, mapsButton;


    /**
     * Adds a country restriction only when CommonUtility.checkIfNull does not flag the code.
     * launchPlaceAutocomplete is only called with a null code and type 0, so in practice only the
     * type filter is set.
     */
    private AutocompleteFilter buildFilter(String countryCode, int typeFilter) {
        if (!CommonUtility.checkIfNull(countryCode)) {
            return new AutocompleteFilter.Builder()
                    .setCountry(countryCode)
                    .setTypeFilter(typeFilter).build();
        } else {
            return new AutocompleteFilter.Builder()
                    .setTypeFilter(typeFilter).build();
        }
    }

    // A place has been received; only the address picker updates the screen.
    private void onPlaceSelected(Place place, int requestCode) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            updatePlace(place);
        }
    }

    // Extract the place information from the API
    private void updatePlace(Place place) {
        // The address text becomes the label and the coordinates drive the camera through
        // showCurrentAddress.
        showCurrentAddress(place.getAddress().toString(), place.getLatLng());

    }

    /**
     * Each address and salon-name search has a read-only label and an editable input that take
     * turns being visible. These bindings must exist before initMainScreen attaches listeners to
     * them.
     */
    private void findViews() {
        currentAddressInput = (AutoCompleteTextView) findViewById(R.id.currentAddress);
        aboutUsView = (TextView) findViewById(R.id.aboutUs);
        messageView = (TextView) findViewById(R.id.msgView);
        noInternetView = (TextView) findViewById(R.id.noInternetTV);
        currentAddressTextView = (TextView) findViewById(R.id.currentAddressTV);
        offersIcon = (ImageView) findViewById(R.id.offers);
        filterIcon = (ImageView) findViewById(R.id.filterIcon);
        salonNameTextView = (TextView) findViewById(R.id.searchbySalonNameTv);
        salonNameInput = (AutoCompleteTextView) findViewById(R.id.searchbySalonName);
    }

    /**
     * Despite the icon's name, tapping it checks location access and recenters the map through
     * getCurrentLocation, but only when UiHelper.requestLocationAccess returns true.
     */
    private void setupFilterClick() {
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiHelper.requestLocationAccess(SalonMainActivity.this, LOCATION_PERMISSION_REQUEST_CODE, PERMISSION_ALL)) {
                    getCurrentLocation();
                }

            }
        });
    }

    /**
     * Runs from onMapReady after googleMap is assigned, so the null check only matters if it is
     * called earlier. Tapping the map turns off the appointment and service buttons, slides the
     * bottom panel away, refreshes the offline banner and passes true to setShowInfo on the last
     * name-search task, if one was started.
     */
    private void setupMapClick() {
        if (googleMap != null) {
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    SalonMainActivity.this.setCameraMoving(false);
                    appointmentsButton.setClickable(false);
                    servicesButton.setClickable(false);
                    appointmentsButton.setEnabled(false);
                    servicesButton.setEnabled(false);
                    SalonMainActivity.this.disableBottomButtons();
                    SalonMainActivity.this.checkInternet();
                    if (nameSearchTaskRunner != null) {
                        nameSearchTaskRunner.setShowInfo(true);
                    }


                }
            });
        }
    }

    /**
     * The base padding comes from a resource, and only normal-size screens get extra. For example,
     * a 1920-pixel-high display gets base + 10, a 2160-pixel one gets base + 75, and 1000 pixels
     * or less keep the base. onMapReady applies the result to both the top and the bottom.
     */
    private int computeMapPadding() {
        int mapPadding;
        int metricHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        mapPadding = this.getResources().getInteger(R.integer.google_map_padding_salon);
        // The mask keeps only the screen-size bits of screenLayout. Small, large and xlarge
        // layouts fall through the switch untouched.
        switch (this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                if (metricHeight > 1000 && metricHeight <= 2000) {
                    mapPadding = mapPadding + 10;
                } else if (metricHeight > 2000) {
                    mapPadding = mapPadding + 75;
                }
                break;
        }
        return mapPadding;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public AutoCompleteTextView getCurrentAddressInput() {
        return currentAddressInput;
    }

    public LatLng getFarLeftBound() {
        return farLeftBound;
    }

    public LatLng getFarRightBound() {
        return farRightBound;
    }

    public LatLng getNearLeftBound() {
        return nearLeftBound;
    }

    public LatLng getNearRightBound() {
        return nearRightBound;
    }

    public boolean isCameraMoving() {
        return cameraMoving;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    public SalonServices getSalonServices() {
        return salonServices;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public SalonInput getSalonInput() {
        return salonInput;
    }

    public int getSalonId() {
        return salonId;
    }

    public String getSalonAddress() {
        return salonAddress;
    }

    public List<SalonServicesBean> getServicesList() {
        return servicesList;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Removes the bookkeeping entries and everything drawn on the map. The map is null until
     * onMapReady, which is why the clear is guarded.
     */
    public void clearMarkers() {
        getMarkerSalonMap().clear();
        if (googleMap() != null) {
            googleMap().clear();
        }
    }

    /**
     * Forgets where the last search ran, so the next SalonAsyncTask asks the server again (a
     * booking has changed the salons' queues).
     */
    public void refreshSalonList() {
        setSearchLatitudeOffset(0);
        setSearchLongitudeOffset(0);
    }

    public HashMap<Marker, Salon> getMarkerSalonMap() {
        return markerSalonMap;
    }

    public String getSalonName() {
        return salonName;
    }

    /**
     * Returns what UiHelper.checkInternetOrToast reports and shows or hides the offline banner to
     * match. It is called on resume, on map taps and before a suggestion pick starts a search.
     */
    public boolean checkInternet() {
        boolean hasInternet = false;
        if (UiHelper.checkInternetOrToast(context)) {
            noInternetView.setVisibility(View.GONE);
            hasInternet = true;
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
        return hasInternet;
    }

    public LinearLayout getServicesButton() {
        return servicesButton;
    }

    public LinearLayout getAppointmentsButton() {
        return appointmentsButton;
    }

    public int getSearchType() {
        return searchType;
    }

    public Salon getSelectedSalon() {
        return selectedSalon;
    }

    public boolean isShowBookings() {
        return showBookings;
    }

    /*
    * Binds the views and builds the navigation drawer
    * */
    public void setupUi() {
        findBaseViews();
        findViews();
        findBottomViews();
        List<DrawerMenu> menuList = buildDrawerMenus();
        setupDrawer(menuList);
    }

    public void setSearchRadius(double searchRadius) {
        this.searchRadius = searchRadius;
    }

    /**
     * Positions follow the list order in buildDrawerMenus: 0 header, 1 history, 2 feedback, 3
     * invite, 4 about, 5 help. Only the history entry closes the drawer here; help closes it
     * inside showHelpDialog.
     */
    void handleMenuSelection(int position) {
        switch (position) {
            case 0: // Profile/Register
                {

                    // The profile editor opens only for a stored user id above zero whose profile
                    // has a verified phone. Everyone else gets the loginFree flag set and the
                    // login screen.
                    if (this.getUserId()>0 && getAppUtility().loadUserProfile(this).getPhoneVerified()){
                        UiHelper.startActivityOf(context, EditProfileActivity.class);
                    }
                    else {
                        UiHelper.putBooleanPref(this,"loginFree",true , "user_preference");
                        openLogin();
                    }
                }
                break;
            case 1:
                UiHelper.startActivityOf(context, SalonHistoryActivity.class);
                closeDrawer();
                break;
            case 3:
                appUtility.shareInvite(context);
                break;
            case 2:
                appUtility.openFeedback(this.context, "null");
                break;
            case 5:
                showHelpDialog(1);
                break;
            case 4:
                UiHelper.startActivityOf(context, AboutActivity.class);
                break;

        }
    }

    /**
     * A non-empty field gets a cancel icon and tap-to-clear. An empty field gets its hint back and
     * also clears the markers and hides the bottom panel, because no address is left to search
     * around.
     */
    public void onAddressTextChanged(Editable s) {
        if (s.length() > 0) {
            UiHelper.enableClearOnTouch(currentAddressInput, this, TAG);
            currentAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_action_cancel), null);
        } else {
            currentAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            currentAddressInput.setHint(getString(R.string.enter_address));
            clearMarkers();
            disableBottomButtons();
        }
    }

    /**
     * One listener per view chooses its action by view id. The address label stays visible while
     * the full-screen place picker opens with the label's text, and the picked place comes back
     * through onActivityResult. The salon-name label swaps itself for the editable input.
     */
    public void attachSearchClickListener(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (textView.getId()) {
                    case R.id.currentAddressTV:
                        currentAddressTextView.setVisibility(View.VISIBLE);
                        currentAddressInput.setVisibility(View.GONE);
                        launchPlaceAutocomplete(PLACE_AUTOCOMPLETE_REQUEST_CODE, null, 0);
                        break;
                    case R.id.searchbySalonNameTv:
                        salonNameTextView.setVisibility(View.GONE);
                        salonNameInput.setVisibility(View.VISIBLE);
                        break;
                    case R.id.aboutUs:
                        appUtility.openFeedback(context, "null");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Service descriptions are joined with a trailing space each, so "Cut" and "Wash" become "Cut
     * Wash ". The salon name and address come from this activity's fields, not from the bean. The
     * receiving screen looks the extras up by these exact keys, spelling included.
     */
    public void openAppointmentConfirmation(SalonAppointmentBean salonAppt) {
        StringBuilder concatServices = new StringBuilder("");
        for (SalonServicesUIBean salonServicesUIBean : salonAppt.getServiceList()) {
            concatServices.append(salonServicesUIBean.getDescription() + " ");
        }
        Intent confirmScreen = new Intent(context, SalonAppointmentConfirmation.class);
        confirmScreen.putExtra("appointment", salonAppt.getAppointmentId());
        confirmScreen.putExtra("salonService", concatServices.toString());
        confirmScreen.putExtra("apointmentDateTime", salonAppt.getAppointmentTime());
        confirmScreen.putExtra("salonAddress", salonAddress);
        confirmScreen.putExtra("bookingMode", salonAppt.getBookingMode());
        // Queue details are added only when the booking mode is "Queue" in any letter case. The
        // requested queue number is added only when it is present.
        if (salonAppt.getBookingMode().equalsIgnoreCase("Queue")) {
            confirmScreen.putExtra("queueNo", salonAppt.getQueueNo());
            confirmScreen.putExtra("approximateServeTime", salonAppt.getApproxServeTime());
            Integer requestedQueue = salonAppt.getRequestedQueue();
            if (requestedQueue != null) {
                confirmScreen.putExtra("requestedQueueNo", requestedQueue);
            }
        }
        confirmScreen.putExtra("salonName", salonName);
        context.startActivity(confirmScreen);
    }

    public void setSelectedSalon(Salon selectedSalon) {
        this.selectedSalon = selectedSalon;
    }

    public void setSalonInput(SalonInput salonInput) {
        this.salonInput = salonInput;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public void setUserLatLng(LatLng userLatLng) {
        this.userLatLng = userLatLng;
    }

    /**
     * Does nothing until showAppointments has created the dialog helper.
     */
    public void showMessage(String msg) {
        if (this.appointmentDialogHelper != null) {
            appointmentDialogHelper.showSelectedServices(msg);
        }
    }

    /**
     * The label is always updated. The markers are cleared and the camera moved to zoom 15 only
     * when Play services report SUCCESS; otherwise the map stays where it is.
     */
    void showCurrentAddress(String address, LatLng latLng) {
        currentAddressTextView().setVisibility(View.VISIBLE);
        currentAddressInput.setVisibility(View.GONE);
        currentAddressTextView().setText(address);
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            clearMarkers();
            googleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * The toggle becomes the drawer listener and keeps DRAWER_OPEN in step. On every slide the
     * drawer is raised above its siblings and the scrim is made transparent, so the map is not
     * dimmed behind it.
     */
    public void setupDrawer(List<DrawerMenu> menuList) {
        drawerAdapter = new DrawerMenuAdapter(this, menuList);
        drawer.setAdapter(drawerAdapter);
        drawer.bringToFront();
        drawerLayout.requestLayout();
        drawer.setOnItemClickListener(new DrawerItemClickListener());
        this.mToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.close, R.string.open) {

            @Override
            public void onDrawerClosed(View view) {
                DRAWER_OPEN = false;
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                DRAWER_OPEN = true;
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View view, float offset) {
                super.onDrawerSlide(view, offset);
                drawerLayout.bringChildToFront(view);
                drawerLayout.requestLayout();
                drawerLayout.setScrimColor(Color.TRANSPARENT);
            }
        };
        drawerLayout.setDrawerListener(mToggle);
    }

    public void setCameraMoving(boolean cameraMoving) {
        this.cameraMoving = cameraMoving;
    }

    public int getSearchPage() {
        return searchPage;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public TextView currentAddressTextView() {
        return currentAddressTextView;
    }

    public List<Integer> getServiceIds() {
        return serviceIds;
    }

    /**
     * Starts a settings check, then animates to a freshly fetched fix, if there is one, only when a
     * location was already stored. The value returned is the stored currentLatLng, not the fresh
     * fix, and may be null.
     */
    public LatLng getCurrentLocation() {
        if (locationHelper != null) {
            locationHelper.checkLocationSettings();
        }

        // The fresh fix is never stored in currentLatLng here; it only drives the camera.
        LatLng freshLatLng = (this.currentLatLng != null) ? fetchLocation() : null;
        if (freshLatLng != null) {
            googleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(freshLatLng, 15));
        }

        return this.currentLatLng;
    }

    /**
     * Returns null when no helper exists, in which case one is created for later calls, or when
     * refreshLocation reports no update. LocationTimerTask treats null as "keep waiting".
     */
    public LatLng fetchLocation() {
        CommonUtility.logMsg(TAG, "getLocations");
        LatLng userLatLng = null;
        if (locationHelper != null) {
            if (locationHelper.refreshLocation()) {
                double latitude = locationHelper.getLatitude();
                double longitude = locationHelper.getLongitude();
                userLatLng = new LatLng(latitude, longitude);
            }
        } else {
            locationHelper = new LocationApiManager(this, PERMISSION_ALL);
        }
        return userLatLng;
    }

    public MapFragmentHelper getCameraHelper() {
        return mapFragmentHelper;
    }

    /**
     * Copies each offer URL, in list order, into a string array sent as the "SalonOffer" extra.
     * Nothing opens when there are no offers.
     */
    public void openOffers() {
        String[] offerURLs = new String[salonOffers.size()];
        if (salonOffers != null && salonOffers.size() > 0) {
            int i = 0;
            for (SalonOffer salonOffer : salonOffers) {
                offerURLs[i] = salonOffer.getOfferUrl();
                i++;
            }
            Intent popUpOffer = new Intent(this, SalonOffersActivity.class);
            popUpOffer.putExtra("SalonOffer", offerURLs);
            startActivity(popUpOffer);
        }
    }

    /**
     * Stopping, starting and resuming the helper makes it subscribe again after a permission or
     * settings change. The poll timer is restarted even when no helper exists yet.
     */
    public void restartLocationUpdates() {
        CommonUtility.logMsg(TAG, "onActivityResult callLocation");
        if (locationHelper != null) {
            locationHelper.onStop();
            locationHelper.onStart();
            locationHelper.onResume();
        }
        startLocationTimer();
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so the old one is cancelled and a new one
     * created, which keeps a single poll running. The first tick is immediate and later ticks come
     * every 1000 ms.
     */
    public void startLocationTimer() {
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        locationTimer = new Timer();
        CommonUtility.logMsg(TAG, "getLocationTimer");
        locationTimer.scheduleAtFixedRate(new LocationTimerTask(), 0, 1000);
    }

    /**
     * Called on every tick without a fix, so the null check keeps dialogs from stacking. The field
     * is never set back to null, so at most one dialog is created per activity instance.
     */
    public void showLocationProgress(){
        if(locationProgressDialog == null) {
            locationProgressDialog = UiHelper.createProgressDialog(this, R.string.fetchingCurrentLocation);
        }
    }

    /**
     * Dismisses the dialog and also stops the poll timer. It is called as soon as a fix is shown.
     */
    public void hideLocationProgress(){
        if(locationProgressDialog !=null){
            locationProgressDialog.dismiss();
        }
        if(locationTimer != null)
            locationTimer.cancel();
    }

    List<SalonOffer> salonOffers = new ArrayList<>();


    public List<SalonOffer> getSalonOffers() {
        return salonOffers;
    }

    public LinearLayout getPreferencesButton() {
        return preferencesButton;
    }

    public boolean isHelpEnabled() {
        return helpEnabled;
    }

    public ImageView getOffersIcon() {
        return offersIcon;
    }

    /**
     * The same login mode value of 1 is both stored as a preference and sent as an extra, and the
     * skip button is turned off for this launch.
     */
    public void openLogin() {
        Intent registerIntent = new Intent(context, UserProfileActivity.class);
        UiHelper.putIntPref(context, "Login", 1, "user_preference");
        registerIntent.putExtra("Login", 1);
        registerIntent.putExtra("SkipBtn", false);
        startActivity(registerIntent);
    }

    public double getSearchLatitudeOffset() {
        return searchLatitudeOffset;
    }

    public double getSearchLongitudeOffset() {
        return searchLongitudeOffset;
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * getCurrentLocation may already have animated to a fresh fix at zoom 15. After that, this
     * zooms the helper to the stored location at 12, but only when that location is not null.
     */
    public void moveToCurrentLocation() {
        LatLng userLatLng = getCurrentLocation();
        if (mapFragmentHelper != null && userLatLng != null) {
            mapFragmentHelper.zoomTo(userLatLng, 12);
        }
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void findBottomViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        appointmentsButton = (LinearLayout) findViewById(R.id.appointmentsBtn);
        promoButton = (LinearLayout) findViewById(R.id.promoBtn);
        rewardsButton = (LinearLayout) findViewById(R.id.rewardsBtn);
        servicesButton = (LinearLayout) findViewById(R.id.servicesBtn);
        calendarButton = (LinearLayout) findViewById(R.id.calenderBtn);
        preferencesButton = (LinearLayout) findViewById(R.id.preferencesBtn);
        galleryButton = (LinearLayout) findViewById(R.id.galleryBtn);
        mapsButton = (LinearLayout) findViewById(R.id.mapsBtn);
    }

    public void setSearchLatitudeOffset(double searchLatitudeOffset) {
        this.searchLatitudeOffset = searchLatitudeOffset;
    }

    public void setSalonId(int salonId) {
        this.salonId = salonId;
    }

    /**
     * Every non-empty edit starts a new suggestion lookup, and searchSalonNames cancels the
     * previous one. Emptying the field resets the filter, so the next searchSalons sends an empty
     * name.
     */
    public void onSalonNameTextChanged(Editable s) {
        if (s.length() > 0) {
            UiHelper.enableClearOnTouch(salonNameInput, this, TAG);
            salonNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_action_cancel), null);
            searchSalonNames(s.toString());
        } else {
            salonNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            salonNameInput.setHint(getString(R.string.serch_by_salon_name));
            salonNameFilter = "";
        }
    }

    public void setFarLeftBound(LatLng farLeftBound) {
        this.farLeftBound = farLeftBound;
    }

    public void setUserLocationText(String userLocationText) {
        this.userLocationText = userLocationText;
    }

    public void setServicesList(List<SalonServicesBean> servicesList) {
        this.servicesList = servicesList;
    }

    public void setShowBookings(boolean showBookings) {
        this.showBookings = showBookings;
    }

    /**
     * The adapter's own items are the service descriptions from getServiceNames, but getView reads
     * each row from the servicesList argument by position. The two lists line up when both come
     * from getServicesList, as they do in showServicesDialog.
     */
    public ListAdapter createServicesAdapter(final List<SalonServicesBean> servicesList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.salonservice_listview_item, getServiceNames()) {

            // One holder field is shared by all rows and reassigned on every getView call. It is
            // only used within a single call, so rows do not mix.
            ServiceHolder holder;

            class ServiceHolder {
                TextView label;
                TextView rate;
                CheckBox checkBox;
            }

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                final LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (view == null) {

                    view = mInflater.inflate(R.layout.salonservice_listview_item, null);
                    holder = new ServiceHolder();
                    holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    holder.label = (TextView) view.findViewById(R.id.label);
                    holder.rate = (TextView) view.findViewById(R.id.rate);
                    // Rows reuse the layout with the checkbox hidden, so the list shows services
                    // without letting the user select them.
                    holder.label.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    view.setTag(holder);
                }
                else {
                    holder = (ServiceHolder) view.getTag();
                }

                holder.label.setText(servicesList.get(position).getDescription());

                // A rate becomes the indian_rup_symbol string, a space, then the value, for
                // example "<symbol> 250". When checkIfNull flags the rate's text, a single space
                // keeps the row height instead.
                if(!CommonUtility.checkIfNull(String.valueOf(servicesList.get(position).getRates()))){
                    holder.rate.setText(getString(R.string.indian_rup_symbol)+" "+servicesList.get(position).getRates().toString());
                }else{
                    holder.rate.setText(" ");
                }
                return view;
            }
        };

        return adapter;
    }

    /**
     * The DAOs share one ValvavanDbHelper. The wiring must finish before the profile load and the
     * app-log write below, which go through commonService. userId is unboxed from the stored
     * profile, so the profile must carry a user id.
     */
    void initServices() {
        dbHelper = new ValvavanDbHelper(this.context);
        commonDao = new AppDao(dbHelper);
        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        salonDao = new SalonDao(dbHelper);
        salonDao.setHelper(commonDao);
        commonService = new CommonService();
        userService = new UserService();
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());

        appUtility = new UiHelper();
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        salonServices = new SalonServices();
        salonServices.setSalonDao(salonDao);
        salonServices.setCommonService(commonService);
        salonServices.setSalonWebServiceObj(new SalonWebservice());

        userProfile = appUtility.loadUserProfile(this.context);
        this.authCode = new UiHelper().getStringPrefInstance(this.context, "user_preference", "authCode", (String) null);

        userId = userProfile.getUserId().intValue();
        userName = userProfile.getUserName();
        phoneNumber = userProfile.getPhoneNumber();
        commonService.saveAppLog(UiHelper.createAppLogEntry(userProfile.getUserId().intValue(), "SALON"));


        /*show a push message passed with the launching intent*/
        Bundle pushBundle = getIntent().getExtras();

        if(pushBundle != null){
            pushMessage = pushBundle.getString("PUSH_MESSAGE", "");
            UiHelper.showToast(this, pushMessage, 4);
        }

    }

    public void setSearchLongitudeOffset(double searchLongitudeOffset) {
        this.searchLongitudeOffset = searchLongitudeOffset;
    }

    /**
     * Any touch or key press dismisses the overlay. Returning false lets the event continue. The
     * queue screen stores MAX_HELP so showQueueHelp never shows it again, while screens 1 and 2
     * store helpStep + 1. A screen value other than 0, 1 or 2 shows a dialog with no content set.
     */
    public void showHelpDialog(int screen) {
        closeDrawer();
        helpDialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                helpDialog.dismiss();
                return false;
            }
        };
        switch (screen) {
            case 1:
                helpDialog.setContentView(R.layout.activity_help_overview_salon_main);
                UiHelper.saveHelpDialogCount(context, "salonMainActivity", helpStep + 1);
                break;
            case 0:
                helpDialog.setContentView(R.layout.activity_help_overview_queue);
                UiHelper.saveHelpDialogCount(context, "salonQueueModel", ConstantUtility.MAX_HELP);
                break;
            case 2:
                helpDialog.setContentView(R.layout.activity_help_overview_booking_2);
                UiHelper.saveHelpDialogCount(context, "salonMainActivity", helpStep + 1);
                break;
        }

        helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                helpDialog.dismiss();
                return false;
            }
        });
        helpDialog.show();
    }

    public void setFarRightBound(LatLng farRightBound) {
        this.farRightBound = farRightBound;
    }

    public void setSalonAddress(String salonAddress) {
        this.salonAddress = salonAddress;
    }

    public void setHelpEnabled(boolean helpEnabled) {
        this.helpEnabled = helpEnabled;
    }

    /**
     * The drawer list gets a white background so the map does not show through it.
     */
    public void findBaseViews() {
        menuButtonLayout = (LinearLayout) findViewById(R.id.menuButtonLayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = (ListView) findViewById(R.id.left_drawer);
        drawer.setBackgroundResource(R.color.white);
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setNearLeftBound(LatLng nearLeftBound) {
        this.nearLeftBound = nearLeftBound;
    }

    public void setSalonName(String salonName) {
        this.salonName = salonName;
    }

    /**
     * The adapter and click listener are rebuilt with each batch of suggestions. A pick hides the
     * keyboard, stores the filter and swaps the input for the label. Only when online and with a
     * filter present does it clear the markers and start a new SalonAsyncTask; a new task is
     * needed because an AsyncTask can execute only once.
     */
    public void showSalonNameSuggestions(List<String> salonNameList) {
        salonNameInput.setAdapter(UiHelper.createAddressAdapter(this.context, salonNameList));
        salonNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.hideKeyboard(SalonMainActivity.this);
                salonNameFilter = (String) parent.getItemAtPosition(position);
                salonNameInput.setVisibility(View.GONE);
                salonNameTextView.setText(salonNameFilter);
                salonNameTextView.setVisibility(View.VISIBLE);
                if (checkInternet()) {
                    if (!CommonUtility.checkIfNull(salonNameFilter)) {
                        clearMarkers();
                        setMapLoaded(true);
                        if (nameSearchTaskRunner != null)
                            nameSearchTaskRunner.cancel(true);
                        nameSearchTaskRunner = new SalonAsyncTask(SalonMainActivity.this);
                        nameSearchTaskRunner.execute();
                    }
                }
            }
        });
    }


    public void setMapLoaded(boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }

    /**
     * Location polling starts here only if access is already granted; otherwise the permission and
     * settings callbacks start it later. The overview help appears while its stored count is below
     * MAX_HELP.
     */
    public void initMainScreen() {
        CommonUtility.logMsg(TAG, "inside mainMethod");
        if (UiHelper.requestLocationAccess(this, LOCATION_PERMISSION_REQUEST_CODE, PERMISSION_ALL)) {
            locationHelper = new LocationApiManager(SalonMainActivity.this, PERMISSION_ALL);
            restartLocationUpdates();
        }
        attachMenuButton();
         attachMenuClicks();
        attachSearchClickListener(aboutUsView);
        attachSearchClickListener(currentAddressTextView);
        attachSearchClickListener(salonNameTextView);
        setupFilterClick();
        if(UiHelper.getHelpDialogCount(context, "salonMainActivity")<ConstantUtility.MAX_HELP){

            showHelpDialog(1);
        }
        addSalonNameWatcher();

    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setNearRightBound(LatLng nearRightBound) {
        this.nearRightBound = nearRightBound;
    }

    public void setApptLabel(String pendingAddressLabel) {
        this.pendingAddressLabel = pendingAddressLabel;
    }

    /**
     * Each call adds another watcher, so calling it twice would run each lookup twice.
     * initMainScreen calls it once.
     */
    public void addSalonNameWatcher() {
        salonNameInput.addTextChangedListener(new SearchTextWatcher(salonNameInput));
    }

    public void setServicePage(int searchPage) {
        this.searchPage = searchPage;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    /**
     * Cancelling with true before the result arrives means AsyncTask skips onPostExecute for that
     * run, so late suggestions for old text are not shown. The field starts with a task that was
     * never executed, so the first cancel has nothing to stop.
     */
    public void searchSalonNames(String searchText) {
        if (nameSearchTask != null) {
            nameSearchTask.cancel(true);
        }

        nameSearchTask = new SalonNameSearchTask();
        nameSearchTask.execute(new String[]{searchText});
    }

    /**
     * Shows once per install: showHelpDialog(0) stores MAX_HELP, which fails this check from then
     * on.
     */
    public void showQueueHelp() {
        if (UiHelper.getHelpDialogCount(context, "salonQueueModel") < ConstantUtility.MAX_HELP) {
            showHelpDialog(0);
        }
    }

    /**
     * TimerTask.run executes on the timer's own thread, so the work is posted to the UI thread,
     * where the map and dialogs may be touched. Offline ticks do nothing at all. Exceptions are
     * printed and caught, so the timer keeps firing.
     */
    class LocationTimerTask extends TimerTask {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtility.logMsg(TAG, "LocationTask");
                    if (UiHelper.hasInternet(context)) {
                        try {
                            LatLng latLng = fetchLocation();
                            if (latLng != null) {
                                getCameraHelper().showCurrentLocation(latLng);
                                hideLocationProgress();
                            }
                            else{
                                showLocationProgress();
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
     * The picker is seeded with the current label text only for the address request code. Play
     * services errors are printed and nothing is launched, so the label simply stays visible.
     */
    private void launchPlaceAutocomplete(final int requestCode, String countryCode, int placeType) {
        try {
            String address = null;
            if (PLACE_AUTOCOMPLETE_REQUEST_CODE == requestCode) {
                address = currentAddressTextView.getText().toString();
            }
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .zzdB(address)
                    .setFilter(buildFilter(countryCode, placeType))
                    .build(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, requestCode);

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled or failed pick leaves the screen unchanged; only RESULT_OK reads the Place from
     * the data.
     */
    private void handlePlaceResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            onPlaceSelected(place, requestCode);
        }
    }

    /**
     * Each button gets a SalonClickListener bound to this activity with its own numeric code. Any
     * exception, for example from unbound views, is printed so setup continues.
     */
    public void attachMenuClicks() {
        try {
            CommonUtility.logMsg(TAG, "inside salonMenuClick");
            appointmentsButton.setOnClickListener(new SalonClickListener(this, 1));
            servicesButton.setOnClickListener(new SalonClickListener(this, 6));
            preferencesButton.setOnClickListener(new SalonClickListener(this, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onMapReady reads the map back from this helper, so showMap must run first. onCreate wraps it
     * in a try so that a failure here does not stop the activity.
     */
    public void showMap() {
        getAppUtility();
        UiHelper.checkPlayServices(this);
        CommonUtility.logMsg(TAG, "inside showMap");
        mapFragmentHelper = new MapFragmentHelper(R.id.salonMapView, this, this, PERMISSION_ALL);
        mapFragmentHelper.setAppUtility(appUtility);
        mapFragmentHelper.loadMap();
    }

    /**
     * The computed padding is applied to both top and bottom so map content clears the overlays.
     * The built-in toolbar, zoom controls, compass and my-location button are turned off, and
     * listener setup and initMainScreen wait until the map exists.
     */
    public void onMapReady() {
        googleMap = mapFragmentHelper.getMap();
        int paddingTop = computeMapPadding();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setPadding(0, paddingTop, 0, paddingTop);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        setupMapClick();
        initMainScreen();
    }

    /**
     * The constructor receives userLatLng and userLocationText as they are at this call, together
     * with this activity.
     */
    public void setupCameraListener() {
        cameraChangeHandler = new MapCameraChangeListener(googleMap, context, userLatLng, userLocationText, this, PERMISSION_ALL);
        googleMap.setOnCameraChangeListener(cameraChangeHandler);
    }

    public void attachMenuButton() {
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });


    }

    /**
     * The panel slides down and is set to GONE only if it is currently VISIBLE.
     * enableBottomButtons mirrors this from GONE, so a panel set to INVISIBLE is left alone by
     * both.
     */
    public void disableBottomButtons() {
        appointmentsButton.setClickable(false);
        servicesButton.setClickable(false);
        appointmentsButton.setEnabled(false);
        servicesButton.setEnabled(false);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            UiHelper.slideDownLayout(context, bottomLayout);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void enableBottomButtons() {
        appointmentsButton.setClickable(true);
        servicesButton.setClickable(true);
        appointmentsButton.setEnabled(true);
        servicesButton.setEnabled(true);
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            UiHelper.slideUpLayout(context, bottomLayout);
        }
    }


    /**
     * The bottom panel is hidden only when the window is visible, so opening the drawer offscreen
     * leaves it as it was.
     */
    @SuppressLint("RtlHardcoded")
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        int visibility = drawerLayout.getWindowVisibility();
        if (visibility == View.VISIBLE) {
            disableBottomButtons();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permission returns always restart location updates. A settings return restarts them on
        // OK and shows the booking help screen on cancel. Place results go to handlePlaceResult.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                restartLocationUpdates();
                break;
            case LOCATION_SETTINGS_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        restartLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        showHelpDialog(2);
                        break;
                }
                break;
            case PLACE_AUTOCOMPLETE_REQUEST_CODE:
                handlePlaceResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Any back press turns help off. With the drawer open it only closes the drawer; otherwise it
     * stops the poll timer before finishing so no further ticks run.
     */
    @Override
    public void onBackPressed() {
        helpEnabled = false;
        if (DRAWER_OPEN) {
            closeDrawer();
        } else {
            if(locationTimer != null)
                locationTimer.cancel();
            finish();
        }
    }

    /**
     * The crash handler is installed before anything else so failures during setup reach it.
     * requestWindowFeature must come before setContentView, and initServices must come before
     * setupUi, which builds the drawer header from the loaded profile.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.setFinishOnTouchOutside(false);
        this.setContentView(R.layout.activity_salon_search);
        UiHelper.hideKeyboard(this);
        initServices();
        UiHelper.putStringOrIntPref(context, "feature_name", "Salon Appt", 0, UiHelper.getPrefEditor(context, "feature_preference"));
        setupUi();

        try {
            showMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the poll timer so its ticks do not keep posting work after the activity is gone.
        super.onDestroy();
        if(locationTimer != null)
            locationTimer.cancel();
    }

    /**
     * The location helper, once created, follows the activity's pause, resume, start and stop,
     * because these overrides pass each call on to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (locationHelper != null)
            locationHelper.onPause();
    }

    /**
     * Only the first grant result is checked. With a helper present the map moves to the stored
     * location; otherwise a helper is created and the move waits for a later call. A denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationHelper != null) {
                        moveToCurrentLocation();
                    }
                    else{
                        locationHelper = new LocationApiManager(this, PERMISSION_ALL);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.checkInternet();
        if (locationHelper != null)
            locationHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (locationHelper != null) {
            locationHelper.onStart();
        }

        CommonUtility.logMsg(TAG, "onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationHelper != null) {
            locationHelper.onStop();
        }
    }

    /**
     * Closes the drawer by passing the drawer's own list view rather than a gravity.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(this.drawer);
    }

    /**
     * The variable numbers do not match the list order. The add calls below fix the positions that
     * handleMenuSelection uses: header, history, feedback, invite, about, help.
     */
    List<DrawerMenu> buildDrawerMenus() {
        List<DrawerMenu> menuList = new ArrayList<DrawerMenu>();
        DrawerMenu menuHeader = new DrawerMenu();
        menuHeader.setName(userName);
        menuHeader.setMobileNo(phoneNumber);
        DrawerMenu menu1 = new DrawerMenu();
        menu1.setImageId(R.drawable.ic_menu_history);
        menu1.setTitle(getString(R.string.history));

        DrawerMenu menu2 = new DrawerMenu();
        menu2.setImageId(R.drawable.ic_menu_feedback);
        menu2.setTitle(getString(R.string.needToTalk));
        DrawerMenu menu3 = new DrawerMenu();
        menu3.setImageId(R.drawable.ic_menu_help);
        menu3.setTitle(getString(R.string.help));

        DrawerMenu menu5 = new DrawerMenu();
        menu5.setImageId(R.drawable.ic_menu_about_us);
        menu5.setTitle(getString(R.string.about));

        DrawerMenu menu4 = new DrawerMenu();
        menu4.setImageId(R.drawable.invite);
        menu4.setTitle(getString(R.string.invite_frnds));

        menuList.add(menuHeader);
        menuList.add(menu1);
        menuList.add(menu2);
        menuList.add(menu4);
        menuList.add(menu5);
        menuList.add(menu3);

        return menuList;
    }

    /**
     * The list shows rates only. Tapping any row just dismisses the dialog.
     */
    @SuppressLint("InflateParams")
    public void showServicesDialog() {
        ListAdapter adapter = createServicesAdapter(this.getServicesList());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Salon services");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Reuses and clears the salonNameList field on every call. Any adapter built from an earlier
     * call shares that same list object and sees it refilled.
     */
    public List<String> getServiceNames() {
        salonNameList.clear();
        List<SalonServicesBean> servicesList = getServicesList();
        if (servicesList != null && servicesList.size() > 0) {
            for (SalonServicesBean beanObj : servicesList) {
                salonNameList.add(beanObj.getDescription());
            }
        }
        return salonNameList;
    }

    /**
     * Builds a new request each time: page 0, an empty salon type list, the radius truncated to
     * int, and the current name filter. Coordinates and the four viewport corners are added only
     * when userLatLng is set. The request is stored for readers of getSalonInput.
     */
    public void searchSalons() {
        SalonInput salonInput = new SalonInput();
        salonInput.setUserId(this.userId);
        salonInput.setAuthToken(this.authCode);
        salonInput.setRadius((int) this.searchRadius);
        salonInput.setPageIndex(0);
        salonInput.setSalonTypeList(new ArrayList<>());
        if (userLatLng != null) {
            salonInput.setLatitude(userLatLng.latitude);
            salonInput.setLongitude(userLatLng.longitude);
            salonInput.setFarLeftLatitude(this.getFarLeftBound().latitude);
            salonInput.setFarLeftLongitude(this.getFarLeftBound().longitude);
            salonInput.setFarRightLatitude(this.getFarRightBound().latitude);
            salonInput.setFarRightLongitude(this.getFarRightBound().longitude);
            salonInput.setNearLeftLatitude(this.getNearLeftBound().latitude);
            salonInput.setNearLeftLongitude(this.getNearLeftBound().longitude);
            salonInput.setNearRightLatitude(this.getNearRightBound().latitude);
            salonInput.setNearRightLongitude(this.getNearRightBound().longitude);
        }
        salonInput.setSalonName(salonNameFilter);
        this.setSalonInput(salonInput);
    }

    /**
     * Replaces any earlier dialog helper, which is what showMessage and hideAppointments then act
     * on. The "SALONAPPT" log entry is written for every search type.
     */
    public void showAppointments() {
        appointmentDialogHelper = new SalonDateTimeDialog(this, getSelectedSalon());
        if (this.getSearchType() == 0) {
            this.appointmentDialogHelper.showAppointmentDialog();
        }
        if (this.getSearchType() == 1) {
            appointmentDialogHelper.showQueueScreen();
        }
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "SALONAPPT"));
    }

    public void hideAppointments() {
        if (appointmentDialogHelper != null) {
            appointmentDialogHelper.hideSelectedServices();
        }
    }

    public String getUserLocationText() {
        return userLocationText;
    }

    /**
     * A raw AsyncTask. searchSalonNames passes a String[] as the varargs array itself, which is
     * why the cast in doInBackground holds. An empty result leaves the previous suggestions in
     * place.
     */
    class SalonNameSearchTask extends AsyncTask {
        protected List<String> fetchSalonNames(String... param) {
            return salonServices.getSalonNameList(param[0], userId, authCode);
        }

        protected void handleSalonNames(List<String> salonNameList) {
            // The base AsyncTask.onPostExecute does nothing, so this call has no effect on the
            // flow.
            super.onPostExecute(salonNameList);
            if (salonNameList.size() > 0)
                showSalonNameSuggestions(salonNameList);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSalonNames((String[]) params);
        }

        @Override
        protected void onPostExecute(Object salonNameList) {
            handleSalonNames((List<String>) salonNameList);
        }
    }

    public LatLng getUserLatLng() {

        return userLatLng;
    }

    public UiHelper getAppUtility() {
        return appUtility;
    }

    public GoogleMap googleMap() {
        return googleMap;
    }

    /**
     * Sends the tapped row position straight to handleMenuSelection, so the drawer's list order
     * decides what each row does.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleMenuSelection(position);
        }
    }

    /**
     * Only afterTextChanged does any work, dispatching by the watched view's id. Views with any
     * other id are ignored.
     */
    private class SearchTextWatcher implements TextWatcher {

        private View watchedView;

        private SearchTextWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedView.getId()) {
                case R.id.currentAddress:
                    onAddressTextChanged(s);
                    break;
                case R.id.searchbySalonName:
                    onSalonNameTextChanged(s);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * The last SalonAsyncTask started from a suggestion pick; it stays null until the first pick.
     * Map taps and later picks act on it.
     */
    SalonAsyncTask nameSearchTaskRunner;
    /**
     * Exposed through getServiceIds and starts empty.
     */
    List<Integer> serviceIds = new ArrayList<Integer>();
    /**
     * Set through setApptLabel.
     */
    String pendingAddressLabel;
    List<String> serviceNames = new ArrayList<String>();
    /**
     * Starts as an unexecuted task so searchSalonNames always has something to cancel.
     */
    SalonNameSearchTask nameSearchTask = new SalonNameSearchTask();
}
