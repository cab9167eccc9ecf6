/*
 * Opens the vehicle list for a trip from CENTRAL to MARINA through TaxiTestBase and checks each
 * row's operator, arrival time, trip estimate and fare. It then unticks one operator in the filter
 * menu and sorts by fare, reading the rows again after each step.
 */
package com.valvavan.taxi;

import android.view.View;
import android.widget.ListView;

import com.valvavan.R;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Travel now" lists the operators' vehicles with fares; filter and sort. */
public class VehicleListTest extends TaxiTestBase {

    @Test
    public void travelNowListsTheVehiclesWithFaresThenFiltersAndSorts() throws Exception {
        logInAsha();
        VehicleListActivity list = openVehicleList(CENTRAL, MARINA_ADDRESS, MARINA);

        List<VehicleLocationDetailsUI> rows = rows(list);
        assertEquals(5, rows.size());
        for (VehicleLocationDetailsUI row : rows) {
            assertTrue(row.getSpName(), row.getSpName().equals("FastTrack Cabs") || row.getSpName().equals("Chennai Call Taxi"));
            assertTrue(row.getArrivalTime(), row.getArrivalTime().matches("\\d+ mins"));
            // Every row must show the same trip, 4.x km with its minutes, and a fare no lower than
            // its minimum.
            assertTrue(row.getEstimatedTravel(), row.getEstimatedTravel().matches("4\\.\\d km,\\d+ mins"));
            assertTrue(Integer.parseInt(row.getApprxFareDetails()) >= Integer.parseInt(row.getMinimumFare()));
        }
        assertEquals(View.VISIBLE, list.getFilterLayout().getVisibility());

        // Filter: the user unticks Chennai Call Taxi among the operators.
        shadowOf(list).clickMenuItem(R.id.filter);
        ListView operators = (ListView) list.findViewById(R.id.filterList);
        // The position in the operators list is also used as the child index, which holds while
        // the list shows from its first row.
        int position = Arrays.asList(itemsOf(operators)).indexOf("Chennai Call Taxi");
        operators.performItemClick(operators.getChildAt(position), position, position);
        settle();
        rows = rows(list);
        // Five rows less the unticked operator's two leaves three.
        assertEquals(3, rows.size());
        for (VehicleLocationDetailsUI row : rows) {
            assertEquals("FastTrack Cabs", row.getSpName());
        }

        // Sort by fare, cheapest first (a hatchback's two-digit fare before the sedans').
        list.findViewById(R.id.costFilter).performClick();
        List<Integer> fares = new ArrayList<Integer>();
        for (VehicleLocationDetailsUI row : rows(list)) {
            fares.add(Integer.parseInt(row.getApprxFareDetails()));
        }
        // Fares are compared as integers because, compared as text, a three-digit fare such as 120
        // would sort before 95.
        List<Integer> sorted = new ArrayList<Integer>(fares);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, fares);
    }

    /**
     * Each item is cast to String, so the filter's adapter must hold strings.
     */
    private static String[] itemsOf(ListView listView) {
        String[] items = new String[listView.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) listView.getItemAtPosition(i);
        }
        return items;
    }
}
