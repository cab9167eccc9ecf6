/*
 * Shows a salon's appointment history in three swipeable tabs: upcoming, served and cancelled.
 * onCreate builds the DAOs and services over one database helper, reads the auth code and the user
 * and salon ids, and finds the pager and tabs. It then sorts the stored admin appointments into
 * three lists and hands them to a SalonHistoryPagerAdapter. refreshCurrentList fetches on a worker
 * thread, then empties the lists and rebuilds the pager on the main thread. A page listener tracks
 * selectedPage so a rebuilt pager reopens the same tab, and results for request code 106, tied to
 * the phone-call permission, are passed to the visible tab's fragment.
 */
package com.valvavan.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.SalonServices;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.SalonHistoryPagerAdapter;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.SlidingTabLayout;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.SalonWebservice;

import java.util.ArrayList;
import java.util.List;

public class SalonAdminHistoryActivity extends android.support.v7.app.AppCompatActivity {

    public ViewPager viewPager;
    ProgressBar progressBar;

    final String tag = SalonAdminHistoryActivity.class.getSimpleName();
    /**
     * userId and salonId, like authCode below, are set in onCreate and read only by
     * refreshCurrentList. selectedPage starts at 0, the upcoming tab.
     */
    int userId, salonId, selectedPage = 0;
    String authCode;
    ValvavanDbHelper dbHelper;
    SalonDao salonDao;
    AppDao commonDao;
    UserDao userDao;
    UiHelper prefsHelper;
    UserProfile userProfile;
    SalonServices salonServices;
    CommonService commonService;
    UserService userService;
    /**
     * The three tab lists are appended to, and replaced by empty ones before a refresh.
     */
    List<SalonAdminHistoryBean> servedList = new ArrayList<>(), cancelledList = new ArrayList<>(),
            upcomingList = new ArrayList<>(), appointmentList = new ArrayList<>();
    Context context = this;
    SalonHistoryPagerAdapter historyPagerAdapter;
    android.support.v7.app.ActionBar actionBar;
    SlidingTabLayout tabLayout;
    /**
     * The titles follow the same order as the lists passed to the adapter (upcoming, served,
     * cancelled), and pageCount must equal their number.
     */
    CharSequence tabTitles[] = {"UPCOMING", "SERVED", "CANCELLED"};
    int pageCount = 3;


    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Recorded so that loadAppointmentsIntoPager can reopen this tab after a rebuild.
            selectedPage = position;
            super.onPageSelected(position);
        }
    };

    /**
     * Find Views
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.salonViewPager);
        progressBar = (ProgressBar) findViewById(R.id.salonHistoryProgressBar);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The flag in the SALONPREF preferences is raised on every creation, before the pager
        // exists. Only refreshCurrentList clears it, once its fetch is done.
        UiHelper.putBooleanPref(context, "getAdminCurrentAppoinmentList", true, "SALONPREF");
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);
        // Every tab indicator is drawn white, whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(SalonAdminHistoryActivity.this, R.color.white);

            }

        });
        tabLayout.setViewPager(viewPager);
    }

    private void loadData() {
        fetchAppointments();

    }

    /**
     * This method load list to pager
     *
     * @param statusArray "Requested", "Past" and "Cancelled"
     */
    @SuppressWarnings("UnusedAssignment")
    public SalonHistoryPagerAdapter loadAppointmentsIntoPager(String[] statusArray) {
        appointmentList = salonServices.getAdminAppointmentFromDao();
        if (appointmentList.size() > 0) {
            // Appointments are appended without clearing the tab lists first. For a second pass to
            // be correct, the caller has to empty them beforehand, as refreshCurrentList does.
            for (SalonAdminHistoryBean appointment : appointmentList) {
                // Example: status "Requested" goes to upcoming when getQueueServed is null, to
                // served when it is true and to cancelled when it is false. "Cancelled" always
                // goes to cancelled, and any other status, such as "Past", is dropped.
                switch (appointment.getStatus()) {
                    case "Requested":
                        if (appointment.getQueueServed() == null) {
                            upcomingList.add(appointment);
                        } else if (appointment.getQueueServed() == true) {
                            servedList.add(appointment);
                        } else cancelledList.add(appointment);
                        break;
                    case "Cancelled":
                        cancelledList.add(appointment);
                        break;
                    default:
                        break;
                }
            }
        }
        try {
            // Built even with no appointments, so each tab still appears with an empty list. An
            // exception here is printed, and the method then returns whatever historyPagerAdapter
            // holds.
            historyPagerAdapter = new SalonHistoryPagerAdapter(getSupportFragmentManager(),
                    upcomingList, servedList, cancelledList,
                    tabTitles, pageCount, 7);
            viewPager.setAdapter(historyPagerAdapter);
            // Restores the tab the user was on before the rebuild; on the first load this is 0.
            viewPager.setCurrentItem(selectedPage);
            tabLayout.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyPagerAdapter;
    }

    public void initServices() {
        // Every DAO below shares this helper, and salonDao and userDao also share the commonDao
        // instance.
        dbHelper = new ValvavanDbHelper(context);
        commonDao = new AppDao(dbHelper);
        salonDao = new SalonDao(dbHelper);
        salonDao.setHelper(commonDao);

        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        commonService =new CommonService();
        // commonService gets its own AppDao over the same ValvavanDbHelper.
        commonService.setCommonDao(new AppDao(dbHelper));
        commonService.setCommonWs(new CommonWebService());
        salonServices =new SalonServices();
        userService= new UserService();
        salonServices.setSalonDao(salonDao);
        salonServices.setCommonService(commonService);
        userService.setCommonService(commonService);
        userService.setUserDao(userDao);
        prefsHelper= new UiHelper();
        salonServices.setSalonWebServiceObj(new SalonWebservice());


    }


    /**
     * This method loads the locally stored bookings into the pager.
     */

    void fetchAppointments() {
        String[] statusArray = {"Requested", "Past", "Cancelled"};
        try {
            // Failures are printed, and the pager keeps whatever adapter it had.
            historyPagerAdapter = loadAppointmentsIntoPager(statusArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This method refreshes the local list with historical bookings in the background, then shows
     * the tabs again from it.
     */
    public void refreshCurrentList() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread with the ids and authCode read in onCreate. Its return
                // value is ignored; onPostExecute rebuilds the tabs from the DAO instead.
                salonServices.getAdminCurrentList(userId, authCode, salonId, null, null);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // As on the customer side the flag is cleared once fetched, so the rebuilt
                // upcoming tab starts no refresh timer of its own.
                UiHelper.putBooleanPref(context, "getAdminCurrentAppoinmentList", false, "SALONPREF");
                // Fresh lists keep the rebuild from showing each appointment twice, because
                // loadAppointmentsIntoPager appends to them.
                servedList = new ArrayList<>();
                cancelledList = new ArrayList<>();
                upcomingList = new ArrayList<>();
                fetchAppointments();
            }
        }.execute();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 106 is shared with onRequestPermissionsResult. The result goes to the
        // current tab's fragment, the very instance the fragment manager holds.
        if (requestCode == 106) {
            // The result is forwarded only if CALL_PHONE is granted by the time it comes back;
            // otherwise it is dropped.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                if (historyPagerAdapter != null && viewPager != null) {
                    Fragment fragment = (Fragment) historyPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    // The identity check forwards the result at most once, and only when the
                    // current tab's fragment is among those the manager holds.
                    for (Fragment frag : fragments) {
                        if (frag != null) {
                            if (frag == fragment) {
                                fragment.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
        setContentView(R.layout.activity_salon_appointment_history);
        // initServices must come before loadUserProfile because it creates prefsHelper. initViews
        // must come before loadData because sorting ends by binding viewPager and tabLayout.
        initServices();
        // A missing auth code becomes null, which refreshCurrentList passes on unchanged.
        authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", (String) null);
        userProfile = prefsHelper.loadUserProfile(context);
        userId = userProfile.getUserId();
        salonId = userProfile.getSalonId();
        initViews();
        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When isAboveLollipop returns false, the grant result is not forwarded at all.
        if (UiHelper.isAboveLollipop()) {
            switch (requestCode) {
                case 106: {
                    // An empty grantResults array or a denial is not passed on to the fragment.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (historyPagerAdapter != null && viewPager != null) {
                            Fragment fragment = (Fragment) historyPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            for (Fragment frag : fragments) {
                                if (frag != null) {
                                    if (frag == fragment) {
                                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }


}
