/*
 * Runs the login, sign-up and verification screens from one layout by showing and hiding fields
 * and rebinding the main button to a numeric action code (1 login, 2 sign up, 3 verify, 4 resend).
 * onCreate wires the services, finds the views, loads the stored profile and calls initScreen.
 * initScreen either opens SplashActivity for a user who has an id and a verified phone, or shows
 * login or sign-up according to the "Login" intent extra. Validated input is copied into the
 * shared userProfile field and passed to LoginTask, SignUpTask or ProfileVerifyTask. While
 * verifying, a Timer repeatedly runs VerificationCodeTask, which reads a code saved in
 * preferences, fills it in and submits it.
 */
package com.valvavan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.beans.CountryBeanUI;
import com.valvavan.ui.beans.DeviceInfoBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.LoginTask;
import com.valvavan.ui.util.ProfileVerifyTask;
import com.valvavan.ui.util.SendCodeTask;
import com.valvavan.ui.util.SignUpTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UserProfileActivity extends Activity {

    /**
     * Fetches the country list from the web service using the profile's first IMEI and stores it,
     * off the UI thread, so userProfile must already be set when execute is called. onPostExecute
     * then rebuilds the spinner from the local store.
     */
    public class CountryLoadTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            commonService.saveCountryList(commonService.getCountryList(userProfile.getImei1()));
            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            spinnerLayout.setVisibility(View.VISIBLE);
            // Empties the old list before the reference is replaced, so countries holds only what
            // the DAO returns after the save.
            countries.clear();
            countries = commonService.getCountryListFromDao();
            showCountryDropdown();
            // Reselection must follow showCountryDropdown, because setSelection only works once
            // the new adapter is installed.
            selectCountryByCode();
        }
    }

    /**
     * Reads the verification code kept under VERIFICATION_CODE in the "user_preference"
     * preferences. One instance is started per poll.
     */
    public class VerificationCodeTask extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... params) {
            return UiHelper.getStringPref(context, ConstantUtility.VERIFICATION_CODE, "user_preference", null);
        }

        protected void onPostExecute(String verificationCode) {
            // An empty or null value means no code is stored yet; the next poll tries again.
            if (CommonUtility.checkIfNull(verificationCode)) {
                CommonUtility.logMsg(tag, "VerificationAsyncTask onPostExecute" + verificationCode);
            } else {
                CommonUtility.logMsg(tag, "VerificationAsyncTask onPostExecute");
                smslVerificationCodeEt.setText(verificationCode);
                // The stored code is cleared and the timer cancelled so the same code is not
                // filled in and submitted again by later polls.
                UiHelper.putStringPref(context, ConstantUtility.VERIFICATION_CODE, null, "user_preference");
                pollTimer.cancel();
                // Auto-submission happens only when the SMS code field is shown, which
                // showVerificationStep does only for an unverified phone.
                if (smslVerificationCodeEt.getVisibility() == View.VISIBLE) {
                    onVerifyClicked();
                }
            }
            super.onPostExecute(verificationCode);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    AppDao appDao;
    ValvavanDbHelper valvavanDbHelper;
    CommonService commonService;
    CountryLoadTask countryAsyncTask;
    EditText countryCodeEt;
    private AlertDialog dialogs;
    DeviceInfoBean deviceInfoBean;
    EditText emailCodeEt;
    ImageView emailPickerView;
    /**
     * 1 selects email-only validation and 0 selects full sign-up validation in
     * validateVerificationForm. The switch methods set it.
     */
    int mode;
    EditText mobileEt;
    /**
     * Drives repeated polling for the verification code. It is cancelled when a code arrives and
     * in onStop and onDestroy.
     */
    Timer pollTimer;
    TextView tvSkip;
    EditText userNameEt;
    TextView userNameTv;
    ImageView viewCancel;
    VerificationCodeTask verificationCodeBackgroundTask;
    Button btnResend;
    Button btnSignIn;
    Spinner countrySpinner;
    List<CountryBeanUI> countries;
    EditText emailEt;
    TextView emailTxtVw;
    EditText passwordEt;
    TextView passwordTxtVw;
    RelativeLayout spinnerLayout;
    TextView mobileTxtVw;
    TextView confirmPasswordTxtVw;
    TextView termsAndConditionTv;
    TextView privacyPolicyTv;
    ToggleButton passwordView;
    ToggleButton confirmPasswordView;
    /**
     * Value of the "Login" intent extra. 0 opens the login screen and any other value opens
     * sign-up.
     */
    int loginMode;
    RelativeLayout mainLay;
    LinearLayout regLog;
    TextView signupTxtVw;
    LinearLayout verificationLayout;
    LinearLayout mobileNoLay;
    LinearLayout privacyLay;
    /**
     * A single-element array reused for mobileEt's filters, so each country change replaces the
     * length limit rather than adding another.
     */
    InputFilter[] FilterArray;
    Context context;
    /**
     * Required mobile number length. It is 10 until a country is selected, then taken from that
     * country's getMobileDigits.
     */
    int digits;
    String imei;
    TextView alreadyMemberTv;
    TextView smsVerfificationTxtVw;

    final String tag;
    UiHelper uiHelper;
    UserDao userDao;
    UserProfile userProfile;
    UserService userService;
    /**
     * Email of the profile loaded in onCreate. switchToSignUpMode compares it with the first IMEI
     * before prefilling.
     */
    String savedEmail;
    TextView forgotPw;
    boolean skipBtn;
    RelativeLayout confirmPasswordLay;

    /**
     * context refers to the activity itself, so the helpers that take a Context receive this
     * screen.
     */
    public UserProfileActivity() {
        this.context = this;
        this.tag = UserProfileActivity.class.getSimpleName();
        this.uiHelper = new UiHelper();
        this.mode = 1;
        this.pollTimer = new Timer();
        this.digits = 10;
        this.countries = new ArrayList();
        this.FilterArray = new InputFilter[1];
        this.skipBtn = true;
    }

    /**
     * Requests GET_ACCOUNTS with request code 104. If the permission is already granted, the
     * picker opens at once; otherwise onRequestPermissionsResult opens it after a grant.
     */
    private void setupEmailPicker() {
        emailPickerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UiHelper.requestPermissionIfNeeded(UserProfileActivity.this, Manifest.permission.GET_ACCOUNTS, R.string.account_permission, 104, 16)) {
                    pickEmailAccount();
                }
            }
        });
    }

    /**
     * Uses the locally stored countries when at least one exists. Otherwise it fetches them
     * asynchronously, and the spinner is filled later in CountryLoadTask.onPostExecute.
     */
    private void loadCountries() {
        if (commonService.getCountryCount() > 0) {
            countries = commonService.getCountryListFromDao();
            showCountryDropdown();
            return;
        }
        fetchCountries();
    }

    /**
     * Logs in with a profile that holds only the email and device details, and marks "firstTime"
     * false as soon as the task starts rather than after its result.
     */
    private void skipToSplash() {
        if (UiHelper.checkInternetOrToast(context)) {
            CommonUtility.logMsg(tag, "callSplashActivity");
            new LoginTask(this).execute(buildUserProfileFromForm());
            UiHelper.putBooleanPref(context, "firstTime", false, "user_preference");
        }
    }

    /**
     * Matches country codes case-insensitively without stopping at the first hit, so if two
     * entries share a code the later index ends up selected.
     */
    private void selectCountryByCode() {
        if (countries.size() > 0 && countries != null && !CommonUtility.checkIfNull(userProfile.getCountryCode())) {
            for (CountryBeanUI bean : countries) {
                if (bean.getCountryCode().equalsIgnoreCase(userProfile.getCountryCode())) {
                    countrySpinner.setSelection(countries.indexOf(bean));
                }
            }
        }
    }

    /**
     * Applies the selected country's digit count as mobileEt's maximum length, then revalidates
     * immediately. For example, moving from 10 to 9 digits makes an already typed 10-digit number
     * fail the length check with the "valid 9 digits" message.
     */
    private void onCountrySelected(int position) {
        if (countries != null && countries.size() > 0) {
            digits = countries.get(position).getMobileDigits();
            userProfile.setCountryName(countries.get(position).getCountryName());
            userProfile.setCountryCode(countries.get(position).getCountryCode());
            FilterArray[0] = new android.text.InputFilter.LengthFilter(digits);
            mobileEt.setFilters(FilterArray);
            validateMobile(mobileEt);
        }
    }

    /**
     * Attaches one watcher that dispatches by view id after every edit. Password fields only
     * update their show/hide toggle, while mobile and username fields are revalidated.
     */
    private void addValidationWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case R.id.confirmPasswordEt:
                        updatePasswordToggle(s, confirmPasswordView);
                        return;
                    case R.id.mobileEt:
                        validateMobile(mobileEt);
                        return;
                    case R.id.passwordEt:
                        updatePasswordToggle(s, passwordView);
                        return;
                    case R.id.usernameEt:
                        validateUsername(userNameEt);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Only checks that the field is non-empty; on failure the info text slides into view.
     */
    private boolean validateUsername(EditText userName) {
        if (!UiHelper.isNotEmpty(userName)) {
            userNameTv.setText(context.getString(R.string.userName_err));
            revealView(userNameTv);
            return false;
        }
        userNameTv.setVisibility(View.GONE);
        return true;
    }

    /**
     * Must run after setContentView in onCreate, because every lookup here reads the inflated
     * layout.
     */
    void initViews() {
        this.mainLay = (RelativeLayout) findViewById(R.id.mainLay);
        // Drawable alpha ranges from 0 to 255, so 200 leaves the background slightly transparent.
        this.mainLay.getBackground().setAlpha(200);
        this.signupTxtVw = (TextView) findViewById(R.id.signup);
        this.alreadyMemberTv = (TextView) findViewById(R.id.alreadyAccount);
        this.forgotPw = (TextView) findViewById(R.id.forgotPassword);
        this.forgotPw.setVisibility(View.GONE);
        this.userNameEt = (EditText) findViewById(R.id.usernameEt);
        this.emailEt = (EditText) findViewById(R.id.emailEt);
        this.countryCodeEt = (EditText) findViewById(R.id.mobileCountryCodeEt);
        this.mobileEt = (EditText) findViewById(R.id.mobileEt);
        this.passwordEt = (EditText) findViewById(R.id.passwordEt);
        this.confirmPasswordEt = (EditText) findViewById(R.id.confirmPasswordEt);
        this.countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
        this.emailCodeEt = (EditText) findViewById(R.id.emailVerficationCodeEt);
        this.smslVerificationCodeEt = (EditText) findViewById(R.id.smslVerificationCodeEt);
        this.btnSignIn = (Button) findViewById(R.id.login);
        this.verificationLayout = (LinearLayout) findViewById(R.id.verificationLayout);
        this.regLog = (LinearLayout) findViewById(R.id.regLoginLayout);
        this.mobileNoLay = (LinearLayout) findViewById(R.id.mobileNoLayout);
        this.btnResend = (Button) findViewById(R.id.resendBtn);
        this.viewCancel = (ImageView) findViewById(R.id.close);
        this.passwordView = (ToggleButton) findViewById(R.id.passwordView);
        this.confirmPasswordView = (ToggleButton) findViewById(R.id.confirmPasswordView);
        this.confirmPasswordLay = (RelativeLayout) findViewById(R.id.confirmPasswordLayout);
        this.emailTxtVw = (TextView) findViewById(R.id.emailInfoView);
        this.mobileTxtVw = (TextView) findViewById(R.id.mobileInfoView);
        this.passwordTxtVw = (TextView) findViewById(R.id.passwordInfoView);
        this.userNameTv = (TextView) findViewById(R.id.userNameInfoView);
        this.confirmPasswordTxtVw = (TextView) findViewById(R.id.confirmPasswordInfoView);
        this.privacyLay = (LinearLayout) findViewById(R.id.valvaVanPrivacyLayout);
        this.spinnerLayout = (RelativeLayout) findViewById(R.id.spinnerLay);
        this.termsAndConditionTv = (TextView) findViewById(R.id.termsAndCondition);
        this.privacyPolicyTv = (TextView) findViewById(R.id.privacyPolicy);
        this.smsVerfificationTxtVw = (TextView) findViewById(R.id.smsVerfificationInfoView);
        this.tvSkip = (TextView) findViewById(R.id.skipTv);
        this.passwordView.setVisibility(View.GONE);
        this.confirmPasswordView.setVisibility(View.GONE);
        Intent loginIntent = getIntent();
        this.loginMode = loginIntent.getIntExtra("Login", 0);
        // The skip link is shown unless the caller passes "SkipBtn" as false.
        this.skipBtn = loginIntent.getBooleanExtra("SkipBtn", true);
        if (this.skipBtn) {
            this.tvSkip.setVisibility(View.VISIBLE);
        } else {
            this.tvSkip.setVisibility(View.GONE);
        }
        this.deviceInfoBean = CommonUtility.getDeviceInfo();
        // Installs the initial 10-digit limit before any country is chosen.
        this.FilterArray[0] = new android.text.InputFilter.LengthFilter(this.digits);
        this.mobileEt.setFilters(this.FilterArray);
        this.emailPickerView = (ImageView) findViewById(R.id.emailView);
    }

    /**
     * Copies the form into userProfile. A known user is reloaded from the stored profile. editMode
     * 1 always reloads it, discarding in-memory edits. An empty password, mobile or SMS code keeps
     * the stored value. Any exception is only logged, which can leave the profile partly updated.
     */
    public void saveFormToProfile(Context context, EditText userName, EditText editTextEmail,
                                  EditText countryCode, EditText editTextMobile,
                                  EditText password, EditText confirmPassword,
                                  EditText emailCode, EditText smsCode, int
                                          editMode) {
        try {
            // A missing profile or user id 0 starts from a blank profile; otherwise the stored
            // profile replaces the in-memory one.
            if (userProfile == null || userProfile.getUserId() == 0) {
                userProfile = new UserProfile();
                userProfile.setUserId(0);
            } else {
                userProfile = uiHelper.loadUserProfile(context);
                userProfile.setUserId(userProfile.getUserId());
            }
            if (editMode == 1) {
                userProfile = uiHelper.loadUserProfile(context);
            }
            userProfile.setUserId(userProfile.getUserId());
            userProfile.setUserName(UiHelper.getTrimmedText(userName));
            userProfile.setEmailId(UiHelper.getTrimmedText(editTextEmail));
            userProfile.setPassword(CommonUtility.checkIfNull(UiHelper.getTrimmedText(password)) ? userProfile.getPassword() : UiHelper.getTrimmedText(password));
            if (CommonUtility.checkIfNull(UiHelper.getTrimmedText(editTextMobile))) {
                userProfile.setPhoneNumber(userProfile.getPhoneNumber());
            } else {
                userProfile.setPhoneNumber(UiHelper.getTrimmedText(editTextMobile));
            }
            if (CommonUtility.checkIfNull(UiHelper.getTrimmedText(smsCode))) {
                userProfile.setPhoneCode(userProfile.getPhoneCode());
            } else {
                userProfile.setPhoneCode(UiHelper.getTrimmedText(smsCode));
            }
            // getImei returns at least two entries; index 0 and index 1 fill the two IMEI slots.
            userProfile.setImei1(CommonUtility.getImei(context)[0]);
            userProfile.setImei2(CommonUtility.getImei(context)[1]);
            userProfile.setDriverId(userProfile.getDriverId() != null ? userProfile.getDriverId() : 0);
            userProfile.setDeviceCompany(deviceInfoBean.getManufacturer());
            userProfile.setDeviceModel(deviceInfoBean.getModel());
            userProfile.setOsVersion(deviceInfoBean.getAndroidVersion());
            // The spinner's current country overrides the country code held in the stored profile.
            if (countries.size() > 0 && countries != null) {
                userProfile.setCountryCode(countries.get(countrySpinner.getSelectedItemPosition()).getCountryCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.logMsg(tag, "setUserProfileValue " + e);
        }
    }

    /**
     * Shows the toggle with a bounce once the field holds non-blank text and hides it when the
     * field is blank. The visibility checks keep the animation from replaying on each keystroke.
     */
    public void updatePasswordToggle(Editable text, ToggleButton toggleBtn) {
        if (!CommonUtility.checkIfNull(text.toString().trim())) {
            if (toggleBtn.getVisibility() == View.GONE) {
                UiHelper.bounceView(context, toggleBtn);
                toggleBtn.setVisibility(View.VISIBLE);
            }
        } else if (toggleBtn.getVisibility() == View.VISIBLE) {
            toggleBtn.clearAnimation();
            toggleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the button's single click listener. Each handler also compares the button
     * label with the expected string, so the label and the action code must be changed together.
     */
    void bindButtonAction(Button button, final int actionCode) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (actionCode) {
                    case 1:
                        onLoginClicked();
                        break;
                    case 2:
                        onSignUpClicked();
                        break;
                    case 3:
                        onVerifyClicked();
                        break;
                    case 4:
                        sendVerificationCode();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads the position from getSelectedItemPosition. The id switch limits the reaction to the
     * countrySpinner.
     */
    public void bindCountrySpinner(final Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                switch (spinner.getId()) {
                    case R.id.countrySpinner:
                        onCountrySelected(spinner.getSelectedItemPosition());
                        break;
                    default:
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. Only a hidden view is animated, so repeated errors
     * do not replay the slide.
     */
    public void revealView(TextView textView) {
        if (textView.getVisibility() == 8) {
            UiHelper.slideUpView(context, textView);
            textView.setVisibility(0);
        }
    }

    /**
     * Phone status comes from the profile stored on disk. The SMS field appears only for an
     * unverified phone. This method rebinds Resend to action 4 and the main button, labelled
     * verify, to action 3, then starts polling.
     */
    public void showVerificationStep(UserProfile cachedProfile) {
        UserProfile cachedProfile2 = uiHelper.loadUserProfile(context);
        this.verificationLayout.setVisibility(View.VISIBLE);
        this.btnSignIn.setText(this.context.getString(R.string.verify));
        if (cachedProfile2.getPhoneVerified()) {
            this.smslVerificationCodeEt.setVisibility(View.GONE);
        } else {
            this.smslVerificationCodeEt.setVisibility(View.VISIBLE);
            this.smslVerificationCodeEt.requestFocus();
        }
        this.signupTxtVw.setVisibility(View.GONE);
        this.forgotPw.setVisibility(View.GONE);
        this.btnResend.setVisibility(View.VISIBLE);
        bindButtonAction(this.btnResend, 4);
        bindButtonAction(this.btnSignIn, 3);
        startVerificationPolling();
    }

    /**
     * Clears the field before setting it, so the chosen address replaces any typed text.
     */
    public void fillEmailField(String email) {
        this.emailEt.setText("");
        this.emailEt.setText(email);
    }

    /**
     * The dialog is kept in the dialogs field. Tapping an entry copies that address into the email
     * field.
     */
    public void showEmailChooser(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                fillEmailField(items[which]);
            }
        });
        this.dialogs = builder.create();
        this.dialogs.show();
    }

    /**
     * Checks presence only; the format check is done by validateSignUpForm and validateEmailOnly.
     */
    public boolean validateEmail(EditText emailEt2) {
        if (!UiHelper.isNotEmpty(emailEt2)) {
            this.emailTxtVw.setText(this.context.getString(R.string.emailReq));
            revealView(this.emailTxtVw);
            return false;
        }
        this.emailTxtVw.setVisibility(View.GONE);
        return true;
    }

    /**
     * Loads countries first so the spinner can fill while the rest is set up.
     */
    void initScreen() {
        loadCountries();
        // The null test comes first, so a missing profile never reaches getUserId. A user with an
        // id above 0 and a verified phone skips the form and goes to SplashActivity.
        if (this.userProfile == null || this.userProfile.getUserId().intValue() <= 0 || !this.userProfile.getPhoneVerified()) {
            // Runs initServices again, which rebuilds the services and saves another "PROFILE" app
            // log entry.
            initServices();
            if (UiHelper.hasPermissionGranted(Manifest.permission.GET_ACCOUNTS, this.context)) {
                UiHelper.setEditText(CommonUtility.getEmail(this.context), this.emailEt);
            }
            bindButtonAction(this.btnSignIn, 1);
            bindLinkClicks(this.signupTxtVw);
            bindLinkClicks(this.privacyPolicyTv);
            bindLinkClicks(this.termsAndConditionTv);
            bindLinkClicks(this.tvSkip);
            if (this.loginMode == 0) {
                showLoginScreen();
            } else {
                showSignUpScreen();
            }
        } else {
            this.mode = 1;
            this.uiHelper.startActivityOf(this.context, SplashActivity.class);
            finish();
        }
        bindCloseButton();
        setupEmailPicker();
    }

    /**
     * Dispatches by view id, so one helper serves the sign-up, privacy, terms, skip and
     * already-member links.
     */
    void bindLinkClicks(final TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (btn.getId()) {
                    case R.id.alreadyAccount:
                        switchToLoginMode();
                        return;
                    case R.id.privacyPolicy:
                        openPrivacyPolicy();
                        return;
                    case R.id.signup:
                        switchToSignUpMode();
                        return;
                    case R.id.skipTv:
                        skipToSplash();
                        return;
                    case R.id.termsAndCondition:
                        openTermsOfUse();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * No accounts shows a toast. Several accounts open a chooser. Exactly one is filled in
     * directly, because the loop then runs once.
     */
    public void pickEmailAccount() {
        Set<String> emails = CommonUtility.getEmailList(this.context);
        if (emails == null || emails.size() <= 0) {
            UiHelper.showToast(this.context, "You don't have any account", 0);
        } else if (emails.size() > 1) {
            showEmailChooser(emails.toArray(new String[emails.size()]));
        } else {
            for (String email : emails) {
                fillEmailField(email);
            }
        }
    }

    /**
     * Items are "code name" strings in the same order as countries, so a spinner position indexes
     * both lists. The container is made visible even when the list is empty.
     */
    public void showCountryDropdown() {
        this.spinnerLayout.setVisibility(View.VISIBLE);
        if (this.countries != null && this.countries.size() > 0) {
            List<String> list = new ArrayList<>();
            for (CountryBeanUI bean : this.countries) {
                list.add(bean.getCountryCode() + " " + bean.getCountryName());
            }
            this.countrySpinner.setAdapter(UiHelper.createDropDownAdapter(this.context, list, R.layout.spinner_background));
            bindCountrySpinner(this.countrySpinner);
        }
    }

    public void showLoginScreen() {
        switchToLoginMode();
    }

    public void showSignUpScreen() {
        switchToSignUpMode();
    }

    /**
     * Checks username, email presence, email format and then mobile, stopping at the first
     * failure. Later fields' messages are therefore not refreshed in that pass. Password is not
     * checked here.
     */
    boolean validateSignUpForm() {
        if (!validateUsername(this.userNameEt) || !validateEmail(this.emailEt)) {
            return false;
        }
        if (!UiHelper.isValidEmail(this.emailEt.getText().toString().trim())) {
            this.emailTxtVw.setText(this.context.getString(R.string.invalidEmail));
            revealView(this.emailTxtVw);
            return false;
        } else if (!validateMobile(this.mobileEt)) {
            return false;
        } else {
            return true;
        }
    }

    boolean validateEmailOnly() {
        if (!validateEmail(this.emailEt)) {
            return false;
        }
        if (!UiHelper.isValidEmail(this.emailEt.getText().toString().trim())) {
            this.emailTxtVw.setText(this.context.getString(R.string.invalidEmail));
            revealView(this.emailTxtVw);
            return false;
        }
        this.emailTxtVw.setVisibility(View.GONE);
        return true;
    }

    /**
     * Checks presence, then exact length against digits, then phone format. For example, with
     * digits 10 the input "12345" fails the second step and shows "Please enter valid 10 digits
     * mobile number."
     */
    private boolean validateMobile(EditText mobileEt2) {
        if (!UiHelper.isNotEmpty(mobileEt2)) {
            this.mobileTxtVw.setText(this.context.getString(R.string.mobileReq));
            revealView(this.mobileTxtVw);
            return false;
        }
        if (UiHelper.getTrimmedText(mobileEt2).length() != this.digits) {
            this.mobileTxtVw.setText("Please enter valid " + this.digits + " digits mobile number.");
            revealView(this.mobileTxtVw);
            return false;
        }
        UiHelper.clearError(mobileEt2);
        if (!UiHelper.isValidPhone(UiHelper.getTrimmedText(mobileEt2))) {
            this.mobileTxtVw.setText(this.context.getString(R.string.invalidMobile));
            revealView(this.mobileTxtVw);
            return false;
        }
        this.mobileTxtVw.setVisibility(View.GONE);
        return true;
    }

    /**
     * Reports the problem as a field error on the EditText instead of through an info TextView.
     */
    private boolean validateEmailCode(EditText emailCodeEt2) {
        if (!UiHelper.isNotEmpty(emailCodeEt2)) {
            UiHelper.showFieldError(emailCodeEt2, this.context.getString(R.string.emailCodeReq));
            return false;
        }
        UiHelper.clearError(emailCodeEt2);
        return true;
    }

    private boolean validateSmsCode(EditText smslVerificationCodeEt2) {
        if (!UiHelper.isNotEmpty(smslVerificationCodeEt2)) {
            this.smsVerfificationTxtVw.setText(this.context.getString(R.string.smsCodeReq));
            this.smsVerfificationTxtVw.setVisibility(View.VISIBLE);
            UiHelper.slideUpView(this.context, this.forgotPw);
            return false;
        }
        this.smsVerfificationTxtVw.clearAnimation();
        this.smsVerfificationTxtVw.setVisibility(View.GONE);
        return true;
    }

    /**
     * Code fields are validated only while visible, so a hidden email or SMS code field never
     * blocks verification.
     */
    boolean validateVerificationForm() {
        return (this.mode != 0 ? validateEmailOnly() : validateSignUpForm()) && (this.emailCodeEt.getVisibility() != View.VISIBLE || validateEmailCode(this.emailCodeEt)) && (this.smslVerificationCodeEt.getVisibility() != View.VISIBLE || validateSmsCode(this.smslVerificationCodeEt));
    }

    /**
     * Proceeds only while the button reads the login label, the email is valid and the network is
     * available. It copies the form with editMode 0 before starting LoginTask.
     */
    void onLoginClicked() {
        if (this.btnSignIn.getText().toString().equals(this.context.getString(R.string.login)) && validateEmailOnly() && UiHelper.checkInternetOrToast(this.context)) {
            saveFormToProfile(this.context, this.userNameEt, this.emailEt,
                    this.countryCodeEt, this.mobileEt, this.passwordEt, this
                            .confirmPasswordEt, this.emailCodeEt, this.smslVerificationCodeEt, 0);
            new LoginTask(this).execute(getUserProfile());
        }
    }

    /**
     * Any exception from validation or task start is only printed, so a failed sign-up leaves the
     * form unchanged.
     */
    void onSignUpClicked() {
        if (this.btnSignIn.getText().toString().equals(this.context.getString(R.string.signUp))) {
            try {
                if (validateSignUpForm()) {
                    CommonUtility.logMsg("User Profile Activity", "signup");
                    if (UiHelper.checkInternetOrToast(this.context)) {
                        saveFormToProfile(this.context, this.userNameEt, this.emailEt, this
                                .countryCodeEt, this.mobileEt, this.passwordEt, this
                                .confirmPasswordEt, this.emailCodeEt, this
                                .smslVerificationCodeEt, 0);
                        new SignUpTask(this).execute(getUserProfile());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also reached automatically from VerificationCodeTask. editMode 1 makes saveFormToProfile
     * start from the stored profile before applying the entered codes.
     */
    void onVerifyClicked() {
        if (this.btnSignIn.getText().toString().equals(this.context.getString(R.string.verify)) && validateVerificationForm() && UiHelper.checkInternetOrToast(this.context)) {
            saveFormToProfile(this.context, this.userNameEt, this.emailEt,
                    this.countryCodeEt, this.mobileEt, this.passwordEt, this
                            .confirmPasswordEt, this.emailCodeEt, this.smslVerificationCodeEt, 1);
            new ProfileVerifyTask(this).execute(getUserProfile());
        }
    }

    /**
     * Reloads the stored profile and sets mode 0. It shows the mobile row, hides both password
     * fields and the verification area, and binds the main button to action 2.
     */
    void switchToSignUpMode() {
        this.userProfile = loadUserProfile();
        this.mode = 0;
        UiHelper.slideUpView(this.context, this.alreadyMemberTv);
        this.alreadyMemberTv.setEnabled(true);
        this.alreadyMemberTv.setVisibility(View.GONE);
        this.emailTxtVw.setVisibility(View.GONE);
        this.passwordTxtVw.setVisibility(View.GONE);
        this.passwordView.setChecked(false);
        this.confirmPasswordView.setChecked(false);
        UiHelper.bounceView(this.context, this.mobileNoLay);
        this.mobileNoLay.setVisibility(View.VISIBLE);
        this.mobileEt.requestFocus();
        this.passwordEt.setVisibility(View.GONE);
        // IME action 5 is "next", so the keyboard moves on rather than closing.
        this.passwordEt.setImeOptions(5);
        UiHelper.bounceView(this.context, (View) this.confirmPasswordLay);
        this.confirmPasswordLay.setVisibility(View.GONE);
        UiHelper.bounceView(this.context, this.confirmPasswordEt);
        this.confirmPasswordEt.setVisibility(View.GONE);
        this.btnSignIn.setText(this.context.getString(R.string.signUp));
        UiHelper.slideDownView(this.context, this.signupTxtVw);
        this.signupTxtVw.setVisibility(View.GONE);
        this.signupTxtVw.setEnabled(false);
        UiHelper.slideDownView(this.context, this.forgotPw);
        this.forgotPw.setVisibility(View.GONE);
        this.forgotPw.setEnabled(false);
        bindButtonAction(this.btnSignIn, 2);
        UiHelper.slideDownView(this.context, this.verificationLayout);
        this.verificationLayout.setVisibility(View.GONE);
        this.btnResend.setVisibility(View.GONE);
        UiHelper.slideUpView(this.context, this.privacyLay);
        this.privacyLay.setVisibility(View.VISIBLE);
        // With no saved email, the device account email is used if permitted. A saved email equal
        // to the first IMEI is not shown, and the account email is used instead.
        if (CommonUtility.checkIfNull(this.savedEmail)) {
            if (UiHelper.hasPermissionGranted(Manifest.permission.GET_ACCOUNTS, this.context)) {
                this.emailEt.setText(CommonUtility.getEmail(this.context));
            }
        } else if (!this.imei.equalsIgnoreCase(this.savedEmail)) {
            this.emailEt.setText(this.savedEmail);
        } else if (UiHelper.hasPermissionGranted(Manifest.permission.GET_ACCOUNTS, this.context)) {
            this.emailEt.setText(CommonUtility.getEmail(this.context));
        }
        // A stored username wins; otherwise a name derived from the email field is used, so the
        // email must be filled first.
        if (!CommonUtility.checkIfNull(this.userProfile.getUserName())) {
            this.userNameEt.setText(this.userProfile.getUserName());
        } else {
            this.userNameEt.setText(CommonUtility.getNameFromEmailID(this.emailEt.getText().toString()));
        }
        if (!CommonUtility.checkIfNull(this.userProfile.getPhoneNumber())) {
            this.mobileEt.setText(this.userProfile.getPhoneNumber());
        }
        addValidationWatcher(this.mobileEt);
        addValidationWatcher(this.userNameEt);
        selectCountryByCode();
    }

    /**
     * Builds both DAOs on one database helper and makes userDao write through appDao. It then
     * saves a "PROFILE" app log entry tagged with the stored user's id.
     */
    void initServices() {
        this.valvavanDbHelper = new ValvavanDbHelper(this.context);
        this.userDao = new UserDao(this.valvavanDbHelper);
        this.appDao = new AppDao(this.valvavanDbHelper);
        this.userDao.setWriter(this.appDao);
        this.userService = new UserService();
        this.userService.setUserWs(new UserWebservice());
        this.userService.setUserDao(this.userDao);
        this.uiHelper = new UiHelper();
        this.commonService = new CommonService();
        this.commonService.setCommonWs(new CommonWebService());
        this.commonService.setCommonDao(this.appDao);
        this.commonService.saveAppLog(UiHelper.createAppLogEntry(this.uiHelper.loadUserProfile(this.context).getUserId().intValue(), "PROFILE"));
    }

    public UserService getUserService() {
        return this.userService;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with request code 101 opens the email picker again if GET_ACCOUNTS is granted
        // by then.
        if (requestCode == 101 && ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == 0) {
            pickEmailAccount();
        }
        if (requestCode == 101 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == 0) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed before any setup, so uncaught failures during
        // initialisation reach it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_user_profile);
        // An exception in any step is only printed, which can leave later steps such as initScreen
        // unrun.
        try {
            initServices();
            initViews();
            this.userProfile = loadUserProfile();
            this.savedEmail = this.userProfile.getEmailId();
            this.imei = CommonUtility.getImei(this.context)[0];
            initScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so READ_SMS is requested with code 101 even when setup fails.
        UiHelper.requestPermissionIfNeeded(this, Manifest.permission.READ_SMS, R.string.read_sms_permission, 101, 16);
    }

    @Override
    protected void onDestroy() {
        this.pollTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // 0 is PackageManager.PERMISSION_GRANTED. A READ_SMS grant triggers nothing
                // further here, while a GET_ACCOUNTS grant under 104 opens the picker.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    return;
                }
                return;
            case 104:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    pickEmailAccount();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        // Polls once on every resume, so a code saved while the screen was in the background is
        // picked up.
        pollVerificationCode();
        super.onResume();
    }

    @Override
    protected void onStop() {
        this.pollTimer.cancel();
        super.onStop();
    }

    public UserProfile getUserProfile() {
        return this.userProfile;
    }

    public UiHelper getUiHelper() {
        return this.uiHelper;
    }

    UserProfile loadUserProfile() {
        return this.uiHelper.loadUserProfile(this.context);
    }

    /**
     * Clears any stored code first so an earlier code cannot be auto-filled. It then sends the
     * email and the stored user id, as a string, to SendCodeTask.
     */
    void sendVerificationCode() {
        UiHelper.putStringPref(this.context, ConstantUtility.VERIFICATION_CODE, null, "user_preference");
        String[] data = new String[2];
        this.userProfile = loadUserProfile();
        data[0] = UiHelper.getTrimmedText(this.emailEt);
        data[1] = String.valueOf(this.userProfile.getUserId());
        if (UiHelper.checkInternetOrToast(this.context)) {
            new SendCodeTask(this.context, this).execute(data);
        }
    }

    /**
     * Sets mode 1, hides all sign-up and verification fields, clears the password and binds the
     * main button to action 1.
     */
    void switchToLoginMode() {
        this.mode = 1;
        this.privacyLay.setVisibility(View.GONE);
        this.passwordView.setChecked(false);
        this.emailTxtVw.setVisibility(View.GONE);
        this.mobileTxtVw.setVisibility(View.GONE);
        this.passwordTxtVw.setVisibility(View.GONE);
        this.confirmPasswordTxtVw.setVisibility(View.GONE);
        this.passwordEt.setText("");
        this.passwordEt.requestFocus();
        // IME action 6 is "done", because the password is the last login field.
        this.passwordEt.setImeOptions(6);
        UiHelper.slideDownView(this.context, this.alreadyMemberTv);
        this.alreadyMemberTv.setVisibility(View.GONE);
        this.alreadyMemberTv.setEnabled(false);
        this.mobileNoLay.clearAnimation();
        this.mobileNoLay.setVisibility(View.GONE);
        this.passwordEt.setVisibility(View.VISIBLE);
        this.confirmPasswordLay.setVisibility(View.GONE);
        this.confirmPasswordEt.setVisibility(View.GONE);
        this.btnSignIn.setText(this.context.getString(R.string.login));
        UiHelper.slideUpView(this.context, this.signupTxtVw);
        this.signupTxtVw.setEnabled(true);
        this.signupTxtVw.setVisibility(View.VISIBLE);
        bindButtonAction(this.btnSignIn, 1);
        UiHelper.slideDownView(this.context, this.verificationLayout);
        this.verificationLayout.setVisibility(View.GONE);
        UiHelper.slideDownView(this.context, this.emailCodeEt);
        this.emailCodeEt.setVisibility(View.GONE);
        UiHelper.slideDownView(this.context, this.smslVerificationCodeEt);
        this.smslVerificationCodeEt.setVisibility(View.GONE);
        UiHelper.slideDownView(this.context, this.btnResend);
        this.btnResend.setVisibility(View.GONE);
    }

    public void bindCloseButton() {
        this.viewCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public CommonService getCommonService() {
        return this.commonService;
    }

    /**
     * Polling is scheduled only when READ_SMS is granted. It runs immediately and then every
     * 5000 ms on the Timer's own thread.
     */
    public void startVerificationPolling() {
        try {
            boolean hasPermission = false;
            if (UiHelper.hasPermissionGranted(Manifest.permission.READ_SMS, this.context)) {
                hasPermission = true;
            }
            if (hasPermission) {
                this.pollTimer.schedule(new TimerTask() {
                    public void run() {
                        UserProfileActivity.this.pollVerificationCode();
                    }
                }, 0, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous task before starting a new one, so only the latest instance is
     * referenced. Cancelling a finished task has no effect.
     */
    public void pollVerificationCode() {
        if (this.verificationCodeBackgroundTask != null) {
            this.verificationCodeBackgroundTask.cancel(true);
        }
        this.verificationCodeBackgroundTask = new VerificationCodeTask();
        this.verificationCodeBackgroundTask.execute(new Void[0]);
    }

    public Timer getPollTimer() {
        return this.pollTimer;
    }

    /**
     * Same replace-and-restart pattern as the polling task, using countryAsyncTask.
     */
    public void fetchCountries() {
        if (this.countryAsyncTask != null) {
            this.countryAsyncTask.cancel(true);
        }
        this.countryAsyncTask = new CountryLoadTask();
        this.countryAsyncTask.execute(new Void[0]);
    }

    /**
     * Requires connectivity. It passes the URL and title to WebViewActivity through the
     * "WebviewUrl" and "WebviewTitle" extras with a fade transition.
     */
    public void openTermsOfUse() {
        if (UiHelper.checkInternetOrToast(this.context)) {
            try {
                Intent activity = new Intent(this, WebViewActivity.class);
                activity.putExtra("WebviewUrl", ConstantUtility.TERMS_OF_USE_URL);
                activity.putExtra("WebviewTitle", "Voxtera Terms Of Use");
                startActivity(activity);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openPrivacyPolicy() {
        if (UiHelper.checkInternetOrToast(this.context)) {
            try {
                Intent activity = new Intent(this, WebViewActivity.class);
                activity.putExtra("WebviewUrl", ConstantUtility.PRIVACY_POLICY_URL);
                activity.putExtra("WebviewTitle", "Voxtera Privacy Policy");
                startActivity(activity);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh profile instead of touching the userProfile field, which the local variable
     * shadows. It carries user id 0, the trimmed email, both IMEIs, driver id 0 and device
     * details, with no name or password.
     */
    public UserProfile buildUserProfileFromForm() {
        UserProfile userProfile = new UserProfile();
        try {
            userProfile.setUserId(0);
            userProfile.setEmailId(this.emailEt.getText().toString().trim());
            userProfile.setImei1(CommonUtility.getImei(this.context)[0]);
            userProfile.setImei2(CommonUtility.getImei(this.context)[1]);
            userProfile.setDriverId(userProfile.getDriverId() != null ? userProfile.getDriverId() : 0);
            userProfile.setDeviceCompany(this.deviceInfoBean.getManufacturer());
            userProfile.setDeviceModel(this.deviceInfoBean.getModel());
            userProfile.setOsVersion(this.deviceInfoBean.getAndroidVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userProfile;
    }

    /**
     * Both fields are assigned in initViews with the other views.
     */
    EditText confirmPasswordEt;
    EditText smslVerificationCodeEt;
}
