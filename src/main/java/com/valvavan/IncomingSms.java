/*
 * Has the same fields, methods and branching as BootCompleted. A change to the SMS parsing or the
 * service scheduling in one receiver therefore affects only that receiver unless it is repeated in
 * the other.
 */
package com.valvavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.DataSyncService;
import com.valvavan.services.DriverSyncService;
import com.valvavan.services.UserService;
import com.valvavan.ui.activity.BookingHistoryActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;

public class IncomingSms extends BroadcastReceiver
{
	UiHelper preferenceUtils;
	AppDao commonDao;
	AutomobileService automobileService;
	CommonService commonService;
	UserService userService;
	ValvavanDbHelper dbHelper;
	AutomobileDao automobileDao;
	UserProfile userProfile;
	int userId;
	int driverId;
	int salonId;

	/**
	 * Builds the DAO and service chain needed only by the cancel branch of processMessage. The
	 * helper is shared, but CommonService gets its own AppDao rather than commonDao.
	 */
	void initServices(Context context)
	{

		// initDB
		this.dbHelper = new ValvavanDbHelper(context);

		commonDao = new AppDao(dbHelper);
		this.automobileDao = new AutomobileDao(dbHelper);
		this.automobileDao.setHelper(commonDao);
		this.commonService = new CommonService();
		this.automobileService = new AutomobileService();
		this.userService = new UserService();

		this.automobileService.setAutomobileDao(automobileDao);
		this.automobileService.setCommonService(commonService);
		this.automobileService.setAutomobileWs(new CabBookingWebService());
		this.commonService.setCommonDao(new AppDao(dbHelper));
		this.commonService.setCommonWs(new CommonWebService());

		preferenceUtils = new UiHelper();
	}

	/**
	 * Handles the text of an incoming SMS: opens the booking history, cancels
	 * the booking or stores the verification code.
	 */
	public void processMessage(String messageText, Context context)
	{

		CommonUtility.logMsg("Incoming SMS ", " processMessage");
		// The "wait" test comes first, so its branch wins over the other two whenever the text
		// contains that word.
		if (messageText.contains("wait"))
		{
			// The booking id is the 14 characters following the first hyphen, cut off even if the
			// id continues. A shorter segment throws StringIndexOutOfBoundsException.
			String bookingId = messageText.split("-")[1].substring(0, 14);
			openBookingHistory(bookingId, context, messageText);
		}
		else if (messageText.contains("cancelled"))
		{
			initServices(context);
			automobileService.updateBookingStatusByBookingId(messageText.split("-")[1].substring(0, 14), "Cancelled", context.getString(R.string.operatorNotResponded), null, null);
		}
		else if (messageText.contains("verification code"))
		{
			// indexOf finds the first "is" anywhere, even inside a word. In "This verification
			// code is 55, ok", "is" is at 2, so start is 4 and the comma is at 28. The saved value
			// is then "verification code is 55". A text without a comma makes stopIndex -1 and the
			// substring call throws.
			final int startIndex = messageText.indexOf("is")+2;
			final int stopIndex = messageText.indexOf(",");
			String code = messageText.substring(startIndex, stopIndex).trim();
			UiHelper.putStringPref(context, ConstantUtility.VERIFICATION_CODE, code, "user_preference");
		}
	}

	public void openBookingHistory(String bookingId, Context context, String message)
	{
		Intent intent = new Intent(context, BookingHistoryActivity.class);
		// Without this flag, starting an activity from a receiver's context is rejected.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bookingId", bookingId);
		intent.putExtra("message", message);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		preferenceUtils = new UiHelper();
		userProfile = preferenceUtils.loadUserProfile(context);
		userId = userProfile.getUserId();
		// A null driver or salon id is stored as 0, which keeps the driver-only scheduling below
		// switched off.
		driverId = userProfile.getDriverId() == null ? 0 : userProfile.getDriverId().intValue();
		salonId = userProfile.getSalonId() == null ? 0 : userProfile.getSalonId().intValue();

		String actionName = intent.getAction();
		CommonUtility.logMsg("IncomingSms", " onReceive actionName" + actionName);

		UiHelper.scheduleService(DataSyncService.class, 1, context, ConstantUtility.POLLING_TIME);
		UiHelper.putStringOrIntPref(context, "isServiceStarted", null, 0, UiHelper.getPrefEditor(context, "servicePref"));

		// DriverSyncService is scheduled only after boot and only when the profile has a driver
		// id. DataSyncService, already scheduled above, is then also started immediately.
		if (driverId > 0 && (actionName.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") || actionName.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")))
		{
			UiHelper.scheduleService(DriverSyncService.class, 1, context, ConstantUtility.POLLING_TIME_DRIVER);
			context.startService(new Intent(context, DataSyncService.class));
		}

		if (actionName.equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED"))
		{
			Bundle bundle = intent.getExtras();

			if (bundle != null)
			{
				try
				{
					// Retrieve the SMS Messages received

					Object[] pdus = (Object[]) bundle.get("pdus");

					// only the first PDU is read
					if (pdus.length > 0)
					{
						// A long SMS arrives split over several PDUs, and only the text of the
						// first part reaches processMessage.
						SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
						String sender = sms.getDisplayOriginatingAddress();
						String messageText = sms.getDisplayMessageBody();

						CommonUtility.logMsg("Incoming Sms", "message received");
						// Messages from other senders are ignored without logging. contains
						// matches the literal anywhere in the originating address.
						if (sender.contains("EXMPLE"))
						{
							processMessage(messageText, context);
						}
					}
				}
				catch (Exception e)
				{
					// Any failure here, including index errors from the parsing in processMessage,
					// is logged and the broadcast ends without rethrowing.
					Log.e("SmsReceiver", "Exception smsReceiver" + e);
				}
			}
		}
	}
}
