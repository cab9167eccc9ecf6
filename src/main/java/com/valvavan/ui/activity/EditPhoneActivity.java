/*
 * Lets the user change either their phone number or their password on one screen, with the mode
 * taken from the "ChangePhonePassword" intent extra in onCreate. In phone mode it loads countries
 * from the local database or fetches them in the background, and the selected country sets the
 * allowed length of the mobile field. Each edit is validated, and save requests an SMS code. After
 * that, showVerificationStep polls a shared preference every five seconds for a received code and
 * submits it on its own. In password mode, three text watchers unlock the old, new and confirm
 * fields in turn and enable save only when every check passes. onCreate must build services, then
 * views, then the profile, before the mode setup reads them.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.util.ChangePasswordTask;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.SendPhoneCodeTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.util.VerifyPhoneTask;
import com.valvavan.ui.beans.CountryBeanUI;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.UserWebservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used to update/change password and mobile number.
 */
public class EditPhoneActivity extends Activity {
    /**
     * Log tag passed to CommonUtility.logMsg.
     */
    final String tag = EditPhoneActivity.class.getSimpleName();
    LinearLayout verificationLayout, passwordLayout, mobileNoLayout, spinnerLayout;
    TextView titleView, infoView, oldInfoView, newPasswordInfoView, confirmPasswordInfoView;
    EditText smsCodeEt, mobileCodeEt, mobileEt, oldPasswordEt, newPasswordEt, confirmPasswordEt;
    /**
     * localNumber is the stored number without its prefix. originalMobile is the full stored
     * number, which validateMobile compares against.
     */
    String localNumber, originalMobile;
    Button resendBtn, saveBtn;
    Context context = this;
    /**
     * Kept so a running country fetch can be cancelled before a new one starts.
     */
    CountryListTask countryTask;
    CommonService commonService;
    ValvavanDbHelper databaseHelper;
    AppDao commonDao;
    ToggleButton oldPasswordToggle, newPasswordToggle, confirmPasswordToggle;
    UserProfile userProfile;
    UserDao userDao;
    UserService userService;
    UiHelper uiUtils;
    /**
     * Cursor position saved by togglePasswordVisibility and restored once the transformation
     * method has been swapped.
     */
    int selectionPosition;
    /**
     * Read from the intent extra in onCreate. Its value picks both the setup path and what the
     * save button does.
     */
    int changeMode;
    Spinner countrySpinner;
    /**
     * The latest preference read started by the poll timer. It is cancelled before each new one is
     * made.
     */
    VerificationCodeTask verificationTask;
    /**
     * Maximum length of the mobile field. It starts at 10, and selectCountry replaces it with the
     * selected country's digit count.
     */
    int mobileDigits = 10;
    /**
     * Replaced by startCodePolling. VerificationCodeTask cancels it once a code is found.
     */
    Timer timer = new Timer();
    /**
     * Spinner positions map straight onto this list, because populateCountrySpinner builds the
     * adapter in the same order.
     */
    List<CountryBeanUI> countries = new ArrayList<>();
    /**
     * A one-slot array reused for mobileEt. Its element is replaced and the array set again
     * whenever the digit limit changes.
     */
    InputFilter[] lengthFilters = new InputFilter[1];

    /**
     * Copies the chosen country's digit count, name and code into the profile, then rebuilds the
     * length filter for the mobile field. setFilters only limits later input and leaves existing
     * text alone, so validateMobile runs again to set a length message when, for example, 10
     * digits stay in the field after a 9-digit country is picked.
     */
    private void selectCountry(int position) {
        // Guards against an empty list, because position indexes straight into countries.
        if (countries != null && countries.size() > 0) {
            mobileDigits = countries.get(position).getMobileDigits();
            userProfile.setCountryName(countries.get(position).getCountryName());
            userProfile.setCountryCode(countries.get(position).getCountryCode());
            lengthFilters[0] = new InputFilter.LengthFilter(mobileDigits);
            mobileEt.setFilters(lengthFilters);
            validateMobile(mobileEt);
        }
    }

    /**
     * This is method in crates the custom textWatcher and set with the editText.
     */
    private void attachPasswordWatcher(final EditText editText, final TextView dataView) {

        // One watcher per password field. Both dataView and the matching toggle are picked by the
        // field's view id.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable editable) {
                // Validation runs first and updates the field's message and the enabled state of
                // the next field and the save button; the toggle visibility is updated after it.
                onPasswordTextChanged(editable, editText, dataView);
                switch (editText.getId()) {
                    case R.id.oldPasswordEt:
                        updateToggleVisibility(editable, oldPasswordToggle, oldPasswordEt);
                        break;
                    case R.id.newpasswordEt:
                        updateToggleVisibility(editable, newPasswordToggle, newPasswordEt);
                        break;
                    case R.id.confirmPasswordEt:
                        updateToggleVisibility(editable, confirmPasswordToggle, confirmPasswordEt);
                        break;
                }

            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int before,
                                          final int count) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

            }

        });
    }

    /**
     * The listener switches on the toggle's own id to find which password field it controls.
     */
    private void bindPasswordToggle(final ToggleButton toggle) {
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (toggle.getId()) {
                    case R.id.oldPasswordView:
                        togglePasswordVisibility(oldPasswordEt, isChecked);
                        break;
                    case R.id.newPasswordView:
                        togglePasswordVisibility(newPasswordEt, isChecked);
                        break;
                    case R.id.confirmPasswordView:
                        togglePasswordVisibility(confirmPasswordEt, isChecked);
                        break;
                }

            }
        });
    }

    /**
     * This method is used to validate mobileNo EditText.
     */
    private boolean validateMobile(final EditText editText) {
        // The checks run in order and only the first failure writes its message to infoView.
        // Visibility is left to the caller. With mobileDigits at 10, the input "98765" gets
        // "Please enter valid 10 digits mobile number." Only an input that passes all four checks
        // returns true.
        boolean valid = false;

        if (!UiHelper.isNotEmpty(editText)) {
            infoView.setText(context.getString(R.string.mobileReq));
        } else if (UiHelper.getTrimmedText(editText).length() != mobileDigits) {
            infoView.setText("Please enter valid " + mobileDigits + " digits mobile number.");
        } else if (UiHelper.getTrimmedText(editText).equals(originalMobile)) {
            infoView.setText(context.getString(R.string.differentMobile));
        } else if (!UiHelper.isValidPhone(UiHelper.getTrimmedText(editText))) {
            infoView.setText(context.getString(R.string.invalidMobile));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to check password and confirm password match
     */
    private boolean checkPasswordsMatch(final EditText editText1, final EditText editText2, final TextView dataView) {
        boolean valid = false;
        // Compares the trimmed texts. A null dataView checks silently, which the new-password
        // branch of onPasswordTextChanged relies on.
        if (!editText1.getText().toString().trim().equals(editText2.getText().toString().trim())) {
            if (dataView != null) {
                dataView.setVisibility(View.VISIBLE);
                dataView.setText(context.getString(R.string.pwdMismatch));
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to validate smsCodeEt edit Text
     */
    private boolean validateSmsCode(final EditText editText) {
        // Shows the error on the field itself, and clears an old error once the field has text.
        boolean valid = false;
        if (!UiHelper.isNotEmpty(editText)) {
            UiHelper.showFieldError(editText, context.getString(R.string.smsCodeReq));
        } else {
            UiHelper.clearError(editText);
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to check that a password field is filled and long enough
     */
    private boolean validateNewPassword(final EditText editText, final TextView dataView) {
        // All three password fields use this check, the old password too, so each needs at least 8
        // trimmed characters. For example, "abc1234" has 7 and gets the pwdMinLength message.
        boolean valid = false;
        if (!UiHelper.isNotEmpty(editText)) {
            dataView.setVisibility(View.VISIBLE);
            dataView.setText(context.getString(R.string.pwdReq));
        } else if (UiHelper.getTrimmedText(editText).length() < 8) {
            dataView.setVisibility(View.VISIBLE);
            dataView.setText(context.getString(R.string.pwdMinLength));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to check the valid old password.
     */
    private boolean checkOldPassword(final EditText editText, final TextView dataView) {
        boolean valid = false;
        // Checks against the password held in the locally loaded profile. No server call is made.
        if (!UiHelper.getTrimmedText(editText).equals(userProfile.getPassword())) {
            dataView.setVisibility(View.VISIBLE);
            dataView.setText(context.getString(R.string.wrongOldPwd));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to check if new and old password must be diffrent
     */
    private boolean checkNewDiffersFromOld(final EditText editText, final TextView dataView) {
        boolean valid = false;
        // The reverse of checkOldPassword: it fails when the new password equals the stored one.
        if (UiHelper.getTrimmedText(editText).equals(userProfile.getPassword())) {
            dataView.setVisibility(View.VISIBLE);
            dataView.setText(context.getString(R.string.samePassword));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This method is used to select currentCountry from Spinner.
     */
    private void selectCurrentCountry() {
        // Matches the profile's country code without regard to case. The loop does not stop at a
        // match, so if several countries share a code the last one is selected. setSelection can
        // lead, through the spinner listener, to selectCountry.
        if (countries.size() > 0 && countries != null) {
            if (!CommonUtility.checkIfNull(userProfile.getCountryCode())) {
                for (CountryBeanUI country : countries) {
                    if (country.getCountryCode().equalsIgnoreCase(userProfile.getCountryCode())) {
                        countrySpinner.setSelection(countries.indexOf(country));
                    }
                }
            }
        }
    }

    /**
     * This method watch the mobile text field and for validate mobileEt editText
     */
    private void watchMobileField() {
        // Save is enabled only while the number passes validateMobile, and the info message shows
        // whenever it fails.
        mobileEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable editable) {
                if (validateMobile(mobileEt)) {
                    infoView.setVisibility(View.GONE);
                    enableButton(saveBtn);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    disableButton(saveBtn);
                }

            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

            }
        });
    }

    /**
     * This method is for loading countryList from web service or DB.
     */
    private void loadCountries() {

        // Uses the cached countries when the database has any. Otherwise CountryListTask fills the
        // database and fills the spinner when it finishes.
        if (commonService.getCountryCount() > 0) {
            countries = commonService.getCountryListFromDao();
            populateCountrySpinner();
        } else {
            loadCountriesFromServer();
        }
    }

    /**
     * This method is binding all view.
     */
    void bindViews() {
        // Has to run before setupMode, because every setup, validation and watcher method uses
        // these fields.
        titleView = (TextView) findViewById(R.id.titleView);
        mobileCodeEt = (EditText) findViewById(R.id.mobileCountryCodeEt);
        infoView = (TextView) findViewById(R.id.infoView);
        oldInfoView = (TextView) findViewById(R.id.oldInfoView);
        newPasswordInfoView = (TextView) findViewById(R.id.newpasswordInfoView);
        confirmPasswordInfoView = (TextView) findViewById(R.id.confirmpasswordInfoView);
        mobileCodeEt = (EditText) findViewById(R.id.mobileCountryCodeEt);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
        oldPasswordEt = (EditText) findViewById(R.id.oldPasswordEt);
        newPasswordEt = (EditText) findViewById(R.id.newpasswordEt);
        confirmPasswordEt = (EditText) findViewById(R.id.confirmPasswordEt);
        smsCodeEt = (EditText) findViewById(R.id.smslVerificationCodeEt);
        verificationLayout = (LinearLayout) findViewById(R.id.verificationLayout);
        passwordLayout = (LinearLayout) findViewById(R.id.passwordLayout);
        mobileNoLayout = (LinearLayout) findViewById(R.id.mobileNoLayout);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        resendBtn = (Button) findViewById(R.id.resendBtn);
        oldPasswordToggle = (ToggleButton) findViewById(R.id.oldPasswordView);
        newPasswordToggle = (ToggleButton) findViewById(R.id.newPasswordView);
        confirmPasswordToggle = (ToggleButton) findViewById(R.id.confirmPasswordView);
        spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLay);
        countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
        // Applies the starting digit limit before any country is selected.
        lengthFilters[0] = new InputFilter.LengthFilter(mobileDigits);// defaults to 10 digits
        mobileEt.setFilters(lengthFilters);

    }

    /**
     * This is method is Triggered when old password, new password and confirm password are changed.
     */
    public void onPasswordTextChanged(final Editable editable, final EditText editText,
                                      final TextView dataView) {
        // Builds a chain. A valid old password (8 or more characters that match the stored one)
        // enables the new field. A valid new password (8 or more characters that differ from the
        // old) enables the confirm field and turns save on only if the confirm field already
        // matches. A valid confirm password that matches the new field turns save on. Any failure
        // shows the message and turns save off, except in the old-password branch, which only
        // locks the new field.
        switch (editText.getId()) {
            case R.id.oldPasswordEt:
                if (validateNewPassword(editText, dataView)) {
                    if (checkOldPassword(editText, dataView)) {
                        dataView.setVisibility(View.GONE);
                        newPasswordEt.setEnabled(true);
                    } else {
                        newPasswordEt.setEnabled(false);
                    }
                } else {
                    newPasswordEt.setEnabled(false);
                }
                break;
            case R.id.newpasswordEt:
                if (validateNewPassword(editText, dataView)) {
                    if (checkNewDiffersFromOld(editText, dataView)) {
                        dataView.setVisibility(View.GONE);
                        confirmPasswordEt.setEnabled(true);
                        // Passes a null view, so a mismatch here disables save without showing
                        // text under the confirm field.
                        if (!checkPasswordsMatch(editText, confirmPasswordEt, null)) {
                            disableButton(saveBtn);
                        } else {
                            enableButton(saveBtn);
                        }
                    } else {
                        disableButton(saveBtn);
                    }
                } else {
                    disableButton(saveBtn);
                }
                break;
            case R.id.confirmPasswordEt:
                if (validateNewPassword(editText, dataView)) {
                    if (checkPasswordsMatch(editText, newPasswordEt, dataView)) {
                        dataView.setVisibility(View.GONE);
                        enableButton(saveBtn);
                    } else {
                        disableButton(saveBtn);
                    }
                } else {
                    disableButton(saveBtn);
                }
                break;
        }

    }

    /**
     * This is method is triggered when editText is changed and visiblity of password toggle is updated.
     */
    public void updateToggleVisibility(final Editable editable, final ToggleButton toggle, final EditText editText) {
        // The toggle shows only while the field has text. The bounce plays only when it goes from
        // hidden to visible, not on every keystroke.
        if (editable.length() > 0) {
            if (toggle.getVisibility() == View.GONE) {
                UiHelper.bounceView(context, toggle);
                toggle.setVisibility(View.VISIBLE);
            }
        } else {
            if (toggle.getVisibility() == View.VISIBLE) {
                toggle.clearAnimation();
                toggle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method for set the enable button and color on button.
     */
    public void enableButton(final Button button) {
        // Colour and enabled state change together so the button looks clickable only when it is.
        button.setEnabled(true);
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.btnColor));
    }

    /**
     * This method is for set onClick event on save and resend button.
     * Actions: 3 verifies the SMS code, 4 (re)sends the code, 5 saves according to the change mode.
     */
    void setButtonAction(final Button button, final int action) {
        // Each call replaces the button's earlier listener. This is how showVerificationStep moves
        // save from action 5 to action 3.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                switch (action) {

                    case 3:
                        submitVerification();
                        break;
                    case 4:
                        requestVerificationCode();
                        break;
                    case 5:
                        // In phone mode, save asks for a verification code. In password mode, it
                        // submits the new password.
                        if (changeMode == 1) {
                            requestVerificationCode();
                        } else if (changeMode == 2) {
                            submitPasswordChange();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * This method shows or hides the password text.
     */
    public void togglePasswordVisibility(final EditText editText, final boolean isChecked) {
        CommonUtility.logMsg(tag, "passwordViewCheck passwordView");
        // Changing the transformation method can move the cursor, so the position is saved and
        // restored after it.
        selectionPosition = editText.getSelectionStart();
        // An empty field keeps its current transformation, and only the cursor is restored.
        if (UiHelper.isNotEmpty(editText)) {
            if (!isChecked) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
        editText.setSelection(selectionPosition);

    }

    /**
     * Uses the spinner's current position to index countries, which matches the adapter order.
     */
    public void bindCountrySpinner(final Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {

                switch (spinner.getId()) {
                    case R.id.countrySpinner:
                        selectCountry(spinner.getSelectedItemPosition());
                        break;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });
    }

    void initServices() {
        // Both DAOs share one database helper. userDao writes through commonDao, and each service
        // pairs a web-service client with a DAO.
        databaseHelper = new ValvavanDbHelper(context);
        userDao = new UserDao(databaseHelper);
        commonDao = new AppDao(databaseHelper);
        userDao.setWriter(commonDao);
        userService = new UserService();
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(userDao);
        uiUtils = new UiHelper();
        commonService = new CommonService();
        commonService.setCommonWs(new CommonWebService());
        commonService.setCommonDao(commonDao);
    }

    public void disableButton(final Button button) {
        button.setEnabled(false);
        // Mirrors enableButton, using the muted colour to mark the disabled state.
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.steelBluelight));
    }

    // changeMode 1 changes the phone number, 2 changes the password
    void setupMode() {

        // Countries load before setupChangeMobile, so selectCurrentCountry finds a cached list at
        // once. After a server fetch, CountryListTask calls selectCurrentCountry itself. Any other
        // mode value sets up nothing.
        if (changeMode == 1) {
            loadCountries();
            setupChangeMobile();

        } else if (changeMode == 2) {
            setupChangePassword();

        }
    }

    /**
     * Thsis method is for initialize the mobile verification
     */
    void setupChangeMobile() {
        disableButton(saveBtn);
        // A stored number that starts with "+" is split after three characters. For example,
        // "+919876543210" gives "+91" for the code field and "9876543210" as localNumber. A number
        // without "+" leaves the code field empty and is used whole.
        mobileCodeEt.setText(userProfile.getPhoneNumber().startsWith("+") ? userProfile.getPhoneNumber().substring(0, 3) : "");
        localNumber = userProfile.getPhoneNumber().startsWith("+") ? userProfile.getPhoneNumber().substring(3, userProfile.getPhoneNumber().length())
                : userProfile.getPhoneNumber();
        originalMobile = userProfile.getPhoneNumber();
        titleView.setText(context.getResources().getString(R.string.changePhoneNumber));
        passwordLayout.setVisibility(View.GONE);
        mobileNoLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);
        // The text is set before watchMobileField adds its watcher, so this setText leaves save
        // disabled until the user edits.
        mobileEt.setText(localNumber);
        setButtonAction(saveBtn, 5);
        setButtonAction(resendBtn, 4);
        watchMobileField();
        mobileCodeEt.requestFocus();
        selectCurrentCountry();
    }

    /**
     * This method is for initialize the password for chnage password.
     */
    void setupChangePassword() {
        // The new and confirm fields stay disabled until the field before each passes its checks
        // in onPasswordTextChanged.
        disableButton(saveBtn);
        titleView.setText(context.getResources().getString(R.string.changePassword));
        passwordLayout.setVisibility(View.VISIBLE);
        mobileNoLayout.setVisibility(View.GONE);
        verificationLayout.setVisibility(View.GONE);
        newPasswordEt.setEnabled(false);
        confirmPasswordEt.setEnabled(false);
        attachPasswordWatcher(oldPasswordEt, oldInfoView);
        attachPasswordWatcher(newPasswordEt, newPasswordInfoView);
        attachPasswordWatcher(confirmPasswordEt, confirmPasswordInfoView);
        setButtonAction(saveBtn, 5);
        bindPasswordToggle(oldPasswordToggle);
        bindPasswordToggle(newPasswordToggle);
        bindPasswordToggle(confirmPasswordToggle);
    }

    public UserService getUserService() {
        return userService;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public UiHelper getUiUtils() {
        return uiUtils;
    }

    /**
     * This method executes the SendPhoneCode Async Task.
     */
    void requestVerificationCode() {
        // Validates the field again at click time. The number sent is the code field followed by
        // the local number.
        if (validateMobile(mobileEt)) {
            if (uiUtils.checkInternetOrToast(context)) {
                final String phoneNumber = mobileCodeEt.getText().toString().trim() + mobileEt.getText().toString().trim();
                new SendPhoneCodeTask(this, userProfile.getCountryCode()).execute(phoneNumber);
            } else {
                UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternet), Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    /**
     * This method execute the change password AsyncTask.
     */
    void submitPasswordChange() {
        if (uiUtils.checkInternetOrToast(context)) {
            // The new password is written into the shared profile before the task runs, and
            // ChangePasswordTask gets that profile.
            userProfile.setPassword(UiHelper.getTrimmedText(newPasswordEt));
            new ChangePasswordTask(this).execute(userProfile);
        } else {
            UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternet), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * This  method is to showVerificationStep .
     */
    public void showVerificationStep() {
        // Shows the code field, relabels save as verify, moves save to verification and starts
        // polling for an incoming code.
        verificationLayout.setVisibility(View.VISIBLE);
        saveBtn.setText(context.getString(R.string.verify));
        resendBtn.setVisibility(View.VISIBLE);
        setButtonAction(resendBtn, 4);
        setButtonAction(saveBtn, 3);
        startCodePolling();
    }

    /**
     * This method execute the verify Phone Async Task
     */
    void submitVerification() {
        // Keeps the stored number as phoneNumber when there is one, and sends the edited number
        // separately as newPhoneNumber along with the entered code. VerifyPhoneTask gets the whole
        // profile.
        if (validateSmsCode(smsCodeEt)) {
            String newNumber = mobileEt.getText().toString().trim();
            userProfile.setPhoneNumber(!CommonUtility.checkIfNull(userProfile.getPhoneNumber()) ? userProfile.getPhoneNumber() : newNumber);
            userProfile.setNewPhoneNumber(mobileEt.getText().toString().trim());
            userProfile.setPhoneCode(smsCodeEt.getText().toString().trim());
            userProfile.setCountryCode(userProfile.getCountryCode());
            new VerifyPhoneTask(this).execute(userProfile);
        }
    }

    /**
     * Each call makes a new Timer. Its task runs on the timer's thread, and the first run is at
     * once.
     */
    public void startCodePolling() {
        CommonUtility.logMsg(tag, "startFetchingVerificationCode");
        timer = new Timer();
        // checks for a received code right away, then every 5 seconds
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                fetchVerificationCode();
                CommonUtility.logMsg(tag, "startFetchingVerificationCode run()");

            }
        }, 0L, 5000L);
    }

    public void fetchVerificationCode() {
        // Cancels the earlier read so only the newest poll can deliver a code.
        if (verificationTask != null) {
            verificationTask.cancel(true);
        }
        verificationTask = new VerificationCodeTask();
        verificationTask.execute();
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * This method is for inheiting the activity life cycle.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The crash handler is installed before any other setup.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags pass touches outside the window to what lies behind it, and report them to
        // this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_edit_phone);
        initServices();
        bindViews();
        userProfile = uiUtils.loadUserProfile(context);
        // Reads the mode from the intent extras: 1 for phone, 2 for password.
        changeMode = getIntent().getExtras().getInt("ChangePhonePassword");
        setupMode();
    }

    /**
     * Starts fetching the country list from the server.
     */
    public void loadCountriesFromServer() {
        // Cancels a fetch already in progress so only one CountryListTask is running.
        if (countryTask != null) {
            countryTask.cancel(true);
        }
        countryTask = new CountryListTask();
        countryTask.execute();
    }

    /**
     * This is method for populate the country data inside the spinner.
     */
    public void populateCountrySpinner() {

        // Each spinner entry is shown as "code name". If there are no countries, the spinner
        // layout is hidden and no listener is bound.
        spinnerLayout.setVisibility(View.VISIBLE);
        if (countries != null && countries.size() > 0) {
            List<String> venueStrings = new ArrayList<String>();
            for (CountryBeanUI country : countries) {
                venueStrings.add(country.getCountryCode() + " " + country.getCountryName());
            }
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> country_code_adapter = UiHelper.createDropDownAdapter(context, venueStrings,
                    R.layout.spinner_background2);
            countrySpinner.setAdapter(country_code_adapter);
            // The selection listener is bound after the adapter is set.
            bindCountrySpinner(countrySpinner);
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This class is used to fetch the country list async.
     */
    public class CountryListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... voids) {
            // Fetches the list from the server using the profile's IMEI and saves it to the
            // database. The UI then reads it back from there.
            commonService.saveCountryList(commonService.getCountryList(userProfile.getImei1()));
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            spinnerLayout.setVisibility(View.VISIBLE);
            // Replaces the list with the one read back from the database, then fills the spinner
            // and selects the user's country.
            countries.clear();
            countries = commonService.getCountryListFromDao();
            populateCountrySpinner();
            selectCurrentCountry();
        }
    }

    /**
     * This class reads the received verification code from the preferences.
     */
    public class VerificationCodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final Void... voids) {
            // Reads the stored code from the "user_preference" file, with null when there is none.
            final String verificationCode = UiHelper.getStringPref(context, ConstantUtility.VERIFICATION_CODE,
                    "user_preference", null);
            return verificationCode;
        }

        @Override
        protected void onPostExecute(final String verificationCode) {
            // When a code is found, it fills the field and clears the preference so the same code
            // is not read again. It stops the poll timer and submits as if the user had pressed
            // verify.
            if (!CommonUtility.checkIfNull(verificationCode)) {
                CommonUtility.logMsg(tag, "VerificationAsyncTask onPostExecute");
                smsCodeEt.setText(verificationCode);
                UiHelper.putStringPref(context, ConstantUtility.VERIFICATION_CODE, null, "user_preference");
                timer.cancel();
                submitVerification();
            }
            super.onPostExecute(verificationCode);
        }
    }
}
