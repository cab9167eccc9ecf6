/*
 * Runs a donor sign-up screen. onCreate creates the CommonService2 with a WebService, binds the
 * form views, fills the fixed spinners from string-array resources and starts loading countries on
 * a background AsyncTask. Location choices cascade: each loaded list fills its spinner, and that
 * spinner's selection listener stores the chosen id and starts the next task, so country leads to
 * states, then districts, then cities. Pressing register runs validateForm, then
 * UsernameCheckTask, and only on the reply "username available" copies the current choices and
 * trimmed field text into fields that RegisterTask passes to registerDonor. The activity's fields
 * are the shared state: listeners write the selected values, background tasks replace the entity
 * lists and rebuild the name lists, and onPostExecute hands the names to the spinners on the UI
 * thread.
 */
package com.valvavan.f2s.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.f2s.service.CommonService2;
import com.valvavan.f2s.soap.WebService;
import com.valvavan.f2s.soap.model.City2;
import com.valvavan.f2s.soap.model.Country2;
import com.valvavan.f2s.soap.model.District;
import com.valvavan.f2s.soap.model.State2;
import com.valvavan.f2s.util.AppUtils;
import com.valvavan.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps the whole form's state in package-visible fields. The inner AsyncTask classes are
 * non-static, so they read and write these fields directly, and their onPostExecute methods run on
 * the UI thread.
 */
public class F2SRegistration extends android.support.v7.app.AppCompatActivity {

    /**
     * Log tag passed to every AppUtils.logDebug call in this screen, including the one in the
     * inner tasks.
     */
    public static String TAG = "F2SRegistration";

    EditText userIdEt, passwordEt, retypePasswordEt, fullNameEt,
            mobileNoEt, streetNameEt, emailEt;
    Spinner genderSpinner, bloodGroupSpinner, mobileOperatorSpinner,
            countrySpinner, stateSpinner, districtSpinner, citySpinner,
            responseTimeSpinner, statusSpinner;
    TextView dobEt, lastDonatedEt;
    CheckBox emergencyCheckBox, contactCheckBox;
    Button registerBtn;
    /**
     * These hold the latest username-check and registration tasks. A new task object is created
     * for every run because an AsyncTask instance can be executed only once.
     */
    UsernameCheckTask usernameCheckTask;
    RegisterTask registerTask;
    /**
     * One bar is shared by all tasks. Each task shows it in onPreExecute and hides it in
     * onPostExecute, so the first task to finish hides it even while another is still running.
     */
    ProgressBar progressBar;

    UiHelper formHelper;
    Context context;
    /**
     * True until the first back press. onBackPressed sets it to false and never sets it back, so
     * every later press closes the screen.
     */
    boolean backPressedOnce = true;
    String userName;
    String password;
    String retypePassword;
    String fullName;
    String mobileNo;
    String email;
    String streetName;
    /**
     * Each entity list and its name list are filled in the same order by the load tasks, so one
     * spinner position indexes both. The selection listeners rely on this to map a picked name
     * back to its id.
     */
    List<District> districts = new ArrayList();
    List<Country2> countries = new ArrayList();
    List<String> bloodGroupNames = new ArrayList();
    List<String> genderNames = new ArrayList();
    List<String> statusNames = new ArrayList();
    List<String> countryNames = new ArrayList();
    List<State2> states = new ArrayList();
    List<City2> cities = new ArrayList();
    List<String> stateNames = new ArrayList();
    List<String> districtNames = new ArrayList();
    List<String> cityNames = new ArrayList();
    /**
     * These hold the current spinner choices written by the selection listeners. Blood group,
     * gender and status are text codes; the location fields are ids taken from the loaded
     * entities.
     */
    String selectedBloodGroup;
    String selectedCountryId;
    String selectedStateId;
    String selectedDistrictId;
    String selectedCityId;
    String selectedGender;
    String selectedStatus;
    String usernameCheckResult;
    String registerResult;
    /**
     * Snapshot of the selected values, taken in UsernameCheckTask.onPostExecute just before
     * RegisterTask starts. RegisterTask reads these copies, not the live selected fields.
     */
    String bloodGroupForApi;
    String countryForApi;
    String stateForApi;
    String districtForApi;
    String cityForApi;
    String genderForApi;
    String statusForApi;
    CommonService2 registrationService;
    /**
     * Text of dobEt, copied at submit time. The date picker writes it as MM/dd/yyyy.
     */
    String dateOfBirth;
    String userNameCopy;
    String mobileOperator;
    /**
     * Kept so that loadStates, loadDistricts and loadCities can cancel a still-running task before
     * starting a new one for a fresh selection.
     */
    StateLoadTask stateLoadTask;
    DistrictLoadTask districtLoadTask;
    CountryLoadTask countryLoadTask;
    CityLoadTask cityLoadTask;
    Toolbar toolbar;

    /**
     * Styles the toolbar and installs it as the support action bar. It is called from bindViews
     * once toolbar has been found, and it needs context to be set already.
     */
    private void setupToolbar() {
        toolbar.setTitleTextColor(context.getResources()
                .getColor(R.color.white));
        toolbar.setTitle(context.getResources().getString(
                R.string.register_heading));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation button ends the screen straight away, without the two-press rule of
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.actionbar_arrow_close));
    }

    /**
     * Checks the fields from top to bottom and returns false at the first failure, so each press
     * shows at most one new error. Each validator clears its field's error when that field passes.
     * Example: a valid user id with a 5-character password stops at validatePassword with
     * pwdMinLength, and the later fields are not checked. passwordsMatch runs only after both
     * password fields have passed their required and length checks.
     */
    private boolean validateForm() {
        boolean isValid = false;

        // validate username
        if (!validateUserId(userIdEt)) {
            return isValid;
        }

        // validate password
        if (!validatePassword(passwordEt)) {
            return isValid;
        }

        // validate retyped password
        if (!validateRetypePassword(retypePasswordEt)) {
            return isValid;
        }

        // password and confirm password should match
        if (!passwordsMatch(passwordEt, retypePasswordEt)) {
            return isValid;
        }

        // validate full name
        if (!validateUserId(fullNameEt)) {
            return isValid;
        }

        // validate mobile number
        if (!validateMobile(mobileNoEt)) {
            return isValid;
        }

        // Email is checked with UiHelper.isValidEmail on the untrimmed text, unlike the other
        // fields, which are trimmed first.
        if (!UiHelper.isValidEmail(emailEt.getText().toString())) {
            UiHelper.showFieldError(emailEt,
                    context.getString(R.string.invalidEmail));
            return isValid;
        }
        // The email error is cleared only here, after the email passes, so an error set above
        // stays on the field until a later submit gets this far.
        UiHelper.clearError(emailEt);
        // The contact box must be ticked. A failure here is reported as a centred toast rather
        // than as a field error.
        if (!contactCheckBox.isChecked()) {
            AppUtils.showToast(context, getResources().getString(
                            R.string.check_the_box), Toast.LENGTH_SHORT,
                    Gravity.CENTER);
            return isValid;
        }
        isValid = true;
        return isValid;
    }


    /**
     * Builds an adapter over the given name list with the custom spinner row layout. The load
     * tasks call it with their rebuilt name lists.
     */
    private void populateSpinner(List<String> items, Spinner spinner) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.f2s_register_custom_spinner, items) {
            public View getView(int position, View convertView,
                                android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position,
                        convertView, parent);
                if (view.getText().toString().equals(items)) {
                }

                // Only the closed spinner view is restyled, to black 13sp text. getDropDownView is
                // not overridden, so the open list keeps the layout's own styling.
                view.setTextColor(getResources().getColor(R.color.black));
                view.setTextSize(13);

                return view;
            }
        };

        spinner.setAdapter(adapter);

    }

    /**
     * Checks in two steps: the field must be non-empty, then UiHelper.isValidPhone must accept the
     * trimmed text. Each failure shows its own message on the field.
     */
    private boolean validateMobile(EditText mobiletext) {
        boolean isValid = false;

        if (!UiHelper.isNotEmpty(mobiletext)) {
            UiHelper.showFieldError(mobiletext,
                    context.getString(R.string.mobileReq));
            return isValid;
        }
        UiHelper.clearError(mobiletext);
        if (!UiHelper.isValidPhone(UiHelper.getTrimmedText(mobiletext))) {
            UiHelper.showFieldError(mobiletext,
                    context.getString(R.string.invalidMobile));
            return isValid;
        }
        UiHelper.clearError(mobiletext);
        isValid = true;
        return isValid;
    }

    // checks if password and confirm password matches
    private boolean passwordsMatch(EditText passwordEt,
                                   EditText retypePasswordEt) {

        // Returns true when either field is empty, which leaves empty fields to the required-field
        // checks. In validateForm both fields have already passed those checks, so here only the
        // trimmed texts are compared. Example: "secret123" and "secret123 " match because both
        // trim to the same text.
        if (UiHelper.isNotEmpty(passwordEt)
                && UiHelper.isNotEmpty(retypePasswordEt)) {
            if (!(passwordEt.getText().toString().trim()
                    .equals(retypePasswordEt.getText().toString().trim()))) {
                UiHelper.showFieldError(retypePasswordEt,
                        context.getString(R.string.pwdMismatch));
                return false;
            }
            UiHelper.clearError(retypePasswordEt);
        }
        return true;
    }

    private boolean validateRetypePassword(EditText retypePasswordEt2) {
        boolean isValid = false;

        if (!UiHelper.isNotEmpty(retypePasswordEt2)) {
            UiHelper.showFieldError(retypePasswordEt2,
                    context.getString(R.string.confPwdReq));
            return isValid;
        }
        UiHelper.clearError(retypePasswordEt2);
        // Length is measured after trimming. Example: " abcdefg " is 7 characters once trimmed, so
        // it fails with pwdMinLength even though the raw text is longer.
        if (UiHelper.getTrimmedText(retypePasswordEt2).length() < 8) {
            UiHelper.showFieldError(retypePasswordEt2,
                    context.getString(R.string.pwdMinLength));
            return isValid;
        }
        UiHelper.clearError(retypePasswordEt2);
        isValid = true;
        return isValid;
    }

    /**
     * Trims the text, stores it in fullName as a side effect, then requires it to be non-empty.
     * validateForm uses this method for both the user id and the full name, so both show the
     * userIdReq message. fullName holds the text of the last field checked until UsernameCheckTask
     * sets it again.
     */
    private boolean validateUserId(EditText userIdEt2) {
        fullName = userIdEt2.getText().toString().trim();
        boolean isValid = false;
        // matches("") is true only for the empty string, so after trimming this rejects both blank
        // and whitespace-only input.
        if (fullName.matches("") || fullName == null) {
            UiHelper.showFieldError(userIdEt2,
                    context.getString(R.string.userIdReq));
            return isValid;
        }
        UiHelper.clearError(userIdEt2);
        isValid = true;
        return isValid;
    }

    /**
     * Follows the same two-step rule as validateRetypePassword: the field is required, then it
     * must be at least 8 characters after trimming.
     */
    private boolean validatePassword(EditText passwordEt2) {
        boolean isValid = false;
        if (!UiHelper.isNotEmpty(passwordEt2)) {
            UiHelper.showFieldError(passwordEt2,
                    context.getString(R.string.pwdReq));
            return isValid;
        }
        UiHelper.clearError(passwordEt2);
        if (UiHelper.getTrimmedText(passwordEt2).length() < 8) {
            UiHelper.showFieldError(passwordEt2,
                    context.getString(R.string.pwdMinLength));
            return isValid;
        }
        UiHelper.clearError(passwordEt2);
        isValid = true;
        return isValid;
    }

    /**
     * Returns the CommonService2 built in onCreate. Every background task reaches the web service
     * through this method.
     */
    public CommonService2 getApi() {
        return registrationService;
    }

    /**
     * Day count from the given date to today by calendar day, counting the days of every year in
     * between. Example: today day 100, date day 90 of the same year gives 10. A date later than
     * today comes out negative, and one more is taken off when its month is after today's: day 120
     * of the same year gives -20, then -21.
     */
    public int daysSince(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar savedDate = Calendar.getInstance();
        savedDate.setTime(date);
        int days = today.get(Calendar.DAY_OF_YEAR)
                - savedDate.get(Calendar.DAY_OF_YEAR);
        // Starts a cursor at day 1 of the saved date's year. Each loop step then moves one whole
        // calendar year, and getActualMaximum gives that year's length, 365 or 366.
        Calendar yearCursor = (Calendar) savedDate.clone();
        yearCursor.set(Calendar.DAY_OF_YEAR, 1);
        // For a date in a past year, the length of each year from the saved year up to today's
        // year is added. Example: saved date day 360 of a 365-day year, today day 5 of the next
        // year: 5 - 360 = -355, plus 365 gives 10.
        while (yearCursor.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
            days += yearCursor.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCursor.add(Calendar.YEAR, 1);
        }
        // For a date in a later year this mirrors the loop above: step back first, then subtract
        // that year's length. Example: saved date day 5 of next year, today day 360 of a 365-day
        // year: 360 - 5 - 365 = -10.
        while (yearCursor.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
            yearCursor.add(Calendar.YEAR, -1);
            days -= yearCursor.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        if (days < 0 && savedDate.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            days += -1;
        }
        return days;
    }

    /**
     * Cancels a still-running state load before starting a new one. cancel(true) means the older
     * task's onPostExecute does not run, so the state spinner is filled by the latest task.
     */
    public void loadStates(String selectedCountryID) {
        if (stateLoadTask != null)
            stateLoadTask.cancel(true);
        stateLoadTask = new StateLoadTask();
        stateLoadTask.execute(selectedCountryID);
    }

    /**
     * Array version of populateSpinner, used for the fixed lists read from string-array resources.
     * It uses the same row layout and styling as the list version.
     */
    public void populateSpinner(String items[], Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.f2s_register_custom_spinner, items) {
            public View getView(int position, View convertView,
                                android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position,
                        convertView, parent);
                if (view.getText().toString().equals(items)) {
                }

                view.setTextColor(getResources().getColor(R.color.black));
                view.setTextSize(13);

                return view;
            }
        };

        spinner.setAdapter(adapter);

    }

    /**
     * Returns the whole years between dateOfBirth and today, lowered by one when this year's
     * birthday is still ahead. Example with zero-based months: today month 5 day 15, birth month 5
     * day 17, a year gap of 30. The day-of-year gap of 2 is not above 3 and the months are equal,
     * but 17 > 15, so 29 is returned. A birth month later than today's month also gives 29.
     */
    public int getAgeInYears(Date dateOfBirth) {
        Calendar today = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();
        int age = 0;
        birthDate.setTime(dateOfBirth);
        // A future date only adds a toast here; the age is still computed. It comes out below
        // zero, so the date-of-birth dialog then rejects it as under 18.
        if (birthDate.after(today)) {
            Toast.makeText(getApplicationContext(),
                    getResources()
                            .getString(R.string.can_not_born_future),
                    Toast.LENGTH_SHORT).show();
        }

        age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        if ((birthDate.get(Calendar.DAY_OF_YEAR)
                - today.get(Calendar.DAY_OF_YEAR) > 3)
                || (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH))) {
            age--;

        } else if ((birthDate.get(Calendar.MONTH) == today
                .get(Calendar.MONTH))
                && (birthDate.get(Calendar.DAY_OF_MONTH) > today
                .get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    /**
     * Same cancel-then-start pattern as loadStates, here for the districts of the chosen state.
     */
    public void loadDistricts(String selectedstateId) {
        if (districtLoadTask != null)
            districtLoadTask.cancel(true);
        districtLoadTask = new DistrictLoadTask();
        districtLoadTask.execute(selectedstateId);

    }

    /**
     * Same cancel-then-start pattern as loadStates, here for the cities of the chosen district.
     */
    public void loadCities(String selectedDistrictId) {
        if (cityLoadTask != null)
            cityLoadTask.cancel(true);
        cityLoadTask = new CityLoadTask();
        cityLoadTask.execute(selectedDistrictId);

    }

    /**
     * Looks up every form view by id, so it must run after setContentView. It also creates
     * formHelper and ends with setupToolbar, which needs both toolbar and context to be set.
     */
    public void bindViews() {
        formHelper = new UiHelper();

        // bind input fields
        userIdEt = (EditText) findViewById(R.id.userIdEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        retypePasswordEt = (EditText) findViewById(R.id.retypePasswordEt);
        fullNameEt = (EditText) findViewById(R.id.fullNameEt);
        mobileNoEt = (EditText) findViewById(R.id.mobileNoEt);
        streetNameEt = (EditText) findViewById(R.id.streetNameEt);
        emailEt = (EditText) findViewById(R.id.emailEt);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
        bloodGroupSpinner = (Spinner) findViewById(R.id.bloodGroupSpinner);
        mobileOperatorSpinner = (Spinner) findViewById(R.id.mobileOperatorSpinner);
        lastDonatedEt = (TextView) findViewById(R.id.lastDonatedEt);
        countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        responseTimeSpinner = (Spinner) findViewById(R.id.responseTimeSpinner);
        statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
        dobEt = (TextView) findViewById(R.id.dobEt);


        emergencyCheckBox = (CheckBox) findViewById(R.id.emergencyCheckBox);
        contactCheckBox = (CheckBox) findViewById(R.id.contactCheckBox);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setupToolbar();

    }

    /**
     * Fills the spinners, attaches the listeners and starts the country load. The listeners are
     * attached after loadCountries starts. This works because the task's onPostExecute runs on the
     * UI thread, which cannot happen until onCreate returns, so the country listener is already in
     * place when the country spinner gets its adapter.
     */
    public void initData() {
        initViews();

        if (UiHelper.checkInternetOrToast(context)) {
            loadCountries();
        } else {
            UiHelper.makeToastWithGravity(context,
                    context.getString(R.string.noInternetMsg),
                    Toast.LENGTH_LONG, Gravity.CENTER);
        }

        populateOperatorSpinner();
        setupBloodGroupListener();
        setupGenderListener();
        setupStatusListener();
        // A Spinner reports its initial selection once an adapter is set. Each filled location
        // spinner therefore triggers the next load, down to cities, without any user action.
        setupCountryListener();
        setupStateListener();
        setupDistrictListener();
        setupCityListener();
    }

    /**
     * Sets up the views that need no network: the date-of-birth picker, the four fixed spinners
     * and the register button.
     */
    public void initViews() {

        setupDobListener();

        populateGenderSpinner();
        populateStatusSpinner();
        populateBloodGroupSpinner();
        populateResponseTimeSpinner();
        setupSubmitListener();
    }

    /**
     * Fills the gender spinner from gender_array. setupGenderListener reads the same array, so
     * positions line up.
     */
    public void populateGenderSpinner() {
        // spinnerwork
        String genderArray[] = getResources().getStringArray(
                R.array.gender_array);
        populateSpinner(genderArray, genderSpinner);

    }

    public void populateResponseTimeSpinner() {
        String responseTimeArray[] = getResources().getStringArray(
                R.array.response_time);
        populateSpinner(responseTimeArray, responseTimeSpinner);
    }

    public void populateStatusSpinner() {

        // spinnerwork
        String statusArray[] = getResources().getStringArray(
                R.array.available_status);
        populateSpinner(statusArray, statusSpinner);

    }

    public void populateBloodGroupSpinner() {
        // spinnerwork
        String bloodGroupArray[] = getResources().getStringArray(
                R.array.bloodgroup_array);
        populateSpinner(bloodGroupArray, bloodGroupSpinner);

    }

    /**
     * The mobile operator is read at submit time through getSelectedItem, so this spinner has no
     * selection listener.
     */
    public void populateOperatorSpinner() {
        // spinnerwork
        String statusArray[] = getResources().getStringArray(
                R.array.mobile_operator_array);
        populateSpinner(statusArray, mobileOperatorSpinner);
    }

    /**
     * Runs the username check with no arguments. UsernameCheckTask reads the user id from userIdEt
     * itself.
     */
    public void checkUsername() {
        this.usernameCheckTask = new UsernameCheckTask();
        this.usernameCheckTask.execute(new String[0]);
    }

    /**
     * Starts registration. It must follow the snapshot taken in UsernameCheckTask.onPostExecute,
     * because RegisterTask reads those copied fields.
     */
    public void submitRegistration() {
        this.registerTask = new RegisterTask();
        this.registerTask.execute(new String[0]);
    }

    /**
     * Two-press exit: the first press only shows the press_again toast, and any later press
     * finishes, since the flag is never reset.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            backPressedOnce = false;
            UiHelper.makeToastWithGravity(context,
                    getResources().getString(R.string.press_again),
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
        } else {
            finish();
        }
    }

    /**
     * context and registrationService are set before bindViews and initData because setupToolbar,
     * the toasts and the first load task all use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.f2s_registration);
        registrationService = new CommonService2();
        registrationService.setWebService(new WebService());
        bindViews();
        initData();
    }

    /**
     * Builds the date pickers for showDialog: id 1 is the date of birth, id 2 the last donated
     * date, and any other id returns null. The Activity keeps a dialog built here and reuses it
     * for later showDialog calls with the same id. The captured Date object and the starting date
     * therefore come from the first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = null;
        switch (id) {
            case 1:

                final Date dob = new Date();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Time.set(day, month, year) gives midnight of the picked day.
                                // monthOfYear is zero-based and DateFormat's MM prints it
                                // one-based, so day 5, month 2 prints as 03/05 followed by the
                                // year.
                                Time chosenDate = new Time();
                                chosenDate.set(dayOfMonth, monthOfYear, year);
                                long dt = chosenDate.toMillis(true);
                                final CharSequence dateString = DateFormat
                                        .format("MM/dd/yyyy", dt);
                                dob.setTime(dt);
                                // The age check runs first, then any year before 1913 is refused.
                                // A refused pick leaves dobEt's earlier text unchanged.
                                if (getAgeInYears(dob) < 18) {
                                    AppUtils.showToast(context, getResources()
                                            .getString(
                                                    R.string.donor_should_eighteen_years),
                                            Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else if (year < 1913) {
                                    AppUtils.showToast(context, getResources()
                                                    .getString(
                                                            R.string.donor_should_alive),
                                            Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else {
                                    dobEt.setText(dateString);
                                }

                            }
                        }, cyear, cmonth, cday);
                break;
            case 2:

                final Date lastDonatedDate = new Date();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Time chosenDate = new Time();
                                chosenDate.set(dayOfMonth, monthOfYear, year);
                                long dt = chosenDate.toMillis(true);
                                final CharSequence dateString = DateFormat
                                        .format("MM/dd/yyyy", dt);
                                lastDonatedDate.setTime(dt);
                                // daysSince is negative for a date after today, so any future pick
                                // is refused with day_grearter_or_equal. Today itself gives 0 and
                                // is accepted.
                                int days_diff = daysSince(lastDonatedDate);

                                if (days_diff <= -1) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getResources()
                                                    .getString(
                                                            R.string.day_grearter_or_equal),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    lastDonatedEt.setText(dateString);
                                }

                            }
                        }, cyear, cmonth, cday);
                break;
        }
        return dialog;
    }

    /**
     * Unlike the other loaders, this one does not cancel an earlier task. initData calls it once.
     */
    public void loadCountries() {
        countryLoadTask = new CountryLoadTask();
        countryLoadTask.execute();

    }

    // Listeners

    public void setupBloodGroupListener() {
        // Stores the picked blood group text as displayed. The listener re-reads bloodgroup_array,
        // so position indexes the same entries the spinner shows.
        bloodGroupSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long rowId) {

                        String[] bloodArray = context
                                .getResources()
                                .getStringArray(R.array.bloodgroup_array);
                        bloodGroupNames = new ArrayList<String>(
                                Arrays.asList(bloodArray));

                        if (bloodGroupNames.size() > 0) {
                            selectedBloodGroup = bloodGroupNames.get(position);
                            AppUtils.logDebug(
                                    TAG,
                                    "Selected Blood Id is : "
                                            + selectedBloodGroup);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    public void setupGenderListener() {
        // Maps the picked gender to a code, reading gender_array again so the position matches the
        // displayed entry.
        genderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {

                String[] genderArray = context.getResources().getStringArray(
                        R.array.gender_array);
                genderNames = new ArrayList<String>(Arrays.asList(genderArray));

                if (genderNames.size() > 0) {

                    selectedGender = genderNames.get(position);

                    // Only the exact texts Male and Female become M and F. Any other entry is
                    // stored as its display text.
                    if (selectedGender.equals("Male")) {
                        selectedGender = "M";
                        AppUtils.logDebug(TAG, "selectedGenderIdStr is : "
                                + selectedGender);
                    } else if (selectedGender.equals("Female")) {
                        selectedGender = "F";
                        AppUtils.logDebug(TAG, "selectedGenderIdStr is : "
                                + selectedGender);
                    }
                    AppUtils.logDebug(TAG, "selectedGenderIdStr is : "
                            + selectedGender);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setupStatusListener() {
        statusSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {
                AppUtils.logDebug(TAG, "selectedGenderIdStr is : "
                        + selectedGender);

                String[] statusArray = context.getResources().getStringArray(
                        R.array.available_status);
                statusNames = new ArrayList<String>(Arrays.asList(statusArray));

                if (statusNames.size() > 0) {
                    selectedStatus = statusNames.get(position);
                    // Available becomes A and every other entry becomes U, so the mapping depends
                    // on the resource text matching Available exactly.
                    if (selectedStatus.equals("Available")) {
                        selectedStatus = "A";
                    } else {
                        selectedStatus = "U";
                    }

                    AppUtils.logDebug(TAG, "Selected Available is : "
                            + selectedStatus);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setupCountryListener() {
        countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {

                // The size check skips the event while no countries are loaded. position indexes
                // countries because countryNames was built from it in the same order. A blank id
                // only logs and loads nothing.
                if (countries.size() > 0) {
                    String id = countries.get(position).getId();
                    if (!AppUtils.isBlank(id)) {
                        selectedCountryId = id;
                        AppUtils.logDebug(
                                TAG,
                                "Country Id in UI : "
                                        + countries.get(position).getId());
                        if (UiHelper.checkInternetOrToast(context)) {
                            loadStates(selectedCountryId);
                        } else {
                            UiHelper.makeToastWithGravity(
                                    context,
                                    context.getString(R.string.noInternetMsg),
                                    Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } else {
                        AppUtils.logDebug(TAG, "Country Id is null");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setupStateListener() {
        // Same pattern one level down: a state with a non-blank id is stored and its districts are
        // loaded.
        stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {

                if (states.size() > 0) {
                    String id = states.get(position).getId();
                    if (!AppUtils.isBlank(id)) {
                        selectedStateId = id;
                        AppUtils.logDebug(TAG,
                                "State Id in UI : " + states.get(position).getId());
                        if (UiHelper.checkInternetOrToast(context)) {
                            loadDistricts(selectedStateId);
                        } else {
                            UiHelper.makeToastWithGravity(
                                    context,
                                    context.getString(R.string.noInternetMsg),
                                    Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } else {
                        AppUtils.logDebug(TAG, "State Id is null");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setupDistrictListener() {
        // Same pattern for districts: a non-blank id is stored and starts the city load.
        districtSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long rowId) {

                        if (districts.size() > 0) {
                            String id = districts.get(position).getId();
                            if (!AppUtils.isBlank(id)) {
                                selectedDistrictId = id;
                                AppUtils.logDebug(
                                        TAG,
                                        "District Id in UI : "
                                                + districts.get(position).getId());
                                if (UiHelper.checkInternetOrToast(context)) {
                                    loadCities(selectedDistrictId);
                                } else {
                                    UiHelper.makeToastWithGravity(
                                            context,
                                            context.getString(R.string.noInternetMsg),
                                            Toast.LENGTH_LONG, Gravity.CENTER);
                                }
                            } else {
                                AppUtils.logDebug(TAG, "District Id is null");
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    public void setupCityListener() {
        // Last level of the cascade: stores the city id and starts no further load.
        citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {

                if (cities.size() > 0) {
                    String id = cities.get(position).getId();
                    if (!AppUtils.isBlank(id)) {
                        selectedCityId = id;
                        AppUtils.logDebug(TAG,
                                "City Id in UI : " + cities.get(position).getId());
                    } else {
                        AppUtils.logDebug(TAG, "City Id is null");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setupSubmitListener() {
        // The username check starts only after the whole form validates and a connection is
        // available. Registration itself is chained from that task's result.
        registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = validateForm();
                if (isValid) {
                    if (UiHelper.checkInternetOrToast(context)) {
                        checkUsername();
                    } else {
                        UiHelper.makeToastWithGravity(context,
                                context.getString(R.string.noInternetMsg),
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } else {
                    AppUtils.logDebug(TAG, "Error in user validation");

                }
            }
        });
    }

    /**
     * Shows and returns the success dialog. Its OK button closes the registration screen.
     */
    protected AlertDialog showSuccessDialog() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

        alertBox.setTitle(getResources().getString(
                R.string.registration_success));
        alertBox.setMessage(getResources().getString(
                R.string.registration_success_msg));
        alertBox.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        // Consumes the back key for both key down and key up, so back cannot dismiss the dialog,
        // and the user leaves through OK.
        alertBox.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return alertBox.show();

    }

    /**
     * Opens the date-of-birth picker built in onCreateDialog under id 1.
     */
    public void setupDobListener() {
        dobEt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });
    }

    // Asynctasks
    public class RegisterTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and sends only the fields copied by UsernameCheckTask before
            // this task was started.
            CommonService2 api = getApi();

            return api.registerDonor(bloodGroupForApi, countryForApi,
                    stateForApi, districtForApi, cityForApi, dateOfBirth,
                    mobileNo, mobileOperator, fullName, userName, password,
                    genderForApi, email, streetName, statusForApi);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            registerResult = result;
            progressBar.setVisibility(View.GONE);

            // Empty text or the literal "null" is treated as a connection failure, and
            // "successful" shows the dialog. A reply containing the invalid_mobile_no text is
            // shown after that text; any other reply is shown after registration_un_success.
            if (registerResult.equals("") || registerResult.equals("null")) {
                AppUtils.showToast(context, getResources().getString(
                                R.string.connection_error), Toast.LENGTH_SHORT,
                        Gravity.CENTER);
            } else {
                if (registerResult.equals("successful")) {

                    showSuccessDialog();
                } else if (registerResult.contains(getResources().getString(
                        R.string.invalid_mobile_no))) {
                    AppUtils.showToast(context, getResources().getString(
                                    R.string.invalid_mobile_no)
                                    + registerResult, Toast.LENGTH_SHORT,
                            Gravity.CENTER);

                } else {

                    AppUtils.showToast(context, getResources().getString(
                                    R.string.registration_un_success)
                                    + registerResult, Toast.LENGTH_SHORT,
                            Gravity.CENTER);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Checks the user id with the server. When the reply is exactly "username available", it
     * snapshots the form and starts RegisterTask; any other reply shows user_name_exist.
     */
    public class UsernameCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            AppUtils.logDebug(TAG, "user name is : " + fullName);
            // Reads the trimmed user id here. onPostExecute reads the field again for the
            // snapshot.
            userName = userIdEt.getText().toString().trim();
            CommonService2 api = getApi();
            return api.checkUsername(userName);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(result);
            usernameCheckResult = result;

            if (usernameCheckResult.equals("username available")) {

                // Copies the current selections into the *ForApi fields. Spinner changes made
                // while RegisterTask runs do not alter the request.
                bloodGroupForApi = selectedBloodGroup;
                countryForApi = selectedCountryId;
                stateForApi = selectedStateId;
                districtForApi = selectedDistrictId;
                cityForApi = selectedCityId;
                genderForApi = selectedGender;
                statusForApi = selectedStatus;

                // Field text is trimmed before sending. The password is sent in trimmed form,
                // matching how its length was checked.
                userName = userIdEt.getText().toString().trim();
                fullName = fullNameEt.getText().toString().trim();
                mobileNo = mobileNoEt.getText().toString().trim();
                email = emailEt.getText().toString().trim();
                streetName = streetNameEt.getText().toString().trim();

                password = passwordEt.getText().toString().trim();
                retypePassword = retypePasswordEt.getText().toString()
                        .trim();
                dateOfBirth = dobEt.getText().toString().trim();
                // The operator is the spinner's current item, cast to String from the String array
                // adapter.
                mobileOperator = (String) mobileOperatorSpinner.getSelectedItem();
                userNameCopy = userIdEt.getText().toString().trim();

                if (UiHelper.checkInternetOrToast(context)) {
                    submitRegistration();
                } else {
                    UiHelper.makeToastWithGravity(
                            context,
                            context.getString(R.string.noInternetMsg),
                            Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {

                AppUtils.showToast(context, getResources().getString(
                                R.string.user_name_exist), Toast.LENGTH_SHORT,
                        Gravity.CENTER);
            }

        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

    /**
     * Loads the cities of a district in the background and fills citySpinner, keeping the entity
     * and name lists aligned by index.
     */
    public class CityLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // A blank id leaves cities as it was, and a null reply becomes an empty list.
            if (!AppUtils.isBlank(params[0])) {
                cities = getApi().getCities(params[0]);
                if (cities == null) {
                    cities = new ArrayList<City2>();
                }
            }

            // Names are rebuilt only for a non-empty result. With an empty result, cityNames keeps
            // its earlier entries, and onPostExecute fills the spinner with them if there are any.
            if (cities != null && cities.size() > 0) {
                cityNames.clear();

                for (City2 city : cities) {
                    cityNames.add(city.getName());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // Skips the adapter when there are no names, leaving the spinner as it was.
            if (cityNames.size() > 0)
                populateSpinner(cityNames, citySpinner);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Fetches all countries and fills the country spinner. When countries were already loaded, it
     * first clears the lower-level entity lists.
     */
    public class CountryLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (countries.size() > 0) {
                countries.clear();
                states.clear();
                districts.clear();
                cities.clear();
            }

            countries = getApi().getCountries();

            // A null or empty reply leaves countryNames untouched, so the spinner is not refilled.
            if (countries != null && countries.size() > 0) {
                countryNames.clear();
                AppUtils.logDebug(TAG, "getCountry in UI"
                        + countries.size());
                for (Country2 country : countries) {

                    countryNames.add(country.getName());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (countryNames.size() > 0)
                populateSpinner(countryNames, countrySpinner);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Same flow as CityLoadTask, for the districts of a state. Filling districtSpinner triggers
     * the city load through its listener.
     */
    public class DistrictLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            if (!AppUtils.isBlank(params[0])) {
                districts = getApi().getDistricts(params[0]);
                if (districts == null) {
                    districts = new ArrayList<District>();
                }
            }

            if (districts != null && districts.size() > 0) {
                districtNames.clear();

                for (District district : districts) {

                    districtNames.add(district.getName());

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (districtNames.size() > 0)
                populateSpinner(districtNames, districtSpinner);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Same flow for the states of a country. Filling stateSpinner leads on to the district load.
     */
    public class StateLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            if (!AppUtils.isBlank(params[0])) {
                states = getApi().getStates(params[0]);
                if (states == null) {
                    states = new ArrayList<State2>();
                }
            }

            if (states != null && states.size() > 0) {
                stateNames.clear();
                AppUtils.logDebug(TAG, "getState in UI : " + states.size());
                for (State2 state : states) {

                    stateNames.add(state.getName());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            progressBar.setVisibility(View.GONE);
            if (stateNames.size() > 0)
                populateSpinner(stateNames, stateSpinner);

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
