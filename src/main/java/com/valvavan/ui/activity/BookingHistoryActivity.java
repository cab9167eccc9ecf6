/*
 * Shows the signed-in user's cab bookings in three swipeable tabs, Current, Past and Cancelled,
 * read from the local database and refreshed from the server. onCreate wires the DAOs and
 * services, reads an optional bookingId and message from the launch intent, sets up the pager and
 * starts a sync. When online, RestSyncTask shows local rows at once, asks the server for each
 * status after the last known booking id, stores the results and rebuilds the tabs; when offline,
 * only local rows are shown. Each sync records in the "booking" preferences whether a status
 * returned data. The tab lists, last booking ids and selected page are shared by the tasks, the
 * pager rebuild and the click handlers.
 */
package com.valvavan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.BookingPagerAdapter;
import com.valvavan.ui.beans.AutomobileBookingHistory;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.SlidingTabLayout;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.beans.BookingHistoryOutput;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BookingHistoryActivity extends android.support.v7.app.AppCompatActivity{
	final String tag = BookingHistoryActivity.class.getSimpleName();
	public ViewPager viewPager;
	BookingPagerAdapter pagerAdapter;
	List<BookingEntity> pastBookings = new ArrayList<BookingEntity>();
	List<BookingEntity> cancelledBookings = new ArrayList<BookingEntity>();
	List<BookingEntity> currentBookings = new ArrayList<BookingEntity>();
	List<BookingEntity> allBookings = new ArrayList<BookingEntity>();
	ValvavanDbHelper databaseHelper;
	AppDao commonDao;
	UserDao userDao;
	AutomobileDao automobileDao;
	CommonService commonService;
	UserService userService;
	AutomobileService automobileService;
	UserProfile userProfile;
	String selectedBookingId, currentBookingId, pastBookingId, cancelledBookingId;
	android.support.v7.app.ActionBar actionBar;
	public int selectedTab;
	String bookingId, authCode, message;
	ProgressBar progressBar;
	RestSyncTask syncTask;
	/**
	 * Page to reopen after the adapter is rebuilt; updated on swipe and by a tab's click handler,
	 * and applied in buildPagerAdapter.
	 */
	int selectedPage = 0;
	Context context = this;
	int pendingTab=0;
	SlidingTabLayout tabLayout;
	/**
	 * Titles and count go to every BookingPagerAdapter built here, in the same order as the
	 * Current, Past and Cancelled lists.
	 */
	CharSequence tabTitles[]={"CURRENT","PAST","CANCELLED"};
	int tabCount =3;
	UiHelper uiUtility;

	/**
	 * Must run before any call to loadFromDao, since rebuilding the adapter uses the viewPager and
	 * tabLayout found here.
	 */
	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				selectedPage = arg0;
				// The action bar is kept in step only when one has been assigned to actionBar.
				if (actionBar != null) {
					actionBar.setSelectedNavigationItem(arg0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setDistributeEvenly(true);
		// The indicator under every tab is drawn in white, whatever its position.
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return ContextCompat.getColor(context,R.color.white);
			}
		});
	}
 
	/**
	 * Re-syncs a single status, named by its first parameter ("Current", "Past" or "Cancelled"),
	 * then records whether it returned data and reloads the tabs.
	 */
	public class StatusSyncTask extends AsyncTask<String, Void, Boolean> {
		String status;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... param) {
			// Stays null if the sync throws, which onPostExecute treats as nothing to record.
			Boolean success = null;
			try {
				status = param[0];
				success = syncBookingStatus(param[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success != null) {
				// Stored as 1 when the server sync reported success and 0 otherwise; a status
				// outside the three known names stores nothing but still triggers a reload.
				int result = success ? 1 : 0;
				switch (status) {
				case "Current":
					saveCurrentBookingAvailable(result);
					break;
				case "Past":
					savePastBookingAvailable(result);
					break;
				case "Cancelled":
					saveCancelledBookingAvailable(result);
					break;
				}
				loadFromDao();
				}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Online, the task's onPreExecute shows local rows before the network requests start; offline,
	 * local rows are all that is shown.
	 */
	private void syncBookings() {
		if(new UiHelper().checkInternetOrToast(context)){
			syncTask = new RestSyncTask();
			syncTask.execute();
		}else{ 
			loadFromDao();
		}
	}

	public class RestSyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so cached bookings are visible while the three requests run.
			loadFromDao();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... param) {
			String dataStatus = null;
			try {
				userProfile = uiUtility.loadUserProfile(context);
				AutomobileBookingHistory bookingHis = new AutomobileBookingHistory();
				List<String> bookingList = new ArrayList<String>();
				// Only the first request carries the ids from getCurrentBookingIds; the later two
				// are sent with the empty id list set below.
				bookingHis.setBookingId(getCurrentBookingIds());
				bookingHis.setStatus(new ArrayList<String>());
				bookingHis.setUserId(userProfile.getUserId());
				String buttonText[] = {"Current","Past","Cancelled"};
				List<BookingHistoryOutput> output;
				// Sets the per-status offsets read below; an id still null is sent as "0".
				loadLastBookingIds();
				List<String> statusList = new ArrayList<>();
				statusList.add(buttonText[0]);
				// The same statusList object is cleared and refilled for each status, so each
				// request carries only its own status name.
				bookingHis.setStatus(statusList);
				
				output = automobileService.getBookingHistoryFromRest(bookingHis,
						currentBookingId==null ? "0" : currentBookingId, authCode);
				// A non-empty response is stored and flags the status as having data; an empty or
				// null one flags it 0 and leaves local rows untouched.
				if (output != null && output.size() > 0) {
					saveCurrentBookingAvailable(1);
					automobileService.saveBooking(output);
				}else{
					saveCurrentBookingAvailable(0);
				}

				bookingHis.setBookingId(bookingList);
				statusList.clear();
				statusList.add(buttonText[1]);
				bookingHis.setStatus(statusList);
				output = automobileService.getBookingHistoryFromRest(bookingHis,
						pastBookingId==null ? "0" : pastBookingId, authCode);
				if (output != null && output.size() > 0) {
					savePastBookingAvailable(1);
					automobileService.saveBooking(output);
				}else{
					savePastBookingAvailable(0);
				}

				statusList.clear(); 
				statusList.add(buttonText[2]);
				bookingHis.setStatus(statusList);
				output = automobileService.getBookingHistoryFromRest(bookingHis,
						cancelledBookingId==null ? "0" : cancelledBookingId, authCode);
				if (output != null && output.size() > 0) {
					saveCancelledBookingAvailable(1);
					automobileService.saveBooking(output);
				}else{
					saveCancelledBookingAvailable(0);
				}

				// An empty string marks completion and an exception leaves null, but onPostExecute
				// reloads from the database either way.
				dataStatus = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataStatus;
		}

		@Override
		protected void onPostExecute(String dataStatus) {
			progressBar.setVisibility(View.GONE);
			loadFromDao();
		}
	}

	private void initTabs() {
	}

	/**
	 * Queries the DAO four times with one request object: once per status in buttonText order,
	 * then with an empty status list into allBookings. buttonText needs at least three entries,
	 * and the user id comes from userProfile, so initServices must have run first.
	 */
	public BookingPagerAdapter buildPagerAdapter(String[] buttonText) {
		AutomobileBookingHistory bookingHis = new AutomobileBookingHistory();
		List<String> bookingList = new ArrayList<String>();
		bookingHis.setBookingId(bookingList);
		List<String> statusList = new ArrayList<>();
		statusList.add(buttonText[0]);
		bookingHis.setStatus(statusList);
		bookingHis.setUserId(userProfile.getUserId());
		currentBookings = automobileService.getBookingHistoryFromDao(bookingHis);
		
		statusList.clear();
		statusList.add(buttonText[1]);
		bookingHis.setStatus(statusList);
		pastBookings = automobileService.getBookingHistoryFromDao(bookingHis);
		
		statusList.clear();
		statusList.add(buttonText[2]);
		bookingHis.setStatus(statusList);
		cancelledBookings = automobileService.getBookingHistoryFromDao(bookingHis);
		
		statusList.clear();
		bookingHis.setStatus(statusList);
		allBookings = automobileService.getBookingHistoryFromDao(bookingHis);
		// A new adapter is built on every reload; the intent's bookingId and message are passed to
		// it as they are.
		pagerAdapter = new BookingPagerAdapter(getSupportFragmentManager(),currentBookings, pastBookings,cancelledBookings,
				bookingId, message,tabTitles,tabCount);
		viewPager.setAdapter(pagerAdapter);
		// Reopens the page held in selectedPage once the new adapter is attached.
		viewPager.setCurrentItem(selectedPage);
		// Rebinding makes the tab strip follow the new adapter.
		tabLayout.setViewPager(viewPager);
		return pagerAdapter;
	}

	// Puts the given booking at the head of the list, keeping the rest in order
	List<BookingEntity> prependBooking(List<BookingEntity> freshBookings,BookingEntity booking) {
		// Works in place: the passed list is emptied and refilled, and the same object is
		// returned. For [A, B] and booking C the list becomes [C, A, B]; a C already present is
		// not removed here.
		List<BookingEntity> oldBookings = new ArrayList<>();
		oldBookings.addAll(freshBookings);
		freshBookings.clear();
		freshBookings.add(booking);
		freshBookings.addAll(oldBookings);
		oldBookings.clear();
		return freshBookings;
	}

	@SuppressWarnings("unchecked")
	boolean syncBookingStatus(String bookingStatus)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// The request carries the user id, an empty booking-id list and at most one status.
		AutomobileBookingHistory automobileBookingHis = new AutomobileBookingHistory();
		automobileBookingHis.setUserId(userProfile.getUserId());
		automobileBookingHis.setBookingId(new ArrayList<String>());
		List<String> statusList = new ArrayList<>();
		if(bookingStatus!=null){
			statusList.add(bookingStatus);
		}
		automobileBookingHis.setStatus(statusList);
		boolean statonRestStatus = false;
		loadLastBookingIds();
		// A null status throws NullPointerException at this switch, which StatusSyncTask catches
		// and reports as null; any other unknown name keeps whatever selectedBookingId held
		// before.
		switch (bookingStatus) {
		case "Current":
			selectedBookingId = currentBookingId ;
			break;
		case "Past":
			selectedBookingId = pastBookingId ;
			break;
		case "Cancelled":
			selectedBookingId = cancelledBookingId ;
			break;
		}
		// The service's result goes unchanged to StatusSyncTask, which saves it as the
		// availability flag.
		statonRestStatus = automobileService.syncBookingHistory(
				automobileBookingHis, selectedBookingId, authCode);
		return statonRestStatus;
	}

	/**
	 * The three availability flags share the "booking" preferences file, each under its own key,
	 * and the getters below read them back with 0 as default.
	 */
	public void saveCurrentBookingAvailable(int bookingDataAvailable) {
		SharedPreferences.Editor editor = UiHelper.getPrefEditor(context, "booking");
		UiHelper.putStringOrIntPref(context, "curentBookingAvailable", null, bookingDataAvailable, editor);
	}

	public void savePastBookingAvailable(int bookingDataAvailable) {
		SharedPreferences.Editor editor = UiHelper.getPrefEditor(context, "booking");
		UiHelper.putStringOrIntPref(context, "pastBookingAvailable", null, bookingDataAvailable, editor);
	}

	public void saveCancelledBookingAvailable(int bookingDataAvailable) {
		SharedPreferences.Editor editor = UiHelper.getPrefEditor(context, "booking");
		UiHelper.putStringOrIntPref(context, "cancelledBookingAvailable", null, bookingDataAvailable, editor);
	}

	public void setBookingClickListener(LinearLayout rootLayout, final String status,
			final int page) {
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, nothing is synced and a centred long toast reports the missing
				// connection.
				if(UiHelper.checkInternetOrToast(getApplicationContext())){
					// Recording the page first makes the reload after the sync reopen this tab.
					selectedPage = page;
					StatusSyncTask syncTask = new StatusSyncTask();
					String buttonText = status;

					syncTask.execute(buttonText);
				}else{
					UiHelper.makeToastWithGravity(getApplicationContext(), (getApplicationContext().getString(R.string.internet_not_available)), Toast.LENGTH_LONG, Gravity.CENTER);
				}
			}
		});
	}

	public void setSelectedTab(int tab) {
		selectedTab = tab;
	}
	public void setPendingTab(int tab) {
		this.pendingTab = tab;
	}

	/**
	 * Every reload path in this class ends here; an exception while rebuilding is printed, and the
	 * pager keeps whatever adapter it already had.
	 */
	void loadFromDao() {
		String[] buttonText = {"Current","Past","Cancelled"};
		try {
			buildPagerAdapter(buttonText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getCurrentBookingIds() {
		return automobileService.getCurrentBookingIdList();
	}

	/**
	 * Must run before anything uses automobileService or userProfile, since onCreate, the tasks
	 * and the adapter rebuild all depend on them. commonService is built before it is handed to
	 * the automobile and user services.
	 */
	public void initServices() {
		uiUtility = new UiHelper();
		// The auth code is read from the "user_preference" file and may be null; it is sent with
		// every server request made here.
		authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", null);
		userProfile = uiUtility.loadUserProfile(context);
		databaseHelper = new ValvavanDbHelper(context);
		commonDao = new AppDao(databaseHelper);
		automobileDao = new AutomobileDao(databaseHelper);
		automobileDao.setHelper(commonDao);
		userDao = new UserDao(databaseHelper);
		userDao.setWriter(commonDao);
		commonService = new CommonService();
		commonService.setCommonDao(new AppDao(databaseHelper));
		commonService.setCommonWs(new CommonWebService());
		automobileService = new AutomobileService();
		userService = new UserService();
		automobileService.setAutomobileWs(new CabBookingWebService());
		automobileService.setAutomobileDao(automobileDao);
		automobileService.setCommonService(commonService);
		userService.setCommonService(commonService);
		userService.setUserDao(userDao);
		commonService.saveAppLog(UiHelper.createAppLogEntry(userProfile.getUserId(), "TAXIHISTORY"));
	}

	public void finishWithBookedAgain() {
		// The launch intent itself is returned as the result, with bookedAgain set to 1.
		Intent result = getIntent();
		result.putExtra("bookedAgain", 1);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Besides the flag, the result carries the booking's from and to addresses and its source
	 * latitude and longitude.
	 */
	public void returnBookedAgain(BookingEntity currentBooking) {
		Intent result = getIntent();
		result.putExtra("bookedAgain", 1);
		result.putExtra("FromAddress",currentBooking.getFromAddress());
		result.putExtra("ToAddress",currentBooking.getToAddress());
		result.putExtra("fromLatitude",currentBooking.getSourceLat());
		result.putExtra("fromLongitude",currentBooking.getSourceLon());
		setResult(RESULT_OK, result);
		finish();
	}

	public int getCurrentBookingAvailable() {
		return uiUtility.getIntPrefInstance(context, "booking", "curentBookingAvailable", 0);
	}

	public int getPastBookingAvailable() {
		return uiUtility.getIntPrefInstance(context, "booking", "pastBookingAvailable", 0);
	}

	public int getCancelledBookingAvailable() {
		return uiUtility.getIntPrefInstance(context, "booking", "cancelledBookingAvailable", 0);
	}


	// Moves a cancelled booking (found by its id) from the current tab to the top of the cancelled tab
	public void refreshBooking(BookingEntity booking) {
		// Iterates a merged copy so rows can be removed from the live lists without disturbing the
		// loop; every row matching the id is dropped from both the current and cancelled lists.
		List<BookingEntity> rows = new ArrayList<BookingEntity>(currentBookings);
		rows.addAll(cancelledBookings);
		for (BookingEntity row : rows) {
			if (row.getBookingId().equals(booking.getBookingId())) {
				currentBookings.remove(row);
				cancelledBookings.remove(row);
			}
		}
		// Example: with current [X, Y] and cancelled [Z], cancelling Y gives current [X] and
		// cancelled [Y, Z]; past bookings stay as they are.
		cancelledBookings=prependBooking(cancelledBookings, booking);
		pagerAdapter = new BookingPagerAdapter(getSupportFragmentManager(),currentBookings, pastBookings,cancelledBookings,
				bookingId, message,tabTitles,tabCount);
		// Unlike buildPagerAdapter, no saved page is reapplied here.
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

	// Finds the last known booking id per status, used as the paging offset for the server
	void loadLastBookingIds(){
		// Called from RestSyncTask's background work as well as from syncBookingStatus.
		userProfile = uiUtility.loadUserProfile(context);
		AutomobileBookingHistory bookingHis = new AutomobileBookingHistory();
		List<String> bookingList = new ArrayList<String>();
		bookingHis.setBookingId(bookingList);
		bookingHis.setStatus(new ArrayList<String>());
		bookingHis.setUserId(userProfile.getUserId());
		String buttonText[] = {"Current","Past","Cancelled"};
		List<BookingEntity> bookings = automobileService.getBookingHistoryFromDao(bookingHis);
		// With no local bookings at all, every offset starts at "0".
		if(bookings.size()==0){
			selectedBookingId = "0";
			currentBookingId = "0";
			pastBookingId = "0";
			cancelledBookingId = "0";
		}else{
			List<BookingEntity> currentBookingList = automobileService.getPrevBookingFromDaoByStatus("Current");
			List<BookingEntity> pastBookingList = automobileService.getPrevBookingFromDaoByStatus("Past");
			List<BookingEntity> cancelledBookingList = automobileService.getPrevBookingFromDaoByStatus("Cancelled");
			// The last row of the DAO's previous bookings for a status is used first, then the
			// last row of that tab's list; if both are empty the old id is kept, which may be
			// null.
			if (currentBookingList != null && currentBookingList.size() > 0) {
				currentBookingId = currentBookingList.get(currentBookingList.size() - 1).getBookingId();
			} else if (currentBookings != null && currentBookings.size() > 0) {
				currentBookingId = currentBookings.get(currentBookings.size() - 1).getBookingId();
			}
	
			if (pastBookingList != null && pastBookingList.size() > 0) {
				pastBookingId = pastBookingList.get(pastBookingList.size() - 1).getBookingId();
			} else if (pastBookings != null && pastBookings.size() > 0) {
				pastBookingId = pastBookings.get(pastBookings.size() - 1).getBookingId();
			}
	
			if (cancelledBookingList != null &&	cancelledBookingList.size() > 0) {
				cancelledBookingId = cancelledBookingList.get(cancelledBookingList.size() - 1).getBookingId();
			} else if (cancelledBookings != null && cancelledBookings.size() > 0) {
				cancelledBookingId = cancelledBookings.get(cancelledBookings.size() - 1).getBookingId();
			}
		}
	}

	/**
	 * True unless CommonUtility.checkIfNull reports the intent's bookingId as missing.
	 */
	public boolean hasIntentBookingId() {
		return !CommonUtility.checkIfNull(bookingId);
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
		setContentView(R.layout.activity_booking_history);
		initServices();
		// The extras are read before setupViewPager and syncBookings so that the first adapter
		// receives them.
		if(getIntent().getExtras()!=null){
			bookingId = getIntent().getExtras().getString("bookingId");
			message = getIntent().getExtras().getString("message");
		}
		setupViewPager();
		initTabs();
		// initTabs does nothing, so this sync is the first thing that fills the pager.
		syncBookings();
	}

	// Forwards the call permission result to the fragment of the visible tab
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		// Forwarding happens only when UiHelper.isAboveLollipop is true, for request code 107 and
		// a granted first permission.
		if(UiHelper.isAboveLollipop()){
			switch (requestCode) {
			case 107:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(pagerAdapter!=null){
						if(viewPager!=null){
							// instantiateItem returns the fragment for the visible page, and the
							// loop passes the result only to the fragment manager entry that is
							// that same object.
							Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
							List<Fragment> fragments = getSupportFragmentManager().getFragments();
							for (Fragment frag : fragments) {
								if(frag!=null){
									if(frag==fragment){
										frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
									}
								}
							}
						}
					}
				}
				break;

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 107 the result goes to the visible tab's fragment in the same way, but
		// only once CALL_PHONE is granted.
		if(requestCode==107){
			if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
				if(pagerAdapter!=null){
					if(viewPager!=null){
						Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
						List<Fragment> fragments = getSupportFragmentManager().getFragments();
						for (Fragment frag : fragments) {
							if(frag!=null){
								if(frag==fragment){
									frag.onActivityResult(requestCode, resultCode, data);
								}
							}
						}
					}
				}
			}
		}
		
	}

	public AutomobileService getAutomobileService() {
		return automobileService;
	}
}
