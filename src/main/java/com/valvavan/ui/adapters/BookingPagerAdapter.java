/*
 * Supplies the booking tabs of a ViewPager as new fragments: current bookings at position 0,
 * history at 1 and cancelled at 2, each given its list and the auth code. The page count and
 * titles come from the caller, so pageCount must not exceed three or the length of the titles
 * array, or getItem or getPageTitle throws for the extra positions.
 */
package com.valvavan.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.ui.activity.CancelledBookingsFragment;
import com.valvavan.ui.activity.BookingHistoryFragment;
import com.valvavan.ui.activity.CurrentBookingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * pagerAdapter use to display tab list using fragments
 */

public class BookingPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at three and used only in getItem's error message.
     */
    private final int tabCount;
    List<BookingEntity> historyBookings;
    List<BookingEntity> cancelledBookings;
    List<BookingEntity> upcomingBookings;
    String bookingType, authCode;
    CharSequence[] pageTitles;
    int pageCount;

    public BookingPagerAdapter(FragmentManager manager, List<BookingEntity> upcominglist,
                               List<BookingEntity> historylist, List<BookingEntity> cancelledlist,
                               String authCode, String bookingType, CharSequence pageTitles[], int pageCount) {
        super(manager);
        tabCount = 3;
        historyBookings = new ArrayList<>();
        cancelledBookings = new ArrayList<>();
        upcomingBookings = new ArrayList<>();
        upcomingBookings = upcominglist;
        historyBookings = historylist;
        cancelledBookings = cancelledlist;
        this.authCode = authCode;
        this.bookingType = bookingType;
        this.pageTitles = pageTitles;
        this.pageCount = pageCount;

    }

    @Override
    public int getCount() {
        // The count comes from the caller, not from tabCount.
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // Only the current tab receives bookingType; the other two get null.
                fragment = new CurrentBookingsFragment(upcomingBookings, authCode, bookingType);
                break;
            case 1:
                fragment = new BookingHistoryFragment(historyBookings, authCode, null);
                break;
            case 2:
                fragment = new CancelledBookingsFragment(cancelledBookings, authCode, null);
                break;
            default:
                // Any position above 2, or a negative one, ends here.
                throw new IllegalArgumentException("The item position should be less or equal to:"
                        + tabCount);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Throws ArrayIndexOutOfBoundsException when position is past the end of the caller's
        // array.
        return pageTitles[position];
    }

}
