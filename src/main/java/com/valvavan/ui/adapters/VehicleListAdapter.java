/*
 * Adapts a list of vehicle offers into an expandable list for the vehicle list activity, where
 * each offer is one group row and its single child row shows the fare breakdown. Filtering by
 * vehicle type and saved provider names replaces the displayed list, after which refreshSortedList
 * reorders it by arrival time and fare and notifies the list. The book button on a row records the
 * selection, then runs the login check, the provider authorization check and the confirmation
 * dialog in that order. The dialog's buttons either start a BookingTask or clear the stored
 * provider credentials and re-run the same checks for the remembered vehicle.
 */
package com.valvavan.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.util.BookingTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valvavan.ui.util.UiHelper.checkInternetOrToast;
import static com.valvavan.ui.util.UiHelper.getBooleanPrefDefault;
import static com.valvavan.ui.util.UiHelper.getStringPref;
import static com.valvavan.ui.util.UiHelper.putBooleanPref2;
import static com.valvavan.ui.util.UiHelper.putStringPref;
import static com.valvavan.utilities.CommonUtility.checkIfNull;
import static com.valvavan.utilities.CommonUtility.logMsg;

public class VehicleListAdapter extends BaseExpandableListAdapter implements Filterable{
	/**
	 * Vehicle picked by the last book tap or by setSelectedVehicle; proceedBooking, isAuthValid,
	 * confirmBooking and clearAuthAndRetry all read it, so it must be set before any of them runs.
	 */
	public VehicleLocationDetailsUI selectedVehicle;
	VehicleListActivity activity;

    Bitmap logoBitmap;
    /**
     * List the rows are drawn from; publishResults replaces it, and the sort methods reorder it in
     * place.
     */
    List<VehicleLocationDetailsUI> displayedVehicles = new ArrayList<>();
    /**
     * Unfiltered source for performFiltering; the constructor makes it and displayedVehicles the
     * same list object as the caller's, so sorting before any filter also reorders this list and
     * the caller's.
     */
    List<VehicleLocationDetailsUI> allVehicles = new ArrayList<>();

	AlertDialog confirmDialog;

	private int lastChildId =-1;
	/**
	 * Set only by a book tap; clearAuthAndRetry re-runs the booking checks only when it is above
	 * -1.
	 */
	private int selectedPosition=-1;
	private BookingFilter filter;
	String logTag = VehicleListAdapter.class.getSimpleName();

	public VehicleListAdapter(VehicleListActivity activity, List<VehicleLocationDetailsUI> vehicleList) {
		this.activity = activity;
		displayedVehicles = vehicleList;
		allVehicles = vehicleList;
	}




	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group has exactly one child, the fare detail of the same vehicle, so childPosition
		// is ignored.
		return displayedVehicles.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if(lastChildId !=childPosition){
			lastChildId = childPosition;

		}
		return childPosition;
	}



	private void setBookClickListener(TextView textView, final int position) {
		// A new listener is attached on every bind so that a recycled row books the vehicle at its
		// current position rather than the one it was first inflated for.
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				activity.getCommonService().saveAppLog(UiHelper.createAppLogEntry(activity.getUserId(), "BOOKBTN"));
				if(!(displayedVehicles.size()<=0) && displayedVehicles !=null){
					selectedPosition = position;
					selectedVehicle = displayedVehicles.get(position);
					logMsg(logTag,"bookClickListener==>"+selectedVehicle.toString());
					checkLoginAndBook();
				}
			}
		});

	}

	/**
	 *  check weather the confirmation dialog should show or not
	 *  depending on phone status verified state
	 *
	 */
	public void checkLoginAndBook() {
		// Booking needs a positive user id and a verified phone in the stored profile; otherwise
		// the login screen opens, with the loginFree preference set first.
		if (activity.getUserId()>0 && (activity.getPrefUtil().loadUserProfile(activity).getPhoneVerified())){
			// When isAuthValid returns false it has already opened the provider's web login, so no
			// confirmation dialog is shown.
			if(isAuthValid()){
				proceedBooking();
			}
		}
		else{
			UiHelper.putBooleanPref(activity, "loginFree", true, "user_preference");
			activity.openLogin();
		}
	}


	/**
	 * Caches the fare child row's views after one lookup so that recycled rows skip findViewById.
	 */
	class FareViewHolder {

		public FareViewHolder(View fareView){
			totalFareView = (TextView) fareView.findViewById(R.id.totalFare);
			firstFareView = (TextView) fareView.findViewById(R.id.firstFare);
			extraFareView = (TextView) fareView.findViewById(R.id.extraFare);
			travelTimeView = (TextView) fareView.findViewById(R.id.travelTime);
			travelTimeLayout = (LinearLayout) fareView.findViewById(R.id.travelTimeLay);
			extraFareLayout = (LinearLayout) fareView.findViewById(R.id.extraFareLay);
			firstFareLayout = (LinearLayout) fareView.findViewById(R.id.firstFareLay);
			totalFareLayout = (LinearLayout) fareView.findViewById(R.id.totalFareLay);

		}
		TextView totalFareView;
		TextView firstFareView;
		TextView extraFareView;
		TextView travelTimeView;
		LinearLayout travelTimeLayout;
		LinearLayout extraFareLayout;
		LinearLayout firstFareLayout;
		LinearLayout totalFareLayout;
	}

	/**
	 * Caches the group row's views in the same way for getGroupView.
	 */
	class GroupViewHolder {

		public GroupViewHolder(View groupView){
			spNameView = (TextView) groupView.findViewById(R.id.spName);
			vehicleTypeView = (TextView) groupView.findViewById(R.id.vehicleType);
			apprxFareView = (TextView) groupView.findViewById(R.id.apprxFare);
			apprxDistanceView = (TextView) groupView.findViewById(R.id.apprxdisatance);
			moreFareView = (TextView) groupView.findViewById(R.id.moreFare);
			arrivalTimeView = (TextView) groupView.findViewById(R.id.arrivalTime);
			bookButton = (TextView) groupView.findViewById(R.id.bookBtn);
			surChargeView = (TextView) groupView.findViewById(R.id.surCharge);
			spIconView = (ImageView) groupView.findViewById(R.id.spIcon);

		}
		TextView spNameView;
		TextView vehicleTypeView;
		TextView apprxFareView;
		TextView apprxDistanceView;
		TextView moreFareView;
		TextView arrivalTimeView;
		TextView bookButton;
		TextView surChargeView;
		ImageView spIconView;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		FareViewHolder fareHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// holder stored in the tag; otherwise the tag holds a holder created here earlier.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.booking_childview, null);
			fareHolder = new FareViewHolder(convertView);
			convertView.setTag(fareHolder);

		}else{
			fareHolder = (FareViewHolder) convertView.getTag();
		}

		VehicleLocationDetailsUI item = (VehicleLocationDetailsUI) getChild(groupPosition, childPosition);
		bindFareViews(item,childPosition,groupPosition,fareHolder);
		return convertView;
	}

	private void bindFareViews(final VehicleLocationDetailsUI item,
			final int childPosition,final int groupPosition,final FareViewHolder fareHolder) {
		// Each fare part is shown with the rupee symbol only when present; a missing value hides
		// its whole layout, so a recycled row never shows the previous vehicle's figure.
		if(!checkIfNull(item.getTotalFare())){
			fareHolder.totalFareView.setText(UiHelper.getRupeeSymbol(activity)+" "+orEmpty(item.getTotalFare()));
			fareHolder.totalFareLayout.setVisibility(View.VISIBLE);
		}else{
			fareHolder.totalFareLayout.setVisibility(View.GONE);
		}

		if(!checkIfNull(item.getMinimumFare())){
			fareHolder.firstFareView.setText(UiHelper.getRupeeSymbol(activity)+" "+item.getMinimumFare());
			fareHolder.firstFareLayout.setVisibility(View.VISIBLE);
		}else{
			fareHolder.firstFareLayout.setVisibility(View.GONE);
		}
		if(!checkIfNull(item.getAdditionalFare())){
			fareHolder.extraFareView.setText(UiHelper.getRupeeSymbol(activity)+" "+item.getAdditionalFare());
			fareHolder.extraFareLayout.setVisibility(View.VISIBLE);

		}else{
			fareHolder.extraFareLayout.setVisibility(View.GONE);
		}
		if(!checkIfNull(item.getEstimatedTravel())){
			fareHolder.travelTimeView.setText(item.getEstimatedTravel());
			fareHolder.travelTimeLayout.setVisibility(View.VISIBLE);
		}else{
			fareHolder.travelTimeLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child for a non-null vehicle and none for a null entry, so a null group cannot be
		// expanded.
		return displayedVehicles.get(groupPosition) !=null ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return displayedVehicles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return displayedVehicles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder mainviewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.booking_groupview, null);
			mainviewHolder = new GroupViewHolder(convertView);
			convertView.setTag(mainviewHolder);

		}else{
			mainviewHolder = (GroupViewHolder) convertView.getTag();

		}
		VehicleLocationDetailsUI item =  displayedVehicles.get(groupPosition);
		bindGroupViews(item,groupPosition,mainviewHolder);
		setBookClickListener(mainviewHolder.bookButton,groupPosition);
		return convertView;
	}

	private void bindGroupViews(final VehicleLocationDetailsUI item,
			final int groupPosition,final GroupViewHolder mainViewHolder ) {

		mainViewHolder.spNameView.setText(orEmpty(item.getSpName()));
		mainViewHolder.vehicleTypeView.setText(orEmpty(item.getVehicleType()));
		mainViewHolder.apprxFareView.setText(UiHelper.getRupeeSymbol(activity)+" "+orEmpty(item.getApprxFareDetails())+" (Apprx)");
		// An arrival time such as "5 mins" is shown as "Pickup in 5 mins", and a missing one as an
		// empty string.
		mainViewHolder.arrivalTimeView.setText(checkIfNull(item.getArrivalTime()) ? "" : "Pickup in "+item.getArrivalTime());


		if (!checkIfNull(item.getSurgeFare())){
			// The surge value must parse as a number; for example 1.0 is drawn in black and 1.5 in
			// brown, since any value above 1 counts as a surcharge.
			double sur = Double.parseDouble(item.getSurgeFare());
			if (sur<=1){
				mainViewHolder.surChargeView.setTextColor(ContextCompat.getColor(activity,R.color.black));

			}else {
				mainViewHolder.surChargeView.setTextColor(ContextCompat.getColor(activity,R.color.brown));

			}
			mainViewHolder.surChargeView.setText(item.getSurgeFare());
		}else {
			mainViewHolder.surChargeView.setText("");
		}
        // The provider logo comes from the local database as Base64 and is scaled to 110 by 100
        // pixels; if decoding returns null, the icon keeps whatever image the recycled view
        // already had.
        String logo = activity.getAutomobileService().getSpLogoFromDb(item.getSpId());
        if (!checkIfNull(logo)){
            logoBitmap = UiHelper.decodeBase64Bitmap(logo);
            if(logoBitmap !=null){
                Bitmap bm = Bitmap.createScaledBitmap(logoBitmap, 110, 100, false);
                mainViewHolder.spIconView.setImageBitmap(bm);
            }
        }else {
            mainViewHolder.spIconView.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_valvavan));
        }


	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Filter getFilter() {
		// Created lazily once and reused, so every call returns the same BookingFilter.
		if (filter == null ) {
			filter = new BookingFilter();
		}
		logMsg(logTag, "setFilterValue getFilter");
		return filter;
	}

	// filter adapter
	private class BookingFilter extends Filter {
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lower-casing makes the "All" check below case-sensitive against an already
			// lower-cased string.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if ( constraint != null && constraint.toString().length() > 0) {
				ArrayList<VehicleLocationDetailsUI> filteredItems = new ArrayList<>();
				ArrayList<VehicleLocationDetailsUI> spFilteredItems = new ArrayList<>();
				logMsg(logTag, "CountryFilter publishResults "+constraint.toString());

				if(!constraint.toString().contains("All")){

					// The constraint is read as a bracketed, comma-separated list: "[Mini, Sedan]"
					// becomes "Mini" and " Sedan", and each part is trimmed before a
					// case-insensitive comparison with every vehicle's type.
					List<String> vehicleTypes = Arrays.asList(constraint.toString().replaceAll("\\[","").replaceAll("\\]","").split(","));
					// Provider names saved under "spList" in the "booking" preferences, with an
					// empty set when none are stored.
					Set<String> selectedSp = UiHelper.getStringSetPref(activity,"spList","booking",new HashSet<String>());

					if(vehicleTypes.size() >0 && allVehicles.size()>0){
						for(String vt : vehicleTypes){
							for(VehicleLocationDetailsUI v: allVehicles){
								if(v.getVehicleType().trim().toLowerCase().equalsIgnoreCase(vt.trim().toLowerCase())){
									filteredItems.add(v);
								}
						}}
					}
					else{
						filteredItems = new ArrayList<>();
					}
					// After selecting the service provider , clear the filter list and add the filtered list for refinement
					if(selectedSp.size() >0 && filteredItems.size()>0){
						spFilteredItems.clear();
						for(String sp : selectedSp){
							for(int i=0;i<filteredItems.size();i++){
								VehicleLocationDetailsUI item = filteredItems.get(i);
								if (sp.trim().equalsIgnoreCase(item.getSpName().trim())){
									spFilteredItems.add(item);
								}
							}
						}
					}
					// after filtering the list from sp names ,clear the previous bulk list and add the refined results
					filteredItems.clear();
					filteredItems.addAll(spFilteredItems);

				}else{
					filteredItems =new ArrayList<>();
				}

				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// add all objects
				synchronized(this) {
					// An empty constraint restores the unfiltered list object itself rather than a
					// copy.
					result.values = allVehicles;
					result.count = allVehicles.size();
				}
			}
			return result;
		}


		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			logMsg(logTag, "CountryFilter publishResults ");

			// publishResults runs on the UI thread, so the displayed list can be swapped and
			// sorted here before the adapter is notified.
			displayedVehicles = (ArrayList<VehicleLocationDetailsUI>) results.values;
			refreshSortedList();
			// An empty result hides the list and shows the activity's message view instead.
			if(displayedVehicles.size() > 0){
				activity.getMessageView().setVisibility(View.GONE);
				activity.getVehicleListView().setVisibility(View.VISIBLE);
			}else {
				activity.getMessageView().setVisibility(View.VISIBLE);
				activity.getVehicleListView().setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Converts anything checkIfNull treats as missing into "" so that it can be passed to setText.
	 */
	public String orEmpty(String test) {
		return checkIfNull(test) ? "" : test;
	}


	/**
	 *  handle UI Clicks
	 * @param view
	 */
	public void setActionListeners(View view){
		// One listener dispatches on the clicked view's id, so the same instance serves the
		// change-account link and both dialog buttons.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.changeAccountView:
					clearAuthAndRetry();
					break;

				case R.id.cancel:
					UiHelper.dismissDialog(confirmDialog);
					break;
				case R.id.ok:
					confirmBooking();
						break;


				default:
					break;
				}
			}
		});
	}


	/**
	 *  keep track of selected vehicle
	 * @param vehData
	 */
	public void setSelectedVehicle(VehicleLocationDetailsUI vehData) {
		this.selectedVehicle = vehData;
	}


	public void proceedBooking() {
		// The activity keeps the provider id and vehicle type for later use before the
		// confirmation text is formatted from the provider name, vehicle type and approximate
		// fare.
		activity.setSelectedSpId(selectedVehicle.getSpId());
		activity.setTempVehicleType(selectedVehicle.getVehicleType());
		String confirmationMessage = String.format(activity.getString(R.string.booking_confirmation_msg),selectedVehicle.getSpName(),selectedVehicle.getVehicleType(),selectedVehicle.getApprxFareDetails());
		showConfirmationDialog(activity.getString(R.string.confirmation),confirmationMessage);
	}


	@SuppressWarnings("deprecation")
	public void showConfirmationDialog(String title,String message){

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View confirmationView = inflater.inflate(R.layout.confirmation_layout,  null);

		TextView messageView = (TextView) confirmationView.findViewById(R.id.messageView);
		TextView cahngeAccountView = (TextView) confirmationView.findViewById(R.id.changeAccountView);
		Button okBtn = (Button) confirmationView.findViewById(R.id.ok);
		Button cancelBtn = (Button) confirmationView.findViewById(R.id.cancel);
		okBtn.setText(activity.getString(R.string.book));
		cancelBtn.setText(activity.getString(R.string.close));

		UiHelper.setTextOrHide(messageView, message);
		setActionListeners(cahngeAccountView);
		setActionListeners(okBtn);
		setActionListeners(cancelBtn);
		cahngeAccountView.setPaintFlags(cahngeAccountView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);


		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(confirmationView);
		builder.setCancelable(true);

		// The change-account link is made visible only for provider ids 14 and 15, the two
		// providers whose credentials clearAuthAndRetry can clear.
		if (selectedVehicle !=null &&
				(selectedVehicle.getSpId() == 15 ||
						selectedVehicle.getSpId() == 14)){
			cahngeAccountView.setVisibility(View.VISIBLE);
		}

		// The shown dialog is kept so that the cancel, ok and change-account handlers can dismiss
		// it.
		confirmDialog = builder.show();
	}


	/**
	 * Returns false when the selected provider still needs authorization;
	 * in that case authorization is requested from the activity.
	 */
	public boolean isAuthValid() {
		// Providers without an auth token URL need no authorization and fall through to true.
		if (!checkIfNull(selectedVehicle.getAuthTokenUrl())) {
			switch (selectedVehicle.getSpId()) {
				case 14:
					// For provider 14, while the token_expired flag is false (its default), the
					// web login is shown if there is a connection and false is returned; only a
					// true flag lets booking continue.
					if (!getBooleanPrefDefault(activity,"booking","token_expired",false)){
						if (checkInternetOrToast(activity)){
							activity.showWebLoginDialog(selectedVehicle);
						}
						return false;
					}
				break;

				case 15: //uber
					// Provider 15 is authorized once an auth code is stored; without one, the web
					// login opens with no connection check.
					if (checkIfNull(getStringPref(activity,"uber_auth_code","booking",null)) )
					{
						activity.showWebLoginDialog(selectedVehicle);
						return false;
					}
				break;

				default:
				break;
			}
		}
		return true;
	}


	/***
	 *  When Booking type is changed the list should change either ascending order or descending
	 */
	public void refreshSortedList(){
		// Each sort is a stable Collections.sort, so the fare sort that runs second becomes the
		// main order, and arrival order only decides between equal fares.
		if (!activity.isTimeSortOn()){
			sortByArrivalDesc();
		}else {
			sortByArrivalAsc();
		}
		if (!activity.isCostSortOn()){
			sortByFareDesc();

		}else {
			sortByFare();
		}
		// The filter controls are shown only when more than two vehicles are listed.
		if (displayedVehicles.size() > 2) {
			activity.getFilterLayout().setVisibility(View.VISIBLE);
		} else {
			activity.getFilterLayout().setVisibility(View.GONE);
		}
	}


	/**
	 * Returns the integer before the first space, for example 12 for "12 mins", or parses val when
	 * str is missing; a non-numeric first token throws NumberFormatException.
	 */
	public Integer parseLeadingInt(String str, String val){
		// splitting the string by white space
		String sw = checkIfNull(str)? val: str.split(" ")[0].trim();

		// return the integer value
		return Integer.parseInt(sw);
	}



	public void sortByArrivalAsc() {
		try {
			Comparator compareArrivalAsc = new Comparator<VehicleLocationDetailsUI>() {
				@Override
				public int compare(VehicleLocationDetailsUI o1, VehicleLocationDetailsUI o2) {
					// A missing arrival time counts as 50, which places it after shorter times in
					// ascending order.
					Integer a1 = parseLeadingInt(o1.getArrivalTime(),"50");
					Integer a2 = parseLeadingInt(o2.getArrivalTime(),"50");
					return a1.compareTo(a2);
				}
			};
			Collections.sort(displayedVehicles, compareArrivalAsc);
			notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
		}
	}




	public void sortByArrivalDesc() {
		try {
			Comparator compareArrivalDesc = new Comparator<VehicleLocationDetailsUI>() {
				@Override
				public int compare(VehicleLocationDetailsUI o1, VehicleLocationDetailsUI o2) {
					// Here a missing arrival time counts as 0, which again places it last, this
					// time in descending order.
					Integer a1 = parseLeadingInt(o1.getArrivalTime(),"0");
					Integer a2 = parseLeadingInt(o2.getArrivalTime(),"0");
					return a2.compareTo(a1);
				}

			};
			Collections.sort(displayedVehicles, compareArrivalDesc);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
		}
	}

	public void sortByFare() {
		try {

			Comparator compareFare = new Comparator<VehicleLocationDetailsUI>() {
				@Override
				public int compare(VehicleLocationDetailsUI o1, VehicleLocationDetailsUI o2) {

					// Fares must be numeric strings; a null or non-numeric fare makes
					// Double.valueOf throw, which the catch below handles.
					Double a1 = Double.valueOf(o1.getApprxFareDetails());
					Double a2 = Double.valueOf(o2.getApprxFareDetails());
					return a1.compareTo(a2);

				}
			};
			Collections.sort(displayedVehicles, compareFare);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
		}
	}

	public void sortByFareDesc() {
		try {

			Comparator compareFareDesc = new Comparator<VehicleLocationDetailsUI>() {
				@Override
				public int compare(VehicleLocationDetailsUI o1, VehicleLocationDetailsUI o2) {

					// Same comparison as sortByFare with the operands swapped, so higher fares
					// come first.
					Double a1 = Double.valueOf(o1.getApprxFareDetails());
					Double a2 = Double.valueOf(o2.getApprxFareDetails());
				return a2.compareTo(a1);

				}
			};
			Collections.sort(displayedVehicles, compareFareDesc);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
		}
	}


	public void confirmBooking() {
		// Without a connection the toast is shown and the dialog stays open; with one, the booking
		// task starts and the dialog closes.
		if (checkInternetOrToast(activity)){
		   new BookingTask(activity,selectedVehicle).execute();
			UiHelper.dismissDialog(confirmDialog);
		}

	}

	public void clearAuthAndRetry() {
		UiHelper.dismissDialog(confirmDialog);

		// Clearing the stored token data makes the next isAuthValid call open the provider's web
		// login again, so the user can sign in with a different account.
		if (selectedVehicle.getSpId() == 14){
			UiHelper.putStringPref(activity, "access_token", null, "booking");
			putStringPref(activity,"token_type",null,"booking");
			putBooleanPref2(activity, "token_expired", false, "booking");
		}else if (selectedVehicle.getSpId() == 15){ //uber
			putStringPref(activity,"uber_auth_code",null,"booking");
		}

		// The checks are repeated only when the selection came from a book tap on the list, and
		// they reuse selectedVehicle.
		if (selectedPosition > -1){
			checkLoginAndBook();
		}
	}
}
