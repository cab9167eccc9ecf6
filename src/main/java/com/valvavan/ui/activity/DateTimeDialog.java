/*
 * The constructor's initDefaults fixes the allowed window and seeds the pending year, month, day,
 * hour and minute from its start. showPicker inflates fresh pickers, loads those values into them
 * and shows the dialog. Each OK press goes through validateSelection. An out-of-range pick only
 * toasts and leaves the dialog open, while an accepted pick becomes the starting value the next
 * time showPicker runs.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.util.UiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Collects a callback date and time for FeedbackActivity. A pick is accepted only if it is
 * not before minCalendar and strictly before maxCalendar. It is then written to the activity's
 * callback time view.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeDialog {
	Context context;
	/**
	 * minCalendar and maxCalendar are computed once at construction, so a dialog object reused
	 * later still checks against that earlier window.
	 */
	Calendar selectedCalendar, minCalendar, maxCalendar;
	DatePicker datePicker;
	TimePicker timePicker;
	DateFormat dateFormat, timeFormat;
	FeedbackActivity feedbackActivity;

	/**
	 * Pending picker values, starting at minCalendar and replaced after each accepted pick; month
	 * is zero-based, as in Calendar and DatePicker, and hour runs 0 to 23.
	 */
	int year, month, day, hour, minute;
	UiHelper utils = new UiHelper();
	
	public DateTimeDialog(FeedbackActivity feedbackActivity){
		this.feedbackActivity = feedbackActivity;
		this.context = feedbackActivity;
		initDefaults();
	}
	public void initDefaults() {
		dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		timeFormat = new SimpleDateFormat("hh:mm a");
		
		// earliest allowed time is 30 minutes from now
		minCalendar=Calendar.getInstance();
		minCalendar.setTime(new Date());
		minCalendar.add(Calendar.MINUTE, 30);
		// Seconds and milliseconds are zeroed here and in validateSelection, so picks compare by
		// whole minutes: at 10:05:42 the minimum becomes 10:35:00, and a 10:35 pick is accepted.
		minCalendar.set(Calendar.SECOND, 0);
		minCalendar.set(Calendar.MILLISECOND, 0);
		
		year = minCalendar.get(Calendar.YEAR);
		month = minCalendar.get(Calendar.MONTH);
		day = minCalendar.get(Calendar.DAY_OF_MONTH);
		hour = minCalendar.get(Calendar.HOUR_OF_DAY);
		minute = minCalendar.get(Calendar.MINUTE);
		
		
		// latest allowed time is the end of the day one week later
		maxCalendar=Calendar.getInstance();
		// The day of the minimum, not its time, sets the upper bound. A minimum on day 3 at 10:35
		// gives 23:59 on day 3, and the add below moves it to day 10. Seconds and milliseconds
		// keep the current clock's values.
		maxCalendar.set(year, month, day, 23, 59);
		maxCalendar.add(Calendar.DAY_OF_WEEK, 7);
		
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * A failed check leaves the dialog showing, because validateSelection has already shown its
	 * toast.
	 */
	public void dismissIfValid(AlertDialog dialog) {
		boolean isValid = validateSelection();
		if (isValid) {
			dialog.dismiss();
		}
	}

	void showDialog(View view) {
		// AlertDialog buttons close the dialog after their listener runs. So OK's click listener
		// is replaced in onShow, once getButton can return the button. Cancel keeps the default
		// and simply closes.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null).create();
		dialog.setCanceledOnTouchOutside(true);

		final AlertDialog d = dialog;
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismissIfValid(d);
					}
				});
			}
		});
		d.show();
	}

	/**
	 * Without a FeedbackActivity nothing is shown, but validateSelection still reports success.
	 */
	public void showMessage(String dateTime) {
		if (feedbackActivity != null) {
			feedbackActivity.getCallBackTimeView().setVisibility(View.VISIBLE);
			feedbackActivity.getCallBackTimeView().setText(dateTime);
		}
	}

	@SuppressLint("InflateParams")
	public void showPicker() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.date_time_layout, null);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker1);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.linearLayout1);
		linearLayout.setVisibility(View.VISIBLE);

		AlertDialog.Builder builder2 = new AlertDialog.Builder (context).setTitle("Select Date and Time");
		// applyPickerValues must follow the findViewById calls, since it writes into the pickers
		// they return.
		applyPickerValues();
		showDialog(view);
	}

	void applyPickerValues() {
		datePicker.updateDate(year, month, day);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}
	@SuppressWarnings("deprecation")
	public boolean validateSelection() {
		// Rebuilds the pick from both pickers. A pick at or past maxCalendar toasts
		// date_time_validation_message, one before minCalendar toasts oneHrGreaterTime, and only
		// an accepted pick returns true.
		selectedCalendar=Calendar.getInstance();
		selectedCalendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(),timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		selectedCalendar.set(Calendar.SECOND, 0);
		selectedCalendar.set(Calendar.MILLISECOND, 0);
		if (!selectedCalendar.before(minCalendar)) {
			if(selectedCalendar.before(maxCalendar)){
				// Date and time are joined with a space, using the dd-MMM-yyyy and hh:mm a
				// patterns.
				showMessage(dateFormat.format(selectedCalendar.getTime()) + " " + timeFormat.format(selectedCalendar.getTime()));
				
				
				// Storing the pick makes the next showPicker open at it instead of at the minimum.
				year = datePicker.getYear();
				month = datePicker.getMonth();
				day = datePicker.getDayOfMonth();
				hour = timePicker.getCurrentHour();
				minute = timePicker.getCurrentMinute();
				setDateTime(year, month, day, hour, minute);
				return true;
			}
			else{
				//show invalid 
				UiHelper.makeToastWithGravity(context,context.getString(R.string.date_time_validation_message) , Toast.LENGTH_SHORT,Gravity.CENTER);
				
				
				
			}
			
						
		} else {
			UiHelper.makeToastWithGravity(context,context.getString(R.string.oneHrGreaterTime) , Toast.LENGTH_SHORT,Gravity.CENTER);
		}
		return false;
	}
}
