/*
 * Holds the fragments a ViewPager shows in one list; page index N maps to the fragment stored at
 * index N, and the page count is the list size.
 */
package com.jaltabex.presskit.PressReader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Inserts at the given index and shifts later fragments right, so the index must lie between 0
     * and the current size or ArrayList throws; the title is not kept.
     */
    public final void addFragment(Fragment fragment, String title, int position) {
        this.mFragmentList.add(position,fragment);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public TabPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }
}
