/*
 * Shows the taxis available near a pickup point for a trip, lets the user filter them by operator
 * and vehicle type and sort them by arrival time or fare, and signs the user in to an operator
 * through an embedded web page. onCreate wires the services and views, then starts a timer that
 * fires at once and every two minutes after. While the device is online and no login dialog is
 * open, each firing runs a background task that reads trip distance and duration from a directions
 * URL, then requests nearby vehicles and replaces the expandable list's adapter with the result.
 * The filter lists, heading checkboxes and selection sets are shared state that is rebuilt on
 * refreshes. The web login's redirect handling stores tokens in preferences before telling the
 * adapter to proceed with booking.
 */
package com.valvavan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.VehicleListAdapter;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.Automobile;
import com.valvavan.ui.beans.CabOperator;
import com.valvavan.ui.beans.NearByVehiclesUI;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public getters and setters expose trip and booking state; showVehicles passes this activity to
 * each new VehicleListAdapter.
 */
public class VehicleListActivity extends android.support.v7.app.AppCompatActivity {

	static String TAG = VehicleListActivity.class.getSimpleName();
	Context context = VehicleListActivity.this;
	private View filterMenuView;
	private View overlayView;
	UiHelper prefUtil;
	UserProfile userProfile;
	AppDao commonDao;
	AutomobileDao automobileDao;
	UserDao userDao;
	ValvavanDbHelper dbHelper;
	AutomobileService automobileService;
	CommonService commonService;
	UserService userService;
	int userId;
	String userToken;
	int radius;
	double latitude;
	double longitude;
	double farLeftLatitude;
	double farLeftLongitude;
	double farRightLatitude;
	double farRightLongitude;
	double nearLeftLatitude;
	double nearLeftLongitude;
	double nearRightLongitude;
	double nearRightLatitude;
	double destLatitude;
	double destLongitude;
	String countryCode;
	String sourceAddress;
	String destinationAddress;
	String pickUpTime;
	String pickUpLabel;
	String cityName;
	String nowLabel;
	String distanceText;
	String durationText;
	String authCode;
	int timeSlot;
	ResponseCountDownTimer countdownTimer;
	int retryCount;
	AlertDialog cancelDialog;
	ProgressBar progressBar;
	AlertDialog.Builder dialogBuilder;
	ProgressDialog connectingDialog;
	ProgressDialog loadingDialog;
	String stateName;
	String tempVehicleType;
	VehicleFetchTask fetchTask;
	TextView messageView;
	TextView countdownLayout1;
	TextView countdownLayout2;
	TextView countdownText;
	TextView timeFilter;
	TextView costFilter;
	LinearLayout filterButton;
	LinearLayout filterLayout;
	ListView vehicleList;
	ListView filterList;
	CheckBox vehicleCheckBox;
	CheckBox spCheckBox;
	Animation animFilterItem1;
	Animation animFilterItem2;
	Animation animFilterItem3;
	Animation animFilterItem4;
	Animation animFilterItem5;
	Animation animFilterItem6;
	WebView webView;
	Timer refreshTimer;
	Toolbar toolbar;
	ExpandableListView vehicleDetailsList;
	VehicleListAdapter vehicleAdapter;
	String[] vehicleTypes;
	LocationApiManager appSessionTracker;
	/**
	 * Index of the one expanded group in the vehicle list, or -1 when none is expanded.
	 */
	private int selectedGroupPosition = -1;
	AlertDialog webDialog;
	/**
	 * Whether the filter menu is showing; the toolbar navigation, the back key and the filter menu
	 * item read it to close the menu before doing anything else.
	 */
	boolean filterOpen = false;
	/**
	 * Current sort directions; false means the next click sorts ascending.
	 */
	boolean timeSortOn = false;
	boolean costSortOn = false;
	/**
	 * True until the first fetch that returns "OK"; it decides whether the blocking loading dialog
	 * and the error toast appear.
	 */
	boolean firstLoad = true;

	List<CabOperator> providers = new ArrayList<CabOperator>();
	/**
	 * Seeded with three types in initServices so the vehicle filter has rows before any result
	 * arrives; collectVehicleTypes replaces the contents with the types found in a result.
	 */
	Set<String> vehicleTypeSet = new HashSet<String>();
	/**
	 * Names of the checked rows in each filter list, filled by saveSelections; callers clear or
	 * replace a set before refilling it, because saveSelections only adds.
	 */
	Set<String> selectedVehicles = new HashSet<String>();
	Set<String> selectedOperators = new HashSet<String>();
	/**
	 * Set by showVehicles; the filter menu item only opens the menu when this is true.
	 */
	boolean hasVehicles = false;
	/** The operator of the vehicle being booked, and the surge confirmation sent with its booking. */
	int selectedSpId;
	String surgeConfirmationId;

	/**
	 * Builds the DAO and service graph on one database helper, which every DAO shares;
	 * commonService gets its own AppDao over that helper instead of commonDao. The trip extras are
	 * read here, before bindViews and startLoading, because the first fetch builds its request
	 * from them.
	 */
	private void initServices() {
		prefUtil = new UiHelper();
		userProfile = prefUtil.loadUserProfile(context);
		userId = userProfile.getUserId();
		userToken = UiHelper.getAppVersionName(context);
		// Null when the preference is absent; the value is passed with every nearby-vehicle
		// request.
		authCode = new UiHelper().getStringPrefInstance(context,
				"user_preference", "authCode", null);
		dbHelper = new ValvavanDbHelper(context);
		commonDao = new AppDao(dbHelper);
		automobileDao = new AutomobileDao(dbHelper);
		automobileDao.setHelper(commonDao);
		userDao = new UserDao(dbHelper);
		userDao.setWriter(commonDao);
		commonService = new CommonService();
		automobileService = new AutomobileService();
		userService = new UserService();
		automobileService.setAutomobileDao(automobileDao);
		automobileService.setCommonService(commonService);
		userService.setCommonService(commonService);
		userService.setUserDao(userDao);
		userService.setUserWs(new UserWebservice());
		automobileService.setAutomobileWs(new CabBookingWebService());
		commonService.setCommonDao(new AppDao(dbHelper));
		commonService.setCommonWs(new CommonWebService());
		readIntentExtras();
		commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "TAXILIST"));
		vehicleTypeSet.add("Sedan");
		vehicleTypeSet.add("Hatch");
		vehicleTypeSet.add("Suv");
	}

	/**
	 * Missing numeric extras fall back to 0.0, and radius falls back to 7; missing string extras
	 * become null. The four corner pairs are copied into every request by buildAutomobileRequest.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		radius = intent.getIntExtra("radius", 7);
		latitude = intent.getDoubleExtra("latitude", 0.0);
		longitude = intent.getDoubleExtra("longitude", 0.0);
		farLeftLatitude = intent.getDoubleExtra("farLeft.latitude", 0.0);
		farLeftLongitude = intent.getDoubleExtra("farLeft.longitude", 0.0);
		farRightLatitude = intent.getDoubleExtra("farRight.latitude", 0.0);
		farRightLongitude = intent.getDoubleExtra("farRight.longitude", 0.0);
		nearLeftLatitude = intent.getDoubleExtra("nearLeft.latitude", 0.0);
		nearLeftLongitude = intent.getDoubleExtra("nearLeft.longitude", 0.0);
		nearRightLongitude = intent.getDoubleExtra("nearRight.longitude", 0.0);
		nearRightLatitude = intent.getDoubleExtra("nearRight.latitude", 0.0);
		sourceAddress = intent.getStringExtra("sourceAddress");
		destinationAddress = intent.getStringExtra("destinationAddress");
		cityName = intent.getStringExtra("cityName");
		stateName = intent.getStringExtra("stateName");
		countryCode = intent.getStringExtra("countryCode");
		destLatitude = intent.getDoubleExtra("destLatitude", 0.0);
		destLongitude = intent.getDoubleExtra("destLongitude", 0.0);
	}

	/**
	 * Has to run after setContentView. Both heading checkboxes start checked, which matches the
	 * fully checked lists that setupFilterLists builds. filterButton looks up the same id as
	 * filterMenuView, so bindFilterButton sets its click listener on the menu view itself.
	 */
	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		vehicleDetailsList = (ExpandableListView) findViewById(R.id.vehileDetailsListview);
		filterMenuView = findViewById(R.id.filterMenu);
		overlayView = findViewById(R.id.overlay);
		vehicleList = (ListView) findViewById(R.id.vehicleList);
		filterList = (ListView) findViewById(R.id.filterList);
		messageView = (TextView) findViewById(R.id.messageView);
		timeFilter = (TextView) findViewById(R.id.timeFilter);
		costFilter = (TextView) findViewById(R.id.costFilter);
		spCheckBox = (CheckBox) findViewById(R.id.headingSpSelection);
		spCheckBox.setChecked(true);
		vehicleCheckBox = (CheckBox) findViewById(R.id.headingVehicleSelection);
		vehicleCheckBox.setChecked(true);
		filterButton = (LinearLayout) findViewById(R.id.filterMenu);
		filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
		// This one Timer carries the refresh task. Once onBackPressed or onDestroy cancels it,
		// java.util.Timer rejects any further scheduling.
		refreshTimer = new Timer();
		loadAnimations();
		setupToolbar();
	}

	/**
	 * Six separate instances of the same animation, so that each can hold its own start offset in
	 * showFilterMenuAnimated.
	 */
	private void loadAnimations() {
		animFilterItem1 = AnimationUtils.loadAnimation(this, R.anim.popeup);
		animFilterItem2 = AnimationUtils.loadAnimation(this, R.anim.popeup);
		animFilterItem3 = AnimationUtils.loadAnimation(this, R.anim.popeup);
		animFilterItem4 = AnimationUtils.loadAnimation(this, R.anim.popeup);
		animFilterItem5 = AnimationUtils.loadAnimation(this, R.anim.popeup);
		animFilterItem6 = AnimationUtils.loadAnimation(this, R.anim.popeup);
	}

	/**
	 * The navigation icon closes an open filter menu (with the circular animation on Lollipop and
	 * above) and leaves the screen only when the menu is already closed.
	 */
	private void setupToolbar() {
		toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
		toolbar.setTitle(context.getResources().getString(R.string.bookARide));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filterOpen) {
					if (UiHelper.isLollipopOrAbove()) {
						if (filterOpen) {
							hideFilterMenuAnimated();
						}
					} else {
						if (filterOpen) {
							hideFilterMenu();
						}
					}
				} else {
					finish();
				}

			}
		});
	}

	/**
	 * The filter lists are built from the seeded types before the timer starts, because the first
	 * refresh runs right away.
	 */
	private void startLoading() {
		setupFilterLists();
		startVehicleTimer();
		bindFilterButton();
		bindSortListener(timeFilter);
		bindSortListener(costFilter);
	}

	/**
	 * Keeps the list to one expanded group. For example, with group 2 open the user expands group
	 * 5: collapseGroup(2) fires the collapse listener, which resets the index to -1 because 2
	 * matches, and then the index becomes 5. setSelection scrolls to the expanded group.
	 * showVehicles calls this after each refresh, and each call replaces the earlier listeners.
	 */
	private void setupGroupListeners() {
		vehicleDetailsList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {

						if (selectedGroupPosition != -1
								&& groupPosition != selectedGroupPosition) {
							vehicleDetailsList
									.collapseGroup(selectedGroupPosition);
						}
						selectedGroupPosition = groupPosition;
						vehicleDetailsList.setSelection(groupPosition);
					}
				});

		vehicleDetailsList
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						if (groupPosition == selectedGroupPosition) {
							selectedGroupPosition = -1;
						}
					}
				});
	}

	/**
	 * The null checks in these four sort helpers let the sort buttons be clicked before the first
	 * result has created an adapter.
	 */
	private void applyTimeSortAsc() {
		if (vehicleAdapter != null) {
			vehicleAdapter.sortByArrivalAsc();
		}
	}

	private void applyTimeSortDesc() {

		if (vehicleAdapter != null) {
			vehicleAdapter.sortByArrivalDesc();
		}
	}

	private void applyCostSortAsc() {
		if (vehicleAdapter != null) {
			vehicleAdapter.sortByFare();
		}
	}

	private void applyCostSortDesc() {
		if (vehicleAdapter != null) {
			vehicleAdapter.sortByFareDesc();
		}
	}

	/**
	 * A heading checkbox checks or unchecks every row of its list, then saveSelections re-applies
	 * the filter. Rebinding from setupFilterLists replaces the previous listener.
	 */
	private void bindCheckBoxListener(final CheckBox checkBox) {
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (checkBox.getId()) {
				case R.id.headingSpSelection:
					selectAllOperators(spCheckBox.isChecked());
					break;

				case R.id.headingVehicleSelection:
					selectAllVehicles(vehicleCheckBox.isChecked());
					break;
				}
				saveSelections();
			}
		});
	}

	private void bindSortListener(final TextView textView) {

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (textView.getId()) {
				case R.id.timeFilter:
					toggleTimeSort();
					break;
				case R.id.costFilter:
					toggleCostSort();
					break;
				}
			}
		});
	}

	/**
	 * Enables JavaScript for the operator's login page. Before the load it clears the WebView
	 * cache, including disk files, and turns off form-data saving. The client keeps loginDetails
	 * so that redirects can be routed by operator.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadAuthPage(String url, WebView webView,
			VehicleLocationDetailsUI loginDetails) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.setWebViewClient(new VehicleWebViewClient(loginDetails));
		webView.clearCache(true);
		webView.getSettings().setSaveFormData(false);
		webView.loadUrl(url);
	}

	/**
	 * shouldOverrideUrlLoading returns true for every navigation, so this method decides what
	 * loads; the else branches must call loadUrl or the page would stop. For operator ids other
	 * than 14 and 15 nothing is loaded.
	 */
	private void handleRedirectUrl(String url,
			VehicleLocationDetailsUI loginDetails, WebView view) {
		switch (loginDetails.getSpId()) {
		// provider whose token is returned in the URL fragment
		case 14:
			// All three markers must be present before the fragment is parsed; a denied consent
			// only closes the dialog and does not start a booking.
			if (url.contains("access_token") && url.contains("expires_in")
					&& url.contains("token_type")) {
				saveAccessToken(url);
				if (vehicleAdapter != null) {
					vehicleAdapter.proceedBooking();
				}
				dismissWebDialog();
			} else if (url.contains("error=access_denied")) {
				dismissWebDialog();
			} else {
				view.loadUrl(url);
				showConnecting();
			}
			break;

		// Uber: authorization code returned as a query parameter
		case 15:
			CommonUtility.logMsg(TAG,
					"shouldOverrideUrlLoading validateUrlBySp UBER_ID");
			// "code=" is tested before "error", so a URL that contains both is treated as a
			// success.
			if (url.contains("code=")) {
				CommonUtility
						.logMsg(TAG,
								"shouldOverrideUrlLoading validateUrlBySp UBER_ID code=");
				saveUberAuthCode(url);
				if (vehicleAdapter != null) {
					vehicleAdapter.proceedBooking();
				}
				dismissWebDialog();
			} else if (url.contains("error")) {
				CommonUtility
						.logMsg(TAG,
								"shouldOverrideUrlLoading validateUrlBySp UBER_ID error");
				view.clearCache(true);
				dismissWebDialog();
			} else {
				view.clearCache(true);
				view.loadUrl(url);
				showConnecting();
			}
			break;
		}
	}

	/**
	 * Checking all rows does not add names here; the saveSelections call that follows collects
	 * them. Unchecking clears the set because saveSelections never removes names.
	 */
	private void selectAllVehicles(boolean checked) {
		for (int i = 0; i < vehicleList.getCount(); i++) {
			vehicleList.setItemChecked(i, checked);
		}

		if (!checked) {
			selectedVehicles.clear();
		}
	}

	/**
	 * Used below Lollipop; it only acts while the menu is visible, so repeated calls do nothing.
	 */
	private void hideFilterMenu() {

		if (filterMenuView.getVisibility() == View.VISIBLE) {
			filterOpen = false;
			filterMenuView.setVisibility(View.INVISIBLE);
			overlayView.setVisibility(View.INVISIBLE);
		}
	}

	private void showFilterMenu() {
		// GONE counts as hidden as well, because the animated hide leaves the views GONE.
		if (filterMenuView.getVisibility() == View.INVISIBLE || filterMenuView.getVisibility() == View.GONE) {
			filterOpen = true;
			CommonUtility.logMsg(TAG,
					"viewAndHideNewsCategoryMenuForOthers view");
			filterMenuView.setVisibility(View.VISIBLE);
			overlayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Circular reveal needs API 21, so callers check isLollipopOrAbove first. filterOpen turns
	 * false at once, so another toggle during the animation starts a show. The views stay visible
	 * while the circle shrinks from the menu width to 0 and become GONE only when the animation
	 * ends.
	 */
	private void hideFilterMenuAnimated() {
		filterOpen = false;

		// get the center for the clipping circle
		int cx = (filterMenuView.getRight()) - 200;
		int cy = filterMenuView.getTop();

		// get the start radius for the clipping circle
		int finalRadius = filterMenuView.getWidth();

		Animator anim = ViewAnimationUtils.createCircularReveal(filterMenuView,
				cx, cy, finalRadius, 0);

		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				filterMenuView.setVisibility(View.INVISIBLE);
				filterMenuView.setVisibility(View.GONE);
				overlayView.setVisibility(View.INVISIBLE);
				overlayView.setVisibility(View.GONE);
			}
		});
		anim.start();
	}

	/**
	 * The reveal grows from 0 to the larger side of the menu over 150 ms; a 600 by 900 menu
	 * reveals to radius 900. The menu is set INVISIBLE first and made VISIBLE just before start,
	 * so it does not flash fully drawn.
	 */
	private void showFilterMenuAnimated() {
		filterOpen = true;
		filterMenuView.setVisibility(View.INVISIBLE);

		// get the center for the clipping circle
		int cx = (filterMenuView.getRight()) - 200;
		int cy = filterMenuView.getTop();

		// get the final radius for the clipping circle
		int finalRadius = Math.max(filterMenuView.getWidth(),
				filterMenuView.getHeight());

		Animator anim = ViewAnimationUtils.createCircularReveal(filterMenuView,
				cx, cy, 0, finalRadius);

		anim.setDuration(150);
		filterMenuView.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.VISIBLE);
		anim.start();

		// These offsets stagger the six item animations by 50 ms each, from 50 to 300 ms.
		animFilterItem1.setStartOffset(50);
		animFilterItem2.setStartOffset(100);
		animFilterItem3.setStartOffset(150);
		animFilterItem4.setStartOffset(200);
		animFilterItem5.setStartOffset(250);
		animFilterItem6.setStartOffset(300);
	}

	/**
	 * setItemChecked only takes effect once the list's choice mode allows checking, so
	 * setupFilterLists sets CHOICE_MODE_MULTIPLE before calling this.
	 */
	private void checkAllItems(ListView listView) {
		for (int i = 0; i < listView.getCount(); i++) {
			listView.setItemChecked(i, true);
		}
	}

	/**
	 * Each refresh creates a new adapter, so the previous adapter's sort and filter state is not
	 * carried over. The sort and filter bar is shown only for more than two vehicles: two vehicles
	 * leave it as it was, three show it. An empty result hides the list and closes the screen.
	 */
	private void showVehicles(List<VehicleLocationDetailsUI> vehicleDetails) {
		vehicleAdapter = new VehicleListAdapter(this, vehicleDetails);
		vehicleDetailsList.setAdapter(vehicleAdapter);
		if (vehicleDetailsList.getCount() > 0) {
			hasVehicles = true;
			collectVehicleTypes(vehicleDetails);
			messageView.setVisibility(View.GONE);
			vehicleDetailsList.setVisibility(View.VISIBLE);
			if (vehicleDetailsList.getCount() > 2) {
				filterLayout.setVisibility(View.VISIBLE);
			}
		} else {
			hasVehicles = false;
			messageView.setVisibility(View.VISIBLE);
			vehicleDetailsList.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			finish();
		}
		setupGroupListeners();
	}

	/**
	 * Same rule as selectAllVehicles, applied to the operator list and selectedOperators.
	 */
	private void selectAllOperators(boolean checked) {
		for (int i = 0; i < filterList.getCount(); i++) {
			filterList.setItemChecked(i, checked);
		}

		if (!checked) {
			selectedOperators.clear();
		}
	}

	/**
	 * Keeps everything after the first "code=" up to any second one, including later query
	 * parameters: "...?code=abc&state=x" stores "abc&state=x" under "uber_auth_code" in the
	 * "booking" preferences. A URL that ends right after "code=" yields one component and stores
	 * nothing.
	 */
	private void saveUberAuthCode(String url) {
		String[] components = url.split("code=");
		if (components.length > 1) {
			String authCode = components[1];
			UiHelper.putStringPref(context, "uber_auth_code", authCode,
					"booking");
		}
	}

	/**
	 * Expects a fragment of at least five name=value pairs in a fixed order: token, expiry, scope,
	 * type, state. For "#access_token=T&expires_in=3600&scope=s&token_type=Bearer&state=z" it
	 * stores T and Bearer. A URL with no '#', or with fewer pairs, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void saveAccessToken(String url) {
		String[] fragments = url.split("#");
		String[] components = fragments[1].split("&");
		String[] token = components[0].split("=");
		String[] expiresIn = components[1].split("=");
		String[] scope = components[2].split("=");
		String[] tokenType = components[3].split("=");
		String[] state = components[4].split("=");
		String accessToken = token[1];
		String stateValue = state[1];
		String type = tokenType[1];
		UiHelper.putStringPref(context, "access_token", accessToken, "booking");
		UiHelper.putStringPref(context, "token_type", type, "booking");
		UiHelper.putBooleanPref(context, "token_expired", true, "booking");
	}

	public String getNowLabel() {
		return nowLabel;
	}

	public int getUserId() {
		return userId;
	}

	public UiHelper getPrefUtil() {
		return prefUtil;
	}

	/**
	 * Request code 11 is the one onActivityResult handles to reload the signed-in profile.
	 */
	public void openLogin() {
		Intent i = new Intent(context, UserProfileActivity.class);
		UiHelper.putIntPref(context, "Login", 1, "user_preference");
		i.putExtra("Login", 1);
		i.putExtra("SkipBtn", false);
		startActivityForResult(i, 11);
	}

	public boolean isTimeSortOn() {
		return timeSortOn;
	}

	public void startVehicleTimer() {
		CommonUtility.logMsg(TAG, "getVehicleTimer");
		// The first run has no delay and later runs come every 120000 ms, which is two minutes.
		// With fixed-rate scheduling, runs that were delayed are caught up in quick succession.
		refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(), 0, 120000);
	}

	public CommonService getCommonService() {
		return commonService;
	}

	/**
	 * Clearing webDialog lets RefreshTimerTask fetch again, because it skips refreshes while a
	 * login dialog exists.
	 */
	public void dismissWebDialog() {
		if (webDialog != null) {
			webDialog.cancel();
			webDialog = null;
		}
	}

	/**
	 * One dialog is reused. It is shown on every page start and after each redirect that is loaded
	 * by hand, and onPageFinished closes it; back can also cancel it.
	 */
	public void showConnecting() {
		if (connectingDialog == null) {
			connectingDialog = new ProgressDialog(this);
		}
		connectingDialog
				.setMessage(getString(com.valvavan.R.string.connecting));
		connectingDialog.setIndeterminate(true);
		connectingDialog.setCancelable(true);
		connectingDialog.setCanceledOnTouchOutside(false);
		connectingDialog.show();
	}

	public double getDestLongitude() {
		return destLongitude;
	}

	public double getDestLatitude() {
		return destLatitude;
	}

	public VehicleListAdapter getVehicleAdapter() {
		return vehicleAdapter;
	}

	public String getStateName() {
		return stateName;
	}

	public boolean isCostSortOn() {
		return costSortOn;
	}

	public LinearLayout getFilterLayout() {
		return filterLayout;
	}

	public String getPickUpLabel() {
		return pickUpLabel;
	}

	/**
	 * Both filter lists use this checked-row layout with plain string items.
	 */
	public ArrayAdapter<String> createAdapter(String[] array) {
		return new ArrayAdapter<String>(this,
				R.layout.listview_checked_item, array);
	}

	/**
	 * Compares without case, so "SEDAN" becomes "Sedan" and "suv" becomes "Suv"; any other value,
	 * such as "HATCH", is returned unchanged. A null type throws NullPointerException.
	 */
	public String normalizeVehicleType(String vehicleType) {
		String returnVtype = vehicleType;
		if (vehicleType.toLowerCase().equals("sedan")) {
			returnVtype = "Sedan";
		} else if (vehicleType.toLowerCase().equals("suv")) {
			returnVtype = "Suv";
		}
		return returnVtype;
	}

	public void setTimeSlot(int timeSlot) {
		this.timeSlot = timeSlot;
	}

	/**
	 * A tap replaces the tapped list's set with an empty one, then saveSelections refills it from
	 * the rows still checked, so unchecked names drop out. The heading checkbox is checked only
	 * when every row is checked: with 3 operators and 2 checked it is unchecked.
	 */
	public void bindItemClickListener(final ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (listView.getId()) {
				case R.id.filterList:
					selectedOperators = new HashSet<String>();
					saveSelections();
					if (selectedOperators.size() == filterList.getCount()) {
						spCheckBox.setChecked(true);
					} else {
						spCheckBox.setChecked(false);
					}
					break;
				case R.id.vehicleList:
					selectedVehicles = new HashSet<String>();
					saveSelections();
					if (selectedVehicles.size() == vehicleList.getCount()) {
						vehicleCheckBox.setChecked(true);
					} else {
						vehicleCheckBox.setChecked(false);
					}
					break;
				}
			}
		});
	}

	/**
	 * The WebView reports itself as a text editor so the login page's input fields can take
	 * keyboard input inside the dialog. Outside touches do not close the dialog; back and the
	 * close button do.
	 */
	public void showWebLoginDialog(final VehicleLocationDetailsUI loginDetails) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.login_dialog, null);
		ImageView closeButton = (ImageView) popupView.findViewById(R.id.closeBtn);
		popupView.setBackgroundColor(android.graphics.Color.WHITE);

		LinearLayout webViewLayout = (LinearLayout) popupView
				.findViewById(R.id.webviewLayout);
		webView = new WebView(context) {
			@Override
			public boolean onCheckIsTextEditor() {
				return true;
			}
		};
		webViewLayout.addView(webView);
		loadAuthPage(loginDetails.getAuthTokenUrl(), webView, loginDetails);

		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setView(popupView);
		dialogBuilder.setCancelable(true);
		webDialog = dialogBuilder.show();
		webDialog.setCanceledOnTouchOutside(false);
		webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The identity check keeps a late dismiss of an older dialog from clearing a newer
				// one.
				if (webDialog == dialog) {
					webDialog = null;
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.dismissDialog(webDialog);
			}
		});
	}

	/**
	 * Only "yes" calls cancelBooking; both buttons close the dialog.
	 */
	public void showCancelDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setCancelable(true);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelBooking();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Rebuilds the type set from the result's vehicles, with names normalized so case variants of
	 * sedan and suv merge, and then rebuilds the filter lists whenever any type was found.
	 */
	public void collectVehicleTypes(List<VehicleLocationDetailsUI> vehicleDetails) {
		vehicleTypeSet.clear();
		for (VehicleLocationDetailsUI vehicle : vehicleDetails) {
			vehicleTypeSet.add(normalizeVehicleType(vehicle.getVehicleType()));
		}
			if (vehicleTypeSet != null && vehicleTypeSet.size() > 0) {
				setupFilterLists();
			}
	}
	
	/**
	 * The Integer is unboxed into an int field, so a null argument throws NullPointerException.
	 */
	public void setSelectedSpId(Integer selectedSpId) {
		this.selectedSpId = selectedSpId;
	}

	public int getSpId() {
		return selectedSpId;
	}

	/** The type id of the vehicle being booked, as a number. */
	public int getVehicleTypeId() {
		// Needs an adapter with a selected vehicle; a type id that is not numeric throws
		// NumberFormatException.
		return Integer.parseInt(vehicleAdapter.selectedVehicle.getVehicleTypeId());
	}

	public void setSurgeConfirmationId(String surgeConfirmationId) {
		this.surgeConfirmationId = surgeConfirmationId;
	}

	public String getSurgeConfirmationId() {
		return surgeConfirmationId;
	}

	public void setTempVehicleType(String tempVehicleType) {
		this.tempVehicleType = tempVehicleType;
	}
	
	public void setPickUpLabel(String pickUpLabel) {
		this.pickUpLabel = pickUpLabel;
	}

		/**
		 * Stops the countdown and the progress animation and closes the booking dialog. retryCount
		 * goes back to 0 so that the next response window starts at the first-attempt message in
		 * ResponseCountDownTimer.onFinish.
		 */
		public void cancelBooking() {
		progressBar.clearAnimation();
		countdownTimer.cancel();
		cancelDialog.dismiss();
		cancelDialog = null;
		retryCount = 0;
	}
	
	/**
	 * The first click sorts ascending and shows the up label; the next sorts descending. The flag
	 * flips after the sort. Time and cost sorts are independent, and whichever was clicked last
	 * sets the order.
	 */
	public void toggleTimeSort() {
		if (timeSortOn) {
			timeFilter.setText(getString(R.string.timeDown));
			applyTimeSortDesc();
		} else {
			applyTimeSortAsc();
			timeFilter.setText(getString(R.string.timeUp));
		}
		timeSortOn = !timeSortOn;
	}

	public void toggleCostSort() {
		if (costSortOn) {
			costFilter.setText(getString(R.string.costDown));
			applyCostSortDesc();
		} else {
			applyCostSortAsc();
			costFilter.setText(getString(R.string.costUp));
		}
		costSortOn = !costSortOn;
	}
	
	/**
	 * Picks the animated or plain show/hide by API level, matching the checks in the navigation
	 * and back handlers.
	 */
	public void toggleFilterMenu() {
		if (UiHelper.isLollipopOrAbove()) {
			if (!filterOpen) {
				showFilterMenuAnimated();
			} else {
				hideFilterMenuAnimated();
			}

		} else {
			if (!filterOpen) {
				showFilterMenu();
			} else {
				hideFilterMenu();
			}
		}
	}
	
	/**
	 * Fetches the operators and rebuilds both filter lists, fully checked, with their listeners.
	 * Every provider name is added to selectedOperators, which is then the operator list's source,
	 * so names appear once and in HashSet order; vehicle types are in HashSet order too. Any
	 * exception is printed, and the lists stay as they were at the point of failure.
	 */
	public void setupFilterLists() {
		try {
			
				providers = automobileService.getSerProviders();
			vehicleTypes = vehicleTypeSet.toArray(new String[vehicleTypeSet
					.size()]);
			vehicleList.setAdapter(createAdapter(vehicleTypes));
			vehicleList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			checkAllItems(vehicleList);
			if (providers != null && providers.size() > 0) {
				for (CabOperator provider : providers) {
					selectedOperators.add(provider.getSpCompanyName());
				}
			}
			filterList.setAdapter(createAdapter(selectedOperators
					.toArray(new String[0])));
			filterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			checkAllItems(filterList);
			bindItemClickListener(vehicleList);
			bindItemClickListener(filterList);
			bindCheckBoxListener(spCheckBox);
			bindCheckBoxListener(vehicleCheckBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A tap on the menu view closes it.
	 */
	public void bindFilterButton() {
		filterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UiHelper.isLollipopOrAbove()) {
					hideFilterMenuAnimated();
				} else {
					hideFilterMenu();
				}
			}
		});
	}
	
	/**
	 * Collects the checked names into the two sets. The vehicle set's text form, such as "[Sedan,
	 * Suv]", becomes the adapter's filter constraint, and the operator set is stored under
	 * "spList" in the "booking" preferences. vehicleAdapter must already exist, which showVehicles
	 * provides.
	 */
	protected void saveSelections() {
		SparseBooleanArray checkedVehicles = vehicleList
				.getCheckedItemPositions();
		SparseBooleanArray checkedOperators = filterList
				.getCheckedItemPositions();
		for (int i = 0; i < checkedVehicles.size(); i++) {
			if (checkedVehicles.get(i)) {
				selectedVehicles.add((String) vehicleList
						.getItemAtPosition(checkedVehicles.keyAt(i)));
			}
		}

		for (int i = 0; i < checkedOperators.size(); i++) {
			if (checkedOperators.get(i)) {
				selectedOperators.add((String) filterList
						.getItemAtPosition(checkedOperators.keyAt(i)));
			}
		}

		String selectedText = selectedVehicles.toString();
		UiHelper.putStringSetPref(context, "spList", selectedOperators,
				"booking");
		vehicleAdapter.getFilter().filter(selectedText);
	}
	
	public TextView getMessageView() {
		return messageView;
	}

	public ExpandableListView getVehicleListView() {
		return vehicleDetailsList;
	}

	/**
	 * Copies the trip fields into a new request. Distance and duration stay null until a
	 * directions lookup succeeds. The operator and vehicle-type lists are sent empty. The pickup
	 * time is stamped now and kept in the field so getPickUpTime returns the time that was sent.
	 */
	public Automobile buildAutomobileRequest() {
		Automobile local = new Automobile();
		local.setUserId(userId);
		local.setLatitude(latitude);
		local.setLongitude(longitude);
		local.setFarLeftLatitude(farLeftLatitude);
		local.setFarLeftLongitude(farLeftLongitude);
		local.setFarRightLatitude(farRightLatitude);
		local.setFarRightLongitude(farRightLongitude);
		local.setNearLeftLatitude(nearLeftLatitude);
		local.setNearLeftLongitude(nearLeftLongitude);
		local.setNearRightLatitude(nearRightLatitude);
		local.setNearRightLongitude(nearRightLongitude);
		local.setRadius(radius);
		local.setDistance(distanceText);
		local.setSourceAddress(sourceAddress);
		local.setDestinationAddress(destinationAddress);
		local.setDuration(durationText);
		local.setSpId(new ArrayList<Integer>());
		local.setVehicleType(new ArrayList<String>());
		pickUpTime = CommonUtility.getDateIn24HourFormat(new Date());
		local.setPickUpTime(pickUpTime);
		local.setDestLatitude(destLatitude);
		local.setDestLongitude(destLongitude);
		return local;
	}
	
	/**
	 * Activity overrides----------->
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for request 11 reloads the profile, user id and auth code; other
		// results are ignored.
		switch (requestCode) {
		case 11:
			switch (resultCode) {
			case Activity.RESULT_OK:
				CommonUtility.logMsg(TAG,
						"onActivityResult BOOKING_LOGIN RESULT_OK");
				userProfile = prefUtil.loadUserProfile(context);
				userId = userProfile.getUserId();
				userToken = UiHelper.getAppVersionName(context);
				authCode = new UiHelper().getStringPrefInstance(context,
						"user_preference", "authCode", null);
				break;
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes things in this order: first the filter menu, then an open login dialog. Only
		// when neither is showing does it stop the refresh timer and leave.
		if (filterOpen == true) {
			if (UiHelper.isLollipopOrAbove()) {
				if (filterOpen) {
					hideFilterMenuAnimated();
				}
			} else {
				if (filterOpen) {
					hideFilterMenu();
				}
			}
		} else if (webDialog != null && webDialog.isShowing()) {
			webDialog.dismiss();
		} else {
			if (cancelDialog != null) {
				showCancelDialog(getString(R.string.cancel_booking),
						getString(R.string.cancel_msg));
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			super.onBackPressed();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before anything else can throw.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
		setContentView(R.layout.activity_vehiclelist);
		// Keeps the screen on while the list is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		appSessionTracker = new LocationApiManager(context);
		// Services and views must both exist before startLoading, whose first step queries
		// automobileService and fills the filter lists.
		initServices();
		bindViews();
		nowLabel = context.getString(R.string.now);
		startLoading();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.taxi_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here stops refreshes from posting work to a destroyed activity.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.filter:
			// The menu only opens once a result with vehicles has been shown.
			if (hasVehicles) {
				toggleFilterMenu();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (appSessionTracker != null) {
			appSessionTracker.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appSessionTracker != null) {
			appSessionTracker.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (appSessionTracker != null) {
			appSessionTracker.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (appSessionTracker != null) {
			appSessionTracker.onStop();
		}
		// An open response countdown and the booking dialog are stopped when the screen leaves
		// view.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}
	}
	
	/**
	 * Tapping the dimming overlay closes the filter menu, by the same API-level choice as the
	 * other close paths.
	 */
	public void overlayClick(View view) {
		if (UiHelper.isLollipopOrAbove()) {
			hideFilterMenuAnimated();
		} else {
			hideFilterMenu();
		}
	}

	/**
	 * Getter------------->
	 */

	public AutomobileService getAutomobileService() {
		return this.automobileService;
	}

	public UserProfile getUserProfile() {
		return this.userProfile;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}


	public String getDestinationAddress() {
		return destinationAddress;
	}


	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPickUpTime() {
		return pickUpTime;
	}

	public String getAuthCode() {
		return authCode;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public String getTempVehicleType() {
		return tempVehicleType;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * Class Overrides------------>
	 */
	private class VehicleWebViewClient extends WebViewClient {
		VehicleLocationDetailsUI loginDetails;

		public VehicleWebViewClient(VehicleLocationDetailsUI loginDetails) {
			this.loginDetails = loginDetails;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the connecting dialog opened by onPageStarted or by handleRedirectUrl.
			if (connectingDialog != null) {
				connectingDialog.cancel();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showConnecting();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			CommonUtility.logMsg(TAG, "onReceivedError");
			// Any load error closes the whole login dialog and shows the no-internet toast.
			dismissWebDialog();
			UiHelper.makeToastWithGravity(context,
					getString(R.string.internet_not_available),
					Toast.LENGTH_SHORT, Gravity.CENTER);
		}

		@Override
		public void onReceivedHttpError(WebView view,
				WebResourceRequest request, WebResourceResponse errorResponse) {
			// WebView reports HTTP error statuses for sub-resources as well as the main page, so
			// any failing resource closes the dialog.
			dismissWebDialog();
			CommonUtility.logMsg(TAG, "onReceivedHttpError");
			UiHelper.makeToastWithGravity(context,
					getString(R.string.internet_not_available),
					Toast.LENGTH_SHORT, Gravity.CENTER);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				android.net.http.SslError error) {
			// Cancelling the handler stops the load when the certificate does not validate.
			handler.cancel();
			CommonUtility.logMsg(TAG, "onReceivedSslError");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtility.logMsg(TAG, "shouldOverrideUrlLoading");
			if (UiHelper.hasInternet(context)) {
				CommonUtility.logMsg(TAG, "shouldOverrideUrlLoading validateUrlBySp");
				handleRedirectUrl(url, loginDetails, view);
			} else {
				UiHelper.makeToastWithGravity(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
			// Returning true keeps WebView from loading the URL itself; handleRedirectUrl decides,
			// and offline nothing loads.
			return true;
		}
	}

	/**
	 * Timer runs this on its own thread, and an AsyncTask has to be created and executed on the UI
	 * thread, hence runOnUiThread. Refreshes are skipped while offline or while a login dialog is
	 * open, and a fetch still in flight is cancelled before the new one starts.
	 */
	class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (UiHelper.hasInternet(context)) {
						if (webDialog == null) {
							try {
								if(fetchTask != null) {
									fetchTask.cancel(true);
								}
								fetchTask = new VehicleFetchTask();
								fetchTask.execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Fetches trip distance and duration, then the nearby vehicles, on a background thread and
	 * shows the result on the UI thread. A cancelled task gets onCancelled rather than
	 * onPostExecute, so a replaced fetch does not redraw the list.
	 */
	class VehicleFetchTask extends AsyncTask<Void, Void, NearByVehiclesUI> {
		String currentUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only the first load blocks the screen with a non-cancellable dialog; later refreshes
			// run silently.
			if (firstLoad) {
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(context);
				}
				loadingDialog.setMessage(context
						.getString(R.string.getting_vehicles));
				loadingDialog.setIndeterminate(false);
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
		}

		@Override
		protected NearByVehiclesUI doInBackground(Void... arg0) {
			try {
				currentUrl = CommonUtility.getDirectionsUrl(
						new LatLng(latitude, longitude),
						destinationAddress.trim()).trim();
				// Spaces in the destination are turned into '+' so the URL can be requested.
				currentUrl = currentUrl.replace(" ", "+");
				String data = CommonUtility.downloadUrl(currentUrl);
				JSONObject jsonObject = new JSONObject(data);
				JSONArray routes = jsonObject.getJSONArray("routes");
				// Uses the first leg of the first route. If the JSON parse or the download fails,
				// the previous distance and duration texts (or null) stay in place and vehicles
				// are still requested.
				JSONObject route = routes.getJSONObject(0);
				JSONArray legs = route.getJSONArray("legs");
				JSONObject leg = legs.getJSONObject(0);
				JSONObject distance = leg.getJSONObject("distance");
				JSONObject duration = leg.getJSONObject("duration");
				distanceText = String.valueOf(distance.getString("text"));
				durationText = String.valueOf(duration.getString("text"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Automobile local = buildAutomobileRequest();
			local.setIsFare(true);
			return automobileService.getNearByVehicleDetails(local, userId, authCode);
		}

		@Override
		protected void onPostExecute(NearByVehiclesUI result) {
			super.onPostExecute(result);
			// On later refreshes the filter lists are rebuilt before the new result is shown.
			if (firstLoad) {
				if (loadingDialog != null) {
					loadingDialog.cancel();
				}
			} else {
				setupFilterLists();
			}
			// Any status other than "OK" (case ignored) closes the screen; the status text is
			// shown as a toast only on the first load.
			if (result.getExceptionString().equalsIgnoreCase("OK")) {
				showVehicles(result.getVehicleLocationDetails());
				firstLoad = false;
			} else {
				if (firstLoad) {
					UiHelper.makeToastWithGravity(context, result.getExceptionString(), Toast.LENGTH_LONG, Gravity.CENTER);
				}
				finish();
			}

		}
	}

	/**
	 * Drives the countdown of a driver's response window through the views of the activity field.
	 * The constructor passes zero for both the total time and the tick interval.
	 */
	public class ResponseCountDownTimer extends CountDownTimer {

		VehicleListActivity activity;

		protected ResponseCountDownTimer() {
			super(0, 0);
		}

		@Override
		public void onFinish() {
			activity.countdownLayout1.setVisibility(View.GONE);
			activity.countdownLayout2.setVisibility(View.GONE);
			activity.countdownText.setClickable(true);
			activity.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					activity.context.getResources().getDimension(
							R.dimen.newstxtSize));
			activity.countdownText
					.setText("No response from driver\nclick here to try again");
			activity.progressBar.setProgress(0);
			// After the countdown ends the text becomes clickable so the user can retry; with
			// retryCount 0 or 1 the retry message shows, and with 2 or more it reports the vehicle
			// as unavailable.
			if (activity.retryCount == 0) {
				activity.countdownText
						.setText("No response from driver\nclick here to try again");
			} else if (activity.retryCount == 1) {
				activity.countdownText
						.setText("No response from driver\nclick here to try again");
			} else {
				activity.countdownText
						.setText("Vehicle Not available\nTry another vehicle");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (activity.countdownLayout1.getVisibility() == View.GONE) {
				activity.countdownLayout1.setVisibility(View.VISIBLE);
			}
			if (activity.countdownLayout2.getVisibility() == View.GONE) {
				activity.countdownLayout2.setVisibility(View.VISIBLE);
			}
			// Seconds are truncated: 29999 ms shows 29. The same number drives the progress bar,
			// and the text stays unclickable while counting.
			int secondsLeft = (int) TimeUnit.MILLISECONDS
					.toSeconds(millisUntilFinished);
			activity.countdownText.setClickable(false);
			activity.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					activity.context.getResources().getDimension(
							R.dimen.salon_token_text_size));
			activity.countdownText.setText(String.valueOf(secondsLeft));
			activity.progressBar.setProgress(secondsLeft);
		}
	}
}
