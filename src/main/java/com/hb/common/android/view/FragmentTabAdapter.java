/*
 * Backs a ViewPager with a list of fragments that only grows. Pages appear in the order addTab was
 * called, and the pager learns of each new page through notifyDataSetChanged.
 */
package com.hb.common.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面适配器：按加入顺序显示各个 Fragment
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * Positions are indexes into this list, so a page keeps its position once it is added.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment) {
        fragments.add(fragment);
        // Without this notice the pager keeps its old page count and never shows the new fragment.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment the FragmentManager
        // does not hold yet; a position at or past getCount throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
