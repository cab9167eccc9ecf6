/*
 * Searches the donor service through the main screen and follows a result into the SMS screen.
 * search from the base class sets the group, country and state, plus an optional district and
 * area, and returns the details activity with the donor list. Tests cover matching donors and
 * sending one of them a message, a long message sent in parts, and a state change that drops the
 * old district. They also cover a search with no results and the prompt on back press once a
 * message is typed.
 */
package com.valvavan.blood;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SDonorsDetailsActivity;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;
import com.valvavan.f2s.ui.activity.F2SSmsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BloodSearchTest extends BloodTestBase {

    /** O+ in Chennai, all cities: the two O+ donors there, then an SMS to one of them. */
    @Test
    public void searchListsMatchingDonorsAndTextsOne() {
        F2SDonorsDetailsActivity details = search(openDonorSearch(), "O+", "India", "Tamil Nadu", "Chennai", "All");

        ListView donorList = (ListView) details.findViewById(R.id.donorList);
        // Names are collected in list order, so the check also fixes the order in which the list
        // shows them.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < donorList.getAdapter().getCount(); i++) {
            TextView name = (TextView) donorList.getAdapter().getView(i, null, donorList).findViewById(android.R.id.text1);
            shown.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Iyer"), shown);

        donorList.performItemClick(null, 0, 0);
        // The row click only records the intent; the SMS screen is built from it so it gets the
        // donor's extras.
        Intent next = shadowOf(details).getNextStartedActivity();
        F2SSmsActivity sms = Robolectric.buildActivity(F2SSmsActivity.class, next).setup().get();
        // The screen puts a colon before each value; the name has two spaces after the colon.
        assertEquals(":  Ravi Kumar", ((TextView) sms.findViewById(R.id.nameTv)).getText().toString());
        assertEquals(": O+", ((TextView) sms.findViewById(R.id.bloodGroupTv)).getText().toString());
        assertEquals(": Available", ((TextView) sms.findViewById(R.id.availableTv)).getText().toString());

        ((EditText) sms.findViewById(R.id.smsTextVIew)).setText("Need O+ blood today at Adyar");
        // There is no settle: the shadow SmsManager has already recorded the message when the
        // click returns.
        sms.findViewById(R.id.sendSmsButton).performClick();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The message goes to the phone number of the first donor in the list.
        assertEquals("9840011111", sent.getDestinationAddress());
        assertEquals("Need O+ blood today at Adyar", sent.getText());
        assertEquals(sms.getString(R.string.sms_sent_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());
    }

    /** A message longer than one SMS goes out whole, in parts. */
    @Test
    public void aLongMessageIsSentInParts() {
        F2SDonorsDetailsActivity details = search(openDonorSearch(), "O+", "India", "Tamil Nadu", "Chennai", "All");
        ListView donorList = (ListView) details.findViewById(R.id.donorList);
        donorList.performItemClick(null, 0, 0);
        F2SSmsActivity sms = Robolectric.buildActivity(F2SSmsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        StringBuilder text = new StringBuilder();
        // Seven appends of the 30-character sentence give 210 characters, past the 160 of one SMS,
        // so the screen must split the text.
        while (text.length() < 200) {
            text.append("Need O+ blood today at Adyar. ");
        }
        ((EditText) sms.findViewById(R.id.smsTextVIew)).setText(text);
        sms.findViewById(R.id.sendSmsButton).performClick();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // At 153 characters per part of a multipart message, 210 characters make exactly two
        // parts.
        assertEquals(2, sent.getParts().size());
        // Both sides are trimmed because the text ends with a space that the split may not keep.
        assertEquals(text.toString().trim(), String.join("", sent.getParts()).trim());
    }

    /** A district picked in one state is dropped when the state changes: the search covers the new state. */
    @Test
    public void changingStateSearchesTheNewStateOnly() {
        F2SDonorsMainActivity main = openDonorSearch();
        // The first search sets Chennai as the district, which the state change must clear.
        search(main, "O+", "India", "Tamil Nadu", "Chennai", "All");
        // The state label is clicked so that the next search picks a new state on the same screen.
        main.findViewById(R.id.stateLbl).performClick();
        // Only the state is passed; a leftover Chennai district would leave no match in the new
        // state.
        F2SDonorsDetailsActivity details = search(main, "Karnataka");

        ListView donorList = (ListView) details.findViewById(R.id.donorList);
        assertEquals(1, donorList.getAdapter().getCount());
        TextView name = (TextView) donorList.getAdapter().getView(0, null, donorList).findViewById(android.R.id.text1);
        assertEquals("Kiran Rao", name.getText().toString());
    }

    /** A search with nothing to find says so. */
    @Test
    public void searchWithoutMatchesSaysNoDonors() {
        F2SDonorsDetailsActivity details = search(openDonorSearch(), "AB-", "India", "Karnataka");

        assertEquals(0, ((ListView) details.findViewById(R.id.donorList)).getAdapter().getCount());
        // isShown also needs every parent to be visible, so the message is really on screen.
        assertTrue(((TextView) details.findViewById(R.id.noDonorsTv)).isShown());
    }

    /** Back with a typed message asks first; No stays, Yes leaves. */
    @Test
    public void backWithTypedMessageAsksFirst() {
        // Built by hand with the extras the SMS screen reads; an available value of U is shown as
        // UnAvailable.
        Intent intent = new Intent().putExtra("name", "Meena Iyer").putExtra("phone", "9840022222")
                .putExtra("available", "U").putExtra("bloodGroup", "O+");
        F2SSmsActivity sms = Robolectric.buildActivity(F2SSmsActivity.class, intent).setup().get();
        assertEquals(":  UnAvailable", ((TextView) sms.findViewById(R.id.availableTv)).getText().toString());
        ((EditText) sms.findViewById(R.id.smsTextVIew)).setText("Can you donate?");

        sms.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(sms.getString(R.string.discard_sms), shadowOf(ask).getMessage().toString());
        // No closes the prompt and keeps both the screen and the typed message.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(sms.isFinishing());

        sms.onBackPressed();
        // Yes on the second prompt lets the back press finish the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(sms.isFinishing());
    }
}
