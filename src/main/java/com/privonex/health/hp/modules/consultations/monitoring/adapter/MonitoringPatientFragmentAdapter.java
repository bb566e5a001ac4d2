package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/** A monitored patient's pages in their order: log, graph, plan. */
public class MonitoringPatientFragmentAdapter extends MonitoringFragmentAdapter {
    private static final int[] TITLES = {R.string.monitoring_tab_log, R.string.monitoring_tab_graph,
            R.string.monitoring_tab_plan};

    public MonitoringPatientFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments, BaseActivity activity) {
        super(fragmentManager, fragments, activity, TITLES);
    }
}
