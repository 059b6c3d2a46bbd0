/*
 * Feeds a ViewPager a fixed list of fragments by position, with each page's title taken from a
 * second list at the same position.
 */
package com.elvaro.giftbox.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's tabs: one fragment per page, titled from the parallel list of titles.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    /**
     * The page count follows fragments, so titles must have at least as many entries as fragments,
     * or getPageTitle goes past its end.
     */
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
