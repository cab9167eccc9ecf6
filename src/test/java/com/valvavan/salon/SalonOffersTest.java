/*
 * Checks the salon offers flow from the map to the offers screen. A customer opens the map at Anna
 * Salai, and tapping a salon marker shows or hides the preferences button depending on whether
 * that salon has offers. Clicking the button starts SalonOffersActivity with the offer image URLs
 * in the "SalonOffer" extra. That same intent is then fed into a real SalonOffersActivity, whose
 * gallery must list the same URL and whose close button must finish it.
 */
package com.valvavan.salon;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.SalonOffersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The offers of a salon that has some. */
public class SalonOffersTest extends SalonTestBase {

    @Test
    public void theOffersButtonOfASalonWithOffersShowsThem() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();

        // A salon without offers has no offers button.
        tapMarker(activity, "Gents Cut");
        // Checking GONE before tapping the salon with offers proves that the button's visibility
        // follows the tapped salon and does not simply stay visible from the start.
        assertEquals(View.GONE, activity.getPreferencesButton().getVisibility());

        tapMarker(activity, "Lady Grace Salon");
        assertEquals(View.VISIBLE, activity.getPreferencesButton().getVisibility());
        activity.getPreferencesButton().performClick();
        Intent offers = BookAppointmentTest.startedActivity(activity, SalonOffersActivity.class);
        // Exactly one offer image is expected, and its address is built on the test server's base
        // URL.
        assertArrayEquals(new String[]{server.url() + "/offers/lady-grace-spa.jpg"},
                offers.getStringArrayExtra("SalonOffer"));

        // The captured intent drives the screen rather than a fresh one, so the gallery must show
        // exactly what the map passed along.
        SalonOffersActivity screen = Robolectric.buildActivity(SalonOffersActivity.class, offers).setup().get();
        Gallery gallery = (Gallery) screen.findViewById(R.id.salonOffersGallery);
        assertEquals(1, gallery.getAdapter().getCount());
        assertEquals(offers.getStringArrayExtra("SalonOffer")[0], gallery.getAdapter().getItem(0));
        screen.findViewById(R.id.closePage).performClick();
        assertTrue(screen.isFinishing());
    }
}
