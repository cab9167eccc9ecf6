/*
 * Drives the first-launch path through real Robolectric activities. The login pager is paged to
 * its last page and continue is tapped. Each started intent is then handed to the next activity in
 * turn: LoginActivity, then SplashActivity, then DashboardActivity. settle() follows each step so
 * that the login and sync tasks have finished before the next started intent is read. The second
 * test shows that once continue has stored a profile, a newly built LoginActivity forwards
 * straight to the splash.
 */
package com.valvavan.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.LoginActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.beans.DashboardCategory;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: LoginActivity → LoginTask → SplashActivity → SyncAsyncTask → DashboardActivity. */
public class StartTest extends AppTestBase {

    @Test
    public void continueLogsTheDeviceInAndOpensTheDashboardWithItsModules() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ViewPager pager = (ViewPager) login.findViewById(R.id.viewPager);
        // The continue button sits on the pager's last page, so the pager is moved there first;
        // count minus one is the last index, so three pages give index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        login.findViewById(R.id.countinueBtn).performClick();
        settle();

        Intent splash = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // A stored profile with a positive user id shows the login finished before the splash was
        // started.
        assertTrue(UiHelper.loadUserProfile(login).getUserId() > 0);

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        settle();
        Intent dashboard = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());

        DashboardActivity dashboardActivity = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        settle();
        GridView grid = (GridView) dashboardActivity.findViewById(R.id.gridView);
        assertEquals("Taxi Booking", ((DashboardCategory) grid.getAdapter().getItem(0)).getCategoryDisplayName());
        // Only the first tile's name and a lower bound on the tile count are checked, so adding
        // modules doesn't break the test.
        assertTrue(grid.getAdapter().getCount() >= 5);
    }

    @Test
    public void aKnownUserGoesStraightToTheSplash() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = (ViewPager) first.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        first.findViewById(R.id.countinueBtn).performClick();
        settle();

        // This second LoginActivity is built after the first one saved a profile, and it starts
        // the splash on its own with no tap.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
