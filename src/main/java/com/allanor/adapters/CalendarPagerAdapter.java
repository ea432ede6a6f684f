package com.allanor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allanor.fragments.CoverFragment;
import com.allanor.fragments.PageFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * The welcome cover, one page per day from 1 January to today, then the "check back tomorrow"
 * cover. A day page's position is its day of the year.
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    /* Fixed when the adapter is made; a day change builds a new adapter. */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (isFirstPosition(position)) {
            return CoverFragment.newInstance(true);
        }
        if (isLastPosition(position)) {
            return CoverFragment.newInstance(false);
        }
        return PageFragment.newInstance(getDayIndex(position));
    }

    @Override
    public int getCount() {
        return today + 2;
    }

    public boolean isFirstPosition(int position) {
        return position == 0;
    }

    public boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }

    public int getTodayPosition() {
        return toDayIndex(today);
    }

    public int getDayIndex(int position) {
        return position;
    }

    public int toDayIndex(int day) {
        return day;
    }

    public boolean isInRange(int day) {
        return day >= 1 && day <= today;
    }

    public PageDate getDateAt(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, getDayIndex(position));
        return new PageDate(calendar.getTime());
    }

    /**
     * The date that a day page shows.
     */
    public static class PageDate {
        private final Date date;

        PageDate(Date date) {
            this.date = date;
        }

        public Date getDate() {
            return date;
        }
    }
}
