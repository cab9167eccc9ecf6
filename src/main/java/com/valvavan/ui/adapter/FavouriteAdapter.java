package com.valvavan.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.services.CommonService;
import com.valvavan.ui.activity.FavouriteActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.util.UiHelper;

import java.util.List;

/**
 * The favourite addresses, as FavouriteLoadTask lists them: the stored ones and a last placeholder
 * row (no favourite id) that adds a new one on the map. On the favourites screen a row opens its
 * favourite for editing and its delete icon removes it; in the vehicle screen's popup a row is
 * picked through the list's own item listener, and only the placeholder acts by itself.
 */
public class FavouriteAdapter extends BaseAdapter {

    List<FavouriteEntity> favourites;
    Activity activity;
    FavouriteActivity favouriteActivity;
    VehicleActivity vehicleActivity;

    public FavouriteAdapter(List<FavouriteEntity> favourites, FavouriteActivity favouriteActivity) {
        this.favourites = favourites;
        this.favouriteActivity = favouriteActivity;
        this.activity = favouriteActivity;
    }

    public FavouriteAdapter(List<FavouriteEntity> favourites, VehicleActivity vehicleActivity) {
        this.favourites = favourites;
        this.vehicleActivity = vehicleActivity;
        this.activity = vehicleActivity;
    }

    @Override
    public int getCount() {
        return favourites.size();
    }

    @Override
    public Object getItem(int position) {
        return favourites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.favourite_list_item, parent, false);
        }
        final FavouriteEntity favourite = favourites.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.favTitle);
        TextView addressView = (TextView) convertView.findViewById(R.id.favAddress);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.deleteFav);
        titleView.setText(favourite.getTitle());
        UiHelper.setTextOrHide(addressView, favourite.getAddress());
        boolean placeholder = favourite.getFavouriteId() == null;
        deleteView.setVisibility(favouriteActivity != null && !placeholder ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavourite(favourite);
            }
        });
        if (placeholder || favouriteActivity != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOnMap(favourite.getFavouriteId() == null ? null : favourite);
                }
            });
        } else {
            // The popup's FavouriteAddressListener takes the click.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    /**
     * Opens TrackMapActivity on a favourite to edit it, or on nothing (favourite null) to add one
     * in the user's city.
     */
    void openOnMap(FavouriteEntity favourite) {
        Intent intent = new Intent(activity, TrackMapActivity.class);
        if (favourite == null) {
            intent.putExtra("cityName", favouriteActivity != null
                    ? favouriteActivity.getIntent().getStringExtra("cityName") : vehicleActivity.getCityName());
        } else {
            intent.putExtra("favId", favourite.getFavouriteId().intValue());
            intent.putExtra("serverFavId", favourite.getServerFavouriteId());
            intent.putExtra("featureId", favourite.getFeatureId());
            intent.putExtra("favTitle", favourite.getTitle());
            intent.putExtra("favAddress", favourite.getAddress());
            intent.putExtra("latitude", favourite.getLatitude());
            intent.putExtra("longitude", favourite.getLongitude());
            intent.putExtra("cityName", favourite.getCity());
            intent.putExtra("countryName", favourite.getCountry());
        }
        if (vehicleActivity != null) {
            vehicleActivity.getFavouritePopup().dismiss();
        }
        activity.startActivity(intent);
    }

    /**
     * Removes the favourite from the device and, when the server knows it, from the server, then
     * lists the favourites again.
     */
    void deleteFavourite(final FavouriteEntity favourite) {
        final CommonService commonService = favouriteActivity.getCommonService();
        final int userId = favouriteActivity.getUserProfile().getUserId();
        final String authCode = UiHelper.getStringPrefInstance(activity, "user_preference", "authCode", null);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (commonService.deleteFavouriteFromDb(favourite.getFavouriteId())
                        && favourite.getServerFavouriteId() > 0) {
                    commonService.deleteFavouriteAtServer(favourite.getServerFavouriteId(), userId, authCode);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                favouriteActivity.loadFavourites();
            }
        }.execute();
    }
}
