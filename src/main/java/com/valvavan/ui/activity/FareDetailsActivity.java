/*
 * Shows taxi fares per city on a screen built entirely in code. onCreate wires the DAOs and
 * services, builds the fixed views and loads the city list. onCreateOptionsMenu then fills the
 * toolbar spinner from that list and loads the first city, so the list must be in place before the
 * menu is created. loadTariffs reads a city's tariffs from the local database when it holds rows
 * for it; otherwise a TariffTask calls saveCommonTariff with the user's id and auth code on a
 * background thread and reads the city back. showTariffs turns the shared tariffList into one
 * block per provider inside tariffContainer, which is cleared whenever another city is chosen.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.UserDao;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.beans.CommonTariffListBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.VehicleTypeTariffResponseBean;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;

import java.util.ArrayList;
import java.util.List;

public class FareDetailsActivity extends android.support.v7.app.AppCompatActivity {

    Spinner citySpinner;
    LinearLayout mainLayout;
    AutomobileService automobileService;
    CommonService commonService;
    UiHelper session;
    UserProfile userProfile;
    /**
     * showTariffs overwrites spId for each provider, so afterwards it holds the last provider's
     * id. userId comes from the stored profile in initServices.
     */
    int spId, userId;
    UserService userService;
    UserDao userDao;
    ValvavanDbHelper dbHelper;
    AppDao commonDao;
    AutomobileDao automobileDao;
    /**
     * The most recently started TariffTask. loadTariffs cancels it before starting another, so
     * only the newest fetch can deliver a result.
     */
    TariffTask tariffTask;
    String authCode;
    ProgressBar progressBar;
    /**
     * TariffTask reassigns this in onPostExecute and sets it to null when the fetch
     * throws.
     */
    List<CommonTariffListBean> tariffList = new ArrayList<CommonTariffListBean>();
    LinearLayout tariffContainer;
    /**
     * Reassigned to each provider's vehicle list while showTariffs loops.
     */
    List<VehicleTypeTariffResponseBean> vehicleTypeList = new ArrayList<VehicleTypeTariffResponseBean>();
    /**
     * The activity itself, used as the Context for every view the builder methods create.
     */
    Context context = this;
    Drawable dayIcon;
    Drawable nightIcon;
    Toolbar toolbar;
    /**
     * Column headings, filled once by populateLabels from bindViews. Their order matches the order
     * in which showTariffs adds each vehicle's values, so each label lines up with its value.
     */
    List<String> fareLabels = new ArrayList<String>();
    String TAG = FareDetailsActivity.class.getSimpleName();
    /**
     * Loaded in onCreate and read in onCreateOptionsMenu. An empty list leaves the spinner without
     * an adapter, and no tariffs are loaded.
     */
    List<String> cityList = new ArrayList<String>();

    private void initCities() {
        loadCityList();
    }

    private void setupToolbar() {
        toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
        toolbar.setTitle("Fare Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a horizontal, centred row with weight 2. Type 0 is the steel-blue provider header
     * with a 5px bottom margin, and type 1 is the white day/night row with a 10px bottom margin.
     * Any other type gets neither a margin nor a colour.
     */
    public LinearLayout createRowLayout(int type) {
        LinearLayout.LayoutParams rowParam;
        rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(rowParam);
        row.setOrientation(LinearLayout.HORIZONTAL);
        switch (type) {
            case 0:
                // The margins go on the same params object already set on the row, so they still
                // apply when the row is laid out.
                rowParam.setMargins(0, 0, 0, 5);
                row.setBackgroundColor(context.getResources().getColor(R.color.steelBlue));
                row.setGravity(Gravity.CENTER);
                break;

            case 1:
                rowParam.setMargins(0, 0, 0, 10);
                row.setBackgroundColor(context.getResources().getColor(R.color.white));
                row.setGravity(Gravity.CENTER);

                break;
        }
        return row;
    }

    /**
     * Builds a vertical, centred, white column of the given size. Type 0, the label column, gets
     * 15px above and below; any other type gets only 15px below.
     */
    public LinearLayout createColumnLayout(int width, int height, int type) {
        LinearLayout.LayoutParams columnParam;
        columnParam = new LinearLayout.LayoutParams(width,
                height);
        if (type == 0) {
            columnParam.setMargins(0, 15, 0, 15);
        } else {
            columnParam.setMargins(0, 0, 0, 15);
        }
        LinearLayout column = new LinearLayout(context);
        column.setLayoutParams(columnParam);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(context.getResources().getColor(R.color.white));
        return column;
    }

    /**
     * Creates one text cell that fills the width with weight 1, with the small text size taken in
     * pixels from a dimension resource and 7px vertical padding. The type then styles it: 0 is a
     * plain left-aligned value, 1 bold and centred, 2 a larger white bold header, 3 a bold
     * left-aligned label, and 4 a bold centred vehicle name. Any other type keeps the base style.
     */
    public TextView createFareText(String str, int type) {

        LinearLayout.LayoutParams fareParam;
        fareParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        TextView fareTariff = new TextView(this);
        fareTariff.setText(str);
        fareTariff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.tarifftxtSizeSmall));
        fareTariff.setLayoutParams(fareParam);
        fareTariff.setPadding(0, 7, 0, 7);
        switch (type) {
            case 0:
                fareTariff.setTextColor(Color.BLACK);
                fareTariff.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                fareTariff.setGravity(Gravity.LEFT);
                break;
            case 1:
                fareTariff.setTextColor(Color.BLACK);
                fareTariff.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                fareTariff.setGravity(Gravity.CENTER);
                break;
            case 2:
                fareTariff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.tarifftxtSize));
                fareTariff.setTextColor(Color.WHITE);
                fareTariff.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                fareTariff.setGravity(Gravity.CENTER);
                break;
            case 3:
                fareTariff.setPadding(1, 7, 0, 7);
                fareTariff.setTextColor(Color.BLACK);
                fareTariff.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                fareTariff.setGravity(Gravity.LEFT);
                break;
            case 4:
                // The name and the rupee-symbol string end up on two lines. For that reason
                // createLabelRow also pads the "Fares" label to two lines.
                fareTariff.setText(str + "\n" + context.getResources().getString(R.string.rupeeSymbol));
                fareTariff.setTextColor(Color.BLACK);
                fareTariff.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                fareTariff.setGravity(Gravity.CENTER);
                break;
        }
        return fareTariff;

    }

    /**
     * Clears the previous city's views before loading, so its blocks do not stay above the new
     * city's.
     */
    public void selectCity(String cityName) {
        tariffContainer.removeAllViewsInLayout();
        loadTariffs(cityName);
    }

    /**
     * Local rows come first. A count above zero reads the city straight from the DAO and draws on
     * the UI thread; a count of zero starts a TariffTask instead. Exceptions are only printed,
     * leaving the screen as it was.
     */
    public void loadTariffs(String cityName) {

        try {
            int count = automobileService.getCommonTariffListCount(cityName);
            if (count != 0) {
                tariffList = automobileService.getCommonTariffListFromDao(cityName);
                showTariffs();
            } else {
                if (tariffTask != null) {
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
                    // older task cannot overwrite tariffList for the newly chosen city.
                    tariffTask.cancel(true);
                }
                tariffTask = new TariffTask();
                tariffTask.execute(cityName);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Must run after setContentView because it looks up layout views. tariffContainer is created
     * here once and reused for every city.
     */
    void bindViews() {
        dayIcon = context.getResources().getDrawable(R.drawable.day_mode);
        nightIcon = context.getResources().getDrawable(R.drawable.night_mode);
        tariffContainer = createColumnLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mainLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Labels are appended here once, and createLabelRow reads them again for every provider.
        populateLabels();
        setupToolbar();
    }

    /**
     * Passes one ValvavanDbHelper to all the DAOs and services. It then reads the user profile and
     * the authCode preference (null when absent), which TariffTask hands to saveCommonTariff, and
     * records an app log entry tagged TAXITARIFF.
     */
    void initServices() {
        dbHelper = new ValvavanDbHelper(context);
        commonDao = new AppDao(dbHelper);
        automobileDao = new AutomobileDao(dbHelper);
        automobileDao.setHelper(commonDao);
        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        commonService = new CommonService();
        automobileService = new AutomobileService();
        userService = new UserService();
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        automobileService.setAutomobileWs(new CabBookingWebService());
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());
        session = new UiHelper();
        userProfile = session.loadUserProfile(context);
        userId = userProfile.getUserId();
        authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", null);
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "TAXITARIFF"));
    }


    /**
     * For each provider it adds, in order: a header row with the provider's name, a row holding
     * the label column beside a horizontal scroller of vehicle columns, and a row with the day and
     * night times under their icons. The container is then attached to mainLayout and the progress
     * bar hidden; an empty list still does both. Any exception is printed and stops the remaining
     * drawing.
     */
    public void showTariffs() {
        try {
            if (tariffList.size() > 0) {
                for (CommonTariffListBean tariffVO : tariffList) {
                    spId = tariffVO.getSpId();
                    LinearLayout spDetail = createRowLayout(0);
                    LinearLayout spTimeDetails = createRowLayout(1);
                    TextView spNameTxt = createFareText(tariffVO.getSpName(), 2);
                    TextView dayTimeTxt = createFareText(tariffVO.getDayTime(), 1);
                    dayTimeTxt.setCompoundDrawablesWithIntrinsicBounds(null, dayIcon, null, null);
                    TextView nightTxt = createFareText(tariffVO.getNightTime(), 1);
                    nightTxt.setCompoundDrawablesWithIntrinsicBounds(null, nightIcon, null, null);
                    spTimeDetails.addView(dayTimeTxt);    //Add Day text
                    spTimeDetails.addView(nightTxt);      // Add Night Text
                    spDetail.addView(spNameTxt);
                    // vehicle Detail
                    tariffContainer.addView(spDetail);
                    vehicleTypeList = tariffVO.getVehicleType();
                    LinearLayout vehicleTypes = createHorizontalLayout();
                    // This local shadows the fareLabels field, which createLabelRow reads through
                    // this.
                    LinearLayout fareLabels = createLabelRow();
                    HorizontalScrollView scroller = createScrollView();
                    LinearLayout scrollerContainer = createVehicleListLayout();
                    // Each vehicle becomes a vertical column whose five cells follow the label
                    // order: name, minimum, day rate, waiting charge and night charge.
                    if (vehicleTypeList.size() > 0) {
                        for (VehicleTypeTariffResponseBean vehicleVO : vehicleTypeList) {
                            LinearLayout vehicle = createVehicleRow();
                            TextView vehicleName = createFareText(vehicleVO.getVehicleType(), 4);
                            TextView startFare = createFareText(vehicleVO.getMinKm(), 0);
                            TextView dayTimeFare = createFareText(vehicleVO.getNormalrate(), 0);
                            TextView waitingChrg = createFareText(vehicleVO.getWaitingCharge(), 0);
                            TextView nightFare = createFareText(vehicleVO.getNightCharge(), 0);
                            vehicle.addView(vehicleName);
                            vehicle.addView(startFare);
                            vehicle.addView(dayTimeFare);
                            vehicle.addView(waitingChrg);
                            vehicle.addView(nightFare);
                            scrollerContainer.addView(vehicle);

                        }
                    }
                    scroller.addView(scrollerContainer);
                    vehicleTypes.addView(fareLabels);
                    vehicleTypes.addView(scroller);
                    tariffContainer.addView(vehicleTypes);
                    tariffContainer.addView(spTimeDetails);
                }
            }
            mainLayout.addView(tariffContainer);
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the label column shown to the left of the scroller. "Fares" gets a trailing newline
     * and space so it spans two lines like the vehicle names, and "Night" gets "(extra)" appended.
     * For example, the labels Fares, Minimum, Day, Waiting, Night give the cells "Fares\n ",
     * "Minimum", "Day", "Waiting" and "Night(extra)".
     */
    public LinearLayout createLabelRow() {
        LinearLayout fareLabels = createColumnLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        if (this.fareLabels.size() > 0) {
            for (String label : this.fareLabels) {
                if (label.equals("Fares")) {
                    TextView labelText = createFareText(label, 1);
                    labelText.setText(label + "\n ");
                    fareLabels.addView(labelText);
                    continue;
                } else if (label.equals("Night")) {
                    TextView labelText = createFareText(label, 3);
                    labelText.setText(label + "(extra)");
                    fareLabels.addView(labelText);
                    continue;
                }
                fareLabels.addView(createFareText(label, 3));
            }
        }
        return fareLabels;
    }


    /**
     * This order must match the order in which showTariffs adds each vehicle's values.
     */
    public void populateLabels() {
        fareLabels.add("Fares");
        fareLabels.add("Minimum");
        fareLabels.add("Day");
        fareLabels.add("Waiting");
        fareLabels.add("Night");
    }


    /**
     * A vertical white column for one vehicle, with side padding from the tariffPading dimension
     * and 1px at the top and bottom.
     */
    public LinearLayout createVehicleRow() {
        LinearLayout.LayoutParams vehicleRowParam;
        vehicleRowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout vehicle = new LinearLayout(context);
        vehicle.setLayoutParams(vehicleRowParam);
        vehicle.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) getResources().getDimension(R.dimen.tariffPading);
        vehicle.setPadding(padding, 1, padding, 1);
        vehicle.setGravity(Gravity.CENTER);
        vehicle.setBackgroundColor(context.getResources().getColor(R.color.white));
        return vehicle;
    }

    /**
     * A white row that holds the label column and the scroller side by side.
     */
    public LinearLayout createHorizontalLayout() {
        LinearLayout.LayoutParams horizontalLayoutParams;
        horizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setLayoutParams(horizontalLayoutParams);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        return horizontalLayout;
    }

    /**
     * The horizontal strip inside the scroller. Vehicle columns are appended left to right, so a
     * wide list scrolls while the labels stay fixed.
     */
    public LinearLayout createVehicleListLayout() {
        LinearLayout.LayoutParams vehicleListParam;
        vehicleListParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout vehicleListLayout = new LinearLayout(context);
        vehicleListLayout.setLayoutParams(vehicleListParam);
        vehicleListLayout.setOrientation(LinearLayout.HORIZONTAL);
        vehicleListLayout.setGravity(Gravity.CENTER);
        vehicleListLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        return vehicleListLayout;
    }

    public HorizontalScrollView createScrollView() {
        LinearLayout.LayoutParams scrollParam;
        scrollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        HorizontalScrollView horizontalScroll = new HorizontalScrollView(context);
        horizontalScroll.setLayoutParams(scrollParam);
        horizontalScroll.setBackgroundColor(context.getResources().getColor(R.color.white));
        return horizontalScroll;
    }

    /**
     * Replaces cityList with the service's list and returns it.
     */
    public List<String> loadCityList() {
        cityList = automobileService.getCityList();
        return cityList;
    }


    /**
     * The crash handler is installed first, and the services are wired before bindViews. The city
     * list is loaded last, ready for the options menu to read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fares);
        initServices();
        bindViews();
        initCities();
    }

    public class TariffTask extends AsyncTask<String, Integer, List<CommonTariffListBean>> {

        @Override
        protected List<CommonTariffListBean> doInBackground(String... params) {

            // Defaults to the current tariffList. When checkIfNull flags the city name, nothing is
            // fetched and onPostExecute redraws the existing list.
            String cityName = params[0];
            List<CommonTariffListBean> result = tariffList;
            if (!CommonUtility.checkIfNull(cityName)) {
                try {
                    automobileService.saveCommonTariff(userId, authCode);
                    result = automobileService.getCommonTariffListFromDao(cityName);
                } catch (Exception ex) {
                    // A null result marks failure. onPostExecute stores it and skips drawing, so
                    // the progress bar stays visible.
                    result = null;
                    ex.printStackTrace();
                }
            }
            return result;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<CommonTariffListBean> result) {
            super.onPostExecute(result);
            // Runs on the UI thread, where showTariffs also reads tariffList.
            tariffList = result;
            if (tariffList != null && tariffList.size() > 0) {
                showTariffs();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fare_menu, menu);
        // The spinner is the action view of the fare_menu item, so it only exists once the menu
        // has been inflated.
        MenuItem item = menu.findItem(R.id.spinner);
        citySpinner = (Spinner) MenuItemCompat.getActionView(item);
        citySpinner.setGravity(Gravity.LEFT);
        if (cityList.size() > 0) {
            String itemArray[];
            itemArray = new String[cityList.size()];
            itemArray = cityList.toArray(itemArray);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, itemArray);
            adapter.setDropDownViewResource(R.layout.salon_address_list_item);
            citySpinner.setAdapter(adapter);
            citySpinner.setSelection(0);
            // The first city is read before the listener is attached and is loaded directly at the
            // end of this block.
            final String selectedCity = citySpinner.getSelectedItem().toString();
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Starts at 0 to match setSelection(0). The spinner's initial callback for
                // position 0 is therefore ignored instead of loading the first city a second time.
                private int lastPosition = 0;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == lastPosition) {
                        return;
                    }
                    lastPosition = position;
                    selectCity(citySpinner.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            selectCity(selectedCity);
        }
        return true;
    }

}
