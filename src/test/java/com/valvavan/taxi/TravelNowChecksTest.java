/*
 * Presses Travel now three times on one map screen, meeting one more condition each time, and
 * checks that the latest toast names the condition still unmet: no drop yet, a drop equal to the
 * pickup, then no vehicle near a pickup moved to the airport. The toast is read right after each
 * tap because ShadowToast gives only the latest text.
 */
package com.valvavan.taxi;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.valvavan.R;
import com.valvavan.ui.activity.VehicleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The checks "Travel now" makes before it lists vehicles. */
public class TravelNowChecksTest extends TaxiTestBase {

    @Test
    public void travelNowNeedsADropOtherThanThePickupAndAVehicleNearby() throws Exception {
        logInAsha();
        final VehicleActivity activity = openTaxiMapAt(CENTRAL);

        activity.findViewById(R.id.travelNow).performClick();
        assertEquals(activity.getString(R.string.drop_location_err), ShadowToast.getTextOfLatestToast());

        pickPlace(activity, activity.getDropAddressView(), CENTRAL_ADDRESS, CENTRAL);
        activity.findViewById(R.id.travelNow).performClick();
        assertEquals(activity.getString(R.string.drop_pick_err), ShadowToast.getTextOfLatestToast());

        pickPlace(activity, activity.getDropAddressView(), T_NAGAR_ADDRESS, T_NAGAR);
        activity.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(AIRPORT, 15));
        waitFor("the search at the airport", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getVehicleMessageView().getText().toString().equals("No Vehicles Found");
            }
        });
        activity.findViewById(R.id.travelNow).performClick();
        assertEquals(activity.getString(R.string.vehicle_not_available), ShadowToast.getTextOfLatestToast());
        // No start is queued from any of the three taps; pickPlace had already drained the
        // picker's own start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
