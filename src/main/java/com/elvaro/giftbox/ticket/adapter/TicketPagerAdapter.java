/*
 * Feeds a two-tab ViewPager: position 0 builds FirstTabFragment and position 1 builds
 * SecondTabFragment, each given its title from the array. The same array gives the page count and
 * the tab labels.
 */
package com.elvaro.giftbox.ticket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvaro.giftbox.ticket.FirstTabFragment;
import com.elvaro.giftbox.ticket.SecondTabFragment;

public class TicketPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public TicketPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 create a fragment; any other position returns null.
        switch (position) {
            case 0:
                fragment = FirstTabFragment.newInstance(titles[position]);
                break;
            case 1:
                fragment = SecondTabFragment.newInstance(titles[position]);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
