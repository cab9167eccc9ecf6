/*
 * Shows current salon appointments as customer entries in an expandable list (mode 0) or as admin
 * entries in a plain list (other modes), and can poll for fresher data with a timer. onCreateView
 * runs initViews, then loadContent. Its setup method builds the adapter, starts the timer when
 * that mode's SALONPREF flag is true, and sets visibility. Each tick asks the host to reload:
 * SalonHistoryActivity.loadCurrentBookings in customer mode,
 * SalonAdminHistoryActivity.refreshCurrentList otherwise, so the host type must match the mode.
 * onDetach cancels the timer.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalonUpcomingFragment extends Fragment {
	
	ExpandableListView listView; 
	SalonHistoryAdapter adapter;
	SalonAdminHistoryAdapter adminAdapter;
	TextView emptyText;
	LinearLayout headerLayout;
	TextView mapLink;
	/**
	 * Created at most once by startRefreshTimer and never reset to null, so after it finishes a
	 * later start call does nothing.
	 */
	CountDownTimer refreshTimer;
	/**
	 * 0 selects the customer list and makes ticks call sendList; other values select the admin
	 * list. Only the admin constructor sets it.
	 */
	int mode=0;
	ListView adminListView;
	String TAG=SalonUpcomingFragment.class.getSimpleName();
	List<SalonAppointmentEntity> bookings = new ArrayList<SalonAppointmentEntity>();
	List<SalonAppointmentEntity> displayList = new ArrayList<SalonAppointmentEntity>();
	HashMap<SalonAppointmentEntity, SalonAppointmentEntity> bookingMap = new HashMap<SalonAppointmentEntity, SalonAppointmentEntity>();
	private int expandedGroup = -1;
    List<SalonAdminHistoryBean> adminHistory = new ArrayList<SalonAdminHistoryBean>();

	public SalonUpcomingFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public SalonUpcomingFragment(List<SalonAppointmentEntity> bookings) {
		this.bookings = bookings;
	}
	
	/**
	 * The data is held only in fields, so a recreated instance starts with empty lists and mode 0.
	 */
	@SuppressLint("ValidFragment")
	public SalonUpcomingFragment(List<SalonAdminHistoryBean> adminHistory,int mode) {
		this.adminHistory = adminHistory;
		this.mode= mode;
	}

	private void loadContent(){
		if(mode==0){
			setupAdapter();
			}else{
				setupAdminAdapter();
			}
		setupGroupExpand();
		}
	
	/**
	 * Admin path: the header is always hidden, polling starts only when the
	 * getAdminCurrentAppoinmentList flag in SALONPREF is true, and showUpcomingState then picks
	 * visibility from adminHistory.
	 */
	public void setupAdminAdapter() {
		adminAdapter=new SalonAdminHistoryAdapter(getActivity(), adminHistory);
		adminListView.setAdapter(adminAdapter);
		headerLayout.setVisibility(View.GONE);
		if(UiHelper.getBooleanPref(getActivity(), "SALONPREF", "getAdminCurrentAppoinmentList")){
		startRefreshTimer();
		}
		
		showUpcomingState();
	}

	public void initViews(View rootView) {
		CommonUtility.logMsg(TAG, "Getting Log message");
		listView = (ExpandableListView) rootView.findViewById(R.id.salonHistoryListView);
		
		emptyText = (TextView) rootView.findViewById(R.id.noAppointmentText);
		mapLink = (TextView) rootView.findViewById(R.id.salonMapLink);
		headerLayout =(LinearLayout) rootView.findViewById(R.id.salon_header_layout);
		adminListView=(ListView)rootView.findViewById(R.id.salonAdminHistoryList);
		// Header visibility follows UiHelper.getBooleanPrefTrue for the current key in
		// salonLoadMore.
		if(UiHelper.getBooleanPrefTrue(getActivity(), "salonLoadMore", "current")){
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
	

	public void showUpcomingState() {
		// adapter is null in admin mode, so listView gets no adapter; it is hidden in both
		// branches.
		listView.setAdapter(adapter);
		if(adminHistory==null || adminHistory.size()==0) {
			listView.setVisibility(View.GONE);
			adminListView.setVisibility(View.GONE);
			emptyText.setText("No Upcoming Appointment");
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
	public void setupAdapter(){
		
		int count = 0;
		displayList.clear();
		if(bookings != null && bookings.size() > 0){
			for (SalonAppointmentEntity bookingEntity : bookings) {
				displayList.add(bookingEntity);
				// Each entity maps to itself, as displayList.get(count) returns the one just
				// appended.
				bookingMap.put(displayList.get(count), bookingEntity);
				count++;
			}
		}
		
		adapter = new SalonHistoryAdapter(getActivity(), bookingMap, displayList);
		listView.setAdapter(adapter);
		((SalonHistoryActivity)getActivity()).bindTabClick(headerLayout, "Requested", 0);
		// Polling for the customer list starts only when the getCurrentAppoinmentList flag in
		// SALONPREF is true.
		if(UiHelper.getBooleanPref(getActivity(),
				"SALONPREF", "getCurrentAppoinmentList")){
		startRefreshTimer();
		}
		
		showCurrentState();
	}

	/**
	 * Passes an empty ticket list to the host's loadCurrentBookings. Any exception, such as a
	 * ClassCastException from another host or a NullPointerException once getActivity() returns
	 * null, is printed and dropped, so the tick ends without crashing.
	 */
	public void sendList(){
		ArrayList<String> appointmentTicketArray = new ArrayList<String>();
		try {
			((SalonHistoryActivity)getActivity()).loadCurrentBookings(appointmentTicketArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void showCurrentState() {
		
		listView.setAdapter(adapter);
		
		// An empty customer list shows the message and a link that calls finishAfterBooking on the
		// host.
		if(bookings==null || bookings.size()==0) {
			listView.setVisibility(View.GONE);
			adminListView.setVisibility(View.GONE);
			emptyText.setText("No Current Appointment");
			emptyText.setVisibility(View.VISIBLE);
			mapLink.setVisibility(View.VISIBLE);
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
				// Expanding a new group closes the previously recorded one: with 1 open, expanding
				// 3 collapses 1 and records 3.
				if(expandedGroup != -1 && groupPosition != expandedGroup){
					listView.collapseGroup(expandedGroup);
                }
				expandedGroup=groupPosition;
				
			}
		});
	}
	public void startRefreshTimer() {
		// The null check keeps repeated setup calls from starting a second timer.
		if(refreshTimer==null) {
			// 600000 ms in total with 60000 ms intervals gives about one refresh a minute for ten
			// minutes, with the first tick right after start().
			refreshTimer = new CountDownTimer(600000, 60000) {
				@Override
				public void onTick(long l) {
					//refreshing current list
					if(mode==0){
					sendList();
					}else{
					((SalonAdminHistoryActivity)getActivity()).refreshCurrentList();
					}
				}
				@Override
				public void onFinish() {
					refreshTimer.cancel();
				}
			};
			refreshTimer.start();
		}
	}

	public void refreshAdminAdapter() {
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
		
		// Each view creation installs a new CrashHandler as the default uncaught-exception handler
		// for all threads.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
		
		View rootView = inflater.inflate(R.layout.salon_fragment_booking_history, container, false);

		initViews(rootView);
		loadContent();
		return rootView;

	}
	@Override
    public void onDetach() {
        // Cancelling before super.onDetach stops ticks that would otherwise call into an activity
        // that is no longer attached.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDetach();
    }// Destroying refresh timer.

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case 106:

				refreshAdminAdapter();

				break;
		}

	}

}
