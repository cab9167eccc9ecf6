/*
 * Fills the favourites list of whichever activity constructed the task, loading from the local
 * store on the UI thread in onPreExecute. Each constructor sets exactly one activity field, and
 * every method branches on which one is non-null. doInBackground always returns null, so the
 * overridable onFavouritesLoaded hook receives null. For the favourite and vehicle screens, a
 * placeholder entry titled "add new location" is appended to the list. Other tasks call
 * updateFavourites to reload or prune the shown list after a change.
 */
package com.valvavan.ui.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.ui.activity.FavouriteActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.adapter.FavouriteAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavouriteLoadTask extends AsyncTask<String, String, List<FavouriteEntity>> {
	String logTag = "FavouriteLocationAsyncTask";
	FavouriteActivity favouriteActivity;
	TrackMapActivity trackMapActivity;
	VehicleActivity vehicleActivity;
	Context context;
	/**
	 * Set in onPreExecute from the service's favourite count. A value of 0 shows the empty state.
	 */
	int favouriteCount = 0;
	
	/**
	 * The list most recently built or shown. updateFavourites case 0 removes entries from it.
	 */
	List<FavouriteEntity> favourites = new ArrayList<FavouriteEntity>();
	public FavouriteLoadTask(FavouriteActivity favouriteActivity) {
		this.favouriteActivity = favouriteActivity;
		context = favouriteActivity.getApplicationContext();
	}
	
	public FavouriteLoadTask(TrackMapActivity trackMapActivity) {
		this.trackMapActivity = trackMapActivity;
		context = trackMapActivity.getApplicationContext();
	}
	
	public FavouriteLoadTask(VehicleActivity vehicleActivity) {
		this.vehicleActivity = vehicleActivity;
		context = vehicleActivity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		if(favouriteActivity != null) {
			favouriteCount = favouriteActivity.getCommonService().getFavouriteCount();
		}
		else if(trackMapActivity != null) {
			favouriteCount = trackMapActivity.getCommonService().getFavouriteCount();
		}
		else if(vehicleActivity != null) {
			favouriteCount = vehicleActivity.getCommonService().getFavouriteCount();
		}
		// Runs before the count check, so the favourite screen still gets the placeholder row when
		// there are no favourites, and the empty message is shown as well.
		showFavourites(loadFavourites());
		if(favouriteCount == 0) {
			showEmptyState();
		}
	}

	@Override
	protected List<FavouriteEntity> doInBackground(String... param) {
		try {
			if(favouriteCount > 0) {
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<FavouriteEntity> result) {
		onFavouritesLoaded(result);
	}
	
	protected void onFavouritesLoaded(List<FavouriteEntity> result) {
		
	}
	
	private void showEmptyState() {
		if(favouriteActivity != null) {
			favouriteActivity.showEmptyMessage();
			favouriteActivity.getMessageView().setVisibility(View.VISIBLE);
		}
		else if(vehicleActivity != null) {
			UiHelper.makeToastWithGravity(context, vehicleActivity.getString(R.string.no_favourite), Toast.LENGTH_SHORT, Gravity.CENTER);
		}
	}
	
	/**
	 * A placeholder entity is added for every activity. It gets a title only for the favourite and
	 * vehicle screens. For example, two stored favourites give a list of three, with the
	 * placeholder last.
	 */
	private List<FavouriteEntity> loadFavourites() {
		List<FavouriteEntity> list = new ArrayList<FavouriteEntity>();
		try {
			FavouriteEntity f = new FavouriteEntity();
			
			if(favouriteActivity != null) {
				list.addAll(favouriteActivity.getCommonService().getFavouriteListFromDao());
				f.setTitle(favouriteActivity.getString(R.string.add_new_location));
				
			}else if(vehicleActivity != null) {
				list.addAll(vehicleActivity.getCommonService().getFavouriteListFromDao());
				f.setTitle(vehicleActivity.getString(R.string.add_new_location));
				
			}else if(trackMapActivity != null) {
				list.addAll(trackMapActivity.getCommonService().getFavouriteListFromDao());
			}
			// favourites and list are the same object, so the placeholder added next is also in
			// favourites.
			favourites = list;
			list.add(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	void showFavourites(List<FavouriteEntity> list) {
		// After a successful load the list always holds the placeholder. A size above 1 therefore
		// means at least one real favourite, which hides the message view.
		if(list != null && list.size() > 0) {
			if(favouriteActivity != null) {
				if(list.size() > 1) {
					favouriteActivity.getMessageView().setVisibility(View.GONE);
				}
				favouriteActivity.getFavouriteList().setAdapter(new FavouriteAdapter(list, favouriteActivity));
			}
			else if(vehicleActivity != null) {
				vehicleActivity.getPopupListView().setAdapter(new FavouriteAdapter(list, vehicleActivity));
			}
		}
		else {
			if(favouriteActivity != null)
			UiHelper.makeToastWithGravity(context, context.getString(R.string.favEmpty), Toast.LENGTH_SHORT, Gravity.CENTER);
		}
	}
	
	/**
	 * Call 1 reloads from the store and sets a new adapter. Call 0 only removes the given entity
	 * from the in-memory list and leaves the adapter as it is. Any other call value does nothing.
	 * On the favourite screen, the given favourite moves to the top: stored [A, B, C] with B given
	 * becomes [B, A, C, placeholder].
	 */
	public void updateFavourites(FavouriteEntity favourite, int call) {
		switch (call) {
		case 1:
			if(favourite != null && favourite.getFavouriteId() != null) {
				if(favouriteActivity != null) {
					favourites = favouriteActivity.getCommonService().getFavouriteListFromDao();
					// contains and remove depend on FavouriteEntity's equals.
					if(favourites.contains(favourite)) {
						 // remove without duplicates in list...
						favourites.remove(favourite);
					}
					
					favourites = prependFavourite(favourites, favourite);
					FavouriteEntity f = new FavouriteEntity();
					f.setTitle(favouriteActivity.getString(R.string.add_new_location));
					favourites.add(f);
					
					favouriteActivity.getFavouriteList().setAdapter(new FavouriteAdapter(favourites, favouriteActivity));
				}else if(vehicleActivity != null) {
					
					favourites = vehicleActivity.getCommonService().getFavouriteListFromDao();
					FavouriteEntity f = new FavouriteEntity();
					f.setTitle(vehicleActivity.getString(R.string.add_new_location));
					favourites.add(f);
					vehicleActivity.getPopupListView().setAdapter(new FavouriteAdapter(favourites, vehicleActivity));
				}else if(favouriteActivity != null) {
					favourites = favouriteActivity.getCommonService().getFavouriteListFromDao();
					favouriteActivity.getFavouriteList().setAdapter(new FavouriteAdapter(favourites, favouriteActivity));
				}
			}
			break;
		case 0:
			if(favourites.contains(favourite)) {
				favourites.remove(favourite);
			}
			break;
		}
		
	}
	
	/**
	 * Rebuilds old in place with newFav first and returns the same list object. For example, old
	 * [A, C] with newFav B becomes [B, A, C].
	 */
	List<FavouriteEntity> prependFavourite(List<FavouriteEntity> old, FavouriteEntity newFav) {
		List<FavouriteEntity> copy = new ArrayList<FavouriteEntity>();
		copy.addAll(old);
		old.clear();
		old.add(newFav);
		old.addAll(copy);
		copy.clear();
		return old;
	}

}
