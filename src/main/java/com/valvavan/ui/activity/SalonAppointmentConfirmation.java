/*
 * Shows a booking confirmation built from intent extras and lets the user share a picture of it.
 * onCreate makes the window non-modal and watching for outside touches; findViews then looks up
 * the views and calls populateFromIntent. That method fills the views according to bookingMode
 * ("SMS" or "Queue") and, for bookingModule 5, switches to the shorter confirmation layout. Time
 * text comes from CommonUtility.convertTimeIn12HourFormatWithMin and is split on spaces into a
 * date piece and a time piece. The OK button closes the screen, and the history button captures
 * the details panel as a JPEG and opens a share chooser.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;

import java.io.OutputStream;

public class SalonAppointmentConfirmation extends Activity {
    TextView appointmentIdView, timeLabelView, timeView, addressView, serviceView, dateView, messageView
            , tokenNumView, salonNameView;
    Button okButton, historyButton;
    /**
     * convertedTime, timeParts, timeDatePart and approxTimeText are scratch values that each time
     * conversion below rewrites.
     */
    String salonService, approxTimeText, timeDatePart,convertedTime, appointmentId, salonAddress, appointmentDateTime, salonName, bookingMode;
    String[] timeParts;
    LinearLayout tokenLayout, salonNameLayout, mainLayout, appointmentLayout,mainDetailsLayout;
    ImageView poweredByImage;
    UiHelper prefsHelper;
    /**
     * approximateServeTime stays 0 until populateQueue or the bookingModule 5 branch reads it.
     * bookingModule is 0 when its extra is absent.
     */
    int queueNo, requestedQueueNo, bookingModule = 0, approximateServeTime = 0;
    Context context = this;

    /**
     * This method sets the button click listeners
     */
    private void initialize() {
        setOkClickListener();
        setHistoryClickListener();
    }

    /**
     * This method will find all views
     */
    private void findViews() {
        prefsHelper=new UiHelper();
        appointmentIdView = (TextView) findViewById(R.id.appointmentId);
        timeLabelView = (TextView) findViewById(R.id.timeLabel);
        serviceView = (TextView) findViewById(R.id.service);
        timeView = (TextView) findViewById(R.id.timeText);
        dateView = (TextView) findViewById(R.id.dateText);
        addressView = (TextView) findViewById(R.id.salonAddress);
        messageView = (TextView) findViewById(R.id.bookingMessage);
        okButton = (Button) findViewById(R.id.okButton);
        historyButton = (Button) findViewById(R.id.historyButton);
        tokenLayout = (LinearLayout) findViewById(R.id.tokenInnerLayout);
        appointmentLayout = (LinearLayout) findViewById(R.id.appointmentLayout);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        mainDetailsLayout=(LinearLayout)findViewById(R.id.mainDetails);
        salonNameLayout = (LinearLayout) findViewById(R.id.salonNameLayout);
        tokenNumView = (TextView) findViewById(R.id.yourTokenNum);
        salonNameView = (TextView) findViewById(R.id.salonName);
        poweredByImage=(ImageView)findViewById(R.id.valvaVanPoweredBy);
        // Runs last, after every view has been found, because it writes into them.
        populateFromIntent();
    }

    /**
     * This method will populate the information from previous activity
     */
    public void populateFromIntent() {
        Intent intent = getIntent();
        appointmentId = intent.getStringExtra("appointment");
        bookingMode = intent.getStringExtra("bookingMode");
        salonAddress = intent.getStringExtra("salonAddress");
        // The key "apointmentDateTime" is read with this exact spelling, so the sender must use
        // the same one.
        appointmentDateTime = intent.getStringExtra("apointmentDateTime");
        salonService = intent.getStringExtra("salonService");
        salonName = intent.getStringExtra("salonName");
        bookingModule = intent.getIntExtra("bookingModule", 0);
        // Any value other than "SMS" or "Queue" leaves the token and date views as the layout
        // defines them.
        switch (bookingMode) {
            case "SMS":
                tokenLayout.setVisibility(View.GONE);
                dateView.setVisibility(View.VISIBLE);
                // approximateServeTime is still 0 here, because only populateQueue and the module
                // 5 branch read its extra, so SMS bookings pass 0 minutes.
                convertedTime=CommonUtility.convertTimeIn12HourFormatWithMin(appointmentDateTime,approximateServeTime);
                // The converted text needs at least three space-separated pieces. With pieces A, B
                // and C, dateView gets A and timeView gets "B C".
                timeParts=convertedTime.split(" ");
                timeDatePart=timeParts[0];
                approxTimeText=timeParts[1]+" "+timeParts[2];
                timeView.setText(approxTimeText);
                dateView.setText(timeDatePart);
                break;
            case "Queue":
                populateQueue(intent);
                break;
            default:
                break;
        }
        appointmentIdView.setText(appointmentId);
        serviceView.setText(salonService);
        addressView.setText(salonAddress);
        salonNameView.setText(salonName);
        // Booking module 5 switches to the short confirmation. showConfirmation repeats the time
        // conversion and is what writes timeView.
        if (bookingModule == 5) {
            approximateServeTime = intent.getIntExtra("approximateServeTime", 0);
            if (approximateServeTime > 0) {
                convertedTime=CommonUtility.convertTimeIn12HourFormatWithMin(appointmentDateTime,approximateServeTime);
                timeParts=convertedTime.split(" ");
                timeDatePart=timeParts[0];
                approxTimeText=timeParts[1]+" "+timeParts[2];
            } else approxTimeText="Immediately";
            showConfirmation();
        }

    }

    /**
     * This method will populate the information from previous activity
     *
     * @param intent.
     */
    public void populateQueue(Intent intent) {
        approximateServeTime = intent.getIntExtra("approximateServeTime", 0);
        // Missing extras default to 0, so a booking that sends neither queue number shows token 0
        // in the normal color.
        requestedQueueNo = intent.getIntExtra("requestedQueueNo", 0);
        queueNo = intent.getIntExtra("queueNo", 0);
        tokenNumView.setText(String.valueOf(queueNo));
        tokenLayout.setVisibility(View.VISIBLE);
        timeLabelView.setText(getResources().getString(R.string.apprxMateTime));
        timeView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.GONE);
        if (approximateServeTime > 0) {
            convertedTime=CommonUtility.convertTimeIn12HourFormatWithMin(appointmentDateTime,approximateServeTime);
            timeParts=convertedTime.split(" ");
            timeDatePart=timeParts[0];
            approxTimeText=timeParts[1]+" "+timeParts[2];
        } else
            approxTimeText="Immediately";
        timeView.setText(approxTimeText);
        // The token turns red when the assigned number differs from the requested one, for example
        // 9 given for 7 requested.
        if (queueNo != requestedQueueNo) {
            tokenNumView.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
    }


    /**
     * This method shows confirmation
     */

    public void showConfirmation() {
        // Hides the date, appointment and salon-name rows, and the salon name moves into the
        // message instead.
        dateView.setVisibility(View.GONE);
        appointmentLayout.setVisibility(View.GONE);
        salonNameLayout.setVisibility(View.GONE);
        messageView.setText(getResources().getString(R.string.confirmationMsg)+" "+salonName);
        timeLabelView.setText(getResources().getString(R.string.apprxMateTime));
        if (approximateServeTime > 0) {
            convertedTime=CommonUtility.convertTimeIn12HourFormatWithMin(appointmentDateTime,approximateServeTime);
            timeParts=convertedTime.split(" ");
            timeDatePart=timeParts[0];
            approxTimeText=timeParts[1]+" "+timeParts[2];
        } else
            approxTimeText="Immediately";
        timeView.setText(approxTimeText);
    }

    /**
     * This method will set on OK button click listener
     */
    public void setOkClickListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }

        });

    }
    /**
     * This method will set historyButton click listener
     */
    public void setHistoryClickListener() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The powered-by image is made visible just for the capture, so it is drawn into
                // the shared bitmap. It is then set INVISIBLE again, which keeps its space in the
                // layout.
                poweredByImage.setVisibility(View.VISIBLE);
                shareImage();
                poweredByImage.setVisibility(View.INVISIBLE);

            }
        });

    }
    public void shareImage()
    {
        View mainView = findViewById(R.id.mainDetails);
        View rootView = mainView.getRootView();
        // The bitmap comes from the drawing cache of mainDetails, so anything outside that panel
        // is left out of the picture.
        mainView.setDrawingCacheEnabled(true);
        Bitmap b = mainView.getDrawingCache();
        String smsMessage=" \n"+getString(R.string.common_download_valvavan)+"\n "+getString(R.string.downloadlink);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Each share creates a new MediaStore image row titled "title", and its uri receives the
        // JPEG.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try
        {
            OutputStream outstream = context.getContentResolver().openOutputStream(uri);
            // Written at full JPEG quality. A write failure is only printed, and the chooser still
            // opens with the same uri.
            b.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e)
        {
            System.err.println(e.toString());
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text extra adds the download message after a line break.
        shareIntent.putExtra(Intent.EXTRA_TEXT, smsMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Touches outside the window pass through to the windows behind it, and the activity is
        // told about such outside touches.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
        setContentView(R.layout.activity_salon_confirmation);
        // findViews must come before initialize, which attaches listeners to the buttons findViews
        // looks up.
        findViews();
        initialize();
    }





}
