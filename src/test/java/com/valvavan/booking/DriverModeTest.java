/*
 * Exercises driver mode for the seeded driver. A status tap on DriverActivity sends the status and
 * position to the server and schedules DriverSyncService through AlarmManager. The service queues
 * readings while offline and sends the queue once back online, and the boot and push paths start
 * the same pieces again. driverWithLocation must run before the screen or service so that a
 * location and its permission are in place. driverSyncAlarm finds the sync alarm by the class its
 * PendingIntent targets.
 */
package com.valvavan.booking;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvavan.BootCompleted;
import com.valvavan.R;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.DriverSyncService;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.ConstantUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driver mode (status labels → POST automobile/driver/locations, the sync service, boot, push). */
public class DriverModeTest extends BookingTestBase {

    /**
     * This is the position the device reports, and the server must receive exactly these values.
     */
    static final double LAT = 13.0604;
    static final double LON = 80.2496;

    /** The seeded driver (user 2, driver 101), logged in, on a device that knows where it is. */
    static void driverWithLocation() throws Exception {
        logIn(2, 101);
        // The permission is granted before the location is simulated and before any screen asks
        // for it.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    JsonObject serverDriver() throws Exception {
        // The seeded driver is taken to be the first entry of the server's drivers list.
        return serverList("drivers").get(0).getAsJsonObject();
    }

    static ShadowAlarmManager.ScheduledAlarm driverSyncAlarm() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Matching on the class name skips alarms set for other components.
            if (DriverSyncService.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        // Null means no alarm targets DriverSyncService, which the boot test expects for a
        // customer.
        return null;
    }

    @Test
    public void tappingAStatusSendsItWithThePositionAndSchedulesTheSync() throws Exception {
        driverWithLocation();
        DriverActivity driver = Robolectric.buildActivity(DriverActivity.class).setup().get();
        settle();
        // When the location client connects, the saved status (none yet: Shed) goes out.
        assertEquals("Shed", serverDriver().get("status").getAsString());

        driver.getAvailableText().performClick();
        settle();

        JsonObject sent = serverDriver();
        assertEquals("Available", sent.get("status").getAsString());
        assertEquals(LAT, sent.get("latitude").getAsDouble(), 1e-9);
        assertEquals(LON, sent.get("longitude").getAsDouble(), 1e-9);
        assertEquals(0, sent.get("locationServiceStatus").getAsInt());
        assertEquals(ContextCompat.getColor(driver, R.color.green),
                ((ColorDrawable) driver.getAvailableText().getBackground()).getColor());
        assertEquals(ContextCompat.getColor(driver, R.color.white),
                ((ColorDrawable) driver.getShedText().getBackground()).getColor());
        // The saved selection for Available is 1, stored under the key driverStaus.
        assertEquals(1, UiHelper.getSelectedStatus("driverStaus", driver));
        // Choosing a status also schedules the repeating sync at the driver polling interval.
        assertEquals(ConstantUtility.POLLING_TIME_DRIVER, driverSyncAlarm().interval);
    }

    @Test
    public void syncServiceQueuesOfflineAndSendsTheQueueOnceOnline() throws Exception {
        driverWithLocation();
        // The service sends the status saved here, under the key status in driverstatusPref,
        // rather than one chosen on screen.
        UiHelper.putStringPref(context(), "status", "Engaged", "driverstatusPref");
        AutomobileService queue = automobileService();

        online(false);
        // Each run is a new service instance started once, so the queue, not the instance, carries
        // readings from one run to the next.
        for (int run = 0; run < 2; run++) {
            Robolectric.buildService(DriverSyncService.class).create().startCommand(0, 1);
            settle();
        }
        // Two readings at the same place are one queued row counted twice.
        assertEquals(1, queue.getDriverStatusList().size());
        assertEquals(2, queue.getDriverStatusList().get(0).getCounter());
        assertEquals(0, serverList("driverLocations").size());

        online(true);
        Robolectric.buildService(DriverSyncService.class).create().startCommand(0, 1);
        settle();
        // The online run sends what was queued and clears the queue, and every reading sent
        // carries the saved status and driver 101.
        assertEquals(2, serverList("driverLocations").size());
        for (JsonElement reading : serverList("driverLocations")) {
            assertEquals("Engaged", reading.getAsJsonObject().get("status").getAsString());
            assertEquals(101, reading.getAsJsonObject().get("driverId").getAsInt());
        }
        assertEquals(0, queue.getDriverStatusList().size());
    }

    @Test
    public void syncServiceKeepsTheReadingWhenTheServerDoesNotAnswer() throws Exception {
        driverWithLocation();
        online(true);
        // The server is stopped while the network still reads as up, so this tests a failed send
        // rather than the offline path.
        server.stop();
        Robolectric.buildService(DriverSyncService.class).create().startCommand(0, 1);
        settle();
        // The reading from this run stays queued for a later run to send.
        assertEquals(1, automobileService().getDriverStatusList().size());
    }

    @Test
    public void bootReschedulesTheSyncForADriverOnly() throws Exception {
        logIn(1, null);
        new BootCompleted().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(driverSyncAlarm());

        // Logging in again replaces the saved profile, so the same receiver now sees a driver.
        logIn(2, 101);
        new BootCompleted().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ConstantUtility.POLLING_TIME_DRIVER, driverSyncAlarm().interval);
    }

    @Test
    public void driverPushOpensDriverMode() throws Exception {
        logIn(2, 101);
        Intent push = new Intent(context(), DashboardActivity.class);
        // The push payload is a JSON string whose module field selects the driver screen.
        push.putExtra("PUSH_MESSAGE", "{\"module\":\"DRIVER_PUSH\",\"title\":\"Driver\",\"message\":\"Go online\"}");
        // Only create() runs, so the dashboard acts on the push while it is being created.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, push).create().get();

        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("PUSH_MESSAGE").contains("DRIVER_PUSH"));
    }
}
