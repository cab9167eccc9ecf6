/*
 * onCreate takes each booking detail from the intent extras and passes it to showDetail with a
 * view id and a format string. showDetail fills that TextView or hides it. The pickup, vehicle and
 * driver lines each merge two extras into one format. The Done button only finishes the screen.
 */
package com.valvavan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.utilities.CommonUtility;

/**
 * Shows a booked ride: the details BookingTask puts in the intent when the server accepts the
 * booking. Details the booking does not have yet (a driver, say) are left out.
 */
public class ConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so a crash during the rest of creation also goes to
        // CrashHandler; it becomes the handler for every thread that has none of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        Intent intent = getIntent();
        showDetail(R.id.bookingIdView, R.string.confirmation_booking_id, intent.getStringExtra("bookingID"));
        showDetail(R.id.spNameView, R.string.confirmation_operator, intent.getStringExtra("spName"));
        // This key is read from a string resource rather than a literal, so the sender must put
        // the extra under that same resource value.
        showDetail(R.id.operatorReferenceView, R.string.confirmation_operator_reference,
                intent.getStringExtra(getString(R.string.operator_reference)));
        showDetail(R.id.fromAddressView, R.string.confirmation_from, intent.getStringExtra("fromAddress"));
        showDetail(R.id.toAddressView, R.string.confirmation_to, intent.getStringExtra("toAddress"));
        showDetail(R.id.pickUpView, R.string.confirmation_pickup, intent.getStringExtra("pickUpDate"),
                intent.getStringExtra("pickUpTime"));
        showDetail(R.id.carTypeView, R.string.confirmation_car_type, intent.getStringExtra("carType"));
        showDetail(R.id.vehicleView, R.string.confirmation_vehicle, intent.getStringExtra("vehicleName"),
                intent.getStringExtra("vehicleNo"));
        showDetail(R.id.driverView, R.string.confirmation_driver, intent.getStringExtra("driverName"),
                intent.getStringExtra("driverMobile"));
        findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills one line from its format with the values given; the line is hidden when every value is
     * missing, and a missing one among others is left blank.
     */
    private void showDetail(int viewId, int formatId, String... values) {
        TextView view = (TextView) findViewById(viewId);
        boolean known = false;
        // One format argument per value, in the order given, so the format's placeholders must
        // follow that order.
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            // Once true it stays true; a single present value is enough to show the line. What
            // counts as missing is decided by CommonUtility.checkIfNull.
            known = known || !CommonUtility.checkIfNull(values[i]);
            // A missing value becomes an empty string so the format never prints the text null.
            // With a driver name present and the mobile missing, the args are the name and "", and
            // the line is shown; with both missing, the line is hidden.
            args[i] = CommonUtility.checkIfNull(values[i]) ? "" : values[i];
        }
        if (known) {
            // trim drops whitespace at either end, such as spacing left around a blank value.
            view.setText(getString(formatId, args).trim());
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
