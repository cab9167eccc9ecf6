/*
 * Fetches nearby salons off the UI thread, then plots each one as a map marker, gathers the first
 * offer of every salon for an offers dialog, and fills a custom info window with the tapped
 * salon's details. onPreExecute snapshots the user's location into userLatitude/userLongitude.
 * fetchSalons compares that snapshot with the activity's last search offsets, and handleResults
 * stores it back as the new offsets after a successful plot. Markers reach their salons through
 * the activity's marker-salon map, which getInfoContents reads. The bind, show and hide helpers
 * write into view fields that findViews must fill from the freshly inflated info window first.
 */
package com.valvavan.ui.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.adapters.SalonOffersAdapter;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonOffer;
import com.valvavan.ws.beans.SalonOutput;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The instance keeps state across its callbacks: fetched outputs, drawn markers and collected
 * offers. Each plot or info-window render updates both this task and the activity.
 */
public class SalonAsyncTask extends AsyncTask<Void, Void, List<SalonOutput>> {

    private final static String TAG = SalonAsyncTask.class.getSimpleName();
    /**
     * Holds the last fetched outputs. fetchSalons returns it unchanged when it decides not to
     * refetch, and showOffer searches it for a salon by id.
     */
    List<SalonOutput> salonOutputs = new ArrayList<SalonOutput>();
    SalonMainActivity activity;
    HashMap<Marker, Salon> markerSalons = new HashMap<Marker, Salon>();
    /**
     * Gains every marker drawDrawn by drawMarker and is never cleared here.
     */
    Set<Marker> markers = new HashSet<Marker>();
    /**
     * totalSalons adds up across every plotAllSalons call on this instance. markerCount goes up
     * once per drawn marker.
     */
    int totalSalons = 0, markerCount = 0;
    /**
     * Holds the first offer of each plotted salon, without repeats as judged by contains. It feeds
     * the offers dialog and decides whether the offers icon is visible.
     */
    List<SalonOffer> salonOffers = new ArrayList<SalonOffer>();
    /**
     * When false, drawMarker opens the new marker's info window straight away. showOffer sets it
     * false, and nothing here sets it back.
     */
    boolean showInfo = true;
    /**
     * A copy of the current location taken in onPreExecute. It stays 0.0 when the activity has no
     * location at that moment.
     */
    double userLatitude = 0.0, userLongitude = 0.0;
    /**
     * Read once from the "user_preference" store in the constructor and sent with every
     * nearby-salon request.
     */
    String authCode;
    /**
     * These view fields point into the most recently inflated info window and are reassigned by
     * findViews on each render.
     */
    TextView salonNameView;
    TextView addressView;
    TextView typeView;
    TextView statusView;
    TextView timingsView;
    TextView waitTimeView;
    LinearLayout timingLayout;
    LinearLayout statusLayout;
    LinearLayout waitTimeLayout;
    View timingDivider;
    View statusDivider;
    View waitTimeDivider;
    SalonOffersAdapter offerAdapter;
    AlertDialog offerDialog;


    /**
     * Maps both the raw and the plural gender spellings to display labels, so "Male" and "Men"
     * both give "Men". Any other value returns null. A null argument throws, because a switch on a
     * null String throws NullPointerException.
     */
    public static String getSalonTypeLabel(String salonType) {
        String salonTypeLabel = null;
        switch (salonType) {

            case "Unisex":
                salonTypeLabel = "Unisex";
                break;
            case "Male":
                salonTypeLabel = "Men";
                break;
            case "Female":
                salonTypeLabel = "Women";
                break;
            case "Men":
                salonTypeLabel = "Men";
                break;
            case "Women":
                salonTypeLabel = "Women";
                break;
        }
        return salonTypeLabel;

    }

    /**
     * Binds the task to the activity whose map, services and views every later step uses.
     */
    public SalonAsyncTask(SalonMainActivity salonMainActivity) {
        activity = salonMainActivity;
        authCode = new UiHelper().getStringPrefInstance(activity,
                "user_preference",
                "authCode", null);
        CommonUtility.logMsg(TAG, "SalonAsyncTask  ");
    }

    @Override
    protected List<SalonOutput> doInBackground(Void... param) {
        // Runs on the worker thread. It only delegates, so fetchSalons can be called directly.
        return fetchSalons(param);
    }

    /**
     * Always fetches on the first search, which the activity marks by both offsets being 0.0.
     * After that, && binds tighter than ||, so a fetch also happens when the marker map is empty
     * or the map is loaded, even without a 1 km move. The distance is measured between the last
     * search point and the location captured in onPreExecute. When no branch fires, the previous
     * salonOutputs is returned as is.
     */
    protected List<SalonOutput> fetchSalons(Void[] param) {


        CommonUtility.logMsg(TAG, "inside doInBackground ");

        if (activity.getSearchLatitudeOffset() == 0.0 && activity.getSearchLongitudeOffset() == 0.0) {

            salonOutputs = activity.getSalonServices().getNearBySalons(activity.getSalonInput(), authCode, activity.getUserId());
        } else if (activity.getCurrentLatLng() != null
                //Only when distance is greater than 1 km from last location there will be refresh of map
                && UiHelper.distanceMeters((float) activity.getSearchLatitudeOffset(),
                (float) activity.getSearchLongitudeOffset(),
                (float) userLatitude,
                (float) userLongitude) > 1000.0F
                || activity.getMarkerSalonMap().size() == 0
                || activity.isMapLoaded()) {

            salonOutputs = activity.getSalonServices().getNearBySalons(activity.getSalonInput(), authCode, activity.getUserId());

        }
        return salonOutputs;
    }

    @Override
    protected void onPostExecute(List<SalonOutput> result) {

        // Runs on the UI thread after the fetch and delegates so the handling can be reused.
        handleResults(result);
    }

    /**
     * A null or empty result leaves the map untouched.
     */
    protected void handleResults(List<SalonOutput> result) {


        super.onPostExecute(result);
        CommonUtility.logMsg(TAG, "inside onPostExecute ");

        if (null != result && result.size() > 0) {

            // Only the first three outputs are consulted, and evaluation stops at the first one
            // whose details are non-empty.
            boolean isDetailPresent =
                    result.get(0).getDetails().size() > 0 ||
                            result.get(1).getDetails().size() > 0 ||
                            result.get(2).getDetails().size() > 0;

            if (isDetailPresent) {

                activity.getMessageView().setVisibility(View.GONE);
                // Old markers and offers are cleared before plotting, so the new results replace
                // the previous ones instead of piling onto them.
                activity.clearMarkers();
                salonOffers.clear();
                plotAllSalons(result);
                activity.setCameraMoving(false);
                // Saving the current location as the search offsets makes the next fetchSalons
                // measure distance from this successful search.
                activity.setSearchLatitudeOffset(userLatitude);
                activity.setSearchLongitudeOffset(userLongitude);


            } else {

                // With no salons found, the marker lookup is emptied so no info window can resolve
                // a stale salon, and the camera falls back to the user.
                activity.getMarkerSalonMap().clear();

                activity.getMessageView().setVisibility(View.VISIBLE);
                activity.clearMarkers();
                moveToUserLocation();
                activity.getOffersIcon().setVisibility(View.GONE);
            }
        }

    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * The camera uses the zoom level read before the decrement, so the lower level only affects
     * the next call. The service page is set from the search page read into latestZoomLevel.
     */
    public void moveToUserLocation() {

        LatLng curlatLng = activity.getCurrentLatLng();
        int requiredZoom = activity.getZoomLevel();

        int latestZoomLevel = activity.getSearchPage();
        // The camera moves only with a known location and a search page below 2. For example, zoom
        // level 12 and search page 1 set zoom level 11 and search page 2.
        if (null != curlatLng && activity.getSearchPage() < 2) {
            activity.googleMap().moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(curlatLng.latitude, curlatLng.longitude),
                            requiredZoom));
            activity.setZoomLevel(requiredZoom - 1);
            activity.setServicePage(latestZoomLevel + 1);
        }

    }

    /**
     * Must run against the view being rendered before bindSalon and the show or hide helpers,
     * because those write into the fields set here.
     */
    public void findViews(View v) {

        salonNameView = (TextView) v.findViewById(R.id.salonName);
        addressView = (TextView) v
                .findViewById(R.id.salonsAddress);
        typeView = (TextView) v.findViewById(R.id.salonType);
        statusView = (TextView) v.findViewById(R.id.salonSatus);
        timingsView = (TextView) v
                .findViewById(R.id.salonsTimings);
        waitTimeView = (TextView) v
                .findViewById(R.id.avgWaitTime);
        timingLayout = (LinearLayout) v.findViewById(R.id.timingLayout);
        statusLayout = (LinearLayout) v
                .findViewById(R.id.salonStatusLayout);
        waitTimeLayout = (LinearLayout) v
                .findViewById(R.id.avgWaitTimeLayout);
        timingDivider = v.findViewById(R.id.horizontalDivide1);
        statusDivider = v.findViewById(R.id.horizontalDivide4);
        waitTimeDivider = v.findViewById(R.id.horizontalDivide5);


    }

    /**
     * Reinstalls the map's info-window adapter on every call. The adapter ignores its salon
     * argument and looks the salon up by marker, so the last install serves all markers.
     */
    public void plotSalon(Salon salon) {
        int markerIconId = getMarkerIcon(salon);

        CommonUtility.logMsg(TAG, "Icon Color " + markerIconId);

        double latitude = salon.getLatitude();
        double longitude = salon.getLongitude();
        drawMarker(new LatLng(latitude, longitude),
                markerIconId, salon, 0);


        setInfoAdapter(salon);

        if (salon.getOfferList() != null && salon.getOfferList().size() > 0) {

            // Only the first offer per salon is collected. It is stamped with the salon's position
            // and name so the dialog can later move the camera to it.
            SalonOffer salonOffer = salon.getOfferList().get(0);
            salonOffer.setLatitude(latitude);
            salonOffer.setLongitude(longitude);
            salonOffer.setSalonName(salon.getSalonName());
            if (!salonOffers.contains(salonOffer)) {
                salonOffers.add(salonOffer);
            }

        }


    }

    /**
     * Every salon in the fetched outputs whose id equals the offer's salon id is plotted again
     * with its info window opened. The camera is then centred on the offer's stored coordinates at
     * zoom 15.
     */
    public void showOffer(SalonOffer offerDetails) {
        Integer offerSalonId = offerDetails.getSalonId();

        List<SalonOutput> salonOutputs = this.salonOutputs;
        if (null != salonOutputs && salonOutputs.size() > 0) {
            for (SalonOutput salonOutput : salonOutputs) {
                if (salonOutput.getDetails().size() > 0) {
                    for (Salon salon : salonOutput.getDetails()) {

                        if (offerSalonId.equals(salon.getSalonId())) {
                            setShowInfo(false);
                            plotSalon(salon);
                            activity.googleMap()
                                    .moveCamera(
                                            CameraUpdateFactory.newLatLngZoom(
                                                    new LatLng(offerDetails
                                                            .getLatitude(),
                                                            offerDetails
                                                                    .getLongitude()),
                                                    15));

                        }

                    }
                }

            }

        }

    }

    /**
     * The marker is registered in the activity's marker-salon map, which is how getInfoContents
     * later finds the salon. sellerId is not read.
     */
    public void drawMarker(LatLng point, int markerResId, Salon salon, int sellerId) {
        CommonUtility
                .logMsg(
                        TAG,
                        "drawMarkerdrawMarkerdrawMarkerdrawMarkerdrawMarkerdrawMarkerdrawMarker");
        markerCount++;
        // Creating an instance of MarkerOptions to set position
        MarkerOptions markerOptions = new MarkerOptions().position(point);
        // Adding marker on the Google Map
        Marker marker = activity.googleMap().addMarker(markerOptions);

        marker.setIcon(BitmapDescriptorFactory.fromResource(markerResId));

        markers.add(marker);

        activity.getMarkerSalonMap().put(marker, salon);

        // Runs for every marker once the map is loaded, so after plotAllSalons the camera rests on
        // the last salon plotted.
        if (activity.isMapLoaded()) {
            activity.googleMap().moveCamera(
                    CameraUpdateFactory.newLatLngZoom(point, 14.0F));

        }
        if (!showInfo) {
            // Opening the window here makes the map call getInfoContents for this marker at once.
            marker.showInfoWindow();
        }

    }

    /**
     * A booking mode that checkIfNull rejects gets the unisex marker. "Queue" uses
     * getMarkerResource. "SMS" and every other mode use the gender-based resource, with the same
     * salon type and minutes per token in both cases.
     */
    public int getMarkerIcon(Salon salon) {
        String bookingMode = salon.getBookingMode();

        CommonUtility.logMsg(TAG, "Icon Color " + bookingMode);

        int markerIconId;
        if (!CommonUtility.checkIfNull(bookingMode)) {

            CommonUtility.logMsg(TAG, "Icon Color checkIf not Null " + bookingMode);
            switch (salon.getBookingMode()) {

                case "Queue":
                    markerIconId = UiHelper.getMarkerResource(activity, salon.getSalonType(), salon.getMinPerToken());

                    break;

                case "SMS":
                    markerIconId = UiHelper.getMarkerResourceByGender(activity, salon.getSalonType(), salon.getMinPerToken());

                    break;

                default:
                    markerIconId = UiHelper.getMarkerResourceByGender(activity, salon.getSalonType(), salon.getMinPerToken());


            }

        } else {

            CommonUtility.logMsg(TAG, "Icon Color checkIfNull " + bookingMode);

            markerIconId = R.drawable.salon_marker_unisex;
        }

        return markerIconId;
    }

    /**
     * The offers dialog opens only while help is enabled. showOfferDialog turns help off first, so
     * each click on the icon opens the dialog once.
     */
    public void updateOfferButton() {
        if (salonOffers.size() > 0) {
            activity.getOffersIcon().setVisibility(View.VISIBLE);
            if (activity.isHelpEnabled()) {
                showOfferDialog(salonOffers);
            }
        } else {
            activity.getOffersIcon().setVisibility(View.GONE);
        }
    }

    public void setBookingMode(String bookingMode) {
        // Only "Queue" selects search type 1, and all other modes, null too, select 0.
        switch (String.valueOf(bookingMode)) {

            case "Queue":
                activity.setSearchType(1);

                break;

            case "SMS":
                activity.setSearchType(0);

                break;
            default:
                activity.setSearchType(0);

        }
    }

    /**
     * After the loop, details points at the last output's list, so the logged size is the last
     * output's count rather than the total.
     */
    public void plotAllSalons(List<SalonOutput> result) {
        List<Salon> details = new ArrayList<Salon>();
        for (SalonOutput salonOutput : result) {

            details = salonOutput.getDetails();

            totalSalons += details.size();

            for (Salon salon : details) {
                // It will add the marker on map
                plotSalon(salon);


            }

        }
        // The icon listener is attached before updateOfferButton decides the icon's visibility
        // from the offers just collected.
        setOfferButtonListener();
        updateOfferButton();
        CommonUtility.logMsg(TAG, "plotSalons details" + details.size());
        CommonUtility.logMsg(TAG, "plotSalons isSingleSalon" + activity.isMapLoaded());

    }

    public void hideStatusViews() {
        statusLayout.setVisibility(View.GONE);
        statusDivider.setVisibility(View.GONE);

    }

    /**
     * Returning null from getInfoWindow keeps the map's default window frame and replaces only its
     * contents with the layout built in getInfoContents.
     */
    public void setInfoAdapter(Salon salon) {

        activity.googleMap().setInfoWindowAdapter(
                new GoogleMap.InfoWindowAdapter() {
                    // Use default InfoWindow frame
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    // Defines the contents of the InfoWindow
                    @SuppressLint("InflateParams")
                    @Override
                    public View getInfoContents(Marker marker) {

                        // The salon comes from the marker lookup, which shadows the outer
                        // parameter.
                        Salon salon = activity.getMarkerSalonMap().get(marker);

                        View v;
                        LayoutInflater inflater = activity.getLayoutInflater();
                        // A new layout is inflated on each render, so findViews must rebind the
                        // fields to this view before any binding.
                        v = inflater.inflate(R.layout.salon_info_window, null);

                        activity.setCameraMoving(true);

                        activity.enableBottomButtons();


                        // A salon missing from the map, or one with no services, gets the unbound
                        // layout back as is.
                        if (salon != null
                                && salon.getSalonServices().size() > 0) {
                            activity.getServicesButton().setClickable(true);
                            activity.getAppointmentsButton().setClickable(true);
                            activity.enableBottomButtons();

                            findViews(v);


                            if (salon.getSalonServices().size() == 0 ||
                                    null == salon.getSalonServices()) {
                                marker.remove();
                            } else {
                                bindSalon(salon);
                            }
                        }

                        return v;
                    }
                });


    }

    public void showOfferDialog(final List<SalonOffer> salonOffers) {
        // Help is turned off first so that updateOfferButton does not open the dialog again until
        // the icon is clicked.
        activity.setHelpEnabled(false);
        try {

            // Cancelling the previous dialog keeps at most one offers dialog open.
            if (offerDialog != null) {
                offerDialog.cancel();

            }
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView = inflater.inflate(
                    R.layout.activity_salon_common_offer, null);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            GridView galleryView = (GridView) gridView
                    .findViewById(R.id.salonOfferGallery);
            ImageView closeButton = (ImageView) gridView
                    .findViewById(R.id.closeButton);


            offerAdapter = new SalonOffersAdapter(activity,salonOffers);
            galleryView.setAdapter(offerAdapter);
            // A single offer fills one column, and two or more are laid out in two columns.
            if (salonOffers.size() > 1) {
                galleryView.setNumColumns(2);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);

            builder.setView(gridView);
            builder.setCancelable(true);
            offerDialog = builder.show();

            galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Picking an offer re-plots its salon, opens its info window and centres the
                    // map there before the dialog closes.
                    activity.setCameraMoving(true);
                    showOffer(salonOffers.get(position));

                    if (offerDialog != null) {
                        offerDialog.cancel();
                    }

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    offerDialog.cancel();
                    activity.setHelpEnabled(false);
                }
            });
        } catch (Exception e) {

            // A failure while building the dialog is only printed, and the offers icon keeps its
            // current state.
            e.printStackTrace();
        }

    }

    public void showStatusViews() {
        statusLayout.setVisibility(View.VISIBLE);
        statusDivider.setVisibility(View.VISIBLE);

    }

    /**
     * The icon always uses getMarkerResource, whatever the booking mode. It is scaled to 30 by 35
     * pixels and drawn to the right of the type label.
     */
    public void showTypeIcon(Salon salon) {

        int resourceId = UiHelper.getMarkerResource(activity, salon.getSalonType(), salon.getMinPerToken());
        Bitmap bitmapImg = ((BitmapDrawable) ContextCompat.getDrawable(activity, resourceId)).getBitmap();
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
                Bitmap.createScaledBitmap(bitmapImg, 30, 35, true));

        typeView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null);
        typeView.setText(getSalonTypeLabel(salon.getSalonType()));

    }

    public void showWaitTimeViews() {

        waitTimeLayout.setVisibility(View.VISIBLE);
        waitTimeDivider.setVisibility(View.VISIBLE);
    }

    /**
     * For "Queue" with 15 minutes per token, the row shows "15 min". A value of zero or less hides
     * the row. "SMS" always hides it, and other modes leave the layout's default visibility.
     */
    public void bindWaitTime(Salon salon) {
        String bookingMode = salon.getBookingMode();
        switch (String.valueOf(bookingMode)) {

            case "Queue":
                if (salon.getMinPerToken() > 0) {

                    showWaitTimeViews();
                    waitTimeView.setText(salon.getMinPerToken() + " min");
                } else {
                    hideWaitTimeViews();
                }

                break;

            case "SMS":
                hideWaitTimeViews();
                break;
        }
    }

    public void hideWaitTimeViews() {

        waitTimeLayout.setVisibility(View.GONE);
        waitTimeDivider.setVisibility(View.GONE);
    }

    /**
     * For "Queue", a null token flag hides the status row and allows bookings. A false flag shows
     * "Closed" and blocks bookings. A true flag hides the row and allows bookings. "SMS" follows
     * the same rule without the null branch, and other modes change nothing.
     */
    public void bindStatus(Salon salon) {
        String bookingMode = salon.getBookingMode();
        switch (String.valueOf(bookingMode)) {

            case "Queue":

                if (salon.getIssueToken() == null) {
                    hideStatusViews();
                    activity.setShowBookings(true);

                } else {
                    activity.setShowBookings(salon.getIssueToken());
                    if (!salon.getIssueToken()) {
                        statusView.setText("Closed");
                        showStatusViews();
                    } else {
                        hideStatusViews();
                    }
                }

                break;

            case "SMS":

                activity.setShowBookings(salon.getIssueToken());
                if (!salon.getIssueToken()) {
                    statusView.setText("Closed");
                    showStatusViews();
                } else {
                    hideStatusViews();
                }
                break;

        }
    }

    /**
     * The salon's address is pushed to the activity first, whatever its value. It is pushed again
     * only after checkIfNull accepts it, alongside the view text.
     */
    private void bindSalon(Salon salon) {
        if (null != salon) {

            // Handle Salon Status
            bindStatus(salon);
            activity.setSalonAddress(salon.getAddress());

            if (!CommonUtility.checkIfNull(salon.getSalonName())) {
                activity.setSalonName(salon.getSalonName());
                salonNameView.setText(salon.getSalonName());
            }

            if (!CommonUtility.checkIfNull(salon.getAddress())) {
                addressView.setText(salon.getAddress());
                activity.setSalonAddress(salon.getAddress());
            }

            if (!CommonUtility.checkIfNull(salon.getSalonType())) {
                showTypeIcon(salon);
            }

            // Timings need both ends. With "10:00" and "20:00" the row reads "10:00 to 20:00", and
            // if either end is missing the whole row and its divider are hidden.
            if (CommonUtility.checkIfNull(salon.getOpenTime()) || CommonUtility.checkIfNull(salon.getCloseTime())) {
                timingDivider.setVisibility(View.GONE);
                timingLayout.setVisibility(View.GONE);
            } else {
                timingsView.setText(salon.getOpenTime()
                        + " to " + salon.getCloseTime());
            }

            // Handle Wait Time
            bindWaitTime(salon);
            // The activity's selected salon, services and search type follow the salon whose info
            // window was last rendered.
            activity.setSalonId(salon.getSalonId());
            activity.setServicesList(salon.getSalonServices());
            activity.setSelectedSalon(salon);
            setBookingMode(salon.getBookingMode());
            bindOffers(salon);
        }

    }

    /**
     * The activity's list receives this salon's full offer list, not just the first offer
     * collected for the dialog. The preferences button is shown only when that list is non-empty.
     */
    private void bindOffers(Salon salon) {
        // Handle offers
        activity.getSalonOffers().clear();
        if (salon.getOfferList() != null && salon.getOfferList().size() > 0) {

            activity.getPreferencesButton().setVisibility(View.VISIBLE);
            activity.getSalonOffers().addAll(salon.getOfferList());

        } else {
            activity.getPreferencesButton().setVisibility(View.GONE);

        }
    }

    public void setOfferButtonListener() {
        // Setting help before updateOfferButton is what lets this click open the dialog when
        // offers exist.
        activity.getOffersIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                activity.setHelpEnabled(true);
                updateOfferButton();
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.searchSalons();
        activity.checkInternet();
        activity.getOffersIcon().setVisibility(View.GONE);

        if (activity.getCurrentLatLng() != null) {
            userLatitude = activity.getCurrentLatLng().latitude;
            userLongitude = activity.getCurrentLatLng().longitude;
        }

    }
}
