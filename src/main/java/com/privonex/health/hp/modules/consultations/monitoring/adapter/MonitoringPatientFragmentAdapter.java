package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c0_2;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/** A monitored patient's pages in their order: log, graph, plan. */
public class MonitoringPatientFragmentAdapter extends c0_2 {
    private static final int[] TITLES = {R.string.monitoring_tab_log, R.string.monitoring_tab_graph,
            R.string.monitoring_tab_plan};
    private final Fragment[] fragments;
    private final BaseActivity activity;

    public MonitoringPatientFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments, BaseActivity activity) {
        super(fragmentManager);
        this.fragments = fragments;
        this.activity = activity;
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
        return activity.getString(TITLES[position]);
    }
}
