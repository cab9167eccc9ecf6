/*
 * Routes taps on the salon screen to that screen by the action code fixed at construction: 1 shows
 * appointments when bookings are allowed and otherwise a "salon closed" toast, 4 opens offers, 6
 * shows the services dialog.
 */
package com.valvavan.ui.address;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.util.UiHelper;

public class SalonClickListener implements View.OnClickListener {
    int action;
    SalonMainActivity salonActivity;

    public SalonClickListener(SalonMainActivity salonActivity, int action) {
        this.salonActivity = salonActivity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any exception from the screen call is caught and printed, so a failed action leaves the
        // screen as it was.
        try {
            switch (action) {
                case 1:
                    if (salonActivity.isShowBookings()) {
                        salonActivity.showAppointments();
                    } else {
                        UiHelper.makeToastWithGravity(salonActivity, salonActivity.getString(R.string.salonClosed),
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    break;
                case 4:
                    salonActivity.openOffers();
                    break;
                case 6:
                    salonActivity.showServicesDialog();
                    break;
                // Action codes other than 1, 4 and 6 do nothing on tap.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
