/*
 * Supplies navigation drawer rows from a list of DrawerMenu beans, one row per bean, with
 * getItemId returning the position. Each getView call inflates a fresh row, then shows or hides
 * the name/mobile block, the title and the icon according to which bean fields are filled.
 */
package com.valvavan.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.beans.DrawerMenu;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this list with the caller's list, so the count, the items and the
     * rows follow whatever that list holds.
     */
    List<DrawerMenu> menus = new ArrayList<>();
    LayoutInflater inflater;
    String [] labels;

    public DrawerMenuAdapter(Context context, List<DrawerMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The recycled view argument is never reused: every call inflates a new row, and the lint
     * suppression covers that.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.activity_drawer_list_item, parent, false);

        TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        ImageView iconMenu = (ImageView) itemView.findViewById(R.id.iconMenu);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        TextView mobileNoTextView = (TextView) itemView.findViewById(R.id.mobileNoTextView);
        RelativeLayout nameLayout = (RelativeLayout) itemView.findViewById(R.id.nameLayout);
        LinearLayout listItemLayout = (LinearLayout) itemView.findViewById(R.id.listItem);
        LinearLayout titleRootLayout = (LinearLayout) itemView.findViewById(R.id.titleLayout);

        String name = menus.get(position).getName();
        String mobileNo = menus.get(position).getMobileNo();
        String title = menus.get(position).getTitle();
        int menuImage = menus.get(position).getImageId();

        // The name block is made visible when either the name or the mobile number is present;
        // otherwise it keeps the visibility set in the layout file.
        if (!CommonUtility.checkIfNull(name) || !CommonUtility.checkIfNull(mobileNo)) {
            nameTextView.setText(name);
            mobileNoTextView.setText(mobileNo);
            nameLayout.setVisibility(View.VISIBLE);
        }
        if (!CommonUtility.checkIfNull(title)) {
            titleTextView.setText(title);
            titleRootLayout.setVisibility(View.VISIBLE);
            listItemLayout.setVisibility(View.VISIBLE);
        } else {
            titleRootLayout.setVisibility(View.GONE);
            listItemLayout.setVisibility(View.GONE);
        }
        // This check runs after the title check and sets the same two layouts, so the icon decides
        // the outcome. A bean with title "Home" and image id 0 ends with both layouts GONE. A null
        // title with a non-zero image id ends VISIBLE with an empty title text.
        if (menuImage != 0) {
            iconMenu.setImageResource(menuImage);
            titleRootLayout.setVisibility(View.VISIBLE);
            listItemLayout.setVisibility(View.VISIBLE);
        } else {
            listItemLayout.setVisibility(View.GONE);
            titleRootLayout.setVisibility(View.GONE);
        }
        return itemView;
    }
}
