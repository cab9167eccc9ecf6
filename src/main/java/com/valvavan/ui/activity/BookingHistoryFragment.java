/*
 * Shows a user's bookings in an expandable list, or an empty message with a book-again link when
 * there are none. onCreateView runs initViews, which copies the constructor's bookings into
 * displayList and bookingMap and builds the adapter. It then runs updateView, which attaches the
 * adapter and picks the visible views, and setupGroupExpand, which keeps at most one group open.
 * Several steps cast getActivity() to BookingHistoryActivity, so that must be the host. Request
 * code 107 from either an activity result or a permission result repeats the adapter's driver
 * call.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookingHistoryFragment extends Fragment{

	private static final String TAG = BookingHistoryFragment.class
			.getSimpleName();
	
	ExpandableListView listView; 
	BookingHistoryAdapter adapter;
	TextView emptyView;
	TextView bookARideView;
	LinearLayout headerLayout;
	
	List<BookingEntity> bookings = new ArrayList<BookingEntity>();
	List<BookingEntity> displayList = new ArrayList<BookingEntity>();
	HashMap<BookingEntity, BookingEntity> bookingMap = new HashMap<BookingEntity, BookingEntity>();
	
	ViewGroup headerView;
	String category;
	String status;
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int expandedGroup = -1;

	public BookingHistoryFragment() {
	}

	/**
	 * The arguments are kept only in fields, not in a Bundle, so an instance recreated through the
	 * empty constructor has no bookings, category or status and shows the empty state.
	 */
	@SuppressLint("ValidFragment")
	public BookingHistoryFragment(List<BookingEntity> bookings, String category, String status) {
		this.bookings = bookings;
		this.category = category;
		this.status = status;
	}
	
	/**
	 * Must run after initViews, which creates listView, both text views and the adapter. A null or
	 * empty bookings list hides the list and shows the message and the bound book link; otherwise
	 * the reverse.
	 */
	public void updateView() {
		
		listView.setAdapter(adapter);
		if(bookings==null || bookings.size()==0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			bookARideView.setVisibility(View.VISIBLE);
			bindBookButton(bookARideView);
			
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			bookARideView.setVisibility(View.GONE);
		}
		
	} 

	void bindBookButton(TextView button ) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BookingHistoryActivity)getActivity()).finishWithBookedAgain();
			}
		});
	}

	public void initViews(View rootView) {

		listView = (ExpandableListView) rootView.findViewById(R.id.bookingHistoryLv);
		headerView = UiHelper.createListHeader(getActivity(), listView);
		emptyView = (TextView) rootView.findViewById(R.id.defaultText);
		bookARideView = (TextView) rootView.findViewById(R.id.bookARide);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.container_header_lyt);
	    
		// The header shows only when the host reports a nonzero getPastBookingAvailable(). The
		// null checks let a layout without container_header_lyt pass, yet setBookingClickListener
		// still receives the field.
		if(((BookingHistoryActivity)getActivity()).getPastBookingAvailable() == 0)
        {	
	        if(headerLayout != null)
		        headerLayout.setVisibility(View.GONE);
		}else{
			if(headerLayout != null)
		        headerLayout.setVisibility(View.VISIBLE);
		}
		int count = 0;
		// displayList is rebuilt from scratch on each call, so a repeated initViews does not
		// duplicate rows.
		displayList.clear();
		for (BookingEntity bookingEntity : bookings) {
			displayList.add(bookingEntity);
			// displayList.get(count) is the entity just appended, so each entity maps to itself.
			bookingMap.put(displayList.get(count), bookingEntity);
			count++;
		}
		
		adapter = new BookingHistoryAdapter(getActivity(), bookingMap, displayList, null, null);
		((BookingHistoryActivity)getActivity()).setBookingClickListener(headerLayout, "Past", 1);

		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass and keeps the group indicator in the 50 pixels at the
				// right edge: with getRight() 1080 and width 1080 the bounds are 1030 to 1080.
				listView.setIndicatorBounds(listView.getRight()-50, listView.getWidth());
			}
		});
	}
	
	void setupGroupExpand() {
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding a different group collapses the one recorded before. With group 0
				// open, expanding 3 collapses 0 and records 3; re-expanding the open group
				// collapses nothing.
				if(expandedGroup != -1 && groupPosition != expandedGroup){
					listView.collapseGroup(expandedGroup);
                }
				expandedGroup=groupPosition;
				
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request code 107 retries the driver call after both an activity result and a permission
		// result. Before onCreateView there is no adapter, so nothing happens.
		case 107:
			if (adapter != null) {
				adapter.callDriver();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Installs a new CrashHandler as the default uncaught-exception handler for all threads
		// each time the view is created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
		
		View rootView = inflater.inflate(R.layout.fragment_booking_history, container, false);

		// Order matters: updateView and setupGroupExpand use the listView and adapter that
		// initViews creates.
		initViews(rootView);
		updateView();
		setupGroupExpand();
		return rootView;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case 107:

				if(adapter!=null) {
					adapter.callDriver();
				}

				break;
		}

	}
}
