/*
 * Shows past salon appointments, as customer entries in an expandable list when mode is 0 or as
 * admin entries in a plain list otherwise, with an empty message when the chosen list is null or
 * empty. After initViews finds the views, loadContent builds the mode's adapter, sets visibility
 * through showState or showAdminState and installs the listener that keeps one group open. The
 * customer path casts the host to SalonHistoryActivity. Request code 106 from an activity or
 * permission result triggers makeCall on an admin adapter if one exists.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.ui.adapters.SalonAdminHistoryAdapter;
import com.valvavan.ui.adapters.SalonHistoryAdapter;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalonPastFragment extends Fragment {

	private static final String TAG = SalonPastFragment.class
			.getSimpleName();
	
	ExpandableListView listView; 
	SalonAdminHistoryAdapter adminAdapter;
	SalonHistoryAdapter adapter;
	TextView emptyText;
	ListView adminListView;
	LinearLayout headerLayout;
	TextView mapLink;
	List<SalonAppointmentEntity> bookings = new ArrayList<SalonAppointmentEntity>();
	List<SalonAppointmentEntity> displayList = new ArrayList<SalonAppointmentEntity>();
	HashMap<SalonAppointmentEntity, SalonAppointmentEntity> bookingMap = new HashMap<SalonAppointmentEntity, SalonAppointmentEntity>();
	private int expandedGroup = -1;
	/**
	 * Stays 0 unless the admin constructor passes another value; a nonzero value selects the admin
	 * list.
	 */
	int mode=0;
	List<SalonAdminHistoryBean> adminHistory = new ArrayList<SalonAdminHistoryBean>();
	    
	public SalonPastFragment() {
	}
    /**
     * Bookings are held only in this field, so a fragment recreated through the empty constructor
     * shows the empty state.
     */
    @SuppressLint("ValidFragment")
	public SalonPastFragment(List<SalonAppointmentEntity> bookings) {
		this.bookings = bookings;
	}
    
    @SuppressLint("ValidFragment")
	public SalonPastFragment(List<SalonAdminHistoryBean> adminHistory,int mode) {
		this.mode= mode;
		this.adminHistory = adminHistory;
	}
	
	/**
	 * Public, but it expects initViews to have run, since every path touches the views found
	 * there.
	 */
	public void loadContent(){
		if(mode==0){
			setupAdapter();
		}else{
			setupAdminAdapter();
		}
		setupGroupExpand();
	}
	
	
	public void initViews(View rootView) {

		listView = (ExpandableListView) rootView.findViewById(R.id.salonHistoryListView);
		
		emptyText = (TextView) rootView.findViewById(R.id.noAppointmentText);
		mapLink = (TextView) rootView.findViewById(R.id.salonMapLink);
		headerLayout =(LinearLayout) rootView.findViewById(R.id.salon_header_layout);
		adminListView=(ListView)rootView.findViewById(R.id.salonAdminHistoryList);
	    
		
		// The header shows only when UiHelper.getBooleanPrefTrue returns true for the past key in
		// salonLoadMore; admin mode hides it again later.
		if(UiHelper.getBooleanPrefTrue(getActivity(), "salonLoadMore", "past")){
	        headerLayout.setVisibility(View.VISIBLE);
	        }else{
	        	headerLayout.setVisibility(View.GONE);
	        }
	}

	void bindEmptyLink( TextView emptyLink) {
		emptyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((SalonHistoryActivity)getActivity()).finishAfterBooking();
			}
		});
	}
	
	public void setupAdapter(){
		
		
			int count = 0;
			displayList.clear();
			// Both collections are emptied first, so calling setupAdapter again rebuilds them
			// without leftover rows or keys.
			bookingMap.clear();
			if(bookings != null && bookings.size() > 0){
				for (SalonAppointmentEntity bookingEntity : bookings) {
					displayList.add(bookingEntity);
					// displayList.get(count) is the entity just appended, so every entity maps to
					// itself.
					bookingMap.put(displayList.get(count), bookingEntity);
					count++;
				}
			}
			adapter = new SalonHistoryAdapter(getActivity(), bookingMap, displayList);
			listView.setAdapter(adapter);
			listView.setAdapter(adapter);
			((SalonHistoryActivity)getActivity()).bindTabClick(headerLayout, "Past", 1);
			// showState sets the adapter once more and picks visibility. A null or empty bookings
			// list shows No Past Appointment and the booking link.
			showState();
		
	}
	
	public void setupAdminAdapter() {
		adminAdapter=new SalonAdminHistoryAdapter(getActivity(), adminHistory);
		adminListView.setAdapter(adminAdapter);
		// Admin mode always hides the header, whatever initViews chose.
		headerLayout.setVisibility(View.GONE);
		showAdminState();
		
	}


	public void showAdminState() {
		// adapter is null in admin mode, so listView gets no adapter; listView stays hidden in
		// both branches.
		listView.setAdapter(adapter);
		if(adminHistory==null || adminHistory.size()==0) {
			listView.setVisibility(View.GONE);
			adminListView.setVisibility(View.GONE);
			emptyText.setText("No Served Appointment");
			emptyText.setVisibility(View.VISIBLE);
			mapLink.setVisibility(View.GONE);
			bindEmptyLink(mapLink);
			
		} else {
			adminListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			mapLink.setVisibility(View.GONE);
		}
		
	}

	public void showState() {
		
		listView.setAdapter(adapter);
		
		if(bookings==null || bookings.size()==0) {
			listView.setVisibility(View.GONE);
			adminListView.setVisibility(View.GONE);
			emptyText.setText("No Past Appointment");
			emptyText.setVisibility(View.VISIBLE);
			mapLink.setVisibility(View.VISIBLE);
			// Bound each time the empty state is shown; a click calls finishAfterBooking on the
			// host SalonHistoryActivity.
			bindEmptyLink(mapLink);
			
		} else {
			adminListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			mapLink.setVisibility(View.GONE);
		}
		
	}

	public void setupGroupExpand() {
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// One group open at a time: expanding group 2 while 0 is open collapses 0 and
				// stores 2, and expanding 0 again later collapses 2.
				if(expandedGroup != -1 && groupPosition != expandedGroup){
					listView.collapseGroup(expandedGroup);
                }
				expandedGroup=groupPosition;
				
			}
		});
	}

	public void refreshAdminAdapter() {
		// In customer mode adminAdapter is never created, so this does nothing.
		if (adminAdapter != null) {
			adminAdapter.makeCall();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 106:
			refreshAdminAdapter();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Replaces the default uncaught-exception handler for all threads on every view creation.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
		
		View rootView = inflater.inflate(R.layout.salon_fragment_booking_history, container, false);

		initViews(rootView);
		// initViews must come first, because loadContent reads listView, adminListView,
		// headerLayout and the text views it sets.
		loadContent();

		return rootView;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Handled like onActivityResult; grantResults is not examined.
		switch (requestCode) {

			case 106:

				refreshAdminAdapter();

				break;
		}

	}
}
