/*
 * Pages through up to three appointment tabs: upcoming, past and cancelled. One constructor takes
 * appointment lists and leaves mode at 0. The other takes admin history beans along with a mode.
 * getItem builds the tab's fragment from whichever set of lists matches the mode. The caller
 * supplies both the page count and the titles.
 */
package com.valvavan.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.ui.activity.SalonCancelledFragment;
import com.valvavan.ui.activity.SalonPastFragment;
import com.valvavan.ui.activity.SalonUpcomingFragment;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class SalonHistoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Used only in the out-of-range exception message.
     */
    private final int  maxTabs =3;
    String tag="SalonHistoryViewPagerAdapter";
    int count;
    CharSequence[] pageTitles;
    int mode=0;
    /**
     * Only thirdAppointments has an initializer here, but both constructors assign all three
     * lists.
     */
    List<SalonAppointmentEntity> firstAppointments, secondAppointments, thirdAppointments = new ArrayList<>();

    public SalonHistoryPagerAdapter(FragmentManager mgr, List<SalonAppointmentEntity> firstAppointments, List<SalonAppointmentEntity>
            secondAppointments, List<SalonAppointmentEntity> thirdAppointments, CharSequence[] pageTitles, int count) {
        super(mgr);
        // These fresh lists are replaced a few lines below by the arguments. The history lists
        // stay empty, which mode 0 never reads.
        this.firstAppointments = new ArrayList<SalonAppointmentEntity>();
        this.secondAppointments = new ArrayList<SalonAppointmentEntity>();
        this.thirdAppointments = new ArrayList<SalonAppointmentEntity>();
        this.firstHistory = new ArrayList<>();
        this.secondHistory = new ArrayList<>();
        this.thirdHistory = new ArrayList<>();
        this.firstAppointments = firstAppointments;
        this.secondAppointments = secondAppointments;
        this.thirdAppointments = thirdAppointments;
        this.pageTitles = pageTitles;
        this.count = count;

    }

    public SalonHistoryPagerAdapter(FragmentManager fm, List<SalonAdminHistoryBean> firstBeans, List<SalonAdminHistoryBean> secondBeans, List<SalonAdminHistoryBean>
            thirdBeans, CharSequence[] pageTitles, int count, int mode) {
        super(fm);
        // The appointment lists stay empty. If this constructor is called with mode 0, getItem
        // will hand those empty lists to the fragments.
        this.firstAppointments = new ArrayList<>();
        this.secondAppointments = new ArrayList<>();
        this.thirdAppointments = new ArrayList<>();

        List<SalonAdminHistoryBean> firstBeans1 = new ArrayList<>();
        this.firstHistory = firstBeans1;
        this.secondHistory = new ArrayList<>();
        this.thirdHistory = new ArrayList<>();

        this.firstHistory = firstBeans;
        this.secondHistory = secondBeans;
        this.thirdHistory = thirdBeans;
        this.pageTitles = pageTitles;
        this.count = count;
        this.mode = mode;
        CommonUtility.logMsg(tag, "salon Admin History");

    }

    /**
     * These are declared after the constructors, which is harmless because they have no
     * initializers.
     */
    List<SalonAdminHistoryBean> firstHistory, secondHistory, thirdHistory;

    @Override
    public int getCount() {
        // The caller decides how many pages exist. A count above 3 makes getItem throw for
        // position 3.
        return count;
    }


    @Override
    public Fragment getItem(int position) {
        // For example, position 1 with mode 2 yields a SalonPastFragment built from secondHistory
        // and 2.
        switch (position){
            case 0:
                if(mode==0)
                    return  new SalonUpcomingFragment(firstAppointments);
                else return new SalonUpcomingFragment(firstHistory,mode);
            case 1 :
                if(mode==0)
                    return  new SalonPastFragment(secondAppointments);
                else return new SalonPastFragment(secondHistory,mode);
            case 2 :
                if(mode==0)
                    return new SalonCancelledFragment(thirdAppointments);
                else return new SalonCancelledFragment(thirdHistory,mode);
            default:
                throw new IllegalArgumentException(
                        "The item position should be less or equal to:" + maxTabs);
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles needs at least count entries; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }
}
