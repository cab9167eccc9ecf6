/*
 * Checks the city fare chart. Once the taxi map has synced tariffs for two cities, drawer item 6
 * opens FareDetailsActivity, and a spinner in its toolbar picks the city. The chart is read by
 * flattening every TextView under mainLinearLayout into a list. The assertions therefore look for
 * operator names, fare texts and time bands without depending on the layout. Changing the spinner
 * must swap one city's operators for the other's.
 */
package com.valvavan.taxi;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.activity.FareDetailsActivity;
import com.valvavan.ui.activity.VehicleActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fare chart of a city, from the taxi drawer. */
public class FareChartTest extends TaxiTestBase {

    @Test
    public void fareChartShowsTheTariffsOfTheChosenCity() throws Exception {
        logInAsha();
        final VehicleActivity map = openTaxiMapAt(CENTRAL);
        // Waiting until both cities are synced ensures the chart's spinner can offer the second
        // city.
        waitFor("the synced tariffs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getAutomobileService().getCityList().size() == 2;
            }
        });
        ListView drawer = (ListView) map.findViewById(R.id.left_drawer);
        // Position 6 of the drawer opens the fare chart, so reordering the drawer's items changes
        // this index.
        drawer.performItemClick(null, 6, 6);
        FareDetailsActivity fares = openStarted(FareDetailsActivity.class, map);

        Toolbar toolbar = (Toolbar) fares.findViewById(R.id.tool_bar);
        // The city spinner is the action view of a toolbar menu item, not a view in the screen's
        // layout.
        Spinner cities = (Spinner) toolbar.getMenu().findItem(R.id.spinner).getActionView();
        assertEquals("Chennai", cities.getSelectedItem());
        List<String> chart = texts(fares.findViewById(R.id.mainLinearLayout));
        // The whole text list is the assertion message, so a failure shows what the chart
        // contained.
        assertTrue(chart.toString(), chart.contains("FastTrack Cabs"));
        assertTrue(chart.contains("Chennai Call Taxi"));
        assertFalse(chart.contains("Garden City Cabs"));
        assertTrue(chart.contains("100 / 4 km"));
        assertTrue(chart.contains("06:00 - 22:00"));
        assertTrue(chart.contains("23:00 - 06:00"));

        // Index 1 is the second synced city; settle() lets the chart rebuild before it is read
        // again.
        cities.setSelection(1);
        settle();
        chart = texts(fares.findViewById(R.id.mainLinearLayout));
        assertTrue(chart.toString(), chart.contains("Garden City Cabs"));
        assertFalse(chart.contains("FastTrack Cabs"));
        assertTrue(chart.contains("95 / 4 km"));
    }

    /**
     * Walks the tree depth-first with children in order, so the texts come out in view-tree order
     * and views that show no text add nothing. Buttons extend TextView, so their labels are
     * included as well.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
