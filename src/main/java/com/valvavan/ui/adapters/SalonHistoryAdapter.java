/*
 * Shows a user's salon appointments in an expandable list. Each appointment is a group row with
 * its time and salon name, and its single child row holds the details plus the cancel and feedback
 * buttons. Cancelling goes through a reason dialog, then sendCancelRequest, then a
 * CancelAppointmentTask that calls the web service off the main thread. When the returned id
 * matches, the task stores a cancelled copy locally, updates the entity, hands it to the activity
 * and refreshes the list. The constructor wires the DAO and web service objects that both steps
 * use.
 */
package com.valvavan.ui.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.dao.beans.SalonServicesDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.SalonServices;
import com.valvavan.ui.activity.SalonHistoryActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.SalonAppointmentBean;
import com.valvavan.ui.beans.SalonServicesUIBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.SalonWebservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SalonHistoryAdapter extends BaseExpandableListAdapter {

    String tag = "SalonHistoryListAdapter";
    List<SalonAppointmentEntity> appointments = new ArrayList<SalonAppointmentEntity>();

    /**
     * Maps each group's appointment to its child entry and is looked up by the group's entity, so
     * keys must match the entries of appointments under equals and hashCode.
     */
    HashMap<SalonAppointmentEntity, SalonAppointmentEntity> childrenMap;
    List<SalonAppointmentEntity> groupKeys = new ArrayList<SalonAppointmentEntity>();
    UiHelper utils = new UiHelper();
    private int lastChildIndex = -1;

    /**
     * The group position of the last tapped cancel button. Each cancel task reads it when created
     * to find the entry to update.
     */
    int selectedPosition;
    /**
     * Holds the id sent by the latest cancel request; each task copies it at construction and
     * compares the server's reply against that copy.
     */
    String pendingAppointmentId;
    CancelAppointmentTask cancelTask;
    FragmentActivity activity;
    UserProfile userProfile;
    LayoutInflater inflater;
    int userId;
    String authCode;
    CommonService commonService;
    SalonServices salonServices;
    ValvavanDbHelper dbHelper;
    SalonDao salonDao;

    /**
     * groupKeys and appointments end up as the same list, so a group position indexes both. The
     * auth code comes from the user_preference store and is null when absent.
     */
    public SalonHistoryAdapter(FragmentActivity activity, HashMap<SalonAppointmentEntity, SalonAppointmentEntity> childrenMap,
                               List<SalonAppointmentEntity> appointments) {
        this.activity = activity;
        this.appointments = appointments;
        this.childrenMap = childrenMap;
        this.groupKeys = appointments;
        this.userProfile = utils.loadUserProfile(activity);
        this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        this.userId = userProfile.getUserId();
        this.authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);

        // SalonServices gets a web service and a SalonDao backed by this adapter's db helper; both
        // the cancel call and saveAppointment go through it.
        commonService = new CommonService();
        salonServices = new SalonServices();
        dbHelper = new ValvavanDbHelper(activity);
        salonDao = new SalonDao(dbHelper);
        salonDao.setHelper(new AppDao(dbHelper));
        salonServices.setSalonWebServiceObj(new SalonWebservice());
        salonServices.setSalonDao(salonDao);

    }

    /**
     * Builds a bean with status Cancelled from the entity and saves it with its service
     * description. Nothing is saved when the booking mode fails checkIfNull. Any exception is
     * printed and swallowed, so callers get no signal of failure.
     */
    public void saveCancelledAppointment(SalonAppointmentEntity entity) {
        SalonAppointmentBean bean = new SalonAppointmentBean();
        try {
            if (!CommonUtility.checkIfNull(entity.getBookingMode())) {
                bean.setAppointmentId(entity.getAppointmentId());
                bean.setAppointmentTime(entity.getAppointmentTime());
                // The created date is today's date, not the appointment's.
                bean.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
                bean.setClientId(entity.getClientId());
                bean.setStatus("Cancelled");
                bean.setSalonId(entity.getSalonId());
                bean.setSalonName(entity.getSalonName());
                String serviceDesc = entity.getServiceDescription();
                List<SalonServicesUIBean> servicesUIBean = new ArrayList<SalonServicesUIBean>();
                for (SalonServicesDao service : entity.getServiceList()) {
                    servicesUIBean.add(Converter.getConvertedBean(service,
                            SalonServicesUIBean.class));
                }

                // Service ids stay empty; the services travel instead as converted UI beans in the
                // service list.
                bean.setServiceId(new ArrayList<Integer>());
                bean.setServiceList(servicesUIBean);
                bean.setSalonAddress(entity.getAddress());
                // Only SMS and Queue set a booking mode on the bean. Queue entries also carry
                // their queue number, a served flag of false and the approximate serve time.
                switch (entity.getBookingMode()) {
                    case "SMS":
                        bean.setBookingMode("SMS");
                        break;
                    case "Queue":
                        bean.setQueueNo(entity.getqNo());
                        bean.setQueueServed(false);
                        bean.setBookingMode("Queue");
                        bean.setApproxServeTime(entity.getApproxServeTime());
                        break;

                }

                salonServices.saveAppointment(bean, serviceDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index given is used directly into appointments, and getChildView passes the group
     * position here.
     */
    public void bindAppointmentDetails(AppointmentChildHolder holder, final int childPosition) {

        // With no booking mode the queue layouts keep their current visibility. For Queue, the
        // current serving number shows only while the entry is unserved.
        if (!CommonUtility.checkIfNull(appointments.get(childPosition).getBookingMode())) {
            switch (appointments.get(childPosition).getBookingMode()) {
                case "SMS":
                    holder.currentQueueNoLayout.setVisibility(View.GONE);
                    holder.queueNoLayout.setVisibility(View.GONE);
                    break;
                case "Queue":
                    if (appointments.get(childPosition).isQueueServed() == null) {
                        holder.currentQueueNoLayout.setVisibility(View.VISIBLE);
                        // Shows 0 when qNo is null; otherwise it shows getServingQNo, so an entry
                        // with qNo 12 and serving number 9 shows 9.
                        holder.currentQueueNo.setText(appointments.get(childPosition).getqNo() == null ? "0" : String.valueOf(appointments.get(childPosition).getServingQNo()));
                    } else {
                        holder.currentQueueNoLayout.setVisibility(View.GONE);
                    }
                    holder.queueNoLayout.setVisibility(View.VISIBLE);
                    holder.queueNo.setText(appointments.get(childPosition).getqNo() == null ? "0" : String.valueOf(appointments.get(childPosition).getqNo()));
                    break;
            }
        }

        holder.appointmentId.setText(appointments.get(childPosition).getAppointmentId());
        holder.serviceText.setText(appointments.get(childPosition).getServiceDescription());
        // The salon name view receives the address.
        String curDate = appointments.get(childPosition).getAddress();

        holder.salonName.setText(curDate);
    }

    /**
     * Decides which of the cancel and feedback buttons show, but only while the cancel button's
     * text reads CANCEL in any case; with other text nothing changes. SMS maps to type 0 and Queue
     * to 1; anything else maps to -1, which matches no case. A null booking mode or status throws
     * inside the try and is printed, leaving the buttons as they were.
     */
    void updateCancelButton(AppointmentChildHolder holder, int childPosition, View convertView, SalonAppointmentEntity appointment) {
        try {
            if (holder.cancelButton.getText().toString().equalsIgnoreCase("CANCEL")) {
                String bookingMode = appointment.getBookingMode();
                int type = 0;
                switch (bookingMode) {
                    case "SMS":
                        type = 0;
                        break;
                    case "Queue":
                        type = 1;
                        break;
                    default:
                        type = -1;
                }
                switch (type) {
                    case 0:
                        // A Requested SMS booking stays cancellable while its time is after today;
                        // after that, feedback replaces cancel. Other statuses hide cancel and
                        // leave feedback untouched.
                        if (appointment.getStatus().equalsIgnoreCase("Requested")) {
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            if (CommonUtility.isDateGreaterThanToday(appointment.getAppointmentTime())) {
                                    holder.cancelButton.setVisibility(View.VISIBLE);
                                    holder.feedbackButton.setVisibility(View.INVISIBLE);
                            } else {
                                holder.feedbackButton.setText(activity.getResources().getString(R.string.feedback));
                                holder.feedbackButton.setVisibility(View.VISIBLE);
                                holder.cancelButton.setVisibility(View.GONE);
                            }
                        } else {
                            holder.cancelButton.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // A queue entry stays cancellable until isQueueServed returns a non-null
                        // value, true or false; then feedback replaces cancel.
                        if (appointment.isQueueServed() == null) {
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.feedbackButton.setVisibility(View.INVISIBLE);
                        } else {
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.feedbackButton.setText(activity.getResources().getString(R.string.feedback));
                            holder.feedbackButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    void openCancelDialog(final AppointmentChildHolder holder, final SalonAppointmentEntity appointment, View convertView) {
        CommonUtility.logMsg(tag, "cancel  openAutomobileCancellationDialog  :");
        View promptsView = LayoutInflater.from(activity).inflate(R.layout.activity_cancel_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);
        alertDialogBuilder.setView(promptsView);
        final EditText cancelReasonEditText = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.send),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                sendCancelRequest(appointment.getAppointmentId(),
                                        cancelReasonEditText.getText().toString(), dialog);
                            }
                        })
                .setNegativeButton(activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    // switchId 2 binds the cancel action, 4 the feedback action
    void bindActionButton(AppointmentChildHolder holder, SalonAppointmentEntity appointment, View convertView,
                          int groupPosition, Button button, int switchId) {
        // A new listener replaces the old one on every bind, so a recycled button always acts on
        // the appointment and group position of its latest bind.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (switchId) {
                    case 2:
                        if (UiHelper.checkInternetOrToast(activity)) {
                            // Must be set before the dialog leads to a new CancelAppointmentTask,
                            // which reads it when constructed.
                            selectedPosition = groupPosition;
                            CommonUtility.logMsg(tag, "cancel  cancelBtnTxt  :" + selectedPosition);
                            openCancelDialog(holder, appointment, convertView);
                        }
                        break;
                    case 4:
                        if (UiHelper.checkInternetOrToast(activity)) {
                            utils.openFeedback(activity, appointment.getAppointmentId().toString());
                        }
                        break;
                }

            }
        });
    }

    /**
     * Starts the cancel task with params in the order id, then reason, which doInBackground reads
     * by index. pendingAppointmentId is set before the task is created because the task copies it
     * at construction. Offline, the dialog stays open and a toast is shown, so the user can send
     * again.
     */
    void sendCancelRequest(final String appointmentId, final String cancelReason, final DialogInterface dialog) {
        if (UiHelper.checkInternetOrToast(activity)) {
            List<String> params = new ArrayList<String>();
            params.add(appointmentId);
            params.add(cancelReason);
            this.pendingAppointmentId = appointmentId;
            cancelTask = new CancelAppointmentTask();
            cancelTask.execute(params);
            // The dialog closes right after execute without waiting for the result; the task's own
            // progress dialog covers the wait.
            dialog.cancel();

        } else {
            UiHelper.makeToastWithGravity(activity, activity.getString(R.string.noInternetCancelMsg), Toast.LENGTH_LONG, Gravity.CENTER);

        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child is looked up by the group's entity and childPosition is ignored, since each
        // group has at most one child.
        return this.childrenMap.get(this.groupKeys.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // lastChildIndex records the last child position asked for; the id returned is just
        // childPosition.
        if (lastChildIndex != childPosition) {
            lastChildIndex = childPosition;
        }
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        AppointmentChildHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.salon_history_list_child,
                    null);
            holder = new AppointmentChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppointmentChildHolder) convertView.getTag();
        }
        // All four calls index by groupPosition, since each group's single child describes the
        // appointment at that group's index.
        bindAppointmentDetails(holder, groupPosition);
        updateCancelButton(holder, childPosition, convertView, appointments.get(groupPosition));
        bindActionButton(holder, appointments.get(groupPosition), convertView, groupPosition, holder.cancelButton, 2);
        bindActionButton(holder, appointments.get(groupPosition), convertView, groupPosition, holder.feedbackButton, 4);

        // The slide-up animation is set again on every bind, including recycled views.
        Animation slideUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_up);
        convertView.setAnimation(slideUp);


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SalonAppointmentEntity dummyKey = this.groupKeys.get(groupPosition);
        // A group has one child when the map holds a non-null value for its entity, otherwise
        // none.
        return this.childrenMap.get(dummyKey) != null ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.appointments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.appointments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        AppointmentGroupHolder groupHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.salon_history_list_main,
                    null);
            groupHolder = new AppointmentGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (AppointmentGroupHolder) convertView.getTag();
        }
        // getAppointmentTime must be non-null for every group, as toString is called before the
        // booking mode is checked.
        String time = CommonUtility.convertTimeIn12HourFormat(appointments.get(groupPosition).getAppointmentTime().toString());

        if (!CommonUtility.checkIfNull(appointments.get(groupPosition).getBookingMode())) {

            switch (appointments.get(groupPosition).getBookingMode()) {
                case "SMS":
                    groupHolder.dateTime.setText(time);
                    break;
                // An unserved queue entry shows its approximate serve time, passed as an int to
                // convertDateToStringAddMin; with no approximate time the text is not set. A
                // served entry shows the formatted appointment time.
                case "Queue":
                    if (appointments.get(groupPosition).isQueueServed() == null) {
                        if (appointments.get(groupPosition).getApproxServeTime() != null) {
                            groupHolder.dateTime.setText("Apprx Time: " + CommonUtility.convertDateToStringAddMin(appointments.get(groupPosition).getApproxServeTime().intValue()));
                        }
                    } else {
                        groupHolder.dateTime.setText(CommonUtility.convertTimeIn12HourFormat(appointments.get(groupPosition).getAppointmentTime().toString()));
                    }
                    break;
            }
        } else {
            groupHolder.dateTime.setVisibility(View.GONE);
        }

        groupHolder.address.setText(activity.getString(R.string.salon_name) + " - " + appointments.get(groupPosition).getSalonName());
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the time and salon name views of a group row.
     */
    private class AppointmentGroupHolder {
        TextView dateTime;
        TextView address;

        public AppointmentGroupHolder(View convertView) {
            dateTime = (TextView) convertView.findViewById(R.id.appointmentDateTime);
            address = (TextView) convertView.findViewById(R.id.spAddress);
        }


    }

    /**
     * Caches the detail, button and queue views of a child row so rebinding skips findViewById.
     */
    private class AppointmentChildHolder {
        TextView appointmentId;
        TextView serviceText;
        TextView salonName;
        Button feedbackButton;
        Button cancelButton;
        TextView currentQueueNo;
        TextView queueNo;
        LinearLayout queueNoLayout;
        LinearLayout currentQueueNoLayout;

        public AppointmentChildHolder(View convertView) {
            appointmentId = (TextView) convertView.findViewById(R.id.appointmentIdText);
            serviceText = (TextView) convertView.findViewById(R.id.serviceText);
            salonName = (TextView) convertView.findViewById(R.id.salonNameText);
            feedbackButton = (Button) convertView.findViewById(R.id.buttonFeedBack);
            cancelButton = (Button) convertView.findViewById(R.id.appointmentButtonCancel);
            currentQueueNo = (TextView) convertView.findViewById(R.id.currentQueueNoText);
            queueNo = (TextView) convertView.findViewById(R.id.queueNoText);
            queueNoLayout = (LinearLayout) convertView.findViewById(R.id.queueNoLayout);
            currentQueueNoLayout = (LinearLayout) convertView.findViewById(R.id.currentQueueNoLayout);
        }
    }


    /**
     * Sends one cancel request in the background. Its field initializers run when the task is
     * created, so appointment and requestedId are fixed from selectedPosition and
     * pendingAppointmentId at that moment. A later tap therefore does not change what this task
     * updates.
     */
    private class CancelAppointmentTask extends AsyncTask<List<String>, Void, String> {


        ProgressDialog progressDialog;
        final SalonAppointmentEntity appointment = appointments.get(selectedPosition);
        final String requestedId = pendingAppointmentId;

        @Override
        protected void onPreExecute() {
            // A task executes once, so progressDialog is always null here and a new dialog is
            // made.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity
                    .getString(R.string.processingRequest));

            progressDialog.setIndeterminate(true);
            // Back can dismiss the dialog, but the request keeps running and onCancelResult still
            // calls dismiss.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(List<String>... jobArgs) {
            String id = null;
            try {
                // jobArgs[0] is the params list from sendCancelRequest: index 0 holds the
                // appointment id and index 1 the reason. Any exception leaves id null, which
                // onCancelResult treats as failure.
                id = salonServices.cancelAppointmnet(userId, authCode, jobArgs[0].get(0), jobArgs[0].get(1));
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return id;

        }

        @Override
        protected void onPostExecute(String result) {
            onCancelResult(result);
        }

        protected void onCancelResult(String result) {
            progressDialog.dismiss();
            // Success needs the server to return the requested id, compared ignoring case; null or
            // any other id only shows the try-again toast.
            if (result != null && result.equalsIgnoreCase(requestedId)) {

                // The local cancelled copy is saved before the entity changes;
                // saveCancelledAppointment sets status Cancelled on its bean anyway.
                saveCancelledAppointment(appointment);
                UiHelper.makeToastWithGravity(activity, activity.getString(R.string.appointmentCancelled), Toast.LENGTH_SHORT, Gravity.CENTER);
                appointment.setStatus("Cancelled");
                // Setting the served flag to false makes isQueueServed non-null, so on the next
                // bind a queue entry loses its cancel button and its current serving number.
                switch (appointment.getBookingMode()) {
                    case "SMS":
                        appointment.setBookingMode("SMS");
                        break;
                    case "Queue":
                        appointment.setqNo(appointment.getqNo());
                        appointment.setQueueServed(false);
                        appointment.setBookingMode("Queue");
                        break;
                }
                ((SalonHistoryActivity) activity).moveToCancelled(appointment);
                // Redraws the rows after the entity change and the activity's moveToCancelled
                // call; the activity must be a SalonHistoryActivity for that cast.
                notifyDataSetChanged();

            } else {
                UiHelper.makeToastWithGravity(activity, activity.getString(R.string.plz_try_again), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

        }
    }
}
