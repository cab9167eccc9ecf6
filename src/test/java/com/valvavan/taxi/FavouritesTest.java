/*
 * Covers favourite addresses across screens and storage. FavouriteActivity lists titles with an
 * Add New Location row last, and the snackbar's sync pulls the server's favourite for the city. A
 * row opens TrackMapActivity to add a favourite at the device's position or to edit one at its
 * own. Saves and deletions are checked against the favourites TaxiState reads from the server, and
 * the list is read again after comeBackTo. The taxi map's popup turns a favourite into the pickup.
 * A direct AppDao test shows that saving a title already stored reuses that row's id.
 */
package com.valvavan.taxi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.FavouriteEntity;
import com.valvavan.server.TaxiState;
import com.valvavan.ui.activity.FavouriteActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Favourite addresses, synced with the server, added, edited, deleted and picked. */
public class FavouritesTest extends TaxiTestBase {

    @Test
    public void favouritesSyncFromTheServerAndANewOneIsAddedOnTheMap() throws Exception {
        logInAsha();
        final FavouriteActivity favourites = openFavourites();
        // Before any sync the list holds only the add row, which always comes last.
        assertEquals(listOf("Add New Location"), titles(favourites));

        // Nothing stored yet: the snackbar offers to sync, which brings the city's favourite.
        favourites.findViewById(R.id.snackbar_action).performClick();
        waitFor("the synced favourite", titlesAre(favourites, "Office", "Add New Location"));

        // The last row adds a favourite on the map, where the device is.
        putDeviceAt(T_NAGAR);
        row(favourites, 1).performClick();
        final TrackMapActivity map = openStarted(TrackMapActivity.class, favourites);
        waitFor("the device's address", addressIs(map, T_NAGAR_ADDRESS));
        ((EditText) map.findViewById(R.id.favTitle)).setText("office");
        // A title that differs only in case from a stored one is refused with a toast: office
        // clashes with the synced Office.
        map.findViewById(R.id.saveFavourite).performClick();
        assertEquals(map.getString(R.string.favTitleExist), ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.favTitle)).setText("Gym");
        map.findViewById(R.id.saveFavourite).performClick();
        // isFinishing is the signal that the save has gone through.
        waitFor("the saved favourite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.isFinishing();
            }
        });
        assertEquals(map.getString(R.string.favAdded), ShadowToast.getTextOfLatestToast());

        JsonObject gym = favourite("Gym");
        assertEquals(T_NAGAR_ADDRESS, gym.get("address").getAsString());
        assertEquals("Chennai", gym.get("city").getAsString());
        // A tolerance of 1e-6 degrees lets the latitude differ slightly after its trip through
        // JSON and still match.
        assertEquals(T_NAGAR.latitude, gym.get("latitude").getAsDouble(), 1e-6);
        comeBackTo(favourites);
        // The new favourite comes after the synced one and before the add row.
        assertEquals(listOf("Office", "Gym", "Add New Location"), titles(favourites));
    }

    @Test
    public void aFavouriteIsEditedOnTheMapAndDeleted() throws Exception {
        logInAsha();
        final FavouriteActivity favourites = openFavourites();
        favourites.findViewById(R.id.snackbar_action).performClick();
        waitFor("the synced favourite", titlesAre(favourites, "Office", "Add New Location"));

        putDeviceAt(T_NAGAR);
        // Row 0 is the synced favourite, and its map opens at the favourite's own place, not at
        // the device's T Nagar position.
        row(favourites, 0).performClick();
        final TrackMapActivity map = openStarted(TrackMapActivity.class, favourites);
        waitFor("the favourite's address", addressIs(map, CENTRAL_ADDRESS));
        ((EditText) map.findViewById(R.id.favTitle)).setText("Head Office");
        map.findViewById(R.id.saveFavourite).performClick();
        waitFor("the saved favourite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.isFinishing();
            }
        });
        JsonObject office = favourite("Head Office");
        // favouriteId 1 is kept, so editing updated the stored favourite rather than adding
        // another one.
        assertEquals(1, office.get("favouriteId").getAsInt());
        assertEquals(CENTRAL.latitude, office.get("latitude").getAsDouble(), 1e-6);

        comeBackTo(favourites);
        assertEquals(listOf("Head Office", "Add New Location"), titles(favourites));
        row(favourites, 0).findViewById(R.id.deleteFav).performClick();
        waitFor("the deletion", titlesAre(favourites, "Add New Location"));
        // After the delete the screen lists none, yet the server still holds one favourite for
        // user 1.
        assertEquals(1, TaxiState.favourites(server, 1).size());
    }

    @Test
    public void aFavouriteFromTheMapsPopupBecomesThePickup() throws Exception {
        logInAsha();
        final VehicleActivity activity = openTaxiMapAt(T_NAGAR);
        // The favourites popup opens from favListSpin, and settle() lets it fill before it is
        // read.
        activity.findViewById(R.id.favListSpin).performClick();
        settle();
        ListView popup = activity.getPopupListView();
        assertEquals("Office", ((FavouriteEntity) popup.getItemAtPosition(0)).getTitle());
        popup.performItemClick(null, 0, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The test takes the dialog's first item as the choice that makes the favourite the
        // pickup.
        shadowOf(choice).clickOnItem(0);
        waitFor("the vehicles at the favourite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five vehicles near the favourite's place shows that the search ran again at the
                // new pickup.
                return activity.getVehicleMessageView().getText().toString().equals("Nearby 5 Vehicle(s)");
            }
        });
        assertEquals(CENTRAL, activity.getPickupLatLng());
        assertEquals(CENTRAL_ADDRESS, activity.getPickupAddressView().getText().toString());
    }

    @Test
    public void aNewFavouriteWithAStoredTitleGetsThatRowsId() {
        // This test works on the local database alone, with no server and no UI.
        AppDao dao = new AppDao(new ValvavanDbHelper(context()));
        dao.saveFavourite(newFavourite("Home"));
        int gym = dao.saveFavourite(newFavourite("Gym")).getFavouriteId();

        // Saving Gym a second time returns the first Gym's id: if the first Gym got 2, the second
        // save also returns 2, not a new id.
        assertEquals(gym, dao.saveFavourite(newFavourite("Gym")).getFavouriteId().intValue());
    }

    private static FavouriteEntity newFavourite(String title) {
        FavouriteEntity favourite = new FavouriteEntity();
        // Every test favourite starts with id 0, so only the title tells two saves apart.
        favourite.setFavouriteId(0);
        favourite.setTitle(title);
        favourite.setAddress(T_NAGAR_ADDRESS);
        favourite.setCity("Chennai");
        favourite.setCountry("India");
        favourite.setCreatedDate("today");
        return favourite;
    }

    /** The favourites screen as the taxi drawer opens it, for the user's city. */
    private FavouriteActivity openFavourites() {
        Intent intent = new Intent(context(), FavouriteActivity.class);
        // The city is passed in the cityName extra; the snackbar's sync fetches that city's
        // favourites.
        intent.putExtra("cityName", "Chennai");
        return open(FavouriteActivity.class, intent);
    }

    private JsonObject favourite(String title) {
        for (JsonObject favourite : TaxiState.favourites(server, 1)) {
            if (title.equals(favourite.get("title").getAsString())) {
                return favourite;
            }
        }
        // The failure message lists every favourite the server holds for user 1.
        throw new AssertionError("the server has no favourite " + title + ": " + TaxiState.favourites(server, 1));
    }

    private static View row(FavouriteActivity activity, int position) {
        ListView list = activity.getFavouriteList();
        // Each row is built from the adapter with no recycled view, so its title can be read
        // without laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(FavouriteActivity activity) {
        List<String> titles = new ArrayList<String>();
        ListView list = activity.getFavouriteList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.favTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * ArrayList equality compares both order and content, so expected titles must be given in
     * display order.
     */
    private static List<String> listOf(String... titles) {
        List<String> list = new ArrayList<String>();
        for (String title : titles) {
            list.add(title);
        }
        return list;
    }

    /**
     * The titles are read again on every call, so a wait sees the list as it stands after each
     * step.
     */
    private static Callable<Boolean> titlesAre(final FavouriteActivity activity, final String... expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(activity).equals(listOf(expected));
            }
        };
    }

    private static Callable<Boolean> addressIs(final TrackMapActivity map, final String address) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected address comes first, so a null expectation never reaches equals as
                // the receiver.
                return address.equals(map.getAddressView().getText().toString());
            }
        };
    }
}
