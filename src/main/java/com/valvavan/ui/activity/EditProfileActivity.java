/*
 * Lets a signed-in user edit their stored profile (name, addresses, pincode, birth date, gender,
 * blood group, country, state and city) and send it to the server. onCreate wires the services,
 * binds the views, loads the saved profile and auth code, then fills the form. Background tasks
 * fill the country, state and city spinners, and choosing a country or state reloads the level
 * below it. Save copies the form back into the same UserProfile object and sends it from a
 * background task. On success the returned profile is saved locally and the screen closes.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.CityBean;
import com.valvavan.ui.beans.CountryBean;
import com.valvavan.ui.beans.StateBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Used as the Context for helpers, toasts, dialogs and the tasks. Since it is the activity
     * itself, it stays valid only while the activity lives.
     */
    Context context = this;
    UiHelper uiHelper = new UiHelper();
    /**
     * Loaded once in onCreate and changed in place by collectProfile. The object that is sent is
     * the same one the form was built from, so fields the form does not show keep their loaded
     * values.
     */
    UserProfile userProfile;
    String tag = EditProfileActivity.class.getSimpleName();

    Spinner bloodGroupSpinner, countrySpinner, stateSpinner, citySpinner, pincodeSpinner, genderSpinner;
    EditText nameEdit, addressEdit, mobileEdit, hiddenEdit, pincodeEdit, address2Edit;
    TextView emailText, passwordText, mobileText, headingText, dobText;
    LinearLayout emailLayout, phoneLayout, addressLayout, nameLayout;
    Button saveButton;
    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * The values the user last chose. populateFields seeds them from the stored profile so each
     * spinner can preselect it. The spinner listeners then overwrite them on each selection.
     */
    String selectedCountry, selectedState, selectedCity, selectedGender, selectedBloodGroup, authCode;

    /**
     * Map each display name to its server id as a string. Insertion order is kept, so spinner
     * position i matches the i-th name added. A repeated name keeps its first position but takes
     * the last id put.
     */
    LinkedHashMap<String, String> countryIds = new LinkedHashMap<>(), stateIds = new LinkedHashMap<>(), cityIds = new LinkedHashMap<>();

    UserService userService;
    CommonService commonService;

    /**
     * Key shared by showDialog and onCreateDialog to pick the birth-date picker.
     */
    static final int DATE_DIALOG_ID = 1111;

    /**
     * The date the picker opens on. setupForm sets it to today's month and day 18 years back, and
     * each pick in dateSetListener replaces it.
     */
    private int dialogYear;
    private int dialogMonth;
    private int dialogDay;

    /**
     * Called from findViews after the toolbar has been looked up. It must run after that lookup,
     * since it dereferences the toolbar field. The navigation icon closes the screen without
     * saving anything.
     */
    private void initToolbar() {
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar.setTitle(context.getResources().getString(R.string.profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//For displaying back arrow
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.actionbar_arrow_close));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
        // The keyboard starts hidden. NOT_TOUCH_MODAL passes touches outside this window on to
        // windows behind it. WATCH_OUTSIDE_TOUCH still reports those touches to this window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.edit_profile);
        // The order matters. Services must exist before setupForm, which uses userService for the
        // spinners and commonService in InitDataTask. Views, userProfile and authCode must also be
        // set before setupForm, because populateFields and the tasks read them.
        initServices();
        findViews();
        userProfile = uiHelper.loadUserProfile(context);
        // The auth code is read from the "user_preference" store and may be null. It is passed
        // unchanged to every server call in this class.
        authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", (String) null);
        setupForm();
    }

    void findViews() {
        emailText = (TextView) findViewById(R.id.emailTv);
        passwordText = (TextView) findViewById(R.id.passwordTv);
        mobileText = (TextView) findViewById(R.id.mobileTv);

        nameEdit = (EditText) findViewById(R.id.nameEt);
        addressEdit = (EditText) findViewById(R.id.addressEt);
        address2Edit = (EditText) findViewById(R.id.address2Et);
        mobileEdit = (EditText) findViewById(R.id.mobileEt);

        saveButton = (Button) findViewById(R.id.save);
        headingText = (TextView) findViewById(R.id.profileHeading);

        nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        emailLayout = (LinearLayout) findViewById(R.id.emailLayout);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);

        bloodGroupSpinner = (Spinner) findViewById(R.id.bloodGroupSpinn);
        countrySpinner = (Spinner) findViewById(R.id.countrySpinn);
        stateSpinner = (Spinner) findViewById(R.id.stateSpinn);
        citySpinner = (Spinner) findViewById(R.id.citySpinn);
        pincodeSpinner = (Spinner) findViewById(R.id.pincodeSpinn);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinn);

        pincodeEdit = (EditText) findViewById(R.id.pincodeEt);
        dobText = (TextView) findViewById(R.id.dobEt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        initToolbar();

    }

    /**
     * Fills the spinner from userService.getGender() and preselects selectedGender. getPosition
     * returns -1 when the stored value is not among the items. The listener keeps selectedGender
     * current, and collectProfile reads that field rather than the spinner.
     */
    public void setupGenderSpinner() {
        genderSpinner.setAdapter(UiHelper.createSpinnerAdapter(context, userService.getGender()));
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedGender = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        int spinnerPosition = ((ArrayAdapter) genderSpinner.getAdapter()).getPosition(selectedGender);
        genderSpinner.setSelection(spinnerPosition);
    }

    /**
     * Same pattern as the gender spinner, but over userService.getBloodGroup(). Note that
     * collectProfile reads the spinner's selected item directly, not selectedBloodGroup.
     */
    public void setupBloodGroupSpinner() {
        bloodGroupSpinner.setAdapter(UiHelper.createSpinnerAdapter(context, userService.getBloodGroup()));
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBloodGroup = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        int spinnerPosition = ((ArrayAdapter) bloodGroupSpinner.getAdapter()).getPosition(selectedBloodGroup);
        bloodGroupSpinner.setSelection(spinnerPosition);
    }

    /**
     * populateFields runs first so that the selected* fields are set before the spinners try to
     * preselect them. InitDataTask's onPostExecute runs on the main thread only after this method
     * and onCreate return. Until then the location spinners stay empty.
     */
    void setupForm() {
        populateFields();
        new InitDataTask().execute();
        setupGenderSpinner();
        setupBloodGroupSpinner();
        Calendar cal = Calendar.getInstance();
        dialogYear = cal.get(Calendar.YEAR) - 18;// selected year in the Date picker
        dialogMonth = cal.get(Calendar.MONTH);
        dialogDay = cal.get(Calendar.DAY_OF_MONTH);
        dobText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    /**
     * With managed dialogs, this runs only the first time an id is shown. Later showDialog calls
     * reuse the same DatePickerDialog, so the dialog's start date is fixed at first use.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, dateSetListener, dialogYear, dialogMonth,
                        dialogDay);
                break;
        }
        return dialog;
    }

    /**
     * Builds the date as day/month/year without zero padding. The month is monthOfYear + 1 because
     * the picker counts from 0, so picking 5 March 2000 gives "5/3/2000". The text is parsed with
     * "dd/MM/yyyy" and compared to the cutoff. A date after the cutoff shows a toast and reopens
     * the picker. Otherwise the text becomes the displayed birth date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // These fields are stored before validation, so a rejected date is still remembered as
            // the latest pick.
            dialogYear = year;
            dialogMonth = monthOfYear;
            dialogDay = dayOfMonth;
            try {
                String date = String.valueOf(dialogDay) + "/" + String.valueOf
                        (dialogMonth + 1) + "/" + String.valueOf(dialogYear);
                String date18YrsFromNow = CommonUtility.getPreviousYrDate(18); //date 18 years before today
                SimpleDateFormat dateFmt2 = new SimpleDateFormat("dd/MM/yyyy");
                Date dateL8Date18YrsFromNow = dateFmt2.parse(date18YrsFromNow);
                Date dateL7SelectedDate = dateFmt2.parse(date);
                Calendar cal8Date18YrsFromNow = Calendar.getInstance();
                Calendar cal7SelectedDate = Calendar.getInstance();
                cal8Date18YrsFromNow.setTime(dateL8Date18YrsFromNow);
                cal7SelectedDate.setTime(dateL7SelectedDate);
                if (cal7SelectedDate.after(cal8Date18YrsFromNow)) {
                    UiHelper.makeToastWithGravity(context, context.getString(R.string.tenyrsDate), 0, Gravity.CENTER);
                    showDialog(DATE_DIALOG_ID);
                } else {
                    dobText.setText(date);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the stored profile into the form and seeds the selected* fields. A null or empty name
     * or address leaves the field empty with a hint. Address 2 and pincode fall back to an empty
     * string.
     */
    void populateFields() {
        nameLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);

        selectedCity = userProfile.getCityName();
        selectedCountry = userProfile.getCountryName();
        selectedState = userProfile.getStateName();
        selectedBloodGroup = userProfile.getBloodGroup();
        selectedGender = userProfile.getGender();

        headingText.setText(getString(R.string.edit_profile));
        emailText.setText(userProfile.getEmailId());
        mobileText.setText(userProfile.getPhoneNumber());
        saveButton.setText(getString(R.string.save));

        if (CommonUtility.checkIfNull(userProfile.getUserName())) {
            nameEdit.setHint(getString(R.string.user_name));
        } else {
            nameEdit.setText(userProfile.getUserName());
        }

        if (CommonUtility.checkIfNull(userProfile.getAddress())) {
            addressEdit.setHint(getString(R.string.address));
        } else {
            addressEdit.setText(userProfile.getAddress());
        }

        //Address2
        address2Edit.setText(!CommonUtility.checkIfNull(userProfile.getAddress2()) ? userProfile.getAddress2() : "");

        //Pincode
        pincodeEdit.setText(!CommonUtility.checkIfNull(userProfile.getPincode()) ? userProfile.getPincode() : "");

        //DOB
        dobText.setText(!CommonUtility.checkIfNull(userProfile.getDob()) ? (userProfile.getDob().replace("00:00", "").trim()) : "");
        // Action 0 turns the button into the save action. The button text was just set to the save
        // label, so a click submits.
        bindButtonAction(saveButton, 0);
    }

    /**
     * Hides the main sections, pre-fills mobileEdit with the current phone number, and relabels
     * the heading and button for a phone change. It binds action 1 to the button.
     */
    public void showPhoneChangeMode() {
        nameLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        hiddenEdit.setVisibility(View.GONE);
        mobileEdit.setText(userProfile.getPhoneNumber());
        headingText.setText(getString(R.string.changePhone));
        saveButton.setText(getString(R.string.changePhone));
        bindButtonAction(saveButton, 1);
    }

    /**
     * The listener reads actionType when clicked, so the action is fixed at bind time. Binding
     * again replaces the earlier listener. For action 0, a button labelled with the OK string just
     * closes the screen. Any other label submits the profile.
     */
    void bindButtonAction(Button btn, final int actionType) {
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                switch (actionType) {
                    case 0:
                        if (btn.getText().toString().equals(getString(R.string.ok))) {
                            finish();
                        } else {
                            submitProfile();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends only when a connection is available; otherwise it shows a no-internet toast.
     * collectProfile runs here on the main thread because it reads views, and only the network
     * call moves to the background task.
     */
    void submitProfile() {
        if (uiHelper.checkInternetOrToast(context)) {
            new ProfileUpdateTask().execute(collectProfile());
        } else {
            UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), 0, Gravity.CENTER);
        }
    }

    /**
     * Wires the DAOs over one database helper, then the three services and their web-service
     * clients. The last step logs an "EDIT_PROFILE" app-log entry for the user, using a profile it
     * loads itself, because userProfile is not loaded yet when this runs.
     */
    void initServices() {
        ValvavanDbHelper helper = new ValvavanDbHelper(context);
        AppDao appDao = new AppDao(helper);
        AutomobileDao automobileDao = new AutomobileDao(helper);
        automobileDao.setHelper(appDao);
        UserDao userDao = new UserDao(helper);
        userDao.setWriter(appDao);
        commonService = new CommonService();
        AutomobileService automobileService = new AutomobileService();
        userService = new UserService();
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(new UserDao(helper));
        userService.setCommonService(commonService);
        userService.setAutomobileService(automobileService);
        userService.setUserDao(userDao);
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);
        automobileService.setAutomobileWs(new CabBookingWebService());
        commonService.setCommonDao(new AppDao(helper));
        commonService.setCommonWs(new CommonWebService());
        uiHelper = new UiHelper();
        commonService.saveAppLog(UiHelper.createAppLogEntry(uiHelper.loadUserProfile(context).getUserId(), "EDIT_PROFILE"));
    }

    /**
     * Sends the collected profile and reports the result. doInBackground turns any exception into
     * a null result. onPostExecute treats null as failure: it shows a retry toast and keeps the
     * form open. Otherwise it saves the returned profile, shows a toast and closes the screen.
     */
    private class ProfileUpdateTask extends AsyncTask<UserProfile, Void, UserProfile> {

        ProgressDialog progressDialog;

        @Override
        protected UserProfile doInBackground(UserProfile... params) {
            UserProfile profile = null;
            try {
                UserProfile profileArg = params[0];
                profileArg.setOsType(ConstantUtility.ANDROID);
                // The server's copy of the profile is what gets saved locally on success, not the
                // form data that was sent.
                profile = userService.registerUser(profileArg, UiHelper.getAppVersionName(context), authCode, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return profile;
        }

        @Override
        protected void onPostExecute(UserProfile profile) {
            progressDialog.dismiss();
            if (profile != null) {
                uiHelper.saveUserProfile(profile, context);
                UiHelper.makeToastWithGravity(context, context.getString(R.string.profileUpdated), 0, Gravity.CENTER);
                finish();
            } else {
                UiHelper.makeToastWithGravity(context, context.getString(R.string.plz_try_again), 0, Gravity.CENTER);
            }
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage(context.getString(R.string.updateProfileMsg));
            progressDialog.setIndeterminate(true);
            // The back key can dismiss the dialog, but a touch outside cannot. Dismissing it does
            // not cancel the request, and onPostExecute still runs when the request ends.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Writes the form into the shared userProfile and returns that same object. Trimmed values are
     * used for name, address, pincode and birth date, while address 2 is taken as typed. An empty
     * birth date becomes null, and otherwise " 00:00" is added. A location spinner with no
     * selection leaves the loaded name unchanged. A null driver id becomes 0, and the push key is
     * the current Firebase token.
     */
    public UserProfile collectProfile() {
        userProfile.setUserId(userProfile.getUserId());
        userProfile.setEmailId(emailText.getText().toString());
        userProfile.setPhoneNumber(mobileText.getText().toString());
        userProfile.setUserName(nameEdit.getText().toString().trim());
        userProfile.setAddress(addressEdit.getText().toString().trim());
        userProfile.setAddress2(address2Edit.getText().toString());
        userProfile.setPassword(userProfile.getPassword());
        userProfile.setImei1(CommonUtility.getImei(context)[0]);
        userProfile.setImei2(CommonUtility.getImei(context)[1]);
        userProfile.setDob(CommonUtility.checkIfNull(dobText.getText().toString().trim()) ? null : (dobText.getText().toString().trim() + " 00:00"));
        userProfile.setBloodGroup(bloodGroupSpinner.getSelectedItem().toString());
        userProfile.setGender(selectedGender);
        if (countrySpinner.getSelectedItem() != null) {
            userProfile.setCountryName(countrySpinner.getSelectedItem().toString());
        }
        if (stateSpinner.getSelectedItem() != null) {
            userProfile.setStateName(stateSpinner.getSelectedItem().toString());
        }
        if (citySpinner.getSelectedItem() != null) {
            userProfile.setCityName(citySpinner.getSelectedItem().toString());
        }
        userProfile.setPincode(pincodeEdit.getText().toString().trim());
        userProfile.setDriverId(userProfile.getDriverId() == null ? 0 : userProfile.getDriverId());
        userProfile.setPushKey(FirebaseInstanceId.getInstance().getToken());

        return userProfile;

    }

    /**
     * Adds each country to countryIds, with a null or empty id stored as "0". It then rebuilds the
     * spinner from the map's names and preselects selectedCountry. Each selection sends that
     * country's id to StateLoadTask, which repopulates the states.
     */
    void populateCountries(List<CountryBean> countries) {
        if (countries.size() > 0) {
            for (int i = 0; i < countries.size(); i++) {
                countryIds.put(countries.get(i).getCountryName(), CommonUtility.checkIfNull(countries.get(i).getId()) ? "0" : countries.get(i).getId());
            }
        }

        countrySpinner.setAdapter(UiHelper.createSpinnerAdapter(context, new ArrayList(countryIds.keySet())));
        int spinnerPosition = ((ArrayAdapter) countrySpinner.getAdapter()).getPosition(selectedCountry);
        countrySpinner.setSelection(spinnerPosition);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = parent.getItemAtPosition(position).toString();
                new StateLoadTask().execute(countryIds.get(selectedCountry));
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * Clears stateIds first, so an empty list leaves an empty spinner. Otherwise it works like
     * populateCountries, except that a selection loads cities for the chosen state's id. It is
     * called both from InitDataTask and from StateLoadTask.
     */
    void populateStates(List<StateBean> states) {
        stateIds.clear();
        if (states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                stateIds.put(states.get(i).getStateName(), CommonUtility.checkIfNull(states.get(i).getId()) ? "0" : states.get(i).getId());
            }
        }

        stateSpinner.setAdapter(UiHelper.createSpinnerAdapter(context, new ArrayList(stateIds.keySet())));
        int spinnerPosition = ((ArrayAdapter) stateSpinner.getAdapter()).getPosition(selectedState);
        stateSpinner.setSelection(spinnerPosition);

        // The listener is attached after setSelection. The cascade therefore starts from the
        // spinner's own selection report, not from this method.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedState = parent.getItemAtPosition(position).toString();
                new CityLoadTask().execute(stateIds.get(selectedState));
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * Last level of the cascade. It clears and refills cityIds the same way, preselects
     * selectedCity, and only records the chosen name, with no further load.
     */
    void populateCities(List<CityBean> cities) {
        cityIds.clear();
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                cityIds.put(cities.get(i).getCityName(), CommonUtility.checkIfNull(cities.get(i).getId()) ? "0" : cities.get(i).getId());
            }
        }

        citySpinner.setAdapter(UiHelper.createSpinnerAdapter(context, new ArrayList(cityIds.keySet())));
        int spinnerPosition = ((ArrayAdapter) citySpinner.getAdapter()).getPosition(selectedCity);
        citySpinner.setSelection(spinnerPosition);

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCity = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * First fill of the location spinners. Online, it fetches from the server with "1" as the id
     * for states and cities. Offline, it uses the no-argument lists from commonService. An
     * exception is only logged; whatever lists were fetched before it, or the empty defaults, are
     * still shown.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Start as empty lists, so the populate methods still get non-null lists if the first
         * fetch throws.
         */
        List<CountryBean> countries = new ArrayList();
        List<CityBean> cities = new ArrayList();
        List<StateBean> states = new ArrayList();

        @Override
        protected Void doInBackground(Void... args) {
            try {
                if (uiHelper.checkInternetOrToast(context)) {
                    countries = commonService.getCountryList(userProfile.getUserId(), authCode);
                    states = commonService.getStateList(userProfile.getUserId(), "1", authCode);
                    cities = commonService.getCityList(userProfile.getUserId(), "1", authCode);
                } else {
                    countries = commonService.getCountryList();
                    states = commonService.getStateList();
                    cities = commonService.getCityList();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Countries first, then states and cities. Each populate call replaces its adapter,
            // and later selection events may reload states and cities again.
            populateCountries(countries);
            populateStates(states);
            populateCities(cities);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loads the cities for one state id, passed as the first argument. A failure returns null, and
     * onPostExecute then leaves the city spinner as it was.
     */
    private class CityLoadTask extends AsyncTask<String, Void, List<CityBean>> {

        @Override
        protected List<CityBean> doInBackground(String... args) {
            List<CityBean> cities = null;
            try {
                String stateId = args[0];
                cities = commonService.getCityList(userProfile.getUserId(), stateId, authCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cities;
        }

        @Override
        protected void onPostExecute(List<CityBean> cities) {
            if (cities != null) {
                populateCities(cities);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loads the states for one country id. A null result leaves the state spinner unchanged, and a
     * successful result goes to populateStates, which can start a city load in turn.
     */
    private class StateLoadTask extends AsyncTask<String, Void, List<StateBean>> {

        @Override
        protected List<StateBean> doInBackground(String... args) {
            List<StateBean> states = null;
            try {
                String countryId = args[0];
                states = commonService.getStateList(userProfile.getUserId(), countryId, authCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return states;
        }

        @Override
        protected void onPostExecute(List<StateBean> states) {
            if (states != null) {
                populateStates(states);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Returns the service built in initServices, which is null until onCreate has run.
     */
    public UserService getUserService() {
        return userService;
    }

    public Button getSaveButton() {
        return saveButton;
    }

    /**
     * Returns the helper instance that initServices assigned.
     */
    public UiHelper getUiHelper() {
        return uiHelper;
    }

}
