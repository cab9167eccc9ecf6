/*
 * Collects a star rating, a free-text message and an optional callback request, saves them locally
 * and, when online, uploads them and records the server's receipt. onCreate builds the services,
 * reads the feature id from the intent extras and the feature name, user profile and auth code
 * from preferences, then finds views and wires listeners. Listeners keep the rating and
 * callBackRequested fields in step with the widgets. FeedbackSubmitTask runs submitFeedback off
 * the main thread, then either closes the activity with a success toast or asks the user to retry.
 */
package com.valvavan.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.FeedbackEntity;
import com.valvavan.services.CommonService;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.beans.FeedbackInput;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

public class FeedbackActivity extends Activity {

	String tag = FeedbackActivity.class.getSimpleName();
	String authCode;
	UserProfile userProfile;
	
// DAO and services
	UiHelper appHelper;

	CommonService commonService;
	AutomobileDao feedbackDao;
	
// UI Controls
	RatingBar ratingBar;
	/**
	 * Defaults to 5, so submit works even if the user never touches the bar; the rating listener
	 * overwrites it.
	 */
	int rating = 5;
	CheckBox callBackCheckBox;
	/**
	 * Set only by the checkbox listener; submitFeedback reads it to decide whether a callback time
	 * is stored.
	 */
	boolean callBackRequested = false;
	EditText feedbackMessageEditText;
	RadioGroup callBackTimeRadioGroup;
	TextView  selectedCallBackTime;
	private RadioButton anyTimeButton;
	private RadioButton selectTimeButton;
	ValvavanDbHelper localDbHelper;
	AppDao commonDao;
	Context context = this;
	
	// feature info

	String featureName;
	/**
	 * Stays null when the launching intent has no extras.
	 */
	String featureId;
	
	Button submitButton;
	Button playStoreButton;
	
	/**
	 * method to initialise various services and Dao
	 */
	private void initServices() {
		appHelper = new UiHelper();
		commonService = new CommonService();
		// commonService gets its own AppDao and ValvavanDbHelper, separate from the helper shared
		// by commonDao and feedbackDao below.
		commonService.setCommonDao(new AppDao(new ValvavanDbHelper(context)));
		commonService.setCommonWs(new CommonWebService());
		// Writes a "FEEDBACK" app-log entry for the current user each time the screen is created.
		commonService.saveAppLog(UiHelper.createAppLogEntry(appHelper.loadUserProfile(context).getUserId(), "FEEDBACK"));
		
		localDbHelper = new ValvavanDbHelper(context);
		commonDao = new AppDao(localDbHelper);
		feedbackDao = new AutomobileDao(localDbHelper);
		feedbackDao.setHelper(commonDao);
	}
	
	
	public void findViews()
	{
		

		// Must run after setContentView, otherwise findViewById finds no views.
		ratingBar = (RatingBar) findViewById(R.id.appRatingBar);
		callBackCheckBox = (CheckBox) findViewById(R.id.checkCallBack);
		submitButton = (Button) findViewById(R.id.feedBackSubmitButton);
		playStoreButton = (Button) findViewById(R.id.playStore);
		feedbackMessageEditText = (EditText) findViewById(R.id.feedBackMessageEditText);
		
		callBackTimeRadioGroup = (RadioGroup)findViewById(R.id.callBackTimeRadioGroup);
		anyTimeButton = (RadioButton)findViewById(R.id.anyTime);
		selectTimeButton = (RadioButton)findViewById(R.id.selecTime);
		selectedCallBackTime = (TextView)findViewById(R.id.selectedCallBackTime);
		
		
		
		
	}
	
	public void setButtonClickListener(final Button button ){
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches on the id of the button this listener was built for, not on the clicked
				// view v, so one method serves both buttons.
				switch(button.getId()) {
				case R.id.feedBackSubmitButton:
					// A rating of 0 means the bar was cleared, so the user is asked for a rating
					// instead of submitting.
					if(rating!=0) {
					if (UiHelper.checkInternetOrToast(context)) { 
						// The string argument is ignored by doInBackground.
						new FeedbackSubmitTask().execute("");
					} else {
						UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_SHORT,
								Gravity.CENTER );
					}
				}
					else {
						UiHelper.makeToastWithGravity(context, "Give some ratings.", Toast.LENGTH_SHORT,
								Gravity.CENTER );
					}
					
					break;
				case R.id.playStore:
					if (UiHelper.checkInternetOrToast(context)) {
						UiHelper.openPlayStore(context);
					} else {
						UiHelper.makeToastWithGravity(context, context.getString(R.string.noInternetMsg), Toast.LENGTH_SHORT,
								Gravity.CENTER );
					}
					break;
				}
			}
		});
	}
	public void setupListeners() {
		setupRatingListener();
		setupCallBackListener();
		setButtonClickListener(submitButton);
		setButtonClickListener(playStoreButton);
		setupSelectTimeListener();
		setupAnyTimeListener();
	}
	
	public void setupSelectTimeListener() {
		selectTimeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showCallBackTimePicker();
				
			}
		});
	}
	public void setupAnyTimeListener() {
		anyTimeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Hiding and clearing the label makes submitFeedback fall back to the current date
				// as the callback time.
				selectedCallBackTime.setVisibility(View.GONE);
				selectedCallBackTime.setText("");
				
			}
		});
	}
	public void showCallBackTimePicker() {
		new DateTimeDialog(this).showPicker();
	}
	
	public void setupCallBackListener() {

		callBackCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking hides the widgets but keeps the label text; storage still
						// gets a null callback time because this flag becomes false.
						callBackRequested = isChecked;
						if (isChecked){
							callBackTimeRadioGroup.setVisibility(View.VISIBLE);
						}
						else {
							callBackTimeRadioGroup.setVisibility(View.GONE);
							selectedCallBackTime.setVisibility(View.GONE);
						}

					}
				});
	
	}
	
	public void setupRatingListener () {
		ratingBar
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast truncates half-star values, e.g. 3.5 becomes 3 and 0.5 becomes 0, which
				// blocks submission.
				FeedbackActivity.this.rating = (int) rating;
			}
		});

	}
	
	boolean submitFeedback() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Stays true when there is no internet or the upload returns nothing; only a failed local
		// save makes it false.
		boolean saved = true;
		
		
			FeedbackEntity feedBackEntity = new FeedbackEntity();
			feedBackEntity.setFeatureId(featureId);
			feedBackEntity.setFeatureName(featureName);
			
			feedBackEntity.setRating(rating);
			// Zero until a server receipt supplies the real id.
			feedBackEntity.setServerFeedbackId(0);
			feedBackEntity.setCreatedBy(userProfile.getUserId());
			feedBackEntity.setCreatedDate(new Date().toString());
			
			feedBackEntity.setFeedback(feedbackMessageEditText.getText().toString());
			
			// Used as the callback time when a callback is requested but no time was picked.
			String currentDate24HrFormat = CommonUtility.convertDateToStringInDDMMYY(new Date());
			
			if (callBackRequested ) {
				feedBackEntity.setCallBackTime(
						!CommonUtility.checkIfNull(selectedCallBackTime.getText().toString())?CommonUtility.convertTimeIn24HourFormat(selectedCallBackTime.getText().toString()):currentDate24HrFormat
						);
			}
			else {
				feedBackEntity.setCallBackTime(null);
			}

			// A null result from the local save is treated as failure.
			if (commonService.saveFeedback(feedBackEntity) != null) {
				if (UiHelper.hasInternet(context)) {
					FeedbackInput feedBack = Converter
							.getConvertedBean(feedBackEntity,FeedbackInput.class);
					// The local feedback id is read after the save and sent as the device id,
					// while the server-side id is sent as 0.
					feedBack.setDeviceFeedbackId(feedBackEntity.getFeedbackId());
					feedBack.setFeedbackId(0);
					FeedbackInput serverFeedbackReceipt = commonService
							.sendFeedback(feedBack, userProfile.getUserId(),authCode);
					if (serverFeedbackReceipt != null) {
						// With a receipt, the server id is stored and the entity saved again, then
						// the local row is deleted by its id and the server's received flag is
						// recorded against featureId.
						feedBackEntity.setServerFeedbackId(serverFeedbackReceipt
								.getFeedbackId());
						commonService.saveFeedback(feedBackEntity);
						commonService.deleteFeedbackByid(feedBackEntity
								.getFeedbackId());
						feedbackDao.updateFeedBackStatus(featureId,
								serverFeedbackReceipt.getFeedbackRecieved());
					}

				}
			} else {
				saved =  false;
			}
		
		return saved;
	}
	
	private class FeedbackSubmitTask extends AsyncTask<String, Void, Boolean> {
	
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// Each click builds a new task, so this check always creates a fresh dialog.
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage(getString(R.string.processingRequest));
			progressDialog.setIndeterminate(true);
			// Back can dismiss the dialog, but that does not cancel the background task.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		protected Boolean doInBackground(String... params) {
			try {
				// Any exception, including the reflection exceptions declared by submitFeedback,
				// becomes false and leads to the retry toast.
				return submitFeedback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		protected void onPostExecute(Boolean result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Unboxing is fine because doInBackground only returns submitFeedback's primitive
			// result or false.
			if (result) {
			UiHelper.makeToastWithGravity(context,
					context.getString(R.string.feedback_success_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
			// The activity closes only after a successful save; on failure the entered data stays
			// for another attempt.
			finish();
			} else {
				UiHelper.makeToastWithGravity(context, context.getString(R.string.plz_try_again), Toast.LENGTH_SHORT,
						Gravity.CENTER );
			}
		}
	}
	
	/**
	 * Gives outside code, such as the picker dialog's owner, access to the selected-time label.
	 */
	public TextView getCallBackTimeView() {
		return selectedCallBackTime;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// Installed before super.onCreate so crashes during the rest of setup also reach the
		// handler; it applies to every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside this window pass to windows behind it, and with the next flag the
		// activity is also notified of them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.activity_feedback);
		initServices(); //Instantiating service classes
		if (getIntent().getExtras() != null) {
			featureId = getIntent().getExtras().getString("featureId");			
		}
		// Null when no feature name has been stored.
		featureName = appHelper.getStringPrefInstance(context, "feature_preference", "feature_name", (String) null);
		
		userProfile = appHelper.loadUserProfile(context);
		// Null if no auth code is stored; it is passed to sendFeedback with the user id.
		authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", (String) null);
		
		// Views must be found before listeners are attached, or the setup methods would
		// dereference null fields.
		findViews();
		setupListeners();
		
	}
	
}
