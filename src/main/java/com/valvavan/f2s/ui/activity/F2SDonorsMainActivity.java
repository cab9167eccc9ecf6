/*
 * Drives a blood donor search screen where the user picks a blood group, then a country, state,
 * district and city from one shared ListView, and finally opens a results screen with those
 * choices. Tapping a label switches which level the list shows through showLevel. A row click goes
 * through selectItem to record the choice, then onLevelSelected clears every level below it and
 * starts an AsyncTask that fetches the next level from CommonService2. Each task fills the shared
 * entity and name lists on a worker thread, then on the UI thread hides the progress dialog and
 * shows the level it loaded. currentListLevel, the selected ids and indexes, and the last* parent
 * ids are state shared by all these paths. onCreate runs initViews, initData and setupScreen in
 * that order, so the views and the service helper exist before handlers are bound and the first
 * list is shown.
 */
package com.valvavan.f2s.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvavan.R;
import com.valvavan.f2s.soap.WebService;
import com.valvavan.f2s.soap.model.City2;
import com.valvavan.f2s.soap.model.Country2;
import com.valvavan.f2s.soap.model.District;
import com.valvavan.f2s.soap.model.State2;
import com.valvavan.f2s.service.CommonService2;
import com.valvavan.f2s.util.AppUtils;
import com.valvavan.ui.beans.NotificationResponse;
import com.valvavan.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class F2SDonorsMainActivity extends AppCompatActivity 
{
	String tag = F2SDonorsMainActivity.class.getSimpleName();
	/**
	 * Which list the shared ListView shows: 0 blood groups, 1 countries, 2 states, 3 districts, 4
	 * cities. Row clicks are interpreted by this value, and each show method sets it only when it
	 * has names to display.
	 */
	int currentListLevel = 0;//bloodGroup
    /**
     * A row position indexes both an entity list and its matching names list, so each pair is
     * filled from the same loop in the same order.
     */
    List<Country2> countries = new ArrayList<>();
    List<State2> states = new ArrayList<>();
    List<District> districts = new ArrayList<>();
    List<City2> cities = new ArrayList<>();
    List<String> bloodGroupNames = new ArrayList<>();
    List<String> cityNames = new ArrayList<>();
    List<String> districtNames = new ArrayList<>();
    List<String> stateNames = new ArrayList<>();
    List<String> countryNames = new ArrayList<>();
    Context context = F2SDonorsMainActivity.this;
    
    /**
     * Makes setupScreen show the blood group list only on its first run.
     */
    boolean firstLoad = true;
    boolean bloodGroupSelected;
    boolean countrySelected;
    boolean stateSelected;
    boolean districtSelected;
    boolean citySelected;
    boolean itemFlag = false;
    /**
     * True until the first back press; after that any back press closes the screen.
     */
    boolean exitWarningPending = true;
    
    ArrayAdapter<String> listAdapter;
    ProgressDialog progressDialog;
    
    TextView countryLabel;
    TextView stateLabel;
    TextView districtLabel;
    TextView cityLabel;
    TextView bloodGroupLabel;
    
    ListView listView;
    
    /**
     * Integer forms of the last clicked ids, parsed in onLevelSelected.
     */
    int countryId;
    int districtId;
    int stateId;
    int cityId;
    
    int allItemIndex;
    
    int selectedCountryIndex;
    
    int selectedBloodGroupIndex;
	
    Button searchButton;
    
    /**
     * Set equal to the selected id when a row is chosen or a level is shown; reloadLevel compares
     * the two before reshowing a list.
     */
    String loadedCountryId;
    
    String loadedStateId;
    
    String loadedDistrictId;
    
    String loadedCityId;
    
    /**
     * Ids sent to the details screen. The load tasks also write these from the id they were
     * started with.
     */
    String selectedCountryId;
    
    String selectedStateId;
    
    String selectedDistrictId;
    
    String selectedCityId;
    
    String selectedBloodGroup;
    
    /**
     * Id whose states were last requested. It starts at 0, so the first country with a nonzero id
     * always triggers a load, and clicking the same country again loads nothing.
     */
    int lastCountryId;
    
    int lastStateId;
    
    int lastDistrictId;
    
    int bloodGroupIndex;
    
    int countryIndex;
    
    String pushMessage;
    
    F2SDonorsMainActivity activity;
    
    /**
     * Cleared after a click on row position 2, which stops showDistricts from warning when it has
     * no districts.
     */
    boolean showStateEmptyWarning = true;
    
    boolean showDistrictEmptyWarning = true;	
    
    UiHelper uiUtils;
    
    CommonService2 locationRepository;
    
    /**
     * Each loader is kept so a newer request or onDestroy can cancel it.
     */
    CountryLoadTask countryLoadTask;
    StateLoadTask stateLoadTask;
    DistrictLoadTask districtLoadTask;
    CityLoadTask cityLoadTask;
    Toolbar toolbar;
    ImageView bloodGroupIcon, countryIcon, stateIcon, districtIcon, cityIcon;
    Country2 placeholderCountry = new Country2();
    
    int stateIndex;
    int districtIndex;
    int cityIndex;
    
    /**
     * Reloads the level passed based on the item selected
     */
    private void reloadLevel(int level) 
    {
		// Levels here map 0 to countries, 1 to states, 2 to districts and 3 to cities. Each branch
		// reshows a list only when the loaded id is the same String object as the selected id and
		// neither is blank. selectItem assigns one to the other, so a choice just made passes this
		// test.
		if (level == 0) 
		{
			if (loadedCountryId == selectedCountryId) 
			{
				if(!AppUtils.isBlank(loadedCountryId) && !AppUtils.isBlank(selectedCountryId))
				{
					showCountries();
				} 
			}
		}
		if (level == 1) 
		{
			if (loadedStateId == selectedStateId)
			{
				if(!AppUtils.isBlank(loadedStateId) && !AppUtils.isBlank(selectedStateId))
				{
					showStates();
				}
			} 
		}
		
		if (level == 2)
		{
			if(loadedDistrictId == selectedDistrictId)
			{
				if(!AppUtils.isBlank(loadedDistrictId) && !AppUtils.isBlank(selectedDistrictId))
				{
					showDistricts();
				}
			} 
		}
		
		if (level == 3) 
		{
			if(loadedCityId == selectedCityId)
			{
				if(!AppUtils.isBlank(loadedCityId) && !AppUtils.isBlank(selectedCityId))
				{
					showCities();
				}
			} 
		}
	}
    
    
    private void setupToolbar()
    {
		toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
	    toolbar.setTitle(context.getResources().getString(R.string.donor_heading));
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	    // The up arrow closes this screen instead of navigating to a parent activity.
	    toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
			    finish();
			}
		   });
	}
    
    private void loadBloodGroups() 
	 {
		// The order of the resource array fixes the row positions stored in bloodGroupIndex.
		String bloodGroups [] =  context.getResources().getStringArray(R.array.bloodgroup_array);
		bloodGroupNames = new ArrayList<>(Arrays.asList(bloodGroups));
	 }
    
    /**
     * this method get the selectedId and the level of item clicked in list.
     */
	public String selectItem(int level, int getId, boolean itemFlag)
	{
		// getId is the clicked row position. The method returns the chosen entity id, the marker
		// "Blood" for level 0, or null when that level's list is empty; the click handler skips
		// loading on null.
		String selectedID = null;
		AppUtils.logDebug(tag, "setOnItemClickListener getId" + getId + "::" + level);
		switch (level) 
		{
			case 0:
				// A position past the end of a list throws IndexOutOfBoundsException, which the
				// click handler catches.
				if (bloodGroupNames.size() > 0) 
				{
					selectedBloodGroup = bloodGroupNames.get(getId);
					bloodGroupIndex = getId;
					bloodGroupSelected = true;
					selectedBloodGroupIndex = getId;
					selectedID = "Blood";
				}
				break;
			case 1:
				if (countries.size() > 0) 
				{
					selectedID = countries.get(getId).getCountryId();
					selectedCountryId = selectedID;
					// Copying the selected id into the loaded id makes reloadLevel's identity
					// check pass for this choice.
					loadedCountryId = selectedCountryId;
					countryIndex = getId;
					countrySelected = true;
					selectedCountryIndex = countryIndex;
				}
				break;
			case 2:
				if (states.size() > 0)
				{
					selectedID = states.get(getId).getStateId();
					selectedStateId = selectedID;
					loadedStateId = selectedStateId;
					stateIndex = getId;
					stateSelected = true;
				}
				break;
			case 3:
				if (districts.size() > 0)
				{
					AppUtils.logDebug(tag, "districtList Size :" + " " + districts.size());
				    selectedID = districts.get(getId).getDistrictId();
					selectedDistrictId = selectedID;
					loadedDistrictId = selectedDistrictId;
					districtIndex = getId;
					districtSelected = true;
				}
				break;
			case 4:
				if (cities.size() > 0)
				{
					cities.get(getId).getCityId();
					selectedID = cities.get(getId).getCityId();
					selectedCityId = selectedID;
					loadedCityId = selectedCityId;
					cityIndex = getId;
					citySelected = true;
				}
				break;
		}
		AppUtils.logDebug(tag, "setOnItemClickListener getId selectedID" + getId + "::" + level);
		return selectedID;
	}
	
	public void showLevel(int level)
	{
		// Levels outside 0 to 4 are ignored.
		switch (level)
		{
		  case 0:
			    showBloodGroups();
			    break;
		  case 1:
			    showCountries();
			    break;
		  case 2:
			    showStates();
			    break;
		  case 3:
			    showDistricts();
			    break;
		  case 4:
			    showCities();
			    break;
		  default:
			    break;
		}
	}
	
	/**
     * Selects an item in a given level and loads more content as necessary
     * 
     * @param level The current level to be loaded
     * @param Id id of the selected item
     * @param gId position of the clicked item
     */
	public void onLevelSelected(int level, String Id, int gId)
	{
		// For levels 1 to 3 the id is parsed as an int; a non-numeric id throws
		// NumberFormatException, caught by the click handler. Level 0 fetches countries only while
		// none are held, so later blood group changes reuse them.
		switch (level) 
		{
			case 0:
				if (countries.size() == 0)
				{
					loadCountries(Id);
				}
				break;
			case 1:
				countryId = Integer.parseInt(Id);
				// Clicking the same country again keeps every lower choice. Picking country 91
				// after country 1 clears states, districts and cities with their flags and ids,
				// then requests the states of 91.
				if (lastCountryId != countryId)
				{
					states.clear();
					stateNames.clear();
					cities.clear();
					cityNames.clear();
					districts.clear();
					districtNames.clear();
					stateSelected = false;
					districtSelected = false;
					citySelected = false;
					selectedStateId = "null";
					selectedDistrictId = null;
					selectedCityId = null;
					lastCountryId = Integer.parseInt(Id);
					// Connectivity is checked here as well as in the click handler, because this
					// method is public and can be called directly.
					if (uiUtils.checkInternetOrToast(context))
					{
						loadStates(Id);
					} 
					else
					{
						UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
					}
				}
				break;
				
			case 2:
				stateId = Integer.parseInt(Id);
				if (lastStateId != stateId)
				{
					cities.clear();
					cityNames.clear();
					districts.clear();
					districtNames.clear();
					districtSelected = false;
					citySelected = false;
					selectedDistrictId = null;
					selectedCityId = null;
					lastStateId = Integer.parseInt(Id);
					if (uiUtils.checkInternetOrToast(context))
					{
						loadDistricts(Id);
					} 
					else 
					{
						UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
					}
				}
				break;
			case 3:
				districtId = Integer.parseInt(Id);
				if (lastDistrictId != districtId)
				{
					cities.clear();
					cityNames.clear();
					citySelected = false;
					lastDistrictId = Integer.parseInt(Id);
					if (uiUtils.checkInternetOrToast(context))
					{
						// "0" is the id of the "All" district row, so choosing All requests cities
						// for "0".
						if (lastDistrictId == 0) 
						{
							loadCities("0");
						} 
						else 
						{
							loadCities(Id);
						}
					} 
					else 
					{
						UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
					}
				} 
				else
				{
					// lastDistrictId starts at 0, so the first tap on All lands here rather than
					// above. With cityId at 0 the city list is cleared and fetched again for "0".
					if (lastDistrictId == 0 && cityId ==0) 
					{
						cities.clear();
						cityNames.clear();
						loadCities("0");
					}
				}
				break;
			case 4:
				break;
		}
	}
	
	/**
	 * Shows the given level when the label is clicked.
	 */
	public void bindLevelClick(TextView view, final int level) 
	{
		// level is captured as final so each label always reopens its own list.
		view.setOnClickListener(new View.OnClickListener() 
	    {
			public void onClick(View view) 
			{
				showLevel(level);
			}
		});
	}
	
	public void loadCountries(String name) 
	{
		// Cancelling the running task stops its onPostExecute from firing, so an older result
		// cannot replace the list after a newer request. The countries are fetched in full with no
		// filter.
		if(countryLoadTask != null)
			{
				countryLoadTask.cancel(true);
			}
			countryLoadTask = new CountryLoadTask();
		    countryLoadTask.execute();
	}
	
	public void showItems(List<String> items) 
	{
		// A new adapter is built on every call and replaces the old one, so the list always shows
		// exactly the names passed in.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items) 
	    {
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// simple_list_item_single_choice rows are CheckedTextViews, a TextView subclass,
				// so this cast holds.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				if(tv.getText().toString().equals(items)) 
				{

				}
				tv.setTextColor(getResources().getColor(R.color.black));
				// The float overload of setTextSize uses scaled pixels, so this is 16sp.
				tv.setTextSize(16.0f);
				return tv;
			    }
		 });
	}
	
	public void loadStates(String countryId)
	{
		  // Same cancel-then-start pattern as loadCountries, with the country id passed to the
		  // worker thread.
		  if(stateLoadTask != null)
			{
				stateLoadTask.cancel(true);
			 }
			stateLoadTask = new StateLoadTask();
			stateLoadTask.execute(countryId);
	}

	public void loadDistricts(String stateId)
	{
		if(districtLoadTask != null)
		{
			districtLoadTask.cancel(true);
		}
		districtLoadTask = new DistrictLoadTask();
		districtLoadTask.execute(stateId);
	}
	
	public void loadCities(String districtId) 
	{
		if(cityLoadTask != null)
		{
			cityLoadTask.cancel(true);
		}
		cityLoadTask = new CityLoadTask();
		cityLoadTask.execute(districtId);
	}
	
	public void initData()
	{
		// The service must receive its WebService before any load task runs, since each task
		// reaches it through getRepository.
		uiUtils  = new UiHelper();
		locationRepository = new CommonService2();
		locationRepository.setWebService(new WebService());
	}
	
	public void initViews() 
	{
		// Needs activity, which onCreate assigns before calling this method.
		UiHelper.hideKeyboard(activity);
		bloodGroupLabel =(TextView)findViewById(R.id.bloodGroupLbl);
		countryLabel = (TextView) findViewById(R.id.countryLbl);
		stateLabel = (TextView) findViewById(R.id.stateLbl);
		districtLabel = (TextView) findViewById(R.id.districtLbl);
		cityLabel = (TextView) findViewById(R.id.cityLbl);
		listView = (ListView) findViewById(R.id.commonList);
		listView.setCacheColorHint(Color.WHITE);
		searchButton = (Button) findViewById(R.id.searchBtn);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		bloodGroupIcon  = (ImageView)findViewById(R.id.bloodDonorIcon);
		countryIcon = (ImageView) findViewById(R.id.countryIcon);
		stateIcon = (ImageView) findViewById(R.id.stateIcon);
		districtIcon = (ImageView) findViewById(R.id.districtIcon);
		cityIcon = (ImageView) findViewById(R.id.cityIcon);
		// One dialog is shared by all four loaders; each shows it in onPreExecute and dismisses it
		// in onPostExecute.
		progressDialog	= new ProgressDialog(this);
		toolbar = (Toolbar)findViewById(R.id.tool_bar);
		setupToolbar();
		loadBloodGroups();
		Bundle extras = getIntent().getExtras();
		// Extras are present only when the screen is opened with data, such as from a push
		// notification.
		if (extras != null) 
		{
			pushMessage = extras.getString("PUSH_MESSAGE", "");
			// The extra is the push's whole JSON; the user reads its title.
			NotificationResponse push = new Gson().fromJson(pushMessage, NotificationResponse.class);
			UiHelper.showToast(F2SDonorsMainActivity.this, push == null ? pushMessage : push.getTitle(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}
	
    /**
     * Opens the donor details screen with the selected filters.
     */
    public void setupSearchButton()
    {
		searchButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// The intent is filled first and checked afterwards, so the extras reflect the
				// normalised ids below.
				Intent intent = new Intent(F2SDonorsMainActivity.this, F2SDonorsDetailsActivity.class);
				intent.putExtra("selectedBloodGroup", selectedBloodGroup);
				intent.putExtra("selectedCountryId", selectedCountryId);
				intent.putExtra("selectedStateId", selectedStateId);
				// A null, blank or "0" district is sent as "0", the id of the "All" row. Writing
				// the value back to the field lets the completeness check below pass.
				if("0".equalsIgnoreCase(selectedDistrictId) || AppUtils.isBlank(selectedDistrictId))
				{
					selectedDistrictId = "0";
					intent.putExtra("selectedDistrictId", selectedDistrictId);
				}
				else
				{
					intent.putExtra("selectedDistrictId", selectedDistrictId);
				}
				if("0".equalsIgnoreCase(selectedCityId) || AppUtils.isBlank(selectedCityId))
				{
					selectedCityId = "0";
					intent.putExtra("selectedCityId", selectedCityId);
				}
				else
				{
					intent.putExtra("selectedCityId", selectedCityId);
				}
				if (uiUtils.checkInternetOrToast(context)) 
				{
					// District and city were forced to non-blank values above, so only a missing
					// blood group, country or state can fail this check.
					if(!AppUtils.isBlank(selectedBloodGroup) && !AppUtils.isBlank(selectedCountryId)
							&& !AppUtils.isBlank(selectedStateId) && !AppUtils.isBlank(selectedDistrictId) && !AppUtils.isBlank(selectedCityId)) 
					{
						startActivity(intent);
					}
					else
					{
						AppUtils.showToast(context, "Select all Categories", Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} 
				else 
				{
					UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
				}
			}
		});
	}
    
    /**
     * Initialisations.
     */
    public void setupScreen()
    {
    	// The list click listener is bound before the first list is shown.
    	setupListClick();
	    if(firstLoad)
		{
		    showLevel(0);
		    firstLoad = false;
		}
	    
	    bindLevelClick(bloodGroupLabel, 0);
	    bindLevelClick(countryLabel, 1);
	    bindLevelClick(stateLabel, 2);
	    bindLevelClick(districtLabel, 3);
	    bindLevelClick(cityLabel, 4);
	    setupSearchButton();
    }
    
    public void showBloodGroups()
    {
    	// Exactly one icon is visible in each show method, marking which level the list holds.
    	countryIcon.setVisibility(View.GONE);
    	bloodGroupIcon.setVisibility(View.VISIBLE);
    	stateIcon.setVisibility(View.GONE);
    	districtIcon.setVisibility(View.GONE);
    	cityIcon.setVisibility(View.GONE);
		if (bloodGroupNames.size() > 0)
		{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			showItems(bloodGroupNames);
			if (bloodGroupSelected) 
			{
				// Restores the earlier choice as checked and scrolls it into view.
				listView.setItemChecked(bloodGroupIndex, true);
				listView.setSelection(bloodGroupIndex);
				listView.setItemsCanFocus(true);
			}
			currentListLevel = 0;	
		} 
		else
		{
			AppUtils.showToast(context, "Blood GroupId Not available", Toast.LENGTH_SHORT, Gravity.CENTER);
		}
    }
    
    public void showCountries()
    {
    	countryIcon.setVisibility(View.VISIBLE);
    	bloodGroupIcon.setVisibility(View.GONE);
    	stateIcon.setVisibility(View.GONE);
    	districtIcon.setVisibility(View.GONE);
    	cityIcon.setVisibility(View.GONE);
    	// Runs before the size check, so the loaded id tracks the selection even when nothing is
    	// shown.
    	loadedCountryId = selectedCountryId;
		if (countryNames.size() > 0)
		{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			showItems(countryNames);
			currentListLevel = 1;
			if (countrySelected) 
			{
				listView.setItemChecked(countryIndex, true);
				listView.setSelection(countryIndex);
				listView.setItemsCanFocus(true);
			}	
		} 
		else 
		{
			// No country names yet means countries were never fetched, which only happens after a
			// blood group is chosen.
			AppUtils.showToast(context, "Select any blood Group", Toast.LENGTH_SHORT, Gravity.CENTER);
		}
	}

    public void showStates()
    {
        countryIcon.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
    	districtIcon.setVisibility(View.GONE);
    	bloodGroupIcon.setVisibility(View.GONE);
    	cityIcon.setVisibility(View.GONE);
    	loadedStateId = selectedStateId;
		if (stateNames.size() > 0)
		{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			showItems(stateNames);
			if (stateSelected)
			{
				listView.setItemChecked(stateIndex, true);
				listView.setSelection(stateIndex);
				listView.setItemsCanFocus(true);
			}
			currentListLevel = 2;
		} 
		else 
		{
			AppUtils.showToast(context, "Select any Country", Toast.LENGTH_SHORT, Gravity.CENTER);
		}
    }
    
    public void showDistricts()
    {
    	countryIcon.setVisibility(View.GONE);
    	stateIcon.setVisibility(View.GONE);
    	districtIcon.setVisibility(View.VISIBLE);
    	bloodGroupIcon.setVisibility(View.GONE);
    	cityIcon.setVisibility(View.GONE);
    	loadedDistrictId = selectedDistrictId;
		if (districtNames.size() > 0) 
		{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			showItems(districtNames);
			if (districtSelected) 
			{
				listView.setItemChecked(districtIndex, true);
				listView.setSelection(districtIndex);
				listView.setItemsCanFocus(true);
				listView.setCacheColorHint(Color.WHITE);
			}
			else
			{
				// With no district chosen, row 0 is checked. DistrictLoadTask puts "All" there,
				// matching the "0" the search button sends for a blank district.
				listView.setItemChecked(0, true);
				listView.setSelection(0);
				listView.setItemsCanFocus(true);
			}
			currentListLevel = 3;
		} 
		else if (showStateEmptyWarning) 
		{
			AppUtils.showToast(context, "Select any State", Toast.LENGTH_SHORT, Gravity.CENTER);
		}
    }
    
	public void showCities()
	{
    	countryIcon.setVisibility(View.GONE);
    	stateIcon.setVisibility(View.GONE);
    	districtIcon.setVisibility(View.GONE);
    	bloodGroupIcon.setVisibility(View.GONE);
    	cityIcon.setVisibility(View.VISIBLE);
    	loadedCityId = selectedCityId;
		if (cityNames.size() > 0)
		{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Lets the city list filter by typed text.
			listView.setTextFilterEnabled(true);
			showItems(cityNames);
			if (citySelected) 
			{
				listView.setItemChecked(cityIndex, true);
				listView.setSelection(cityIndex);
				listView.setItemsCanFocus(true);
			}
			else
			{
				// Row 0 is the "All" city that CityLoadTask always inserts first.
				listView.setItemChecked(0, true);
				listView.setSelection(0);
				listView.setItemsCanFocus(true);
			}
			currentListLevel = 4;
		} 
		else if (districtNames.size() > 0) 
		{
			cities.clear();
			List<String> items = new ArrayList<>();
			items.add("All");
			showItems(items);
			listView.setItemChecked(allItemIndex, true);
			listView.setSelection(allItemIndex);
			listView.setItemsCanFocus(true);
		} 
		else 
		{
			if (showDistrictEmptyWarning)
			{
				AppUtils.showToast(context, "Select any District", Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		}
	}
	
	public void setupListClick() 
	{
	    // Each click runs selectItem, then onLevelSelected when an id came back, then reloadLevel
	    // for the same level. Any exception is printed rather than thrown, so a bad position or id
	    // leaves the screen running.
	    listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
	    {
		    @SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView parent, View itemView, int getId, long rowId)
			{
		    try 
		    {
		    	String selectedID = selectItem(currentListLevel, getId, itemFlag);
				// These tests use the row position at any level, not the level itself.
				if (getId == 2) 
				{
					showStateEmptyWarning = false;
				}
				if (getId == 3) 
				{
					showDistrictEmptyWarning = false;
				}
				if (!AppUtils.isBlank(selectedID)) 
				{
					if (uiUtils.checkInternetOrToast(context)) 
					{
						onLevelSelected(currentListLevel, selectedID, getId);
					} 
					else 
					{
						UiHelper.makeToastWithGravity(context,context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
					}
				}
				else
				{
					AppUtils.logDebug(tag, "setOnItemClickListener else" +selectedID);
				}
				reloadLevel(currentListLevel);
			    }
		     catch (Exception e)
			    {
				   e.printStackTrace();
			    }
		      }
	      });
	}
	
/**
 * back press
 */
	@Override
    public void onBackPressed() 
	{
        // The first press only shows a toast; the flag is never set back, so every later press
        // finishes the activity.
        if (exitWarningPending)
        {
            exitWarningPending = false;
            UiHelper.makeToastWithGravity(context, getResources().getString(R.string.press_again), Toast.LENGTH_SHORT, Gravity.CENTER);
        } 
        else 
        {
            finish();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f2s_donor_screen);
		// initViews reads this field, so it must be assigned first.
		activity = this;
		initViews();
		initData();
		setupScreen();
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancelled AsyncTasks skip onPostExecute, so nothing touches the list or dialog after the
		// activity goes away. The dialog is dismissed here because no loader will dismiss it.
		if (countryLoadTask != null) countryLoadTask.cancel(true);
		if (stateLoadTask != null) stateLoadTask.cancel(true);
		if (districtLoadTask != null) districtLoadTask.cancel(true);
		if (cityLoadTask != null) cityLoadTask.cancel(true);
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.f2s_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
    /**
	 *  Handling activity-menu item behavior.
	 *  Navigating to different screens based on item Id.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The registration screen needs connectivity; the fact screen opens without a check.
		boolean handled = true;
		switch(item.getItemId())
		{
		  case R.id.registration:
			  Intent intent = new Intent(this, F2SRegistration.class);
			  if (uiUtils.checkInternetOrToast(context)) 
			  {
				 startActivity(intent);
			  } 
			  else 
			  {
				  UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_LONG, Gravity.CENTER);
			  }
			  break;
		  case R.id.fact:
			  Intent factIntent = new Intent(this, F2SFactActivity.class);
			  startActivity(factIntent);
		      break;
		  default:
			   handled = super.onOptionsItemSelected(item);
			   break;
		}
		return handled;
	 }
	
	 public void refreshAdapter() 
	 {
		 // Has effect only when listAdapter has been assigned; showItems builds its own adapter
		 // without storing it here.
		 if(listAdapter != null)
		 {
			 listAdapter.notifyDataSetChanged();
		 }
	 }
	
	 public CommonService2 getRepository()
	 {
		 return locationRepository;
	 }
		
		/**
		 * doInBackground runs loadCountriesInBackground on a worker thread. onPostExecute then
		 * runs onCountriesLoaded on the UI thread, which dismisses the dialog and shows the
		 * countries.
		 */
		public class CountryLoadTask extends AsyncTask<Void, Void, Void>
		{
			protected Void loadCountriesInBackground(Void... params)
			{
				try
				{
					// The whole list is replaced with the service result. Names are rebuilt only
					// for a non-empty result, so an empty one leaves countryNames as it was and
					// showCountries asks for a blood group.
					countries = getRepository().getCountries();	
					if (countries != null && countries.size() > 0)
					{
						countryNames.clear();
						for (Country2 country : countries)
						{
							AppUtils.logDebug(tag, "getCountry()"+ country.getCountryName());
							countryNames.add(country.getCountryName());
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onCountriesLoaded(Void results)
			{
				super.onPostExecute(results);
				progressDialog.dismiss();
				showCountries();
				refreshAdapter();	
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				return loadCountriesInBackground(params);
			}
			 
			@Override
			protected void onPostExecute(Void results)
			{
				onCountriesLoaded(results);
			}
			 
			@Override
			protected void onPreExecute()
			{
				progressDialog.setMessage(getResources().getString(R.string.loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setIndeterminate(true);
				// Back dismisses the dialog, but the task keeps running and still shows its
				// result.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				super.onPreExecute();
			}
		}
		
		public class StateLoadTask extends AsyncTask<String, Void, Void>
		{
			protected Void loadStatesInBackground(String... params) 
			{
				try 
				{
					// The id the task was started with becomes the selected country.
					selectedCountryId = params[0];
					if(!AppUtils.isBlank(selectedCountryId))
					{
						states.clear();
						states = getRepository().getStates(selectedCountryId);
					}
					// stateNames is rebuilt only for a non-empty result; otherwise showStates
					// warns that a country is needed.
					if (states != null && states.size() > 0) 
					{
						stateNames.clear();
						for (State2 state : states) 
						{
							stateNames.add(state.getStateName());
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onStatesLoaded(Void results) 
			{
				super.onPostExecute(results);
				progressDialog.dismiss();
				showStates();
				refreshAdapter();
			}
			
		     @Override
			 protected Void doInBackground(String... params)
			 {
				 return loadStatesInBackground(params);
			 }
		     @Override
			 protected void onPostExecute(Void results)
			 {
				 onStatesLoaded(results);
			 }
			 
			 @Override
			 protected void onPreExecute()
			 {
				progressDialog.setMessage(getResources().getString(R.string.loading));
			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    progressDialog.setIndeterminate(true);
			    progressDialog.setCancelable(true);
			    progressDialog.setCanceledOnTouchOutside(false);
			    progressDialog.show();
				super.onPreExecute();
			 }
		 }
		public class DistrictLoadTask extends AsyncTask<String , Void, Void> 
		{
			protected Void loadDistrictsInBackground(String... params)
			{
				try
				{
					selectedStateId = params[0];
					List<District> districtList = new ArrayList<>();
					if(!AppUtils.isBlank(selectedStateId))
					{
						districts.clear();
						// The "All" row with id "0" always comes first, so the server's districts
						// start at position 1.
						District all = new District();
						all.setDistrictId("0");
						all.setDistrictName("All");
						all.setStateId(selectedStateId);
						districts.add(all);
						districtList = getRepository().getDistricts(selectedStateId);
						// If the server returns 3 districts, districts holds 4 and 4 names are
						// appended. If it returns none, districts holds only "All" and no names
						// are added, so showDistricts shows nothing. Names are appended, not
						// rebuilt, relying on onLevelSelected having cleared districtNames.
						if(districtList != null && districtList.size() > 0)
						{
							districts.addAll(districtList);
							for (District district : districts) 
							{
								districtNames.add(district.getDistrictName());
							}
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onDistrictsLoaded(Void results)
			{
				super.onPostExecute(results);
				progressDialog.dismiss();
				// Runs on the UI thread after the worker finishes.
				showDistricts();
				refreshAdapter();
			}
			 @Override
			 protected Void doInBackground(String... params)
			 {
				 return loadDistrictsInBackground(params);
			 }
			 
			 @Override
			 protected void onPostExecute(Void results)
			 {
				 onDistrictsLoaded(results);
			 }
			 
			 @Override
			 protected void onPreExecute()
			 {
				 progressDialog.setMessage(getResources().getString(R.string.loading));
				 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(true);
				 progressDialog.setCanceledOnTouchOutside(false);
				 progressDialog.show();
				 super.onPreExecute();
			 }
		}
		
		public class CityLoadTask extends AsyncTask<String , Void, Void> 
		{
			protected Void loadCitiesInBackground(String... params)
			{
				try 
				{
					selectedDistrictId = params[0];
					if(!AppUtils.isBlank(selectedDistrictId))
					{
						cities.clear();
						// "All" with id "0" always leads the city list. Names are added even when
						// the server returns nothing, so cityNames gains at least "All".
						City2 all = new City2();
						all.setCityId("0");
						all.setCityName("All");
						cities.add(all);
						List<City2> cityList = new ArrayList<>();
						cityList = getRepository().getCities(selectedDistrictId);
						if(cityList != null && cityList.size() > 0 )
						{
							cities.addAll(cityList);
						}
						// Names are appended, relying on onLevelSelected having cleared cityNames
						// before the load.
						for (City2 city : cities)
					    {
						    cityNames.add(city.getCityName());
					    }
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onCitiesLoaded(Void results)
			{
					super.onPostExecute(results);
					progressDialog.dismiss();
					// showCities then checks the previous city row, or row 0 ("All") when no city
					// was chosen.
					showCities();
					refreshAdapter();
			   }
			
			 @Override
			 protected Void doInBackground(String... params)
			 {
				 return loadCitiesInBackground(params);
			 }
			 
			 @Override
			 protected void onPostExecute(Void results)
			 {
				 onCitiesLoaded(results);
			 }
			 
			 @Override
			 protected void onPreExecute()
			 {
				 // Same dialog setup as the other loaders, because they all share one
				 // ProgressDialog.
				 progressDialog.setMessage(getResources().getString(R.string.loading));
				 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(true);
				 progressDialog.setCanceledOnTouchOutside(false);
				 progressDialog.show();
				 super.onPreExecute();
			 }
		}
}
