/*
 * Drives the taxi map screen through TaxiTestBase: each test logs the user in, places the device,
 * opens VehicleActivity and then reads the pickup, the address view, the vehicle message and the
 * markers. A camera move or a new fix starts a fresh pickup lookup and vehicle search whose
 * results appear only later. The tests therefore poll with waitFor on the view that changes last,
 * then assert the rest.
 */
package com.valvavan.taxi;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.VehicleDisplayTask;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The taxi map locates the user, names the pickup and shows the vehicles near it. */
public class MapAndPickupTest extends TaxiTestBase {

    @Test
    public void mapCentresOnTheUserAndShowsTheVehiclesNearThePickup() throws Exception {
        logInAsha();
        final VehicleActivity activity = openTaxiMapAt(CENTRAL);

        assertEquals(CENTRAL, activity.getPickupLatLng());
        assertEquals(CENTRAL_ADDRESS, activity.getPickupAddressView().getText().toString());
        // The message and the marker count come from the same search, so both must show the five
        // vehicles the server has around CENTRAL.
        assertEquals("Nearby 5 Vehicle(s)", activity.getVehicleMessageView().getText().toString());
        assertEquals(5, activity.getVehicleMarkers().size());

        // The user pans the map to Bengaluru: a new pickup, and the vehicles there.
        activity.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(MAJESTIC, 15));
        // The wait ends on the Majestic count, so the search for the new centre has finished
        // before the address and the city name are read.
        waitFor("the vehicles at Majestic", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getVehicleMessageView().getText().toString().equals("Nearby 2 Vehicle(s)");
            }
        });
        assertEquals(MAJESTIC_ADDRESS, activity.getPickupAddressView().getText().toString());
        assertEquals("Bengaluru", activity.getCityName());
    }

    @Test
    public void aPickupWhereNoPlaceIsFoundIsLeftEmpty() throws Exception {
        logInAsha();
        final VehicleActivity activity = openTaxiMapAt(CENTRAL);

        // The geocoder is expected to find no place at this point; the wait is on the emptied
        // address, and by then the search must also have reported no vehicles.
        activity.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(11.0, 78.0), 15));
        waitFor("the empty pickup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getPickupAddressView().getText().toString().isEmpty();
            }
        });
        assertEquals("No Vehicles Found", activity.getVehicleMessageView().getText().toString());
    }

    @Test
    public void aRefreshAtTheSamePlaceKeepsTheVehicleMessage() throws Exception {
        logInAsha();
        VehicleActivity activity = openTaxiMapAt(CENTRAL);

        // The two-minute refresh finds the pickup where it was: the markers stay, and so does the message.
        new VehicleDisplayTask(activity).execute();
        // The refresh task started just above runs now rather than after its timer, and settle
        // lets it finish before the asserts.
        settle();

        assertEquals("Nearby 5 Vehicle(s)", activity.getVehicleMessageView().getText().toString());
        assertEquals(5, activity.getVehicleMarkers().size());
    }

    @Test
    public void aFixThatComesAfterTheStartCentresTheMap() throws Exception {
        logInAsha();
        // A fresh device start: no fix yet when the location client connects, then the GPS finds the user.
        final VehicleActivity activity = open(VehicleActivity.class, new Intent(context(), VehicleActivity.class));
        // The screen opened just above started with no last known location, so this fix reaches it
        // only through simulateLocation; the later settle lets the pickup lookup that follows the
        // fix finish.
        putDeviceAt(CENTRAL);
        waitFor("the fix", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CENTRAL.equals(activity.getCurrentLatLng());
            }
        });
        settle();
        assertEquals(CENTRAL, activity.getPickupLatLng());
    }
}
