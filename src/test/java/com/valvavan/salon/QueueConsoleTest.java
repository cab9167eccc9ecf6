/*
 * Tests SalonAdminModule, the operator's console, for salon 7 against the queue seeded by
 * SalonTestBase. In that queue token 1 is being served, token 2 waits, and 3 is the first free
 * token shown. openConsole waits until the salon name has loaded. The green button serves the next
 * token, currentRight and currentLeft step through the free tokens, and tapping the shown token
 * opens the walk-in prompt, which sendWalkIn fills with the first service and a mobile number.
 * Results are checked through the console's views, the confirmation activity it starts, the
 * server's operator history read with SalonWebservice, and the local table read by localQueue.
 * tokenTakenMeanwhile books a token on the server without the console knowing, to test races and
 * refreshes.
 */
package com.valvavan.salon;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.SalonOperatorHistoryEntity;
import com.valvavan.ui.activity.SalonAdminModule;
import com.valvavan.ui.activity.SalonAppointmentConfirmation;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.SalonOperatorHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator's queue console. */
public class QueueConsoleTest extends SalonTestBase {

    @Test
    public void consoleShowsTheQueueServesNextAndAddsAWalkIn() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        assertEquals("Style Studio", text(console, R.id.salonNameLabel));
        // Token 1 is in the chair and 3 is the first free token the console offers.
        assertEquals("1", text(console, R.id.servingTokenBtn));
        assertEquals("Asha Raman", text(console, R.id.userName));
        assertEquals("3", text(console, R.id.currentTokenBtn));
        // The day's queue is kept on the device for the history and the next customer.
        settle();
        // After settle, both of the day's queue entries are in the local table.
        assertEquals(2, localQueue().size());

        // Token 1 is served; token 2, the walk-in Ravi, takes the chair.
        console.findViewById(R.id.greenBtn).performClick();
        waitFor("the next token", () -> "2".equals(text(console, R.id.servingTokenBtn)));
        assertEquals("Ravi Kumar", text(console, R.id.userName));
        // The server's serving number moves to 2 as well, and the served appointment SA1001 is
        // flagged as served in the operator history.
        assertEquals(2, new SalonWebservice().getServingNumber(2, 7, OPERATOR_TOKEN));
        assertEquals(Boolean.TRUE, operatorEntry("SA1001").getQueueServed());

        // A walk-in gets the next token, 3.
        sendWalkIn(console, "9123456780");
        Intent confirmation = BookAppointmentTest.startedActivity(console, SalonAppointmentConfirmation.class);
        // The confirmation receives the token, the ticked services joined with a trailing comma,
        // and the appointment id used to look up the walk-in on the server.
        assertEquals(3, confirmation.getIntExtra("queueNo", 0));
        assertEquals("Haircut,", confirmation.getStringExtra("salonService"));
        SalonOperatorHistory walkIn = operatorEntry(confirmation.getStringExtra("appointment"));
        assertEquals("9123456780", walkIn.getClientNumber());
        // The walk-in's history entry carries the typed mobile and queue type R.
        assertEquals("R", walkIn.getQueueType());
    }

    @Test
    public void theToggleOpensAndClosesTheDaysTokens() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        ToggleButton tokens = (ToggleButton) console.findViewById(R.id.toggleButton1);
        assertTrue(tokens.isChecked());

        tokens.performClick();
        // Each tap should flip the salon's issueToken flag on the server; getSalon is polled until
        // it does.
        waitFor("the tokens closed", () -> !new SalonWebservice().getSalon(7, 1, null).getIssueToken());
        tokens.performClick();
        waitFor("the tokens open", () -> new SalonWebservice().getSalon(7, 1, null).getIssueToken());
    }

    @Test
    public void tappingTheCustomersNumberCallsThem() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        // CALL_PHONE is granted first, so the tap can start ACTION_CALL with the shown customer's
        // number.
        shadowOf(console.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        console.findViewById(R.id.userMobile).performClick();
        Intent call = shadowOf(console).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getData().toString());
    }

    @Test
    public void aBadMobileNumberKeepsTheWalkInFromBeingSent() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        AlertDialog prompt = openWalkInPrompt(console);
        tickService(prompt, 0);
        EditText mobile = (EditText) prompt.findViewById(R.id.editTextDialogUserInput);
        Button confirm = prompt.getButton(AlertDialog.BUTTON_POSITIVE);

        // A dash makes the number invalid and sets the error. Five digits keep confirm disabled as
        // well, and only ten digits enable it.
        mobile.setText("98765-4321");
        assertEquals(console.getString(R.string.invalidMobile), mobile.getError().toString());
        assertFalse(confirm.isEnabled());
        mobile.setText("98765");
        assertFalse(confirm.isEnabled());
        mobile.setText("9876543219");
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void aTickedServiceIsShownTickedWhenTheListOpensAgain() throws Exception {
        logInAsOperator();
        AlertDialog prompt = openWalkInPrompt(openConsole());
        tickService(prompt, 0);
        // serviceBox inflates a fresh drop-down row, so a ticked box here shows that the adapter
        // remembers the choice, not just that one CheckBox view stayed ticked.
        assertTrue(serviceBox(prompt, 0).isChecked());
    }

    @Test
    public void aStoppedConsoleRefreshesOnlyWhenShownAgain() throws Exception {
        logInAsOperator();
        ActivityController<SalonAdminModule> screen = Robolectric.buildActivity(SalonAdminModule.class).setup();
        SalonAdminModule console = screen.get();
        waitFor("the salon's queue", () -> "3".equals(text(console, R.id.currentTokenBtn)));

        // The console is stopped, token 3 is taken, and two minutes of main-looper time pass. The
        // shown token stays 3, so no refresh runs while stopped; the refresh comes on restart and
        // moves the shown token to 4.
        screen.pause().stop();
        tokenTakenMeanwhile(3, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        settle();
        assertEquals("3", text(console, R.id.currentTokenBtn));
        screen.restart();
        waitFor("the refresh", () -> "4".equals(text(console, R.id.currentTokenBtn)));
    }

    @Test
    public void aTokenTakenMeanwhileIsRefusedAsAlreadyIssued() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        // Stepping right shows token 4, which a customer then books on the server. Sending a
        // walk-in for it must be refused with the already-issued toast, and no history entry may
        // carry the walk-in's number.
        console.findViewById(R.id.currentRight).performClick();
        assertEquals("4", text(console, R.id.currentTokenBtn));

        // A customer books token 4 while the operator fills in the walk-in.
        assertEquals(Integer.valueOf(4), tokenTakenMeanwhile(4, 1).getQueueNo());

        sendWalkIn(console, "9123456780");
        waitFor("the refusal", () -> console.getString(R.string.token_alreadyIssued).equals(ShadowToast.getTextOfLatestToast()));
        for (SalonOperatorHistory entry : new SalonWebservice().getOperatorHistory(2, OPERATOR_TOKEN, 7, null, null)) {
            assertFalse("9123456780".equals(entry.getClientNumber()));
        }
    }

    @Test
    public void aRefreshWithFewerFreeTokensShowsOneOfThem() throws Exception {
        // With a limit of 4 and token 3 taken meanwhile, 4 is the only free token. After a refresh
        // it stays shown and the left arrow is disabled.
        salonSeven().addProperty("tokenLimit", 4);
        logInAsOperator();
        SalonAdminModule console = openConsole();
        console.findViewById(R.id.currentRight).performClick();
        assertEquals("4", text(console, R.id.currentTokenBtn));

        tokenTakenMeanwhile(3, 1);
        console.startSalonRefresh();
        settle();
        assertEquals("4", text(console, R.id.currentTokenBtn));
        assertFalse(console.findViewById(R.id.currentLeft).isEnabled());
    }

    @Test
    public void servingShowsTheFirstFreeTokenAndAWalkInGetsThatOne() throws Exception {
        logInAsOperator();
        SalonAdminModule console = openConsole();
        console.findViewById(R.id.currentRight).performClick();
        assertEquals("4", text(console, R.id.currentTokenBtn));

        // After serving, the shown token drops back from 4 to 3, the lowest free one, and a
        // walk-in then gets 3.
        console.findViewById(R.id.greenBtn).performClick();
        waitFor("the next token", () -> "2".equals(text(console, R.id.servingTokenBtn)));
        assertEquals("3", text(console, R.id.currentTokenBtn));
        sendWalkIn(console, "9123456780");
        assertEquals(3, BookAppointmentTest.startedActivity(console, SalonAppointmentConfirmation.class).getIntExtra("queueNo", 0));
    }

    @Test
    public void servingWhenNoTokenIsFreeShowsTheNextCustomer() throws Exception {
        // With a limit of 2 every token is taken, yet serving must still advance to token 2 and
        // show its customer.
        salonSeven().addProperty("tokenLimit", 2);
        logInAsOperator();
        SalonAdminModule console = openConsole();

        console.findViewById(R.id.greenBtn).performClick();
        waitFor("the next token", () -> "2".equals(text(console, R.id.servingTokenBtn)));
        assertEquals("Ravi Kumar", text(console, R.id.userName));
    }

    /**
     * Finds salon 7 in the server's seeded list so a test can change its settings before the
     * console loads; fails the test when it is absent.
     */
    JsonObject salonSeven() {
        for (JsonElement salon : server.list("salons")) {
            if (salon.getAsJsonObject().get("salonId").getAsInt() == 7) {
                return salon.getAsJsonObject();
            }
        }
        throw new AssertionError("no salon 7");
    }

    static SalonAdminModule openConsole() throws Exception {
        // setup takes the activity through create, start and resume; the wait covers the salon's
        // asynchronous load.
        final SalonAdminModule console = Robolectric.buildActivity(SalonAdminModule.class).setup().get();
        waitFor("the salon's queue", () -> "Style Studio".equals(text(console, R.id.salonNameLabel)));
        return console;
    }

    /** Taps the free token shown: the walk-in prompt for a mobile number opens. */
    static AlertDialog openWalkInPrompt(SalonAdminModule console) {
        console.findViewById(R.id.currentTokenBtn).performClick();
        settle();
        // The walk-in prompt is the newest dialog once the tap has been settled.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A walk-in for the token shown: the first service ticked, the mobile number typed, confirmed. */
    static void sendWalkIn(SalonAdminModule console, String mobile) {
        AlertDialog prompt = openWalkInPrompt(console);
        tickService(prompt, 0);
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(mobile);
        // The positive button is the confirm; with a valid number and a ticked service it sends
        // the walk-in.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void tickService(AlertDialog prompt, int position) {
        serviceBox(prompt, position).setChecked(true);
    }

    /** The service's box in a newly opened drop-down list. */
    static CheckBox serviceBox(AlertDialog prompt, int position) {
        Spinner services = (Spinner) prompt.findViewById(R.id.salonServiceList);
        // A null convertView makes the adapter build a new row, so the box reflects its stored
        // state for that position.
        return (CheckBox) services.getAdapter().getDropDownView(position, null, services).findViewById(R.id.checkBox1);
    }

    static SalonOperatorHistory operatorEntry(String appointmentId) {
        // Scans salon 7's operator history on the server; an absent appointment throws
        // AssertionError naming the id.
        for (SalonOperatorHistory entry : new SalonWebservice().getOperatorHistory(2, OPERATOR_TOKEN, 7, null, null)) {
            if (entry.getAppointmentId().equals(appointmentId)) {
                return entry;
            }
        }
        throw new AssertionError("no appointment " + appointmentId);
    }

    static List<SalonOperatorHistoryEntity> localQueue() {
        SalonDao table = new SalonDao(new ValvavanDbHelper(context()));
        // The DAO is given an AppDao helper over the same database before reading the stored queue
        // entries.
        table.setHelper(new AppDao(new ValvavanDbHelper(context())));
        return table.getAdminHistList();
    }

    static String text(android.app.Activity activity, int id) {
        // Casts the view to TextView, so the id must name one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
