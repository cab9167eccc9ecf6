/*
 * Runs the two booking dialogs for one salon shown by SalonMainActivity: a date and time picker
 * for appointments, and a queue screen for picking a token. The constructor copies the salon's
 * hours and services, and for search type 1 its queue and serving number. initDateTimeState then
 * parses working hours and sets the window that allows bookings from now plus 30 minutes up to
 * 23:59 seven days later. Both dialogs end in buildAppointmentBean and BookingTask, which posts
 * the booking on a background thread. On a conflict, BookingTask drops the clashed token. The
 * queue screen runs a CountDownTimer that refetches the serving token and recomputes the estimate.
 * All state sits in shared fields, so queueIndex, queueSize and queueWaitTimes must be kept in
 * step.
 */
package com.valvavan.ui.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.beans.SalonAppointmentBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.QueueWaitTime;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonServicesBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one salon; its package-visible fields are read and written by both dialog
 * flows, by the timer and by the async tasks.
 */
@SuppressLint("NewApi") public class SalonDateTimeDialog {
 /**
  * firstQueueNo is the first free token, or 0 when the queue is empty. displayedServing is what
  * the serving button shows, and it is kept below firstQueueNo.
  */
 int servingNo,firstQueueNo,displayedServing;  
	   String logTag="SalonDateTimeDialogActivity";
	   UiHelper helper= new UiHelper();
	   Context context;
	 DatePicker datePicker;
   TimePicker timePicker;
   Spinner serviceSpinner;
   TextView estimateView, selectedServicesView;
   /**
    * Index into queueWaitTimes; the arrows move it, and the estimate, confirmation text and
    * booking all read the token at this index.
    */
   int queueIndex = 0;
   String appointmentTime, formattedStart, formattedEnd;
   /**
    * closeDate, waitDate and openDate are created by parseWorkingHours; getTimeFromWaitMinutes
    * writes the estimate's hour and minute into waitDate, and checkTokenAvailability compares it
    * against closeDate.
    */
   Date openTimeDate = null, nowDate, approxDate, parsedNow,
	parsedOpen, closeDate, waitDate, openDate;
   DateFormat dateFormat;
   DateFormat timeFormat;
   DateFormat time24Format;
   SimpleDateFormat dateTimeFormat;
   /**
    * openHour to closeMinute hold 24-hour values filled by parseWorkingHours.
    */
   int selectedToken, openHour, openMinute, closeHour, closeMinute;
   /**
    * earliestCal, openCal and latestCal are the bounds validateSelection checks; pickedCal holds
    * the last picked value.
    */
   Calendar earliestCal, latestCal, pickedCal, openCal ;
   Calendar defaultCal;
   Salon salon = new Salon();
   List<Integer> queueList= new ArrayList<Integer>();
   LinearLayout spinnerLayout,queueLayout,onOffLayout,selectedServicesLayout,advertisLayout;
   Button currentTokenBtn, servingTokenBtn;
   /**
    * Cleared by checkTokenAvailability once the estimate passes closing time; the token button
    * then only shows the tokenOver toast.
    */
   boolean bookingEnabled = true;
   String[] startParts,endParts ;
   int year,month,day,hour,minute;
   AlertDialog dateDialog , queueDialog;
   ImageView leftArrow,rightArrow,redIcon,greenIcon;
   List<String> serviceNames = new ArrayList<String>();

   /**
    * Called by buildAppointmentBean with the current queueIndex.
    */
   public String getQueueType(int position) {
	String qtype="R";
   if (queueWaitTimes.size() > 0) {
	// "R" for the first free token (the next in line), "A" for a later token picked ahead. An
	// empty queue gives "R".
	if (position != 0)
	 qtype="A";}
	return qtype;
   }
   SalonMainActivity activity;String openTime,closeTime;
	   
 List<SalonServicesBean> salonServices;
  /**
   * queueSize is a cached copy of queueWaitTimes.size(); updateArrows uses it for the right bound,
   * so it must be reset whenever the list shrinks.
   */
  List<QueueWaitTime> queueWaitTimes = new ArrayList<QueueWaitTime>();int queueSize,noOfChairs,minPerToken;
   /**
    * Appends each description to the shared serviceNames list without clearing it, so a second
    * call adds duplicates; a null or empty list leaves it unchanged and the same list is returned.
    */
   public List<String> fillServiceNames(List<SalonServicesBean> salonServices2){
	if (salonServices2 != null && salonServices2.size() > 0) {
		   for (SalonServicesBean salonServicesBean : salonServices2) {
			   serviceNames.add(salonServicesBean.getDescription());
		   }
	   }	   
	return serviceNames;
   }
   
   public SalonDateTimeDialog(SalonMainActivity activity, Salon salon) {
	this.activity = activity; context=activity;
	salonServices = salon.getSalonServices();
	this.salon = salon;
	salonServices=salon.getSalonServices();
	openTime=salon.getOpenTime();
	closeTime=salon.getCloseTime();
	noOfChairs=salon.getNoOfChairs();
	minPerToken=salon.getMinPerToken();
	// Queue data is loaded only for search type 1; otherwise queueWaitTimes stays empty and
	// queueSize 0, so buildAppointmentBean picks SMS mode.
	if(activity.getSearchType()==1){
	queueWaitTimes=salon.getQueueWaitTimeList();
	queueList=salon.getQueuelist();
	queueSize=queueWaitTimes.size();
	 if (queueSize>0) {
		 firstQueueNo = queueWaitTimes.get(0).getQueueNo();
	 }servingNo = salon.getServingNo();
		// Keeps the shown serving number below the first free token: first token 8 and serving 10
		// gives 7, while first token 0 (empty queue) shows servingNo unchanged.
		if(firstQueueNo<servingNo && firstQueueNo!=0)
	   {
		   displayedServing = firstQueueNo-1;
	   }
	   else{
		 displayedServing = servingNo;
	   }
	}
	   // Must follow the openTime and closeTime assignments, because parseWorkingHours reads them.
	   initDateTimeState();
	   fillServiceNames(salonServices);}
	   
@SuppressLint("SimpleDateFormat")
public void initDateTimeState() {
		// The formats are built before parseWorkingHours runs, since it parses with timeFormat and
		// reformats with time24Format.
		dateFormat=new SimpleDateFormat("dd-MMM-yyyy");
		timeFormat=new SimpleDateFormat("hh:mm a");
		time24Format=new SimpleDateFormat("HH:mm");
		openTimeDate = new Date();
		nowDate = new Date();
		parseWorkingHours();	
		earliestCal = Calendar.getInstance();
		openCal = Calendar.getInstance();
		// Earliest bookable moment is now plus 30 minutes; the year-to-minute fields taken from it
		// are also the defaults syncPickers shows.
		earliestCal.setTime(new Date());
		earliestCal.add(Calendar.MINUTE, 30);
		year = earliestCal.get(Calendar.YEAR);
		month = earliestCal.get(Calendar.MONTH);
		day = earliestCal.get(Calendar.DAY_OF_MONTH);
		hour = earliestCal.get(Calendar.HOUR_OF_DAY);
		minute = earliestCal.get(Calendar.MINUTE);
		// openCal is today at opening time, so on today a pick must be after opening, while any
		// later day passes this bound.
		openCal.set(year, month, day, openHour, openMinute);
		latestCal = Calendar.getInstance();
		// latestCal is today at 23:59 moved ahead seven days; adding to DAY_OF_WEEK advances the
		// date just like DAY_OF_MONTH.
		latestCal.set(year, month, day,23,59);
		latestCal.add(Calendar.DAY_OF_WEEK, 7);
	}
	   
	   /**
	    * Stores the picked values so the next syncPickers shows the last valid choice.
	    */
	   public void setSelectedDateTime(int currentYear,int currentMonth,int currentDate, int currentHour,int currentMin) {
		   year = currentYear; month = currentMonth; day = currentDate; 
		   hour = currentHour; minute = currentMin;
	   }
	   /**
	    * Checks run in order: picker window, a non-empty service name, internet, at least one
	    * chosen service id, then a verified phone and a positive user id; only when all pass is
	    * the dialog dismissed and the booking posted, and a failed login check sets the loginFree
	    * preference and opens login while the dialog stays open.
	    */
	   public void submitBooking(AlertDialog dialog) {
		   if(validateSelection() ) { 
			if (serviceSpinner.getSelectedItem() != null && !CommonUtility.checkIfNull(serviceSpinner.getSelectedItem().toString())) {
			if (helper.checkInternetOrToast((Context) activity)) {
			if (activity.getServiceIds().size() > 0 ) {
			  if (activity.getAppUtility().getUserDetails(activity).getPhoneVerified() && activity.getUserId() > 0) {
			 dialog.dismiss();
			 BookingTask bookingTask = new BookingTask();
			 bookingTask.execute(buildAppointmentBean());
		   }
		   else {
			   helper.putBooleanPref(context, "loginFree",
				   true, "user_preference");  
		   activity.openLogin();
		   }
			   } else { 
				   helper.makeToastWithGravity(activity,activity.getString(R.string.select_services),  Toast.LENGTH_LONG, Gravity.CENTER);
	   }}
			   else {
				   helper.makeToastWithGravity(activity,activity.getString(R.string.noInternetMsg),  Toast.LENGTH_LONG, Gravity.CENTER); 
			   }
   		}
			else {
			   helper.makeToastWithGravity(context,context.getString(R.string.service_error), Toast.LENGTH_SHORT, Gravity.CENTER);
		   }
				}
	   }   void showDateTimeDialog(View view) {
		   // The positive button carries the cancel label with no listener, so it simply closes;
		   // the negative button carries the book label.
		   dateDialog = (new AlertDialog.Builder(context))
								.setView(view)
								.setCancelable(false)
								.setPositiveButton(android.R.string.cancel,
								   null)
								.setNegativeButton(R.string.book, null)
								.create();
						
						dateDialog.setCanceledOnTouchOutside(true);
						dateDialog
								.setOnShowListener(new DialogInterface.OnShowListener() {

									@Override
									public void onShow(DialogInterface Dinterface) {
										// getButton returns the button only once the dialog is
										// shown, so the listener is attached in onShow; setting it
										// on the Button directly keeps the dialog open when
										// validation fails.
										Button button = (dateDialog)
												.getButton(DialogInterface.BUTTON_NEGATIVE);
										button.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												submitBooking(dateDialog);
												
											}
										});
									}
								});
						// The animation is set on the window before show so it applies to this
						// dialog's entry.
						dateDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
						dateDialog.show();
	}
	
	
	
	
	/**
	 * Handles a tap on the token button; the confirmation message names the token at queueIndex at
	 * the time of the tap.
	 */
	void attachBookingListener(Button curruentTokenBtn2){
		curruentTokenBtn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bookingEnabled){
					if(helper.checkInternetOrToast(context))
					{ if(activity.getServiceIds().size()>0 ){
					if (activity.getAppUtility().getUserDetails(activity).getPhoneVerified() && activity.getUserId() > 0) {

						confirmBooking(context.getString(R.string.confirmation), "Sure to pick token no. "+queueWaitTimes.get(queueIndex).getQueueNo()+"?");
						
					 }else { 
						 helper.putBooleanPref(context, "loginFree",
								   true, "user_preference");
						 activity.openLogin();						}
			   }		  else{
				   helper.makeToastWithGravity(activity,activity.getString(R.string.select_services),  Toast.LENGTH_LONG, Gravity.CENTER);
	   						   }
					}
					else{
						helper.makeToastWithGravity(context,context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT, Gravity.CENTER);
					}
					
				}
				else
					helper.makeToastWithGravity(context,context.getString(R.string.tokenOver), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		});
	}
	
	

	/**
	 * Tag 0 moves to the previous token and tag 1 to the next; any other tag does nothing, and the
	 * parameter takes either arrow.
	 */
	void bindArrowClick( ImageView leftArrow2, final int tag){
		leftArrow2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (tag) {
				case 0:
					previousToken();
					break;
                  case 1:
                	  nextToken();
                	  break;
		       
				default:
					break;
				}
			}
		});
	}
	public void setAppointmentTime(String time) {
	     appointmentTime = time;
	   }

   
	   
	   /**
	    * The yes handler re-checks internet and builds the bean at tap time, so it books the token
	    * under queueIndex then; AlertDialog buttons close the dialog after onClick, so it also
	    * closes when the toast is shown.
	    */
	   public void confirmBooking(String heading, String message) {
	           AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	           dialog.setCancelable(true);
	           dialog.setMessage(message);
	           dialog.setPositiveButton(context.getString(R.string.yes),
	          new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dlg, int sumthin) { 
	      
	    	  if(helper.checkInternetOrToast(context)){
	    		  SalonAppointmentBean  salonAppointmentBean =buildAppointmentBean();
	           BookingTask bookingTask = new BookingTask();
	           bookingTask.execute(salonAppointmentBean);
	           dlg.dismiss();}
	    	  else{
	    		  helper.makeToastWithGravity(activity,activity.getString(R.string.internetConnectAppointmentPage),  Toast.LENGTH_LONG, Gravity.CENTER);
	    	  }
	          }
	          });
	           dialog.setNegativeButton(context.getString(R.string.no),
	          new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dlg, int sumthin) {
	          dlg.dismiss();
	          }
	          });
	           dialog.show();
	   }

	   /**
	    * appointmentTime is set only by validateSelection; the queue flow leaves it empty, so the
	    * current time is sent instead.
	    */
	   public SalonAppointmentBean buildAppointmentBean() {
		   int salonId = activity.getSalonId();
		   SalonAppointmentBean salonAppointmentBean = new SalonAppointmentBean();
		   salonAppointmentBean.setAppointmentId(null);
		   salonAppointmentBean.setClientId(activity.getUserId());
		   salonAppointmentBean.setCityCode(activity.getUserLocationText());
		   salonAppointmentBean.setReason(null);
		   salonAppointmentBean.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
		   salonAppointmentBean.setStatus(null);
		   salonAppointmentBean.setServiceId(activity.getServiceIds());
		   salonAppointmentBean.setSalonId(salonId);
		   if (!CommonUtility.checkIfNull(appointmentTime)) {
			   // appointmentTime has the dd-MMM-yyyy hh:mm a form built in validateSelection.
			   salonAppointmentBean.setAppointmentTime(CommonUtility.convertDateFormat(appointmentTime));
		   } else {
			   salonAppointmentBean.setAppointmentTime(CommonUtility.getDateIn24HourFormat(new Date()));
		   }
		   // Queue fields are set only for search type 1 with a non-empty queue; for example
		   // queueIndex 2 sends the token at index 2 with type "A", and any other case books in
		   // SMS mode.
		   if (activity.getSearchType() == 1 && queueSize > 0) {
			   salonAppointmentBean.setQueueNo(queueWaitTimes.get(queueIndex).getQueueNo());
			   salonAppointmentBean.setQueueType(getQueueType(queueIndex));
			   salonAppointmentBean.setBookingMode("Queue");
		   } else {
			   salonAppointmentBean.setBookingMode("SMS");
		   }
		   return salonAppointmentBean;
	   }


	/**
	 * Posts one appointment bean and reports the outcome on the UI thread.
	 */
	public class BookingTask extends AsyncTask<SalonAppointmentBean, Void, SalonAppointmentBean> {
		SalonAppointmentBean salonAppointmentBean;
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			// A fresh progress dialog is made for each task, so the null check always passes.
			pd = null;
			if (pd == null) {
				pd = new ProgressDialog(activity);
				pd.setMessage(activity.getResources().getString(
						R.string.appointment));
				pd.setIndeterminate(true);
				pd.setCancelable(true);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				super.onPreExecute();
			}
		}

		@Override
		protected SalonAppointmentBean doInBackground(SalonAppointmentBean... salonAppBeans) {
			try {
				// Any exception leaves the result field null, which onPostExecute reports as the
				// try-again toast.
				salonAppointmentBean = activity.getSalonServices().salonPostAppointment(
							salonAppBeans[0], activity.getAuthCode(),  activity.getUserId() , 
							activity.getSalonAddress(), activity.getSalonName());
				activity.setApptLabel(null);
			} catch (Exception e) { 
				e.printStackTrace();
			}
			return salonAppointmentBean;
		}

		@Override
		protected void onPostExecute(SalonAppointmentBean result) {

			pd.dismiss();
			// Three outcomes: an appointment id means success, a status of "Conflict" means the
			// token was taken, and anything else is shown as a database error.
			if (result != null) {
				if (result.getAppointmentId() != null) {	
					activity.openAppointmentConfirmation(result);
					if(dateDialog!=null){ dateDialog.dismiss(); }
					// Success from the queue screen stops the refresh timer, refreshes the salon
					// list and, with internet, reloads salons through SalonAsyncTask.
					if(queueDialog!=null){  queueDialog.dismiss(); refreshTimer.cancel();  
					activity.refreshSalonList();
					if(isInternetAvailable())
						  new SalonAsyncTask(activity).execute(new Void[0]);
					 }
					activity.disableBottomButtons();
				} else if ("Conflict".equals(result.getStatus())) { 
					activity.refreshSalonList();
					resumeRefreshTimer();
					if (queueIndex < queueWaitTimes.size()) {
					queueWaitTimes.remove(queueIndex); }
					queueIndex = 0; queueSize = queueWaitTimes.size();
					if (queueSize > 0 && currentTokenBtn != null) {
					selectedToken=queueWaitTimes.get(0).getQueueNo();
					currentTokenBtn.setText(String.valueOf(selectedToken));
					updateArrows(); }
					
					helper.makeToastWithGravity(activity,activity.getString(R.string.token_alreadyIssued), Toast.LENGTH_SHORT, Gravity.CENTER);
				 
				}else{
					helper.makeToastWithGravity(activity,activity.getString(R.string.database_error), Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			} else { 
				helper.makeToastWithGravity(activity,activity.getString(R.string.plz_try_again), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Overwrites the shared earliestCal with now plus the wait. Example: 135 minutes gives 2 hours
	 * and 15 minutes, so 10:50 becomes 11:05 and then 13:05, and waitDate ends at 13:05. The
	 * result is round-tripped through dateTimeFormat, which computeApproxTime creates, so that
	 * must run first. On a ParseException the previous approxDate is returned.
	 */
	public Date getTimeFromWaitMinutes(int minutesToWait) {
		try {
		earliestCal = Calendar.getInstance();
		int hours = minutesToWait/60;
		int minutes = minutesToWait%60;
		earliestCal.add(Calendar.MINUTE, minutes);			
		waitDate.setMinutes(earliestCal.get(Calendar.MINUTE));
		waitDate.setHours(earliestCal.get(Calendar.HOUR_OF_DAY));
		if(hours==0){	
		}else{	earliestCal.add(Calendar.HOUR_OF_DAY, hours);
		waitDate.setHours(earliestCal.get(Calendar.HOUR_OF_DAY));}
		approxDate= dateTimeFormat.parse(CommonUtility.convertTimeToStringForSalon(earliestCal.getTime()));
		} catch (ParseException e) {
				e.printStackTrace();}
		return approxDate;
	}

	
	
		/**
		 * Example: "9.30 am" becomes "9:30 AM", parses with hh:mm a, reformats to "09:30" and
		 * splits into 9 and 30. A missing open time uses the current hour and minute, and a
		 * missing close time uses 23:59.
		 */
		public void parseWorkingHours() {
		try {
		if(!CommonUtility.checkIfNull(openTime)){
			formattedStart = time24Format.format(timeFormat.parse(openTime.replace(".",":").trim().toUpperCase()));  
			startParts = formattedStart.split(":");
	   		openHour = Integer.parseInt(startParts[0]);
	        openMinute = Integer.parseInt(startParts[1]);
	   }else{
		   defaultCal = Calendar.getInstance(); 
		   openHour = defaultCal.get(Calendar.HOUR_OF_DAY);
	       openMinute = defaultCal.get(Calendar.MINUTE);}
		
		if(!CommonUtility.checkIfNull(closeTime)){
		formattedEnd = time24Format.format(timeFormat.parse(closeTime.replace(".",":").trim().toUpperCase())); 
		endParts = formattedEnd.split(":"); closeHour = Integer.parseInt(endParts[0]);
		closeMinute = Integer.parseInt(endParts[1]);
		}else{closeHour = 23;closeMinute = 59;}
		// The dates keep today's day and take only the parsed hour and minute; if a parse throws
		// above, they are not created, which is why checkTokenAvailability checks closeDate for
		// null.
		closeDate = new Date();
		waitDate = new Date();
		openDate = new Date();
		closeDate.setMinutes(closeMinute);
			closeDate.setHours(closeHour);
			openDate.setMinutes(openMinute);
		openDate.setHours(openHour);
		}catch (ParseException e) {
		e.printStackTrace();}
				}
	
		//************************************************//
		//---------  QUEUE		--------------------//
		//*********************************************//
	
		@SuppressWarnings("deprecation")
		void initQueueViews(View view){
			// Binds the queue layout's views; both status icons are hidden, the serving button is
			// disabled and given the default style, and the spinner row is shown only when the
			// salon has services.
			serviceSpinner = (Spinner) view.findViewById(R.id.salonServiceList);
			leftArrow=(ImageView)view.findViewById(R.id.currentLeft);
			rightArrow=(ImageView)view.findViewById(R.id.currentRight);
			redIcon =(ImageView)view.findViewById(R.id.redBtn);
			greenIcon =(ImageView)view.findViewById(R.id.greenBtn);
			greenIcon.setVisibility(View.INVISIBLE);
			redIcon.setVisibility(View.INVISIBLE);
			currentTokenBtn = (Button) view.findViewById(R.id.currentTokenBtn);
			servingTokenBtn = (Button) view.findViewById(R.id.servingTokenBtn);
			servingTokenBtn.setEnabled(false);
			servingTokenBtn.setBackgroundDrawable(activity.getResources()
			       .getDrawable(R.drawable.rounded_defalut));
			estimateView = (TextView) view.findViewById(R.id.apprxTime);
			selectedServicesView = (TextView) view.findViewById(R.id.selectedServices);
			estimateView = (TextView) view.findViewById(R.id.apprxTime);
			spinnerLayout = (LinearLayout) view.findViewById(R.id.spinnerLayout);
			advertisLayout=(LinearLayout) view.findViewById(R.id.advertisLayout);
			advertisLayout.setVisibility(View.GONE);
			if (salonServices.size() > 0){	serviceSpinner.setAdapter(helper.createServiceSpinnerAdapter(salonServices, context, serviceNames, activity));
			spinnerLayout.setVisibility(View.VISIBLE);}
			else{ spinnerLayout.setVisibility(View.GONE);}
		}
		
		/**
		 * The null checks cover calls made before either dialog has bound these views.
		 */
		public void showSelectedServices(String text) {
			if (selectedServicesLayout != null)
				selectedServicesLayout.setVisibility(View.VISIBLE);
			if (selectedServicesView != null)
				selectedServicesView.setText(text);
		}

	
	    
		 @SuppressLint("InflateParams") 
		 public void showAppointmentDialog() {
					// Clears earlier service choices so they do not carry into this booking.
					activity.getServiceIds().clear();
				LayoutInflater factory = LayoutInflater.from(context);
						View view = factory.inflate(R.layout.salon_date_time_layout, null);
						 serviceSpinner = (Spinner) view.findViewById(R.id.salonServiceList); 
						 datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
						   timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
						   if (salonServices.size() > 0){
						serviceSpinner.setVisibility(View.VISIBLE);
						serviceSpinner.setAdapter(helper.createServiceSpinnerAdapter(salonServices, context, serviceNames, activity));}
						else
						{ serviceSpinner.setVisibility(View.GONE); }
						selectedServicesLayout = (LinearLayout) view.findViewById(R.id.selectedServicesLayout);
						selectedServicesView = (TextView) view.findViewById(R.id.selectedServices);
						((LinearLayout) view.findViewById(R.id.linearLayout1)).setVisibility(View.VISIBLE);
			 new AlertDialog.Builder(context)
							 .setTitle(activity.getResources().getString(R.string.selectdatetime));
						
						   
						
						   // Must follow the picker lookups; it shows the stored year-to-minute
						   // values.
						   syncPickers();
						
						showDateTimeDialog(view);
			}
		 void showQueueDialog(View view){
			   // Has only a cancel button; booking starts from the token button, not from this
			   // dialog.
			   queueDialog = (new AlertDialog.Builder(context))
					.setView(view).setCancelable(false)
					.setPositiveButton(android.R.string.cancel, null).create();
					queueDialog.setCanceledOnTouchOutside(true);
					queueDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
					queueDialog.show();
		   }

		 void syncPickers() {
			 // month is zero-based, as both Calendar.MONTH and DatePicker use.
			 datePicker.updateDate(year, month, day);
			 timePicker.setCurrentHour(hour);
			 timePicker.setCurrentMinute(minute);
		 }

		 // Checks the picked date and time against the allowed window and opening hours
		 public boolean validateSelection() {
			 // Checks run in order: after both earliestCal and openCal, then before latestCal,
			 // then within opening hours, each failure giving its own toast.
			 pickedCal = Calendar.getInstance();
			 int pickedHour = timePicker.getCurrentHour();
			 int pickedMinute = timePicker.getCurrentMinute();
			 pickedCal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), pickedHour, pickedMinute);
			 boolean valid;
			 if (pickedCal.after(earliestCal) && pickedCal.after(openCal)) {
				 if (pickedCal.before(latestCal)) {
					 // Only hours are compared: with closing at 20:00 or 20:30 the last allowed
					 // hour is 19, so 19:59 passes and 20:00 fails, and the minutes of the opening
					 // time are ignored.
					 if (pickedHour <= closeHour - 1 && pickedHour >= openHour) {
						 // On success the appointment text is stored for buildAppointmentBean, and
						 // the picked values are kept so the pickers reopen on them.
						 setAppointmentTime(dateFormat.format(pickedCal.getTime()) + " " + timeFormat.format(pickedCal.getTime()));
						 year = datePicker.getYear();
						 month = datePicker.getMonth();
						 day = datePicker.getDayOfMonth();
						 hour = timePicker.getCurrentHour();
						 minute = timePicker.getCurrentMinute();
						 setSelectedDateTime(year, month, day, hour, minute);
						 valid = true;
					 } else if (!CommonUtility.checkIfNull(openTime) && !CommonUtility.checkIfNull(closeTime)) {
						 helper.makeToastWithGravity(context, context.getString(R.string.selecthour) + " " + openTime + " to " + closeTime, Toast.LENGTH_SHORT, Gravity.CENTER);
						 valid = false;
					 } else {
						 helper.makeToastWithGravity(context, context.getString(R.string.selecthour), Toast.LENGTH_SHORT, Gravity.CENTER);
						 valid = false;
					 }
				 } else {
					 helper.makeToastWithGravity(context, context.getString(R.string.date_time_validation_message), Toast.LENGTH_SHORT, Gravity.CENTER);
					 valid = false;
				 }
			 } else {
				 helper.makeToastWithGravity(context, context.getString(R.string.oneHrGreaterTime), Toast.LENGTH_SHORT, Gravity.CENTER);
				 valid = false;
			 }
			 return valid;
		 }
		 
		 @SuppressLint("InflateParams") public void showQueueScreen(){
			 // Order matters: the views must be bound and the dialog shown before
			 // refreshTokenViews and the listeners use currentTokenBtn, the arrows and
			 // estimateView.
			 activity.getServiceIds().clear();
			 startRefreshTimer();
			 LayoutInflater factory = LayoutInflater.from(context);
			   View view = factory.inflate(R.layout.salon_queue_layout, null);
			   initQueueViews(view);
			 if (salonServices.size() > 0){
					serviceSpinner.setVisibility(View.VISIBLE);		} 
					else{ serviceSpinner.setVisibility(View.GONE);}
			queueLayout = (LinearLayout)view.findViewById(R.id.linearLayout1);queueLayout.setVisibility(View.VISIBLE);
			onOffLayout= (LinearLayout)view.findViewById(R.id.onOffLayout);onOffLayout.setVisibility(View.GONE);
			selectedServicesLayout= (LinearLayout)view.findViewById(R.id.selectedServicesLayout);
					onOffLayout.setVisibility(View.GONE);
			new AlertDialog.Builder(context)
						 .setTitle("Select your token"); 
			
			showQueueDialog(view);
			refreshTokenViews();
			bindArrowClick(leftArrow, 0);
			bindArrowClick(rightArrow, 1);
			attachBookingListener(currentTokenBtn);
			activity.showQueueHelp();
		 }

         public void hideSelectedServices() {
			if(selectedServicesLayout!=null)
			selectedServicesLayout.setVisibility(View.GONE);
		 }

         /**
          * Has no bounds check of its own; updateArrows disables the left arrow at index 0, which
          * keeps the index from going below zero.
          */
         void previousToken(){
		  if(queueWaitTimes.size()>0){
		queueIndex--; selectedToken = queueWaitTimes.get(queueIndex).getQueueNo();
		currentTokenBtn.setText(String.valueOf(selectedToken)); updateArrows(); }
			}

		
		/**
		 * Relies on updateArrows disabling the right arrow at queueSize - 1 to keep the index
		 * within the list.
		 */
		void nextToken(){
		if(queueWaitTimes.size()>0){   
		queueIndex++; selectedToken = queueWaitTimes.get(queueIndex).getQueueNo();
		currentTokenBtn.setText(String.valueOf(selectedToken)); updateArrows();}
		}
		
		/**
		 * Shows the token at queueIndex and the displayed serving number; with an empty queue the
		 * buttons keep their previous text, and the token button is disabled only when both read
		 * "0".
		 */
		public void refreshTokenViews() {
			refreshEstimate();
			if(queueWaitTimes.size()>0){
			selectedToken = queueWaitTimes.get(queueIndex).getQueueNo();
			currentTokenBtn.setText(String.valueOf(selectedToken));
			servingTokenBtn.setText(String.valueOf(displayedServing)); 
			updateArrows();
			}if(currentTokenBtn.getText().toString().equalsIgnoreCase("0")&& servingTokenBtn.getText().toString().equalsIgnoreCase("0"))
			{currentTokenBtn.setEnabled(false);}
			else{
				currentTokenBtn.setEnabled(true);
			}
		}
		
		/**
		 * Recomputes the estimate because it depends on queueIndex; with a single token both
		 * arrows end up disabled.
		 */
		public void updateArrows() { refreshEstimate();
			if ((queueIndex) == 0) {
				disableLeftArrow();
			} else {enableLeftArrow();}if ((queueIndex) == queueSize - 1) {
				disableRightArrow();
			} else {enableRightArrow();	}
		}

		/**
		 * Each arrow pairs its enabled state with a matching drawable; the enable and disable
		 * methods below follow the same pattern.
		 */
		public void disableLeftArrow() {
			leftArrow.setEnabled(false);
			leftArrow.setImageDrawable(ContextCompat
					.getDrawable(activity, R.drawable.salon_left_arw_dis));
		}

		public void disableRightArrow() {
			rightArrow.setEnabled(false);
			rightArrow.setImageDrawable(ContextCompat
					.getDrawable(activity, R.drawable.salon_right_arw_dis));
		}
		public void enableLeftArrow() {
			leftArrow.setEnabled(true);
			leftArrow.setImageDrawable(ContextCompat
					.getDrawable(activity, R.drawable.salon_left_arrow_back));

		}

		public void enableRightArrow() {
			rightArrow.setEnabled(true);
			rightArrow.setImageDrawable(ContextCompat
					.getDrawable(activity, R.drawable.salon_right_arrow_back));

		}
		
		 /**
		  * Created once and reused by resumeRefreshTimer; cancelled when a queue booking succeeds.
		  */
		 CountDownTimer refreshTimer;
		 ServingTokenTask servingTask;
		public void startRefreshTimer() {
			
			if (refreshTimer == null) {
				// Runs for five minutes and ticks every minute, with the first tick right at
				// start; onFinish does not restart it.
				refreshTimer = new CountDownTimer(300000, 60000) {

					public void onFinish() { 
						refreshTimer.cancel();
					}

					public void onTick(long millisUntilFinished) { 
						if(isInternetAvailable()){
						// Cancelling the previous task keeps its onPostExecute from running, so
						// only the newest serving token is applied.
						if (servingTask != null) {
							servingTask.cancel(true);
						}
						servingTask = new ServingTokenTask();
						servingTask.execute(new Void[0]);

						}
					}

				};
				refreshTimer.start();
				
			}
		}
		
		
		/**
		 * Besides returning the check, writes the no-internet message into estimateView, so it
		 * needs the queue screen's views to be bound.
		 */
		public boolean isInternetAvailable() {
			boolean test = false;
			if (helper.checkInternetOrToast(context)) {
				test =true;
			} else {
				estimateView.setText(R.string.noInternet);
				estimateView.setVisibility(View.VISIBLE);
			}
			return test;
		}
		
		
		/**
		 * diffminutes is now minus today's opening, both truncated to the minute by the format
		 * round-trip. When open, a positive wait gives now plus the wait, and otherwise
		 * "Immediately". At zero or before opening, the wait is counted from now: opening 10:00,
		 * now 9:20 and wait 15 give diff -40 and now plus 55, which is 10:15. With an empty queue,
		 * get throws, the catch swallows it and null is returned.
		 */
		public String computeApproxTime() {
			earliestCal = Calendar.getInstance();
			dateTimeFormat = new SimpleDateFormat(
					"MM/dd/yyyy HH:mm");
			approxDate = new Date();
			openTimeDate = new Date();
			parsedNow = new Date();
			parsedOpen = new Date();
			openTimeDate.setHours(openHour);
			openTimeDate.setMinutes(openMinute);
			long diffminutes;
			String approxTime = null;
			try {
				parsedNow = dateTimeFormat.parse(CommonUtility
						.convertTimeToStringForSalon(approxDate));
				parsedOpen = dateTimeFormat.parse(CommonUtility
						.convertTimeToStringForSalon(openTimeDate));
				diffminutes = (parsedNow.getTime() - parsedOpen.getTime()) / (60 * 1000);
				CommonUtility.logMsg("SalonDateTimeActivity", "-------------" + 
					   diffminutes+"selectedToken "+selectedToken+" noOfChairs "+noOfChairs+" servingToken "+servingNo);
				if (diffminutes > 0) {
					if ((queueWaitTimes.get(queueIndex).getApproxWaitTime())>0) {
						approxDate= getTimeFromWaitMinutes(queueWaitTimes.get(queueIndex)
								.getApproxWaitTime());
						
					 approxTime = CommonUtility.convertTimeToStringForSalonUI(approxDate);
					} else {approxTime = "Immediately"; }
				} else  {
					
					// Before opening, the estimate counts from now through opening. It adds the
					// wait time only when that wait is positive.
					int approxWaitTime2 = (queueWaitTimes.get(queueIndex).getApproxWaitTime());
					if ((approxWaitTime2)<=0) { 
						approxDate= getTimeFromWaitMinutes((int) Math.abs(diffminutes));
						approxTime = CommonUtility.convertTimeToStringForSalonUI(approxDate);
					} else { 
						approxDate= getTimeFromWaitMinutes
						(approxWaitTime2+(int) Math.abs(diffminutes)); 
						approxTime = CommonUtility.convertTimeToStringForSalonUI(approxDate);
						} } } catch (Exception e) {
				e.printStackTrace();} CommonUtility.logMsg("SalonDateTimeActivity", "APPRXTIME" + approxTime);return approxTime;}
		
		/**
		 * A null estimate leaves the old text in place; the closing check runs either way.
		 */
		public void refreshEstimate() {
	String approxTime = computeApproxTime();
			if (!CommonUtility.checkIfNull(approxTime)) {
				estimateView.setVisibility(View.VISIBLE);
				estimateView.setText("Estimated time: " + approxTime); }
			checkTokenAvailability();
		}
	
		public void checkTokenAvailability() {
			// waitDate holds the last estimate's time of day; when it is past closing, the right
			// arrow is disabled and booking is turned off.
			if (closeDate != null&& waitDate!=null&&closeDate.before(waitDate)) {
				estimateView.setText(context.getString(R.string.tokenOver));
				disableRightArrow();
				bookingEnabled = false;
			} else {
				// At the last index the right arrow and bookingEnabled are left as they are, so
				// updateArrows' disabled state there stands.
				if (queueIndex != queueSize - 1) {
					bookingEnabled=true;enableRightArrow();
				}
			}
		}

		/**
		 * Restarts the countdown from a full five minutes; it does nothing if the timer was never
		 * started.
		 */
		public void resumeRefreshTimer() {
			if (refreshTimer != null){ refreshTimer.start();}
		}
		/**
		 * Uses raw AsyncTask types; doInBackground fetches the serving token and onPostExecute
		 * applies it.
		 */
		class ServingTokenTask extends AsyncTask {
        @Override
		protected Object doInBackground(Object[] arg0) { 
		return fetchServingToken((Void[]) arg0);}
        @Override
		protected void onPostExecute(Object result) {applyServingToken((Integer) result); }
        @SuppressWarnings("unchecked")
		protected Integer fetchServingToken(Void... params) {
			Integer salonId = null; try { 
				salonId = activity.getSalonServices()
						.getServingToken(activity.getUserId(),activity.getSalonId(), activity.getAuthCode());
		} catch (Exception e) {
			e.printStackTrace();} return salonId; }
		/**
		 * Ignored when the fetch failed or the queue is empty. Otherwise the serving button shows
		 * the smaller of the fetched number and firstQueueNo - 1: with first token 8, a fetched 5
		 * shows 5 and updates servingNo, while a fetched 9 shows 7 and leaves servingNo unchanged.
		 */
		protected void applyServingToken(Integer salonId) {
			if (salonId != null && firstQueueNo!=0) {
				if(firstQueueNo>salonId){
					servingTokenBtn.setText(String.valueOf(salonId));
					servingNo = salonId;
					displayedServing = salonId;
				}else{
					servingTokenBtn.setText(String.valueOf(firstQueueNo-1));
					displayedServing = firstQueueNo-1;
				}
				refreshEstimate();
				}super.onPostExecute(salonId);
				}		}
}
