/*
 * Shows a salon user's appointments in three tabs (current, past, cancelled) through a ViewPager
 * and a SlidingTabLayout. onCreate builds the database and service objects, then the views, then
 * calls showAppointments. showAppointments reads local records for the first and third statuses
 * and splits the first batch into requested and past lists by booking mode and date. Any list left
 * empty is topped up from the server by AppointmentLoadTask, which appends to the matching list.
 * Every change to the three lists is followed by building a new SalonHistoryPagerAdapter over
 * them, and currentPage carries the selected tab across those rebuilds.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.services.CommonService;
import com.valvavan.services.SalonServices;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.SalonHistoryPagerAdapter;
import com.valvavan.ui.beans.SalonAppointmentHistory;
import com.valvavan.ui.beans.SalonAppointmentInputBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.SlidingTabLayout;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.SalonWebservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Salon History Activity
 */
public class SalonHistoryActivity extends android.support.v7.app.AppCompatActivity {

	final String tag = SalonHistoryActivity.class.getSimpleName();
	public ViewPager viewPager;
	Context context;
	SlidingTabLayout tabLayout;
	String authCode;
	UiHelper prefHelper;
	ProgressBar progressBar;
	UserProfile userProfile;
	UserDao userDao;
	AppDao commonDao;
	SalonDao salonDao;
	int userId;
	SalonServices salonServices;
	CommonService commonService;
	ValvavanDbHelper databaseHelper;
	UserService userService;
	CurrentBookingTask currentBookingTask;
	android.support.v7.app.ActionBar actionBar;
	SalonHistoryPagerAdapter pagerAdapter;
	/**
	 * Index of the selected tab (0 requested, 1 past, 2 cancelled), written by the page listener
	 * and tab clicks and passed to setCurrentItem after each adapter rebuild.
	 */
	int currentPage = 0;
	/**
	 * These lists are the data behind the three tabs; each rebuild hands the current list objects
	 * to a new adapter, so a field that is reassigned only shows up after the next rebuild.
	 * fetchedList keeps the raw first-status query before it is split.
	 */
	List<SalonAppointmentEntity> pastList = new ArrayList<>();
	List<SalonAppointmentEntity> cancelledList = new ArrayList<>();
	List<SalonAppointmentEntity> requestedList = new ArrayList<>();
	List<SalonAppointmentEntity> fetchedList = new ArrayList<>();
	/**
	 * Title order must match the order the lists are passed to the adapter and the status order
	 * used by loadAllStatuses.
	 */
	CharSequence[] tabTitles = { "CURRENT", "PAST", "CANCELLED" };
	int tabCount = 3;

	/**
	 * Records the page the user swipes to so later adapter rebuilds can return to it instead of
	 * jumping to tab 0.
	 */
	private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			super.onPageSelected(position);
		}
	};

	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.salonViewPager);
		progressBar = (ProgressBar) findViewById(R.id.salonHistoryProgressBar);
		viewPager.setOnPageChangeListener(mPageChangeListener);
		// This SALONPREF flag is set true on every view setup and cleared in
		// CurrentBookingTask.onPostExecute.
		UiHelper.putBooleanPref(context, "getCurrentAppoinmentList", true, "SALONPREF");

		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setDistributeEvenly(true);

		// Setting Custom Color for the Scroll bar indicator of the Tab View
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return ContextCompat.getColor(context, R.color.white);
			}
		});

		// Setting the ViewPager For the SlidingTabsLayout
		tabLayout.setViewPager(viewPager);

	}

	private void startLoading() {
		loadAllStatuses();
	}

	/**
	 * Show appointments with pagination
	 * 
	 * @param statuses
	 */
	public SalonHistoryPagerAdapter showAppointments(String[] statuses) {
		// statuses needs at least three entries: index 0 is queried for the current/past split and
		// index 2 for cancelled, while index 1 is never read. requestedList and pastList are
		// appended to, not cleared, so each call adds to what they already hold.
		SalonAppointmentHistory history = new SalonAppointmentHistory();
		// Setting appointment id to empty list
		history.setAppointmentId(new ArrayList<String>());
		List<String> statusList = new ArrayList<String>();
		statusList.add(statuses[0]);
		history.setStatus(statusList);
		history.setUserId(userProfile.getUserId());

		/**
		* Extracting appointment list from db for the first status
		*/
		fetchedList = salonServices.getAppointmentHistoryFromDao(history);
		// Sorting rules: Queue with queueServed null goes to requested and true goes to past,
		// while false lands in neither list. SMS goes to requested if its time is after today,
		// else past. Any other non-null mode matches no case and is dropped. For example, an SMS
		// booking dated tomorrow is shown under CURRENT and one dated yesterday under PAST.
		for (SalonAppointmentEntity entity : fetchedList) {

			if (!CommonUtility.checkIfNull(entity.getBookingMode())) {

				switch (entity.getBookingMode()) {
					case "Queue":
						// If booking mode is queue then check
						// queueServed
						if (entity.isQueueServed() == null) {
							// requested list contains only if
							// QUEUE , null
							requestedList.add(entity);
						} else if (entity.isQueueServed()) {
							// it should appear under past list
							pastList.add(entity);
						}
						break;
					case "SMS":
						// If booking mode is through sms check
						// appointment date
						if (CommonUtility.isDateGreaterThanToday(entity.getAppointmentTime()))
							// if it falls under upcoming bookings
							requestedList.add(entity);
						else {
							// if it is less than todays date it
							// should go into past history
							pastList.add(entity);
						}
						break;
				}
			} else {
				// Entities whose booking mode fails the checkIfNull test fall back to the same
				// date rule used for SMS.
				if (CommonUtility.isDateGreaterThanToday(entity.getAppointmentTime()))
					// if it falls under upcoming bookings
					requestedList.add(entity);
				else {
					// if it is less than todays date it
					// should go into past history
					pastList.add(entity);
				}
			}
		}

		// Fetching the appointment ist for cancelled
		// status
		statusList.clear();
		// The same query bean is reused with only the status swapped to index 2, so the user id
		// and empty appointment id list carry over.
		statusList.add(statuses[2]);
		history.setStatus(statusList);
		// cancelledList is replaced by the DAO result rather than appended to.
		cancelledList = salonServices.getAppointmentHistoryFromDao(history);

		// If no appointments for requested list, load 3 more records from
		// server
		if (requestedList.size() == 0) {
			// These loads run asynchronously, so the adapter built below first shows the local
			// lists. Each AppointmentLoadTask rebuilds the adapter again when its results arrive.
			loadMoreAppointments("Requested");
		}

		// If no appointments for past list, load 3 more records from server
		if (pastList.size() == 0) {
			loadMoreAppointments("Past");
		}

		// If no appointments for cancelled list, load 3 more records from
		// server
		if (cancelledList.size() == 0) {
			loadMoreAppointments("Cancelled");
		}

		try {
			// Exceptions from building or attaching the adapter are printed and swallowed, so the
			// method can return the previous adapter or null.
			pagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(), requestedList, pastList,
					cancelledList, tabTitles, tabCount);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentPage);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pagerAdapter;
	}

	/**
	 * Puts the entity at the front of the list and shifts the rest back by rebuilding the same
	 * list object through a temporary copy. For example, [A, B] with C becomes [C, A, B]. The
	 * passed list is mutated and returned, and duplicates are not checked here.
	 */
	List<SalonAppointmentEntity> prependEntity(List<SalonAppointmentEntity> listToAppend,
			SalonAppointmentEntity entityToBeAdded) {
		List<SalonAppointmentEntity> temp = new ArrayList<SalonAppointmentEntity>();
		temp.addAll(listToAppend);
		listToAppend.clear();
		listToAppend.add(entityToBeAdded);
		listToAppend.addAll(temp);
		temp.clear();
		return listToAppend;
	}

	/**
	 * Only after the connectivity check passes does a tap record the tab position and request the
	 * next page for that status. Otherwise a centered long toast with the no-internet message is
	 * shown.
	 */
	public void bindTabClick(LinearLayout tab, final String status, final int position) {
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UiHelper.checkInternetOrToast(getApplicationContext())) {
					// 0- Requested 1- Past 2- Cancelled
					currentPage = position;
					loadMoreAppointments(status);
				} else {
					UiHelper.makeToastWithGravity(getApplicationContext(),
							getApplicationContext().getString(R.string.noInternetMsg), Toast.LENGTH_LONG,
							Gravity.CENTER);
				}
			}
		});
	}

	/**
	 * Removal uses equals via contains/remove. Clearing any existing copy from cancelledList first
	 * keeps the entity from appearing twice after it is prepended. pastList is left as is, and
	 * this rebuild does not call setCurrentItem.
	 */
	public void moveToCancelled(SalonAppointmentEntity cancelledEntity) {
		// Find from which list it is to be removed
		if (requestedList.contains(cancelledEntity)) {
			requestedList.remove(cancelledEntity);
		}

		if (cancelledList.contains(cancelledEntity)) {
			cancelledList.remove(cancelledEntity);
		}

		cancelledList = prependEntity(cancelledList, cancelledEntity);
		try {
			pagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(), requestedList, pastList,
					cancelledList, tabTitles, tabCount);
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The status must be "Requested", "Past" or "Cancelled" for the results to land in a list and
	 * update a load-more flag.
	 */
	public void loadMoreAppointments(String status) {
		// Calling load more appointment async task
		new AppointmentLoadTask().execute(new String[] { status });
	}

	/**
	 * To check if more appointments appear for the particular list
	 * 
	 * @param status
	 */
	public void setLoadMoreState(String status, boolean loadMore) {

		// Maps each status to its key in the salonLoadMore preferences. It is true after a
		// non-empty page and false after an empty or failed one, and any other status writes
		// nothing.
		switch (status) {
			case "Requested":
				UiHelper.putBooleanPref2(context, "current", loadMore, "salonLoadMore");
				break;
			case "Past":
				UiHelper.putBooleanPref2(context, "past", loadMore, "salonLoadMore");
				break;
			case "Cancelled":
				UiHelper.putBooleanPref2(context, "cancelled", loadMore, "salonLoadMore");
				break;
		}

	}

	/**
	 * Cancelling with interrupt means the older task's onPostExecute does not run, so only the
	 * latest id list can replace requestedList.
	 */
	public void loadCurrentBookings(List<String> appointmentIds) {
		if (currentBookingTask != null) {
			currentBookingTask.cancel(true);
		}
		currentBookingTask = new CurrentBookingTask();
		currentBookingTask.execute(appointmentIds);
	}

	/**
	 * Fetches current bookings for the given appointment ids from the service layer in the
	 * background. A failure yields null. A null or empty result leaves requestedList unchanged but
	 * still hides the progress bar and clears the SALONPREF flag.
	 */
	public class CurrentBookingTask extends AsyncTask<List<String>, Void, List<SalonAppointmentEntity>> {
		List<String> appointmentIds = new ArrayList<String>();
		SalonAppointmentInputBean inputBean = new SalonAppointmentInputBean();

		@Override
		protected List<SalonAppointmentEntity> doInBackground(List<String>... params) {

			List<SalonAppointmentEntity> salonEntityList = new ArrayList<SalonAppointmentEntity>();
			try {
				// Only the first id list passed to execute is used.
				appointmentIds = params[0];

				inputBean.setAppointmentId(appointmentIds);
				inputBean.setStatus("Requested");
				salonEntityList = salonServices.getCurrentBookingList(inputBean, userId, authCode);

			} catch (Exception e) {
				e.printStackTrace();
				salonEntityList = null;
			}

			return salonEntityList;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<SalonAppointmentEntity> appointmentList) {
			progressBar.setVisibility(View.GONE);
			UiHelper.putBooleanPref(context, "getCurrentAppoinmentList", false, "SALONPREF");
			if (appointmentList != null && appointmentList.size() > 0) {

				// The old list object is emptied before the field is pointed at the returned list.
				requestedList.clear();
				requestedList = appointmentList;

				try {
					pagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(), requestedList, pastList,
							cancelledList, tabTitles, tabCount);
					viewPager.setAdapter(pagerAdapter);
					actionBar.setSelectedNavigationItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Fetches one more page for a single status off the UI thread. status is stored in
	 * doInBackground and read in onPostExecute, and AsyncTask makes that write visible to the UI
	 * thread.
	 */
	public class AppointmentLoadTask extends AsyncTask<String, Void, List<SalonAppointmentEntity>> {

		String status;

		@Override
		protected List<SalonAppointmentEntity> doInBackground(String... params) {

			List<SalonAppointmentEntity> salonEntityList = new ArrayList<SalonAppointmentEntity>();
			try {
				// Fetch list using webservice
				status = params[0];
				salonEntityList = fetchMoreAppointments(status);
			} catch (Exception e) {
				e.printStackTrace();
				// Null marks a failed fetch; onPostExecute handles it the same way as an empty
				// page.
				salonEntityList = null;
			}

			return salonEntityList;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<SalonAppointmentEntity> appointmentList) {

			// A non-empty page means more may exist and is appended. A null or empty page marks
			// the list exhausted and only rebuilds the adapter, so the spinner is hidden either
			// way.
			if (appointmentList != null && appointmentList.size() > 0) {
				// To set load more
				setLoadMoreState(status, true);
				addAppointments(appointmentList, status);
			} else {
				setLoadMoreState(status, false);
				refreshAdapter();
			}

			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * New entries go at the end of the matching list. An unknown status appends nothing, but the
	 * adapter is still rebuilt on the remembered page.
	 */
	public void addAppointments(List<SalonAppointmentEntity> appointmentList, String status) {
		// 0- Requested 1- Past 2- Cancelled
		switch (status) {
			case "Requested":
				requestedList.addAll(appointmentList);
				break;
			case "Past":
				pastList.addAll(appointmentList);
				break;
			case "Cancelled":
				cancelledList.addAll(appointmentList);
				break;
		}

		try {
			pagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(), requestedList, pastList,
					cancelledList, tabTitles, tabCount);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentPage);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the AsyncTask background thread. The last known appointment id serves as the paging
	 * cursor, and it is null when the in-memory list for that status is empty.
	 */
	public List<SalonAppointmentEntity> fetchMoreAppointments(String status) {
		// 0- Requested 1- Past 2- Cancelled
		String lastAppointmentId = getLastAppointmentId(status);

		return salonServices.getLastThreeAppointmentList(userId, authCode, lastAppointmentId, status);
	}

	/**
	 * Returns null while the in-memory list for the status is empty. Otherwise it prefers the last
	 * entry of the local query salonServices.getAppointmentList(status) and falls back to the last
	 * in-memory entry. For example, with two requested items in memory and local rows [X, Y, Z],
	 * Z's id is returned.
	 */
	public String getLastAppointmentId(String status) {
		String lastAppointment = null;
		// 0- Requested 1- Past 2- Cancelled
		switch (status) {
			case "Requested":
				if (requestedList.size() > 0) {

					// Check db for appointment id if any
					List<SalonAppointmentEntity> appointments = salonServices
							.getAppointmentList("Requested");

					if (appointments != null && appointments.size() > 0) {
						lastAppointment = appointments.get(appointments.size() - 1).getAppointmentId();

					} else if (requestedList != null && requestedList.size() > 0) {
						lastAppointment = requestedList.get(requestedList.size() - 1).getAppointmentId();
					}
				}
				break;
			case "Past":
				if (pastList.size() > 0) {
					// Check db for appointment id if any
					List<SalonAppointmentEntity> appointments = salonServices
							.getAppointmentList("Past");

					if (appointments != null && appointments.size() > 0) {
						lastAppointment = appointments.get(appointments.size() - 1).getAppointmentId();
					} else if (pastList != null && pastList.size() > 0) {

						lastAppointment = pastList.get(pastList.size() - 1).getAppointmentId();
					}
				}

				break;
			case "Cancelled":
				if (cancelledList.size() > 0) {
					// Check db for appointment id if any
					List<SalonAppointmentEntity> appointments = salonServices
							.getAppointmentList("Cancelled");

					if (appointments != null && appointments.size() > 0) {
						lastAppointment = appointments.get(appointments.size() - 1).getAppointmentId();
					} else if (cancelledList != null && cancelledList.size() > 0) {
						lastAppointment = cancelledList.get(cancelledList.size() - 1).getAppointmentId();
					}
				}
				break;
		}
		return lastAppointment;
	}

	/**
	 * Must run after context is set and before the views load, because userProfile, userId,
	 * authCode and salonServices are all read later by showAppointments and the tasks. salonDao
	 * and commonService get separate AppDao instances on the same helper.
	 */
	public void initServices() {
		databaseHelper = new ValvavanDbHelper(context);

		commonDao = new AppDao(databaseHelper);
		salonDao = new SalonDao(databaseHelper);
		salonDao.setHelper(commonDao);

		userDao = new UserDao(databaseHelper);
		userDao.setWriter(commonDao);

		commonService = new CommonService();
		commonService.setCommonDao(new AppDao(databaseHelper));
		commonService.setCommonWs(new CommonWebService());

		salonServices = new SalonServices();
		userService = new UserService();
		salonServices.setSalonDao(salonDao);
		salonServices.setCommonService(commonService);
		userService.setCommonService(commonService);
		userService.setUserDao(userDao);

		prefHelper = new UiHelper();
		salonServices.setSalonWebServiceObj(new SalonWebservice());
		// authCode stays null when the user_preference store has no authCode entry; it is then
		// sent to the server calls as is.
		authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", null);
		userProfile = prefHelper.loadUserProfile(context);
		userId = userProfile.getUserId();

		// Records a SALONHIST app log entry for this user on each creation.
		commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "SALONHIST"));

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before anything else so failures during setup reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SalonHistoryActivity.this));
		super.onCreate(savedInstanceState);

		// context has to be assigned here because initServices and initViews read it.
		context = SalonHistoryActivity.this;
		UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
		setContentView(R.layout.activity_salon_appointment_history);

		// Services come before views and loading, since showAppointments needs both
		// userProfile/salonServices and viewPager/tabLayout.
		initServices();
		initViews();
		startLoading();
	}

	/**
	 * Status order sets the index contract of showAppointments. Exceptions are printed so the
	 * activity stays open even if loading fails.
	 */
	void loadAllStatuses() {
		String[] statuses = new String[] { "Requested", "Past", "Cancelled" };
		try {
			showAppointments(statuses);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hands RESULT_OK back to the caller with the extra bookedAgain set to 2, then closes this
	 * screen.
	 */
	public void finishAfterBooking() {
		setResult(RESULT_OK, this.getIntent().putExtra("bookedAgain", 2));
		finish();
	}

	/**
	 * Rebuilds the adapter from the current three lists and returns to the remembered tab; it is
	 * used after an empty or failed page load.
	 */
	public void refreshAdapter() {
		try {
			pagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(), requestedList, pastList,
					cancelledList, tabTitles, tabCount);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentPage);
			tabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
