/*
 * Shows the offer strings passed in the SalonOffer intent extra in a Gallery, with a close icon
 * that finishes the activity. onCreate sets the layout and copies the extra into offerList.
 * onStart then rebuilds the adapter and rebinds the close button each time the screen becomes
 * visible. The other lifecycle callbacks only log.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valvavan.R;
import com.valvavan.ui.adapters.SalonOfferAdapter;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalonOffersActivity extends Activity {

	String tag = SalonOffersActivity.class.getSimpleName();
	List<String> offerList = new ArrayList<String>();

	Gallery offersGallery;
	SalonOfferAdapter offersAdapter;
	ImageView closeButton;
	String[] offers;

	private void initViews() {
		offersGallery = (Gallery) findViewById(R.id.salonOffersGallery);
		closeButton = (ImageView) findViewById(R.id.closePage);
		offers = getIntent().getStringArrayExtra("SalonOffer");
		// Arrays.asList throws a NullPointerException if the intent carries no SalonOffer extra.
		offerList = new ArrayList<String>(Arrays.asList(offers));
	}

	private void refreshOffers() {
		showOffers();
		bindCloseButton();
	}

	private void bindCloseButton() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showOffers() {
		// With no offers the gallery is left without an adapter and shows nothing.
		if (offerList.size() > 0) {
			offersAdapter = new SalonOfferAdapter(this, offerList);
			offersGallery.setAdapter(offersAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtility.logMsg(tag, "onCreate");
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SalonOffersActivity.this));
		setContentView(R.layout.activity_salon_offers);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onPause() {
		CommonUtility.logMsg(tag, "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		CommonUtility.logMsg(tag, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		CommonUtility.logMsg(tag, "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		CommonUtility.logMsg(tag, "onStart");
		// Runs on every start, so a new adapter is attached each time the user comes back to this
		// screen.
		refreshOffers();
		super.onStart();
	}

	@Override
	protected void onStop() {
		CommonUtility.logMsg(tag, "onStop");
		super.onStop();
	}

}
