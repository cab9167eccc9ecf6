/*
 * Shows a map beside an address field and a favourite-title field, with save and cancel buttons,
 * for viewing or editing a saved favourite place. onCreate wires the DAOs and services, reads the
 * intent extras, finds the views, loads the user profile and auth code, and then runs initViews.
 * initViews loads the map through MapFragmentHelper and then shows or hides the input controls. A
 * flag of 1 makes the screen read-only: the address is disabled, the title and buttons are hidden,
 * and map gestures are off. The save button is enabled only while there is address text. The
 * listener objects get this activity and share state through its getters and setters, for example
 * the location, city, area, map and services.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.address.AddressPickerListener;
import com.valvavan.ui.address.FavouriteSaveListener;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.address.MapCameraChangeListener;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.MapFragmentHelper;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class TrackMapActivity extends FragmentActivity {
	GoogleMap map;
	EditText favTitleView;
	TextView internetAlertView;
	String cityName;
	AutoCompleteTextView addressView;
	Button saveButton, cancelButton ;
	/**
	 * The activity itself, used wherever a Context is needed, including inside the anonymous text
	 * watcher.
	 */
	Context context = this;
	/**
	 * Zero until readIntentExtras, which keeps these values when the intent has no extras for
	 * them.
	 */
	double latitude = 0, longitude = 0;
	/**
	 * Replaced in readIntentExtras by the intent's city name, or kept when that is null.
	 */
	String defaultCity = "Chennai";
	String favTitle, favAddress;
	String countryName;
	String stateName;
	int favId;
	MapFragmentHelper mapManager;
	LocationApiManager locationTracker;
	LatLng latLng;
	String area;
	String authCode;
	int userId;
	int flag;
	/**
	 * Set from the intent; whether it is present decides if the input controls are hidden.
	 */
	String featureId;
	UiHelper utils;
	ValvavanDbHelper dbHelper;
	AppDao commonDao;
	AutomobileDao automobileDao;
	CommonService commonService;
	AutomobileService automobileService;
	UserService userService;
	UserDao userDao;
	int pendingId = -1;
	int serverFavId = 0;
	String logTag = TrackMapActivity.class.getSimpleName();
	UserProfile userProfile;
	Drawable clearDrawable;
	
	
	

	/**
	 * Any exception from map loading or view setup is printed and swallowed, and the activity
	 * stays open.
	 */
	private void initViews() {
		
		try{			
			initMap();
			
			// hideViews runs after initMap on purpose: initMap may already have called showViews,
			// and hiding must win when a featureId is given.
			if(!CommonUtility.checkIfNull(featureId)){
				
				hideViews();
			}else{
				
				showViews();
				
			} 
	
	        
			}catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	private void setButtonListeners() {
		
		saveButton.setOnClickListener(new FavouriteSaveListener(this, 0));
		cancelButton.setOnClickListener(new FavouriteSaveListener(this, 1));
		
	}
	
	private void initMap() {

		
		
		// getUtils returns the UiHelper made in initServices, so initServices must run before
		// this.
		this.mapManager = new MapFragmentHelper(R.id.viewMapFrgament, this,this,2);
		utils=this.getUtils();
		// The map is loaded only when checkPlayServices succeeds; otherwise map stays null and the
		// controls are shown only by initViews.
		if (UiHelper.checkPlayServices(this)) {
			
			showViews();
            mapManager.setUiHelper(utils);
    		mapManager.loadMap();
        }
	}

	// Top and bottom map padding; on normal-size screens it grows with the display height.
	private int getMapPadding() {
		// The base value comes from resources. On a normal-size screen, a height of 2200 adds 75,
		// a height of 1500 adds 10, and 900 adds nothing. Other screen sizes keep the base value.
		int newValue = this.getResources().getInteger(R.integer.google_map_padding_salon);
		int screenHeight= this.getWindowManager().getDefaultDisplay().getHeight();
		int screenSize = this.getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK;
		
		switch(screenSize) {
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        		CommonUtility.logMsg(logTag, "SCREENLAYOUT_SIZE_NORMAL"+screenHeight);
        		if(screenHeight> 2000){
        			newValue = newValue+75;
        		}else if(screenHeight>1000){
        			newValue = newValue+10;
        		}
        		break;
		}
		return newValue;
	}

	public MapFragmentHelper getMapManager() {
		return this.mapManager;
	}

	public String getArea() {
		
		return this.area;
	}

	public void setupMap() {
		
		// Requires the map manager to have a loaded map; the map is taken from it, not from
		// setMap.
		this.map = this.mapManager.getMap();
		// Flag 1 freezes the map by disabling all gestures and skips the padding. Any other flag
		// pads top and bottom by the same amount.
		if(this.flag==1){
			
			this.map.getUiSettings().setAllGesturesEnabled(false);
		}else{
			
			int mapPadding = getMapPadding();
			this.map.setPadding(0, mapPadding, 0, mapPadding);
		}
		
		this.map.getUiSettings().setZoomControlsEnabled(false);
		this.map.getUiSettings().setCompassEnabled(false);
		this.map.getUiSettings().setMyLocationButtonEnabled(false);
	}
	

	public void findViews() {
		
		
		favTitleView = (EditText) findViewById(R.id.favTitle);
		addressView = (AutoCompleteTextView) findViewById(R.id.address);
		saveButton = (Button) findViewById(R.id.saveFavourite);
		cancelButton = (Button) findViewById(R.id.cancelFav);
		internetAlertView =  (TextView) findViewById(R.id.internetAltert);
		// Icon shown at the right end of the address field while it has text.
		clearDrawable = ContextCompat.getDrawable(context,R.drawable.ic_action_cancel);
		
		
	}

	public void setLatitude(double lat) {
		this.latitude = lat;
	}

	
	public void setMap(GoogleMap googleMap) {
		this.map = googleMap;
	}

	public void setLatLng(LatLng target) {
		this.latLng = target;
	}

	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void readIntentExtras() {
		
		// getExtras() must be non-null. Missing int extras read as 0, so favId, serverFavId and
		// flag default to 0.
		this.featureId = getIntent().getExtras().getString("featureId");
		this.latitude = getIntent().getDoubleExtra("latitude", this.latitude );
		this.longitude = getIntent().getDoubleExtra("longitude", this.longitude );
		this.favAddress = getIntent().getExtras().getString("favAddress");
		this.favTitle = getIntent().getExtras().getString("favTitle");
		this.cityName = getIntent().getExtras().getString("cityName");
		// Falls back to the hardcoded default city when the intent's city name is missing.
		this.defaultCity = (CommonUtility.checkIfNull(this.cityName)?"Chennai": this.cityName );
		this.countryName = getIntent().getExtras().getString("countryName");
		this.favId = getIntent().getExtras().getInt("favId");
		this.serverFavId =getIntent().getExtras().getInt("serverFavId");
		this.flag = getIntent().getExtras().getInt("flag");

		
	}

	
	public void setLongitude(double lng) {
		this.longitude = lng;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
		
	}

	public void setCameraListener() {
		
		// Needs map to be set first; the listener starts from the current latitude and longitude.
		final MapCameraChangeListener cameraListener = new MapCameraChangeListener(map,context,addressView,new LatLng(latitude,longitude),cityName,this,2);
		map.setOnCameraChangeListener(cameraListener);
	}

	public void setArea(String area) {
		this.area = area;
		
	}

	public AutoCompleteTextView getAddressView() {
		
		return this.addressView;
	}

	
	public String getCityName() {

		
		return cityName;
	}

	
	public LatLng getLatLng() {
		
		return this.latLng;
	}

	public UiHelper getUtils() {
		
		return this.utils;
	}
	
	/**
	 * Hides every input control, used when a featureId was passed.
	 */
	void hideViews(){
		 
		this.addressView.setVisibility(View.GONE);
		this.favTitleView.setVisibility(View.GONE);
		this.saveButton.setVisibility(View.GONE);
		this.cancelButton.setVisibility(View.GONE);
		 
	}
	
	/**
	 * Attaches the address listeners each time it runs. A null address or title is shown as empty
	 * text.
	 */
	void showViews(){
		setAddressListeners();
		this.addressView.setVisibility(View.VISIBLE);
		if(this.flag==1){
			
			this.favTitleView.setVisibility(View.GONE);
			this.saveButton.setVisibility(View.GONE);
			this.cancelButton.setVisibility(View.GONE);
			// In read-only mode the address stays visible but cannot be edited.
			this.addressView.setEnabled(false);
		}else{
			
			this.favTitleView.setVisibility(View.VISIBLE);
			this.saveButton.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.addressView.setEnabled(true);
		}
		this.addressView.setText(CommonUtility.checkIfNull(this.favAddress)?"":this.favAddress);
		this.favTitleView.setText(CommonUtility.checkIfNull(this.favTitle)?"":this.favTitle);
		 // Save and cancel share FavouriteSaveListener and are told apart by the second argument,
		 // 0 or 1.
		 setButtonListeners();
	}
	
	/**
	 * All DAOs share one ValvavanDbHelper. commonService gets its own AppDao on that helper, while
	 * the automobile and user DAOs use commonDao. utils is created last and must exist before
	 * initMap and loadUserProfile.
	 */
	void initServices(){
		
		this.dbHelper = new ValvavanDbHelper(this.context);
		this.commonDao = new AppDao(dbHelper);
		this.automobileDao = new AutomobileDao(dbHelper);
		this.automobileDao.setHelper(this.commonDao);
		this.userDao = new UserDao(dbHelper);
		this.userDao.setWriter(this.commonDao);
		this.commonService = new CommonService();
		this.automobileService = new AutomobileService();
		this.userService = new UserService();
		this.automobileService.setAutomobileDao(this.automobileDao);
		this.automobileService.setCommonService(this.commonService);
		this.userService.setCommonService(this.commonService);
		this.userService.setUserDao(this.userDao);
		this.automobileService.setAutomobileWs(new CabBookingWebService());
		this.commonService.setCommonDao(new AppDao(dbHelper));
		this.commonService.setCommonWs(new CommonWebService());
		this.utils = new UiHelper();
	}

	public GoogleMap getMap() {
		return this.map;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public Button getSaveButton() {
		return this.saveButton;
	}
	public EditText getFavTitleView(){
		return favTitleView;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Installed before super.onCreate, so crashes during creation reach CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trackandfavourite);
		this.locationTracker = new LocationApiManager(this,2);
		// Services come first because loadUserProfile below needs utils.
		initServices();
		this.readIntentExtras();
		// Views must be found before initViews, since showViews and hideViews use them.
		this.findViews();
		
		this.userProfile = this.utils.loadUserProfile(this.context);
		// Read from the "user_preference" shared preferences; it is null when no auth code is
		// stored.
		this.authCode = new UiHelper().getStringPrefInstance(this.context,"user_preference", "authCode", (String) null);
		// userProfile must be non-null here.
		this.userId = userProfile.getUserId();
		this.initViews();
		
		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();

	}
	
		
	@Override
	protected void onResume() {
		// Recomputes the button state from the current address and city each time the screen
		// returns.
		this.updateSaveButton();
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		// Stops the location tracker together with the activity.
		if(locationTracker!=null)
		this.locationTracker.onStop();
	}

	public CommonService getCommonService() {
		return this.commonService;
	}

	public int getFavId() {
		return this.favId;
	}

	public void setAddressListeners(){
		
		// Choosing a suggestion is handed to AddressPickerListener.
		this.addressView.setOnItemClickListener(new AddressPickerListener(this,2));
		this.addressView.addTextChangedListener(
				new TextWatcher() {
				    

				@Override
				public void afterTextChanged(final Editable s) {
					
					// The watcher calls onTextChanged before afterTextChanged, so this branch
					// decides the final state after each edit. Any non-empty address enables save,
					// even with no city; the city check applies only in updateSaveButton, for
					// example on resume.
					if(s.length()>0){
	
						// Lets a touch on the clear icon empty the field.
						UiHelper.enableClearOnTouch(addressView,TrackMapActivity.this,logTag);
						addressView.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
						getSaveButton().setEnabled(true);
						getSaveButton().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.salon_menu_click));
						
					}else{
					
						// An empty field drops the clear icon, restores the hint and disables
						// save.
						addressView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						addressView.setHint(getString(R.string.enter_address));
						getSaveButton().setEnabled(false);
						getSaveButton().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.salon_menu_click));
						
					}
				
				}
				
				@Override
				public void beforeTextChanged(final CharSequence s,final int start, final int count,
				    final int after) {}
				
				@Override
				public void onTextChanged(final CharSequence s, final int start,
					    final int before, final int count) {
					updateSaveButton();
					
				}
				
				
				});	
		
	}

	public String getCountryName() {
		return this.countryName;
		
	}

	public String getStateName() {
		return this.stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public UserProfile getUserProfile() {
		
		return this.userProfile;
	}

	public int getServerFavId() {
		
		return this.serverFavId ;
	}
	
	public void updateSaveButton(){
		
		// Save is disabled and grey when the address text is empty or cityName is missing;
		// otherwise it is enabled with the clickable background.
		if(CommonUtility.checkIfNull(addressView.getText().toString())){
			
			getSaveButton().setEnabled(false);
			getSaveButton().setBackgroundColor(this.context.getResources().getColor(R.color.light_gray));
			
		}else if(CommonUtility.checkIfNull(cityName)){
			
			getSaveButton().setEnabled(false);
			getSaveButton().setBackgroundColor(this.context.getResources().getColor(R.color.light_gray));
			
		}else{
			
			getSaveButton().setEnabled(true);
			getSaveButton().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.salon_menu_click));
			
		}
		
		
	}

	public String getAuthCode() {
		
		return this.authCode ;
	}

	public int getUserId() {
		
		return this.userId;
	}

	/**
	 * Returns true and hides the banner when UiHelper reports a connection; otherwise it shows the
	 * banner and returns false.
	 */
	public boolean updateInternetAlert() {
			boolean isConnected = false;
			if(UiHelper.checkInternetOrToast(this.context)){
				this.getInternetAlertView().setVisibility(View.GONE);
				isConnected = true;
			}else{
				
				this.getInternetAlertView().setVisibility(View.VISIBLE);
			}
			
		return isConnected ;
	}
	
	public TextView getInternetAlertView(){
		return this.internetAlertView;
	}

	
	

	

}
