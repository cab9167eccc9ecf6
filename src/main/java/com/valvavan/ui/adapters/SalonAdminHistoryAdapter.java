/*
 * Lists a salon's bookings for the admin, one row per entry, with queue number, client name,
 * underlined client number, the services as a bracketed list and a serving message. Tapping a
 * number stores that row's bean in callee and calls makeCall, which dials only once the call
 * permission check passes. The serving message depends on a serving token read from shared
 * preferences on every bind, so rows reflect a new token as soon as the list is redrawn.
 */
package com.valvavan.ui.adapters;

import android.Manifest;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonAdminHistoryActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.beans.SalonServicesUIBean;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class SalonAdminHistoryAdapter extends BaseAdapter {

    String tag = "SalonAdminHistoryListAdapter";

    int queueNo = 0;
    /**
     * Holds the item bound by the most recent getView call.
     */
    SalonAdminHistoryBean current;
    /**
     * The item whose number was tapped last; makeCall dials it, also again after the permission.
     */
    SalonAdminHistoryBean callee;
    FragmentActivity activity;
    List<SalonAdminHistoryBean> items;
    LayoutInflater inflater;
    int servingQueueNo;

    public SalonAdminHistoryAdapter(FragmentActivity activity, List<SalonAdminHistoryBean> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Dials callee's number only when requestPermissionIfNeeded returns true. The activity must be
     * a SalonAdminHistoryActivity for the cast, and callee must already have been set by a tap.
     */
    public void makeCall() {
        if (UiHelper.requestPermissionIfNeeded((SalonAdminHistoryActivity) activity, Manifest.permission.CALL_PHONE,
                R.string.phone_call_permission, 106, 15)) {
            CommonUtility.logMsg(tag, "onCall");
            new UiHelper().dialPhone(callee.getClientNumber(), activity);
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * indexOf finds the first equal element, so if the items at 0 and 2 are equal, position 2 gets
     * id 0.
     */
    public long getItemId(int position) {
        return items.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // current and queueNo are overwritten on every bind, so they hold only the last row drawn;
        // the click listener below keeps its own final copy instead.
        current = items.get(position);

        SalonAdminHistoryHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.salon_admin_his_list_main, null);
            holder = new SalonAdminHistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SalonAdminHistoryHolder) convertView.getTag();
        }

        queueNo = current.getQueueNo();
        holder.queueNoText.setText(String.valueOf(queueNo));
        holder.nameText.setText(current.getClientName());
        holder.mobileText.setText(current.getClientNumber());

        // OR-ing the flag keeps the other paint flags, and repeating it on later binds changes
        // nothing.
        holder.mobileText.setPaintFlags(holder.mobileText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        final SalonAdminHistoryBean rowItem = current;
        holder.mobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callee = rowItem;
                makeCall();
            }
        });


        List<String> services = new ArrayList<String>();
        for (SalonServicesUIBean ser : items.get(position).getServiceList()) {
            services.add(ser.getDescription());
        }
        // ArrayList.toString gives the bracketed form, so descriptions Cut and Shave show as [Cut,
        // Shave].
        holder.servicesText.setText(services.toString());
        servingQueueNo = UiHelper.getIntPref(activity, "servingToken", "SALONPREF", 0);

        // The message shows only for a Requested, not yet served entry whose number matches a
        // non-zero serving token. With token 5, row 5 shows it and row 6 hides it; a token of 0
        // hides it everywhere.
        if (current.getStatus().equals("Requested") && current.getQueueServed() == null) {
            switch (servingQueueNo) {
                case 0:
                    holder.servingMsg.setVisibility(View.GONE);
                    break;

                default:
                    if (queueNo == servingQueueNo) {
                        holder.servingMsg.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.servingMsg.setVisibility(View.GONE);
                    }
                    break;
            }

        } else {
            holder.servingMsg.setVisibility(View.GONE);
        }
        return convertView;
    }


    public class SalonAdminHistoryHolder {
        TextView queueNoText;
        TextView nameText;
        TextView mobileText;
        TextView servicesText;

        TextView servingMsg;
        public SalonAdminHistoryHolder(View convertView) {
            queueNoText = (TextView) convertView.findViewById(R.id.userQueueNo);
            nameText = (TextView) convertView.findViewById(R.id.userName);
            mobileText = (TextView) convertView.findViewById(R.id.userMobile);
            servicesText = (TextView) convertView.findViewById(R.id.userServices);
            servingMsg = (TextView) convertView.findViewById(R.id.servingMsg);

        }
    }
}
