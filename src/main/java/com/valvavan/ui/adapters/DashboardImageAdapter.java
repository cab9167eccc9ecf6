/*
 * Shows dashboard modules as a grid of tiles, each with an icon and a title, and lets the user tap
 * tiles to mark them as checked. A holder is inflated per tile, and each bind stores the item's
 * position on the tile view. A tap reads that position back and toggles it in the shared
 * checkedPositions set, and notifyDataSetChanged then redraws every tile's check mark.
 * showCheckedModules turns the checked positions into module ids and hands them to the dashboard's
 * common service.
 */
package com.valvavan.ui.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.beans.ModuleUI;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DashboardImageAdapter extends RecyclerView.Adapter {
    String tag;
    
    List<ModuleUI> modules = new ArrayList<>();
    Activity activity;
    /**
     * Holds adapter positions, not module ids, so an entry only points at the right module while
     * the modules list keeps its order.
     */
    Set<Integer> checkedPositions = new HashSet<>();
    DashboardActivity dashboard;

    public DashboardImageAdapter(List<ModuleUI> modules, DashboardActivity dashboard) {
        tag = DashboardImageAdapter.class.getSimpleName();
        
        // The caller's list is kept by reference, not copied.
        this.modules = modules;
        this.dashboard = dashboard;
        // The dashboard also serves as the Context for Picasso, drawable lookups and toasts.
        this.activity = dashboard;
        CommonUtility.logMsg(tag, "bindImages  imageList==>" + modules.toString());
    }

    @Override
    public int getItemCount() {
        return getModuleCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateItemView(viewGroup, viewType);
    }

    public ImageViewHolder inflateItemView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_gridview_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ImageViewHolder) viewHolder, i);
    }

    public void bindItem(ImageViewHolder viewHolder, int i) {
        // Views are recycled, so the position tag is rewritten on every bind; the click handler
        // reads it back to know which tile was tapped.
        viewHolder.itemView.setTag(i);
        viewHolder.bind(i);
    }

    public void loadImage(String url, ImageViewHolder imageViewHolder) {
        CommonUtility.logMsg(tag, "setMessages imageUrl==>" + url);
        if (!CommonUtility.checkIfNull(url)) {
            // The icon value is a relative path and is appended to the common image base path; an
            // icon of "x.png" loads from that base followed by "x.png".
            String imageUrl = CommonUtility.getImageUrlPath() + url;
            CommonUtility.logMsg(tag, "setMessages full imageUrl==>" + imageUrl);
            // The loading drawable shows while the request runs, and the module drawable replaces
            // it if the request fails.
            Picasso.with(this.activity).load(imageUrl).placeholder(ContextCompat.getDrawable(this.activity, R.drawable.news_loading)).error(ContextCompat.getDrawable(this.activity, R.drawable.wish_module)).into(imageViewHolder.image);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView image, checkedIcon, closeButton;
        RelativeLayout imageLayout;

        public ImageViewHolder(View view) {
            super(view);
            imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.textview);
            closeButton = (ImageView) view.findViewById(R.id.closeBtn);
            // Every tile starts with the close button hidden, and nothing in this adapter shows it
            // again.
            closeButton.setVisibility(View.GONE);
            view.setOnClickListener(this);
            checkedIcon = (ImageView) view.findViewById(R.id.checkedView);
        }

        public void bind(Integer position) {
            CommonUtility.logMsg("bindImages  position", "" + position);
            ModuleUI module = modules.get(position);
            CommonUtility.logMsg(tag, "bindImages  category==>" + module.toString());
            String imageUrl = module.getIcon();
            // without a remote icon, fall back to the bundled icon for the module
            if (CommonUtility.checkIfNull(imageUrl)) {
                image.setImageResource(UiHelper.getModuleIconRes(module));
            } else {
                loadImage(imageUrl, this);
            }
            // A module named DUMMY, in any letter case, gets an empty title but still shows its
            // icon.
            if (module.getName().equalsIgnoreCase("DUMMY")) {
                this.title.setText("");
            } else {
                this.title.setText(module.getDisplayName());
            }
            // The hidden state is set explicitly in every branch because a recycled view may still
            // show the check mark of the item it displayed before.
            if (null != checkedPositions && checkedPositions.size() > 0) {
                if (checkedPositions.contains(position)) {
                    checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    checkedIcon.setVisibility(View.GONE);
                }
            } else
                checkedIcon.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Relies on the tag that bindItem set on this same item view.
            toggleSelection((Integer) v.getTag());
        }
    }

    public void toggleSelection(int position) {
        // Tapping position 3 once adds it to the set and tapping it again removes it.
        if (checkedPositions.contains(position))
            checkedPositions.remove(position);
        else
            checkedPositions.add(position);
        // Redraws every item so that each check mark matches the set.
        notifyDataSetChanged();
    }

    public int getModuleCount() {
        return modules.size();
    }

    /**
     * Returns true only if at least one tile is checked. Collecting ids into a set merges checked
     * modules that share an id. With nothing checked, it shows the no_selected_item toast and
     * returns false.
     */
    public boolean showCheckedModules() {
        boolean showItems = false;
        if (null != checkedPositions && checkedPositions.size() > 0) {
            CommonUtility.logMsg(tag, "getCheckedItems integers==>" + checkedPositions.toString());
            Set<Integer> moduleIds = new HashSet<>();
            for (Integer pos : checkedPositions) {
                moduleIds.add(modules.get(pos).getModuleId());
            }
            dashboard.getCommonService().showModuleIdsIn(moduleIds);
            showItems = true;
        } else {
            UiHelper.showToastRes(activity, R.string.no_selected_item, Toast.LENGTH_SHORT);
        }
        return showItems;
    }
}
