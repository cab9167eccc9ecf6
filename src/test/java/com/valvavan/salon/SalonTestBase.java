/*
 * Shared steps for the salon tests. They store a logged-in profile, and optionally an auth code,
 * in the app's preferences, build SalonMainActivity under Robolectric, and move its map as a
 * user's drag would. Moving the map needs a fixed order: nameThePlace first plants a geocoder
 * answer inside the camera listener through reflection, and only then does moveCamera make the
 * listener name the place and search for salons. openMapAtAnnaSalai chains these steps and waits
 * until the salon markers are plotted, after which markerOf and tapMarker look markers up in the
 * activity's marker-to-salon map. tokenTakenMeanwhile posts a booking straight through
 * SalonWebservice, so the UI never sees it happen.
 */
package com.valvavan.salon;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valvavan.AppTestBase;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.address.MapCameraChangeListener;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonAppointment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The salon tests' common steps: a logged-in user, and the salon map moved to a place the way a
 * user dragging it does (the seeded salons are around Anna Salai, Chennai; one is in Madurai).
 */
public abstract class SalonTestBase extends AppTestBase {

    /**
     * Anna Salai is the centre of the seeded salons; Madurai lies far from it and holds the one
     * salon outside that area.
     */
    static final LatLng ANNA_SALAI = new LatLng(13.0830, 80.2710);
    static final LatLng MADURAI = new LatLng(9.9200, 78.1190);
    /** The auth code seeded for user 2, the operator of salon 7 (Style Studio). */
    static final String OPERATOR_TOKEN = "seed-token-user-2";

    /** Keeps the user as the app keeps a logged-in one: the profile and the auth code. */
    static void logIn(int userId, String name, String phone, Integer salonId, String authCode) {
        // Every login made here marks the phone as verified, so the tests begin as a registered
        // user.
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setUserName(name);
        profile.setPhoneNumber(phone);
        profile.setPhoneVerified(true);
        profile.setSalonId(salonId);
        UiHelper.saveUserProfile(profile, context());
        // A null authCode writes nothing, which leaves any code stored earlier in place rather
        // than clearing it; the customer login passes null.
        if (authCode != null) {
            UiHelper.putStringPref(context(), "authCode", authCode, "user_preference");
        }
    }

    static void logInAsCustomer() {
        // The customer is user 1, with no salon and no auth code.
        logIn(1, "Asha Raman", "9876543210", null, null);
    }

    static void logInAsOperator() {
        // The operator is user 2, tied to salon 7, and stores the seeded token so that calls made
        // as the operator carry an auth code.
        logIn(2, "Karthik Driver", "9876500002", 7, OPERATOR_TOKEN);
    }


    /** The salon tile's screen, with its map ready. */
    static SalonMainActivity openSalonMap() {
        SalonMainActivity activity = Robolectric.buildActivity(SalonMainActivity.class).setup().get();
        // settle() runs once setup has finished, before the caller touches the map.
        settle();
        return activity;
    }

    /**
     * Moves the map to a place as a drag does; the camera listener names the place (geocoder) and
     * searches the salons there.
     */
    static void moveMapTo(SalonMainActivity activity, LatLng place, String address, String city) throws Exception {
        // The geocoder answer must be planted before the camera moves, because the camera move is
        // what makes the listener ask the geocoder.
        nameThePlace(activity, place, address, city);
        // The camera moves to the place at zoom 13 in one step, with no animation.
        activity.googleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(place, 13));
    }

    /** What the device's geocoder answers for the next camera position. */
    static void nameThePlace(SalonMainActivity activity, LatLng place, String address, String city) throws Exception {
        // Reflection reaches the private cameraChangeHandler field and then the listener's
        // geocoder field. Renaming either field breaks this helper at run time, not at compile
        // time.
        Object listener = field(activity, SalonMainActivity.class, "cameraChangeHandler");
        Geocoder geocoder = (Geocoder) field(listener, MapCameraChangeListener.class, "geocoder");
        Address found = new Address(Locale.US);
        found.setAddressLine(0, address);
        found.setLocality(city);
        found.setLatitude(place.latitude);
        found.setLongitude(place.longitude);
        // From here on, Robolectric's shadow geocoder answers location lookups with this single
        // address.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(found));
    }

    /** The map opened and moved to Anna Salai, with its salons plotted. */
    static SalonMainActivity openMapAtAnnaSalai() throws Exception {
        final SalonMainActivity activity = openSalonMap();
        moveMapTo(activity, ANNA_SALAI, "Anna Salai, Chennai", "Chennai");
        // Three is the number of seeded salons near Anna Salai. Waiting on the marker count means
        // the search response has been received and plotted, not merely sent.
        waitFor("the salons near Anna Salai", () -> activity.getMarkerSalonMap().size() == 3);
        return activity;
    }

    static Marker markerOf(SalonMainActivity activity, String salonName) {
        // This is a linear scan by salon name; if two salons share a name, the first entry the map
        // yields wins.
        for (Map.Entry<Marker, Salon> entry : activity.getMarkerSalonMap().entrySet()) {
            if (salonName.equals(entry.getValue().getSalonName())) {
                return entry.getKey();
            }
        }
        // Throwing AssertionError makes a missing salon show up as a test failure that names the
        // salon.
        throw new AssertionError("no marker for " + salonName);
    }

    /** Taps a salon's marker: its info window opens and the salon becomes the chosen one. */
    static void tapMarker(SalonMainActivity activity, String salonName) {
        // Opening the info window is how the app learns of a tap; settle() lets its reaction
        // finish before the caller checks the buttons.
        markerOf(activity, salonName).showInfoWindow();
        settle();
    }

    /** Another user books this queue token at Style Studio (salon 7, service 2); the server's answer. */
    static SalonAppointment tokenTakenMeanwhile(int queueNo, int userId) {
        // This builds a queue booking for salon 7 and service 2 with token queueNo and queue type
        // A, then posts it as userId directly to the web service.
        SalonAppointment booking = new SalonAppointment();
        booking.setSalonId(7);
        booking.setServiceId(Arrays.asList(2));
        booking.setQueueNo(queueNo);
        booking.setQueueType("A");
        booking.setBookingMode("Queue");
        return new SalonWebservice().postSalonAppointment(booking, userId, null);
    }

    /**
     * getDeclaredField finds private fields, but only those declared in exactly the given class,
     * never inherited ones; setAccessible lifts the private-access check.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
