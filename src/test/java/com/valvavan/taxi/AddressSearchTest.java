/*
 * Checks the taxi map's address fields. pickPlace feeds a place-picker result into the pickup or
 * drop view. A newly picked pickup moves the map and runs the vehicle search again, and the swap
 * button exchanges pickup and drop, both addresses and coordinates. The vehicle message text is
 * the signal that each search has finished. The trip intent started by travelNow then proves that
 * the swapped values reach the next screen.
 */
package com.valvavan.taxi;

import android.content.Intent;

import com.valvavan.ui.activity.VehicleActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pickup and drop chosen in the place picker, and swapped. */
public class AddressSearchTest extends TaxiTestBase {

    @Test
    public void pickupAndDropComeFromThePlacePickerAndSwap() throws Exception {
        logInAsha();
        final VehicleActivity activity = openTaxiMapAt(CENTRAL);

        Intent dropRequest = pickPlace(activity, activity.getDropAddressView(), T_NAGAR_ADDRESS, T_NAGAR);
        // The drop field opens the place picker with an empty initial query.
        assertEquals("", dropRequest.getStringExtra("initial_query"));
        assertEquals(T_NAGAR_ADDRESS, activity.getDropAddressView().getText().toString());

        // A picked pickup moves the map there; nothing is near the airport.
        pickPlace(activity, activity.getPickupAddressView(), AIRPORT_ADDRESS, AIRPORT);
        // Waiting on the message, rather than on the coordinates, makes sure the search triggered
        // by the new pickup has come back before getPickupLatLng is read.
        waitFor("the search at the airport", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getVehicleMessageView().getText().toString().equals("No Vehicles Found");
            }
        });
        assertEquals(AIRPORT, activity.getPickupLatLng());

        activity.findViewById(com.valvavan.R.id.swapeBtn).performClick();
        // After the swap, T Nagar is the pickup, so a new search runs there, and the seeded data
        // places two vehicles near it.
        waitFor("the search at T Nagar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getVehicleMessageView().getText().toString().equals("Nearby 2 Vehicle(s)");
            }
        });
        assertEquals(T_NAGAR_ADDRESS, activity.getPickupAddressView().getText().toString());
        assertEquals(AIRPORT_ADDRESS, activity.getDropAddressView().getText().toString());
        assertEquals(T_NAGAR, activity.getPickupLatLng());

        // The trip now goes from T Nagar to the airport.
        activity.findViewById(com.valvavan.R.id.travelNow).performClick();
        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(T_NAGAR_ADDRESS, trip.getStringExtra("sourceAddress"));
        assertEquals(AIRPORT_ADDRESS, trip.getStringExtra("destinationAddress"));
        // A delta of 0 demands the exact coordinates. The default of 0 makes a missing extra fail,
        // since the airport's coordinates are not 0.
        assertEquals(AIRPORT.latitude, trip.getDoubleExtra("destLatitude", 0), 0);
        assertEquals(AIRPORT.longitude, trip.getDoubleExtra("destLongitude", 0), 0);
    }
}
