/*
 * Drives an expandable list of bookings where each group row shows a booking's date, addresses and
 * id, and its single child row shows driver, vehicle, fare and provider details with action
 * buttons. The constructor wires the services and DAOs over one database helper and reads the user
 * profile and auth code. Both list fields point at the same list passed in, and each group's
 * detail is looked up in a map keyed by that group's booking. Clicking an action stores the
 * booking in shared fields: feedback, book-again and share hand off to other screens, call dials
 * the driver, and cancel opens a prompt whose reason flows into cancelBooking. A background task
 * sends the cancel request and, on success, marks the stored booking as cancelled, asks the
 * activity to refresh it and redraws the list.
 */
package com.valvavan.ui.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.ui.activity.BookingHistoryActivity;
import com.valvavan.ui.beans.AutomobileCancel;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.beans.CancelBookingOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class for showing Booking history and booking details in UI.
 */
@SuppressLint("SimpleDateFormat")
public class BookingHistoryAdapter extends BaseExpandableListAdapter {
	String logTag = BookingHistoryAdapter.class.getSimpleName();

	/**
	 * Host screen; it is cast to BookingHistoryActivity in the constructor and in several methods,
	 * so any other FragmentActivity fails at the first cast.
	 */
	FragmentActivity activity = null;

    /**
     * Supplies the group rows and the group count; the constructor replaces this empty list with
     * the caller's list.
     */
    List<BookingEntity> groupBookings = new ArrayList<BookingEntity>();
	/**
	 * Set to the same list as groupBookings, so a group position indexes both, and the entry found
	 * is the key for childDetailsMap lookups.
	 */
	List<BookingEntity> childBookings = new ArrayList<BookingEntity>();
	/**
	 * Maps a group's booking to the entity shown in its child row; a group with no entry has no
	 * child. Lookups depend on BookingEntity's equals and hashCode, as with any HashMap key.
	 */
	HashMap<BookingEntity, BookingEntity> childDetailsMap = new HashMap<BookingEntity, BookingEntity>();
    /**
     * Assigned by every GroupViewHolder constructor, so it holds the toggle of the most recently
     * inflated group row.
     */
    ToggleButton toggleButton;
	UiHelper uiUtils = new UiHelper();
    /**
     * Booking of the last clicked action button; callDriver takes no argument and reads the phone
     * number from here.
     */
    BookingEntity selectedEntity;
    /**
     * Set on cancel clicks; it holds the group position, because getChildView passes groupPosition
     * as the position.
     */
    int selectedChildPosition;
    /**
     * Booking id from the intent; the constructor sets it to null once the wait dialog has been
     * shown for it.
     */
    String bookingId;
    /**
     * Message body of the wait request dialog; it must be assigned before showWaitRequestDialog
     * runs, which the constructor does before calling it.
     */
    String waitMessage;
	CommonService commonService;
	AppDao commonDao;
	AutomobileService automobileService;
	UserProfile userProfile;
	/**
	 * Read once in the constructor from the user_preference store with a null default, and sent
	 * with each cancel request.
	 */
	String authCode;
    LayoutInflater inflater;
	/**
	 * This is to check the last expanded position
	 */
	private int lastChildId = -1;

	/**
	 * @param theContext
	 * @param theChildDetailsMap
     * @param theMainList
	 */
	public BookingHistoryAdapter(FragmentActivity theContext,
			HashMap<BookingEntity, BookingEntity> theChildDetailsMap,
			List<BookingEntity> theMainList, String bookingId,String waitMessage) {
		this.activity = theContext;
		this.groupBookings = theMainList;
		this.childDetailsMap = theChildDetailsMap;
		// Same list object as groupBookings, so group and child lookups share indexes.
		this.childBookings = theMainList;
		this.bookingId=bookingId;
		this.waitMessage=waitMessage;
		commonService = new CommonService();
		automobileService = new AutomobileService();
		// One helper is shared by both DAOs, and the DAOs are set on the services before any row
		// is bound or any cancel is sent.
		ValvavanDbHelper dbHelper = new ValvavanDbHelper(
				activity);
		AutomobileDao automobiledao = new AutomobileDao(dbHelper);
		commonDao = new AppDao(dbHelper);
		automobiledao.setHelper(commonDao);
		commonService.setCommonDao(commonDao);
		automobileService.setAutomobileWs(new CabBookingWebService());
		automobileService.setAutomobileDao(automobiledao);
		userProfile = uiUtils.loadUserProfile(activity);
		authCode = new UiHelper().getStringPrefInstance(activity,
				"user_preference", "authCode", null);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Throws ClassCastException unless the host is a BookingHistoryActivity.
		BookingHistoryActivity act = ((BookingHistoryActivity) activity);
		if(act.hasIntentBookingId()){
			// The wait dialog is shown at creation only when the intent carried a non-empty id and
			// the first tab (index 0) is selected. Clearing the local copy means the field ends up
			// null once the prompt has been shown; otherwise it keeps the intent id.
			if (!CommonUtility.checkIfNull(bookingId)&& act.getSelectedTab() == 0) {
				showWaitRequestDialog(bookingId);
				bookingId=null;
			}
			this.bookingId=bookingId;
		}

	}

	/**
	 * Fetches the service provider and binds to the UI
	 * 
	 * @param childViewHolder
	 * @param childList
     * @param position
	 */
	private void bindServiceProvider(ChildViewHolder childViewHolder,
			BookingEntity childList, int position) {
		// Only the first provider id is used; callers check that the list is non-empty, since
		// get(0) throws on an empty list.
		List<Integer> list = childList.getSpId();
		Integer spId = list.get(0);
		showProviderName(spId, childViewHolder, childList);
		loadProviderLogo(spId, childViewHolder);
		showOperatorReference(spId, childViewHolder, childList);
	}

	/**
	 * Updates the Operator image
	 * 
	 * @param spId
	 * @param childViewHolder
	 */
	private void loadProviderLogo(Integer spId, ChildViewHolder childViewHolder) {
		// The logo is stored as a Base64 string; the image view is hidden when no logo is stored
		// or when decoding yields no bitmap.
		String operatorLogo = automobileService.getSpLogoFromDb(spId);
		if (!CommonUtility.checkIfNull(operatorLogo)) {
			Bitmap spLogo = UiHelper.decodeBase64Bitmap(operatorLogo);
			if (spLogo != null) {
				BitmapDrawable bmDrawableSplogo = new BitmapDrawable(
						activity.getResources(), spLogo);
				if (bmDrawableSplogo != null) {
					childViewHolder.operatorImage
							.setImageDrawable(bmDrawableSplogo);
                    childViewHolder.operatorImage.setVisibility(View.VISIBLE);
                }
			} else {
				childViewHolder.operatorImage.setVisibility(View.GONE);
			}
		} else {
			childViewHolder.operatorImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the provider name
	 * 
	 * @param spId
	 * @param childViewHolder
	 * @param childList
	 */
	private void showProviderName(Integer spId,
			ChildViewHolder childViewHolder, BookingEntity childList) {
		// The name comes from the local store by provider id; the whole name row is hidden when
		// none is found.
		String providerName = automobileService
				.getServiceProviderNameById(spId);
		if (!CommonUtility.checkIfNull(providerName)) {
			childViewHolder.providerName.setText(providerName);
			childViewHolder.providerNameLayout.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.providerNameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the operator reference field
	 * 
	 * @param spId
	 * @param childViewHolder
	 * @param childList
	 */
	private void showOperatorReference(Integer spId,
			ChildViewHolder childViewHolder, BookingEntity childList) {
		// The reference is read from the booking itself, so spId is not used here.
		String operatorRef = childList.getOperatorReference();
		if (!CommonUtility.checkIfNull(operatorRef)) {
			childViewHolder.providerCrnNo.setText(operatorRef);
			childViewHolder.crnNoLayout.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.crnNoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Calls the driver of the selected booking once the phone permission is granted.
	 */
	public void callDriver() {
		// Dials only when the permission helper returns true. selectedEntity must already have
		// been set by a click on this adapter's rows, or the phone number lookup fails.
		if (UiHelper.requestPermissionIfNeeded(
				(BookingHistoryActivity) activity,
				Manifest.permission.CALL_PHONE,
				R.string.phone_call_permission,
				107, 18)) {
			CommonUtility.logMsg(logTag, "locationService.onClick()");
			uiUtils.dialPhone(selectedEntity.getDriverPhoneNumber(),
					activity);
		}
	}

	/**
	 * Cancel Booking using async task
	 *
	 * @param spId
	 * @param bookingID
	 * @param cancelReason
     */
    void cancelBooking(int spId, String bookingID, String cancelReason){
        // When offline nothing is sent and a toast explains that the booking cannot be cancelled.
        if(UiHelper.checkInternetOrToast(activity)) {
            AutomobileCancel inputCancelDetails=new AutomobileCancel();
            // userProfile was loaded in the constructor; the request carries the user id, the
            // booking id and the typed or selected reason.
            inputCancelDetails.setUserId(userProfile.getUserId());
            inputCancelDetails.setBookingId(bookingID);
            inputCancelDetails.setReason(cancelReason);
            // Provider 14 needs the booking token with the cancel request
            if (spId == 14) {
                // Token type and access token are read from the booking preference store, both
                // with null defaults.
                inputCancelDetails.setTokenType(UiHelper.getStringPref(activity, "token_type", "booking", null));
                inputCancelDetails.setAuthorization(UiHelper.getStringPref(activity, "access_token", "booking", null));
            }
            // The task reads the booking id and reason from the request. On success it marks the
            // stored booking with that id as cancelled.
            new CancelBookingTask().execute(inputCancelDetails);
        } else {
            UiHelper.showToast(activity, activity.getString(R.string.noInternetCancelMsg), Toast.LENGTH_LONG);
        }
    }

    public void populateReasonSpinner(Spinner reasonSpinner, List<String> reasonsList){
        // Falls back to the shared default reasons when the provider's list is null or empty, so
        // the spinner always gets an adapter.
        if(reasonsList != null && reasonsList.size() > 0) {
            reasonSpinner.setAdapter(UiHelper.createDropDownAdapter(activity, reasonsList, R.layout.spinner_background));
        } else {
            List<String> cancellationList = UiHelper.getCancelReasons();
            reasonSpinner.setAdapter(UiHelper.createDropDownAdapter(activity, cancellationList, R.layout.spinner_background));
        }
    }

	/**
	 * Asks the activity to book the same trip again
     * @param bookingEntity
	 */
	void openBookingDetails(final BookingEntity bookingEntity) {

		((BookingHistoryActivity) activity).returnBookedAgain(bookingEntity);

	}
	/**
	 * Hide or unhide the cancelButton, callButton, BookAgainButton, feedbackButton,
	 * shareButton layouts
	 **/
	public void updateButtonVisibility(ChildViewHolder childViewHolder,
			BookingEntity bookingEntity, View convertView) {
		// If the booking is open, assigned or engaged then show the cancel, call and share options
		if ((automobileService.isBookingOpen(bookingEntity.getStatus()))
                || (automobileService.isBookingAssignedOrEngaged(bookingEntity.getStatus()))) {
			// Within open, assigned or engaged bookings, call appears only when a driver number
			// exists, and cancel is hidden once the status reads Engaged, compared
			// case-insensitively.
			if(CommonUtility.checkIfNull(bookingEntity.getDriverPhoneNumber())){
				childViewHolder.callButton.setVisibility(View.GONE);
			}else
				childViewHolder.callButton.setVisibility(View.VISIBLE);
			childViewHolder.shareButton.setVisibility(View.VISIBLE);
			childViewHolder.feedbackButton.setVisibility(View.GONE);
			childViewHolder.bookAgainButton.setVisibility(View.GONE);
			if(bookingEntity.getStatus().equalsIgnoreCase("Engaged")){
				childViewHolder.cancelButton.setVisibility(View.GONE);
			}else
				childViewHolder.cancelButton.setVisibility(View.VISIBLE);
		} else if (automobileService.isBookingCompletedOrClosed(bookingEntity.getStatus())) {
			// Completed or closed bookings offer book-again, plus feedback until feedback has been
			// received; share, call and cancel are hidden.
			if(!bookingEntity.getFeedbackRecieved())
				childViewHolder.feedbackButton.setVisibility(View.VISIBLE);
			else
				childViewHolder.feedbackButton.setVisibility(View.GONE);
			childViewHolder.shareButton.setVisibility(View.GONE);
			childViewHolder.callButton.setVisibility(View.GONE);
			childViewHolder.bookAgainButton.setVisibility(View.VISIBLE);
			childViewHolder.cancelButton.setVisibility(View.GONE);
		} else if (bookingEntity.getStatus().trim().toLowerCase().equals("Cancelled".toLowerCase())) {
			if(!bookingEntity.getFeedbackRecieved())
				childViewHolder.feedbackButton.setVisibility(View.VISIBLE);
			else
				childViewHolder.feedbackButton.setVisibility(View.GONE);
			childViewHolder.bookAgainButton.setVisibility(View.VISIBLE);
			childViewHolder.shareButton.setVisibility(View.GONE);
			childViewHolder.callButton.setVisibility(View.GONE);
			childViewHolder.cancelButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Assign value to the views of the list of child items.
	 **/
	void bindChildView(ChildViewHolder childViewHolder,
			BookingEntity childBooking, View convertView, final int position) {
		CommonUtility.logMsg(logTag,"bookingHistoryMainMethod  position=>"+position);
		CommonUtility.logMsg(logTag,"bookingHistoryMainMethod  childList=>"+childBooking.toString());
		BookingEntity childList = childBooking;
		// Fills the vehicle type, driver name and driver number views through
		// UiHelper.updateViewState with the same fixed arguments each time.
		UiHelper.updateViewState(1,
                childViewHolder.vehicleType, 8, childList.getVehicleType(), null, null, 0, activity);
		UiHelper.updateViewState(1,
                childViewHolder.driverName, 8, childList.getDriverName(), null, null, 0, activity);
        UiHelper.updateViewState(1,
                childViewHolder.driverNumber, 8, childList.getDriverPhoneNumber(), null, null, 0, activity);
        // Concatenate vehicle number and model
        String vehicleNo;
        // Builds the vehicle line as number, then " / model", then a new line with the type only
        // when a model exists. For number AB12, model Sedan and type Mini it gives "AB12 /
        // Sedan\nMini"; with no model it is just "AB12" even if a type is set.
        if (!CommonUtility.checkIfNull(childList.getVehicleNo())) {
			vehicleNo = childList.getVehicleNo();
			if (!CommonUtility.checkIfNull(childList.getVehicleModel())) {
				vehicleNo = vehicleNo + " / " + childList.getVehicleModel();
			}
			if (!CommonUtility.checkIfNull(childList.getVehicleModel())
					&& !CommonUtility
							.checkIfNull(childList.getVehicleType())) {
				vehicleNo = vehicleNo + "\n" + childList.getVehicleType();
			}
			UiHelper.updateViewState(1,
                    childViewHolder.vehicleDetails, 8, vehicleNo, null, null, 0, activity);

		}else{
            // Null here makes the driver-layout check below treat the vehicle as missing.
            vehicleNo = null;
        }

		// The fare row is shown only when a total amount exists.
		if (!CommonUtility.checkIfNull(childList.getTotalAmt())) {
			UiHelper.updateViewState(1,
                    childViewHolder.costText, 8, childList.getTotalAmt(), null, null, 0, activity);
			childViewHolder.totalFareLayout.setVisibility(View.VISIBLE);
		}else{
            childViewHolder.totalFareLayout.setVisibility(View.GONE);
        }
		/* Sets the listeners for journey buttons: 4 feedback, 2 cancel, 6 call, 5 book again, 7 share */
		setActionClickListener(childViewHolder, childBooking, convertView,
				position, childViewHolder.feedbackButton, 4);
		setActionClickListener(childViewHolder, childBooking, convertView,
				position, childViewHolder.cancelButton, 2);
		setActionClickListener(childViewHolder, childBooking, convertView,
				position, childViewHolder.callButton, 6);
		setActionClickListener(childViewHolder, childBooking, convertView,
				position, childViewHolder.bookAgainButton,
				5);
		setActionClickListener(childViewHolder, childBooking, convertView,
				position, childViewHolder.shareButton,
				7);
        // Show driver details or vehicle type based on driver availability
		if (CommonUtility.checkIfNull(childList.getDriverPhoneNumber())
				&& CommonUtility.checkIfNull(childList.getDriverName())
				&& CommonUtility.checkIfNull(vehicleNo)) {
			// The driver block gives way to the vehicle-type row only when phone, name and the
			// combined vehicle line are all empty.
			childViewHolder.driverInnerLayout.setVisibility(View.GONE);
            childViewHolder.vehicleTypeLayout.setVisibility(View.VISIBLE);
			UiHelper.updateViewState(1, childViewHolder.vehicleType, 8, childList.getVehicleType(), null, null, 0, activity);
		} else {
            childViewHolder.driverInnerLayout.setVisibility(View.VISIBLE);
            childViewHolder.vehicleTypeLayout.setVisibility(View.GONE);
		}
		// Show provider Name, provider Ref no and operator LOGO when a provider is set
		if(childList.getSpId() != null && childList.getSpId().size() > 0){
			// The provider block needs a non-empty id list, which bindServiceProvider relies on
			// for get(0).
			childViewHolder.providerDetailsLayout.setVisibility(View.VISIBLE);
			bindServiceProvider(childViewHolder, childList, position);
		}else{
			childViewHolder.providerDetailsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Displays the appropriate dialog for the clicked layout in the historical
	 * booking screen.
	 * 
	 * @param childViewHolder
	 * @param childBooking
	 * @param convertView
	 * @param position
	 * @param layout
	 * @param buttonType
	 */
	void setActionClickListener(final ChildViewHolder childViewHolder,
			final BookingEntity childBooking, final View convertView,
			final int position, LinearLayout layout, final int buttonType) {
		// Replaces any earlier listener on the layout, so a recycled row acts on the booking it is
		// bound to now.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Stored before the switch so callDriver, which takes no argument, dials this
                // booking; a type outside the cases only updates this field.
                selectedEntity = childBooking;
				switch (buttonType) {
				case 2: // cancel
                    // Receives the group position that getChildView passed in.
                    selectedChildPosition = position;
					showCancelPrompt(childViewHolder, childBooking, convertView);
					break;
				case 4: // feedback
					// Feedback is opened by the booking id as a string.
					uiUtils.openFeedback(activity, childBooking
							.getBookingId().toString());
					break;
				case 5: // book again
					openBookingDetails(childBooking);
					break;
				case 6: // call
					callDriver();
					break;
				case 7: // share
					shareBooking(childBooking);
					break;
				}
			}
		});
	}
	
	/** Show wait request dialog **/
	public void showWaitRequestDialog(final String bookingId){
			// Loads the booking through the activity's service, so the No handler sees its stored
			// status; the result may be null.
			final BookingEntity booking = ((BookingHistoryActivity) activity).getAutomobileService().getBookingById(bookingId);
			((BookingHistoryActivity) activity).setSelectedTab(1);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Booking Wait Request");
			builder.setMessage(waitMessage);
			// The later setCancelable(false) call on the builder wins, so back presses do not
			// close this dialog.
			builder.setCancelable(true);
			builder.setPositiveButton(activity.getString(R.string.yes),new android.content.DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,int which) {
							// Yes only closes the dialog and leaves the booking as it is.
							dialog.cancel();
						}
					});
			builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramDialogInterface,int paramInt) {
					// No cancels the booking unless it is missing, has no status, or is already
					// "Cancelled" (exact case here, unlike the row buttons).
					if(booking == null || CommonUtility.checkIfNull(booking.getStatus()) || booking.getStatus().equals("Cancelled")){
						paramDialogInterface.cancel();
						return;
					}
					if(UiHelper.checkInternetOrToast(activity)) {
                        // Provider 0 is sent when the booking has no provider id, which skips the
                        // provider-14 token step in cancelBooking.
                        int spId = 0;
                        if (booking.getSpId() != null && booking.getSpId().size() > 0) {
                            spId = booking.getSpId().get(0);
                        }
                        // The reason sent is the operator-not-responded string resource.
                        cancelBooking(spId, bookingId, activity.getString(R.string.operatorNotResponded));
                    } else {
                        UiHelper.showToast(activity, activity.getString(R.string.noInternetCancelMsg), Toast.LENGTH_LONG);
                    }
				}
			}).setCancelable(false);
			builder.show();
	}

    /**
	 * Opens a chooser to share the booking details.
     * @param bookingEntity
	 */
    public void shareBooking(BookingEntity bookingEntity) {
		// Prepare sharing details message
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// Id, pickup, drop-off and vehicle type are always included; a null field appears as the
		// text "null" through string concatenation.
		shareIntent.setType("text/plain");
		// Prepare share text
		String shareText = "Booking Id: " + bookingEntity.getBookingId()
				+ "\nPick up place: " + bookingEntity.getFromAddress()
				+ "\nDrop off place: " + bookingEntity.getToAddress()
				+ "\nVehicle type: " + bookingEntity.getVehicleType();
		// Driver lines are added only when phone, name and vehicle number are all present; the
		// model follows the number with no space, e.g. "AB12(Sedan)".
		if(!CommonUtility.checkIfNull(bookingEntity.getDriverPhoneNumber()) && 
				!CommonUtility.checkIfNull(bookingEntity.getDriverName()) &&
				!CommonUtility.checkIfNull(bookingEntity.getVehicleNo())){
			shareText += "\nDriver Name: " + bookingEntity.getDriverName()
					+ "\nDriver No: " + bookingEntity.getDriverPhoneNumber()
					+ "\nVehicle No: " + bookingEntity.getVehicleNo()
					+ (CommonUtility.checkIfNull(bookingEntity.getVehicleModel()) ? "" : "(" + bookingEntity.getVehicleModel() + ")");
		}
		// The invite text and download link are appended to every shared message.
		shareText += "\n" + activity.getResources().getString(R.string.inviteFriendsText) 
				+ "\n" + activity.getResources().getString(R.string.downloadlink);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		// Wrapped in a chooser, so the user picks the target app each time.
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
	
    /**
	 * Shows the cancel prompt and cancels the booking with the entered or selected reason.
	 *
	 * @param childViewHolder
	 * @param childBooking
	 * @param convertView
	 */
    void showCancelPrompt(final ChildViewHolder childViewHolder,
			final BookingEntity childBooking, final View convertView) {
		LayoutInflater li = LayoutInflater.from(activity);
		View promptsView = li.inflate(R.layout.activity_cancel_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		// set the cancel prompt layout to the alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		final RelativeLayout spinnerLayout = (RelativeLayout) promptsView
				.findViewById(R.id.spinnerLay);
		final Spinner reasonSpinner = (Spinner) promptsView
				.findViewById(R.id.reasonSpinner);
		// Provider 14 picks a reason from a list, others type it in
		if (childBooking.getSpId() != null
				&& childBooking.getSpId().size() > 0
				&& childBooking.getSpId().get(0).intValue() == 14) {
			// Load and populate the cancel reasons
			List<String> reasonList = commonService.getCancelReasonListBySpAndVehicle(
                    childBooking.getSpId().get(0).intValue(), childBooking.getVehicleTypeId());
			// Provider 14 reasons are looked up by provider and vehicle type id, with the default
			// list as the spinner's fallback.
			populateReasonSpinner(reasonSpinner, reasonList);
			spinnerLayout.setVisibility(View.VISIBLE);
			userInput.setVisibility(View.GONE);
		} else {
			// Every other provider, and a booking with no provider, gets a free-text field.
			spinnerLayout.setVisibility(View.GONE);
			userInput.setVisibility(View.VISIBLE);
		}
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.send),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
                                // Provider id defaults to 0 when the booking has none.
                                int spId = 0;
                                if (childBooking.getSpId() != null
                                        && childBooking.getSpId().size() > 0) {
                                    spId = childBooking.getSpId().get(0);
                                }
                                // Cancel booking
                                String cancelReason;
                                // The reason comes from whichever control was made visible above;
                                // the typed text is sent as entered.
                                if(userInput.getVisibility() == View.VISIBLE)
                                    cancelReason = userInput.getText().toString();
                                else
                                    cancelReason = reasonSpinner.getSelectedItem().toString();
                                // cancelBooking checks connectivity itself before building the
                                // request.
                                cancelBooking(spId, childBooking.getBookingId(), cancelReason);
							}
						})
				.setNegativeButton(activity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored: each group has at most one child, found by using the group's
		// booking as the map key; null when the map has no entry.
		return this.childDetailsMap.get(childBookings.get(groupPosition));
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child position, so with one child per group it is 0; lastChildId just
		// records the last position asked for.
		if (lastChildId != childPosition) {

			lastChildId = childPosition;
		}
		return childPosition;
	}

	@SuppressLint("InflateParams")
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		final ChildViewHolder childViewHolder;

		// Reuses the holder stored in a recycled row's tag instead of looking views up again.
		if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = infalInflater.inflate(R.layout.booking_history_list_child,null);
			childViewHolder = new ChildViewHolder(v);
			v.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) v.getTag();
		}
		// Buttons are set before binding; the child is non-null here because getChildrenCount
		// reports no child when the map has no entry.
		BookingEntity child = (BookingEntity) getChild(groupPosition,
				childPosition);
		updateButtonVisibility(childViewHolder, child, v);

		// groupPosition is passed as the position, which the cancel listener later stores.
		bindChildView(childViewHolder,
				(BookingEntity) getChild(groupPosition, childPosition), v,
				groupPosition);
		return v;

	}

	public int getChildrenCount(int groupPosition) {
		// One detail row when the map has an entry for the group's booking, none otherwise.
		if (childDetailsMap.get(childBookings.get(groupPosition)) != null) {
			return 1;
		} else {
			return 0;
		}
	}

	public Object getGroup(int groupPosition) {
		return groupBookings.get(groupPosition);
	}

	public int getGroupCount() {
		return groupBookings.size();
	}

	public long getGroupId(int groupPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
		if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.booking_history_list_main,
					null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Keeps only the first three space-separated parts of the 12-hour time string, so "a b c
		// d" shows "a b c"; the string must have at least three parts, or the split index throws.
		String date=CommonUtility.convertTimeIn12HourFormat(groupBookings.get(groupPosition).getPickupDate());
		holder.dateTime.setText(date.split(" ")[0]+" "+date.split(" ")[1]+" "+date.split(" ")[2]);
		// Addresses get a leading space; a missing drop-off passes null to updateViewState rather
		// than " null".
		holder.fromAddress.setText(" " + groupBookings.get(groupPosition).getFromAddress());
		holder.bookingIdText.setText(groupBookings.get(groupPosition).getBookingId());
		UiHelper.updateViewState(1, holder.toAddress, 
                8, CommonUtility.checkIfNull(groupBookings.get(groupPosition).getToAddress()) ? null: " " + groupBookings.get(groupPosition).getToAddress(), 
                null, null, 0, activity);
		return convertView;

	}

	public boolean hasStableIds() {
		// Ids are positions, which shift when the list changes, so they are not stable.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * This class will have references to the all widgets placed in the child
	 * list row.
	 */
	@SuppressLint("InflateParams")
    class ChildViewHolder {
        /**
         * Caches every child-row widget once so a recycled row skips findViewById on each bind.
         */
        TextView costText, vehicleType, vehicleDetails,driverName,driverNumber,providerName,providerCrnNo;
        LinearLayout feedbackButton, cancelButton,
                shareButton, callButton, bookAgainButton,driverInnerLayout,vehicleTypeLayout,
        totalFareLayout,providerDetailsLayout,providerNameLayout,crnNoLayout;
		ImageView operatorImage;
		public ChildViewHolder(View theRowMainView) {
			costText = (TextView) theRowMainView.findViewById(R.id.cost);
			vehicleType = (TextView) theRowMainView.findViewById(R.id.vehicleText);
			vehicleDetails = (TextView) theRowMainView.findViewById(R.id.vehicleDetails);
			driverName =(TextView) theRowMainView.findViewById(R.id.driverName);
			driverNumber =(TextView) theRowMainView.findViewById(R.id.driverNumber);
			feedbackButton = (LinearLayout) theRowMainView
					.findViewById(R.id.feedBtnLay);
			cancelButton = (LinearLayout) theRowMainView
					.findViewById(R.id.cancelBtnLay);
			shareButton = (LinearLayout) theRowMainView
					.findViewById(R.id.shareBtnLay);
			callButton = (LinearLayout) theRowMainView
					.findViewById(R.id.callBtnLay);
			bookAgainButton = (LinearLayout) theRowMainView
					.findViewById(R.id.bookAgainBtnLay);
			driverInnerLayout = (LinearLayout) theRowMainView
					.findViewById(R.id.driverInner1);
			vehicleTypeLayout = (LinearLayout) theRowMainView
					.findViewById(R.id.vehicleTypeLayout);
			totalFareLayout = (LinearLayout) theRowMainView
					.findViewById(R.id.totalFareLay);
			providerName=(TextView) theRowMainView
					.findViewById(R.id.spName);
			providerDetailsLayout=(LinearLayout) theRowMainView
					.findViewById(R.id.spDetailsLay);
			providerNameLayout=(LinearLayout) theRowMainView
					.findViewById(R.id.spNameLayout);
			crnNoLayout=(LinearLayout) theRowMainView
					.findViewById(R.id.crnNoLayout);
			providerCrnNo=(TextView) theRowMainView
					.findViewById(R.id.spCrnNo);
			operatorImage=(ImageView) theRowMainView.findViewById(R.id.operatorImage);
		}
	}
	private class GroupViewHolder {
		TextView dateTime;
		TextView fromAddress;
		TextView toAddress;
		TextView bookingIdText;
		public GroupViewHolder(View theRowMainView) {
			dateTime = (TextView) theRowMainView.findViewById(R.id.dateTime);
			fromAddress = (TextView) theRowMainView
					.findViewById(R.id.fromAddress);
			toAddress = (TextView) theRowMainView.findViewById(R.id.toAddress);
			bookingIdText = (TextView) theRowMainView.findViewById(R.id.bookingId);
			// Also points the adapter's toggleButton field at this row's toggle.
			toggleButton = (ToggleButton) theRowMainView.findViewById(R.id.toggleBtn);	
		}

	}

	/**
	 * Cancels a booking in the background and updates the list on success.
	 */
	private class CancelBookingTask extends AsyncTask<AutomobileCancel, Integer, CancelBookingOutput> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog progressDialog;
        /**
         * Copied from the request in doInBackground so onPostExecute updates the right booking
         * after the call returns.
         */
        String cancelReason, cancelledBookingId;
		@Override
		protected CancelBookingOutput doInBackground(AutomobileCancel... params) {
			CancelBookingOutput cancelBookingOutput = null;
			// Any exception is printed and turns into a null result.
			try {
                cancelReason = params[0].getReason();
                cancelledBookingId = params[0].getBookingId();
				// Sent with the auth code read in the constructor.
				cancelBookingOutput = automobileService.cancelBooking(params[0], authCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cancelBookingOutput;
		}

		@Override
		protected void onPreExecute() {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.processingRequest));
			progressDialog.setIndeterminate(true);
			// Back can dismiss the progress dialog but outside touches cannot; dismissing it does
			// not stop the request.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(CancelBookingOutput cancelBookingEntity) {
			progressDialog.dismiss();
			// A null result, from an exception or from the service, only dismisses the dialog with
			// no message.
			if (cancelBookingEntity != null) {
				if (cancelBookingEntity.isStatus()) {
					((BookingHistoryActivity) activity).setPendingTab(1);
					UiHelper.showToast(activity,cancelBookingEntity.getMessage(), Toast.LENGTH_SHORT);
					/* Mark the booking as cancelled */
                    BookingEntity bookingEntity = automobileService.getBookingById(cancelledBookingId);
                    // The entity is reloaded by id, then its status and reason are set, written to
                    // the database and handed to the activity; getBookingById must find the id or
                    // setStatus fails.
                    bookingEntity.setStatus("Cancelled");
                    bookingEntity.setCancelledReason(cancelReason);
					// Update record in database
                    automobileService.updateBookingStatus(bookingEntity.getBookingId(),
                            bookingEntity.getStatus(), bookingEntity.getCancelledReason());
					/* Update the booking details */
					((BookingHistoryActivity) activity).refreshBooking(
							bookingEntity);
					// Redraws rows so the cancelled booking's buttons switch to the cancelled
					// layout.
					notifyDataSetChanged();
				} else {
					// A failed cancel shows the service's message and leaves the stored booking
					// unchanged.
					UiHelper.showToast(activity,cancelBookingEntity.getMessage(), Toast.LENGTH_SHORT);
				}
			}
			
		}

	}

}
