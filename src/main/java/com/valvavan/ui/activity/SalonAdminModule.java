/*
 * Runs a salon administrator's live token queue: it loads the salon's details and its list of free
 * token numbers, lets the admin step through those tokens, issue one to a customer through a
 * mobile-number dialog, mark the customer being served as served or not, and switch the salon
 * online or offline. onCreate wires the DAOs and services, binds the views and calls loadScreen,
 * whose refresh timer starts SalonRefreshTask and HistoryTask on every tick; their results flow
 * into applySalonDetails, applyQueue and showNextCustomer on the UI thread. The queue state
 * (queueList, queueSize, queuePosition, currentToken, servingNo, servingAppointmentId) is shared
 * by the refresh results, the arrows, the serving result and buildAppointment. initServices must
 * run before initViews and loadScreen, because every task calls salonServices and updates the
 * views.
 */
package com.valvavan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.SalonServices;
import com.valvavan.services.UserService;
import com.valvavan.ui.address.LocationApiManager;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.beans.SalonAppointmentBean;
import com.valvavan.ui.beans.SalonServicesUIBean;
import com.valvavan.ui.beans.SalonServingBean;
import com.valvavan.ui.beans.SalonServingStatusInputBean;
import com.valvavan.ui.beans.SalonTokenInputBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonServicesBean;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalonAdminModule extends Activity {
    /**
     * Screen labels bound by findTextViews; selectedServicesLabel, headingMobileNo and
     * headingLabel are instead bound by bindDialogViews from the dialog layout, each time the
     * token prompt opens.
     */
    TextView userQueueNoLabel, nextUserNameLabel, nextUserMobileLabel, servingUserServicesLabel, nextUserButton,
            nextUserServicesLabel, approxTimeLabel,
            userNameLabel, userMobileLabel, skipLabel, nextLabel, salonNameLabel, currentlyAvailableLabel, headingMobileNo,
            selectedServicesLabel, headingLabel;

    /**
     * servingNo is the number now being served, as sent by the salon refresh. queuePosition is the
     * index in queueList of the token shown on currentTokenBtn; applyQueue keeps it in range and
     * showServingToken resets it to 0.
     */
    int servingNo = 0, queuePosition = 0;
    Button servingTokenBtn, currentTokenBtn;
    ImageView currentLeftArrow, currentRightArrow, redBtn, greenBtn;
    EditText mobileInput;
    ToggleButton onOffToggle;
    Spinner serviceSpinner;
    ProgressBar progressBar;
    /**
     * cityName is written by LocationTask on a background thread and read by buildAppointment; it
     * stays null until a location has been received, and then the appointment carries no city
     * code.
     */
    String userName, userMobile, appointmentMobile, salonName, servingAppointmentId,
            salonAddress, selectedService, authCode, cityName, pushMessage;
    /**
     * Both ids come from the stored user profile in onCreate and are sent with every service call.
     */
    int clientId, salonId;

    /**
     * queueList holds the free token numbers and is replaced as a whole by applyQueue and
     * showServingToken. selectedServiceIds is created anew each time the token dialog opens, so
     * selections never carry over between dialogs.
     */
    List<Integer> queueList = new ArrayList<Integer>(), selectedServiceIds;

    /**
     * queueSize must be reset every time queueList is replaced, because the arrows and nextToken
     * check against it. currentToken is the token last shown, used to restore the button after a
     * token conflict.
     */
    int queueSize, currentToken;
    UiHelper uiUtils;
    LinearLayout spinnerLayout, linearLayout1, onOffLayout, userNameLayout, selectedServicesSpinnerLayout, advertisLayout, selectedServicesLayout, nextCustomerLayout;
    RelativeLayout nextUserItemLayout;
    ValvavanDbHelper dbHelper;
    /**
     * Each task field keeps the latest started instance, so that starting a new one can cancel the
     * one still running.
     */
    SalonRefreshTask salonRefreshTask;
    LocationTask locationTask;
    AppointmentTask appointmentTask;
    CommonService commonService;
    UserDao userDao;
    SalonDao salonDao;
    AppDao commonDao;
    HistoryTask historyTask;
    SalonServices salonServices;
    UserService userService;
    List<String> selectedServiceNames;
    UserProfile userProfile;
    TokenStatusTask tokenStatusTask;
    ServingTask servingTask;
    LocationApiManager locationTracker;
    /**
     * Created only once, in startRefreshTimer; onStop cancels it and onRestart starts it again.
     */
    CountDownTimer refreshTimer;

    static String logTag = SalonAdminModule.class.getSimpleName();
    /**
     * The toggle state before the admin's last change, which TokenStatusTask puts back when the
     * server answers false.
     */
    boolean previousOnlineStatus = false;
    /**
     * The token dialog built last; its text watcher and Confirm handler enable its buttons or show
     * it again.
     */
    AlertDialog mobilePromptDialog;



    private void openHistoryOnClick() {
        // open Salon Admin History on click of the next customer layout

        nextCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the history screen with no extras, so it is the same for every tap.
                UiHelper.startActivityOf(context, SalonAdminHistoryActivity.class);
            }
        });
    }

    /**
     * An AppointmentTask still running is cancelled before a new prompt opens; a cancelled
     * AsyncTask never reaches onPostExecute, so an old request can no longer open a confirmation
     * or dismiss the new dialog.
     */
    private void bindCurrentTokenClick() {
        // create token for next user in queue on click of current token button

        currentTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiHelper.checkInternetOrToast(context)) {
                    // The prompt opens only when the button shows a token other than "0"; when it
                    // shows "0", the same toast as for no connection appears.
                    if (!currentTokenBtn.getText().toString().equalsIgnoreCase("0")) {
                        if (appointmentTask != null) {
                            appointmentTask.cancel(true);
                        }
                        showMobilePrompt();
                    } else {
                        UiHelper.showToast(context, context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT);
                    }
                } else {
                    UiHelper.showToast(context, context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT);
                }

            }
        });

    }

    /**
     * Receives the view ids forwarded by bindArrowClick. The red and green buttons report the
     * served status as false or true only after checkConnection passes, which also shows or hides
     * the no-internet label; the arrows move through the local queueList and need no network.
     */
    public void handleButtonClick(int id) {
        switch (id) {
            case R.id.redBtn:
                if (checkConnection()) {
                    updateServedStatus(false);
                }
                break;
            case R.id.greenBtn:
                if (checkConnection()) {
                    updateServedStatus(true);
                }
                break;
            case R.id.currentLeft:
                previousToken();
                break;
            case R.id.currentRight:
                nextToken();
                break;
            default:
        }
    }

    /**
     * Field initialisers run during construction, so context already refers to this activity when
     * onCreate and the listeners use it.
     */
    Context context = this;
    /**
     * The salon's services, replaced by applySalonDetails on each refresh; it starts empty, so a
     * prompt opened before the first refresh gets no service adapter.
     */
    List<SalonServicesBean> salonServices2 = new ArrayList<SalonServicesBean>();

    /**
     * Builds a non-cancelable dialog in which the admin enters the customer's mobile number and
     * ticks one or more services. Confirm is disabled when the dialog appears and the text watcher
     * enables it only after validateMobile passes, so an appointment is posted only with a valid
     * number and at least one service.
     */
    @SuppressLint("InflateParams")
    void showMobilePrompt() {
        //show pop up for salon appointment
        selectedServiceNames = new ArrayList<String>();
        selectedServiceIds = new ArrayList<Integer>();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_salon_mobileno_prompt, null);

        // The list was created two lines above and is still empty, so this clear does not change
        // it.
        selectedServiceIds.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(dialogView);
        bindDialogViews(dialogView);
        // mobileNoStr holds the token text of currentTokenBtn, which is appended to the heading so
        // the dialog names the token being issued.
        String mobileNoStr=currentTokenBtn.getText().toString();
        headingLabel.setText(Html.fromHtml(String.format(getString(R.string.selectedQueueNo)))+mobileNoStr);


        builder.setCancelable(false).setPositiveButton(context.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // A button click closes an AlertDialog, so each failing branch calls
                        // show() again to bring the same dialog back with the admin's input kept.
                        if (UiHelper.checkInternetOrToast(context)) {
                            if (selectedServiceIds.size() > 0) {
                                appointmentMobile = mobileInput.getText().toString();
                                appointmentTask = new AppointmentTask();
                                // buildAppointment reads the dialog's spinner and the current
                                // queuePosition at this moment, so the token issued is the one on
                                // the button when Confirm is pressed.
                                appointmentTask.execute(buildAppointment(appointmentMobile));
                            } else {
                                mobilePromptDialog.show();
                                UiHelper.showToast(context, context.getString(R.string.select_services), Toast.LENGTH_SHORT);
                            }
                        } else {
                            mobilePromptDialog.show();
                        }
                    }
                }).setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }

        );
        // The checkbox adapter is set only when the salon has services; otherwise the activity's
        // spinnerLayout is hidden and the dialog's spinner has no adapter.
        if (salonServices2 != null) {
            if (salonServices2.size() > 0) {
                try {
                    serviceSpinner.setAdapter(createServiceAdapter(salonServices2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                spinnerLayout.setVisibility(View.GONE);
            }
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }
        // Each edit clears the field error. From ten characters on, validateMobile decides whether
        // Confirm is enabled; below that it stays disabled. For example, typing a ninth digit
        // keeps Confirm off, and the tenth digit runs the full validation.
        mobileInput.addTextChangedListener(new TextWatcher() {

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   UiHelper.clearError(mobileInput);

                                               }

                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   // length() > 9 means ten or more characters, the
                                                   // same minimum that validateMobile checks on the
                                                   // trimmed text.
                                                   if (s.length() > 9) {
                                                       if (validateMobile(mobileInput, headingMobileNo)) {
                                                           mobilePromptDialog
                                                                   .getButton(
                                                                           AlertDialog.BUTTON_POSITIVE)
                                                                   .setEnabled(true);
                                                       } else {
                                                           mobilePromptDialog
                                                                   .getButton(
                                                                           AlertDialog.BUTTON_POSITIVE)
                                                                   .setEnabled(false);
                                                       }
                                                   } else {
                                                       mobilePromptDialog
                                                               .getButton(
                                                                       AlertDialog.BUTTON_POSITIVE)
                                                               .setEnabled(false);
                                                   }

                                               }
                                           }

        );

        final AlertDialog alert = builder.create();
        // The field is set before show() because the text watcher and the Confirm handler reach
        // the dialog through mobilePromptDialog.
        mobilePromptDialog = alert;
        mobilePromptDialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so Confirm can only
        // be disabled after show().
        mobilePromptDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);


    }

    /**
     * Runs once for each new dialog and points the dialog fields at its views. It also replaces
     * serviceSpinner, first bound from the activity layout, with the dialog's spinner, which
     * buildAppointment then reads; showSelectedServices and hideSelectedServices always act on the
     * dialog built last.
     */
    private void bindDialogViews(View dialogView) {
        selectedServicesLayout = (LinearLayout) dialogView
                .findViewById(R.id.selectedServicesLayout);
        selectedServicesLabel = (TextView) dialogView
                .findViewById(R.id.selectedServices);
        mobileInput = (EditText) dialogView
                .findViewById(R.id.editTextDialogUserInput);
        serviceSpinner = (Spinner) dialogView.findViewById(R.id.salonServiceList);

        headingLabel = (TextView) dialogView.findViewById(R.id.heading);
        selectedServicesSpinnerLayout = (LinearLayout) dialogView
                .findViewById(R.id.spinnerLayout);
        headingMobileNo = (TextView) dialogView
                .findViewById(R.id.headingMobileNo);
    }

    /**
     * Binds one dropdown row's checkbox to the service at position. The box shows whether the
     * service is selected. Ticking appends the id and description; unticking removes them only if
     * the id was selected.
     */
    protected void bindServiceCheckbox(CheckBox checkBox,
                                       final List<SalonServicesBean> services, final int position) {
        checkBox.setText(services.get(position).getDescription());
        // The listener is removed before setChecked, so a recycled row's previous listener does
        // not fire and add or remove a service while the row is being rebound.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedServiceIds.contains(services.get(position).getServiceId()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The position is captured when the row is bound, so a tick always acts on the
                // service that row was last bound to.
                int serviceId = services.get(position).getServiceId();
                String description = services.get(position).getDescription();
                List<Integer> removeObjects;
                if (isChecked) {
                    // Ids and names are appended in tick order, so the label lists the services in
                    // the order the admin ticked them.
                    selectedServiceIds.add(serviceId);
                    selectedServiceNames.add(description);
                    showSelectedServices(selectedServiceNames.toString());

                } else {
                    if (selectedServiceIds.contains(serviceId)) {
                        // The id is wrapped in a list for removeAll because List.remove(int) with
                        // an int argument would remove by index: for service id 3 it would drop
                        // the fourth entry instead of the value 3. removeAll also drops every copy
                        // of the id.
                        removeObjects = new ArrayList<Integer>();
                        removeObjects.add(serviceId);
                        selectedServiceIds.removeAll(removeObjects);
                        // remove(Object) drops only the first matching description.
                        selectedServiceNames.remove(description);
                        if (selectedServiceNames.size() > 0) {
                            showSelectedServices(selectedServiceNames.toString());

                        } else {
                            // When the last name is removed, the ids are cleared as well, so both
                            // lists become empty together and the label is hidden.
                            hideSelectedServices();
                            selectedServiceIds.clear();
                        }
                    }
                }

            }
        });

    }

    /**
     * The null checks are needed because both views exist only after a dialog has been built by
     * bindDialogViews.
     */
    protected void showSelectedServices(String selectedServiceNames) {
        if (selectedServicesLayout != null) {
            selectedServicesLayout.setVisibility(View.VISIBLE);
        }
        if (selectedServicesLabel != null) {
            selectedServicesLabel.setText(selectedServiceNames);
        }
    }

    /**
     * Only the layout is hidden; the label keeps its old text until showSelectedServices writes
     * new text.
     */
    protected void hideSelectedServices() {
        if (selectedServicesLayout != null) {
            selectedServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an ArrayAdapter over the service descriptions, in the same order as services, so
     * position i of the spinner is services.get(i). The closed spinner row is a salon_spin_item
     * view; each dropdown row shows a checkbox and a rate and is rebound on every call.
     */
    @SuppressLint("InflateParams")
    public SpinnerAdapter createServiceAdapter(
            final List<SalonServicesBean> services) {
        SpinnerAdapter adapter = new ArrayAdapter<String>(this,
                R.layout.salonservice_listview_item,
                getServiceNames(services)) {
            // One holder field is shared by all rows and reassigned on each getView or
            // getDropDownView call; it only points at the row being built at that moment.
            ServiceHolder holder;

            public View buildSpinnerView(int position, View convertView,
                                         ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A layout is inflated only when there is no recycled view; a recycled view brings
                // its holder back through its tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.salon_spin_item,
                            null);

                    holder = new ServiceHolder();

                    convertView.setTag(holder);

                } else {
                    holder = (ServiceHolder) convertView.getTag();
                }

                return (convertView);
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                return (buildDropDownView(position, convertView, parent));
            }

            public View buildDropDownView(int position, View convertView,
                                          ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A new dropdown row finds its child views once and keeps them in the holder; a
                // recycled row reuses them from its tag.
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.salonservice_listview_item, null);

                    holder = new ServiceHolder();
                    holder.labelView = (TextView) convertView
                            .findViewById(R.id.label);
                    holder.rateView = (TextView) convertView
                            .findViewById(R.id.rate);
                    holder.checkBox = (CheckBox) convertView
                            .findViewById(R.id.checkBox1);
                    // The label is hidden because the checkbox itself shows the service
                    // description.
                    holder.labelView.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);

                } else {
                    holder = (ServiceHolder) convertView.getTag();
                }
                // The row is bound on every call, new or recycled, so a reused row always shows
                // this position's service, tick state and rate.
                bindServiceCheckbox(holder.checkBox, services, position);
                setServiceRate(holder.rateView, services, position);
                return (convertView);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return (buildSpinnerView(position, convertView, parent));
            }

            class ServiceHolder {
                CheckBox checkBox;
                TextView labelView, rateView;
            }
        };

        return (adapter);
    }
    /**
     * The layouts are looked up first because findButtons and findTextViews call no layout methods
     * but the activity expects every view to be bound before loadScreen attaches listeners. The
     * "salonModule" preference reads as true when absent and is set to false on the first pass, so
     * later reads see false.
     */
    void initViews() {
        findLayouts();
        findSpinnerViews();
        findButtons();
        findTextViews();


        if (UiHelper.getBooleanPrefDefault(context,
                "user_preference",
                "salonModule", true)){
                UiHelper.putBooleanPref(context,
                        "salonModule", false, "user_preference");
        }

    }

    /**
     * A rate is shown as the indian_rup_symbol string, a space and the rate, so a rate of 150
     * shows as that symbol followed by " 150". Otherwise a single space is set, so a recycled row
     * never keeps the rate of another service.
     */
    protected void setServiceRate(TextView rateView,
                                  List<SalonServicesBean> services, int position) {
        // set rate and currency to the spinner service
        if (!CommonUtility.checkIfNull(String.valueOf(services
                .get(position).getRates()))) {
            rateView.setText(getResources().getString(
                    R.string.indian_rup_symbol)
                    + " "
                    + services.get(position).getRates().toString());
        } else {
            rateView.setText(" ");
        }

    }



    /**
     * The running refresh is cancelled first, so only the latest salon details are applied to the
     * screen.
     */
    public void startSalonRefresh() {
        if (salonRefreshTask != null) {
            salonRefreshTask.cancel(true);
        }
        salonRefreshTask = new SalonRefreshTask();
        salonRefreshTask.execute();
    }

    /**
     * Posts the appointment on a background thread and handles the answer on the UI thread. Any
     * exception from the post leaves resultBean null, which shows the try-again toast.
     */
    public class AppointmentTask extends AsyncTask<SalonAppointmentBean, Void, SalonAppointmentBean> {
        ProgressDialog progressDialog;
        SalonAppointmentBean resultBean;

        protected SalonAppointmentBean postAppointment(SalonAppointmentBean... params) {
            try {
                resultBean = salonServices.salonPostAppointment(params[0],
                        authCode, clientId, salonAddress, salonName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        protected void onAppointmentResult(SalonAppointmentBean appointmentBean) {
            progressDialog.dismiss();
            if (appointmentBean != null) {
                // No appointment id (the service puts "Conflict" in the status) means the token
                // was already given out. In that case the button goes back to the current token
                // and no confirmation screen opens.
                if (appointmentBean.getAppointmentId() != null) {
                    startConfirmation(appointmentBean);
                    // The refresh timer is restarted in both cases so that a new refresh cycle
                    // brings in the token list as the server now sees it.
                    restartRefreshTimer();
                    if (mobilePromptDialog != null) {
                        mobilePromptDialog.dismiss();
                    }
                } else {
                    restartRefreshTimer();
                    // currentToken still holds the token shown before the prompt, so the button
                    // returns to it.
                    currentTokenBtn.setText(String.valueOf(currentToken));
                    UiHelper.makeToastWithGravity(context, context.getString(R.string.token_alreadyIssued), Toast.LENGTH_SHORT,Gravity.CENTER);

                }
            } else {
                UiHelper.makeToastWithGravity(context, context.getString(R.string.plz_try_again), Toast.LENGTH_SHORT,Gravity.CENTER);

            }

            super.onPostExecute(appointmentBean);

        }

        @Override
        protected SalonAppointmentBean doInBackground(SalonAppointmentBean... params) {
            return postAppointment(params);
        }

        @Override
        protected void onPostExecute(SalonAppointmentBean appointmentBean) {
            onAppointmentResult(appointmentBean);
        }

        /**
         * The progress dialog can be closed with Back but not by a tap outside; closing it does
         * not cancel the task, whose result is still handled.
         */
        protected void onPreExecute() {
            progressDialog = null;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(
                        R.string.appointment));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

        }

    }

    /**
     * The button text is later parsed with Integer.parseInt by updateServedStatus, so only numbers
     * should be written to it.
     */
    public void setServingText(int servingNo) {
        servingTokenBtn.setText(String.valueOf(servingNo));
    }

    /**
     * When the next customer's appointment id equals the one being served, there is nobody new to
     * show, and the history link appears instead. servingAppointmentId must not be null here;
     * HistoryTask sets it to "appointment" when it is empty before this runs.
     */
    public void showNextCustomer(SalonAdminHistoryBean nextCustomer) {
        // show details of the next customer from history to be served
        String nextCustomerAppointId = nextCustomer.getAppointmentId();
        if (!servingAppointmentId.equalsIgnoreCase(nextCustomerAppointId)) {

            showNextCustomerPanel();

            userQueueNoLabel.setText(String.valueOf(nextCustomer.getQueueNo()));
            nextUserNameLabel.setText(nextCustomer.getClientName());

            nextUserMobileLabel.setText(nextCustomer.getClientNumber());
            // Descriptions are joined with List.toString, so two services show as "[Cut, Wash]";
            // with none, "[]" is set but the label is hidden.
            List<String> serviceNames = new ArrayList<String>();
            for (SalonServicesUIBean salonServices : nextCustomer
                    .getServiceList()) {
                String description = salonServices.getDescription();
                serviceNames.add(description);
            }
            if (serviceNames.size() > 0) {
                nextUserServicesLabel.setText(serviceNames.toString());
                nextUserServicesLabel.setVisibility(View.VISIBLE);
            } else {
                nextUserServicesLabel.setText(serviceNames.toString());
                nextUserServicesLabel.setVisibility(View.GONE);
            }

        } else {

            showViewHistoryLink();
        }

    }

    /**
     * Shows the next customer's row and turns the button into a disabled "Next Customer" heading;
     * the history listener set by showViewHistoryLink stays attached but cannot fire while the
     * button is disabled.
     */
    public void showNextCustomerPanel() {
        if (advertisLayout.getVisibility() == View.GONE) {
            advertisLayout.setVisibility(View.VISIBLE);
        }
        nextUserItemLayout.setVisibility(View.VISIBLE);
        nextUserButton.setEnabled(false);
        nextUserButton.setText("Next Customer");
        nextUserButton.setTextColor(ContextCompat.getColor(context,R.color.black));

    }

    /**
     * Hides the next customer's row and turns the button into an enabled, underlined, blue history
     * link. The underline is OR'ed into the flags, so repeated calls leave it set, and each call
     * replaces the click listener.
     */
    public void showViewHistoryLink() {
        if (advertisLayout.getVisibility() == View.GONE) {
            advertisLayout.setVisibility(View.VISIBLE);
        }
        nextUserItemLayout.setVisibility(View.GONE);
        nextUserButton.setEnabled(true);
        nextUserButton.setText(context.getResources().getString(R.string.view_hist));
        nextUserButton.setPaintFlags(nextUserButton.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        nextUserButton.setTextColor(ContextCompat.getColor(context,R.color.blue));
        nextUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startActivityOf(context,
                        SalonAdminHistoryActivity.class);
            }
        });

    }

    /**
     * This action delete the old history from table if it rolled over the next day
     *
     * @return true if the old history was deleted
     */
    public boolean deleteOldHistory() {
        // The stored day defaults to 0, so the first run always counts as a new day. Today is
        // stored before the delete, so the table is cleared at most once per day for each stored
        // value.
        boolean isNewDay = false;
        if (CommonUtility.getCurrentDateOnly() != UiHelper.getLongPref(
                context, "salonAdminHistoryDelete",
                "SALONPREF", 0)) {
            isNewDay = true;
            UiHelper.putLongPref(context,
                    "salonAdminHistoryDelete",
                    CommonUtility.getCurrentDateOnly(), "SALONPREF");
            salonServices.deleteSalonAdminHistory();
        }
        return isNewDay;
    }

    /**
     * Cancels any running history load, so only the latest next-customer result reaches the
     * screen.
     */
    public void startHistoryLoad() {
        if (historyTask != null) {
            historyTask.cancel(true);
        }
        historyTask = new HistoryTask();
        historyTask.execute();
    }

    /**
     * Finds the next customer after the one being served from the local history table; the result
     * is shown by showNextCustomer, or the history link when there is none.
     */
    class HistoryTask extends
            AsyncTask<Void, Void, SalonAdminHistoryBean> {

        protected SalonAdminHistoryBean loadHistoryInBackground(Void... params) {
            SalonAdminHistoryBean result = null;
            try {
                // A new day's delete runs before the fetch, so it cannot wipe the rows just
                // fetched. On the very first run the list fetch is left to SalonRefreshTask, which
                // also clears the "VeryFirstTime" flag. After that, every history load fetches the
                // current list itself.
                deleteOldHistory();
                if (UiHelper.getBooleanPrefDefault(context,
                        "SALONPREF", "VeryFirstTime", true)) {

                } else {
                    salonServices.getAdminCurrentList(clientId,
                            authCode, salonId, null, null);
                }
                // Reads the DAO with the serving appointment id and serving number as left by the
                // last salon refresh or serving result.
                result = salonServices.getNextCustomerFromDao(
                        servingAppointmentId, servingNo);
                // An empty serving id is set to the text "appointment" so that showNextCustomer
                // always has a non-null string to compare with.
                if (CommonUtility.checkIfNull(servingAppointmentId)) {
                    servingAppointmentId = "appointment";

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Runs on the UI thread; a null result, whether there is no next customer or the load
         * failed, shows the history link.
         */
        protected void onHistoryLoaded(SalonAdminHistoryBean result) {
            progressBar.setVisibility(View.GONE);
            try {
                if (result != null) {
                    showNextCustomer(result);
                } else {
                    showViewHistoryLink();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected SalonAdminHistoryBean doInBackground(Void... params) {
            return loadHistoryInBackground(params);
        }

        @Override
        protected void onPostExecute(SalonAdminHistoryBean result) {
            onHistoryLoaded(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            CommonUtility.logMsg(logTag, "GetSalonAdminHistoryTask");

        }

    }

    /**
     * Fetches the salon's details, which carry the token list, serving number and services, and
     * applies them through applySalonDetails. A null result leaves the screen as it was.
     */
    class SalonRefreshTask extends AsyncTask<Void, Void, Salon> {

        protected Salon loadSalonDetails(Void... params) {
            Salon result = null;
            try {

                result = salonServices.getSalonDetailsByID(salonId,
                        clientId, authCode);
                // Only on the very first run is the admin's current list fetched here, and the
                // flag is then stored as false.
                if (UiHelper.getBooleanPrefDefault(context,
                        "SALONPREF", "VeryFirstTime", true)) {
                    salonServices.getAdminCurrentList(clientId,
                            authCode, salonId, null, null);
                    UiHelper.putBooleanPref(context, "VeryFirstTime",
                            false, "SALONPREF");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onSalonLoaded(Salon result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {

                try {
                    applySalonDetails(result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected Salon doInBackground(Void... params) {
            return loadSalonDetails(params);
        }

        @Override
        protected void onPostExecute(Salon result) {
            onSalonLoaded(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            //update Arrows
            updateArrows();
            CommonUtility.logMsg(logTag, "refreshSalonDetails");

        }

    }

    /**
     * Sends the served or not-served status for the serving token and gets back the next serving
     * number and the new token list, which showServingToken applies.
     */
    class ServingTask extends
            AsyncTask<SalonServingStatusInputBean, Void, SalonServingBean> {

        SalonServingStatusInputBean statusInput;
        int previousToken;

        protected SalonServingBean loadServingDetails(
                SalonServingStatusInputBean... params) {

            statusInput = params[0];
            SalonServingBean result = salonServices.getSalonServingDetails(
                    statusInput, clientId, authCode);

            return result;
        }

        protected void onServingLoaded(SalonServingBean result) {
            progressBar.setVisibility(View.GONE);
            try {
                if (result != null) {
                    showServingToken(result, previousToken, statusInput);
                } else {
                    UiHelper.makeToastWithGravity(context,
                            context.getString(R.string.nomoretokenavailable), Toast.LENGTH_SHORT,Gravity.CENTER);
                    // With no result there is no token left to serve, so the stored serving token
                    // is reset to 0.
                    UiHelper.putIntPref(context, "servingToken", 0,
                            "SALONPREF");
                }
                // The history is reloaded after every serving result, with or without a result, so
                // the next-customer panel follows the new serving appointment.
                startHistoryLoad();

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected SalonServingBean doInBackground(SalonServingStatusInputBean... params) {
            return loadServingDetails(params);
        }

        @Override
        protected void onPostExecute(SalonServingBean result) {
            onServingLoaded(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    class TokenStatusTask extends
            AsyncTask<SalonTokenInputBean, Void, Boolean> {

        /**
         * Sends the open or closed state of the salon to the server and returns its answer.
         */
        protected Boolean setTokenStatus(SalonTokenInputBean... params) {

            return salonServices.setSalonOpenCloseStatus(clientId,
                    salonId, authCode, params[0]);

        }

        protected void onTokenStatusResult(Boolean result) {
            // Only an explicit false puts the toggle back; a null answer leaves it as the admin
            // set it.
            if (result != null && !result) {
                onOffToggle.setChecked(previousOnlineStatus);
                UiHelper.makeToastWithGravity(context,
                        context.getString(R.string.plz_try_again), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
            super.onPostExecute(result);

        }

        @Override
        protected Boolean doInBackground(SalonTokenInputBean... params) {
            return setTokenStatus(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onTokenStatusResult(result);
        }

    }

    /**
     * Builds the request for the token on the button. For example, with queueList [12, 15, 18] and
     * queuePosition 1, the queue number is 15 and the queue type is "A"; with an empty queue,
     * neither is set. Id, reason and status are left null, and the booking mode is always "Queue".
     */
    public SalonAppointmentBean buildAppointment(String mobile) {
        selectedService = serviceSpinner.getSelectedItem().toString();

        SalonAppointmentBean salonAppointmentBean = new SalonAppointmentBean();

        salonAppointmentBean.setAppointmentId(null);
        salonAppointmentBean.setClientId(clientId);
        if (!CommonUtility.checkIfNull(cityName)) {
            salonAppointmentBean.setCityCode(cityName);
        }
        salonAppointmentBean.setReason(null);
        salonAppointmentBean.setCreatedDate(CommonUtility
                .convertDateToStringInDDMMYY(new Date()));
        salonAppointmentBean.setStatus(null);
        salonAppointmentBean.setServiceId(selectedServiceIds);
        salonAppointmentBean.setSalonId(salonId);
        salonAppointmentBean.setAppointmentTime(CommonUtility
                .getDateIn24HourFormat(new Date()));
        if (queueSize > 0) {
            salonAppointmentBean.setQueueNo(queueList.get(queuePosition));
            salonAppointmentBean.setQueueType(queueTypeFor(queuePosition));
        }
        salonAppointmentBean.setBookingMode("Queue");

        salonAppointmentBean.setMobileNumber(mobile);
        return salonAppointmentBean;

    }

    /**
     * Opens the confirmation screen with the server's answer. Services are joined with a trailing
     * comma, so two services give "Cut,Wash,". The queue extras are added only when the answer's
     * booking mode is "Queue", and requestedQueueNo only when the server sends one.
     */
    public void startConfirmation(SalonAppointmentBean salonAppointmentBeanResponse) {
        String salonSerices = "";
        for (SalonServicesUIBean service : salonAppointmentBeanResponse
                .getServiceList()) {

            salonSerices = salonSerices
                    + service.getDescription()
                    + ",";

        }
        Intent conformIntent = new Intent(context,
                SalonAppointmentConfirmation.class);
        conformIntent.putExtra("appointment",
                salonAppointmentBeanResponse.getAppointmentId());
        conformIntent.putExtra("salonService", salonSerices
        );
        conformIntent.putExtra("apointmentDateTime",
                salonAppointmentBeanResponse.getAppointmentTime());
        conformIntent.putExtra("salonAddress", salonAddress);
        conformIntent.putExtra("bookingMode", salonAppointmentBeanResponse
                .getBookingMode());
        if (salonAppointmentBeanResponse.getBookingMode().equalsIgnoreCase(
                "Queue")) {
            conformIntent.putExtra("queueNo", salonAppointmentBeanResponse
                    .getQueueNo());
            Integer requestedQueueNo = salonAppointmentBeanResponse
                    .getRequestedQueue();
            if (requestedQueueNo != null) {
                conformIntent.putExtra("requestedQueueNo", requestedQueueNo);
            }

            conformIntent.putExtra("approximateServeTime",
                    salonAppointmentBeanResponse.getApproxServeTime());
            conformIntent.putExtra("bookingModule", 5);
        }
        conformIntent.putExtra("salonName", salonName);

        context.startActivity(conformIntent);
    }

    /**
     * Applies a refresh result in order: serving id and services first, then the queue and salon
     * fields, then the serving customer's name and mobile, then the serving customer's services
     * from the local store.
     */
    public void applySalonDetails(Salon salon) {
        if (salon != null) {


            servingAppointmentId = salon.getServingAppointmentId();
            salonServices2 = salon.getSalonServices();
            applyQueue(salon);
            userName = salon.getClientName();
            userMobile = salon.getClientMobileNumber();
            showUserName();
            showUserMobile();
            loadServingServices(salon);
        }

    }

    /**
     * The serving customer's services are read from the local store by appointment id. The
     * customer block is hidden only when the id, name and mobile are all empty; any one of them
     * keeps it visible.
     */
    public void loadServingServices(Salon result) {
        // show services for salon by given appointment id
        servingAppointmentId = result.getServingAppointmentId();
        if (!CommonUtility.checkIfNull(servingAppointmentId)) {
            List<String> serviceNames = new ArrayList<String>();
            for (SalonServicesUIBean salonServices : salonServices
                    .getSalonServicesByIdFromDao(servingAppointmentId)) {
                String description = salonServices.getDescription();
                serviceNames.add(description);
            }
            if (serviceNames.size() > 0) {
                servingUserServicesLabel.setText(serviceNames.toString());
                servingUserServicesLabel.setVisibility(View.VISIBLE);
            } else {
                servingUserServicesLabel.setVisibility(View.GONE);
            }
        }
        if (CommonUtility.checkIfNull(servingAppointmentId)
                && CommonUtility.checkIfNull(userName)
                && CommonUtility.checkIfNull(userMobile)) {
            userNameLayout.setVisibility(View.GONE);
        } else {
            userNameLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each enable or disable method sets the enabled state and the matching drawable together, so
     * an arrow's look always matches whether it responds.
     */
    public void enableNextArrow() {
        currentRightArrow.setEnabled(true);
        currentRightArrow.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.salon_right_arrow_back));

    }

    public void enablePrevArrow() {

        currentLeftArrow.setEnabled(true);
        currentLeftArrow.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.salon_left_arrow_back));

    }

    public void disableNextArrow() {
        currentRightArrow.setEnabled(false);
        currentRightArrow.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.salon_right_arw_dis));

    }

    public void disablePrevArrow() {
        currentLeftArrow.setEnabled(false);
        currentLeftArrow.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.salon_left_arw_dis));

    }

    /**
     * The position of the token picked in the list: "R" for the first token (the next in line),
     * "A" for any later one.
     */
    public String queueTypeFor(int queuePosition) {
        String queueType = "";
        int index = queuePosition;
        if (index == 0) {
            queueType = "R";
        } else {
            queueType = "A";

        }
        return queueType;
    }

    View horizontalDivide;

    /**
     * serviceSpinner bound here is later replaced by the dialog's spinner in bindDialogViews.
     */
    void findSpinnerViews() {
        serviceSpinner = (Spinner) findViewById(R.id.salonServiceList);
        currentLeftArrow = (ImageView) findViewById(R.id.currentLeft);
        currentRightArrow = (ImageView) findViewById(R.id.currentRight);
        redBtn = (ImageView) findViewById(R.id.redBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        greenBtn = (ImageView) findViewById(R.id.greenBtn);


    }

    void findButtons() {

        currentTokenBtn = (Button) findViewById(R.id.currentTokenBtn);

        servingTokenBtn = ((Button) findViewById(R.id.servingTokenBtn));
        // The serving button only displays the number; its text is read by updateServedStatus.
        servingTokenBtn.setEnabled(false);

        onOffToggle = (ToggleButton) findViewById(R.id.toggleButton1);

        servingTokenBtn = (Button) findViewById(R.id.servingTokenBtn);

    }

    void findTextViews() {
        userQueueNoLabel = (TextView) findViewById(R.id.userQueueNo);
        nextUserNameLabel = (TextView) findViewById(R.id.nextUserName);
        nextUserMobileLabel = (TextView) findViewById(R.id.nextUserMobile);
        servingUserServicesLabel = ((TextView) findViewById(R.id.servingUserServices));
        nextUserButton = ((TextView) findViewById(R.id.nextUser));
        nextUserServicesLabel = (TextView) findViewById(R.id.nextUserServices);
        horizontalDivide = findViewById(R.id.horizontalDivide);
        approxTimeLabel = (TextView) findViewById(R.id.apprxTime);
        userNameLabel = (TextView) findViewById(R.id.userName);
        userMobileLabel = (TextView) findViewById(R.id.userMobile);
        skipLabel = (TextView) findViewById(R.id.skipLbl);
        nextLabel = (TextView) findViewById(R.id.nextLbl);
        salonNameLabel = (TextView) findViewById(R.id.salonNameLabel);
        currentlyAvailableLabel = (TextView) findViewById(R.id.currentlyAvailableLabel);
        skipLabel.setVisibility(View.VISIBLE);
        nextLabel.setVisibility(View.VISIBLE);
        currentlyAvailableLabel.setText(context.getResources().getString(R.string.get_your_token));
        // Both mobile labels are underlined, and bindCallClick makes a tap on either of them dial
        // the number.
        userMobileLabel.setPaintFlags(userMobileLabel.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        nextUserMobileLabel.setPaintFlags(nextUserMobileLabel.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Sets the starting visibility: the service spinner and the advertisement block are hidden
     * until there is data for them, and the main and on/off blocks are shown.
     */
    void findLayouts() {
        spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLayout);
        spinnerLayout.setVisibility(View.GONE);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout1.setVisibility(View.VISIBLE);
        onOffLayout = (LinearLayout) findViewById(R.id.onOffLayout);
        onOffLayout.setVisibility(View.VISIBLE);
        userNameLayout = (LinearLayout) findViewById(R.id.userNameLayout);
        advertisLayout = (LinearLayout) findViewById(R.id.advertisLayout);
        advertisLayout.setVisibility(View.GONE);
        nextCustomerLayout = (LinearLayout) findViewById(R.id.nextCustomerLayout);
        nextUserItemLayout = (RelativeLayout) findViewById(R.id.nextUserItemLay);
    }

    /**
     * All DAOs share one ValvavanDbHelper. SalonServices is given its DAO, the common service and
     * its web service before any task uses it, and uiUtils must exist before onCreate loads the
     * profile.
     */
    void initServices() {
        dbHelper = new ValvavanDbHelper(context);

        commonDao = new AppDao(dbHelper);
        salonDao = new SalonDao(dbHelper);
        salonDao.setHelper(commonDao);
        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        commonService = new CommonService();
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());
        salonServices = new SalonServices();
        userService = new UserService();
        salonServices.setSalonDao(salonDao);

        salonServices.setCommonService(commonService);
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        uiUtils = new UiHelper();
        salonServices.setSalonWebServiceObj(new SalonWebservice());
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // When the intent has extras but no "PUSH_MESSAGE", the message is "" and that empty
            // text is still shown in the toast.
            pushMessage = b.getString("PUSH_MESSAGE", "");
            UiHelper.showToast(this, pushMessage, 19);

        }

    }

    /**
     * Runs from both onCreate and onStart, so on the first launch it runs twice; each step allows
     * this, since the timer is created only once, listeners are replaced, and a running
     * LocationTask is cancelled before a new one starts.
     */
    public void loadScreen() {

        CommonUtility.logMsg(logTag, "mainMethod");
        startRefreshTimer();
        bindOnOffToggle(onOffToggle);
        bindArrows();
        bindCurrentTokenClick();
        if (locationTask != null) {
            locationTask.cancel(true);
        }
        locationTask = new LocationTask();
        locationTask.execute();
        bindCallClick(nextUserMobileLabel);
        bindCallClick(userMobileLabel);

        openHistoryOnClick();
        showViewHistoryLink();

    }

    /**
     * Both mobile labels dial the number they show; any other view id is ignored.
     */
    public void bindCallClick(final TextView mobileView) {
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mobileView.getId()) {
                    case R.id.userMobile:
                        dialCustomer(mobileView);
                        break;
                    case R.id.nextUserMobile:
                        dialCustomer(mobileView);
                        break;
                    default:
                }
            }
        });
    }

    public void dialCustomer(TextView mobileView) {
        // Dials only when the permission helper returns true; otherwise that helper handles the
        // request and this tap does not dial.
        if (UiHelper.requestPermissionIfNeeded(this,Manifest.permission.CALL_PHONE, R.string.phone_call_permission, 107, 5)) {

            UiHelper impObj = new UiHelper();
            impObj.dialPhone(mobileView.getText().toString(), context);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 107:
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            default:
        }
    }

    /**
     * Checks in order for empty, fewer than ten trimmed characters, UiHelper.isValidPhone, then
     * Android's Patterns.PHONE on the untrimmed text. The first failure sets its error and stops;
     * only when all four pass is the error cleared and true returned. For example, "12345" stops
     * at the length check.
     */
    private boolean validateMobile(EditText mobileInput,
                                   TextView mobileLabel) {
        boolean isValid = false;
        if (!UiHelper.isNotEmpty(mobileInput)) {
            UiHelper.showFieldError(mobileInput,
                    context.getString(R.string.mobileReq));
        }
        else {
            UiHelper.clearError(mobileInput);
            if (UiHelper.getTrimmedText(mobileInput).length() < 10) {
                UiHelper.showFieldError(mobileInput,
                        context.getString(R.string.mobileMinLength));
            } else {
                UiHelper.clearError(mobileInput);
                if (!UiHelper.isValidPhone(UiHelper.getTrimmedText(mobileInput))) {
                    UiHelper.showFieldError(mobileInput,
                            context.getString(R.string.invalidMobile));

                } else {
                    UiHelper.clearError(mobileInput);
                    java.util.regex.Matcher matcher = android.util.Patterns.PHONE
                            .matcher(mobileInput.getText().toString());
                    if (!matcher.matches()) {
                        UiHelper.showFieldError(mobileInput,
                                context.getString(R.string.invalidMobile));

                    } else {
                        UiHelper.clearError(mobileInput);
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }

    // get location
    class LocationTask extends AsyncTask<Void, Void, Void> {
        protected Void lookupCity(Void... params) {
            cityName = getCityName();
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return lookupCity(params);
        }
    }

    /**
     * Returns null when no location is available, and buildAppointment then leaves the city code
     * unset.
     */
    public String getCityName() {
        LatLng pickupLatLng = getCurrentLatLng();
        String city = null;
        if (pickupLatLng != null) {
            city = CommonUtility.getCityNameFromLatLong(
                    new Geocoder(context), pickupLatLng);
        }
        return city;
    }

    /**
     * Asks locationTracker for a fresh fix; coordinates are read only when refreshLocation reports
     * success, otherwise null is returned.
     */
    public LatLng getCurrentLatLng() {
        CommonUtility.logMsg(logTag, "getLocations");
        double lat, lon;
        Boolean isLocationReceived = locationTracker.refreshLocation();
        if (isLocationReceived) {
            lat = locationTracker.getLatitude();
            lon = locationTracker.getLongitude();
            return new LatLng(lat, lon);
        } else {
            return null;
        }
    }

    public void bindArrows() {
        bindArrowClick(currentLeftArrow);
        bindArrowClick(currentRightArrow);
        bindArrowClick(redBtn);
        bindArrowClick(greenBtn);
    }

    /**
     * Every image button forwards its own view id, so handleButtonClick decides the action from
     * the id alone.
     */
    public void bindArrowClick(final ImageView itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClick(itemView.getId());

            }
        });
    }

    /**
     * The index stays inside queueList only because updateArrows disables the right arrow at the
     * last index. With a size of 3 and position 2, the right arrow is disabled, so position 3 is
     * never reached.
     */
    public void nextToken() {

        if (queueSize > 0) {
            queuePosition++;
            currentToken = queueList.get(queuePosition);
            currentTokenBtn.setText(String.valueOf(currentToken));
            updateArrows();
        }
    }

    public void previousToken() {
        if (queueSize > 0) {
            queuePosition--;
            currentToken = queueList.get(queuePosition);
            currentTokenBtn.setText(String.valueOf(currentToken));
            updateArrows();
        }
    }

    /**
     * With one token, both arrows are disabled. With an empty list, queueSize - 1 is -1, so the
     * right arrow stays enabled, but nextToken ignores taps while queueSize is 0.
     */
    public void updateArrows() {
        // update the next previous arrows to enable or disable
        if (queuePosition == 0) {
            disablePrevArrow();
        } else {
            enablePrevArrow();
        }
        if (queuePosition == queueSize - 1) {
            disableNextArrow();
        } else {
            enableNextArrow();
        }

    }

    /**
     * Besides returning the state, it writes to approxTimeLabel: hidden when online, showing the
     * no-internet text when offline.
     */
    public boolean checkConnection() {
        boolean isConnected = false;
        if (UiHelper.checkInternetOrToast(context)) {


            approxTimeLabel.setVisibility(View.GONE);
            isConnected = true;
        } else {


            approxTimeLabel.setText(R.string.noInternet);
            approxTimeLabel.setVisibility(View.VISIBLE);

        }
        return isConnected;
    }

    /**
     * After a refresh the same index is read from the new token list, or the first token when the
     * list has become shorter. A salon that sends no list has an empty queue.
     */
    public void applyQueue(Salon salon) {
        queueList = salon.getQueuelist();
        if (queueList != null) {
            queueSize = queueList.size();
        } else {
            queueList = new ArrayList<Integer>();
            queueSize = 0;
        }
        // A missing serving number is stored as 0; the serving button is updated only for numbers
        // other than 0, so a 0 leaves the last shown number in place.
        servingNo = (salon.getServingNo() == null) ? 0 : salon.getServingNo();
        UiHelper.putIntPref(context, "servingToken", servingNo,
                "SALONPREF");
        salonName = salon.getSalonName();
        salonAddress = salon.getAddress();
        if (!CommonUtility.checkIfNull(salonName)) {
            salonNameLabel.setText(salonName);
        } else {
            salonNameLabel.setVisibility(View.GONE);
        }
        if (servingNo != 0) {
            setServingText(servingNo);
        }
        // A missing status leaves the toggle as it is.
        if (salon.getStatus() != null) {
            onOffToggle.setChecked(salon.getStatus());

        }
        if (queueSize > 0) {
            if (queuePosition >= queueSize) {
                queuePosition = 0;
            }
            currentToken = queueList.get(queuePosition);
            currentTokenBtn.setText(String.valueOf(currentToken));
            updateArrows();
        }

    }

    /**
     * A token list in the result replaces the local list. The current token shown is always index
     * 0, and an empty list leaves the button as it was.
     */
    public void showServingToken(SalonServingBean result,
                                 int previousServingNo, SalonServingStatusInputBean statusInput) {

        // The serving button changes only when the result has a serving number.
        if (result.getServingQNo() != null) {
            setServingText(result.getServingQNo());
        }
        servingAppointmentId = result.getAppointmentId();
        // A null token list keeps the old list, but queueSize is still recounted and the position
        // still goes back to 0, so the first free token is shown after every serving result.
        if (result.getTokenList() != null) {
            queueList.clear();
            queueList = result.getTokenList();

        }
        queueSize = queueList.size();

        queuePosition = 0;
        if (queueSize > 0) {
            currentToken = queueList.get(queuePosition);
            currentTokenBtn.setText(String.valueOf(currentToken));
        }
        updateArrows();
        userName = result.getUserName();
        userMobile = result.getMobileNo();
        showUserName();
        showUserMobile();
        // The same lookup as in loadServingServices, so the serving customer's services follow the
        // new serving appointment.
        if (!CommonUtility.checkIfNull(servingAppointmentId)) {
            List<String> serviceNames = new ArrayList<String>();
            for (SalonServicesUIBean salonServices : salonServices
                    .getSalonServicesByIdFromDao(servingAppointmentId)) {
                String description = salonServices.getDescription();
                serviceNames.add(description);
            }
            if (serviceNames.size() > 0) {
                servingUserServicesLabel.setText(serviceNames.toString());
                servingUserServicesLabel.setVisibility(View.VISIBLE);
            } else {
                servingUserServicesLabel.setVisibility(View.GONE);
            }

        }
        // No serving number is stored as 0, as for the salon's serving number.
        int servingQNo = (result.getServingQNo() == null) ? 0 : result.getServingQNo();
        UiHelper.putIntPref(context, "servingToken",
                servingQNo, "SALONPREF");
        // The serving status is stored locally through updateSalonStatus only when the serving
        // number differs from previousServingNo.
        if (previousServingNo != servingQNo) {
            salonServices.updateSalonStatus(statusInput);

        }

        if (CommonUtility.checkIfNull(servingAppointmentId)
                && CommonUtility.checkIfNull(userName)
                && CommonUtility.checkIfNull(userMobile)) {
            userNameLayout.setVisibility(View.GONE);
        } else {
            userNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any running status update, so only the latest online or offline choice is sent.
     */
    public void updateTokenStatus(boolean isCheck) {

        SalonTokenInputBean tokenStatusInput = new SalonTokenInputBean();
        tokenStatusInput.setSalonId(salonId);
        tokenStatusInput.setTokenStatus(isCheck);
        if (tokenStatusTask != null) {
            tokenStatusTask.cancel(true);
        }
        tokenStatusTask = new TokenStatusTask();
        tokenStatusTask.execute(tokenStatusInput);

    }

    /**
     * The serving number is parsed from the serving button's text, so that text must be a number
     * when red or green is tapped.
     */
    public void updateServedStatus(boolean status) {

        SalonServingStatusInputBean statusInput = new SalonServingStatusInputBean();
        if (servingTask != null) {
            servingTask.cancel(true);
        }

        statusInput.setSalonId(salonId);
        statusInput.setServingQNo(Integer.parseInt(servingTokenBtn.getText()
                .toString()));
        statusInput.setServedStatus(status);
        servingTask = new ServingTask();
        servingTask.execute(statusInput);

    }

    /**
     * previousOnlineStatus is recorded as the opposite of the new state before any request, so
     * TokenStatusTask can put it back if the server refuses. Online, each change is sent through
     * updateTokenStatus.
     */
    public void bindOnOffToggle(ToggleButton onOffToggle) {
        // set toggle on off
        onOffToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                previousOnlineStatus = !isChecked;
                if (isChecked) {
                    if (checkConnection()) {

                        updateTokenStatus(isChecked);
                    } else {
                        SalonAdminModule.this.onOffToggle.setChecked(!isChecked);
                    }
                } else {
                    if (checkConnection()) {

                        updateTokenStatus(isChecked);
                    } else {
                        SalonAdminModule.this.onOffToggle.setChecked(!isChecked);
                    }
                }

            }

        });

    }

    /**
     * Only the mobile label is toggled here; the surrounding layout is left to showUserName and
     * the serving-id check.
     */
    public void showUserMobile() {
        String userMobileStr = userMobile;
        if (!CommonUtility.checkIfNull(userMobileStr)) {
            CommonUtility.logMsg(logTag, "userMobileStr" + userMobileStr);
            userMobileLabel.setText(userMobileStr);
            userMobileLabel.setVisibility(View.VISIBLE);
        } else {
            userMobileLabel.setVisibility(View.GONE);
        }
    }

    /**
     * A name shows the whole customer block, while an empty name hides only the label.
     */
    public void showUserName() {

        String userNameStr = userName;
        if (!CommonUtility.checkIfNull(userNameStr)) {

            userNameLabel.setText(userNameStr);
            userNameLabel.setVisibility(View.VISIBLE);
            userNameLayout.setVisibility(View.VISIBLE);
        } else {
            userNameLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list for a null or empty input; the order matches the input, which the
     * adapter relies on to map positions to services.
     */
    public List<String> getServiceNames(List<SalonServicesBean> salonServices2) {
        List<String> serviceNames = new ArrayList<String>();
        if (salonServices2 != null) {
            if (salonServices2.size() > 0) {
                for (SalonServicesBean salonService : salonServices2) {
                    String description = salonService.getDescription();
                    serviceNames.add(description);

                }

            }
        }
        return serviceNames;
    }

    /**
     * cancel() followed by start() on the same CountDownTimer runs the full countdown again,
     * beginning with a fresh tick.
     */
    public void restartRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer.start();
    }

    /**
     * The null check makes repeated calls from loadScreen keep the one existing timer instead of
     * starting another.
     */
    public void startRefreshTimer() {
        CommonUtility.logMsg(logTag, "refreshSalonDetails");

        if (refreshTimer == null) {
            // The timer runs for 86400000 ms (24 hours) and ticks every 60000 ms (1 minute), so
            // the screen refreshes about 1440 times before onFinish stops it for good. onStop
            // cancels it and onRestart starts it again.
            // CountDownTimer calls onTick almost straight away after start(), so this first tick
            // is also the screen's first load of salon details and history.
            refreshTimer = new CountDownTimer(86400000, 60000) {

                @Override
                public void onFinish() {

                    refreshTimer.cancel();
                }

                @Override
                public void onTick(long millisUntilFinished) {

                    if (checkConnection()) {
                        try {
                            refreshAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Starts both loads on every tick; each cancels its own previous run first.
     */
    public void refreshAll() {
        startSalonRefresh();
        startHistoryLoad();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crash handler is set before anything else so that failures during setup are also
        // handled by it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.salon_queue_layout);
        locationTracker = new LocationApiManager(context);

        initServices();
        userProfile = uiUtils.loadUserProfile(context);
        clientId = userProfile.getUserId();
        salonId = userProfile.getSalonId();
        // The auth code defaults to null when none is stored and is sent with every service call.
        authCode = new UiHelper().getStringPrefInstance(context, "user_preference",
                "authCode", null);

        // Views must be bound before loadScreen attaches listeners and starts tasks that update
        // them.
        initViews();
        loadScreen();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The location lifecycle calls are forwarded only when the tracker exists, which it does
        // from onCreate on.
        if (locationTracker != null) {
            locationTracker.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (UiHelper.isAboveLollipop()) {
            switch (requestCode) {
                case 107:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                    break;

                default:
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationTracker != null) {
            locationTracker.onResume();
        }

    }

    @Override
    protected void onStart() {

        super.onStart();

        if (locationTracker != null) {
            locationTracker.onStart();

        }
        // onStart also runs after onCreate, so loadScreen runs again here; after a restart, this
        // rebinds the listeners and starts a new location lookup.
        loadScreen();
        CommonUtility.logMsg(logTag, "onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the timer, so it is started again here; onRestart runs before onStart,
        // whose startRefreshTimer then finds the timer already created.
        restartRefreshTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationTracker != null) {
            locationTracker.onStop();
        }
        // The timer is stopped so that no refresh runs while the screen is not visible.
        refreshTimer.cancel();

    }

}
