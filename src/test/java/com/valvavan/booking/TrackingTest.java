/*
 * Checks booking tracking and the nearby-vehicle lookup by calling AutomobileService directly
 * while logged in as user 1. The first test runs the driver screen and taps the engaged control so
 * the driver reports a position and status, then reads that booking's track. The second test asks
 * for vehicles around a fixed point and checks the shortest arrival time for each vehicle type.
 */
package com.valvavan.booking;

import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.beans.Automobile;
import com.valvavan.ui.beans.AutomobileTrack;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.beans.LocationTracking;
import com.valvavan.ws.beans.TrackingOutput;
import com.valvavan.ws.beans.VehicleTrackingDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Tracking a booking (automobile/tracking: the positions its driver reports) and the
 * vehicles near a point (automobile/vehicles), through AutomobileService.
 */
public class TrackingTest extends BookingTestBase {

    /**
     * Reads the auth token stored under "authCode" in the "user_preference" file, or null if none
     * is stored, so it must be called after logIn.
     */
    static String authCode() {
        return UiHelper.getStringPrefInstance(context(), "user_preference", "authCode", null);
    }

    /**
     * Tracks a booking as user 1; the booking id is the only thing that varies between calls.
     */
    static TrackingOutput track(String bookingId) throws Exception {
        AutomobileTrack track = new AutomobileTrack();
        track.setUserId(1);
        track.setBookingId(bookingId);
        return automobileService().getTrackingDetails(track, authCode());
    }

    @Test
    public void aBookingIsTrackedByTheDriversReportedPositions() throws Exception {
        // The driver side runs first, so the assigned booking has a reported position before the
        // rider asks for its track.
        DriverModeTest.driverWithLocation();
        DriverActivity driver = Robolectric.buildActivity(DriverActivity.class).setup().get();
        settle();
        // Tapping the engaged control is what makes the last reported status read "Engaged".
        driver.getEngagedText().performClick();
        settle();

        logIn(1, null);
        TrackingOutput assigned = track(ASSIGNED);
        assertEquals(Integer.valueOf(101), assigned.getDriverId());
        // Only the newest entry is checked, so earlier positions in the list may differ without
        // breaking the test.
        LocationTracking last = assigned.getLocationTrackList().get(assigned.getLocationTrackList().size() - 1);
        assertEquals(DriverModeTest.LAT, last.getLatitude(), 1e-9);
        assertEquals(DriverModeTest.LON, last.getLongitude(), 1e-9);
        assertEquals("Engaged", last.getStatus());
        // No driver is assigned to the open booking yet, so there is nothing to follow.
        assertEquals(0, track(OPEN_SP14).getLocationTrackList().size());
    }

    @Test
    public void nearbyVehiclesGiveTheShortestArrivalPerType() throws Exception {
        logIn(1, null);
        Automobile near = new Automobile();
        near.setUserId(1);
        near.setLatitude(13.0827);
        near.setLongitude(80.2707);
        near.setRadius(3);

        // The request covers a 3-unit radius around 13.0827, 80.2707.
        VehicleTrackingDetails vehicles = automobileService().getVehicleDetails(near, authCode());

        assertEquals(Integer.valueOf(2), vehicles.getMinSedanEta());
        assertEquals(Integer.valueOf(2), vehicles.getMinHatchbackEta());
        assertEquals(Integer.valueOf(2), vehicles.getMinSUVEta());
        // A type with no vehicle in range gets a null ETA rather than zero.
        assertNull(vehicles.getMinAutoEta());
        assertEquals(2, vehicles.getSpListBean().size());
    }
}
