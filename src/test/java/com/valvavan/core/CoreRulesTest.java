/*
 * Pins the behaviour of the shared helpers that the feature tests rely on: bean conversion,
 * preference storage, date-format conversion, distance, DAO database handling and font loading.
 * Each test is independent and uses the Robolectric application as its Context.
 */
package com.valvavan.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import com.bridedex.typeface.CaviarFonts;
import com.google.android.gms.maps.model.LatLng;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.CancelReasonEntity;
import com.valvavan.dao.beans.UserEntity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.utilities.RadiusUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the core classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void converterCopiesLikeNamedPropertiesBetweenTheProfileAndItsRow() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setUserId(7);
        profile.setUserName("Asha Raman");
        profile.setPhoneVerified(true);
        // Properties are matched by name, and the boolean phone-verified flag arrives in the row
        // as the int 1. A null source gives a null result instead of an empty row.
        UserEntity row = Converter.getConvertedBean(profile, UserEntity.class);
        assertEquals(Integer.valueOf(7), row.getUserId());
        assertEquals("Asha Raman", row.getUserName());
        assertEquals(1, row.getPhoneVerified());
        assertNull(Converter.getConvertedBean(null, UserEntity.class));
    }

    @Test
    public void aPreferenceIsReadBackUnderTheFileAndKeyTheCallersUse() {
        // The three helpers take the file name and key in different argument orders, so this
        // checks that all of them reach the same entry.
        UiHelper.putStringPref(context, "authCode", "token-1", "user_preference");
        assertEquals("token-1", UiHelper.getStringPrefInstance(context, "user_preference", "authCode", null));
        assertEquals("token-1", UiHelper.getStringPref(context, "authCode", "user_preference", null));
    }

    @Test
    public void pickerDatesBecomeServerDatesAndBack() {
        // The picker's 12-hour text becomes the server's 24-hour text: 06:30 PM turns into 18:30
        // and Dec into 12, and the second line converts it back again.
        assertEquals("25/12/2016 18:30", CommonUtility.convertTimeIn24HourFormat("25-Dec-2016 06:30 PM"));
        assertEquals("25-Dec-2016 06:30 PM", CommonUtility.convertTimeIn12HourFormat("25/12/2016 18:30"));
    }

    @Test
    public void theRadiusIsTheDistanceInKilometres() {
        // 0.01 degrees of latitude at the same longitude comes to about 1.11 km, with a tolerance
        // of 0.01.
        assertEquals(1.11, RadiusUtility.getDistance(new LatLng(13.08, 80.27), new LatLng(13.09, 80.27)), 0.01);
    }

    @Test
    public void aDaoCallThatClosesTheDatabaseLeavesItOpenForACallStillUsingIt() {
        AppDao dao = new AppDao(new ValvavanDbHelper(context));
        // The database handle is taken before the save, so the assertion catches a save that
        // closes a connection another caller still holds.
        SQLiteDatabase inUse = dao.getDatabase();
        dao.saveCancelReason(new CancelReasonEntity());
        assertTrue(inUse.isOpen());
    }

    @Test
    public void caviarDreamsLoadsThroughTheTypefaceLoaderAtItsPinnedId() {
        // The generated id is fixed here so that the typeface loader finds the font under the id
        // it expects.
        assertEquals(0x7F070007, R.font.caviardreams);
        // A result that is not the default typeface shows that the font file really loaded.
        assertNotSame(Typeface.DEFAULT, CaviarFonts.loadCaviarDreams(context));
    }
}
