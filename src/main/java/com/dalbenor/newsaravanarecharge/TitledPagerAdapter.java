/*
 * ViewPager adapter for the plan tabs: titles gives the page count and labels. Each page fragment
 * is created on demand from the shared type and response plus that page's title and index.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of the plan screens (type "MOBILE" or "DTH"): one PlanListFragment per title, each
 * reading its plans from the same raw response.
 */
public class TitledPagerAdapter extends FragmentPagerAdapter {
    public final String type;
    public final String response;
    public final List<String> titles;

    public TitledPagerAdapter(FragmentManager fragmentManager, String type, String response, List<String> titles) {
        // With this behaviour only the visible page is resumed; pages kept off screen stop at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.type = type;
        this.response = response;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Existing pages are reused, so they keep the arguments they were created with.
        return PlanListFragment.newInstance(type, response, titles.get(position), position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
