package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/** A plan's pages in their order: patients, plan details, team. */
public class MonitoringFragmentAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.monitoring_tab_patients, R.string.monitoring_tab_plan_details,
            R.string.monitoring_tab_team};
    private final Fragment[] fragments;
    private final BaseActivity activity;
    private final int[] titles;

    public MonitoringFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments, BaseActivity activity) {
        this(fragmentManager, fragments, activity, TITLES);
    }

    protected MonitoringFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments, BaseActivity activity, int[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(titles[position]);
    }
}
