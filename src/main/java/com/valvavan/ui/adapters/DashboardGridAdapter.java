package com.valvavan.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.activity.NewsDetailsActivity;
import com.valvavan.ui.activity.NewsPrefferedLanguage;
import com.valvavan.ui.activity.SalonAdminModule;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.beans.DashboardCategory;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

import java.util.List;

/**
 * The dashboard's module tiles. A tap opens the tile's module by its category name, which is the
 * module code. In edit mode each tile shows its close button, which takes the tile off the grid
 * until the order is saved or the dashboard reloads.
 */
public class DashboardGridAdapter extends BaseDynamicGridAdapter {

    public DashboardGridAdapter(Context context, List<DashboardCategory> categories, int columnCount) {
        super(context, categories, columnCount);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_gridview_item, parent, false);
        }
        final DashboardCategory category = (DashboardCategory) getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView closeButton = (ImageView) convertView.findViewById(R.id.closeBtn);
        TextView title = (TextView) convertView.findViewById(R.id.textview);

        title.setText(category.getCategoryDisplayName());
        // Without a remote icon the bundled one shows; a relative icon path joins the image base path.
        if (CommonUtility.checkIfNull(category.getImageUrl())) {
            image.setImageResource(category.getImageId());
        } else {
            Picasso.with(getContext()).load(CommonUtility.getImageUrlPath() + category.getImageUrl())
                    .placeholder(category.getImageId()).error(category.getImageId()).into(image);
        }

        boolean editMode = parent instanceof DynamicGridView && ((DynamicGridView) parent).b();
        closeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(category);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Opens the module of the tile at this position. News opens the pager once a news language
     * is chosen, and the language screen before that.
     */
    public void openModuleAt(int position) {
        DashboardCategory category = (DashboardCategory) getItem(position);
        Context context = getContext();
        Class<?> classObj = null;
        switch (category.getCategoryName()) {
            case "TAXI_BOOKING":
                classObj = VehicleActivity.class;
                break;
            case "NEWS":
                int languageId = UiHelper.getIntPrefInstance(context, "news_lang_pref", "newsSelectedLangId", 0);
                classObj = languageId > 0 ? NewsDetailsActivity.class : NewsPrefferedLanguage.class;
                break;
            case "SALON":
                classObj = SalonMainActivity.class;
                break;
            case "SALON_ADMIN":
                classObj = SalonAdminModule.class;
                break;
            case "GREETINGS":
                classObj = GreetingsActivity.class;
                break;
            case "BLOOD":
                classObj = F2SDonorsMainActivity.class;
                break;
            case "DRIVER":
                classObj = DriverActivity.class;
                break;
            case "SETTINGS":
                ((DashboardActivity) context).openDrawer();
                break;
            case "INVITE":
                UiHelper.shareInvite(context);
                break;
            default:
                break;
        }
        if (classObj != null) {
            UiHelper.startActivityOf(context, classObj);
        }
    }
}
