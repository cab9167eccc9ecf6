/*
 * Lets the user write and send a text message to a contact whose name, phone, availability flag
 * and blood group arrive as intent extras. onCreate stores the activity as context and host, binds
 * views, sets up the toolbar and reads the extras, then populate fills the labels and wires the
 * send button. Sending registers two broadcast receivers on the application context, splits the
 * text into SMS parts and hands them to SmsManager with PendingIntents that report sent and
 * delivered status. Each receiver unregisters itself on its first broadcast, and back with unsent
 * text asks for confirmation.
 */
package com.valvavan.f2s.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.valvavan.R;
import com.valvavan.f2s.util.AppUtils;

public class F2SSmsActivity extends AppCompatActivity {

	String phone, name, available, availability, bloodGroup,message;
	Context context;
	String tag = "F2SSmsActivity";
	Button sendButton;
	Intent intent;
	TextView nameView;
	TextView phoneView;
	TextView availableView;
	EditText messageInput;
	TextView bloodGroupView;
	PendingIntent sentIntent,deliveredIntent;
	Toolbar toolbar;
	F2SSmsActivity host;

	private void readExtras() {

		intent = getIntent();
		// A leading space is added; a missing extra yields " null" because string concatenation
		// turns null into "null".
		name = " " + intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		available = intent.getStringExtra("available");
		bloodGroup = intent.getStringExtra("bloodGroup");
	}

	private void setupToolbar() {
		toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
		toolbar.setTitle(context.getResources().getString(R.string.sms_heading));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void fillViews() {
		availability = available;
		nameView.setText(": " + name);
		phoneView.setText(": " + phone);
		bloodGroupView.setText(": " + bloodGroup);
		// Only the exact flag "A" reads as available; a missing extra leaves availability null and
		// this call throws.
		if (availability.equals("A")) {
			availableView.setText(": Available");
		} else
			availableView.setText(":  UnAvailable");
	}

	/**
	 * Both PendingIntents use request code 0 and no flags, so an existing matching one is reused.
	 * The receivers go on the application context so they keep listening after the activity
	 * finishes right after sending.
	 */
	private void registerReceivers() {
		//---when the SMS has been sent---
		sentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				new Intent("SENT"), 0);
		//---when the SMS has been delivered---
		deliveredIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				new Intent("DELIVERED"), 0);

		//---when the SMS has been sent to the recipient---
		getApplicationContext().registerReceiver(sentReceiver,
				new IntentFilter("SENT"));

		//---when the SMS has been delivered successfully to the recipient---
		getApplicationContext().registerReceiver(deliveredReceiver,
				new IntentFilter("DELIVERED"));
	}

	public void populate() {
		fillViews();
		setupSendButton();
	}

	/**
	 * Runs only when the garbage collector reclaims this object, not at any lifecycle step.
	 */
	@Override
	protected void finalize() {
		getApplicationContext().unregisterReceiver(sentReceiver);
		getApplicationContext().unregisterReceiver(deliveredReceiver);
	}

	public void bindViews() {

		sendButton = (Button) findViewById(R.id.sendSmsButton);
		nameView = (TextView) findViewById(R.id.nameTv);
		phoneView = (TextView) findViewById(R.id.mobileNoTv);
		availableView = (TextView) findViewById(R.id.availableTv);
		messageInput = (EditText) findViewById(R.id.smsTextVIew);
		bloodGroupView = (TextView) findViewById(R.id.bloodGroupTv);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setupToolbar();
		readExtras();
	}

	public void setupSendButton() {
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			message=" ";
				Log.d("msg",messageInput.getText().toString());
				// Blank or whitespace-only text shows a prompt instead of sending; the receivers
				// are registered only when a send actually happens.
				if (!messageInput.getText().toString().trim().equals("")) {
					registerReceivers();
					message = messageInput.getText().toString().trim();

					// divideMessage splits long text into parts that each fit one SMS; the two
					// intent lists get one entry per part, all pointing at the same shared
					// PendingIntents.
					ArrayList<String> parts = SmsManager.getDefault().divideMessage(message);
					ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
					ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
					for (int i = 0; i < parts.size(); i++) {
						sentIntents.add(sentIntent);
						deliveredIntents.add(deliveredIntent);
					}
					// A null service-centre address makes the platform use its default one.
					SmsManager.getDefault().sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);

					// This toast appears as soon as the message is handed over, before any sent or
					// delivered broadcast arrives, and the activity then closes.
					AppUtils.showToast(context, getResources().getString(R.string.sms_sent_success), Toast.LENGTH_SHORT, Gravity.CENTER);
					finish();
				} else {

					AppUtils.showToast(context, getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
				}

			}
		});
	}

	private BroadcastReceiver sentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Result codes not listed here show no toast.
			context.getApplicationContext().unregisterReceiver(this);
			// On any result other than OK the delivery receiver is unregistered too, so neither
			// receiver stays registered after a failed send.
			if (getResultCode() != Activity.RESULT_OK)
				context.getApplicationContext().unregisterReceiver(deliveredReceiver);
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					AppUtils.showToast(context, "SMS Sent", Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					AppUtils.showToast(context, "Generic failure", Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					AppUtils.showToast(context, "No Service", Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					AppUtils.showToast(context, "Null PDU", Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					AppUtils.showToast(context, "Radio off", Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
			}
		}
	};

	//---when the SMS has been delivered---
	private BroadcastReceiver deliveredReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			context.getApplicationContext().unregisterReceiver(this);
			switch (getResultCode())
			{
				case Activity.RESULT_OK:
					// getResources here is the enclosing activity's, not the broadcast context's.
					AppUtils.showToast(context, getResources().getString(R.string.message_delevered), Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
				case Activity.RESULT_CANCELED:
					AppUtils.showToast(context, getResources().getString(R.string.message_not_delevered), Toast.LENGTH_SHORT, Gravity.CENTER);
					break;
			}
		}
	};
	public void showExitDialog()
	{
		ConfirmExitDialog dialog = new ConfirmExitDialog(host);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// The trimmed text also overwrites the message field; anything non-blank opens the
		// confirmation dialog instead of closing.
		message = messageInput.getText().toString().trim();
		if(message.length()>0)
			showExitDialog();
		else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f2s_sms_layout);
		context = this;
		// context must be set before bindViews, whose setupToolbar reads resources through it;
		// host gives showExitDialog the activity to pass to the dialog.
		host = this;
		bindViews();
		populate();
	}

}
