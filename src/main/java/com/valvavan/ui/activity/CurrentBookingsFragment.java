/*
 * Shows the user's current bookings in an expandable list, or a placeholder with a link to book
 * again when the list is empty. onCreateView inflates the layout and then runs initViews,
 * refreshList and setGroupExpandListener. initViews copies the bookings into the displayed list
 * and the map, then builds the adapter with the label and sub-label. refreshList attaches that
 * adapter and sets which views are visible. The fragment is retained, so its fields outlive the
 * view. initViews therefore resets the list and the map each time the view is rebuilt. The host
 * must be a BookingHistoryActivity, and request code 107 triggers the adapter's driver call.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.ui.adapters.BookingHistoryAdapter;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All the functionalities related to the Current booking fragment are written
 * in this class.
 * 
 */

@SuppressLint("ValidFragment")
public class CurrentBookingsFragment extends Fragment {

	/**
	 * Tag used with CommonUtility.logMsg in onActivityResult.
	 */
	private static final String logTag = CurrentBookingsFragment.class.getSimpleName();
	ExpandableListView bookingListView;
	TextView defaultTextView;
	TextView bookARideView;
	BookingHistoryAdapter adapter;
	ViewGroup indicatorContainer;
	LinearLayout headerContainer;
	List<BookingEntity> bookings = new ArrayList<BookingEntity>();
	List<BookingEntity> displayedBookings = new ArrayList<BookingEntity>();
	/**
	 * Key and value are the same booking object. The map is rebuilt in initViews.
	 */
	HashMap<BookingEntity, BookingEntity> bookingMap = new HashMap<BookingEntity, BookingEntity>();
	/**
	 * Index of the open group, or -1 when none is open; it persists across view rebuilds because
	 * the fragment is retained.
	 */
	private int expandedGroup = -1;
	String label, subLabel;

	public CurrentBookingsFragment() {
	}

	/**
	 * Arguments live only in fields, not in a Bundle, and the fragment is retained so that a
	 * rotation keeps them. A fragment built with the no-arg constructor has an empty bookings list
	 * and null labels.
	 */
	@SuppressLint("ValidFragment")
	public CurrentBookingsFragment(List<BookingEntity> bookings, String label,
			String subLabel) {
		setRetainInstance(true);
		this.bookings = bookings;
		this.label = label;
		this.subLabel = subLabel;

	}

	/**
	 * Refresh the current booking list. If current booking size is 0 then show
	 * the placeholder contents.
	 */
	public void refreshList() {
		// Must follow initViews: both bookingListView and adapter are assigned there.
		bookingListView.setAdapter(adapter);
		// Null or empty bookings hide the list and show the default text and the book-a-ride link,
		// which gets its click handler only in this case.
		if (bookings == null || bookings.size() == 0) {
			bookingListView.setVisibility(View.GONE);
			defaultTextView.setVisibility(View.VISIBLE);
			bookARideView.setVisibility(View.VISIBLE);
			bindBookARide(bookARideView);
		} else {
			bookingListView.setVisibility(View.VISIBLE);
			defaultTextView.setVisibility(View.GONE);
			bookARideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Initialize all View objects by finding its ID's from XML.
	 */
	public void initViews(View v) {
		bookingListView = (ExpandableListView) v
				.findViewById(R.id.bookingHistoryLv);
		indicatorContainer = UiHelper.createListHeader(getActivity(),
				bookingListView);
		defaultTextView = (TextView) v.findViewById(R.id.defaultText);
		bookARideView = (TextView) v.findViewById(R.id.bookARide);
		headerContainer = (LinearLayout) v
				.findViewById(R.id.container_header_lyt);

		// The header's visibility follows the activity's current-booking count, not this
		// fragment's list size.
		if (((BookingHistoryActivity) getActivity()).getCurrentBookingAvailable() == 0) {
			if (headerContainer != null) {
				headerContainer.setVisibility(View.GONE);
			}
		} else {
			if (headerContainer != null) {
				headerContainer.setVisibility(View.VISIBLE);
			}
		}
		// Both collections are cleared because a retained fragment keeps them when its view is
		// re-created. Without this, a rebuild would list each booking twice.
		displayedBookings.clear();
		bookingMap.clear();
		int c = 0;
		// There is no null check here, so bookings must be non-null when the view is created.
		for (BookingEntity b : bookings) {
			displayedBookings.add(b);
			// c matches the index just added, so the key is b itself; for [A, B] the map is {A→A,
			// B→B}.
			bookingMap.put(displayedBookings.get(c), b);

			c++;
		}

		// Unlike the cancelled tab, the label and sub-label from the constructor are passed
		// through to the adapter.
		adapter = new BookingHistoryAdapter(getActivity(), bookingMap,
				displayedBookings, label, subLabel);

		((BookingHistoryActivity) getActivity()).setBookingClickListener(
				headerContainer, "Current", 0);

		// Recomputed on each layout pass so the indicator stays in the rightmost 50 pixels after
		// size changes; for right = 720 the bounds are 670 to the width.
		bookingListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int width = bookingListView.getRight();
						bookingListView.setIndicatorBounds(width - 50,
								bookingListView.getWidth());
					}
				});

	}

	/**
	 * A tap asks the host activity to finish for a new booking.
	 */
	void bindBookARide(TextView view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BookingHistoryActivity) getActivity()).finishWithBookedAgain();
			}
		});
	}

	/**
	 * Keeps a single group open at a time: with group 1 open, expanding 3 collapses 1 and records
	 * 3.
	 */
	public void setGroupExpandListener() {
		bookingListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						if (expandedGroup != -1
								&& groupPosition != expandedGroup)
							bookingListView.collapseGroup(expandedGroup);
						expandedGroup = groupPosition;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		// Logs both codes before dispatching; only the request code decides what happens.
		CommonUtility.logMsg(logTag, "onActivityResultrequestCode"
				+ requestCode + " == " + resultCode);
		switch (requestCode) {
		// For request code 107 the driver call is retried, whatever the result code.
		case 107:
			if (adapter != null) {
				adapter.callDriver();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater above, ViewGroup container,
			Bundle savedInstanceState) {
		// Installed before inflating, so a crash during view setup is also caught by CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				getActivity()));
		View v = above.inflate(R.layout.fragment_booking_history, container,
				false);
		// This order is required: refreshList reads the adapter that initViews creates.
		initViews(v);
		refreshList();
		setGroupExpandListener();
		return v;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Handles the same request code as onActivityResult; the permission arrays are ignored.
		switch (requestCode) {
		case 107:
			if (adapter != null) {
				adapter.callDriver();
			}
			break;
		}
	}
}
